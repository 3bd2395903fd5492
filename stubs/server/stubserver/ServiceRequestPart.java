// Stand-in for the bank's servers: service requests on an existing account. A loan request names the customer's
// account (found among the shared accounts, Accounts), a LOAN product of the start data with one of its
// sub-categories, and the documents ticked from the sub-category's list (data/servicerequest.json); the saved
// request is kept on the account ("loanRequests") and answered with the receipt the finish screen shows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ServiceRequestPart implements Part {

    private static final String LOAN = "/abs/loan/profile/v1/";

    @Override
    public void register(final StubServer server) {

        server.on("/abs/account/profile/v1/get-context-by-bank-account", Accounts.view(server, true));

        server.on(LOAN + "get-required-doc", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray documents = documents(server, call.text("subProductCode"));
                if (documents == null) {
                    return call.fail("404", "No loan sub-category " + call.text("subProductCode"));
                }
                JsonObject body = new JsonObject();
                body.addProperty("document", documents.toString());
                return call.ok(body);
            }
        });

        server.on(LOAN + "save-loan-account-request", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return saveLoan(server, call);
            }
        });
    }

    private static JsonArray documents(StubServer server, String subProductCode) {
        JsonObject all = server.data("servicerequest").getAsJsonObject("requiredDocuments");
        return all.has(subProductCode) ? all.getAsJsonArray(subProductCode) : null;
    }

    /** The LOAN product with this id whose definition lists this sub-category, or null. */
    private static JsonObject loanProduct(StubServer server, String productOid, String subCategory) {
        for (JsonElement e : server.data("start").getAsJsonObject("appMetadata").getAsJsonArray("productList")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("productId").getAsString().equals(productOid) && p.get("productType").getAsString().equals("LOAN")) {
                JsonObject definition = JsonParser.parseString(p.get("productDefinition").getAsString()).getAsJsonObject();
                for (JsonElement s : definition.getAsJsonArray("subCategory")) {
                    if (s.getAsJsonObject().get("code").getAsString().equals(subCategory)) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private static Call.Reply saveLoan(StubServer server, Call call) {
        JsonObject account = Accounts.find(server, call.text("casaBankAccountNo"));
        if (account == null) {
            return call.fail("404", "Account " + call.text("casaBankAccountNo") + " not found");
        }
        if (account.has("status") && !account.get("status").getAsString().equals("Active")) {
            return call.fail("abs_211", "Account " + call.text("casaBankAccountNo") + " is " + account.get("status").getAsString());
        }
        JsonObject product = loanProduct(server, call.text("productOid"), call.text("productSubCategoryId"));
        if (product == null) {
            return call.fail("404", "No loan product " + call.text("productOid") + " with sub-category " + call.text("productSubCategoryId"));
        }
        double amount;
        try {
            amount = Double.parseDouble(call.text("loanAmount"));
        } catch (NumberFormatException e) {
            return call.fail("400", "Invalid loan amount " + call.text("loanAmount"));
        }
        JsonArray ticked = call.body.has("documents") && call.body.get("documents").isJsonArray() ? call.body.getAsJsonArray("documents") : new JsonArray();
        for (JsonElement d : documents(server, call.text("productSubCategoryId"))) {
            if (d.getAsJsonObject().get("mandatory").getAsString().equals("Yes") && !submitted(ticked, d.getAsJsonObject().get("name").getAsString())) {
                return call.fail("400", "Document missing: " + d.getAsJsonObject().get("name").getAsString());
            }
        }
        long now = System.currentTimeMillis();
        JsonObject request = new JsonObject();
        request.add("productOid", product.get("productId"));
        request.add("productSubCategoryId", call.body.get("productSubCategoryId"));
        request.addProperty("loanAmount", amount);
        request.add("documents", ticked);
        request.addProperty("requestDate", now);
        if (!account.has("loanRequests")) {
            account.add("loanRequests", new JsonArray());
        }
        account.getAsJsonArray("loanRequests").add(request);

        JsonObject receipt = new JsonObject();
        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentId", call.text("agentOid"));
        receipt.addProperty("traceId", call.traceId());
        receipt.add("accountName", account.get("title"));
        receipt.add("productName", product.get("productName"));
        receipt.addProperty("amount", amount);
        receipt.add("mobileNo", account.get("mobileNo"));
        receipt.addProperty("chargeAndVat", 0.0);
        receipt.addProperty("requestDate", now);
        receipt.add("casaAccountNo", account.get("accountNo"));
        JsonObject body = new JsonObject();
        body.add("fullName", account.get("title"));
        body.add("title", account.get("title"));
        body.add("mobileNo", account.get("mobileNo"));
        body.add("productOid", product.get("productId"));
        body.add("productName", product.get("productName"));
        body.add("accountId", account.get("accountNo"));
        body.addProperty("loanAmount", amount);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Loan request saved");
    }

    private static boolean submitted(JsonArray ticked, String name) {
        for (JsonElement t : ticked) {
            JsonObject d = t.getAsJsonObject();
            if (d.get("name").getAsString().equals(name) && d.has("isSubmitted") && d.get("isSubmitted").getAsString().equals("Yes")) {
                return true;
            }
        }
        return false;
    }
}
