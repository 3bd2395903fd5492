// Stand-in for the bank's servers: personal account opening. Persons by photo ID (data/accountopening.json
// {"persons": {photoId: person}}): the search answers a person's state and which of its data the bank holds
// (personDetailsFlag, fpDataFlag, imageDataFlag), a new person's data arrive step by step (fingerprints, images,
// details, then the customer), and the CASA (or no-frills) save opens the account (Accounts.open). Enrolled fingers
// go to the ICS stand-in (FpEnrolmentPart.enrol) so the customer's verification matches them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import standin.fingerprint.Minutiae;

public final class AccountOpeningPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/ampere/person/enquiry/v1/search-by-photoid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = person(server, call.text("photoId"));
                if (person == null) {
                    JsonObject body = new JsonObject();
                    body.addProperty("personState", "new");
                    body.addProperty("personDetailsFlag", "no");
                    body.addProperty("fpDataFlag", "no");
                    body.addProperty("imageDataFlag", "no");
                    body.addProperty("isBankCustomer", "no");
                    return call.ok(body, "No person found with photo id " + call.text("photoId"));
                }
                JsonObject body = person.deepCopy();
                body.remove("customerId");
                if (!body.has("fpDataState")) {
                    // fingers not on record yet (a partial person): neither live nor draft, as a new person's
                    body.addProperty("fpDataState", "yes".equals(body.get("fpDataFlag").getAsString())
                            ? (body.has("personOid") ? "live" : "draft") : "new");
                }
                return call.ok(body, "Person found");
            }
        });

        server.on("/ampere/person/profile/v1/save-fp-data", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = stored(server, call);
                JsonObject fingerprint = JsonParser.parseString(call.text("fingerprint")).getAsJsonObject();
                String name = person.getAsJsonObject("personDetails").has("fullName")
                        ? person.getAsJsonObject("personDetails").get("fullName").getAsString() : "";
                String id = person.has("personOid") ? person.get("personOid").getAsString() : draftOid(call);
                JsonObject ics = server.data("ics");
                JsonElement before = ics.getAsJsonObject("persons").get(id);
                FpEnrolmentPart.enrol(server, id, name, fingerprint);
                JsonObject enrolled = ics.getAsJsonObject("persons").getAsJsonObject(id);
                String owner = enrolledFor(server, enrolled, id);
                if (owner != null) {
                    ics.getAsJsonObject("persons").remove(id);
                    if (before != null) {
                        ics.getAsJsonObject("persons").add(id, before);
                    }
                    return call.fail("409", "These fingers are already enrolled for person " + owner);
                }
                if (!person.has("personOid")) {
                    ics.getAsJsonObject("draftPersons").add(id, ics.getAsJsonObject("persons").remove(id));
                }
                fingersOnRecord(person, enrolled);
                person.addProperty("fpDataState", person.has("personOid") ? "live" : "draft");
                return call.ok(new JsonObject(), "Fingerprint saved");
            }
        });

        server.on("/ampere/person/profile/v1/save-image-data", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = stored(server, call);
                JsonObject images = new JsonObject();
                images.addProperty("photoContent", call.text("photoContent"));
                images.addProperty("photoIdFrontContent", call.text("photoIdContentFront"));
                images.addProperty("photoIdBackContent", call.text("photoIdContentBack"));
                person.add("imageData", images);
                person.addProperty("imageDataFlag", "yes");
                return call.ok(new JsonObject(), "Images saved");
            }
        });

        Handler personDetail = new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = stored(server, call);
                JsonObject details = person.getAsJsonObject("personDetails");
                details.addProperty("title", call.text("title"));
                details.addProperty("fullName", call.text("customerName"));
                details.addProperty("gender", call.text("gender"));
                details.addProperty("dateOfBirth", call.text("dateOfBirth"));
                details.addProperty("mobileNo", call.text("mobileNo"));
                details.addProperty("isMobileNoVerified", call.text("isMobileNoVerified"));
                details.addProperty("photoIdIssuanceDate", call.text("photoIdIssuanceDate"));
                person.addProperty("personDetailsFlag", "yes");
                return call.ok(new JsonObject(), "Person details saved");
            }
        };
        server.on("/ampere/person/profile/v1/save-person-detail", personDetail);
        // v2: a new signatory's or partner's details (private and public limited), saved the same way
        server.on("/ampere/person/profile/v2/save-person-detail", personDetail);

        server.on("/abs/customer/profile/v2/save-customer-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = person(server, call.text("photoId"));
                if (person == null || !"yes".equals(person.get("personDetailsFlag").getAsString())) {
                    return call.fail("404", "No person details saved for photo id " + call.text("photoId"));
                }
                person.addProperty("customerType", call.text("customerType"));
                person.addProperty("introducerBankAccountNo", call.text("introducerBankAccountNo"));
                return call.ok(new JsonObject(), "Customer details saved");
            }
        });

        server.on("/abs/account/profile/v3/save-personal-casa-account-detail", casaSave(server, "Account opened"));
        server.on("/abs/account/profile/v1/save-no-frills-account-detail", casaSave(server, "No-frills account opened"));
    }

    /** Opens a saved customer's account (a draft person made live), answered with this message: CASA and no-frills alike. */
    static Handler casaSave(final StubServer server, final String done) {
        return new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = person(server, call.text("photoId"));
                if (person == null || !person.has("customerType")) {
                    return call.fail("404", "No customer saved for photo id " + call.text("photoId"));
                }
                for (String flag : new String[]{"personDetailsFlag", "fpDataFlag", "imageDataFlag"}) {
                    if (!"yes".equals(person.get(flag).getAsString())) {
                        return call.fail("400", "The customer's data is incomplete: " + flag + " is no");
                    }
                }
                if (!person.has("personOid")) {
                    makeLive(server, person, draftOid(call));
                    person.addProperty("fpDataState", "live");
                }
                customerId(person);
                person.addProperty("isBankCustomer", "yes");
                JsonArray holders = new JsonArray();
                holders.add(person.get("personOid"));
                JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"),
                        Double.parseDouble(call.text("initialDeposit")), holders);
                if (account == null) {
                    return call.fail("404", "Product " + call.text("productOid") + " not found");
                }
                return opened(server, call, person, account, "CBS77" + account.get("accountNo").getAsString().substring(8), done);
            }
        };
    }

    /** Answers the account just opened for this customer with this message: the customer's receipt under this CBS
     * reference, logged as the agent's account opening (InitialDeposit, as the receipt reprint knows it). */
    static Call.Reply opened(StubServer server, Call call, JsonObject person, JsonObject account, String reference, String done) {
        String traceId = call.traceId();
        JsonObject receipt = receipt(call, traceId, reference, account, person.get("customerId"));

        JsonObject entry = new JsonObject();
        entry.addProperty("agentOid", call.text("agentOid"));
        entry.addProperty("loginId", call.text("loginId"));
        entry.addProperty("type", "InitialDeposit");
        entry.add("amount", account.get("balance"));
        entry.addProperty("traceId", traceId);
        entry.add("accountNo", account.get("accountNo"));
        entry.add("mobileNo", account.get("mobileNo"));
        entry.add("cbsRef", receipt.get("transactionId"));
        entry.add("receipt", receipt.deepCopy());
        server.journal(entry);

        JsonObject body = new JsonObject();
        body.add("bankAccountNo", account.get("accountNo"));
        body.add("cbsCustomerId", person.get("customerId"));
        body.addProperty("cbsReferenceNo", reference);
        body.add("fullName", person.getAsJsonObject("personDetails").get("fullName"));
        body.add("title", account.get("title"));
        body.add("mobileNo", account.get("mobileNo"));
        body.add("productId", account.get("productOid"));
        body.add("productOid", account.get("productOid"));
        body.add("productName", account.get("productName"));
        body.add("initialDeposit", account.get("balance"));
        body.add("customerReceipt", receipt);
        return call.ok(body, done);
    }

    /** The customer's receipt of an account just opened by the request's agent, under this CBS reference. */
    static JsonObject receipt(Call call, String traceId, String reference, JsonObject account, JsonElement customerId) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("transactionId", reference);
        receipt.addProperty("transactionDate", System.currentTimeMillis());
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.add("accountName", account.get("title"));
        receipt.add("accountNumber", account.get("accountNo"));
        receipt.add("productName", account.get("productName"));
        receipt.add("amount", account.get("balance"));
        receipt.addProperty("chargeAndVat", 0.0);
        receipt.add("cbsCustomerId", customerId);
        receipt.add("mobileNo", account.get("mobileNo"));
        if (account.has("scheme")) { // a scheme account's receipt: its agent as agentOid, its term, monthly payment and dates
            receipt.addProperty("agentOid", call.text("agentOid"));
            for (Map.Entry<String, JsonElement> e : account.getAsJsonObject("scheme").entrySet()) {
                receipt.add(e.getKey(), e.getValue());
            }
        }
        return receipt;
    }

    /** The person of the request's photo ID; a new draft person when none is stored yet. */
    private static JsonObject stored(StubServer server, Call call) {
        JsonObject person = person(server, call.text("photoId"));
        if (person == null) {
            person = new JsonObject();
            person.addProperty("personState", "draft");
            for (String flag : new String[]{"personDetailsFlag", "fpDataFlag", "imageDataFlag", "isBankCustomer"}) {
                person.addProperty(flag, "no");
            }
            JsonObject details = new JsonObject();
            details.addProperty("photoIdType", call.text("photoIdType"));
            details.addProperty("photoIdNo", call.text("photoId"));
            person.add("personDetails", details);
            server.data("accountopening").getAsJsonObject("persons").add(call.text("photoId"), person);
        }
        return person;
    }

    /** Another person in ICS with a finger matching one of these (as the scanners match: a score of at least 40), or null. */
    private static String enrolledFor(StubServer server, JsonObject enrolled, String id) {
        for (Map.Entry<String, JsonElement> person : server.data("ics").getAsJsonObject("persons").entrySet()) {
            for (Map.Entry<String, JsonElement> finger : person.getValue().getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> mine : enrolled.entrySet()) {
                    if (person.getKey().equals(id) || !finger.getValue().isJsonObject() || !mine.getValue().isJsonObject()) {
                        continue;
                    }
                    for (Map.Entry<String, JsonElement> sample : finger.getValue().getAsJsonObject().entrySet()) {
                        for (Map.Entry<String, JsonElement> query : mine.getValue().getAsJsonObject().entrySet()) {
                            if (Minutiae.score(Accounts.bytes(query.getValue().getAsString()), Accounts.bytes(sample.getValue().getAsString())) >= 40) {
                                return person.getKey();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A draft person's id in ICS, as the app names it: photo ID type and number. */
    private static String draftOid(Call call) {
        return call.text("photoIdType") + "-" + call.text("photoId");
    }

    /** The person has fingers on record: the fingers ICS holds for them (enrolled) as enrolledFpList, and fpDataFlag. */
    static void fingersOnRecord(JsonObject person, JsonObject enrolled) {
        JsonArray fingers = new JsonArray();
        for (Map.Entry<String, JsonElement> f : enrolled.entrySet()) {
            if (f.getValue().isJsonObject()) {
                fingers.add(f.getKey());
            }
        }
        person.add("enrolledFpList", fingers);
        person.addProperty("fpDataFlag", "yes");
    }

    /** The stored person with this photo ID, or null. */
    static JsonObject person(StubServer server, String photoId) {
        JsonElement p = server.data("accountopening").getAsJsonObject("persons").get(photoId);
        return p == null ? null : p.getAsJsonObject();
    }

    /** A new person number: the first from PR0000500 that no part's data holds, whether the person has fingers or not. */
    static String newPersonOid(StubServer server) {
        String used = "";
        for (String part : new String[]{"accountopening", "accounts", "agent", "fpenrolment", "garments", "ics"}) {
            used += server.data(part);
        }
        int n = 500;
        while (used.contains(String.format("\"PR%07d\"", n))) {
            n++;
        }
        return String.format("PR%07d", n);
    }

    /** A new person (saved step by step as a draft) made live under a new number, with its fingers (if any) moved
     * from the drafts in ICS (draft: the draft-person ID) and its name. */
    static void makeLive(StubServer server, JsonObject person, String draft) {
        JsonObject persons = server.data("ics").getAsJsonObject("persons");
        String oid = newPersonOid(server);
        JsonElement fingers = server.data("ics").getAsJsonObject("draftPersons").remove(draft);
        persons.add(oid, fingers != null ? fingers : new JsonObject());
        persons.getAsJsonObject(oid).add("name", person.getAsJsonObject("personDetails").get("fullName"));
        person.addProperty("personOid", oid);
        person.addProperty("personState", "live");
    }

    /** The person's CBS customer ID; a person who is no bank customer yet becomes one ("CB" + the person number's
     * digits). */
    static JsonElement customerId(JsonObject person) {
        if (!person.has("customerId")) {
            person.addProperty("customerId", "CB" + person.get("personOid").getAsString().substring(2));
            person.addProperty("isBankCustomer", "yes");
        }
        return person.get("customerId");
    }

    /** The stored person with this personOid, or null. */
    static JsonObject personByOid(StubServer server, String personOid) {
        for (Map.Entry<String, JsonElement> p : server.data("accountopening").getAsJsonObject("persons").entrySet()) {
            if (p.getValue().getAsJsonObject().has("personOid") && p.getValue().getAsJsonObject().get("personOid").getAsString().equals(personOid)) {
                return p.getValue().getAsJsonObject();
            }
        }
        return null;
    }
}
