// Stand-in for the bank's servers: the start jobs (app/client/user sign-in, agent profile and menu, app metadata,
// feature calendar, password change) and the calls every part shares (get-by-request-id, receipt-ack, send-otp).
// Data: data/start.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public final class StartPart implements Part {

    @Override
    public void register(final StubServer server) {
        final JsonObject start = server.data("start");

        server.open("/cecurity/authentication/application/v1/authenticate-application", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String app = call.text("applicationName");
                if (!has(start.getAsJsonArray("applications"), app)) {
                    return call.fail("401-cec", "Application " + app + " is not authorized");
                }
                JsonObject body = new JsonObject();
                body.addProperty("authenticationToken", server.issueToken("app", ""));
                return call.ok(body, "Application authorized");
            }
        });

        server.open("/cecurity/authentication/client/v1/authenticate-client", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                if (!server.valid(call.text("authenticationToken"), "app")) {
                    return call.fail("401-cec", "Application is not authorized");
                }
                JsonObject body = new JsonObject();
                body.addProperty("authenticationToken", server.issueToken("client", ""));
                return call.ok(body, "Client authorized");
            }
        });

        server.open("/cecurity/authentication/user/v2/authenticate-user", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                if (!server.valid(call.text("authenticationToken"), "client")) {
                    return call.fail("401-cec", "Client is not authorized");
                }
                JsonObject agent = server.agent(call.text("userId"));
                if (agent == null || !agent.get("password").getAsString().equals(call.text("password"))) {
                    return call.fail("401-cec", "Invalid user ID or password");
                }
                String userId = agent.get("userId").getAsString();
                Instant now = Instant.now();
                JsonObject body = new JsonObject();
                body.addProperty("accessToken", server.issueToken("user", userId));
                body.addProperty("applicationAuthorizedAt", now.toString());
                body.addProperty("applicationName", call.text("applicationName"));
                body.addProperty("clientAuthorizedAt", now.toString());
                body.addProperty("clientId", call.text("clientId"));
                body.addProperty("roleId", agent.get("roleId").getAsString());
                body.add("serviceAccessList", new JsonArray());
                body.addProperty("status", "Active");
                body.addProperty("tokenValidTill", now.plus(8, ChronoUnit.HOURS).toString());
                body.addProperty("userAuthenticatedAt", now.toString());
                body.addProperty("userId", userId);
                return call.ok(body, "Login successful");
            }
        });

        server.on("/ampere/agent-network/enquiry/v2/get-info-by-role-id", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject agent = call.agent();
                if (!agent.get("roleId").getAsString().equalsIgnoreCase(call.text("roleId"))) {
                    return call.fail("404", "No information found for role " + call.text("roleId"));
                }
                JsonObject body = agent.deepCopy();
                body.remove("password");
                body.remove("userId");
                if (!call.text("clientDeviceIdentifierId").isEmpty()) {
                    body.addProperty("clientDeviceIdentifierId", call.text("clientDeviceIdentifierId"));
                }
                body.add("appMenuJson", start.get("menu").deepCopy());
                return call.ok(body);
            }
        });

        server.on("/envico/metadata/app/v1/get-metadata-for-app", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                return call.ok(start.getAsJsonObject("appMetadata").deepCopy());
            }
        });

        server.on("/envico/validation/calendar/v1/validate-features-calendar", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String feature = call.text("featureId");
                String today = LocalDate.now().getDayOfWeek().name().substring(0, 3);
                boolean open = has(start.getAsJsonObject("featureCalendar").getAsJsonArray(feature), today);
                JsonObject body = new JsonObject();
                body.addProperty("data", open);
                return call.ok(body, open ? "OK" : "This service is not available today");
            }
        });

        server.on("/cecurity/common/user/v1/password-reset", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonObject agent = call.agent();
                if (!agent.get("userId").getAsString().equalsIgnoreCase(call.text("loginId").trim())) {
                    return call.fail("403", "You can change only your own password");
                }
                if (!agent.get("password").getAsString().equals(call.text("oldPassword"))) {
                    return call.fail("400", "Current password is wrong");
                }
                if (!call.text("newPassword").equals(call.text("confirmNewPassword"))) {
                    return call.fail("400", "New password and confirmation differ");
                }
                agent.addProperty("password", call.text("newPassword"));
                agent.addProperty("resetRequired", call.text("resetRequired").isEmpty() ? "No" : call.text("resetRequired"));
                return call.ok(new JsonObject(), "Password changed successfully");
            }
        });

        server.on("/cecurity/common/enquiry/v1/get-by-request-id", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                JsonElement original = server.reply(call.text("requestId"));
                if (original == null) {
                    return call.fail("404", "No response found for request " + call.text("requestId"));
                }
                JsonObject body = new JsonObject();
                body.add("responseJson", original.deepCopy());
                return call.ok(body);
            }
        });

        server.on("/abs/common/print/v1/receipt-ack", RECEIPT_ACK);

        server.on("/abs/common/otp/v1/send-otp", new Handler() {
            @Override
            public Call.Reply handle(Call call) {
                String otp = String.format("%06d", server.random.nextInt(1000000));
                server.putOtp(call.text("mobileNo"), otp);
                JsonObject body = new JsonObject();
                body.addProperty("otp", otp);
                body.addProperty("otpValid", Instant.now().plus(5, ChronoUnit.MINUTES).toString());
                return call.ok(body, "OTP sent to " + call.text("mobileNo"));
            }
        });
    }

    /** Records the acknowledgement (see StubServer.acks) and confirms it; remittance registers it on its own path. */
    public static final Handler RECEIPT_ACK = new Handler() {
        @Override
        public Call.Reply handle(Call call) {
            call.server.addAck(call.body.deepCopy());
            JsonObject body = new JsonObject();
            body.addProperty("ackStatus", "OK");
            return call.ok(body);
        }
    };

    private static boolean has(JsonArray list, String value) {
        if (list != null) {
            for (JsonElement e : list) {
                if (e.getAsString().equalsIgnoreCase(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
