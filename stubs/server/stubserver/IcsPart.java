// Stand-in for the bank's servers: the ICS part (fingerprint matching on the service). It holds the enrolled
// fingerprint templates of persons and draft persons and matches the templates a screen sends against them.
// Data: data/ics.json {"persons": {personOid: {finger key: {sample no: template hex}}}, "draftPersons": {...}};
// a part whose save call enrols fingers puts the templates there in the same shape.
// A draft person's id that a live person's photo ID names (a partial person) finds that person's fingers.
// Matching: the templates are ISO/IEC 19794-2 minutiae records (FMR), compared as the scanners compare them on
// board (standin.fingerprint.Minutiae.score, the device stand-ins' matcher), so service and device agree.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import standin.fingerprint.Minutiae;

public final class IcsPart implements Part {
    @Override
    public void register(final StubServer server) {
        final JsonObject ics = server.data("ics");
        server.on("/ics/fingerprint/person/v1/match-multiple-minutiae", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return match(call, ics.getAsJsonObject("persons"), "personOid", call.text("personOid"));
            }
        });
        server.on("/ics/fingerprint/draft-person/v1/match-multiple-minutiae", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                // a person already live (a partial person who enrolled the fingers) has them under its personOid
                String draft = call.text("draftPersonOid");
                JsonObject person = AccountOpeningPart.person(server, draft.substring(draft.indexOf('-') + 1));
                if (!ics.getAsJsonObject("draftPersons").has(draft) && person != null && person.has("personOid")) {
                    return match(call, ics.getAsJsonObject("persons"), "draftPersonOid", person.get("personOid").getAsString());
                }
                return match(call, ics.getAsJsonObject("draftPersons"), "draftPersonOid", draft);
            }
        });
    }

    private static Call.Reply match(Call call, JsonObject persons, String idKey, String id) {
        JsonElement person = persons.get(id);
        if (person == null) {
            return call.fail("404", "No fingerprint enrolled for " + idKey + " " + call.text(idKey));
        }
        boolean matched = matchesAny(call.body.getAsJsonArray("queryTemplateList"), person.getAsJsonObject());
        JsonObject body = new JsonObject();
        body.addProperty("isMatched", matched ? "yes" : "no");
        return call.ok(body, matched ? "Fingerprint matched" : "Fingerprint did not match");
    }

    /** One of the query templates (a list of them, or an object holding them) matches one of the enrolled person's
     * templates ({finger key: {sample no: template hex}}). */
    static boolean matchesAny(JsonElement queries, JsonObject enrolled) {
        for (JsonElement query : queries.isJsonArray() ? queries.getAsJsonArray().asList() : queries.getAsJsonObject().asMap().values()) {
            for (Map.Entry<String, JsonElement> finger : enrolled.entrySet()) {
                if (finger.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> sample : finger.getValue().getAsJsonObject().entrySet()) {
                        if (matches(query.getAsString(), sample.getValue().getAsString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Matched as the scanner matches on board: a score of at least 40 of 100 (standin.fingerprint.Minutiae). */
    static boolean matches(String hexOne, String hexTwo) {
        return Minutiae.score(Accounts.bytes(hexOne), Accounts.bytes(hexTwo)) >= 40;
    }
}
