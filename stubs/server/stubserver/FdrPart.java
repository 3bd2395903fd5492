// Stand-in for the bank's servers: FDR (fixed deposit) accounts. A customer's linked accounts are found by photo ID
// (AccountOpeningPart.person) or by number among the shared accounts (Accounts); the save checks the linked account
// (active, its holders' fingerprints as verified on the customer screen, the balance), takes the FDR amount from it
// and opens the FDR through Accounts.open with the same holders and operating instruction; the FDR account keeps its term (months), its start
// date, the maturity (end) date counted from them, and the receipt ("fdr": receiptNo, receiptStatus Dispatched, i.e.
// sent to the outlet). The receipt hand-over finds a dispatched receipt (by the holder's photo ID or the FDR account
// number), checks the holders' fingerprints and marks it Delivered. The holders' fingerprint settings are those of
// the withdrawal rule (data/withdrawal.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public final class FdrPart implements Part {

    private static final String BASE = "/abs/fdr-account/profile/v1/";

    private int fdrs = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("withdrawal");

        server.on(BASE + "search-for-account-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return accountsOf(server, call, "accounts", false);
            }
        });

        server.on(BASE + "search-for-fdr-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return accountsOf(server, call, "data", true);
            }
        });

        server.on(BASE + "get-context-by-account", Accounts.view(server));

        server.on(BASE + "save-fdr-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return save(server, call);
            }
        });

        server.on(BASE + "get-fdr-receipt-by-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                Call.Reply refused = refuseReceipt(call, account);
                if (refused != null) {
                    return refused;
                }
                JsonObject fdr = account.getAsJsonObject("fdr");
                JsonObject data = Accounts.account(server, account, rule);
                data.add("productId", account.get("productOid"));
                data.addProperty("productType", "FDR");
                data.add("fdrReceiptNo", fdr.get("receiptNo"));
                data.add("tenure", fdr.get("term"));
                data.add("maturityDate", fdr.get("endDate"));
                data.add("fdrAmount", account.get("balance"));
                JsonObject body = new JsonObject();
                body.add("data", data);
                return call.ok(body);
            }
        });

        server.on(BASE + "fdr-receipt-ack-by-customer", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                Call.Reply refused = refuseReceipt(call, account);
                if (refused != null) {
                    return refused;
                }
                JsonObject fdr = account.getAsJsonObject("fdr");
                if (!fdr.get("receiptNo").getAsString().equals(call.text("fdrReceiptNo"))) {
                    return call.fail("400", "Receipt " + call.text("fdrReceiptNo") + " is not the receipt of FDR " + call.text("bankAccountNo"));
                }
                if (!Accounts.fingerprintsMatch(server, account, call.text("accountOperationInstruction"))) {
                    return call.fail("400", "Fingerprint did not match");
                }
                fdr.addProperty("receiptStatus", "Delivered");
                JsonObject body = new JsonObject();
                body.addProperty("traceId", call.traceId());
                body.add("baseAccountNo", account.get("accountNo"));
                body.add("fdrReceiptNo", fdr.get("receiptNo"));
                return call.ok(body, "FDR receipt handed over");
            }
        });
    }

    /** The accounts of the person with this photo ID: the accounts an FDR can be linked to, or the FDRs whose
     * receipt waits at the outlet. */
    private static Call.Reply accountsOf(StubServer server, Call call, String key, boolean receipts) {
        JsonObject person = AccountOpeningPart.person(server, call.text("searchValue"));
        JsonArray accounts = new JsonArray();
        for (JsonElement e : server.data("accounts").getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            boolean dispatched = a.has("fdr") && a.getAsJsonObject("fdr").has("receiptStatus") // a corporate FDR has no receipt
                    && a.getAsJsonObject("fdr").get("receiptStatus").getAsString().equals("Dispatched");
            if (person != null && a.getAsJsonArray("holders").contains(person.get("personOid")) && (receipts ? dispatched : !a.has("fdr"))) {
                JsonObject info = new JsonObject();
                info.add("bankAccountNo", a.get("accountNo"));
                info.add("accountTitle", a.get("title"));
                info.add("productName", a.get("productName"));
                info.add("branchName", a.get("branchName"));
                accounts.add(info);
            }
        }
        if (accounts.size() == 0) {
            return call.fail("404", (receipts ? "No FDR receipt to hand over for photo id " : "No account found for photo id ") + call.text("searchValue"));
        }
        JsonObject body = new JsonObject();
        body.add(key, accounts);
        return call.ok(body);
    }

    private static Call.Reply refuseReceipt(Call call, JsonObject account) {
        if (account == null || !account.has("fdr") || !account.getAsJsonObject("fdr").has("receiptStatus")) {
            return call.fail("404", "No FDR account " + call.text("bankAccountNo"));
        }
        if (!account.getAsJsonObject("fdr").get("receiptStatus").getAsString().equals("Dispatched")) {
            return call.fail("400", "The receipt of FDR " + call.text("bankAccountNo") + " is " + account.getAsJsonObject("fdr").get("receiptStatus").getAsString());
        }
        return null;
    }

    private Call.Reply save(StubServer server, Call call) {
        JsonObject linked = Accounts.find(server, call.text("fdrLinkedAccount"));
        if (linked == null) {
            return call.fail("404", "Account " + call.text("fdrLinkedAccount") + " not found");
        }
        if (linked.has("status") && !linked.get("status").getAsString().equals("Active")) {
            return call.fail("abs_211", "Account " + call.text("fdrLinkedAccount") + " is " + linked.get("status").getAsString());
        }
        if (!Accounts.fingerprintsMatch(server, linked, call.text("linkedAccountAOI"))) {
            return call.fail("400", "Fingerprint did not match");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.text("fdrAmount"));
        } catch (NumberFormatException e) {
            return call.fail("400", "Invalid FDR amount " + call.text("fdrAmount"));
        }
        String maturity;
        try {
            maturity = LocalDate.parse(call.text("startDate")).plusMonths(Integer.parseInt(call.text("term"))).toString();
        } catch (RuntimeException e) {
            return call.fail("400", "Invalid FDR term " + call.text("term") + " from " + call.text("startDate"));
        }
        if (amount > linked.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + call.text("fdrLinkedAccount"));
        }
        JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), amount, linked.getAsJsonArray("holders"));
        if (account == null) {
            return call.fail("404", "Product " + call.text("productOid") + " not found");
        }
        Accounts.copyInstruction(linked, account);
        String accountNo = account.get("accountNo").getAsString();
        Accounts.post(linked, -amount, "FDR " + accountNo);
        JsonObject fdr = new JsonObject();
        fdr.add("linkedAccountNo", linked.get("accountNo"));
        fdr.addProperty("term", call.text("term"));
        fdr.addProperty("startDate", call.text("startDate"));
        fdr.addProperty("endDate", maturity);
        fdr.addProperty("receiptNo", String.format("FR%07d", 100 + ++fdrs));
        fdr.addProperty("receiptStatus", "Dispatched");
        account.add("fdr", fdr);

        JsonObject holder = AccountOpeningPart.personByOid(server, linked.getAsJsonArray("holders").get(0).getAsString());
        String traceId = call.traceId();
        String reference = "CBS79" + accountNo.substring(8);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("transactionDate", System.currentTimeMillis());
        receipt.addProperty("transactionId", reference);
        receipt.addProperty("traceId", traceId);
        receipt.add("accountName", account.get("title"));
        receipt.add("accountNumber", account.get("accountNo"));
        receipt.add("productName", account.get("productName"));
        receipt.addProperty("amount", amount);
        receipt.addProperty("chargeAndVat", 0.0);
        receipt.add("startDate", fdr.get("startDate"));
        receipt.add("endDate", fdr.get("endDate"));
        receipt.add("term", fdr.get("term"));
        receipt.add("cbsCustomerId", holder == null ? null : holder.get("customerId"));
        receipt.add("mobileNo", linked.get("mobileNo"));
        receipt.add("liquidationBankAccountNo", linked.get("accountNo"));
        receipt.add("BaseBankAccountNo", account.get("accountNo"));
        receipt.add("linkedAccountNo", linked.get("accountNo"));

        JsonObject entry = new JsonObject();
        entry.addProperty("agentOid", call.text("agentOid"));
        entry.addProperty("loginId", call.text("loginId"));
        entry.addProperty("type", "FDR");
        entry.addProperty("amount", amount);
        entry.addProperty("traceId", traceId);
        entry.addProperty("accountNo", accountNo);
        entry.add("cbsRef", receipt.get("transactionId"));
        entry.add("receipt", receipt.deepCopy());
        server.journal(entry);

        JsonObject body = new JsonObject();
        body.add("title", account.get("title"));
        body.add("fullName", account.get("title"));
        body.add("mobileNo", linked.get("mobileNo"));
        body.add("productOid", account.get("productOid"));
        body.add("productName", account.get("productName"));
        body.add("cbsCustomerId", receipt.get("cbsCustomerId"));
        body.addProperty("cbsReferenceNo", reference);
        body.add("liquidationBankAccountNo", linked.get("accountNo"));
        body.add("BaseBankAccountNo", account.get("accountNo"));
        body.add("linkedAccountNo", linked.get("accountNo"));
        body.addProperty("initialDeposit", amount);
        body.addProperty("fdrAmount", amount);
        body.add("term", fdr.get("term"));
        body.add("customerReceipt", receipt);
        return call.ok(body, "FDR account opened");
    }
}
