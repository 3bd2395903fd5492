// Stand-in for the bank's servers: the account operating instruction (AOI) of a company account, changed or created
// from the service-request screens. The account is one of the shared accounts (Accounts); its enquiry
// (get-context-by-bank-account, Accounts.view) shows the instruction with the holders as signatories. A saved
// draft (save-draft-aoi: the instruction as the app sends it, under "aoiDraft", and the account title under
// "aoiDraftTitle") is kept on the account, and the next enquiry shows it: its signatories, and as persons the
// ones of account opening (AccountOpeningPart) or of ICS (IcsPart) that they name.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AoiPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/account/profile/v1/save-draft-aoi", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return saveDraft(server, call);
            }
        });
    }

    private static Call.Reply saveDraft(StubServer server, Call call) {
        JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
        if (account == null) {
            return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
        }
        JsonObject aoi;
        try {
            aoi = JsonParser.parseString(call.text("aoiJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return call.fail("400", "Invalid operating instruction");
        }
        JsonObject group = aoi.getAsJsonArray("groups").get(0).getAsJsonObject();
        int signatories = group.getAsJsonArray("signatories").size();
        if (signatories < group.get("minSignaturesRequired").getAsInt()) {
            return call.fail("400", "The instruction needs " + group.get("minSignaturesRequired").getAsInt()
                    + " signatures but names " + signatories + " signatories");
        }
        account.add("aoiDraft", aoi);
        account.addProperty("aoiDraftTitle", call.text("accountTitle"));
        account.addProperty("aoiDraftBy", call.text("loginId"));

        JsonObject body = new JsonObject();
        body.addProperty("traceId", call.traceId());
        body.add("bankAccountNo", account.get("accountNo"));
        body.add("accountNumber", account.get("accountNo"));
        body.addProperty("accountTitle", call.text("accountTitle"));
        body.addProperty("accountName", call.text("accountTitle"));
        body.add("productName", account.get("productName"));
        body.add("accountBranchName", account.get("branchName"));
        body.add("accountBranchOid", account.get("branchOid"));
        body.add("customerAccountRelation", account.get("customerAccountRelation"));
        return call.ok(body, "Operating instruction saved as draft");
    }

    /** On the account view r of this account: the draft instruction, its title and its signatories as persons, when a
     * draft was saved. */
    static void showDraft(StubServer server, JsonObject account, JsonObject r) {
        if (!account.has("aoiDraft")) {
            return;
        }
        JsonObject aoi = account.getAsJsonObject("aoiDraft").deepCopy();
        JsonArray personList = new JsonArray();
        for (JsonElement s : aoi.getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("signatories")) {
            String idNo = s.getAsJsonObject().get("idNo").getAsString();
            JsonObject found = AccountOpeningPart.personByOid(server, idNo);
            JsonObject person = new JsonObject();
            person.addProperty("personOid", idNo);
            person.add("personFullName", s.getAsJsonObject().get("name"));
            person.add("mobileNo", account.get("mobileNo")); // as Accounts.account gives each holder
            person.addProperty("photoContent", found != null && found.has("imageData")
                    ? found.getAsJsonObject("imageData").get("photoContent").getAsString() : Accounts.PHOTO);
            personList.add(person);
        }
        r.add("accountOperationInstruction", aoi);
        r.add("accountTitle", account.get("aoiDraftTitle"));
        r.add("personList", personList);
    }
}
