// Stand-in for the bank's servers: e-KYC account opening. The geodata dropdowns (data/geo.json: divisions, then
// districts by division code, thanas by district code, unions by thana code) and the e-KYC CASA save, which opens
// the account as the personal CASA save does (AccountOpeningPart) and keeps the
// e-KYC data sent with it (parents, addresses, nominee) on the person. The EC check is GarmentsPart's.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class EkycPart implements Part {

    @Override
    public void register(final StubServer server) {
        server.on("/envico/geodata/dropdown/v1/get-division-list", list(server, "divisions", null));
        server.on("/envico/geodata/dropdown/v1/get-district-by-division-id", list(server, "districts", "divisionCode"));
        server.on("/envico/geodata/dropdown/v1/get-thana-by-district-id", list(server, "thanas", "districtCode"));
        server.on("/envico/geodata/dropdown/v1/get-union-by-thana-id", list(server, "unions", "upazillaCode"));
        final Handler casa = AccountOpeningPart.casaSave(server, "e-KYC account opened");
        server.on("/abs/account/profile/v2/ekyc-personal-casa-account-detail", new Handler() {
            @Override
            public Call.Reply handle(Call call) throws Exception {
                Call.Reply reply = casa.handle(call);
                if ("200".equals(reply.json.getAsJsonObject().getAsJsonObject("header").get("responseCode").getAsString())) {
                    AccountOpeningPart.person(server, call.text("photoId")).add("ecData", JsonParser.parseString(call.text("ecData")));
                }
                return reply;
            }
        });
    }

    /** The places of one level under the request's code of the level above (all divisions when key is null). */
    private static Handler list(final StubServer server, final String level, final String key) {
        return new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement places = key == null ? server.data("geo").get(level)
                        : server.data("geo").getAsJsonObject(level).get(call.text(key));
                JsonObject body = new JsonObject();
                body.add("data", places == null ? new JsonArray() : places.deepCopy());
                return call.ok(body, places == null ? "No " + level + " under " + call.text(key) : "OK");
            }
        };
    }
}
