// Stand-in for the bank's servers: the bank-details REST service the RTGS and BEFTN bank pickers call through
// Retrofit (banks, a bank's districts, a bank's branches in a district, a branch by routing number).
// Data: data/banklist.json (banks, districts, branches with routing numbers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class BankListPart implements Part {

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("banklist");

        server.on("/v1/bank-details/banks", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String search = query(call, "searchText").toLowerCase(Locale.ENGLISH);
                JsonArray banks = new JsonArray();
                for (JsonElement b : data.getAsJsonArray("banks")) {
                    if (b.getAsJsonObject().get("bankName").getAsString().toLowerCase(Locale.ENGLISH).contains(search)) {
                        banks.add(b.deepCopy());
                    }
                }
                return list(call, banks);
            }
        });

        server.on("/v1/bank-details/districts", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonArray districts = new JsonArray();
                for (JsonElement d : data.getAsJsonArray("districts")) {
                    String code = d.getAsJsonObject().get("districtCode").getAsString();
                    for (JsonElement b : data.getAsJsonArray("branches")) {
                        if (matches(b, "bankOid", query(call, "bankOid")) && matches(b, "districtCode", code)) {
                            districts.add(d.deepCopy());
                            break;
                        }
                    }
                }
                return list(call, districts);
            }
        });

        server.on("/v1/bank-details/branches", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                int offset = query(call, "offset").isEmpty() ? 0 : Integer.parseInt(query(call, "offset"));
                int limit = query(call, "limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(query(call, "limit"));
                JsonArray branches = new JsonArray();
                int index = 0;
                for (JsonElement b : data.getAsJsonArray("branches")) {
                    if (matches(b, "bankOid", query(call, "bankOid")) && matches(b, "districtCode", query(call, "districtCode"))
                            && index++ >= offset && branches.size() < limit) {
                        JsonObject branch = b.getAsJsonObject().deepCopy();
                        branch.addProperty("districtName", districtName(data, branch.get("districtCode").getAsString()));
                        branch.addProperty("receiverBankCode", bank(data, branch.get("bankOid").getAsString()).get("bankCode").getAsString());
                        branches.add(branch);
                    }
                }
                return list(call, branches);
            }
        });

        server.on("/v1/bank-details/branch", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                for (JsonElement b : data.getAsJsonArray("branches")) {
                    if (b.getAsJsonObject().get("routingNumber").getAsString().equals(query(call, "routingNumber"))) {
                        JsonObject branch = b.getAsJsonObject().deepCopy();
                        branch.add("bank", bank(data, branch.remove("bankOid").getAsString()).deepCopy());
                        branch.addProperty("districtName", districtName(data, branch.get("districtCode").getAsString()));
                        JsonObject reply = new JsonObject();
                        reply.add("data", branch);
                        return call.json(200, reply);
                    }
                }
                JsonObject error = new JsonObject();
                error.addProperty("message", "No branch has routing number " + query(call, "routingNumber"));
                return call.json(404, error);
            }
        });
    }

    private static String query(Call call, String key) {
        String value = call.query.get(key);
        return value == null ? "" : value.trim();
    }

    /** True when the entry has this value under key, or no value is asked for. */
    private static boolean matches(JsonElement entry, String key, String value) {
        return value.isEmpty() || entry.getAsJsonObject().get(key).getAsString().equals(value);
    }

    private static JsonObject bank(JsonObject data, String bankOid) {
        for (JsonElement b : data.getAsJsonArray("banks")) {
            if (b.getAsJsonObject().get("bankOid").getAsString().equals(bankOid)) {
                return b.getAsJsonObject();
            }
        }
        throw new IllegalStateException("banklist.json: no bank " + bankOid);
    }

    private static String districtName(JsonObject data, String districtCode) {
        for (JsonElement d : data.getAsJsonArray("districts")) {
            if (d.getAsJsonObject().get("districtCode").getAsString().equals(districtCode)) {
                return d.getAsJsonObject().get("districtName").getAsString();
            }
        }
        return "";
    }

    private static Call.Reply list(Call call, JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("data", items);
        return call.json(200, reply);
    }
}
