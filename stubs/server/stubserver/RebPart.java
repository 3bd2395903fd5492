// Stand-in for the bank's servers: the REB part (rural electrification bills at the counter, paid in cash or from a
// bank account, and online bills by SMS account number). Data: data/reb.json. Paying marks the bill paid and, from
// an account, lowers its balance. The zone list path is shared with NESCO: zones of other companies come from
// data/bills.json ("nesco").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Map;

public final class RebPart implements Part {
    private int transactions;

    @Override
    public void register(final StubServer server) {
        final JsonObject reb = server.data("reb");
        final JsonObject charge = reb.getAsJsonObject("charge");

        server.on("/envico/metadata/dropdown/v1/get-utility-company-list", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray list = new JsonArray();
                for (JsonElement c : reb.getAsJsonArray("companies")) {
                    JsonObject company = new JsonObject();
                    company.add("companyOid", c.getAsJsonObject().get("companyOid"));
                    company.add("companyName", c.getAsJsonObject().get("companyName"));
                    list.add(company);
                }
                JsonObject body = new JsonObject();
                body.add("data", list);
                return call.ok(body);
            }
        });

        server.on("/envico/metadata/dropdown/v1/get-zone-list-by-utility-company", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject company = find(reb.getAsJsonArray("companies"), "companyOid", call.text("companyOid"));
                if (company == null) {
                    company = find(server.data("bills").getAsJsonObject("nesco").getAsJsonArray("companies"), "companyOid", call.text("companyOid"));
                }
                if (company == null) {
                    return call.fail("404", "No zones for company " + call.text("companyOid"));
                }
                JsonObject body = new JsonObject();
                body.add("data", company.get("zones").deepCopy());
                return call.ok(body);
            }
        });

        server.on("/collector/bill-collection/electricity-reb/v1/get-account-detail-by-bank-account-no", new Handler() {
            @Override
            public Call.Reply handle(Call call) throws Exception {
                JsonObject account = find(reb.getAsJsonArray("accounts"), "bankAccountNo", call.text("bankAccountNo"));
                if (account == null && Accounts.find(server, call.text("bankAccountNo")) != null) {
                    return Accounts.view(server).handle(call); // an account of the bank's shared accounts
                }
                if (account == null) {
                    return call.fail("404", "No account " + call.text("bankAccountNo"));
                }
                JsonArray persons = new JsonArray();
                JsonArray signatories = new JsonArray();
                for (JsonElement h : account.getAsJsonArray("holders")) {
                    JsonObject holder = h.getAsJsonObject();
                    JsonObject person = new JsonObject();
                    person.add("personOid", holder.get("personOid"));
                    person.add("personFullName", holder.get("name"));
                    person.add("mobileNo", holder.get("mobileNo"));
                    person.add("photoContent", holder.get("photoContent"));
                    persons.add(person);
                    JsonObject fingerprint = new JsonObject();
                    StringBuilder fingers = new StringBuilder();
                    for (Map.Entry<String, JsonElement> finger : server.data("ics").getAsJsonObject("persons")
                            .getAsJsonObject(holder.get("personOid").getAsString()).entrySet()) {
                        if (finger.getValue().isJsonObject()) {
                            fingers.append(fingers.length() == 0 ? "" : ",").append(finger.getKey());
                        }
                    }
                    fingerprint.addProperty("enrolledFpList", fingers.toString());
                    fingerprint.addProperty("clientSideSdk", "ISO");
                    fingerprint.addProperty("serverSideSdk", "ISO");
                    JsonObject signatory = new JsonObject();
                    signatory.addProperty("isExistingCustomer", "Y");
                    signatory.addProperty("idType", "personOid");
                    signatory.add("idNo", holder.get("personOid"));
                    signatory.addProperty("isSignatureMandatory", "Y");
                    signatory.add("name", holder.get("name"));
                    signatory.add("fingerprint", fingerprint);
                    signatories.add(signatory);
                }
                JsonObject group = new JsonObject();
                group.addProperty("groupName", "A");
                group.addProperty("isGroupMandatory", "Y");
                group.addProperty("minSignaturesRequired", signatories.size());
                group.add("signatories", signatories);
                JsonArray groups = new JsonArray();
                groups.add(group);
                JsonObject aoi = new JsonObject();
                aoi.add("csbAccountNo", account.get("bankAccountNo"));
                aoi.addProperty("operationInstructionType", signatories.size() > 1 ? "Joint" : "Single");
                aoi.addProperty("minGroupsRequired", 1);
                aoi.add("fpMatchingMode", account.get("fpMatchingMode"));
                aoi.add("groups", groups);
                JsonObject response = new JsonObject();
                response.add("bankAccountNo", account.get("bankAccountNo"));
                response.add("accountTitle", account.get("accountTitle"));
                response.add("accountBranchName", account.get("branchName"));
                response.add("accountOperationInstruction", aoi);
                response.add("personList", persons);
                JsonObject body = new JsonObject();
                body.add("accountResponse", response);
                return call.ok(body);
            }
        });

        server.on("/collector/bill-collection/electricity-reb/v1/validate-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String refusal = refusal(reb, call);
                if (refusal != null) {
                    return call.fail("400", refusal);
                }
                JsonObject body = charge.deepCopy();
                body.addProperty("isRequiredRevenueStamp", "No");
                return call.ok(body, "Bill is valid");
            }
        });

        server.on("/collector/bill-collection/electricity-reb/v1/pay-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String refusal = refusal(reb, call);
                if (refusal != null) {
                    return call.fail("400", refusal);
                }
                JsonObject bill = bill(reb, call);
                bill.addProperty("paid", true);
                double fees = charge.get("chargeAmount").getAsDouble() + charge.get("vatAmount").getAsDouble();
                double total = bill.get("totalBillAmount").getAsDouble();
                JsonObject account = find(reb.getAsJsonArray("accounts"), "bankAccountNo", call.text("customerBankAccountNo"));
                JsonObject shared = account == null ? Accounts.find(server, call.text("customerBankAccountNo")) : null;
                if (account != null) {
                    account.addProperty("balance", account.get("balance").getAsDouble() - total - fees);
                } else if (shared != null) {
                    Accounts.post(shared, -(total + fees), "REB bill " + call.text("billReferenceNumber"));
                }
                JsonObject receipt = receipt(call);
                receipt.addProperty("billingDate", System.currentTimeMillis());
                receipt.addProperty("bookNumber", call.text("billReferenceNumber"));
                receipt.addProperty("netBillAmount", total - bill.get("vatAmount").getAsDouble());
                billKeys(receipt, call.body.get("billPaymentMonths"), new JsonPrimitive(call.text("rebAccountNumber")),
                        bill.get("vatAmount"), total, charge);
                receipt.addProperty("lastPaymentDate", call.text("lastPaymentDate"));
                receipt.addProperty("customerMobileNumber", call.text("customerMobileNo"));
                receipt.addProperty("zoneName", call.text("zoneName"));
                AgentPart.journal(call, "BillDeposit", total, call.text("rebAccountNumber"), call.text("customerMobileNo"),
                        receipt.get("transactionId").getAsString(), receipt);
                JsonObject body = new JsonObject();
                body.add("customerReceipt", receipt);
                return call.ok(body, "Bill paid");
            }
        });

        server.on("/collector/bill-collection/online-electricity-reb/v1/validate-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject bill = find(reb.getAsJsonArray("smsBills"), "smsAccountNo", call.text("smsAccountNo"));
                if (bill == null || !bill.get("customerMobileNo").getAsString().equals(call.text("customerMobileNo"))) {
                    return call.fail("404", "No bill for SMS account " + call.text("smsAccountNo") + " and mobile " + call.text("customerMobileNo"));
                }
                if (bill.get("paid").getAsBoolean()) {
                    return call.fail("409", "Bill already paid");
                }
                double total = bill.get("totalRebBillAmount").getAsDouble();
                JsonObject body = new JsonObject();
                body.add("smsAccountNo", bill.get("smsAccountNo"));
                body.add("customerMobileNo", bill.get("customerMobileNo"));
                body.add("billMonth", bill.get("billMonth"));
                body.add("dueType", bill.get("dueType"));
                body.addProperty("paymentTimeStamp", LocalDate.now().toString());
                body.addProperty("totalRebBillAmount", total);
                body.add("rebVat", bill.get("rebVat"));
                body.addProperty("netRebBillAmount", total - bill.get("rebVat").getAsDouble());
                body.add("chargeAmount", charge.get("chargeAmount"));
                body.add("vatAmount", charge.get("vatAmount"));
                body.addProperty("grandTotalBillAmount", total + charge.get("chargeAmount").getAsDouble() + charge.get("vatAmount").getAsDouble());
                body.addProperty("rebRefNo", "BREB-" + bill.get("smsAccountNo").getAsString());
                return call.ok(body);
            }
        });

        server.on("/collector/bill-collection/online-electricity-reb/v1/pay-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject bill = find(reb.getAsJsonArray("smsBills"), "smsAccountNo", call.text("smsAccountNo"));
                if (bill == null || bill.get("paid").getAsBoolean()) {
                    return call.fail("409", "No unpaid bill for SMS account " + call.text("smsAccountNo"));
                }
                bill.addProperty("paid", true);
                double total = bill.get("totalRebBillAmount").getAsDouble();
                double fees = charge.get("chargeAmount").getAsDouble() + charge.get("vatAmount").getAsDouble();
                JsonObject receipt = receipt(call);
                receipt.add("smsAccountNo", bill.get("smsAccountNo"));
                receipt.add("mobileNo", bill.get("customerMobileNo"));
                receipt.add("billingMonth", bill.get("billMonth"));
                receipt.addProperty("billAmount", total - bill.get("rebVat").getAsDouble());
                receipt.add("rebVatAmount", bill.get("rebVat"));
                receipt.addProperty("paymentAmount", total);
                receipt.addProperty("chargeAndVat", fees);
                receipt.add("transactionIdForBill", receipt.get("transactionId"));
                receipt.addProperty("transactionIdForVat", receipt.get("transactionId").getAsString() + "V");
                // the reprint reads a BillDeposit receipt by the REB bill's keys
                JsonArray months = new JsonArray();
                months.add(bill.get("billMonth"));
                receipt.add("billingDate", receipt.get("transactionTime"));
                billKeys(receipt, months, bill.get("smsAccountNo"), bill.get("rebVat"), total, charge);
                AgentPart.journal(call, "BillDeposit", total, call.text("smsAccountNo"), bill.get("customerMobileNo").getAsString(),
                        receipt.get("transactionId").getAsString(), receipt);
                JsonObject body = new JsonObject();
                body.add("customerReceipt", receipt);
                return call.ok(body, "Bill paid");
            }
        });
    }

    /** Why the bill of this request cannot be paid (unknown, already paid, not covered by the account), or null. */
    private static String refusal(JsonObject reb, Call call) {
        JsonObject bill = bill(reb, call);
        if (bill == null) {
            return "Invalid bill: no bill of book " + call.text("billReferenceNumber") + " for REB account "
                    + call.text("rebAccountNumber") + " with these amounts";
        }
        if (bill.get("paid").getAsBoolean()) {
            return "Bill already paid";
        }
        if (call.text("customerBankAccountNo").isEmpty()) {
            return null;
        }
        JsonObject account = find(reb.getAsJsonArray("accounts"), "bankAccountNo", call.text("customerBankAccountNo"));
        account = account == null ? Accounts.find(call.server, call.text("customerBankAccountNo")) : account;
        if (account == null) {
            return "No account " + call.text("customerBankAccountNo");
        }
        JsonObject charge = reb.getAsJsonObject("charge");
        double due = bill.get("totalBillAmount").getAsDouble() + charge.get("chargeAmount").getAsDouble() + charge.get("vatAmount").getAsDouble();
        if (account.get("balance").getAsDouble() < due) {
            return "Insufficient balance in account " + call.text("customerBankAccountNo");
        }
        for (JsonElement s : JsonParser.parseString(call.text("accountOperationInstruction")).getAsJsonObject()
                .getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("signatories")) {
            if (!s.getAsJsonObject().getAsJsonObject("fingerprint").has("queryTemplates")) {
                return "Fingerprint of " + s.getAsJsonObject().get("name").getAsString() + " is not verified";
            }
        }
        return null;
    }

    /** The bill named by the request: REB account, book number, zone and amounts must all agree. */
    private static JsonObject bill(JsonObject reb, Call call) {
        for (JsonElement e : reb.getAsJsonArray("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("rebAccountNumber").getAsString().equals(call.text("rebAccountNumber"))
                    && b.get("bookNo").getAsString().equals(call.text("billReferenceNumber"))
                    && b.get("zoneOid").getAsString().equals(call.text("zoneId"))
                    && b.get("totalBillAmount").getAsDouble() == Double.parseDouble(call.text("totalBillAmount"))
                    && b.get("vatAmount").getAsDouble() == Double.parseDouble(call.text("vatAmount"))) {
                return b;
            }
        }
        return null;
    }

    /** The REB bill's keys of a receipt, as the receipt and its reprint (BillDeposit) read them: the months, account,
     * VAT, the bill's total and the total payable with the charge and its VAT, rounded to paisa. */
    private static void billKeys(JsonObject receipt, JsonElement months, JsonElement accountNo, JsonElement vat, double total,
                                 JsonObject charge) {
        receipt.add("billingMonths", months);
        receipt.add("billAccountNumber", accountNo);
        receipt.add("billVatAmount", vat);
        receipt.addProperty("totalBill", total);
        receipt.addProperty("totalPayableBill", Math.round((total + charge.get("chargeAmount").getAsDouble()
                + charge.get("vatAmount").getAsDouble()) * 100) / 100.0);
        receipt.add("chargeAmount", charge.get("chargeAmount"));
        receipt.add("chargesVat", charge.get("vatAmount"));
    }

    private JsonObject receipt(Call call) {
        JsonObject agent = call.agent();
        JsonObject receipt = new JsonObject();
        receipt.add("userId", agent.get("userId"));
        receipt.add("userName", agent.get("agentStaffName"));
        receipt.add("agentOid", agent.get("agentOid"));
        receipt.addProperty("transactionId", "TXR" + String.format("%06d", ++transactions));
        receipt.addProperty("transactionTime", System.currentTimeMillis());
        receipt.addProperty("traceId", call.traceId());
        return receipt;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
