package net.lorvorix.android.abs.commons;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The input widgets, opened with the JSON their callers put in WIDGET_COM_DATA_EXTRA. */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetTest {

    /** FragmentMobileNumberVerification's mobile number widget (confirmed entry). */
    private static final String MOBILE = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}";
    /** WidgetTestActivity's introducer widget. */
    private static final String INTRODUCER = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"\"],\"selectionTextErrorText\":\"You need to enter a Pin\",\"inputTextHint\":\"Introducer account number\",\"selectionTextValidationSLength\":[\"[0-9]{13}\"],\"inputTextErrorText\":\"Please, enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"6\",\"widgetName\":\"introducer\"}";
    /** FragmentTransactionInput's account number widget. */
    private static final String ACCOUNT = "{\"title\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a4\u09a5\u09cd\u09af\",\"inputTextHint\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionHint\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\",\"inputText\":\"\"}";

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity open(Class<? extends Activity> screen, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
        return AppDriver.open(intent);
    }

    private static String result(Activity widget) {
        assertEquals(Activity.RESULT_OK, shadowOf(widget).getResultCode());
        return shadowOf(widget).getResultIntent().getStringExtra("WIDGET_COM_DATA_EXTRA");
    }

    @Test
    public void aMobileNumberOutsideThePatternIsRefusedAndAConfirmedOneReturned() {
        Activity widget = open(WidgetActivity.class, MOBILE);
        type(widget, R.id.editText, "01212345678");
        click(widget, R.id.btnInputDone);
        assertEquals("\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7",
                text(widget, R.id.textViewinputError));
        assertFalse(widget.isFinishing());

        type(widget, R.id.editText, "01712345678");
        type(widget, R.id.editTextConfirm, "01712345678");
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        click(widget, R.id.btnInputDone);
        assertEquals("2,01712345678", result(widget));
    }

    @Test
    public void anIntroducerIsLookedUpOnTheServerByAccountNumber() {
        AppDriver.signIn("teller01", "Teller@123");
        Activity widget = open(WidgetActivity.class, INTRODUCER);
        click(widget, R.id.radioBtnIntroducerIsCustomer);
        type(widget, R.id.introducerPinEditText, "9999999999999");
        AppDriver.settle();
        assertEquals("Couldn't find any introducer!", text(widget, R.id.introducerTextViewinputError));

        type(widget, R.id.introducerPinEditText, "0101000012345");
        AppDriver.settle();
        click(widget, R.id.btnInputDone);
        assertEquals("6,Rahima Begum,0101000012345,CUST-10023", result(widget));
    }

    @Test
    public void theFormattedNumberWidgetNeedsAllDigitsAndReturnsThem() {
        Activity widget = open(FormatedNumberWidgetActivity.class, ACCOUNT);
        type(widget, R.id.txtInNumberFormatWidgetActivity, "0101000012");
        click(widget, R.id.btnInputDone);
        assertEquals("\u09b8\u09a0\u09bf\u0995 \u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8",
                text(widget, R.id.textViewInputError));

        type(widget, R.id.txtInNumberFormatWidgetActivity, "0101000012345");
        click(widget, R.id.btnInputDone);
        assertEquals("100,0101000012345", result(widget));
    }
}
