// Stand-in for the bank's servers: the RTGS part (transfer to an account of another bank). Answers are computed
// from the shared accounts (Accounts, data/accounts.json), the bank lists (data/banklist.json), the holders' persons
// and fingerprints (data/ics.json) and the rule in data/rtgs.json: the context refuses an unknown sender, an
// unknown receiver routing number, an amount under the least or above the sender's balance, and answers the sender's
// account with its operating instruction; the request matches the signatories' scanned fingerprints (500-bio when
// they do not match), takes the amount with the charge from the sender and writes a statement line and a journal
// entry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class RtgsPart implements Part {

    private static final String BASE = "/abs/transaction/rtgs/v1/";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject rule = server.data("rtgs");

        server.on(BASE + "get-rtgs-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject sender = Accounts.find(server, call.text("senderAccountNumber"));
                Call.Reply refused = refuse(server, call, sender, rule);
                if (refused != null) {
                    return refused;
                }
                double charge = rule.get("charge").getAsDouble();
                JsonObject body = new JsonObject();
                for (String key : new String[]{"senderAccountNumber", "receiverAccountNumber", "receiverAccountName",
                        "receiverBankName", "receiverBranchName", "receiverBranchCode", "receiverDistrictName",
                        "receiverDistrictCode", "receiverRoutingNumber", "reasonForPayment"}) {
                    body.addProperty(key, call.text(key));
                }
                body.add("balance", sender.get("balance"));
                body.addProperty("fundTransferAmount", Double.parseDouble(call.text("fundTransferAmount")));
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat(rule, charge));
                body.add("senderAccount", Accounts.account(server, sender, rule));
                return call.ok(body);
            }
        });

        server.on(BASE + "rtgs-request", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject sender = Accounts.find(server, call.text("senderAccountNumber"));
                Call.Reply refused = refuse(server, call, sender, rule);
                if (refused != null) {
                    return refused;
                }
                if (!Accounts.fingerprintsMatch(server, sender, call.text("accountOperationInstruction"))) {
                    return call.fail("500-bio", "Fingerprint did not match");
                }
                double amount = Double.parseDouble(call.text("fundTransferAmount"));
                double charge = rule.get("charge").getAsDouble();
                double chargeAndVat = charge + vat(rule, charge);
                String transactionId = String.format("RTGS77%05d", ++transactions);
                String traceId = call.traceId();
                String senderNo = sender.get("accountNo").getAsString();
                Accounts.post(sender, -(amount + chargeAndVat), "RTGS to " + call.text("receiverAccountNumber") + " ("
                        + call.text("receiverBankName") + ") " + transactionId);

                JsonObject receipt = new JsonObject();
                receipt.addProperty("userID", call.text("loginId"));
                receipt.addProperty("agentOid", call.text("agentOid"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.addProperty("transactionDate", String.valueOf(System.currentTimeMillis()));
                receipt.addProperty("transactionId", transactionId);
                receipt.addProperty("traceId", traceId);
                receipt.add("senderAccountName", sender.get("title"));
                receipt.addProperty("senderAccountNumber", senderNo);
                receipt.addProperty("receiverAccountName", call.text("receiverAccountName"));
                receipt.addProperty("receiverAccountNumber", call.text("receiverAccountNumber"));
                receipt.addProperty("receiverBankName", call.text("receiverBankName"));
                receipt.addProperty("receiverBranchName", call.text("receiverBranchName"));
                receipt.addProperty("receiverBranchRoutingNumber", call.text("receiverRoutingNumber"));
                receipt.addProperty("amount", String.valueOf(amount));
                receipt.addProperty("chargeAndVat", String.valueOf(chargeAndVat));

                JsonObject entry = new JsonObject();
                entry.addProperty("agentOid", call.text("agentOid"));
                entry.addProperty("loginId", call.text("loginId"));
                entry.addProperty("type", "RTGS");
                entry.addProperty("amount", amount);
                entry.addProperty("traceId", traceId);
                entry.addProperty("accountNo", senderNo);
                entry.add("mobileNo", sender.get("mobileNo"));
                entry.addProperty("cbsRef", transactionId);
                entry.add("receipt", receipt.deepCopy());
                server.journal(entry);

                JsonObject body = new JsonObject();
                body.add("csbrequestId", call.header.get("requestId"));
                body.addProperty("transactionId", transactionId);
                body.addProperty("traceId", traceId);
                body.add("customerReceipt", receipt);
                return call.ok(body, "RTGS request accepted");
            }
        });
    }

    private static Call.Reply refuse(StubServer server, Call call, JsonObject sender, JsonObject rule) {
        if (sender == null) {
            return call.fail("404", "Sender account " + call.text("senderAccountNumber") + " not found");
        }
        if (branch(server, call.text("receiverRoutingNumber")) == null) {
            return call.fail("404", "No branch has routing number " + call.text("receiverRoutingNumber"));
        }
        double amount = Double.parseDouble(call.text("fundTransferAmount"));
        if (amount < rule.get("minimumAmount").getAsDouble()) {
            return call.fail("400", "An RTGS transfer must be at least " + rule.get("minimumAmount").getAsDouble());
        }
        double charge = rule.get("charge").getAsDouble();
        if (amount + charge + vat(rule, charge) > sender.get("balance").getAsDouble()) {
            return call.fail("400", "Insufficient balance in account " + sender.get("accountNo").getAsString());
        }
        return null;
    }

    /** The branch of data/banklist.json with this routing number, or null. */
    static JsonObject branch(StubServer server, String routingNumber) {
        for (JsonElement b : server.data("banklist").getAsJsonArray("branches")) {
            if (b.getAsJsonObject().get("routingNumber").getAsString().equals(routingNumber)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    static double vat(JsonObject rule, double charge) {
        return Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
    }
}
