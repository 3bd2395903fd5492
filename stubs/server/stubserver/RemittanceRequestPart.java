// Stand-in for the bank's servers: the remittance request part (payscope remittance/enquiry/v2/search-recipient,
// remittance/request/v2/save-detail, remittance/request/v1/receipt-ack). Recipients are the persons of
// data/accountopening.json (AccountOpeningPart): search-recipient finds one by a photo ID number, or by the mobile
// number (several: the list to choose from); none found is "550-pay" with isNewPerson "Yes". save-detail registers
// the remittance under the PIN the exchange house gave (RemittancePart.request, so the disbursement screen finds it
// by that PIN); a new recipient becomes a person with the enrolled fingers (data/ics.json) first.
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
                for (Map.Entry<String, JsonElement> p : server.data("accountopening").getAsJsonObject("persons").entrySet()) {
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
                        list.add(recipient(person));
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
                body.add("personDetails", recipient(person));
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
                if (person == null) {
                    person = newRecipient(server, photoId, remittance, recipient);
                }

                JsonObject saved = new JsonObject();
                saved.addProperty("oid", String.format("RM1%06d", ++remittances));
                saved.addProperty("ifrId", String.format("IFR1%06d", remittances));
                saved.addProperty("pin", pin);
                saved.add("ttNumber", remittance.get("ttNumber"));
                saved.add("recipientName", remittance.get("recipientName"));
                saved.add("recipientMobileNo", remittance.get("recipientMobileNo"));
                saved.add("recipientGender", remittance.get("recipientGender"));
                saved.add("recipientPersonOid", person.get("personOid"));
                saved.addProperty("photoId", photoId);
                saved.add("photoIdType", remittance.get("photoIdType"));
                saved.addProperty("enrolledFpList", String.join(",", enrolled(person)));
                saved.addProperty("actualAmountInBDT", remittance.get("amount").getAsDouble());
                saved.add("senderName", remittance.get("senderName"));
                saved.add("senderCountry", remittance.get("senderCountry"));
                saved.add("exHouseOid", remittance.get("exHouseOid"));
                saved.add("exHouseName", remittance.get("exHouseName"));
                saved.addProperty("disburseByOtp", "no");
                saved.addProperty("status", "Requested");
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
                receipt.addProperty("traceId", WithdrawalPart.traceId(server, call));
                JsonObject body = new JsonObject();
                body.add("customerReceipt", receipt);
                return call.ok(body, "Remittance request saved");
            }
        });

        server.on("/payscope/remittance/request/v1/receipt-ack", StartPart.RECEIPT_ACK);
    }

    /** The person as the request pages read it: details, photo IDs with their images, the photo, mobile numbers. */
    private static JsonObject recipient(JsonObject person) {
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
        return shown;
    }

    /** A new recipient made a person (as AccountOpeningPart keeps them, by photo ID) with the fingers enrolled on the pages. */
    private JsonObject newRecipient(StubServer server, String photoId, JsonObject remittance, JsonObject recipient) {
        JsonObject person = new JsonObject();
        person.addProperty("personOid", String.format("PR1%06d", ++recipients));
        person.addProperty("personState", "existing");
        person.addProperty("personDetailsFlag", "yes");
        person.addProperty("imageDataFlag", "yes");
        person.addProperty("isBankCustomer", "no");
        JsonObject details = new JsonObject();
        details.add("fullName", remittance.get("recipientName"));
        details.add("gender", remittance.get("recipientGender"));
        details.add("dateOfBirth", remittance.get("recipientDOB"));
        details.add("mobileNo", remittance.get("recipientMobileNo"));
        details.addProperty("isMobileNoVerified", verified(recipient, remittance.get("recipientMobileNo").getAsString()));
        details.add("photoIdType", remittance.get("photoIdType"));
        details.addProperty("photoIdNo", photoId);
        person.add("personDetails", details);
        JsonObject images = new JsonObject();
        images.add("photoContent", recipient.get("photoContent"));
        JsonObject newPhotoId = recipient.has("newPhotoId") ? recipient.getAsJsonObject("newPhotoId") : new JsonObject();
        images.add("photoIdFrontContent", newPhotoId.get("photoIdFrontContent"));
        images.add("photoIdBackContent", newPhotoId.get("photoIdBackContent"));
        person.add("imageData", images);
        if (recipient.has("fingerprint")) {
            FpEnrolmentPart.enrol(server, person.get("personOid").getAsString(), details.get("fullName").getAsString(), recipient.getAsJsonObject("fingerprint"));
        }
        JsonArray fingers = new JsonArray();
        for (String finger : enrolled(person, server)) {
            fingers.add(finger);
        }
        person.add("enrolledFpList", fingers);
        person.addProperty("fpDataFlag", fingers.size() > 0 ? "yes" : "no");
        server.data("accountopening").getAsJsonObject("persons").add(photoId, person);
        return person;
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

    /** The fingers ICS holds for the person. */
    private static java.util.List<String> enrolled(JsonObject person, StubServer server) {
        java.util.List<String> fingers = new java.util.ArrayList<>();
        JsonObject ics = server.data("ics").getAsJsonObject("persons").getAsJsonObject(person.get("personOid").getAsString());
        if (ics != null) {
            for (Map.Entry<String, JsonElement> f : ics.entrySet()) {
                if (f.getValue().isJsonObject()) {
                    fingers.add(f.getKey());
                }
            }
        }
        return fingers;
    }
}
