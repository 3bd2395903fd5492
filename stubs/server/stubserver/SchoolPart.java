// Stand-in for the bank's servers: the school fee part (school list, a student's fee vouchers, fee validation and
// payment). Data: data/school.json. Paying marks the chosen vouchers paid, so a later search shows them as paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class SchoolPart implements Part {
    private int payments;

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("school");
        final JsonObject charge = data.getAsJsonObject("charge");

        server.on("/collector/education-fee/school-fee/v1/get-school-list", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray list = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("schools")) {
                    JsonObject school = new JsonObject();
                    school.add("oid", s.getAsJsonObject().get("oid"));
                    school.add("nameEn", s.getAsJsonObject().get("nameEn"));
                    list.add(school);
                }
                JsonObject body = new JsonObject();
                body.add("data", list);
                return call.ok(body);
            }
        });

        server.on("/collector/education-fee/school-fee/v1/get-voucher-details", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject school = RebPart.find(data.getAsJsonArray("schools"), "oid", call.text("schoolId"));
                JsonObject student = school == null ? null : student(school, call.text("searchType"), call.text("searchNumber"));
                if (student == null) {
                    return call.fail("404", "No student or voucher " + call.text("searchNumber") + " in this school");
                }
                JsonObject body = new JsonObject();
                body.addProperty("responseCode", "200");
                body.addProperty("responseMessage", "OK");
                body.add("schoolId", school.get("oid"));
                body.add("instituteOid", school.get("oid"));
                body.add("instituteNameEn", school.get("nameEn"));
                body.add("instituteNameBn", school.get("nameBn"));
                body.add("studentId", student.get("studentId"));
                body.add("studentNameEn", student.get("nameEn"));
                body.add("studentNameBn", student.get("nameBn"));
                body.add("classNameEn", student.get("classNameEn"));
                body.add("classSectionNameEn", student.get("classSectionNameEn"));
                body.add("sessionNameEn", student.get("sessionNameEn"));
                body.add("searchType", call.body.get("searchType"));
                // By student id all the student's vouchers; by voucher number that voucher alone.
                JsonArray vouchers = new JsonArray();
                vouchers.add(RebPart.find(student.getAsJsonArray("vouchers"), "voucherNo", call.text("searchNumber")));
                body.add("voucherList", "StudentId".equals(call.text("searchType")) ? student.get("vouchers").deepCopy() : vouchers.deepCopy());
                return call.ok(body);
            }
        });

        server.on("/collector/education-fee/school-fee/v1/validate-school-fee", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray vouchers = new JsonArray();
                String refusal = refusal(data, call, vouchers);
                if (refusal != null) {
                    return call.fail("400", refusal);
                }
                return call.ok(amounts(vouchers, charge));
            }
        });

        server.on("/collector/education-fee/school-fee/v1/pay-school-fee", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray vouchers = new JsonArray();
                String refusal = refusal(data, call, vouchers);
                if (refusal != null) {
                    return call.fail("400", refusal);
                }
                JsonObject body = amounts(vouchers, charge);
                for (JsonElement v : vouchers) {
                    JsonObject voucher = v.getAsJsonObject();
                    voucher.add("paidAmount", voucher.get("dueAmount"));
                    voucher.addProperty("dueAmount", 0.0);
                    voucher.addProperty("status", "Paid");
                }
                JsonObject school = RebPart.find(data.getAsJsonArray("schools"), "oid", call.text("schoolId"));
                JsonObject student = student(school, "StudentId", call.text("studentId"));
                JsonObject agent = call.agent();
                JsonObject receipt = body.deepCopy();
                receipt.addProperty("traceId", call.traceId());
                receipt.add("eiinNumber", school.get("eiin"));
                receipt.add("institutionId", school.get("oid"));
                receipt.add("institutionName", school.get("nameEn"));
                receipt.add("studentId", student.get("studentId"));
                receipt.add("studentName", student.get("nameEn"));
                receipt.add("customerVoucherList", vouchers.deepCopy());
                receipt.add("totalFeeAmount", body.get("totalDueAmount"));
                receipt.add("paymentAmount", body.get("totalPaidAmount"));
                receipt.addProperty("mobileNo", call.text("customerMobileNo"));
                receipt.add("userId", agent.get("userId"));
                receipt.add("userName", agent.get("agentStaffName"));
                receipt.add("agentOid", agent.get("agentOid"));
                receipt.addProperty("transactionId", "TXS" + String.format("%06d", ++payments));
                receipt.addProperty("transactionTime", System.currentTimeMillis());
                receipt.add("creditedAccountNo", school.get("accountNo"));
                body.addProperty("cbsReferenceNo", "CBS-S" + String.format("%06d", payments));
                AgentPart.journal(call, "SchoolFee", body.get("totalDueAmount").getAsDouble(), call.text("studentId"),
                        call.text("customerMobileNo"), body.get("cbsReferenceNo").getAsString(), receipt);
                body.addProperty("feePaidResponseCode", "200");
                body.addProperty("feePaidMessage", "Fee paid");
                body.add("creditedAccountNo", school.get("accountNo"));
                body.add("customerReceipt", receipt);
                return call.ok(body, "Fee paid");
            }
        });
    }

    /** The student found by student id or by one of the student's voucher numbers, or null. */
    private static JsonObject student(JsonObject school, String searchType, String number) {
        for (JsonElement s : school.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject();
            if ("StudentId".equals(searchType) ? student.get("studentId").getAsString().equalsIgnoreCase(number)
                    : RebPart.find(student.getAsJsonArray("vouchers"), "voucherNo", number) != null) {
                return student;
            }
        }
        return null;
    }

    /** Why the chosen vouchers cannot be paid (none chosen, not the student's, already paid), or null; fills vouchers. */
    private static String refusal(JsonObject data, Call call, JsonArray vouchers) {
        JsonObject school = RebPart.find(data.getAsJsonArray("schools"), "oid", call.text("schoolId"));
        JsonObject student = school == null ? null : student(school, "StudentId", call.text("studentId"));
        if (student == null) {
            return "No student " + call.text("studentId");
        }
        JsonArray chosen = call.body.has("voucherList") ? call.body.getAsJsonArray("voucherList") : new JsonArray();
        if (chosen.size() == 0) {
            return "No voucher chosen";
        }
        for (JsonElement c : chosen) {
            String voucherNo = c.getAsJsonObject().get("voucherNo").getAsString();
            JsonObject voucher = RebPart.find(student.getAsJsonArray("vouchers"), "voucherNo", voucherNo);
            if (voucher == null) {
                return "Voucher " + voucherNo + " is not a voucher of student " + call.text("studentId");
            }
            if ("Paid".equalsIgnoreCase(voucher.get("status").getAsString())) {
                return "Voucher " + voucherNo + " is already paid";
            }
            vouchers.add(voucher);
        }
        return null;
    }

    private static JsonObject amounts(JsonArray vouchers, JsonObject charge) {
        double due = 0;
        for (JsonElement v : vouchers) {
            due += v.getAsJsonObject().get("dueAmount").getAsDouble();
        }
        due = Math.round(due * 100) / 100.0;
        JsonObject body = new JsonObject();
        body.addProperty("totalDueAmount", due);
        body.add("chargeAmount", charge.get("chargeAmount"));
        body.add("vatAmount", charge.get("vatAmount"));
        body.addProperty("totalPaidAmount", Math.round((due + charge.get("chargeAmount").getAsDouble() + charge.get("vatAmount").getAsDouble()) * 100) / 100.0);
        return body;
    }
}
