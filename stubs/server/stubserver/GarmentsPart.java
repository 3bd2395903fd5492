// Stand-in for the bank's servers: garments-worker account registration. Employers open their workers' accounts in
// bulk (data/garments.json "accounts" by account number, each with its one holder); an outlet finds such an account
// by the worker's mobile number, photo ID or account number, checks the worker's NID, birth date and fingerprints
// with the national ID register (the EC: "ec", NID -> birth date), and registers the account with the worker's
// fingerprints (enrolled to the ICS stand-in, FpEnrolmentPart.enrol) and photos. A registered account is not
// registered twice. Minors' bulk-opened accounts ("minorAccounts", with the guardian and the minor) are registered
// the same way, the guardian first, then the minor. A registered account joins the shared accounts (Accounts) with a
// balance of 0, so the outlet's transactions find it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class GarmentsPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/account/enquiry/v1/get-account-list-by-mobile-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return accountList(call, accounts(server), call.text("mobileNo"), "mobile no. " + call.text("mobileNo"), "person", "mobileNo");
            }
        });

        server.on("/abs/account/enquiry/v1/get-account-list-by-photoid-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return accountList(call, accounts(server), call.text("photoIdNo"), call.text("photoIdType") + " " + call.text("photoIdNo"), "person", "photoIdNo");
            }
        });

        server.on("/abs/account/enquiry/v2/get-account-detail-by-bank-account-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return accountDetail(call, accounts(server));
            }
        });

        server.on("/ics/fingerprint/person/v1/verify-with-ec", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject request = JsonParser.parseString(call.text("verifyServiceRequest")).getAsJsonObject();
                String nid = request.has("nationalId") ? request.get("nationalId").getAsString() : "";
                JsonElement birthDate = server.data("garments").getAsJsonObject("ec").get(nid);
                if (birthDate == null || !birthDate.getAsString().equals(call.text("dateOfBirth"))) {
                    return call.fail("404", "NID " + nid + " with birth date " + call.text("dateOfBirth") + " not found in EC");
                }
                boolean fingers = false;
                if (request.has("fingerprints")) {
                    for (Map.Entry<String, JsonElement> f : request.getAsJsonObject("fingerprints").entrySet()) {
                        fingers |= f.getValue().isJsonArray() && f.getValue().getAsJsonArray().size() > 0;
                    }
                }
                if (!fingers) {
                    return call.fail("400", "No fingerprint to verify with EC");
                }
                return call.ok(new JsonObject(), "Verified by EC");
            }
        });

        server.on("/abs/account/profile/v1/save-fp-image-data", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String accountNo = numberOf(accounts(server), call.text("accountOid"));
                if (accountNo == null) {
                    return call.fail("404", "Account " + call.text("accountOid") + " not found");
                }
                JsonObject account = accounts(server).getAsJsonObject(accountNo);
                if (account.get("registered").getAsString().equals("yes")) {
                    return call.fail("400", "Account " + accountNo + " is already registered");
                }
                if (call.text("photoContent").isEmpty() || call.text("photoIdContentFront").isEmpty() || call.text("photoIdContentBack").isEmpty()) {
                    return call.fail("400", "Photo and both sides of the photo ID are required");
                }
                JsonObject person = account.getAsJsonObject("person");
                FpEnrolmentPart.enrol(server, person.get("personOid").getAsString(), person.get("personFullName").getAsString(),
                        JsonParser.parseString(call.text("fingerprint")).getAsJsonObject());
                account.addProperty("registered", "yes");
                account.addProperty("isEcVerified", call.text("isEcVerified"));
                account.addProperty("photoContent", call.text("photoContent"));
                account.addProperty("photoIdContentFront", call.text("photoIdContentFront"));
                account.addProperty("photoIdContentBack", call.text("photoIdContentBack"));
                join(server, accountNo, account, person.get("mobileNo"), person.get("personOid"));

                return call.ok(receipt(server, call, accountNo, account), "Account " + accountNo + " registered");
            }
        });

        server.on("/abs/minor-bulk-account/enquiry/v1/get-account-list-by-mobile-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return minorList(server, call, call.text("mobileNo"), "mobile no. " + call.text("mobileNo"));
            }
        });

        server.on("/abs/minor-bulk-account/enquiry/v1/get-account-list-by-photoid-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return minorList(server, call, call.text("photoIdNo"), call.text("photoIdType") + " " + call.text("photoIdNo"));
            }
        });

        server.on("/abs/minor-bulk-account/enquiry/v1/get-account-detail-by-bank-account-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return accountDetail(call, minorAccounts(server));
            }
        });

        server.on("/abs/minor-bulk-account/profile/v1/save-aoi-data", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String accountNo = numberOf(minorAccounts(server), call.text("accountOid"));
                if (accountNo == null) {
                    return call.fail("404", "Account " + call.text("accountOid") + " not found");
                }
                JsonObject account = minorAccounts(server).getAsJsonObject(accountNo);
                JsonObject guardian = account.getAsJsonObject("guardian");
                JsonObject minor = account.getAsJsonObject("minor");
                boolean isGuardian = guardian.get("guardianPersonId").getAsString().equals(call.text("personOid"));
                if (account.get("registered").getAsString().equals("yes")) {
                    return call.fail("400", "Account " + accountNo + " is already registered");
                }
                if (!isGuardian && !minor.get("minorPersonId").getAsString().equals(call.text("personOid"))) {
                    return call.fail("404", "Person " + call.text("personOid") + " is not a holder of account " + accountNo);
                }
                if (!isGuardian && !guardian.has("photoContent")) {
                    return call.fail("400", "The guardian of account " + accountNo + " is not registered yet");
                }
                if (call.text("photoContent").isEmpty() || call.text("photoIdContentFront").isEmpty()) {
                    return call.fail("400", "Photo and photo ID are required");
                }
                JsonObject person = isGuardian ? guardian : minor;
                FpEnrolmentPart.enrol(server, call.text("personOid"),
                        person.get(isGuardian ? "guardianPersonFullName" : "minorPersonFullName").getAsString(),
                        JsonParser.parseString(call.text("fingerprint")).getAsJsonObject());
                person.addProperty("isEcVerified", call.text("isEcVerified"));
                person.addProperty("photoContent", call.text("photoContent"));
                person.addProperty("photoIdContentFront", call.text("photoIdContentFront"));
                if (!isGuardian) {
                    account.addProperty("registered", "yes");
                    Accounts.keepInstructionByPerson(join(server, accountNo, account, guardian.get("guardianMobileNo"), guardian.get("guardianPersonId"), minor.get("minorPersonId")),
                            call.text("accountOperationInstruction"));
                }
                return call.ok(receipt(server, call, accountNo, account), isGuardian
                        ? "Guardian of account " + accountNo + " registered" : "Account " + accountNo + " registered");
            }
        });
    }

    /** The registered account joins the accounts the transactions share (Accounts) under its number, with these
     * holders (the persons just enrolled) and a balance of 0. */
    private static JsonObject join(StubServer server, String accountNo, JsonObject account, JsonElement mobileNo, JsonElement... holders) {
        JsonObject joined = new JsonObject();
        joined.addProperty("accountNo", accountNo);
        joined.add("title", account.get("accountTitle"));
        joined.add("productOid", account.get("productOid"));
        joined.add("productName", account.get("productName"));
        joined.add("branchName", account.get("accountBranchName"));
        joined.addProperty("balance", 0.0);
        joined.addProperty("isEnrolled", "yes");
        joined.add("mobileNo", mobileNo);
        joined.addProperty("operatingInstruction", holders.length > 1 ? "JOINT" : "SINGLE");
        joined.add("holders", new JsonArray());
        for (JsonElement holder : holders) {
            joined.getAsJsonArray("holders").add(holder);
        }
        server.data("accounts").getAsJsonArray("accounts").add(joined);
        return joined;
    }

    private static JsonObject accounts(StubServer server) {
        return server.data("garments").getAsJsonObject("accounts");
    }

    /** The accounts of these where a holder's field (holder, key, holder, key...) has this value (accountList: number,
     * title, product), or 404. */
    private static Call.Reply accountList(Call call, JsonObject accounts, String value, String what, String... fields) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> a : accounts.entrySet()) {
            JsonObject account = a.getValue().getAsJsonObject();
            boolean match = false;
            for (int i = 0; i < fields.length; i += 2) {
                match |= account.getAsJsonObject(fields[i]).get(fields[i + 1]).getAsString().equals(value);
            }
            if (match) {
                JsonObject item = new JsonObject();
                item.addProperty("bankAccountNo", a.getKey());
                item.add("accountTitle", account.get("accountTitle"));
                item.add("productName", account.get("productName"));
                list.add(item);
            }
        }
        if (list.size() == 0) {
            return call.fail("404", "No account found for " + what);
        }
        JsonObject body = new JsonObject();
        body.add("accountList", list);
        return call.ok(body, list.size() + " account(s) found");
    }

    /** The not yet registered account with the request's number as the detail enquiry answers it: a worker's account
     * with its holder (personList), a minor's with its guardian and minor (guardianPersonList, minorPersonList). */
    private static Call.Reply accountDetail(Call call, JsonObject accounts) {
        JsonElement a = accounts.get(call.text("bankAccountNo"));
        if (a == null) {
            return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
        }
        JsonObject account = a.getAsJsonObject();
        if (account.get("registered").getAsString().equals("yes")) {
            return call.fail("400", "Account " + call.text("bankAccountNo") + " is already registered");
        }
        JsonObject response = new JsonObject();
        response.addProperty("bankAccountNo", call.text("bankAccountNo"));
        for (String key : new String[]{"accountOid", "customerOid", "accountTitle", "productOid", "productName", "accountBranchName"}) {
            response.add(key, account.get(key));
        }
        boolean minor = account.has("minor");
        response.add("mobileNo", minor ? account.getAsJsonObject("guardian").get("guardianMobileNo") : account.getAsJsonObject("person").get("mobileNo"));
        for (String holder : minor ? new String[]{"guardian", "minor"} : new String[]{"person"}) {
            JsonArray list = new JsonArray();
            list.add(account.getAsJsonObject(holder).deepCopy());
            response.add(minor ? holder + "PersonList" : "personList", list);
        }
        JsonObject body = new JsonObject();
        body.add("accountResponse", response);
        return call.ok(body, "Account found");
    }

    /** The number of the account of these with this oid, or null. */
    private static String numberOf(JsonObject accounts, String accountOid) {
        for (Map.Entry<String, JsonElement> a : accounts.entrySet()) {
            if (a.getValue().getAsJsonObject().get("accountOid").getAsString().equals(accountOid)) {
                return a.getKey();
            }
        }
        return null;
    }

    /** The registration's answer: the receipt the finish screen shows and prints. */
    private static JsonObject receipt(StubServer server, Call call, String accountNo, JsonObject account) {
        String traceId = call.traceId();
        JsonObject receipt = new JsonObject();
        receipt.addProperty("userId", call.text("userId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("bankAccountNo", accountNo);
        receipt.add("accountName", account.get("accountTitle"));
        receipt.add("productName", account.get("productName"));
        receipt.addProperty("isEcVerified", call.text("isEcVerified"));
        receipt.addProperty("transactionDate", System.currentTimeMillis());
        receipt.addProperty("transactionId", traceId);
        JsonObject body = new JsonObject();
        body.addProperty("data", true);
        body.add("customerReceipt", receipt);
        return body;
    }

    private static JsonObject minorAccounts(StubServer server) {
        return server.data("garments").getAsJsonObject("minorAccounts");
    }

    /** The minor accounts whose guardian's mobile no. or the guardian's or minor's photo ID is this value, or 404. */
    private static Call.Reply minorList(StubServer server, Call call, String value, String what) {
        return accountList(call, minorAccounts(server), value, what, "guardian", "guardianMobileNo", "guardian", "guardianPhotoIdNo", "minor", "minorPhotoIdNo");
    }
}
