// Stand-in for the bank's servers: joint account opening. The persons who hold an account (to add them as holders
// of a new one: Accounts holders -> AccountOpeningPart persons), and the save of the joint CASA account: its
// holders are the persons of the photo IDs sent, the account is opened through Accounts.open with the initial
// deposit, and each holder gets a CBS customer id (a new signatory becomes a live person first, as in
// AccountOpeningPart's CASA save); the receipt names the holders and is journaled as the account opening
// (InitialDeposit, as the receipt reprint knows it). Photo-ID and QR card searches are served by
// AccountOpeningPart and DepositPart. The account keeps the operating instruction sent (type, signatures required,
// each holder mandatory or not), which the account view (Accounts.account) answers and its fingerprint match follows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class JointAccountPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/account/enquiry/v1/get-person-list-by-bank-account-number", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                JsonArray personList = new JsonArray();
                for (JsonElement holder : account.getAsJsonArray("holders")) {
                    JsonObject person = AccountOpeningPart.personByOid(server, holder.getAsString());
                    if (person != null) {
                        JsonObject details = person.getAsJsonObject("personDetails");
                        JsonObject info = new JsonObject();
                        info.add("personOid", person.get("personOid"));
                        info.add("personFullName", details.get("fullName"));
                        info.add("mobileNo", details.get("mobileNo"));
                        info.add("photoIdNo", details.get("photoIdNo"));
                        info.add("photoIdType", details.get("photoIdType"));
                        info.add("photoIdIssuanceDate", details.get("photoIdIssuanceDate"));
                        info.add("photoContent", person.getAsJsonObject("imageData").get("photoContent"));
                        personList.add(info);
                    }
                }
                if (personList.size() == 0) {
                    return call.fail("404", "No person found for account " + call.text("bankAccountNo"));
                }
                JsonObject body = new JsonObject();
                body.add("personList", personList);
                return call.ok(body);
            }
        });

        server.on("/abs/account/profile/v2/save-joint-casa-account-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray holders = new JsonArray();
                JsonArray customers = new JsonArray();
                StringBuilder customerIds = new StringBuilder();
                for (JsonElement id : call.body.getAsJsonArray("customerPhotoIdList")) {
                    String photoId = id.getAsJsonObject().get("photoId").getAsString();
                    JsonObject person = AccountOpeningPart.person(server, photoId);
                    if (person == null) {
                        return call.fail("404", "No person with photo ID " + photoId);
                    }
                    if (!person.has("personOid")) {
                        // a new signatory (saved step by step as a draft) becomes a live person with its fingers
                        AccountOpeningPart.makeLive(server, person, id.getAsJsonObject().get("photoIdType").getAsString() + "-" + photoId);
                        person.addProperty("fpDataState", "live");
                    }
                    AccountOpeningPart.customerId(person);
                    JsonObject details = person.getAsJsonObject("personDetails");
                    JsonObject customer = new JsonObject();
                    customer.add("title", details.get("title"));
                    customer.add("fullName", details.get("fullName"));
                    customer.add("mobileNo", details.get("mobileNo"));
                    customer.add("customerId", person.get("customerId"));
                    customers.add(customer);
                    holders.add(person.get("personOid"));
                    id.getAsJsonObject().add("personName", details.get("fullName"));
                    customerIds.append(customerIds.length() == 0 ? "" : ", ").append(person.get("customerId").getAsString());
                }
                double deposit = Double.parseDouble(call.text("initialDeposit"));
                JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), deposit, holders);
                if (account == null) {
                    return call.fail("400", "Product " + call.text("productOid") + " cannot be opened");
                }
                Accounts.keepInstruction(account, call.text("accountOperationInstruction"));
                String reference = "CBSREF" + account.get("accountNo").getAsString().substring(7);

                JsonObject receipt = AccountOpeningPart.receipt(call, call.traceId(), reference, account,
                        new JsonPrimitive(customerIds.toString()));
                receipt.add("customerPhotoIdList", call.body.get("customerPhotoIdList"));
                AgentPart.journal(call, "InitialDeposit", deposit, account.get("accountNo").getAsString(), account.get("mobileNo").getAsString(), reference, receipt);

                JsonObject body = new JsonObject();
                body.addProperty("initialDeposit", deposit);
                body.add("productName", account.get("productName"));
                body.add("productOid", account.get("productOid"));
                body.add("bankAccountNo", account.get("accountNo"));
                body.addProperty("cbsReferenceNo", reference);
                body.add("csbAccountId", call.header.get("requestId"));
                body.add("customers", customers);
                body.add("customerReceipt", receipt);
                return call.ok(body, "Joint account " + account.get("accountNo").getAsString() + " opened");
            }
        });
    }
}
