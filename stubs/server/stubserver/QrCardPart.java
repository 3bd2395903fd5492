// Stand-in for the bank's servers: the customer QR card part. A card is the code an account carries under "qrCard"
// in data/accounts.json (the code the card's QR holds, which the app sends as customerOid). get-context answers the
// card's account, customer (the first holder's CBS customer id, data/accountopening.json), branch and persons (the
// holders: names and enrolled fingers from data/ics.json, photos from the account-opening persons); verify-and-update
// matches the chosen person's scanned fingerprint samples against that person's enrolled templates (IcsPart's
// matching) and records on the account that the card is verified for that person, which later get-contexts report.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class QrCardPart implements Part {

    private static final String BASE = "/abs/account/qr-code/v1/";

    @Override
    public void register(final StubServer server) {
        server.on(BASE + "get-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = card(server, call.text("customerOid"));
                if (account == null) {
                    return call.fail("404", "No customer found for QR card " + call.text("customerOid"));
                }
                JsonObject persons = server.data("ics").getAsJsonObject("persons");
                JsonArray personList = new JsonArray();
                for (JsonElement h : account.getAsJsonArray("holders")) {
                    JsonObject ics = persons.getAsJsonObject(h.getAsString());
                    StringBuilder fingers = new StringBuilder();
                    for (Map.Entry<String, JsonElement> finger : ics.entrySet()) {
                        if (finger.getValue().isJsonObject()) {
                            fingers.append(fingers.length() == 0 ? "" : ",").append(finger.getKey());
                        }
                    }
                    JsonObject person = new JsonObject();
                    person.add("personOid", h);
                    person.add("fullName", ics.get("name"));
                    person.add("photoContent", AccountOpeningPart.personByOid(server, h.getAsString()).getAsJsonObject("imageData").get("photoContent"));
                    person.addProperty("enrolledFpList", fingers.toString());
                    personList.add(person);
                }
                JsonObject agent = call.agent();
                JsonObject customer = new JsonObject();
                customer.add("customerOid", account.get("qrCard"));
                customer.add("bankCustomerId", AccountOpeningPart.personByOid(server, account.getAsJsonArray("holders").get(0).getAsString()).get("customerId"));
                customer.add("branchOid", agent.get("branchOid"));
                customer.add("branchName", account.get("branchName"));
                customer.add("servicePointOid", agent.get("servicePointOid"));
                customer.add("servicePointName", agent.get("servicePointName"));

                JsonObject body = new JsonObject();
                body.add("bankAccountNo", account.get("accountNo"));
                body.add("bankCustomerId", customer.get("bankCustomerId"));
                body.add("fullName", account.get("title"));
                body.add("branchName", account.get("branchName"));
                body.addProperty("qrCardStatus", account.has("qrCardVerifiedFor")
                        ? "Verified for " + persons.getAsJsonObject(account.get("qrCardVerifiedFor").getAsString()).get("name").getAsString()
                        : "Not verified");
                body.add("customerResponse", customer);
                body.add("personList", personList);
                return call.ok(body, "Customer found");
            }
        });

        server.on(BASE + "verify-and-update", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = call.body.getAsJsonObject("person");
                JsonObject account = card(server, person.get("customerOid").getAsString());
                if (account == null) {
                    return call.fail("404", "No customer found for QR card " + person.get("customerOid").getAsString());
                }
                String personOid = person.get("personOid").getAsString();
                if (!account.getAsJsonArray("holders").contains(person.get("personOid"))) {
                    return call.fail("400", "Person " + personOid + " is not a customer of QR card " + account.get("qrCard").getAsString());
                }
                if (!matched(server, personOid, person.getAsJsonObject("querySamples"))) {
                    return call.fail("500-bio", "Fingerprint of person " + personOid + " did not match");
                }
                account.addProperty("qrCardVerifiedFor", personOid);
                JsonObject body = new JsonObject();
                body.add("customerOid", account.get("qrCard"));
                body.addProperty("personOid", personOid);
                body.addProperty("qrCardStatus", "Verified");
                return call.ok(body, "QR card verified and updated");
            }
        });
    }

    /** The account whose QR card has this code, or null. */
    private static JsonObject card(StubServer server, String code) {
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().has("qrCard") && a.getAsJsonObject().get("qrCard").getAsString().equals(code)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** One of the scanned samples matches one of the person's enrolled templates. */
    private static boolean matched(StubServer server, String personOid, JsonObject samples) {
        return samples != null && IcsPart.matchesAny(samples, server.data("ics").getAsJsonObject("persons").getAsJsonObject(personOid));
    }
}
