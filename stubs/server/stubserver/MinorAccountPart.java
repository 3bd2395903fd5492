// Stand-in for the bank's servers: minor and school-banking account opening. The save of either account: the
// guardian and the minor are the persons of the photo IDs sent (AccountOpeningPart persons, saved before by their
// own calls; a new one becomes live here, as the personal CASA save does), the guardian must be a bank customer,
// the minor gets a CBS customer id, and the account is opened through Accounts.open with both as holders and the
// initial deposit as balance. Person searches and saves are served by AccountOpeningPart.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MinorAccountPart implements Part {

    @Override
    public void register(final StubServer server) {
        Handler save = new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject guardian = null;
                JsonObject minor = null;
                for (JsonElement id : call.body.getAsJsonArray("customerPhotoIdList")) {
                    String photoId = id.getAsJsonObject().get("photoId").getAsString();
                    JsonObject person = AccountOpeningPart.person(server, photoId);
                    if (person == null || !"yes".equals(person.get("personDetailsFlag").getAsString())) {
                        return call.fail("404", "No person details saved for photo ID " + photoId);
                    }
                    if (!person.has("personOid")) {
                        // a new person (saved step by step as a draft) becomes a live person with its fingers
                        AccountOpeningPart.makeLive(server, person, id.getAsJsonObject().get("photoIdType").getAsString() + "-" + photoId);
                        person.addProperty("fpDataState", "live");
                    }
                    if ("Guardian".equals(id.getAsJsonObject().get("type").getAsString())) {
                        guardian = person;
                    } else {
                        minor = person;
                    }
                }
                if (guardian == null || minor == null) {
                    return call.fail("400", "A minor account needs a guardian and a minor");
                }
                if (!guardian.has("customerId") && !guardian.has("customerType")) {
                    return call.fail("400", "The guardian is not a bank customer");
                }
                AccountOpeningPart.customerId(guardian);
                AccountOpeningPart.customerId(minor);
                JsonArray holders = new JsonArray();
                holders.add(guardian.get("personOid"));
                holders.add(minor.get("personOid"));
                double deposit = Double.parseDouble(call.text("initialDeposit"));
                JsonObject account = Accounts.open(server, call, call.text("accountTitle"), call.text("productOid"), deposit, holders);
                if (account == null) {
                    return call.fail("400", "Product " + call.text("productOid") + " cannot be opened");
                }
                account.addProperty("minorGuardianRelation", call.text("minorGuardianRelation"));
                Accounts.keepInstruction(account, call.text("accountOperationInstruction")); // the guardian alone operates
                String traceId = call.traceId();
                String reference = "CBSREF" + account.get("accountNo").getAsString().substring(7);

                JsonObject receipt = new JsonObject();
                receipt.addProperty("traceId", traceId);
                receipt.addProperty("transactionId", reference);
                receipt.addProperty("agentId", call.text("agentOid"));
                receipt.addProperty("userId", call.text("loginId"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.addProperty("transactionDate", System.currentTimeMillis());
                receipt.addProperty("accountName", call.text("accountTitle"));
                receipt.add("accountNumber", account.get("accountNo"));
                receipt.add("productName", account.get("productName"));
                receipt.addProperty("amount", deposit);
                receipt.add("cbsCustomerId", minor.get("customerId"));
                receipt.addProperty("mobileNo", call.text("mobileNo"));

                JsonObject entry = new JsonObject();
                entry.addProperty("agentOid", call.text("agentOid"));
                entry.addProperty("loginId", call.text("loginId"));
                entry.addProperty("type", "InitialDeposit");
                entry.addProperty("amount", deposit);
                entry.addProperty("traceId", traceId);
                entry.add("accountNo", account.get("accountNo"));
                entry.addProperty("cbsRef", reference);
                entry.add("receipt", receipt.deepCopy());
                server.journal(entry);

                JsonObject body = new JsonObject();
                body.addProperty("initialDeposit", deposit);
                body.add("productName", account.get("productName"));
                body.add("productId", account.get("productOid"));
                body.add("bankAccountNo", account.get("accountNo"));
                body.add("cbsCustomerId", minor.get("customerId"));
                body.addProperty("cbsReferenceNo", reference);
                body.add("fullName", minor.getAsJsonObject("personDetails").get("fullName"));
                body.addProperty("mobileNo", call.text("mobileNo"));
                body.add("customerReceipt", receipt);
                return call.ok(body, "Account " + account.get("accountNo").getAsString() + " opened");
            }
        };
        server.on("/abs/account/profile/v1/save-minor-account-detail", save);
        server.on("/abs/account/profile/v1/save-school-account-detail", save);
    }
}
