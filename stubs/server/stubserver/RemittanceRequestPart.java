// Stand-in for the bank's servers: the remittance request part (payscope remittance/enquiry/v2/search-recipient,
// remittance/request/v2/save-detail, remittance/request/v1/receipt-ack). Recipients are the persons of
// data/accountopening.json (AccountOpeningPart) and the recipients the remittances keep (data/remittance.json, for one
// who is no such person): search-recipient finds one by a photo ID number, or by the mobile number (several: the list
// to choose from); none found is "550-pay" with isNewPerson "Yes". save-detail registers the remittance under the PIN
// the exchange house gave (RemittancePart.request, so the disbursement screen finds it by that PIN), with the day as
// remittanceDate (as the incentive search reads it), and journals it as IfrRequest with its receipt; a recipient who
// is no person is kept with it as data/remittance.json keeps them (IfrPart reads them so): as the last remittance to
// that photo ID keeps them, or the pages' new recipient with the enrolled fingers as recipientFingerprint and the
// birth date as MMM dd, yyyy (as data/remittance.json keeps it and IFR's KYC page reads it); a person with no fingers
// on record keeps the fingers the pages enrolled with the remittance as recipientFingerprint. The recipient's present and
// permanent address sent are kept with the remittance (recipientPresentAddress, recipientPermanentAddress), and
// search-recipient answers those of the last remittance to the photo ID that keeps them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class RemittanceRequestPart implements Part {

    private int recipients = 0;
    private int remittances = 0;

    @Override
    public void register(final StubServer server) {
        server.on("/payscope/remittance/enquiry/v2/search-recipient", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                JsonObject persons = server.data("accountopening").getAsJsonObject("persons");
                Map<String, JsonElement> byPhotoId = new java.util.LinkedHashMap<>(persons.asMap());
                Map<String, JsonObject> addressed = new java.util.HashMap<>();
                for (JsonElement r : server.data("remittance").getAsJsonArray("remittances")) {
                    String photoId = r.getAsJsonObject().get("photoId").getAsString();
                    if (r.getAsJsonObject().has("recipientPresentAddress") || r.getAsJsonObject().has("recipientPermanentAddress")) {
                        addressed.put(photoId, r.getAsJsonObject());
                    }
                    if (!persons.has(photoId) || !persons.getAsJsonObject(photoId).has("personOid")) {
                        byPhotoId.put(photoId, kept(r.getAsJsonObject()));
                    }
                }
                for (Map.Entry<String, JsonElement> p : byPhotoId.entrySet()) {
                    JsonObject details = p.getValue().getAsJsonObject().getAsJsonObject("personDetails");
                    boolean byMobile = call.text("searchType").equals("MobileNo");
                    if (p.getValue().getAsJsonObject().has("personOid") && details != null
                            && (byMobile ? details.has("mobileNo") && details.get("mobileNo").getAsString().equals(call.text("searchIdNo"))
                            : p.getKey().equals(call.text("searchIdNo")))) {
                        found.add(p.getValue().getAsJsonObject());
                    }
                }
                JsonObject body = new JsonObject();
                if (found.size() == 0) {
                    body.addProperty("isNewPerson", "Yes");
                    return call.reply("550-pay", "No recipient found by " + call.text("searchType") + " " + call.text("searchIdNo"), body);
                }
                body.addProperty("isNewPerson", "No");
                if (found.size() > 1) {
                    JsonArray list = new JsonArray();
                    for (JsonObject person : found) {
                        list.add(recipient(person, addressed));
                    }
                    body.add("personList", list);
                    return call.ok(body, "Recipients found");
                }
                JsonObject person = found.get(0);
                body.add("personOid", person.get("personOid"));
                body.add("fpDataFlag", person.get("fpDataFlag"));
                body.add("personDetailsFlag", person.get("personDetailsFlag"));
                body.add("imageDataFlag", person.get("imageDataFlag"));
                body.add("enrolledFpList", person.get("enrolledFpList"));
                body.add("personDetails", recipient(person, addressed));
                return call.ok(body, "Recipient found");
            }
        });

        server.on("/payscope/remittance/request/v2/save-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = JsonParser.parseString(call.text("remittanceInformation")).getAsJsonObject();
                JsonObject recipient = JsonParser.parseString(call.text("recipientDetails")).getAsJsonObject();
                String pin = remittance.get("pin").getAsString();
                if (RemittancePart.byPin(server, pin) != null) {
                    return call.fail("409", "A remittance of PIN " + pin + " is already registered");
                }
                String photoId = remittance.get("photoId").getAsString();
                JsonObject person = AccountOpeningPart.person(server, photoId);

                JsonObject saved = new JsonObject();
                saved.addProperty("oid", String.format("RM1%06d", ++remittances));
                saved.addProperty("ifrId", String.format("IFR1%06d", remittances));
                saved.addProperty("pin", pin);
                saved.add("ttNumber", remittance.get("ttNumber"));
                saved.add("recipientName", remittance.get("recipientName"));
                saved.add("recipientMobileNo", remittance.get("recipientMobileNo"));
                saved.add("recipientGender", remittance.get("recipientGender"));
                if (person != null && person.has("personOid")) {
                    saved.add("recipientPersonOid", person.get("personOid"));
                    saved.addProperty("enrolledFpList", String.join(",", enrolled(person)));
                    if (enrolled(person).isEmpty()) {
                        enrolledOnThePages(saved, recipient);
                    }
                } else {
                    keep(server, saved, remittance, recipient);
                }
                saved.addProperty("photoId", photoId);
                if (recipient.has("presentAddress") || recipient.has("permanentAddress")) {
                    saved.add("recipientPresentAddress", recipient.get("presentAddress"));
                    saved.add("recipientPermanentAddress", recipient.get("permanentAddress"));
                }
                saved.add("photoIdType", remittance.get("photoIdType"));
                saved.addProperty("actualAmountInBDT", remittance.get("amount").getAsDouble());
                saved.add("senderName", remittance.get("senderName"));
                saved.add("senderCountry", remittance.get("senderCountry"));
                saved.add("exHouseOid", remittance.get("exHouseOid"));
                saved.add("exHouseName", remittance.get("exHouseName"));
                saved.addProperty("disburseByOtp", "no");
                saved.addProperty("status", "Requested");
                saved.addProperty("remittanceDate", java.time.LocalDate.now().toString());
                RemittancePart.request(server, saved);

                JsonObject receipt = new JsonObject();
                for (String key : new String[]{"photoId", "photoIdType", "pin", "ttNumber", "senderCountry", "senderName", "exHouseOid", "exHouseName", "recipientName"}) {
                    receipt.add(key, saved.get(key));
                }
                receipt.add("mobileNo", saved.get("recipientMobileNo"));
                receipt.addProperty("amount", saved.get("actualAmountInBDT").getAsDouble());
                receipt.addProperty("userId", call.text("loginId"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.addProperty("agentId", call.text("agentOid"));
                receipt.addProperty("transactionDate", System.currentTimeMillis());
                receipt.addProperty("traceId", call.traceId());
                AgentPart.journal(call, "IfrRequest", receipt.get("amount").getAsDouble(), "", saved.get("recipientMobileNo").getAsString(), "", receipt);
                JsonObject body = new JsonObject();
                body.add("customerReceipt", receipt);
                return call.ok(body, "Remittance request saved");
            }
        });

        server.on("/payscope/remittance/request/v1/receipt-ack", StartPart.RECEIPT_ACK);
    }

    /** The person as the request pages read it: details, photo IDs with their images, the photo, mobile numbers, and
     * the present and permanent address the last remittance to the photo ID keeps (addressed, by photo ID). */
    private static JsonObject recipient(JsonObject person, Map<String, JsonObject> addressed) {
        JsonObject details = person.getAsJsonObject("personDetails");
        JsonObject images = person.has("imageData") ? person.getAsJsonObject("imageData") : new JsonObject();
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"fullName", "gender", "dateOfBirth", "mobileNo", "email"}) {
            if (details.has(key)) {
                shown.add(key, details.get(key));
            }
        }
        shown.add("oid", person.get("personOid"));
        shown.add("photoContent", images.get("photoContent"));
        JsonObject photoId = new JsonObject();
        photoId.add("photoIdType", details.get("photoIdType"));
        photoId.add("photoIdNo", details.get("photoIdNo"));
        photoId.add("photoIdFrontContent", images.get("photoIdFrontContent"));
        photoId.add("photoIdBackContent", images.get("photoIdBackContent"));
        JsonArray photoIds = new JsonArray();
        photoIds.add(photoId);
        shown.add("photoIdList", photoIds);
        JsonObject mobile = new JsonObject();
        mobile.add("mobileNo", details.get("mobileNo"));
        mobile.add("isMobileNoVerified", details.get("isMobileNoVerified"));
        JsonArray mobiles = new JsonArray();
        mobiles.add(mobile);
        shown.add("mobileNoList", mobiles);
        JsonObject last = addressed.get(details.get("photoIdNo").getAsString());
        if (last != null) {
            shown.add("presentAddress", last.get("recipientPresentAddress"));
            shown.add("permanentAddress", last.get("recipientPermanentAddress"));
        }
        return shown;
    }

    /** The recipient a remittance keeps (data/remittance.json's recipient..., photoId..., recipientFingerprint), as a
     * person of account opening. */
    static JsonObject kept(JsonObject remittance) {
        JsonObject person = new JsonObject();
        person.add("personOid", remittance.get("recipientPersonOid"));
        person.addProperty("personDetailsFlag", "yes");
        person.addProperty("imageDataFlag", remittance.has("recipientPhoto") ? "yes" : "no");
        JsonObject details = new JsonObject();
        details.add("fullName", remittance.get("recipientName"));
        details.add("gender", remittance.get("recipientGender"));
        details.add("dateOfBirth", remittance.get("recipientDateOfBirth"));
        details.add("mobileNo", remittance.get("recipientMobileNo"));
        details.add("isMobileNoVerified", remittance.get("recipientMobileNoVerified"));
        details.add("photoIdType", remittance.get("photoIdType"));
        details.add("photoIdNo", remittance.get("photoId"));
        person.add("personDetails", details);
        JsonObject images = new JsonObject();
        images.add("photoContent", remittance.get("recipientPhoto"));
        images.add("photoIdFrontContent", remittance.get("photoIdFront"));
        images.add("photoIdBackContent", remittance.get("photoIdBack"));
        person.add("imageData", images);
        JsonArray fingers = new JsonArray();
        JsonObject enrolled = remittance.has("recipientFingerprint") ? remittance.getAsJsonObject("recipientFingerprint") : new JsonObject();
        for (String finger : enrolled.keySet()) {
            fingers.add(finger);
        }
        person.add("enrolledFpList", fingers);
        person.addProperty("fpDataFlag", fingers.size() > 0 ? "yes" : "no");
        return person;
    }

    /** A recipient who is no person of account opening, kept with the remittance: as the last remittance to this photo
     * ID keeps them, otherwise the new recipient of the pages, the fingers enrolled there as recipientFingerprint. */
    private void keep(StubServer server, JsonObject saved, JsonObject remittance, JsonObject recipient) {
        JsonObject kept = null;
        for (JsonElement r : server.data("remittance").getAsJsonArray("remittances")) {
            if (r.getAsJsonObject().get("photoId").equals(remittance.get("photoId")) && r.getAsJsonObject().has("recipientFingerprint")) {
                kept = r.getAsJsonObject();
            }
        }
        if (kept == null) {
            kept = new JsonObject();
            kept.addProperty("recipientPersonOid", String.format("RP1%06d", ++recipients));
            kept.addProperty("recipientDateOfBirth", java.time.LocalDate.parse(remittance.get("recipientDOB").getAsString())
                    .format(java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.ENGLISH)));
            kept.addProperty("recipientMobileNoVerified", verified(recipient, remittance.get("recipientMobileNo").getAsString()));
            kept.add("recipientPhoto", recipient.get("photoContent"));
            JsonObject newPhotoId = recipient.has("newPhotoId") ? recipient.getAsJsonObject("newPhotoId") : new JsonObject();
            kept.add("photoIdFront", newPhotoId.get("photoIdFrontContent"));
            kept.add("photoIdBack", newPhotoId.get("photoIdBackContent"));
            enrolledOnThePages(kept, recipient);
        }
        for (String key : new String[]{"recipientPersonOid", "recipientTitle", "recipientDateOfBirth", "recipientMobileNoVerified",
                "recipientPhoto", "photoIdFront", "photoIdBack", "recipientFingerprint", "enrolledFpList"}) {
            if (kept.has(key)) {
                saved.add(key, kept.get(key));
            }
        }
    }

    /** The fingers the recipient pages enrolled, kept as recipientFingerprint with their enrolledFpList. */
    private static void enrolledOnThePages(JsonObject into, JsonObject recipient) {
        JsonObject fingerprint = recipient.has("fingerprint") ? recipient.getAsJsonObject("fingerprint") : new JsonObject();
        JsonObject fingers = new JsonObject();
        for (String finger : FpEnrolmentPart.FINGERS) {
            if (fingerprint.has(finger) && fingerprint.get(finger).isJsonObject() && fingerprint.getAsJsonObject(finger).size() > 0) {
                fingers.add(finger, fingerprint.get(finger));
            }
        }
        into.add("recipientFingerprint", fingers);
        into.addProperty("enrolledFpList", String.join(",", fingers.keySet()));
    }

    /** "Yes" when the recipient pages verified this mobile number by OTP. */
    private static String verified(JsonObject recipient, String mobileNo) {
        if (recipient.has("mobileNoList")) {
            for (JsonElement m : recipient.getAsJsonArray("mobileNoList")) {
                JsonObject mobile = m.getAsJsonObject();
                if (mobile.has("mobileNo") && mobile.get("mobileNo").getAsString().equals(mobileNo) && mobile.has("isMobileNoVerified")) {
                    return mobile.get("isMobileNoVerified").getAsString();
                }
            }
        }
        return "No";
    }

    private static java.util.List<String> enrolled(JsonObject person) {
        java.util.List<String> fingers = new java.util.ArrayList<>();
        if (person.has("enrolledFpList")) {
            for (JsonElement f : person.getAsJsonArray("enrolledFpList")) {
                fingers.add(f.getAsString());
            }
        }
        return fingers;
    }
}
