/*
 * Drives the widget test screen under Robolectric against one stub server shared by the whole
 * class. Each test signs in, walks the menu to the screen and taps one of its buttons. It then
 * opens the widget from the intent the screen started for a result, works the widget, and hands
 * the widget's result back to the screen. The static `asked` field links `open` and `result`:
 * `open` records the request and `result` answers it, so `result` must follow the `open` of the
 * same widget. Each assertion reads the value the screen shows, not the raw result intent.
 */
package net.lorvorix.android.abs.commons;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.activities.CustomerSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The input widgets as the widget test screen (Agent Tools > Widget Test) opens them, and what they hand back to it. */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetTest {

    /**
     * Started before the first test and stopped after the last, so every test sees the server
     * state the earlier tests left.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Agent Tools > Widget Test, as the dashboard opens it. */
    private static Activity widgetTest() {
        return AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Agent Tools", "Widget Test");
    }

    /**
     * Written by open and read by result; it holds only the latest for-result request, so only the
     * most recently opened widget can be answered.
     */
    private static ShadowActivity.IntentForResult asked;

    /** Taps the test screen's button; the widget it opened. */
    private static Activity open(Activity widgetTest, int button) {
        click(widgetTest, button);
        // The widget is opened from the exact intent the screen built, so it receives the settings
        // extras the screen put on it.
        asked = shadowOf(widgetTest).getNextStartedActivityForResult();
        // Robolectric also lists a for-result start among plain started activities, so this entry
        // is drained as well and a later next-started lookup does not return this widget again.
        shadowOf(widgetTest).getNextStartedActivity();
        return AppDriver.open(asked.intent);
    }

    /** The widget's answer handed back to the test screen: the value it shows. */
    private static String result(Activity widgetTest, Activity widget) {
        // A cancelled or unfinished widget fails here, before anything is handed back to the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(widget).getResultCode());
        // receiveResult matches asked.intent to the pending request and delivers the widget's code
        // and data to the test screen's onActivityResult.
        shadowOf(widgetTest).receiveResult(asked.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
        // Lets the screen finish updating its return-value text before it is read.
        AppDriver.settle();
        return text(widgetTest, R.id.wodgetReturnValue);
    }

    @Test
    public void aMobileNumberOutsideThePatternIsRefusedAndAConfirmedOneReturned() {
        Activity widgetTest = widgetTest();
        Activity widget = open(widgetTest, R.id.btnMobile);
        // Eleven digits whose prefix the widget refuses: Done shows the error asserted below and
        // leaves the widget open.
        type(widget, R.id.editText, "01212345678");
        click(widget, R.id.btnInputDone);
        assertEquals("\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7",
                text(widget, R.id.textViewinputError));
        assertFalse(widget.isFinishing());

        type(widget, R.id.editText, "01712345678");
        type(widget, R.id.editTextConfirm, "01712345678");
        // Done is pressed while the confirm field holds focus, with both fields holding the same
        // number.
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        click(widget, R.id.btnInputDone);
        // The screen shows the widget's answer as 2 followed by the confirmed number,
        // comma-separated.
        assertEquals("2,01712345678", result(widgetTest, widget));
    }

    @Test
    public void anIntroducerIsLookedUpOnTheServerByAccountNumber() {
        Activity widgetTest = widgetTest();
        Activity widget = open(widgetTest, R.id.btnIntroducer);
        click(widget, R.id.radioBtnIntroducerIsCustomer);
        // A thirteen-digit account number the stub server has no introducer for; settle waits for
        // the lookup reply before the error is read.
        type(widget, R.id.introducerPinEditText, "9999999999999");
        AppDriver.settle();
        assertEquals("Couldn't find any introducer!", text(widget, R.id.introducerTextViewinputError));

        type(widget, R.id.introducerPinEditText, "0101000012345");
        AppDriver.settle();
        click(widget, R.id.btnInputDone);
        // The answer joins 6, the introducer's name, the account number and the customer id with
        // commas.
        assertEquals("6,Rahima Begum,0101000012345,CUST-10023", result(widgetTest, widget));
    }

    @Test
    public void theFormattedNumberWidgetNeedsAllDigitsAndReturnsThem() {
        Activity widgetTest = widgetTest();
        Activity widget = open(widgetTest, R.id.btnAccountNumberForFormatted);
        // Ten digits where thirteen are needed, so Done shows the input error instead of
        // returning.
        type(widget, R.id.txtInNumberFormatWidgetActivity, "0101000012");
        click(widget, R.id.btnInputDone);
        assertEquals("\u09b8\u09a0\u09bf\u0995 \u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8",
                text(widget, R.id.textViewInputError));

        type(widget, R.id.txtInNumberFormatWidgetActivity, "0101000012345");
        click(widget, R.id.btnInputDone);
        assertEquals("100,0101000012345", result(widgetTest, widget));
    }

    @Test
    public void aPhotoIdTypeWithALongerMaximumTakesAllItsCharactersAfterAShorterOneWasFilled() {
        Activity widget = open(widgetTest(), R.id.btnPhotoIdInfo);
        click(widget, R.id.photoIdtype);
        AppDriver.pick(1); // Passport No., the shorter limit
        type(widget, R.id.editText, "AB12345");
        click(widget, R.id.photoIdtype);
        AppDriver.pick(2); // Birth Reg., a longer one
        // Ten characters typed after switching type; reading all ten back shows the longer type's
        // maximum replaced the shorter one's.
        type(widget, R.id.editText, "ABCDEFGHIJ");
        assertEquals("ABCDEFGHIJ", text(widget, R.id.editText));
    }

    @Test
    public void aWidgetWhoseSettingsLackAKeyIsCancelled() throws JSONException {
        Activity widgetTest = widgetTest();
        // Both widgets get the same check: the real settings the screen built, with only "title"
        // removed, must make the widget finish at once with RESULT_CANCELED.
        for (int button : new int[]{R.id.btnMobile, R.id.btnAccountNumberForFormatted}) {
            click(widgetTest, button);
            Intent intent = shadowOf(widgetTest).getNextStartedActivityForResult().intent;
            shadowOf(widgetTest).getNextStartedActivity();
            JSONObject settings = new JSONObject(intent.getStringExtra("WIDGET_COM_DATA_EXTRA"));
            settings.remove("title");
            Activity widget = AppDriver.open(intent.putExtra("WIDGET_COM_DATA_EXTRA", settings.toString()));
            assertTrue(widget.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(widget).getResultCode());
        }
    }

    @Test
    public void aDatePickedOnTheKeypadsComesBack() {
        Activity widgetTest = widgetTest();
        Activity selector = open(widgetTest, R.id.btnDateWidget);
        // Positions are zero-based, so 14 on the day pad and 5 on the month pad give day 15 of
        // June; the century key with year keys 2 and 4 then make 2024.
        tap(selector, R.id.day_keypad, 14);
        tap(selector, R.id.month_keypad, 5);
        click(selector, R.id.txtCenturySecond);
        click(selector, R.id.txtYearKeypadValue2);
        click(selector, R.id.txtYearKeypadValue4);
        click(selector, R.id.btnInputDone);
        assertEquals("{\"widgetType\":\"201\",\"selectedDate\":\"2024-06-15\"}", result(widgetTest, selector));
    }

    @Test
    public void aMonthPickedOnTheMonthKeypadComesBack() {
        Activity widgetTest = widgetTest();
        Activity selector = open(widgetTest, R.id.btnMonthsWidget);
        tap(selector, R.id.month_keypad, 0);
        click(selector, R.id.btnInputDone);
        String months = result(widgetTest, selector);
        // Only the start of the month list is checked, beginning with January from position 0.
        assertTrue(months, months.startsWith("{\"widgetType\":\"202\",\"selectedMonthlist\":\"Jan-"));
    }

    /**
     * Gives the keypad an exact 480 by 800 size and lays it out so its view holders exist; without
     * the layout, findViewHolderForAdapterPosition returns null. Only positions laid out in that
     * area can be tapped.
     */
    private static void tap(Activity screen, int keypad, int position) {
        RecyclerView pad = screen.findViewById(keypad);
        pad.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 480, 800);
        pad.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle();
    }

    @Test
    public void theJointAccountButtonOpensTheJointCustomerSearch() {
        Activity widgetTest = widgetTest();
        click(widgetTest, R.id.btnTestActi);
        // next returns the activity the screen started, so the button must open the joint customer
        // search directly.
        assertTrue(AppDriver.next(widgetTest) instanceof CustomerSearchActivity);
    }
}
