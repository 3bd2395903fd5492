// Stand-in for the bank's servers: the account services part. Account activation looks an account of the shared
// accounts (Accounts, data/accounts.json) up with its holders and operating instruction (as the withdrawal part
// shows them) and activates a dormant one ("status": "Dormant") once its holders' fingerprints match; the answer
// carries the receipt printed on the agent's printer. Activations and enrolments are journaled (AgentPart.journal)
// under the reprint's types ActiveAccount and Enrollment.
// Account enrollment finds a personal account not yet enrolled ("isEnrolled": "no") with its holder (data/ics.json),
// the holder's customer ID and gender (data/accountopening.json) and photo ID (photoIdType/No/IssuanceDate on the account), lists
// the agents' outlets of a branch (data/start.json) and enrolls the account to the outlet chosen, with the mobile number
// given; a holder without a customer ID becomes a bank customer ("CB" + the person number's digits).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AccountServicesPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/abs/account/enquiry/v1/get-account-detail-by-bank-account-no", Accounts.view(server));

        server.on("/abs/account/profile/v1/active-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                if (!account.has("status") || !account.get("status").getAsString().equals("Dormant")) {
                    return call.fail("400", "Account " + call.text("bankAccountNo") + " is already active");
                }
                if (!Accounts.fingerprintsMatch(server, account, call.text("accountOperationInstruction"))) {
                    return call.fail("500-bio", "Fingerprint did not match");
                }
                account.addProperty("status", "Active");
                String traceId = call.traceId();
                JsonObject receipt = WithdrawalPart.receipt(call, account, traceId, "", 0, 0);
                receipt.add("mobileNo", account.get("mobileNo"));
                receipt.add("servicePointOid", call.agent().get("servicePointOid"));
                receipt.add("printerDeviceAddress", call.agent().get("printerDeviceIdentifierId"));
                receipt.add("printerDevicemodelId", call.agent().get("printerDeviceModelOid"));
                AgentPart.journal(call, "ActiveAccount", 0, account.get("accountNo").getAsString(), account.get("mobileNo").getAsString(), "", receipt);
                JsonObject body = new JsonObject();
                body.add("csbRequestId", call.header.get("requestId"));
                body.addProperty("traceId", traceId);
                body.add("customerReceipt", receipt);
                return call.ok(body, "Account activated");
            }
        });

        server.on("/abs/account/enrollment/v1/get-enrollment-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                Call.Reply refused = refuseEnrollment(call, account, call.text("bankAccountNo"));
                if (refused != null) {
                    return refused;
                }
                JsonObject details = new JsonObject();
                details.add("bankAccountNo", account.get("accountNo"));
                details.add("accountTitle", account.get("title"));
                details.add("productName", account.get("productName"));
                details.add("productOid", account.get("productName"));
                details.add("accountBranchName", account.get("branchName"));
                details.addProperty("customerType", "PERSONAL CUSTOMER");
                JsonArray customers = new JsonArray();
                for (JsonElement holder : account.getAsJsonArray("holders")) {
                    JsonObject customer = new JsonObject();
                    customer.add("personFullName", server.data("ics").getAsJsonObject("persons").getAsJsonObject(holder.getAsString()).get("name"));
                    customer.add("mobileNo", account.get("mobileNo"));
                    JsonObject person = AccountOpeningPart.personByOid(server, holder.getAsString());
                    customer.add("bankCustomerId", person.get("customerId"));
                    customer.add("gender", person.getAsJsonObject("personDetails").get("gender"));
                    JsonArray photoIds = new JsonArray();
                    if (account.has("photoIdNo")) {
                        JsonObject photoId = new JsonObject();
                        photoId.addProperty("slNo", 1);
                        photoId.add("photoIdType", account.get("photoIdType"));
                        photoId.add("photoIdNo", account.get("photoIdNo"));
                        photoId.add("photoIdIssuanceDate", account.get("photoIdIssuanceDate"));
                        photoIds.add(photoId);
                    }
                    customer.add("photoIds", photoIds);
                    customers.add(customer);
                }
                JsonObject body = new JsonObject();
                body.add("accountDetails", details);
                body.add("customersDetails", customers);
                return call.ok(body);
            }
        });

        server.on("/ampere/agent-network/dropdown/v1/get-service-point-list", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray data = new JsonArray();
                for (JsonElement a : server.data("start").getAsJsonArray("agents")) {
                    JsonObject agent = a.getAsJsonObject();
                    if (agent.get("branchOid").getAsString().equals(call.text("branchOid"))) {
                        JsonObject point = new JsonObject();
                        point.add("oid", agent.get("servicePointOid"));
                        point.add("servicePointId", agent.get("servicePointOid"));
                        point.add("servicePointName", agent.get("servicePointName"));
                        point.add("branchOid", agent.get("branchOid"));
                        point.add("agentOid", agent.get("agentOid"));
                        if (!data.contains(point)) {
                            data.add(point);
                        }
                    }
                }
                JsonObject body = new JsonObject();
                body.add("data", data);
                return call.ok(body);
            }
        });

        server.on("/abs/account/enrollment/v1/single-account-enroll", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject details = JsonParser.parseString(call.text("accountDetails")).getAsJsonObject();
                String accountNo = details.get("bankAccountNo").getAsString();
                JsonObject account = Accounts.find(server, accountNo);
                Call.Reply refused = refuseEnrollment(call, account, accountNo);
                if (refused != null) {
                    return refused;
                }
                JsonObject customer = JsonParser.parseString(call.text("customerDetails")).getAsJsonObject();
                account.addProperty("isEnrolled", "yes");
                account.add("mobileNo", customer.get("mobileNo"));
                account.addProperty("servicePointOid", call.text("newServicePointOid"));
                String traceId = call.traceId();
                JsonElement customerId = AccountOpeningPart.customerId(
                        AccountOpeningPart.personByOid(server, account.getAsJsonArray("holders").get(0).getAsString()));
                JsonObject receipt = new JsonObject();
                receipt.addProperty("traceId", traceId);
                receipt.addProperty("agentId", call.text("newAgentOid"));
                receipt.add("accountName", account.get("title"));
                receipt.add("accountNumber", account.get("accountNo"));
                receipt.add("productName", account.get("productName"));
                receipt.add("mobileNo", account.get("mobileNo"));
                receipt.addProperty("userId", call.text("loginId"));
                receipt.addProperty("userName", call.text("userName"));
                receipt.addProperty("enrollmentDate", System.currentTimeMillis());
                receipt.add("csbCustomerId", customerId);
                AgentPart.journal(call, "Enrollment", 0, accountNo, account.get("mobileNo").getAsString(), "", receipt);
                JsonObject body = new JsonObject();
                body.add("bankAccountNo", account.get("accountNo"));
                body.add("fullName", account.get("title"));
                body.add("mobileNo", account.get("mobileNo"));
                body.add("productName", account.get("productName"));
                body.add("csbCustomerId", customerId);
                body.add("customerReceipt", receipt);
                return call.ok(body, "Account enrolled");
            }
        });
    }

    private static Call.Reply refuseEnrollment(Call call, JsonObject account, String accountNo) {
        if (account == null) {
            return call.fail("404", "Account " + accountNo + " not found");
        }
        if (account.get("isEnrolled").getAsString().equals("yes")) {
            return call.fail("400", "Account " + accountNo + " is already enrolled");
        }
        return null;
    }
}
