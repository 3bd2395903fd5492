// Stand-in for the bank's servers: corporate collections (Corporate Deposit, the Corporate Services screens) and the
// PRAN-RFL dealer cash deposit. Services, companies, ACI Godrej dealers and the collection charge are in
// data/corporateservices.json; the companies' collection accounts are accounts of data/accounts.json. A deposit raises
// the company account's balance, writes a statement line and a journal entry; an unknown service, account or dealer,
// or a PRAN-RFL deposit to an account that is not a PRAN-RFL collection account, gets an error.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CorporateServicesPart implements Part {

    private static final String BASE = "/abs/transaction/corporate-deposit/v1/";
    private static final String PRAN_RFL = "0013";

    /** Request fields the context and the receipt give back as they came. */
    private static final String[] ECHOED = {"companyName", "serviceName", "companyBankAccountNo", "dealerId", "eiinNo",
            "transactionalId", "accountCode", "numberOfStudents", "iuDepositExpirationDate", "mobileNo", "remarks",
            "debitReference", "creditReference", "centerCode"};

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("corporateservices");

        server.on(BASE + "get-corporate-service-list", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject body = new JsonObject();
                body.add("data", data.getAsJsonArray("services").deepCopy());
                return call.ok(body);
            }
        });

        server.on(BASE + "get-corporate-account-list", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("companies")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("serviceCode").getAsString().equals(call.text("serviceCode"))) {
                        JsonObject company = c.deepCopy();
                        company.remove("serviceCode");
                        company.add("serviceName", service(data, call.text("serviceCode")).get("serviceName"));
                        company.add("branchName", Accounts.find(server, c.get("bankAccountNo").getAsString()).get("branchName"));
                        list.add(company);
                    }
                }
                if (list.size() == 0) {
                    return call.fail("404", "No company for service " + call.text("serviceCode"));
                }
                JsonObject body = new JsonObject();
                body.add("data", list);
                return call.ok(body);
            }
        });

        server.on(BASE + "get-godrej-customer-details", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                for (JsonElement e : data.getAsJsonArray("godrejDealers")) {
                    if (e.getAsJsonObject().get("dealerId").getAsString().equalsIgnoreCase(call.text("dealerId"))) {
                        return call.ok(e.getAsJsonObject().deepCopy());
                    }
                }
                return call.fail("404", "Dealer " + call.text("dealerId") + " not found");
            }
        });

        server.on(BASE + "get-corporate-deposit-context", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("companyBankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("companyBankAccountNo") + " not found");
                }
                double amount = Double.parseDouble(call.text("depositAmount"));
                double charge = data.get("charge").getAsDouble();
                double vat = vat(data, charge);
                JsonObject body = echo(call);
                if (call.text("serviceName").isEmpty()) { // the Corporate Services menu sends none: the account's service
                    for (JsonElement e : data.getAsJsonArray("companies")) {
                        if (e.getAsJsonObject().get("bankAccountNo").getAsString().equals(call.text("companyBankAccountNo"))) {
                            body.add("serviceName", service(data, e.getAsJsonObject().get("serviceCode").getAsString()).get("serviceName"));
                        }
                    }
                }
                body.add("companyAccountNo", account.get("accountNo"));
                body.add("accountTitle", account.get("title"));
                body.add("productName", account.get("productName"));
                body.add("balance", account.get("balance"));
                body.addProperty("depositAmount", amount);
                body.addProperty("chargeAmount", charge);
                body.addProperty("vatAmount", vat);
                body.addProperty("chargeAndVatAmount", charge + vat);
                body.addProperty("depositChargeAndVatAmount", Math.round((amount + charge + vat) * 100) / 100.0);
                return call.ok(body);
            }
        });

        for (final String service : new String[]{"deposit-to-corporate-account", "deposit-to-aci-godrej-corporate-account",
                "deposit-to-educational-corporate-account"}) {
            server.on(BASE + service, new Handler() {
                @Override
                public Call.Reply handle(Call call) {
                    JsonObject account = Accounts.find(server, call.text("companyBankAccountNo"));
                    if (account == null) {
                        return call.fail("404", "Account " + call.text("companyBankAccountNo") + " not found");
                    }
                    double charge = data.get("charge").getAsDouble();
                    return deposit(server, call, account, echo(call), charge + vat(data, charge), 0,
                            "Collection " + call.text("serviceName") + " " + call.text("mobileNo"));
                }
            });
        }

        server.on("/abs/transaction/cash-deposit/v1/deposit-to-pran-rfl-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject account = Accounts.find(server, call.text("bankAccountNo"));
                if (account == null) {
                    return call.fail("404", "Account " + call.text("bankAccountNo") + " not found");
                }
                if (!collects(data, PRAN_RFL, call.text("bankAccountNo"))) {
                    return call.fail("400", "Account " + call.text("bankAccountNo") + " is not a PRAN-RFL collection account");
                }
                JsonObject receipt = new JsonObject();
                receipt.addProperty("pranRflCode", call.text("pranRflCode"));
                receipt.addProperty("pranRflReceiptNo", call.text("pranRflReceiptNo"));
                JsonObject rule = server.data("deposit");
                double amount = Double.parseDouble(call.text("depositAmount"));
                double charge = amount > rule.get("freeUpTo").getAsDouble() ? rule.get("charge").getAsDouble() : 0;
                double chargeAndVat = charge + Math.round(charge * rule.get("vatRate").getAsDouble() * 100) / 100.0;
                return deposit(server, call, account, receipt, chargeAndVat, chargeAndVat,
                        "PRAN-RFL dealer " + call.text("pranRflCode") + " receipt " + call.text("pranRflReceiptNo"));
            }
        });
    }

    /** Credits the deposit less the part of the charge taken from it (the rest the depositor pays on top), journals it
     * as the cash deposit it is (SelfDeposit) and answers the receipt. */
    private Call.Reply deposit(StubServer server, Call call, JsonObject account, JsonObject receipt, double chargeAndVat,
                               double chargeTaken, String narration) {
        double amount = Double.parseDouble(call.text("depositAmount"));
        double credited = amount - chargeTaken;
        String transactionId = String.format("CBS44%05d", ++transactions);
        String traceId = call.traceId();
        Accounts.post(account, credited, narration + " " + transactionId);

        receipt.addProperty("userId", call.text("loginId"));
        receipt.addProperty("userName", call.text("userName"));
        receipt.addProperty("agentOid", call.text("agentOid"));
        receipt.addProperty("transactionDate", String.valueOf(System.currentTimeMillis()));
        receipt.addProperty("transactionId", transactionId);
        receipt.addProperty("traceId", traceId);
        receipt.addProperty("amount", credited); // as the finish screen's deposit amount
        receipt.addProperty("depositAmount", amount);
        receipt.addProperty("chargeAndVat", chargeAndVat);
        receipt.addProperty("depositChargeAndVatAmount", Math.round((amount + chargeAndVat) * 100) / 100.0);
        receipt.addProperty("accountName", account.get("title").getAsString());
        receipt.addProperty("accountNumber", account.get("accountNo").getAsString());
        receipt.addProperty("productName", account.get("productName").getAsString());

        AgentPart.journal(call, "SelfDeposit", amount, account.get("accountNo").getAsString(),
                receipt.has("mobileNo") ? receipt.get("mobileNo").getAsString() : account.get("mobileNo").getAsString(), transactionId, receipt);

        JsonObject body = new JsonObject();
        body.add("csbRequestId", call.header.get("requestId"));
        body.add("csbrequestId", call.header.get("requestId"));
        body.addProperty("transactionId", transactionId);
        body.addProperty("traceId", traceId);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Deposit successful");
    }

    private static JsonObject echo(Call call) {
        JsonObject o = new JsonObject();
        for (String key : ECHOED) {
            if (call.body.has(key)) {
                o.add(key, call.body.get(key));
            }
        }
        return o;
    }

    private static JsonObject service(JsonObject data, String serviceCode) {
        for (JsonElement e : data.getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("serviceCode").getAsString().equals(serviceCode)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** Whether this account collects for the service. */
    private static boolean collects(JsonObject data, String serviceCode, String accountNo) {
        for (JsonElement e : data.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("serviceCode").getAsString().equals(serviceCode) && c.get("bankAccountNo").getAsString().equals(accountNo)) {
                return true;
            }
        }
        return false;
    }

    private static double vat(JsonObject data, double charge) {
        return Math.round(charge * data.get("vatRate").getAsDouble() * 100) / 100.0;
    }
}
