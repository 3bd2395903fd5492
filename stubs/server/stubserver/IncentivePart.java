// Stand-in for the bank's servers: the remittance incentive part (payscope remittance-inc/*), over the remittances
// RemittancePart holds (data/remittance.json; a remittance's remittanceDate is yyyy-MM-dd). The incentive is
// data/incentive.json incentiveRate of the remittance's actualAmountInBDT. remittance-incentive-search finds a
// remittance by PIN and date whose incentive is not yet requested; remittance-incentive-submit requests it (the
// recipient's scanned fingers must match the fingers enrolled for recipientPersonOid when the screen scanned them),
// keeping the sender's passport number and the passport and job document images on the remittance
// (incentiveStatus Requested); remittance-incentive-dis-search finds a requested incentive by PIN and date, and
// remittance-incentive-disburse pays it in cash once (the recipient's fingers must match; incentiveStatus
// Disbursed, journaled as RemittanceIncentive). The recipient's photos are the person's images in
// data/accountopening.json, else the images the remittance keeps (recipientPhoto, photoIdFront, photoIdBack: a
// recipient Remittance Request registered). The receipt acknowledgement of the remittance screens is StartPart's.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class IncentivePart implements Part {

    private static final String BASE = "/payscope/remittance-inc/enquiry/v1/";

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        server.on(BASE + "remittance-incentive-search", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = RemittancePart.byPin(server, call.text("pin"));
                Call.Reply refused = notRequestable(call, remittance);
                if (refused != null) {
                    return refused;
                }
                return call.ok(shown(server, remittance));
            }
        });

        server.on(BASE + "remittance-incentive-submit", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = RemittancePart.byPin(server, call.text("pin"));
                Call.Reply refused = notRequestable(call, remittance);
                if (refused != null) {
                    return refused;
                }
                if (call.text("isIncentiveRequested").equalsIgnoreCase("No")
                        && !RemittancePart.fingerMatches(server, remittance, call.text("recipientFingerprint"))) {
                    return call.fail("500-bio", "Recipient fingerprint did not match");
                }
                remittance.addProperty("incentiveStatus", "Requested");
                remittance.addProperty("senderPassportNumber", call.text("senderPassportNumber"));
                remittance.addProperty("senderPassportPhotoContent", call.text("senderPassportImage"));
                remittance.addProperty("senderJobIdPhotoContent", call.text("senderJobDocImage"));
                JsonObject body = answer(server, call, remittance, call.traceId());
                body.addProperty("senderPassportImagePath", "incentive/" + remittance.get("oid").getAsString() + "/passport.jpg");
                body.addProperty("senderJobDocImagePath", "incentive/" + remittance.get("oid").getAsString() + "/job-document.jpg");
                return call.ok(body, "Incentive requested");
            }
        });

        server.on(BASE + "remittance-incentive-dis-search", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = RemittancePart.byPin(server, call.text("pin"));
                Call.Reply refused = notPayable(call, remittance);
                if (refused != null) {
                    return refused;
                }
                JsonObject body = shown(server, remittance);
                body.add("senderPassportNumber", remittance.get("senderPassportNumber"));
                body.add("senderPassportPhotoContent", remittance.get("senderPassportPhotoContent"));
                body.add("senderJobIdPhotoContent", remittance.get("senderJobIdPhotoContent"));
                return call.ok(body);
            }
        });

        server.on(BASE + "remittance-incentive-disburse", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = RemittancePart.byPin(server, call.text("pin"));
                Call.Reply refused = notPayable(call, remittance);
                if (refused != null) {
                    return refused;
                }
                if (!remittance.get("oid").getAsString().equals(call.text("remittanceOid"))) {
                    return call.fail("404", "No remittance found for PIN " + call.text("pin"));
                }
                if (!RemittancePart.fingerMatches(server, remittance, call.text("recipientFingerprint"))) {
                    return call.fail("500-bio", "Recipient fingerprint did not match");
                }
                remittance.addProperty("incentiveStatus", "Disbursed");
                String traceId = call.traceId();
                JsonObject body = answer(server, call, remittance, traceId);
                AgentPart.journal(call, "RemittanceIncentive", body.get("incentiveAmount").getAsDouble(), "",
                        remittance.get("recipientMobileNo").getAsString(), String.format("RMI66%05d", ++transactions),
                        body.getAsJsonObject("customerReceipt"));
                return call.ok(body, "Incentive disbursed");
            }
        });

        server.on("/payscope/remittance/request/v1/receipt-ack", StartPart.RECEIPT_ACK);
    }

    /** An unknown PIN, or a date other than the remittance's, gets the server's message; else null. */
    private static Call.Reply refused(Call call, JsonObject remittance) {
        if (remittance == null) {
            return call.fail("404", "No remittance found for PIN " + call.text("pin"));
        }
        if (!remittance.has("remittanceDate") || !remittance.get("remittanceDate").getAsString().equals(call.text("remittanceRequestDate"))) {
            return call.fail("404", "No remittance of PIN " + call.text("pin") + " on " + call.text("remittanceRequestDate"));
        }
        return null;
    }

    /** As refused, and the incentive must not be requested yet. */
    private static Call.Reply notRequestable(Call call, JsonObject remittance) {
        Call.Reply refused = refused(call, remittance);
        if (refused == null && remittance.has("incentiveStatus")) {
            return call.fail("400", "Incentive of PIN " + call.text("pin") + " is already " + remittance.get("incentiveStatus").getAsString().toLowerCase());
        }
        return refused;
    }

    /** As refused, and the incentive must be requested and not yet paid. */
    private static Call.Reply notPayable(Call call, JsonObject remittance) {
        Call.Reply refused = refused(call, remittance);
        if (refused != null) {
            return refused;
        }
        if (!remittance.has("incentiveStatus")) {
            return call.fail("400", "No incentive requested for PIN " + call.text("pin"));
        }
        if (remittance.get("incentiveStatus").getAsString().equals("Disbursed")) {
            return call.fail("400", "Incentive of PIN " + call.text("pin") + " is already disbursed");
        }
        return null;
    }

    private static double incentive(StubServer server, JsonObject remittance) {
        double rate = server.data("incentive").get("incentiveRate").getAsDouble();
        return Math.round(remittance.get("actualAmountInBDT").getAsDouble() * rate * 100) / 100.0;
    }

    /** The remittance as the search screens read it, with its incentive and the recipient's photos. */
    private static JsonObject shown(StubServer server, JsonObject remittance) {
        JsonObject body = new JsonObject();
        for (String key : new String[]{"oid", "ifrId", "pin", "ttNumber", "recipientName", "recipientMobileNo", "recipientGender",
                "photoId", "photoIdType", "enrolledFpList", "actualAmountInBDT", "exHouseOid", "exHouseName", "senderName", "senderCountry"}) {
            body.add(key, remittance.get(key));
        }
        body.addProperty("incentiveAmount", incentive(server, remittance));
        JsonObject person = AccountOpeningPart.personByOid(server, remittance.get("recipientPersonOid").getAsString());
        JsonObject images = person != null && person.has("imageData") ? person.getAsJsonObject("imageData")
                : RemittanceRequestPart.kept(remittance).getAsJsonObject("imageData");
        body.addProperty("recipientPhotoContent", text(images.get("photoContent")));
        body.addProperty("recipientPhotoFrontContent", text(images.get("photoIdFrontContent")));
        body.addProperty("recipientPhotoBackContent", text(images.get("photoIdBackContent")));
        return body;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The answer of the submit and the disburse: the customer receipt the finish screen shows and prints. */
    private static JsonObject answer(StubServer server, Call call, JsonObject remittance, String traceId) {
        double amount = remittance.get("actualAmountInBDT").getAsDouble();
        double incentive = incentive(server, remittance);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.add("exHouseName", remittance.get("exHouseName"));
        receipt.add("pin", remittance.get("pin"));
        receipt.add("ttNumber", remittance.get("ttNumber"));
        receipt.add("recipientName", remittance.get("recipientName"));
        receipt.add("mobileNo", remittance.get("recipientMobileNo"));
        receipt.add("photoIdType", remittance.get("photoIdType"));
        receipt.add("photoId", remittance.get("photoId"));
        receipt.add("senderName", remittance.get("senderName"));
        receipt.add("senderCountry", remittance.get("senderCountry"));
        receipt.addProperty("amount", amount);
        receipt.addProperty("incentiveAmount", incentive);
        JsonObject body = new JsonObject();
        body.add("customerReceipt", receipt);
        body.addProperty("incentivePercentage", server.data("incentive").get("incentiveRate").getAsDouble() * 100);
        body.addProperty("incentiveAmount", incentive);
        body.addProperty("actualAmountInBdt", amount);
        return body;
    }
}
