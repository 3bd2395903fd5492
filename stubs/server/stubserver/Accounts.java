// Stand-in for the bank's servers: the customer accounts that the transaction parts share (balances, holders,
// statement lines), seeded from data/accounts.json. Each part that moves money posts through here, so a deposit
// made in one part shows in another part's balance and statement. The account as the screens read it (holders,
// signatories, operating instruction) and the match of the signatories' scanned fingerprints are here too.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    /** A holder's photo as the app stores photos: the hex of a picture file (a grey pixel). */
    static final String PHOTO = "89504E470D0A1A0A0000000D49484452000000010000000108000000003A7E9B55"
            + "0000000A49444154789C636800000082008177CD72B60000000049454E44AE426082";

    /** The account with this number, or null. */
    static JsonObject find(StubServer server, String accountNo) {
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens an account with these holders (personOids) at the signed-in agent's outlet: the next account number,
     * the product's name from the app metadata's product list, balance = initial deposit. */
    static synchronized JsonObject open(StubServer server, Call call, String title, String productOid, double initialDeposit, JsonArray holderPersonOids) {
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        long last = 0;
        JsonObject bulk = server.data("garments"); // a registered garments or minor account keeps its bulk number
        for (JsonElement a : accounts) {
            String no = a.getAsJsonObject().get("accountNo").getAsString();
            if (!bulk.getAsJsonObject("accounts").has(no) && !bulk.getAsJsonObject("minorAccounts").has(no)) {
                last = Math.max(last, Long.parseLong(no));
            }
        }
        JsonObject product = product(server, productOid);
        if (product == null) {
            return null;
        }
        String productName = product.get("productName").getAsString();
        JsonObject holder = AccountOpeningPart.personByOid(server, holderPersonOids.get(0).getAsString());
        JsonObject account = new JsonObject();
        account.addProperty("accountNo", String.format("%013d", last + 1));
        account.addProperty("bankAccountNo", String.format("%013d", last + 1));
        account.addProperty("title", title);
        account.addProperty("productOid", productOid);
        account.addProperty("productName", productName);
        account.add("branchName", call.agent().get("branchName"));
        account.add("branchOid", call.agent().get("branchOid"));
        account.addProperty("status", "Active");
        account.addProperty("balance", 0.0);
        account.addProperty("isEnrolled", "yes");
        account.add("mobileNo", holder == null || !holder.has("personDetails") ? null : holder.getAsJsonObject("personDetails").get("mobileNo"));
        account.addProperty("operatingInstruction", holderPersonOids.size() > 1 ? "JOINT" : "SINGLE");
        account.add("holders", holderPersonOids.deepCopy());
        post(account, initialDeposit, "Opening deposit");
        accounts.add(account);
        return account;
    }

    /** Adds amount (negative to take) to the balance and writes a statement line; returns the new balance. */
    static double post(JsonObject account, double amount, String narration) {
        double balance = account.get("balance").getAsDouble() + amount;
        account.addProperty("balance", balance);
        JsonObject line = new JsonObject();
        line.addProperty("date", LocalDate.now().toString());
        line.addProperty("narration", narration);
        line.addProperty("amount", amount);
        line.addProperty("balance", balance);
        if (!account.has("statement")) {
            account.add("statement", new JsonArray());
        }
        account.getAsJsonArray("statement").add(line);
        return balance;
    }

    /** The app metadata's product with this id, or null. */
    static JsonObject product(StubServer server, String productOid) {
        JsonObject product = null;
        for (JsonElement p : server.data("start").getAsJsonObject("appMetadata").getAsJsonArray("productList")) {
            if (p.getAsJsonObject().get("productId").getAsString().equals(productOid)) {
                product = p.getAsJsonObject();
            }
        }
        return product;
    }

    /** Keeps on the account the operating instruction sent at opening: its type, the signatures required and, for
     * each holder, mandatory or not. */
    static void keepInstruction(JsonObject account, String aoiText) {
        JsonObject aoi = JsonParser.parseString(aoiText).getAsJsonObject();
        JsonObject group = aoi.getAsJsonArray("groups").get(0).getAsJsonObject();
        account.add("operatingInstruction", aoi.get("operationInstructionType"));
        account.add("minSignaturesRequired", group.get("minSignaturesRequired"));
        JsonArray mandatory = new JsonArray();
        for (JsonElement signatory : group.getAsJsonArray("signatories")) {
            mandatory.add(signatory.getAsJsonObject().get("isSignatureMandatory"));
        }
        account.add("isSignatureMandatory", mandatory);
    }

    /** The same for an instruction whose signatories name holders by person ID (idNo), not one for each holder in
     * order: a holder must sign where a mandatory signatory names it. */
    static void keepInstructionByPerson(JsonObject account, String aoiText) {
        keepInstruction(account, aoiText);
        JsonArray signatories = JsonParser.parseString(aoiText).getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("signatories");
        JsonArray mandatory = new JsonArray();
        for (JsonElement holder : account.getAsJsonArray("holders")) {
            String named = "N";
            for (JsonElement s : signatories) {
                if (s.getAsJsonObject().get("idNo").getAsString().equals(holder.getAsString())) {
                    named = s.getAsJsonObject().get("isSignatureMandatory").getAsString();
                }
            }
            mandatory.add(named);
        }
        account.add("isSignatureMandatory", mandatory);
    }

    /** Copies onto to the operating instruction from keeps (type, signatures required, mandatory signatories), as far
     * as from has one. */
    static void copyInstruction(JsonObject from, JsonObject to) {
        for (String rule : new String[]{"operatingInstruction", "minSignaturesRequired", "isSignatureMandatory"}) {
            if (from.has(rule)) {
                to.add(rule, from.get(rule));
            }
        }
    }

    /** Each holder who must sign (mandatory) and as many holders as the signatures required are signatories whose
     * query templates match one of the holder's enrolled templates (as the scanners match: a score of at least 40). */
    static boolean fingerprintsMatch(StubServer server, JsonObject account, String aoiText) {
        JsonObject persons = server.data("ics").getAsJsonObject("persons");
        JsonArray signatories = JsonParser.parseString(aoiText).getAsJsonObject().getAsJsonArray("groups")
                .get(0).getAsJsonObject().getAsJsonArray("signatories");
        int signed = 0;
        for (int place = 0; place < account.getAsJsonArray("holders").size(); place++) {
            JsonElement holder = account.getAsJsonArray("holders").get(place);
            boolean matched = false;
            for (JsonElement s : signatories) {
                JsonObject fingerprint = s.getAsJsonObject().getAsJsonObject("fingerprint");
                if (!s.getAsJsonObject().get("idNo").getAsString().equals(holder.getAsString()) || !fingerprint.has("queryTemplates")) {
                    continue;
                }
                matched |= IcsPart.matchesAny(fingerprint.getAsJsonObject("queryTemplates"), persons.getAsJsonObject(holder.getAsString()));
            }
            if (!matched && mandatory(account, place)) {
                return false;
            }
            signed += matched ? 1 : 0;
        }
        return signed >= minSignaturesRequired(account);
    }

    /** The holder at this place must sign: as the operating instruction sent at opening says (isSignatureMandatory,
     * "Y" or "N" for each holder in order), otherwise every holder. */
    static boolean mandatory(JsonObject account, int place) {
        return !account.has("isSignatureMandatory") || account.getAsJsonArray("isSignatureMandatory").get(place).getAsString().equals("Y");
    }

    /** The signatures required: as the operating instruction sent at opening says, otherwise every holder's. */
    static int minSignaturesRequired(JsonObject account) {
        return account.has("minSignaturesRequired") ? account.get("minSignaturesRequired").getAsInt() : account.getAsJsonArray("holders").size();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Answers {"accountResponse": the account view} for the bankAccountNo asked, 404 when none. */
    static Handler view(final StubServer server) {
        return view(server, false);
    }

    /** The same, showing a saved draft instruction (AoiPart.showDraft) when draft is true. */
    static Handler view(final StubServer server, final boolean draft) {
        return new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                JsonObject body = new JsonObject();
                JsonObject view = account(server, account, server.data("withdrawal"));
                if (draft) {
                    AoiPart.showDraft(server, account, view);
                }
                body.add("accountResponse", view);
                return call.ok(body);
            }
        };
    }

    /** The account as the transaction screens read it: enrolment, holders with photos, the operating
     * instruction with the holders as signatories and their enrolled fingers. */
    static JsonObject account(StubServer server, JsonObject account, JsonObject rule) {
        JsonObject persons = server.data("ics").getAsJsonObject("persons");
        JsonArray personList = new JsonArray();
        JsonArray signatories = new JsonArray();
        for (JsonElement h : account.getAsJsonArray("holders")) {
            String oid = h.getAsString();
            JsonObject ics = persons.getAsJsonObject(oid);
            StringBuilder fingers = new StringBuilder();
            for (Map.Entry<String, JsonElement> finger : ics.entrySet()) {
                if (finger.getValue().isJsonObject()) {
                    fingers.append(fingers.length() == 0 ? "" : ",").append(finger.getKey());
                }
            }
            JsonObject person = new JsonObject();
            person.addProperty("personOid", oid);
            person.add("personFullName", ics.get("name"));
            person.add("mobileNo", account.get("mobileNo"));
            person.addProperty("photoContent", PHOTO);
            JsonObject opened = AccountOpeningPart.personByOid(server, oid);
            if (opened != null && opened.has("personDetails")) {
                person.add("photoIdType", opened.getAsJsonObject("personDetails").get("photoIdType"));
                person.add("photoIdNo", opened.getAsJsonObject("personDetails").get("photoIdNo"));
            }
            personList.add(person);
            JsonObject fingerprint = new JsonObject();
            fingerprint.addProperty("enrolledFpList", fingers.toString());
            fingerprint.add("clientSideSdk", rule.get("clientSideSdk"));
            fingerprint.add("serverSideSdk", rule.get("serverSideSdk"));
            JsonObject signatory = new JsonObject();
            signatory.addProperty("isExistingCustomer", "Y");
            signatory.addProperty("idType", "personOid");
            signatory.addProperty("idNo", oid);
            signatory.add("name", ics.get("name"));
            signatory.addProperty("isSignatureMandatory", mandatory(account, signatories.size()) ? "Y" : "N");
            signatory.add("fingerprint", fingerprint);
            signatories.add(signatory);
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", "A");
        group.addProperty("minSignaturesRequired", minSignaturesRequired(account));
        group.add("signatories", signatories);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject aoi = new JsonObject();
        aoi.add("csbAccountNo", account.get("accountNo"));
        aoi.addProperty("operationInstructionType", account.get("operatingInstruction").getAsString().toLowerCase());
        aoi.addProperty("minGroupsRequired", 1);
        aoi.add("fpMatchingMode", rule.get("fpMatchingMode"));
        aoi.add("groups", groups);

        JsonObject r = new JsonObject();
        r.add("bankAccountNo", account.get("accountNo"));
        r.add("accountTitle", account.get("title"));
        r.add("productName", account.get("productName"));
        r.add("accountBranchName", account.get("branchName"));
        r.add("mobileNo", account.get("mobileNo"));
        r.addProperty("enrollmentType", account.get("isEnrolled").getAsString().equals("yes") ? "CSB" : "CBS");
        r.add("accountOperationInstruction", aoi);
        r.add("personList", personList);
        r.add("customerAccountRelation", account.get("customerAccountRelation"));
        JsonElement branchOid = account.get("branchOid"); // a seed account without one: the branch its branchName names
        for (JsonElement a : server.data("start").getAsJsonArray("agents")) {
            if (branchOid == null && a.getAsJsonObject().get("branchName").equals(account.get("branchName"))) {
                branchOid = a.getAsJsonObject().get("branchOid");
            }
        }
        r.add("accountBranchOid", branchOid);
        r.addProperty("status", account.has("status") ? account.get("status").getAsString() : "Active");
        return r;
    }
}
