// Stand-in for the bank's servers: the inward foreign remittance part (payscope remittance/*). Remittances waiting
// to be paid live in data/remittance.json {"remittances": [{oid, pin, ttNumber, recipient..., recipientPersonOid,
// enrolledFpList, actualAmountInBDT, sender..., exHouse..., status}]}. get-by-pin finds a remittance by its PIN
// (and TT number when given) with the recipient's photo (the remittance's recipientPhoto, else the account-opening
// person's) as recipientPhotoContent; disburse pays it out in cash once: the recipient's scanned fingers must match the
// fingers the remittance keeps (recipientFingerprint) or else those enrolled for recipientPersonOid (data/ics.json),
// or for one with disburseByOtp "yes" the OTP that request-for-otp sent to the recipient's mobile must be given, then
// the remittance is marked Disbursed, the payment is journaled and the receipt is answered. get-daily-summary counts and totals an outlet's disbursements of a date
// range from the journal, with its commission at data/remittance.json commissionRate.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

public final class RemittancePart implements Part {

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        server.on("/payscope/remittance/enquiry/v3/get-by-pin", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = byPin(server, call.text("pin"));
                if (remittance == null || !call.text("ttNumber").isEmpty() && !call.text("ttNumber").equals(remittance.get("ttNumber").getAsString())) {
                    return call.fail("404", "No remittance found for PIN " + call.text("pin"));
                }
                if (remittance.get("status").getAsString().equals("Disbursed")) {
                    return call.fail("400", "Remittance of PIN " + call.text("pin") + " is already disbursed");
                }
                JsonObject shown = remittance.deepCopy();
                shown.remove("recipientPersonOid");
                JsonObject person = AccountOpeningPart.personByOid(server, remittance.get("recipientPersonOid").getAsString());
                shown.add("recipientPhotoContent", remittance.has("recipientPhoto") ? remittance.get("recipientPhoto")
                        : person != null && person.has("imageData") ? person.getAsJsonObject("imageData").get("photoContent") : null);
                JsonObject body = new JsonObject();
                body.add("remittanceResponse", shown);
                return call.ok(body);
            }
        });

        server.on("/payscope/remittance/transaction/v3/disburse", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = byPin(server, call.text("pin"));
                if (remittance == null || !remittance.get("oid").getAsString().equals(call.text("remittanceOid"))) {
                    return call.fail("404", "No remittance found for PIN " + call.text("pin"));
                }
                if (remittance.get("status").getAsString().equals("Disbursed")) {
                    return call.fail("400", "Remittance of PIN " + call.text("pin") + " is already disbursed");
                }
                if (byOtp(remittance)) {
                    if (!call.text("otp").equals(server.otp(remittance.get("recipientMobileNo").getAsString()))) {
                        return call.fail("400", "OTP did not match");
                    }
                    server.putOtp(remittance.get("recipientMobileNo").getAsString(), null);
                } else if (!fingerMatches(server, remittance, call.text("recipientFingerprint"))) {
                    return call.fail("500-bio", "Recipient fingerprint did not match");
                }
                remittance.addProperty("status", "Disbursed");
                String transactionId = String.format("RMT66%05d", ++transactions);
                String traceId = call.traceId();
                double amount = remittance.get("actualAmountInBDT").getAsDouble();

                JsonObject receipt = new JsonObject();
                receipt.addProperty("userId", call.text("loginId"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.addProperty("agentId", call.text("agentOid"));
                receipt.add("mobileNo", remittance.get("recipientMobileNo"));
                receipt.add("recipientName", remittance.get("recipientName"));
                receipt.add("exHouseOid", remittance.get("exHouseOid"));
                receipt.add("exHouseName", remittance.get("exHouseName"));
                receipt.add("pin", remittance.get("pin"));
                receipt.add("ttNumber", remittance.get("ttNumber"));
                receipt.add("senderName", remittance.get("senderName"));
                receipt.add("senderCountry", remittance.get("senderCountry"));
                receipt.add("photoId", remittance.get("photoId"));
                receipt.add("photoIdType", remittance.get("photoIdType"));
                receipt.addProperty("transactionId", transactionId);
                receipt.addProperty("transactionDate", System.currentTimeMillis());
                receipt.addProperty("traceId", traceId);
                receipt.addProperty("amount", amount);
                receipt.addProperty("remittanceAmount", amount);

                AgentPart.journal(call, "IfrWithdrawal", amount, "", remittance.get("recipientMobileNo").getAsString(), transactionId, receipt);

                JsonObject body = new JsonObject();
                body.add("customerReceipt", receipt);
                return call.ok(body, "Remittance disbursed");
            }
        });

        // a remittance to be disbursed by OTP: the OTP goes to the recipient's mobile, and the disburse checks it
        server.on("/payscope/remittance/request/v1/request-for-otp", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = byPin(server, call.text("pin"));
                if (remittance == null || !remittance.get("oid").getAsString().equals(call.text("remittanceOid"))) {
                    return call.fail("404", "No remittance found for PIN " + call.text("pin"));
                }
                if (!byOtp(remittance) || remittance.get("status").getAsString().equals("Disbursed")) {
                    return call.fail("400", "Remittance of PIN " + call.text("pin") + " is not to be disbursed by OTP");
                }
                String mobileNo = remittance.get("recipientMobileNo").getAsString();
                String otp = String.format("%06d", server.random.nextInt(1000000));
                server.putOtp(mobileNo, otp);
                JsonObject body = new JsonObject();
                body.addProperty("otpValid", Instant.now().plus(5, ChronoUnit.MINUTES).toString());
                return call.ok(body, "OTP sent to " + mobileNo);
            }
        });

        server.on("/payscope/remittance/enquiry/v1/get-daily-summary", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return summary(server, call);
            }
        });
    }

    /** The outlet's disbursed remittances journaled between fromDate and toDate (yyyy-MM-dd), their total and the
     * outlet's commission on them (data/remittance.json commissionRate). */
    private static Call.Reply summary(StubServer server, Call call) {
        int count = 0;
        double total = 0;
        for (JsonObject entry : server.journal()) {
            JsonObject agent = agentByOid(server, entry.get("agentOid").getAsString());
            String date = entry.get("date").getAsString();
            if (entry.get("type").getAsString().equals("IfrWithdrawal") && agent != null
                    && agent.get("servicePointOid").getAsString().equals(call.text("servicePointOid"))
                    && date.compareTo(call.text("fromDate")) >= 0 && date.compareTo(call.text("toDate")) <= 0) {
                count++;
                total += entry.get("amount").getAsDouble();
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("noOfTransaction", String.valueOf(count));
        body.addProperty("totalAmount", total);
        body.addProperty("commission", Math.round(total * server.data("remittance").get("commissionRate").getAsDouble() * 100) / 100.0);
        return call.ok(body);
    }

    private static JsonObject agentByOid(StubServer server, String agentOid) {
        for (JsonElement a : server.data("start").getAsJsonArray("agents")) {
            if (a.getAsJsonObject().get("agentOid").getAsString().equals(agentOid)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean byOtp(JsonObject remittance) {
        return remittance.has("disburseByOtp") && remittance.get("disburseByOtp").getAsString().equalsIgnoreCase("yes");
    }

    /** A remittance the request part registered, waiting to be paid by its PIN. */
    static void request(StubServer server, JsonObject remittance) {
        server.data("remittance").getAsJsonArray("remittances").add(remittance);
    }

    static JsonObject byPin(StubServer server, String pin) {
        for (JsonElement r : server.data("remittance").getAsJsonArray("remittances")) {
            if (r.getAsJsonObject().get("pin").getAsString().equals(pin)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** One of the scanned templates matches one of the recipient's enrolled templates (score 40 or more, as the
     * scanners): those the remittance keeps (recipientFingerprint), otherwise the recipient person's in data/ics.json. */
    static boolean fingerMatches(StubServer server, JsonObject remittance, String fingerprintText) {
        JsonObject person = recipientFingers(server, remittance);
        JsonObject fingerprint = fingerprintText.isEmpty() ? new JsonObject() : JsonParser.parseString(fingerprintText).getAsJsonObject();
        if (person == null || !fingerprint.has("queryTemplates")) {
            return false;
        }
        return IcsPart.matchesAny(fingerprint.getAsJsonObject("queryTemplates"), person);
    }

    /** The recipient's enrolled fingers: those the remittance keeps (recipientFingerprint), otherwise the recipient
     * person's in data/ics.json; null when ICS holds none. */
    static JsonObject recipientFingers(StubServer server, JsonObject remittance) {
        return remittance.has("recipientFingerprint") ? remittance.getAsJsonObject("recipientFingerprint")
                : server.data("ics").getAsJsonObject("persons").getAsJsonObject(remittance.get("recipientPersonOid").getAsString());
    }
}
