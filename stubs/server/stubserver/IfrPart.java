// Stand-in for the bank's servers: IFR account opening for a remittance recipient (payscope remittance/enquiry/v2/
// get-recipient-detail-by-photoid). It answers the recipient that a remittance (RemittancePart's
// data/remittance.json) registered under the request's photo ID: the details, mobile number, photo and photo ID
// images and the enrolled fingers the remittance holds (recipientFingerprint; otherwise the recipient person's
// fingers in data/ics.json). A photo ID that no remittance names is a new person with empty details. The customer,
// fingerprint, image and account saves that follow are AccountOpeningPart's.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class IfrPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/payscope/remittance/enquiry/v2/get-recipient-detail-by-photoid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject remittance = null;
                for (JsonElement r : server.data("remittance").getAsJsonArray("remittances")) {
                    if (text(r.getAsJsonObject(), "photoIdType").equals(call.text("photoIdType"))
                            && text(r.getAsJsonObject(), "photoId").equals(call.text("photoIdNo"))) {
                        remittance = r.getAsJsonObject();
                    }
                }
                JsonObject recipient = remittance == null ? new JsonObject() : remittance;

                JsonObject photoId = new JsonObject();
                photoId.addProperty("photoIdType", call.text("photoIdType"));
                photoId.addProperty("photoIdNo", call.text("photoIdNo"));
                photoId.addProperty("photoIdFrontContent", text(recipient, "photoIdFront"));
                photoId.addProperty("photoIdBackContent", text(recipient, "photoIdBack"));
                JsonArray photoIds = new JsonArray();
                photoIds.add(photoId);
                JsonObject mobile = new JsonObject();
                mobile.addProperty("mobileNo", text(recipient, "recipientMobileNo"));
                mobile.addProperty("isMobileNoVerified", recipient.has("recipientMobileNoVerified") ? text(recipient, "recipientMobileNoVerified") : "no");
                JsonArray mobiles = new JsonArray();
                mobiles.add(mobile);

                JsonObject details = new JsonObject();
                details.addProperty("oid", text(recipient, "recipientPersonOid"));
                details.addProperty("fullName", text(recipient, "recipientName"));
                details.addProperty("title", text(recipient, "recipientTitle"));
                details.addProperty("gender", text(recipient, "recipientGender"));
                details.addProperty("dateOfBirth", text(recipient, "recipientDateOfBirth"));
                details.addProperty("photoContent", text(recipient, "recipientPhoto"));
                details.add("photoIdList", photoIds);
                details.add("mobileNoList", mobiles);

                JsonObject enrolled = remittance == null ? null : RemittancePart.recipientFingers(server, remittance);
                JsonObject fingerprint = new JsonObject();
                JsonObject fpDetails = new JsonObject();
                for (String finger : FpEnrolmentPart.FINGERS) {
                    JsonElement samples = enrolled == null ? null : enrolled.get(finger);
                    fpDetails.addProperty(finger, samples != null && samples.isJsonObject() ? "ENROLLED" : "NOT_SCANNED");
                    fingerprint.add(finger, samples != null && samples.isJsonObject() ? samples.deepCopy() : new JsonObject());
                }
                fingerprint.add("fpDetails", fpDetails);

                JsonObject body = new JsonObject();
                body.add("personDetails", details);
                body.addProperty("isNewPerson", remittance == null ? "Yes" : "No");
                body.addProperty("personDetailsFlag", remittance == null ? "No" : "Yes");
                body.add("recipientFingerPrintData", fingerprint);
                body.addProperty("personOid", text(recipient, "recipientPersonOid"));
                body.addProperty("status", text(recipient, "status"));
                return call.ok(body, remittance == null ? "No recipient found with photo id " + call.text("photoIdNo") : "Recipient found");
            }
        });
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
