// Stand-in for the bank's servers: an additional account for an existing customer. The customer is found by
// photo ID among the persons of account opening (AccountOpeningPart.person); only a person the bank holds as a
// customer (with a CBS customer id) is answered, with the fingers ICS holds for the person. The CASA save opens
// the account through Accounts.open with that person as holder and the initial deposit as balance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class AdditionalAccountPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/customer/profile/v1/get-by-photoid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = AccountOpeningPart.person(server, call.text("photoId"));
                if (person == null) {
                    return call.fail("404", "No person found with photo id " + call.text("photoId"));
                }
                if (!person.has("customerId")) {
                    return call.fail("400", "The person with photo id " + call.text("photoId") + " is not a customer of the bank");
                }
                JsonObject details = person.getAsJsonObject("personDetails");
                JsonObject images = person.getAsJsonObject("imageData");
                StringBuilder fingers = new StringBuilder();
                JsonElement ics = server.data("ics").getAsJsonObject("persons").get(person.get("personOid").getAsString());
                for (Map.Entry<String, JsonElement> finger : ics == null ? new JsonObject().entrySet() : ics.getAsJsonObject().entrySet()) {
                    if (finger.getValue().isJsonArray() || finger.getValue().isJsonObject()) {
                        fingers.append(fingers.length() == 0 ? "" : ",").append(finger.getKey());
                    }
                }
                JsonObject body = new JsonObject();
                body.add("customerOid", person.get("customerId"));
                body.add("personOid", person.get("personOid"));
                body.add("title", details.get("title"));
                body.add("customerName", details.get("fullName"));
                body.add("gender", details.get("gender"));
                body.add("dateOfBirth", details.get("dateOfBirth"));
                body.add("mobileNo", details.get("mobileNo"));
                body.add("photoIdType", details.get("photoIdType"));
                body.add("photoId", details.get("photoIdNo"));
                body.addProperty("customerType", "individual");
                body.addProperty("enrollmentType", "CSB");
                body.add("photoContent", images.get("photoContent"));
                body.add("photoIdContentFront", images.get("photoIdFrontContent"));
                body.add("photoIdContentBack", images.get("photoIdBackContent"));
                body.addProperty("enrolledFingerList", fingers.toString());
                return call.ok(body, "Customer found");
            }
        });

        server.on("/abs/account/additional-profile/v2/save-personal-casa-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = AccountOpeningPart.person(server, call.text("photoId"));
                if (person == null || !person.has("customerId")) {
                    return call.fail("404", "No customer with photo id " + call.text("photoId"));
                }
                double deposit;
                try {
                    deposit = Double.parseDouble(call.text("initialDeposit"));
                } catch (NumberFormatException e) {
                    return call.fail("400", "Invalid initial deposit " + call.text("initialDeposit"));
                }
                JsonArray holders = new JsonArray();
                holders.add(person.get("personOid"));
                JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), deposit, holders);
                if (account == null) {
                    return call.fail("404", "Product " + call.text("productOid") + " not found");
                }
                return AccountOpeningPart.opened(server, call, person, account, "CBS78" + account.get("accountNo").getAsString().substring(8), "Account opened");
            }
        });
    }
}
