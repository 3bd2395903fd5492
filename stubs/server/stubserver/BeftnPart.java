// Stand-in for the bank's servers: the BEFTN part (REST, flat JSON, Bearer token): other-bank beneficiaries (look-up
// by account number, 404 when not registered; affiliation registers one at a branch of data/banklist.json), the
// pre-process quote (charge and VAT, the debit account with its operating instruction; an unknown account or
// beneficiary and an amount above the balance refused) and the process, which takes the quoted amount with the
// charge from the debit account and writes a statement line and a journal entry. Data: data/beftn.json, the shared
// accounts (Accounts) and persons (data/ics.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class BeftnPart implements Part {

    private static final String BENEFICIARIES = "/v1/beftnbeneficiaries/otherbank";
    private static final String BEFTN = "/v1/banks/010/beftn/";

    /** Pre-process trace id -> the request it quoted. */
    private final Map<String, JsonObject> quotes = new HashMap<>();
    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("beftn");

        server.on(BENEFICIARIES + "/*", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject beneficiary = beneficiary(server, data, call.path.substring(BENEFICIARIES.length() + 1));
                return beneficiary == null ? message(call, 404, "Account " + call.path.substring(BENEFICIARIES.length() + 1)
                        + " is not a registered beneficiary") : call.json(200, beneficiary);
            }
        });

        server.on(BENEFICIARIES, new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String accountNo = call.text("beneficiaryAccountNo");
                if (beneficiary(server, data, accountNo) != null) {
                    return message(call, 409, "Account " + accountNo + " is already a beneficiary");
                }
                JsonObject branch = RtgsPart.branch(server, call.text("routingNumber"));
                if (branch == null || !branch.get("bankOid").getAsString().equals(call.text("bankOid"))) {
                    return message(call, 400, "No branch of bank " + call.text("bankName") + " has routing number " + call.text("routingNumber"));
                }
                JsonObject added = new JsonObject();
                added.addProperty("beneficiaryOid", String.format("BEN-%04d", data.getAsJsonArray("beneficiaries").size() + 1));
                added.addProperty("bankAccountNo", accountNo);
                for (String key : new String[]{"shortName", "accountTitle", "beneficiaryType", "mobileNo", "routingNumber"}) {
                    added.addProperty(key, call.text(key));
                }
                data.getAsJsonArray("beneficiaries").add(added);
                return call.json(200, beneficiary(server, data, accountNo));
            }
        });

        server.on(BEFTN + "transaction-requests-pre-process", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject debit = Accounts.find(server, call.text("debitAccountNo"));
                Call.Reply refused = refuse(server, data, call, debit, Double.parseDouble(call.text("amount")));
                if (refused != null) {
                    return refused;
                }
                String traceId = server.newTraceId();
                quotes.put(traceId, call.body.deepCopy());
                double charge = data.get("charge").getAsDouble();
                JsonObject reply = new JsonObject();
                reply.addProperty("preProcessTraceId", traceId);
                reply.addProperty("fundTransferAmount", Double.parseDouble(call.text("amount")));
                reply.addProperty("chargeAmount", charge);
                reply.addProperty("vatAmount", RtgsPart.vat(data, charge));
                reply.add("senderAccountInfo", Accounts.account(server, debit, data));
                return call.json(200, reply);
            }
        });

        server.on(BEFTN + "transaction-requests-process", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject quote = quotes.remove(call.text("traceId"));
                if (quote == null) {
                    return message(call, 400, "No pre-processed BEFTN request has trace id " + call.text("traceId"));
                }
                JsonObject debit = Accounts.find(server, quote.get("debitAccountNo").getAsString());
                double amount = quote.get("amount").getAsDouble();
                Call.Reply refused = refuse(server, data, call, debit, amount);
                if (refused != null) {
                    return refused;
                }
                double charge = data.get("charge").getAsDouble();
                double chargeAndVat = charge + RtgsPart.vat(data, charge);
                String transactionId = String.format("BEFTN77%05d", ++transactions);
                String traceId = call.text("traceId");
                String debitNo = debit.get("accountNo").getAsString();
                String creditNo = quote.get("creditAccountNumber").getAsString();
                Accounts.post(debit, -(amount + chargeAndVat), "BEFTN to " + creditNo + " (" + quote.get("creditBankName").getAsString()
                        + ") " + transactionId);

                JsonObject receipt = new JsonObject();
                receipt.addProperty("traceId", traceId);
                receipt.addProperty("transactionId", transactionId);
                receipt.addProperty("transactionDate", System.currentTimeMillis());
                receipt.add("accountName", debit.get("title"));
                receipt.addProperty("senderAccountNumber", debitNo);
                receipt.addProperty("receiverAccountNumber", creditNo);
                receipt.addProperty("amount", String.valueOf(amount));
                receipt.addProperty("chargeAndVat", String.valueOf(chargeAndVat));

                JsonObject entry = new JsonObject();
                entry.addProperty("agentOid", call.text("agentOid"));
                entry.addProperty("loginId", call.text("loginId"));
                entry.addProperty("type", "BEFTN");
                entry.addProperty("amount", amount);
                entry.addProperty("traceId", traceId);
                entry.addProperty("accountNo", debitNo);
                entry.add("mobileNo", debit.get("mobileNo"));
                entry.addProperty("cbsRef", transactionId);
                entry.add("receipt", receipt.deepCopy());
                server.journal(entry);

                JsonObject reply = new JsonObject();
                reply.addProperty("csbRequestId", transactionId);
                reply.addProperty("traceId", traceId);
                reply.addProperty("transactionId", transactionId);
                reply.add("customerReceipt", receipt);
                return call.json(200, reply);
            }
        });
    }

    private static Call.Reply refuse(StubServer server, JsonObject data, Call call, JsonObject debit, double amount) {
        if (debit == null) {
            return message(call, 404, "Account " + call.text("debitAccountNo") + " not found");
        }
        if (beneficiary(server, data, call.text("creditAccountNumber")) == null) {
            return message(call, 404, "Account " + call.text("creditAccountNumber") + " is not a registered beneficiary");
        }
        double charge = data.get("charge").getAsDouble();
        if (amount + charge + RtgsPart.vat(data, charge) > debit.get("balance").getAsDouble()) {
            return message(call, 400, "Insufficient balance in account " + debit.get("accountNo").getAsString());
        }
        return null;
    }

    /** The registered beneficiary with this account number, with its bank, district and branch, or null. */
    private static JsonObject beneficiary(StubServer server, JsonObject data, String accountNo) {
        for (JsonElement e : data.getAsJsonArray("beneficiaries")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("bankAccountNo").getAsString().equals(accountNo)) {
                JsonObject branch = RtgsPart.branch(server, b.get("routingNumber").getAsString());
                JsonObject r = b.deepCopy();
                for (JsonElement bank : server.data("banklist").getAsJsonArray("banks")) {
                    if (bank.getAsJsonObject().get("bankOid").equals(branch.get("bankOid"))) {
                        r.add("bankOid", bank.getAsJsonObject().get("bankOid"));
                        r.add("bankName", bank.getAsJsonObject().get("bankName"));
                    }
                }
                for (JsonElement d : server.data("banklist").getAsJsonArray("districts")) {
                    if (d.getAsJsonObject().get("districtCode").equals(branch.get("districtCode"))) {
                        r.add("districtCode", d.getAsJsonObject().get("districtCode"));
                        r.add("districtName", d.getAsJsonObject().get("districtName"));
                    }
                }
                r.add("branchCode", branch.get("branchCode"));
                r.add("branchName", branch.get("branchName"));
                return r;
            }
        }
        return null;
    }

    private static Call.Reply message(Call call, int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return call.json(status, error);
    }
}
