package net.lorvorix.android.abs.remittancev2.incentive;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.remittancev2.RemittanceSteps;

import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Steps of the remittance incentive tests: the stand-in, the search by PIN and remittance date, the stand-in's remittances. */
public final class IncentiveSteps {

    private IncentiveSteps() {
    }

    /** The stand-in, its fingerprint metadata set to scan the recipient's finger for the service to match
     * (CLIENT_SIDE_SCAN): the incentive screens give the scan screen neither a person ID nor enrolled templates,
     * so they send the scanned finger with the submit and the disburse. */
    public static StubServer startServer() {
        StubServer server = AppDriver.startServer();
        for (JsonElement e : server.data("start").getAsJsonObject("appMetadata").getAsJsonArray("fingerprintMetadata")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("fpMatchingMode")) {
                e.getAsJsonObject().addProperty("value", "CLIENT_SIDE_SCAN");
            }
        }
        return server;
    }

    /** Signs in, opens this Remittance menu entry, gives the PIN (none when null) and the remittance date
     * (yyyy-MM-dd, as the date picker answers) and searches; the search screen. */
    public static Activity search(String entry, int pinId, int dateId, String pin, String date) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", entry);
        if (pin != null) {
            fill(search, pinId, R.id.editText, pin);
        }
        AppDriver.click(search, dateId);
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        shadowOf(search).getNextStartedActivity();
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("WIDGET_COM_DATA_EXTRA", "{\"widgetType\":\"201\",\"selectedDate\":\"" + date + "\"}"));
        AppDriver.settle();
        next(search, R.id.btnAreaForSearchByPinAndDate);
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** Presses the finish screen's print button and lets the printer screen print; what was printed. */
    public static String print(Activity finish) {
        next(finish, R.id.buttonAreaForIncentiveRequestFinish);
        return RemittanceSteps.print(finish);
    }

    public static JsonObject remittance(StubServer server, String pin) {
        for (JsonElement r : server.data("remittance").getAsJsonArray("remittances")) {
            if (r.getAsJsonObject().get("pin").getAsString().equals(pin)) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError(pin);
    }
}
