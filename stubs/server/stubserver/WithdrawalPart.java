// Stand-in for the bank's servers: the cash withdrawal part. Answers are computed from the shared accounts
// (Accounts, data/accounts.json), the holders' persons and fingerprints (data/ics.json) and the rule in
// data/withdrawal.json: the context refuses an unknown account or an amount (with charge and VAT) above the balance
// and says how the withdrawal is authorised (by OTP, sent to the account's mobile, when the account has
// "transactionByOtp": "yes", which the OTP request of TransferPart sets; else by the holders' fingerprints); the
// withdrawal checks the OTP or the fingerprints, takes amount, charge and VAT from the balance and writes a
// statement line and a journal entry.
package stubserver;

import com.google.gson.JsonObject;

public final class WithdrawalPart implements Part {

    private static final String BASE = "/abs/transaction/cash-withdrawal/v1/";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("withdrawal");

        server.on(BASE + "get-withdrawal-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                double amount = Double.parseDouble(call.text("withdrawalAmount"));
                Call.Reply refused = refuse(call, account, amount, rule);
                if (refused != null) {
                    return refused;
                }
                JsonObject accountResponse = Accounts.account(server, account, rule);
                if (account.has("transactionByOtp") && account.get("transactionByOtp").getAsString().equalsIgnoreCase("yes")) {
                    String otp = String.format("%06d", server.random.nextInt(1000000));
                    server.putOtp(account.get("mobileNo").getAsString(), otp);
                    accountResponse.addProperty("transactionByOtp", "Yes");
                    accountResponse.addProperty("otp", otp);
                }
                double charge = rule.get("charge").getAsDouble();
                JsonObject body = new JsonObject();
                body.add("balance", account.get("balance"));
                body.addProperty("withdrawalAmount", amount);
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat(rule, charge));
                body.add("accountResponse", accountResponse);
                return call.ok(body);
            }
        });

        server.on(BASE + "withdrawal-from-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return withdraw(server, rule, call);
            }
        });
    }

    private static Call.Reply refuse(Call call, JsonObject account, double amount, JsonObject rule) {
        if (account == null) {
            return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
        }
        double charge = rule.get("charge").getAsDouble();
        if (amount + charge + vat(rule, charge) > account.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + account.get("accountNo").getAsString());
        }
        return null;
    }

    private Call.Reply withdraw(StubServer server, JsonObject rule, Call call) {
        JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
        double amount = Double.parseDouble(call.text("withdrawalAmount"));
        Call.Reply refused = refuse(call, account, amount, rule);
        if (refused != null) {
            return refused;
        }
        String mobileNo = account.get("mobileNo").getAsString();
        if (call.text("isOtp").equalsIgnoreCase("Yes")) {
            if (!call.text("otp").equals(server.otp(mobileNo))) {
                return call.fail("400", "OTP did not match");
            }
            server.putOtp(mobileNo, null);
        } else if (!Accounts.fingerprintsMatch(server, account, call.text("accountOperationInstruction"))) {
            return call.fail("500-bio", "Fingerprint did not match");
        }
        double charge = rule.get("charge").getAsDouble();
        double chargeAndVat = charge + vat(rule, charge);
        String transactionId = String.format("CBS66%05d", ++transactions);
        String traceId = call.traceId();
        Accounts.post(account, -(amount + chargeAndVat), "Cash withdrawal " + transactionId);

        JsonObject receipt = receipt(call, account, traceId, transactionId, amount, chargeAndVat);
        AgentPart.journal(call, "Withdrawal", amount, account.get("accountNo").getAsString(), mobileNo, transactionId, receipt);

        JsonObject body = new JsonObject();
        body.add("csbRequestId", call.header.get("requestId"));
        body.addProperty("transactionId", transactionId);
        body.addProperty("traceId", traceId);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Cash withdrawal successful");
    }

    /** The receipt the withdrawal and enquiry screens print. */
    static JsonObject receipt(Call call, JsonObject account, String traceId, String transactionId, double amount, double chargeAndVat) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("transactionDate", String.valueOf(System.currentTimeMillis()));
        receipt.addProperty("transactionCode", transactionId);
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("amount", amount);
        receipt.add("accountName", account.get("title"));
        receipt.add("accountNumber", account.get("accountNo"));
        receipt.add("productName", account.get("productName"));
        receipt.addProperty("chargeAndVat", chargeAndVat);
        return receipt;
    }

    private static double vat(JsonObject rule, double charge) {
        return Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
    }
}
