// Stand-in for the bank's servers: the fingerprint enrolment part (bank users enrol their own fingers after an OTP;
// customers' and agent staff's fingers are collected). Data: data/fpenrolment.json {"users": {loginId: user},
// "persons": {photoId: person}, "branches": [...], "agents": {agentOid: {agent, amperePerson}}, "agentStaff": [...]};
// a customer not in "persons" is the bank's person of that photo ID (AccountOpeningPart.person), its fpCollection kept there
// with its fingers then on record (fpDataFlag, enrolledFpList), as account opening's finger save leaves them.
// Each save puts the enrolled templates into the ICS stand-in's data (ics.json "persons", by personOid, see IcsPart)
// so a later verification of that person matches.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

public final class FpEnrolmentPart implements Part {

    static final String[] FINGERS = {"ri", "rm", "rt", "rr", "rp", "li", "lm", "lt", "lr", "lp"};

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("fpenrolment");

        server.on("/ampere/user/fp-enrollment/v1/get-by-loginid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement user = data.getAsJsonObject("users").get(call.text("loginId"));
                if (user == null) {
                    return call.fail("404", "No user found with login id " + call.text("loginId"));
                }
                JsonObject body = new JsonObject();
                body.add("data", user.deepCopy());
                return call.ok(body, "User found");
            }
        });

        server.on("/ampere/user/fp-enrollment/v1/send-otp", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject user = userByRequest(data, call.text("fpEnrollmentRequestId"));
                if (user == null) {
                    return call.fail("404", "No enrolment request " + call.text("fpEnrollmentRequestId"));
                }
                String otp = String.format("%06d", server.random.nextInt(1000000));
                server.putOtp(user.get("mobileNo").getAsString(), otp);
                JsonObject body = new JsonObject();
                body.addProperty("otpValid", Instant.now().plus(5, ChronoUnit.MINUTES).toString());
                return call.ok(body, "OTP sent to " + user.get("mobileNo").getAsString());
            }
        });

        server.on("/ampere/user/fp-enrollment/v1/enroll-fp-data", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject user = userByRequest(data, call.text("fpEnrollmentRequestId"));
                if (user == null) {
                    return call.fail("404", "No enrolment request " + call.text("fpEnrollmentRequestId"));
                }
                if (!call.text("otp").equals(server.otp(user.get("mobileNo").getAsString()))) {
                    return call.fail("400", "Invalid OTP");
                }
                enrol(server, user.get("personOid").getAsString(), user.get("fullName").getAsString(),
                        JsonParser.parseString(call.text("fingerprint")).getAsJsonObject());
                user.addProperty("fpEnrolled", "Yes");
                JsonObject body = new JsonObject();
                body.addProperty("data", true);
                return call.ok(body, "Fingerprint enrolled");
            }
        });

        server.on("/envico/common/profile/v1/get-person-by-photoid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement person = person(server, data, call.text("photoId"));
                if (person == null) {
                    return call.fail("404", "No person found with photo id " + call.text("photoId"));
                }
                JsonObject body = person.getAsJsonObject().deepCopy();
                body.remove("fpCollection");
                return call.ok(body, "Person found");
            }
        });

        server.on("/abs/person/fp-collection/v1/get-details-by-photo-id", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement person = person(server, data, call.text("photoIdNo"));
                if (person == null) {
                    return call.fail("404", "No person found with photo id " + call.text("photoIdNo"));
                }
                JsonObject body = new JsonObject();
                body.add("data", person.getAsJsonObject().get("fpCollection"));
                return call.ok(body);
            }
        });

        server.on("/abs/person/fp-collection/v1/save-fp", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement person = person(server, data, call.text("photoIdNo"));
                if (person == null) {
                    return call.fail("404", "No person found with photo id " + call.text("photoIdNo"));
                }
                JsonObject p = person.getAsJsonObject();
                enrol(server, p.get("personId").getAsString(), p.get("personName").getAsString(), call.body.getAsJsonObject("fingerprint"));
                JsonObject collected = new JsonObject();
                collected.addProperty("oid", "FPC-" + p.get("personId").getAsString());
                collected.addProperty("photoIdType", call.text("photoIdType"));
                collected.addProperty("photoIdNo", call.text("photoIdNo"));
                collected.addProperty("createdBy", call.text("loginId"));
                collected.addProperty("createdOn", Instant.now().toString());
                JsonObject holder = data.getAsJsonObject("persons").has(call.text("photoIdNo")) ? p
                        : AccountOpeningPart.person(server, call.text("photoIdNo"));
                holder.add("fpCollection", collected);
                if (holder != p) { // the bank's person now has fingers on record, as a finger save at account opening leaves it
                    AccountOpeningPart.fingersOnRecord(holder, server.data("ics").getAsJsonObject("persons").getAsJsonObject(p.get("personId").getAsString()));
                }
                return call.ok(new JsonObject(), "Fingerprint saved");
            }
        });

        server.on("/envico/fi/branch/v1/get-list-by-bank", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray branches = new JsonArray();
                for (JsonElement b : data.getAsJsonArray("branches")) {
                    if (b.getAsJsonObject().get("bankOid").getAsString().equals(call.text("bankOid"))) {
                        branches.add(b.deepCopy());
                    }
                }
                JsonObject body = new JsonObject();
                body.add("data", branches);
                return call.ok(body);
            }
        });

        server.on("/ampere/agent-network/agent/v1/get-by-oid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement agent = data.getAsJsonObject("agents").get(call.text("oid"));
                if (agent == null) {
                    return call.fail("404", "No agent " + call.text("oid"));
                }
                JsonObject body = new JsonObject();
                body.add("data", agent.deepCopy());
                return call.ok(body);
            }
        });

        server.on("/ampere/agent-network/dropdown/v2/get-agent-staff-list-by-servicepointid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray staff = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("agentStaff")) {
                    if (s.getAsJsonObject().get("servicePointOid").getAsString().equals(call.text("servicePointOid"))) {
                        staff.add(s.deepCopy());
                    }
                }
                JsonObject body = new JsonObject();
                body.add("data", staff);
                return call.ok(body);
            }
        });

        server.on("/ampere/person/profile/v1/get-person-by-id", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = ampere(data, call.text("personOid"));
                if (person == null) {
                    return call.fail("404", "No person " + call.text("personOid"));
                }
                JsonObject found = new JsonObject();
                found.add("amperePerson", person);
                JsonObject body = new JsonObject();
                body.addProperty("isFingerprintSaved", server.data("ics").getAsJsonObject("persons").has(call.text("personOid")));
                body.add("data", found);
                return call.ok(body);
            }
        });

        server.on("/ampere/person/profile/v1/fp-collection", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = ampere(data, call.text("personOid"));
                if (person == null) {
                    return call.fail("404", "No person " + call.text("personOid"));
                }
                enrol(server, call.text("personOid"), person.get("fullName").getAsString(), call.body.getAsJsonObject("fingerprint"));
                JsonObject body = new JsonObject();
                body.addProperty("isFingerprintSaved", "Yes");
                return call.ok(body, "Fingerprint saved");
            }
        });
    }

    /** The agent's or agent staff's person with this oid, as the ampere person profile. */
    private static JsonObject ampere(JsonObject data, String personOid) {
        for (Map.Entry<String, JsonElement> a : data.getAsJsonObject("agents").entrySet()) {
            JsonObject person = a.getValue().getAsJsonObject().getAsJsonObject("amperePerson");
            if (person.get("oid").getAsString().equals(personOid)) {
                return person.deepCopy();
            }
        }
        for (JsonElement s : data.getAsJsonArray("agentStaff")) {
            JsonObject staff = s.getAsJsonObject();
            if (staff.get("personOid").getAsString().equals(personOid)) {
                JsonObject person = new JsonObject();
                person.add("oid", staff.get("personOid"));
                person.add("fullName", staff.get("agentstaffname"));
                for (String key : new String[]{"mobileNo", "photoIdType", "photoIdNo", "dateOfBirth"}) {
                    person.add(key, staff.get(key));
                }
                return person;
            }
        }
        return null;
    }

    /** The person with this photo ID in "persons", else the bank's person of it in the same shape, or null. */
    private static JsonObject person(StubServer server, JsonObject data, String photoId) {
        JsonElement own = data.getAsJsonObject("persons").get(photoId);
        if (own != null) {
            return own.getAsJsonObject();
        }
        JsonObject bank = AccountOpeningPart.person(server, photoId);
        if (bank == null) {
            return null;
        }
        JsonObject details = bank.getAsJsonObject("personDetails");
        JsonObject person = new JsonObject();
        person.add("personId", bank.get("personOid"));
        person.add("personName", details.get("fullName"));
        person.add("photoId", details.get("photoIdNo"));
        for (String key : new String[]{"title", "gender", "dateOfBirth", "mobileNo", "photoIdType", "fatherName", "motherName"}) {
            person.add(key, details.get(key));
        }
        person.add("fpCollection", bank.get("fpCollection"));
        return person;
    }

    private static JsonObject userByRequest(JsonObject data, String requestId) {
        for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("users").entrySet()) {
            if (u.getValue().getAsJsonObject().get("fpEnrollmentRequestId").getAsString().equals(requestId)) {
                return u.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** Puts the captured templates ({finger: {sample no: template hex}}) of the fingerprint under the person in ICS. */
    static void enrol(StubServer server, String personOid, String name, JsonObject fingerprint) {
        JsonObject enrolled = new JsonObject();
        enrolled.addProperty("name", name);
        for (String finger : FINGERS) {
            JsonElement samples = fingerprint.get(finger);
            if (samples != null && samples.isJsonObject() && samples.getAsJsonObject().size() > 0) {
                enrolled.add(finger, samples.deepCopy());
            }
        }
        server.data("ics").getAsJsonObject("persons").add(personOid, enrolled);
    }
}
