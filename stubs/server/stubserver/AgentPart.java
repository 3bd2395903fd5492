// Stand-in for the bank's servers: the agent part (outlet account balance, receipts for reprint and the outlet's
// daily summary read from the server's transaction journal, staff look-up by login id and staff attendance).
// The parts that serve a customer at the outlet write to the journal through journal(...).
// Data: data/agent.json (outlet accounts, past transactions put in the journal at start, attendance records).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class AgentPart implements Part {

    @Override
    public void register(final StubServer server) {
        final JsonObject agent = server.data("agent");
        for (JsonElement e : agent.getAsJsonArray("pastTransactions")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            LocalDate date = LocalDate.now().minusDays(t.remove("daysAgo").getAsLong());
            t.addProperty("date", date.toString());
            t.getAsJsonObject("receipt").addProperty("transactionDate",
                    String.valueOf(date.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            server.journal(t);
        }

        server.on("/abs/transaction/balance-enquiry/v1/get-outlet-account-balance", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement outlet = agent.getAsJsonObject("outlets").get(call.text("agentOid"));
                if (outlet == null || !call.text("agentOid").equals(call.agent().get("agentOid").getAsString())) {
                    return call.fail("404", "No outlet account found for agent " + call.text("agentOid"));
                }
                return call.ok(outlet.getAsJsonObject().deepCopy());
            }
        });

        server.on("/abs/common/print/v1/get-data", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String param = call.text("searchParam").trim();
                JsonArray data = new JsonArray();
                for (JsonObject t : server.journal()) {
                    boolean found = false;
                    for (String key : new String[]{"traceId", "accountNo", "mobileNo", "cbsRef"}) {
                        found |= t.has(key) && t.get(key).getAsString().equalsIgnoreCase(param);
                    }
                    if (found && t.get("agentOid").getAsString().equals(call.agent().get("agentOid").getAsString())
                            && (call.text("receiptDate").isEmpty() || call.text("receiptDate").equals(t.get("date").getAsString()))
                            && (call.text("receiptType").isEmpty() || call.text("receiptType").equalsIgnoreCase(t.get("type").getAsString()))) {
                        JsonObject r = new JsonObject();
                        r.add("amount", t.get("amount"));
                        r.add("traceid", t.get("traceId"));
                        r.add("bankaccountno", t.get("accountNo"));
                        r.add("cbsref", t.get("cbsRef"));
                        r.add("mobileno", t.get("mobileNo"));
                        r.addProperty("receiptdata", t.get("receipt").toString());
                        r.add("loginid", t.get("loginId"));
                        r.add("receipttype", t.get("type"));
                        data.add(r);
                    }
                }
                JsonObject body = new JsonObject();
                body.add("data", data);
                return call.ok(body);
            }
        });

        server.on("/abs/transaction/enquiry/v1/outlet-wise-daily-summary", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                Map<String, double[]> byType = new LinkedHashMap<>();
                for (JsonObject t : server.journal()) {
                    if (t.get("agentOid").getAsString().equals(call.text("agentOid")) && t.get("date").getAsString().equals(call.text("searchDate"))) {
                        double[] sum = byType.computeIfAbsent(t.get("type").getAsString(), k -> new double[2]);
                        sum[0]++;
                        sum[1] += t.get("amount").getAsDouble();
                    }
                }
                JsonArray data = new JsonArray();
                for (Map.Entry<String, double[]> e : byType.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("seq", String.valueOf(data.size() + 1));
                    row.addProperty("transType", e.getKey());
                    row.addProperty("transTotal", String.valueOf((int) e.getValue()[0]));
                    row.addProperty("transAmount", String.format(Locale.ROOT, "%.2f", e.getValue()[1]));
                    data.add(row);
                }
                JsonObject body = new JsonObject();
                body.add("data", data);
                return call.ok(body);
            }
        });

        server.on("/ampere/user/attendance/v1/get-user-info-by-loginid", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject staff = staff(agent, call.text("loginId").trim());
                if (staff == null) {
                    return call.fail("404", "No user found with login ID " + call.text("loginId"));
                }
                JsonObject body = new JsonObject();
                body.add("data", new JsonArray());
                body.getAsJsonArray("data").add(staff.deepCopy());
                return call.ok(body, "User found");
            }
        });

        server.on("/ampere/user/attendance/v1/user-attendance", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject staff = staff(agent, call.text("userName"));
                if (staff == null || !staff.get("personoid").getAsString().equals(call.text("personOid"))) {
                    return call.fail("404", "No user found with person ID " + call.text("personOid"));
                }
                if (!call.text("attendanceType").equals("IN") && !call.text("attendanceType").equals("OUT")) {
                    return call.fail("400", "Attendance type must be IN or OUT");
                }
                JsonObject record = new JsonObject();
                record.add("loginId", staff.get("loginid"));
                record.addProperty("personOid", call.text("personOid"));
                record.addProperty("attendanceType", call.text("attendanceType"));
                record.addProperty("recordedBy", call.userId());
                record.addProperty("time", Instant.now().toString());
                agent.getAsJsonArray("attendance").add(record);
                JsonObject body = new JsonObject();
                body.addProperty("status", "Attendance " + call.text("attendanceType") + " recorded");
                return call.ok(body, "Attendance recorded");
            }
        });
    }

    /** Writes a service done at the signed-in agent's outlet (a deposit, withdrawal, transfer, bill, fee, ticket, ...)
     * to the server's transaction journal, under its receipt type (the reprint screen's, or a bill's own), with the
     * receipt the app prints. */
    static void journal(Call call, String type, double amount, String accountNo, String mobileNo, String cbsRef, JsonObject receipt) {
        JsonObject entry = new JsonObject();
        entry.add("agentOid", call.agent().get("agentOid"));
        entry.addProperty("loginId", call.userId());
        entry.addProperty("type", type);
        entry.addProperty("amount", amount);
        entry.addProperty("traceId", call.traceId());
        entry.addProperty("accountNo", accountNo);
        entry.addProperty("mobileNo", mobileNo);
        entry.addProperty("cbsRef", cbsRef);
        entry.add("receipt", receipt.deepCopy());
        call.server.journal(entry);
    }

    /** The staff user with this login id in data/agent.json, or null. */
    private static JsonObject staff(JsonObject agent, String loginId) {
        for (JsonElement s : agent.getAsJsonArray("staff")) {
            if (s.getAsJsonObject().get("loginid").getAsString().equalsIgnoreCase(loginId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }
}
