// Stand-in for the bank's servers: the no-frills (basic) account. The person of the photo ID must have been saved
// step by step through account opening (AccountOpeningPart: details, fingers, images, customer); a draft person
// becomes a live one with a CBS customer id, and the account is opened through Accounts.open with the initial
// deposit as balance.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class NoFrillsPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/account/profile/v1/save-no-frills-account-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject person = AccountOpeningPart.person(server, call.text("photoId"));
                if (person == null || !person.has("customerType")) {
                    return call.fail("404", "No customer saved for photo id " + call.text("photoId"));
                }
                for (String flag : new String[]{"personDetailsFlag", "fpDataFlag", "imageDataFlag"}) {
                    if (!"yes".equals(person.get(flag).getAsString())) {
                        return call.fail("400", "The customer's " + flag.replace("DataFlag", "").replace("Flag", "") + " data is missing");
                    }
                }
                if (!person.has("personOid")) {
                    JsonObject ics = server.data("ics");
                    String draft = call.text("photoIdType") + "-" + call.text("photoId");
                    String oid = String.format("PR%07d", 500 + server.data("accountopening").getAsJsonObject("persons").size());
                    ics.getAsJsonObject("persons").add(oid, ics.getAsJsonObject("draftPersons").remove(draft));
                    person.addProperty("personOid", oid);
                    person.addProperty("personState", "live");
                    person.addProperty("fpDataState", "live");
                }
                if (!person.has("customerId")) {
                    person.addProperty("customerId", person.get("personOid").getAsString().replace("PR", "CB"));
                    person.addProperty("isBankCustomer", "yes");
                }
                double deposit;
                try {
                    deposit = Double.parseDouble(call.text("initialDeposit"));
                } catch (NumberFormatException e) {
                    return call.fail("400", "Invalid initial deposit " + call.text("initialDeposit"));
                }
                JsonArray holders = new JsonArray();
                holders.add(person.get("personOid"));
                JsonObject account = Accounts.open(server, call.text("accountTitle"), call.text("productOid"), deposit, holders);
                if (account == null) {
                    return call.fail("404", "Product " + call.text("productOid") + " not found");
                }
                String traceId = call.header.has("traceId") && !call.header.get("traceId").getAsString().isEmpty()
                        ? call.header.get("traceId").getAsString() : server.newTraceId();
                JsonObject receipt = new JsonObject();
                receipt.addProperty("traceId", traceId);
                receipt.addProperty("transactionId", "CBS76" + account.get("accountNo").getAsString().substring(8));
                receipt.addProperty("transactionDate", System.currentTimeMillis());
                receipt.addProperty("agentId", call.text("agentOid"));
                receipt.addProperty("userId", call.text("loginId"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.add("accountName", account.get("title"));
                receipt.add("accountNumber", account.get("accountNo"));
                receipt.add("productName", account.get("productName"));
                receipt.add("amount", account.get("balance"));
                receipt.add("cbsCustomerId", person.get("customerId"));
                receipt.add("mobileNo", account.get("mobileNo"));

                JsonObject entry = new JsonObject();
                entry.addProperty("agentOid", call.text("agentOid"));
                entry.addProperty("loginId", call.text("loginId"));
                entry.addProperty("type", "AccountOpening");
                entry.add("amount", account.get("balance"));
                entry.addProperty("traceId", traceId);
                entry.add("accountNo", account.get("accountNo"));
                entry.add("cbsRef", receipt.get("transactionId"));
                entry.add("receipt", receipt.deepCopy());
                server.journal(entry);

                JsonObject body = new JsonObject();
                body.add("bankAccountNo", account.get("accountNo"));
                body.add("cbsCustomerId", person.get("customerId"));
                body.add("cbsReferenceNo", receipt.get("transactionId"));
                body.add("fullName", person.getAsJsonObject("personDetails").get("fullName"));
                body.add("mobileNo", account.get("mobileNo"));
                body.add("productId", account.get("productOid"));
                body.add("productName", account.get("productName"));
                body.add("initialDeposit", account.get("balance"));
                body.add("customerReceipt", receipt);
                return call.ok(body, "No-frills account opened");
            }
        });
    }
}
