// Stand-in for the bank's servers: the cash deposit part (self and bearer deposit, account search by QR card).
// Answers are computed from the shared accounts (Accounts, data/accounts.json), the holders' persons (data/ics.json)
// and the charge rule in data/deposit.json: a deposit raises the balance, writes a statement line and a journal
// entry; an unknown account, an unknown QR card or a call for the wrong enrolment gets an error.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DepositPart implements Part {

    private static final String BASE = "/abs/transaction/cash-deposit/v1/";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("deposit");

        server.on(BASE + "get-deposit-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                double amount = Double.parseDouble(call.text("depositAmount"));
                double charge = charge(rule, amount);
                JsonObject body = new JsonObject();
                body.addProperty("depositAmount", amount);
                body.addProperty("balance", account.get("balance").getAsDouble());
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat(rule, charge));
                body.add("accountResponse", Accounts.account(server, account, rule));
                return call.ok(body);
            }
        });

        for (final String service : new String[]{"self-deposit-to-enrolled-account", "self-deposit-to-unenrolled-account",
                "bearer-deposit-to-enrolled-account", "bearer-deposit-to-unenrolled-account"}) {
            server.on(BASE + service, new Handler() {
                @Override
                public Call.Reply handle(Call call) {
                    return deposit(server, rule, call, service.startsWith("bearer"), !service.contains("unenrolled"));
                }
            });
        }

        server.on("/abs/account/enquiry/v1/search-by-qrcard", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray accounts = new JsonArray();
                for (JsonElement e : server.data("accounts").getAsJsonArray("accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.has("qrCard") && a.get("qrCard").getAsString().equals(call.text("searchValue"))) {
                        JsonObject info = new JsonObject();
                        info.add("bankAccountNo", a.get("accountNo"));
                        info.add("accountTitle", a.get("title"));
                        info.add("productName", a.get("productName"));
                        accounts.add(info);
                    }
                }
                if (accounts.size() == 0) {
                    return call.fail("404", "QR card " + call.text("searchValue") + " is not active");
                }
                JsonObject body = new JsonObject();
                body.add("accounts", accounts);
                return call.ok(body);
            }
        });
    }

    private Call.Reply deposit(StubServer server, JsonObject rule, Call call, boolean bearer, boolean enrolled) {
        JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
        if (account == null) {
            return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
        }
        if (enrolled != account.get("isEnrolled").getAsString().equals("yes")) {
            return call.fail("400", "Account " + call.text("bankAccountNo") + (enrolled ? " is not" : " is") + " enrolled");
        }
        double amount = Double.parseDouble(call.text("depositAmount"));
        double charge = charge(rule, amount);
        double chargeAndVat = charge + vat(rule, charge);
        double credited = amount - chargeAndVat;
        String transactionId = String.format("CBS88%05d", ++transactions);
        String traceId = call.traceId();
        Accounts.post(account, credited, (bearer ? "Cash deposit by " + call.text("bearerName") : "Cash deposit") + " " + transactionId);

        JsonObject receipt = new JsonObject();
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentOid", call.text("agentOid"));
        receipt.addProperty("transactionDate", String.valueOf(System.currentTimeMillis()));
        receipt.addProperty("transactionId", transactionId);
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("amount", credited); // as the finish screen's deposit amount
        receipt.addProperty("accountName", account.get("title").getAsString());
        receipt.addProperty("accountNumber", account.get("accountNo").getAsString());
        receipt.addProperty("productName", account.get("productName").getAsString());
        receipt.addProperty("chargeAndVat", chargeAndVat);
        if (bearer) {
            receipt.addProperty("bearerName", call.text("bearerName"));
            receipt.addProperty("bearerMobileNo", call.text("bearerMobileNo"));
        }

        AgentPart.journal(call, bearer ? "BearerDeposit" : "SelfDeposit", amount, account.get("accountNo").getAsString(),
                bearer ? call.text("bearerMobileNo") : account.get("mobileNo").getAsString(), transactionId, receipt);

        JsonObject body = new JsonObject();
        body.add("csbRequestId", call.header.get("requestId"));
        body.addProperty("transactionId", transactionId);
        body.addProperty("traceId", traceId);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Deposit successful");
    }

    /** Deposits up to freeUpTo are free; above it the flat charge applies. */
    private static double charge(JsonObject rule, double amount) {
        return amount > rule.get("freeUpTo").getAsDouble() ? rule.get("charge").getAsDouble() : 0;
    }

    private static double vat(JsonObject rule, double charge) {
        return Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
    }
}
