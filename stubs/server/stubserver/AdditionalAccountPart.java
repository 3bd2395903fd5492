// Stand-in for the bank's servers: an additional account for an existing customer. The customer is found by
// photo ID among the persons of account opening (AccountOpeningPart.person); only a person the bank holds as a
// customer (with a CBS customer id) is answered, with the fingers ICS holds for the person. The CASA save opens
// the account through Accounts.open with that person as holder and the initial deposit as balance. The scheme save
// (savings and education schemes, save-personal-rd-account) opens the same way with the first monthly payment as
// balance; the account keeps the term and monthly payment sent, as the product's definition offers them, and the
// maturity amount the definition gives for both.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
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

        server.on("/abs/account/additional-profile/v2/save-personal-rd-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = AccountOpeningPart.person(server, call.text("photoId"));
                if (person == null || !person.has("customerId")) {
                    return call.fail("404", "No customer with photo id " + call.text("photoId"));
                }
                JsonObject product = Accounts.product(server, call.text("productOid"));
                JsonObject definition = product == null ? null : JsonParser.parseString(product.get("productDefinition").getAsString()).getAsJsonObject();
                if (definition == null || !definition.has("maturityAmount")) {
                    return call.fail("404", "No scheme product " + call.text("productOid"));
                }
                // the term among the product's terms; the payment among its payments (the education scheme's: the
                // term's); the maturity amount at the term's row and the payment's column
                JsonArray terms = definition.getAsJsonArray("termInYear");
                JsonArray payments = definition.getAsJsonArray("monthlyPayment");
                int term = -1;
                int payment = -1;
                for (int i = 0; i < terms.size(); i++) {
                    term = terms.get(i).getAsString().equals(call.text("schemeTerm")) ? i : term;
                }
                if (term >= 0 && payments.get(0).isJsonArray()) {
                    payments = payments.get(term).getAsJsonArray();
                }
                for (int i = 0; term >= 0 && i < payments.size(); i++) {
                    payment = payments.get(i).getAsString().equals(call.text("monthlyInstallment")) ? i : payment;
                }
                if (payment < 0) {
                    return call.fail("400", "Product " + call.text("productOid") + " offers no term of " + call.text("schemeTerm")
                            + " years at a monthly payment of " + call.text("monthlyInstallment"));
                }
                double deposit;
                try {
                    deposit = call.text("initialDeposit").isEmpty() ? 0 : Double.parseDouble(call.text("initialDeposit"));
                } catch (NumberFormatException e) {
                    return call.fail("400", "Invalid initial deposit " + call.text("initialDeposit"));
                }
                JsonArray holders = new JsonArray();
                holders.add(person.get("personOid"));
                JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), deposit, holders);
                LocalDate start = LocalDate.now();
                JsonObject scheme = new JsonObject();
                scheme.add("schemeTerm", terms.get(term));
                scheme.add("monthlyInstallment", payments.get(payment));
                scheme.add("maturityAmount", definition.getAsJsonArray("maturityAmount").get(term).getAsJsonArray().get(payment));
                scheme.addProperty("startDate", start.toString());
                scheme.addProperty("maturityDate", start.plusYears(terms.get(term).getAsInt()).toString());
                account.add("scheme", scheme);
                return AccountOpeningPart.opened(server, call, person, account, "CBS78" + account.get("accountNo").getAsString().substring(8), "Scheme account opened");
            }
        });
    }
}
