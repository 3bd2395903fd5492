// Stand-in for the bank's servers: the fund transfer part (transfer between two accounts of the bank) and the
// OTP request of the transaction screens. Answers are computed from the shared accounts (Accounts,
// data/accounts.json), the holders' persons and fingerprints (data/ics.json) and the rule in data/transfer.json:
// the context refuses an unknown account or an amount above the sender's balance and says how the transfer is
// authorised (by OTP, sent to the sender's mobile, when the account has "transactionByOtp": "yes" or an OTP was
// requested for it; else by the holders' fingerprints); the transfer checks the OTP or the fingerprints, moves the
// amount (and the charge) from one balance to the other and writes statement lines and a journal entry.
package stubserver;

import com.google.gson.JsonObject;

public final class TransferPart implements Part {

    private static final String BASE = "/abs/transaction/fund-transfer/v1/";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("transfer");

        server.on(BASE + "get-fund-transfer-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject sender = Accounts.find(server, call.text("senderAccountNumber"));
                JsonObject receiver = Accounts.find(server, call.text("receiverAccountNumber"));
                double amount = Double.parseDouble(call.text("fundTransferAmount"));
                Call.Reply refused = refuse(call, sender, receiver, amount, rule);
                if (refused != null) {
                    return refused;
                }
                double charge = rule.get("charge").getAsDouble();
                JsonObject senderAccount = Accounts.account(server, sender, rule);
                if (sender.has("transactionByOtp") && sender.get("transactionByOtp").getAsString().equalsIgnoreCase("yes")) {
                    String otp = String.format("%06d", server.random.nextInt(1000000));
                    server.putOtp(sender.get("mobileNo").getAsString(), otp);
                    senderAccount.addProperty("transactionByOtp", "Yes");
                    senderAccount.addProperty("otp", otp);
                }
                JsonObject body = new JsonObject();
                body.add("balance", sender.get("balance"));
                body.addProperty("fundTransferAmount", amount);
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat(rule, charge));
                body.add("senderAccount", senderAccount);
                body.add("receiverAccount", Accounts.account(server, receiver, rule));
                return call.ok(body);
            }
        });

        for (final String service : new String[]{"fund-transfer-to-enroll-account", "fund-transfer-to-unenroll-account"}) {
            server.on(BASE + service, new Handler() {
                @Override
                public Call.Reply handle(Call call) {
                    return transfer(server, rule, call, !service.contains("unenroll"));
                }
            });
        }

        // after failed fingerprints the screens ask for an OTP: the account's next transactions go by OTP
        server.on("/abs/common/otp/v1/request-for-otp", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                account.addProperty("transactionByOtp", "yes");
                return call.ok(new JsonObject(), "OTP request for " + call.text("bankAccountNo") + " submitted");
            }
        });
    }

    private static Call.Reply refuse(Call call, JsonObject sender, JsonObject receiver, double amount, JsonObject rule) {
        if (sender == null) {
            return call.fail("404", "Sender account " + call.text("senderAccountNumber") + " not found");
        }
        if (receiver == null) {
            return call.fail("404", "Receiver account " + call.text("receiverAccountNumber") + " not found");
        }
        double charge = rule.get("charge").getAsDouble();
        if (amount + charge + vat(rule, charge) > sender.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + sender.get("accountNo").getAsString());
        }
        return null;
    }

    private Call.Reply transfer(StubServer server, JsonObject rule, Call call, boolean enrolled) {
        JsonObject sender = Accounts.find(server, call.text("senderAccountNumber"));
        JsonObject receiver = Accounts.find(server, call.text("receiverAccountNumber"));
        double amount = Double.parseDouble(call.text("fundTransferAmount"));
        Call.Reply refused = refuse(call, sender, receiver, amount, rule);
        if (refused != null) {
            return refused;
        }
        if (enrolled != receiver.get("isEnrolled").getAsString().equals("yes")) {
            return call.fail("400", "Account " + call.text("receiverAccountNumber") + (enrolled ? " is not" : " is") + " enrolled");
        }
        String mobileNo = sender.get("mobileNo").getAsString();
        if (call.text("isOtp").equalsIgnoreCase("Yes")) {
            if (!call.text("otp").equals(server.otp(mobileNo))) {
                return call.fail("400", "OTP did not match");
            }
            server.putOtp(mobileNo, null);
        } else if (!Accounts.fingerprintsMatch(server, sender, call.text("accountOperationInstruction"))) {
            return call.fail("500-bio", "Fingerprint did not match");
        }
        double charge = rule.get("charge").getAsDouble();
        double chargeAndVat = charge + vat(rule, charge);
        String transactionId = String.format("CBS77%05d", ++transactions);
        String traceId = call.traceId();
        String senderNo = sender.get("accountNo").getAsString();
        String receiverNo = receiver.get("accountNo").getAsString();
        Accounts.post(sender, -(amount + chargeAndVat), "Fund transfer to " + receiverNo + " " + transactionId);
        Accounts.post(receiver, amount, "Fund transfer from " + senderNo + " " + transactionId);

        JsonObject receipt = new JsonObject();
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("transactionId", transactionId);
        receipt.addProperty("transactionDate", System.currentTimeMillis());
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("productName", sender.get("productName").getAsString());
        receipt.addProperty("senderAccountNumber", senderNo);
        receipt.addProperty("receiverAccountNumber", receiverNo);
        receipt.addProperty("amount", amount);
        receipt.addProperty("chargeAndVat", chargeAndVat);

        AgentPart.journal(call, "Transfer", amount, senderNo, mobileNo, transactionId, receipt);

        JsonObject body = new JsonObject();
        body.add("csbRequestId", call.header.get("requestId"));
        body.addProperty("transactionId", transactionId);
        body.addProperty("traceId", traceId);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Fund transfer successful");
    }

    private static double vat(JsonObject rule, double charge) {
        return Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
    }
}
