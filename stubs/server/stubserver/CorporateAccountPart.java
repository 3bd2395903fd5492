// Stand-in for the bank's servers: corporate (proprietorship, partnership, private and public limited) account opening. Businesses by legal ID
// (data/corporate.json {"businesses": {"<legalIdType>-<legalId>": business}}): the search lists the accounts a
// business already holds, the business KYC save makes a draft business and customer, the image save completes
// it, and the CASA saves open the account (Accounts.open) held by the proprietor or the signatories, persons of
// AccountOpeningPart whose data the bank holds (a proprietor's fingers too);
// an opening is journaled as InitialDeposit, as the receipt reprint knows it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class CorporateAccountPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/business/enquiry/v2/search-by-legalid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject business = businesses(server).getAsJsonObject(call.text("legalIdType") + "-" + call.text("legalId"));
                JsonArray accounts = new JsonArray();
                if (business != null) {
                    for (JsonElement no : business.getAsJsonArray("accounts")) {
                        JsonObject account = Accounts.find(server, no.getAsString());
                        JsonObject info = new JsonObject();
                        info.add("bankAccountNo", account.get("accountNo"));
                        info.add("accountTitle", account.get("title"));
                        info.add("productName", account.get("productName"));
                        info.add("branchName", account.get("branchName"));
                        accounts.add(info);
                    }
                }
                JsonObject body = new JsonObject();
                body.add("accounts", accounts);
                return call.ok(body, accounts.size() + " account(s) found for legal ID " + call.text("legalId"));
            }
        });

        server.on("/abs/business/profile/v2/save-business-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String key = call.text("legalIdType") + "-" + call.text("legalIdNo");
                JsonObject business = businesses(server).getAsJsonObject(key);
                if (business == null) {
                    business = new JsonObject();
                    int n = businesses(server).size() + 1;
                    business.addProperty("draftBusinessOid", String.format("DB%07d", n));
                    business.addProperty("draftCustomerOid", String.format("DC%07d", n));
                    business.add("accounts", new JsonArray());
                    businesses(server).add(key, business);
                }
                for (String field : new String[]{"legalIdType", "legalIdNo", "legalIdIssuanceDate", "businessType", "businessName",
                        "dateOfIncorporation", "mobileNo", "email", "customerType"}) {
                    business.addProperty(field, call.text(field));
                }
                JsonObject body = new JsonObject();
                body.add("draftBusinessOid", business.get("draftBusinessOid"));
                body.add("draftCustomerOid", business.get("draftCustomerOid"));
                return call.ok(body, "Business details saved");
            }
        });

        Handler images = new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject business = byDraftOid(server, call.text("draftBusinessOid"));
                if (business == null) {
                    return call.fail("404", "No business saved with draft oid " + call.text("draftBusinessOid"));
                }
                JsonObject images = new JsonObject();
                images.addProperty("photoContent", call.text("photoContent"));
                images.addProperty("legalIdContentFront", call.text("legalIdContentFront"));
                images.addProperty("legalIdContentBack", call.text("legalIdContentBack"));
                business.add("imageData", images);
                return call.ok(new JsonObject(), "Business images saved");
            }
        };
        server.on("/abs/business/profile/v3/save-business-image", images);
        server.on("/abs/business/profile/v2/save-business-image", images);

        server.on("/abs/account/profile/v2/save-proprietorship-casa-account-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject proprietor = new JsonObject();
                proprietor.addProperty("photoId", call.text("photoId"));
                proprietor.addProperty("photoIdType", call.text("photoIdType"));
                JsonArray persons = new JsonArray();
                persons.add(proprietor);
                return open(server, call, persons, new String[]{"personDetailsFlag", "fpDataFlag", "imageDataFlag"});
            }
        });

        Handler signatories = new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return open(server, call, call.body.getAsJsonArray("personPhotoIds"), new String[]{"personDetailsFlag", "imageDataFlag"});
            }
        };
        server.on("/abs/account/profile/v1/save-private-casa-account-detail", signatories);
        server.on("/abs/account/profile/v1/save-public-casa-account-detail", signatories);

        server.on("/abs/account/profile/v2/save-partnership-casa-account-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return partnership(server, call);
            }
        });
    }

    /** Opens the business's account held by these persons (photoId, photoIdType), each with these data flags "yes"; a new person becomes live. */
    private static Call.Reply open(StubServer server, Call call, JsonArray personPhotoIds, String[] flags) {
        JsonObject business = byDraftOid(server, call.text("draftBusinessOid"));
        if (business == null || !business.has("imageData")) {
            return call.fail("404", "No business with its images saved for draft oid " + call.text("draftBusinessOid"));
        }
        JsonArray holders = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement id : personPhotoIds) {
            String photoId = id.getAsJsonObject().get("photoId").getAsString();
            JsonObject person = AccountOpeningPart.person(server, photoId);
            if (person == null) {
                return call.fail("404", "No person with photo ID " + photoId);
            }
            for (String flag : flags) {
                if (!"yes".equals(person.get(flag).getAsString())) {
                    return call.fail("400", "The data of " + photoId + " is incomplete: " + flag + " is no");
                }
            }
            if (!person.has("personOid")) {
                // a new person becomes live, its fingers (if any) moved from the drafts in ICS
                AccountOpeningPart.makeLive(server, person, id.getAsJsonObject().get("photoIdType").getAsString() + "-" + photoId);
            }
            holders.add(person.get("personOid"));
            names.add(person.getAsJsonObject("personDetails").get("fullName"));
        }
        double deposit = Double.parseDouble(call.text("initialDeposit"));
        JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), deposit, holders);
        if (account == null) {
            return call.fail("404", "Product " + call.text("productOid") + " not found");
        }
        business.getAsJsonArray("accounts").add(account.get("accountNo"));
        String type = business.get("businessType").getAsString(); // a limited company: CORPORATE_PRIVATE or _PUBLIC, as in accounts.json
        if (type.endsWith(" Limited")) {
            account.addProperty("customerAccountRelation", "CORPORATE_" + type.replace(" Limited", "").toUpperCase());
            account.add("mobileNo", business.get("mobileNo")); // the company's, which the app sends as the account's, not a signatory's
        }
        if (!business.has("customerId")) {
            business.addProperty("customerId", business.get("draftCustomerOid").getAsString().replace("DC", "CB9"));
        }
        String reference = "CBSREF" + account.get("accountNo").getAsString().substring(7);

        JsonObject receipt = AccountOpeningPart.receipt(call, call.traceId(), reference, account, business.get("customerId"));
        receipt.add("bankCustomerId", business.get("customerId"));
        receipt.add("mobileNo", business.get("mobileNo"));
        receipt.add("signatoriesNameList", names);
        AgentPart.journal(call, "InitialDeposit", deposit, account.get("accountNo").getAsString(), business.get("mobileNo").getAsString(), reference, receipt);

        JsonObject body = new JsonObject();
        body.add("bankAccountNo", account.get("accountNo"));
        body.add("cbsCustomerId", business.get("customerId"));
        body.add("bankCustomerId", business.get("customerId"));
        body.addProperty("cbsReferenceNo", reference);
        body.add("csbAccountId", call.header.get("requestId"));
        body.add("accountId", account.get("accountNo"));
        body.add("fullName", account.get("title"));
        body.add("mobileNo", business.get("mobileNo"));
        body.add("productOid", account.get("productOid"));
        body.add("productName", account.get("productName"));
        body.addProperty("initialDeposit", deposit);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Account " + account.get("accountNo").getAsString() + " opened for " + account.get("title").getAsString());
    }

    /** A partnership firm's account held by its partners (each with details, fingers and images); the receipt names them; the
     * account keeps the operating instruction sent, as the joint save does. */
    private static Call.Reply partnership(StubServer server, Call call) {
        JsonArray partners = call.body.getAsJsonArray("personPhotoIds");
        Call.Reply reply = open(server, call, partners, new String[]{"personDetailsFlag", "fpDataFlag", "imageDataFlag"});
        JsonObject receipt = reply.json.getAsJsonObject().getAsJsonObject("body").getAsJsonObject("customerReceipt");
        if (receipt != null) {
            JsonArray names = new JsonArray();
            for (JsonElement id : partners) {
                names.add(AccountOpeningPart.person(server, id.getAsJsonObject().get("photoId").getAsString())
                        .getAsJsonObject("personDetails").get("fullName"));
            }
            receipt.add("partnerNameList", names);
            Accounts.keepInstruction(Accounts.find(server, receipt.get("accountNumber").getAsString()), call.text("accountOperationInstruction"));
        }
        return reply;
    }

    private static JsonObject businesses(StubServer server) {
        return server.data("corporate").getAsJsonObject("businesses");
    }

    /** The business with this draft oid, or null. */
    private static JsonObject byDraftOid(StubServer server, String draftBusinessOid) {
        for (Map.Entry<String, JsonElement> b : businesses(server).entrySet()) {
            if (b.getValue().getAsJsonObject().get("draftBusinessOid").getAsString().equals(draftBusinessOid)) {
                return b.getValue().getAsJsonObject();
            }
        }
        return null;
    }
}
