// Stand-in for the bank's servers: the bill collection part (Bakhrabad and Jalalabad gas, DPDC postpaid, BPDB prepaid
// token, NESCO; the NESCO zones, read from data/bills.json, are answered by RebPart on the zone-list path REB shares).
// Each answer is computed from the request and the bills kept in data/bills.json: paying marks the
// bills paid, the BPDB token is made from the meter number and the amount, unknown customers and meters get an error.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;

public final class BillsPart implements Part {

    private int transactions = 0;

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("bills");
        final JsonObject charge = data.getAsJsonObject("charge");

        server.on("/collector/bill-collection/gas-bakhrabad/v2/get-utilitybill-by-customerid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject customer = object(data.getAsJsonObject("bakhrabad"), call.text("customerId"));
                if (customer == null) {
                    return call.fail("404", "Customer " + call.text("customerId") + " not found");
                }
                JsonArray unpaid = unpaid(customer.getAsJsonArray("bills"));
                if (unpaid.size() == 0) {
                    return call.fail("404", "No unpaid bill for customer " + call.text("customerId"));
                }
                JsonObject body = charge.deepCopy();
                body.addProperty("status", "OK");
                body.addProperty("statusCode", 200);
                body.addProperty("Message", "Unpaid bill found");
                body.addProperty("CustName", customer.get("name").getAsString());
                body.addProperty("Category", customer.get("category").getAsString());
                body.addProperty("Zone", customer.get("zone").getAsString());
                body.addProperty("BillMonths", join(months(unpaid), "-"));
                body.addProperty("TotalBill(Incl. Surch)", sum(unpaid, "amount") + sum(unpaid, "surcharge"));
                body.addProperty("Surcharge", sum(unpaid, "surcharge"));
                body.addProperty("LastPayDate", LocalDate.now().plusDays(10).toString());
                body.add("IsGovt", customer.get("isGovt"));
                return call.ok(body);
            }
        });

        server.on("/collector/bill-collection/gas-bakhrabad/v2/pay-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return payGas(call, object(data.getAsJsonObject("bakhrabad"), call.text("customerId")), charge);
            }
        });

        server.on("/collector/bill-collection/gas-jalalabad/v1/get-utilitybill-by-customerid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject customer = object(data.getAsJsonObject("jalalabad"), call.text("customerId"));
                if (customer == null) {
                    return call.fail("404", "Customer " + call.text("customerId") + " not found");
                }
                JsonArray unpaid = unpaid(customer.getAsJsonArray("bills"));
                if (unpaid.size() == 0) {
                    return call.fail("404", "No unpaid bill for customer " + call.text("customerId"));
                }
                JsonObject body = charge.deepCopy();
                body.addProperty("status", "200");
                body.addProperty("message", "Unpaid bill found");
                body.addProperty("customerId", call.text("customerId"));
                body.addProperty("customerName", customer.get("name").getAsString());
                body.addProperty("monyear", join(months(unpaid), ", "));
                body.addProperty("billcount", String.valueOf(unpaid.size()));
                body.add("billingMonths", months(unpaid));
                body.addProperty("billAmount", sum(unpaid, "amount"));
                body.addProperty("surcharge", sum(unpaid, "surcharge"));
                body.addProperty("paybleAmount", sum(unpaid, "amount") + sum(unpaid, "surcharge"));
                return call.ok(body);
            }
        });

        server.on("/collector/bill-collection/gas-jalalabad/v1/pay-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return payGas(call, object(data.getAsJsonObject("jalalabad"), call.text("customerId")), charge);
            }
        });

        server.on("/collector/bill-collection/dpdc-postpaid-bill/v1/get-utilitybill-by-customerid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject customer = object(data.getAsJsonObject("dpdc"), call.text("customerId"));
                if (customer == null) {
                    return call.fail("404", "Customer " + call.text("customerId") + " not found");
                }
                JsonObject bill = bill(customer.getAsJsonArray("bills"), "month", call.text("billYearMonth"));
                if (bill == null) {
                    return call.fail("404", "No bill for " + call.text("billYearMonth"));
                }
                return call.ok(dpdcBill(call, customer, bill, charge));
            }
        });

        server.on("/collector/bill-collection/dpdc-postpaid-bill/v1/pay-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject customer = object(data.getAsJsonObject("dpdc"), call.text("customerId"));
                JsonObject bill = customer == null ? null : bill(customer.getAsJsonArray("bills"), "month", call.text("billYearMonth").replace("-", ""));
                if (bill == null) {
                    return call.fail("404", "No bill for customer " + call.text("customerId") + " and " + call.text("billYearMonth"));
                }
                if (bill.get("paid").getAsBoolean()) {
                    return call.fail("409", "Bill already paid");
                }
                bill.addProperty("paid", true);
                JsonObject receipt = receipt(call, dpdcBill(call, customer, bill, charge));
                receipt.add("billingMonths", array(bill.get("month").getAsString()));
                receipt.add("billAmount", bill.get("amount"));
                receipt.addProperty("paymentAmount", bill.get("amount").getAsDouble() + bill.get("vat").getAsDouble());
                receipt.addProperty("chargeAndVat", chargeAndVat(charge));
                AgentPart.journal(call, "DpdcBillDeposit", receipt.get("paymentAmount").getAsDouble(), call.text("customerId"),
                        call.text("mobileNo"), receipt.get("transactionId").getAsString(), receipt);
                return call.ok(withReceipt(receipt), "Bill paid");
            }
        });

        server.on("/v2/5cb58a75330000f3175d7bae", new Handler() {
            @Override
            public Call.Reply handle(Call call) throws Exception {
                return bpdb(call, data.getAsJsonObject("bpdb"), charge, false);
            }
        });

        server.on("/v2/5cb5825f33000020185d7b6c", new Handler() {
            @Override
            public Call.Reply handle(Call call) throws Exception {
                return bpdb(call, data.getAsJsonObject("bpdb"), charge, true);
            }
        });

        server.on("/envico/metadata/dropdown/v2/get-utility-company-list", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonObject("nesco").getAsJsonArray("companies")) {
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

        server.on("/collector/bill-collection/electricity-nesco/v1/validate-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject bill = nescoBill(data, call);
                if (bill == null) {
                    return call.fail("400", "Invalid bill: no bill " + call.text("billReferenceNumber") + " for account " + call.text("rebAccountNumber"));
                }
                if (bill.get("paid").getAsBoolean()) {
                    return call.fail("409", "Bill already paid");
                }
                JsonObject body = charge.deepCopy();
                body.addProperty("isRequiredRevenueStamp", "No");
                return call.ok(body, "Bill is valid");
            }
        });

        server.on("/collector/bill-collection/electricity-nesco/v1/pay-utilitybill", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject bill = nescoBill(data, call);
                if (bill == null) {
                    return call.fail("400", "Invalid bill: no bill " + call.text("billReferenceNumber") + " for account " + call.text("rebAccountNumber"));
                }
                if (bill.get("paid").getAsBoolean()) {
                    return call.fail("409", "Bill already paid");
                }
                bill.addProperty("paid", true);
                double total = bill.get("totalBillAmount").getAsDouble();
                JsonObject receipt = receipt(call, new JsonObject());
                receipt.addProperty("customerMobileNumber", call.text("customerMobileNo"));
                receipt.addProperty("billingDate", System.currentTimeMillis());
                receipt.addProperty("lastPaymentDate", call.text("lastPaymentDate"));
                receipt.addProperty("zoneName", call.text("zoneName"));
                receipt.add("billingMonths", call.body.get("billPaymentMonths"));
                receipt.addProperty("bookNumber", call.text("billReferenceNumber"));
                receipt.addProperty("billAccountNumber", call.text("rebAccountNumber"));
                receipt.addProperty("netBillAmount", total - bill.get("vatAmount").getAsDouble());
                receipt.addProperty("billVatAmount", bill.get("vatAmount").getAsDouble());
                receipt.addProperty("totalBill", total);
                receipt.addProperty("chargeAmount", charge.get("chargeAmount").getAsDouble());
                receipt.addProperty("chargesVat", charge.get("vatAmount").getAsDouble());
                receipt.addProperty("totalPayableBill", total + chargeAndVat(charge));
                AgentPart.journal(call, "NescoBillDeposit", total, call.text("rebAccountNumber"), call.text("customerMobileNo"),
                        receipt.get("transactionId").getAsString(), receipt);
                return call.ok(withReceipt(receipt), "Bill paid");
            }
        });
    }

    /** Pays the unpaid gas bills of the months asked for; each must be a bill of the customer not paid yet. */
    private Call.Reply payGas(Call call, JsonObject customer, JsonObject charge) {
        if (customer == null) {
            return call.fail("404", "Customer " + call.text("customerId") + " not found");
        }
        JsonArray asked = call.body.getAsJsonArray("billingMonths");
        if (asked == null || asked.size() == 0) {
            return call.fail("400", "No billing month given");
        }
        double amount = 0;
        double surcharge = 0;
        for (JsonElement month : asked) {
            JsonObject bill = bill(customer.getAsJsonArray("bills"), "month", month.getAsString());
            if (bill == null || bill.get("paid").getAsBoolean()) {
                return call.fail("409", "Bill of " + month.getAsString() + " is already paid or unknown");
            }
            amount += bill.get("amount").getAsDouble();
            surcharge += bill.get("surcharge").getAsDouble();
        }
        for (JsonElement month : asked) {
            bill(customer.getAsJsonArray("bills"), "month", month.getAsString()).addProperty("paid", true);
        }
        JsonObject receipt = receipt(call, new JsonObject());
        receipt.addProperty("mobileNo", call.text("mobileNo"));
        receipt.addProperty("customerId", call.text("customerId"));
        receipt.add("billingMonths", asked.deepCopy());
        receipt.addProperty("billcount", asked.size());
        receipt.addProperty("billAmount", amount);
        receipt.addProperty("surcharge", surcharge);
        receipt.addProperty("paymentAmount", amount + surcharge);
        receipt.addProperty("chargeAndVat", chargeAndVat(charge));
        AgentPart.journal(call, call.path.contains("bakhrabad") ? "BakhrabadBillDeposit" : "JalalabadGasBill", amount + surcharge,
                call.text("customerId"), call.text("mobileNo"), receipt.get("transactionId").getAsString(), receipt);
        JsonObject body = withReceipt(receipt);
        body.addProperty("billAmount", amount);
        body.addProperty("surcharge", surcharge);
        body.addProperty("paybleAmount", amount + surcharge);
        body.addProperty("totalAmount", amount + surcharge + chargeAndVat(charge));
        body.addProperty("cbsReferenceNo", receipt.get("transactionId").getAsString());
        return call.ok(body, "Bill paid");
    }

    private static JsonObject dpdcBill(Call call, JsonObject customer, JsonObject bill, JsonObject charge) {
        double amount = bill.get("amount").getAsDouble();
        double vat = bill.get("vat").getAsDouble();
        JsonObject body = charge.deepCopy();
        body.addProperty("customerId", call.text("customerId"));
        // Kept and asked for as YYYYMM; answered as YYYY-MM, the form the app reads and the pay request sends back.
        body.addProperty("billYearMonth", bill.get("month").getAsString().replaceFirst("(\\d{4})", "$1-"));
        body.add("locationCode", customer.get("locationCode"));
        body.add("dpdcAccountNo", customer.get("accountNo"));
        body.add("billNumber", bill.get("billNumber"));
        body.addProperty("dpdcBillAmount", amount);
        body.add("billDueDate", bill.get("dueDate"));
        body.addProperty("billStatus", bill.get("paid").getAsBoolean() ? "Y" : "N");
        body.addProperty("dpdcTotalBillAmount", amount + vat);
        body.addProperty("billAmountAfterDueDate", amount + vat);
        body.addProperty("mobileNo", call.text("mobileNo"));
        body.addProperty("dpdcVatAmount", vat);
        body.addProperty("payableAmount", amount + vat);
        body.addProperty("isRevenueStamp", "No");
        return body;
    }

    /** Verifies a meter and amount; with vend, also sells the token, made from the meter number and the amount. */
    private Call.Reply bpdb(Call call, JsonObject bpdb, JsonObject charge, boolean vend) throws Exception {
        JsonObject meter = object(bpdb.getAsJsonObject("meters"), call.text("meterNum"));
        if (meter == null) {
            return call.fail("404", "Meter " + call.text("meterNum") + " not found");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.text("amount").replace(",", ""));
        } catch (NumberFormatException e) {
            return call.fail("400", "Amount " + call.text("amount") + " is not a number");
        }
        if (amount < bpdb.get("min").getAsDouble() || amount > bpdb.get("max").getAsDouble()) {
            return call.fail("400", "Amount must be between " + bpdb.get("min").getAsInt() + " and " + bpdb.get("max").getAsInt());
        }
        JsonObject body = new JsonObject();
        body.addProperty("state", meter.get("state").getAsString());
        body.addProperty("payableAmount", amount);
        body.addProperty("chargeAndVat", chargeAndVat(charge));
        body.addProperty("creditedAccount", "BPDB-COLLECTION");
        body.addProperty("debitedAccount", call.agent().get("agentOid").getAsString());
        if (!vend) {
            body.addProperty("bpdbTransID", "");
            body.addProperty("bpdbResponseMessage", "Meter of " + meter.get("customerName").getAsString()
                    + ("0".equals(meter.get("state").getAsString()) ? " cannot be recharged" : " can be recharged with " + amount));
            return call.ok(body, "Meter verified");
        }
        String token = token(call.text("meterNum"), amount);
        double fee = Math.round(amount * bpdb.get("feeRate").getAsDouble() * 100) / 100.0;
        JsonArray tokens = meter.has("tokens") ? meter.getAsJsonArray("tokens") : new JsonArray();
        tokens.add(token);
        meter.add("tokens", tokens);
        body.addProperty("bpdbTransID", "BPDB" + (++transactions));
        body.add("customerName", meter.get("customerName"));
        body.addProperty("vendAMT", amount - fee);
        body.addProperty("arrearAMT", "0");
        body.addProperty("feeAMT", fee);
        body.addProperty("engAMT", amount - fee);
        body.addProperty("balance", amount - fee);
        body.addProperty("refCode", token);
        JsonObject receipt = receipt(call, body.deepCopy());
        receipt.addProperty("meterNo", call.text("meterNum"));
        receipt.addProperty("amount", amount);
        AgentPart.journal(call, "BpdbBillDeposit", amount, call.text("meterNum"), "", receipt.get("transactionId").getAsString(), receipt);
        body.add("customerReceipt", receipt);
        return call.ok(body, "Token sold");
    }

    /** The 20-digit token of a meter and an amount, in groups of four. */
    public static String token(String meterNo, double amount) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((meterNo + ":" + amount).getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            if (i > 0 && i % 4 == 0) {
                token.append('-');
            }
            token.append((hash[i] & 0xff) % 10);
        }
        return token.toString();
    }

    private static JsonObject nescoBill(JsonObject data, Call call) {
        JsonObject bill = bill(data.getAsJsonObject("nesco").getAsJsonArray("bills"), "billNumber", call.text("billReferenceNumber"));
        if (bill == null || !bill.get("accountNumber").getAsString().equals(call.text("rebAccountNumber"))
                || !bill.get("zoneOid").getAsString().equals(call.text("zoneId"))
                || bill.get("totalBillAmount").getAsDouble() != Double.parseDouble(call.text("totalBillAmount"))
                || bill.get("vatAmount").getAsDouble() != Double.parseDouble(call.text("vatAmount"))) {
            return null;
        }
        return bill;
    }

    /** The receipt fields every bill shares: who collected, when, under which transaction and trace. */
    private JsonObject receipt(Call call, JsonObject receipt) {
        JsonObject agent = call.agent();
        receipt.addProperty("userId", agent.get("userId").getAsString());
        receipt.addProperty("userName", agent.get("agentStaffName").getAsString());
        receipt.addProperty("agentOid", agent.get("agentOid").getAsString());
        receipt.addProperty("transactionId", "TXB" + String.format("%06d", ++transactions));
        receipt.addProperty("transactionTime", System.currentTimeMillis());
        receipt.addProperty("traceId", call.traceId());
        return receipt;
    }

    private static JsonObject withReceipt(JsonObject receipt) {
        JsonObject body = new JsonObject();
        body.add("customerReceipt", receipt);
        return body;
    }

    private static double chargeAndVat(JsonObject charge) {
        return charge.get("chargeAmount").getAsDouble() + charge.get("vatAmount").getAsDouble();
    }

    private static JsonObject object(JsonObject map, String key) {
        JsonElement e = map.get(key);
        return e == null ? null : e.getAsJsonObject();
    }

    private static JsonObject bill(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray unpaid(JsonArray bills) {
        JsonArray unpaid = new JsonArray();
        for (JsonElement b : bills) {
            if (!b.getAsJsonObject().get("paid").getAsBoolean()) {
                unpaid.add(b);
            }
        }
        return unpaid;
    }

    private static JsonArray months(JsonArray bills) {
        JsonArray months = new JsonArray();
        for (JsonElement b : bills) {
            months.add(b.getAsJsonObject().get("month"));
        }
        return months;
    }

    private static JsonArray array(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private static double sum(JsonArray bills, String key) {
        double sum = 0;
        for (JsonElement b : bills) {
            sum += b.getAsJsonObject().get(key).getAsDouble();
        }
        return sum;
    }

    private static String join(JsonArray values, String separator) {
        StringBuilder s = new StringBuilder();
        for (JsonElement v : values) {
            s.append(s.length() > 0 ? separator : "").append(v.getAsString());
        }
        return s.toString();
    }
}
