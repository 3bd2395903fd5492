// Stand-in for the bank's servers: the calls of the shared input screens (the introducer look-up of the input
// widget by the introducer's bank account number).
// Data: data/commons.json (accounts that can introduce a new customer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CommonsPart implements Part {

    @Override
    public void register(final StubServer server) {
        final JsonObject data = server.data("commons");

        server.on("/abs/customer/enquiry/v1/get-introducer-by-account", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                for (JsonElement a : data.getAsJsonArray("introducerAccounts")) {
                    if (a.getAsJsonObject().get("bankAccountNo").getAsString().equals(call.text("bankAccountNo"))) {
                        return call.ok(a.getAsJsonObject().deepCopy());
                    }
                }
                // the app reads a failed look-up from the HTTP status (its error path), not from the header
                JsonObject error = new JsonObject();
                error.addProperty("message", "No account " + call.text("bankAccountNo"));
                return call.json(404, error);
            }
        });
    }
}
