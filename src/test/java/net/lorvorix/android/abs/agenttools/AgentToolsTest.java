/*
 * Drives the Agent Tools screen: balance enquiry, version print, last activity, and receipt
 * reprint. Printing goes to a test PrinterInstance whose PRINTED_TEXT collects what was sent, and
 * the default Bluetooth adapter is switched on. Before each test the printer is reset and
 * Bluetooth enabled. reprint repeats that setup because AccountEnrollmentTest calls it without
 * this class's @Before. Screens that print return their outcome through an activity result, which
 * tests feed back to Agent Tools by hand.
 */
package net.lorvorix.android.abs.agenttools;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.dialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.common.android.commons.SharedPreferenceDB;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AgentToolsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before every test so PRINTED_TEXT holds only that test's output and the print paths
     * find Bluetooth switched on.
     */
    @Before
    public void bluetoothOnAndPrinterReady() {
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static Activity agentTools() {
        return openMenu(signIn("teller01", "Teller@123"), "Agent Tools", "Agent Tools");
    }

    @Test
    public void outletBalanceIsShownFromTheOutletAccount() {
        click(agentTools(), R.id.btnBalanceEnquiryInAgentTools);
        // Reads the figure from the stub's agent data and checks it is exactly 250000.00 (delta
        // 0). The dialog check then ties the formatted text to that server value.
        double balance = server.data("agent").getAsJsonObject("outlets").getAsJsonObject("AG-0001").get("balance").getAsDouble();
        assertEquals(250000.00, balance, 0);
        assertTrue(dialogText(), dialogText().contains("Agent balance: BDT 250,000.00"));
    }

    @Test
    public void versionPrintSendsTheAppVersionToThePrinter() throws Exception {
        Activity tools = agentTools();
        click(tools, R.id.btnVersionPrintInAgentTools);
        Activity printer = next(tools);
        // The expected version is read from the package manager, the same place the app's own
        // version comes from.
        String version = tools.getPackageManager().getPackageInfo(tools.getPackageName(), 0).versionName;
        // The printer receives text in pieces, so they are joined before searching for the
        // version.
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains(version));
        // Hands the printer screen's result code and intent back to Agent Tools as an activity
        // result. Only after this does the success dialog appear.
        shadowOf(tools).receiveResult(printer.getIntent(), shadowOf(printer).getResultCode(), shadowOf(printer).getResultIntent());
        assertTrue(dialogText(), dialogText().contains("Printed successfully."));
    }

    @Test
    public void lastActivityShowsTheLastPrintedCustomerReceipt() throws Exception {
        Activity tools = agentTools();
        // a withdrawal receipt printed earlier on this device
        SharedPreferenceDB.setSharedPreferenceString(tools, SharedPreferenceDB.DB_NAME.LAST_ACTIVITY.toString(),
                SharedPreferenceDB.DB_KEY.LAST_PRINT_RECEIPT.toString(),
                new JSONObject().put("traceId", "TRWD000101").put("transactionCode", "CBS7700101").put("transactionType", "3").toString());
        // The last-activity screen shows the receipt saved in the LAST_ACTIVITY preference above.
        // Its type, trace ID and transaction code fill the three rows checked below.
        click(tools, R.id.btnCustomerLastActivityFinishedInAgentTools);
        Activity last = next(tools);
        assertEquals("Cash Widthrawal", row(last, R.id.transactionTypeViewArea));
        assertEquals("TRWD000101", row(last, R.id.traceIdViewArea));
        assertEquals("CBS7700101", row(last, R.id.transactionCodeViewArea));
    }

    @Test
    public void aPastReceiptFoundByTraceIdIsReprinted() throws Exception {
        // Reprints by the trace ID stored in the stub data, and requires the found receipt to be a
        // Withdrawal.
        String printed = reprint("TRWD000101", "Withdrawal");
        assertTrue(printed, printed.contains("TRWD000101") && printed.contains("BDT 5,000.00") && printed.contains("Nasir Ahmed"));
    }

    /** Reprints from Agent Tools the first receipt found by this search, checking its type; the text printed, or the
     * dialog's when nothing prints. */
    public static String reprint(String search, String type) {
        // Repeats the @Before setup because callers in other classes have no such hook.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity tools = agentTools();
        click(tools, R.id.btnReceiptReprintInAgentTools);
        Activity reprint = next(tools);
        type(reprint, R.id.txtSearchParamTxtInReceiptReprint, search);
        click(reprint, R.id.btnNext);
        // The search results appear as a ListView inside a dialog, located by walking the dialog's
        // view tree.
        ListView found = (ListView) find(dialog().getWindow().getDecorView(), ListView.class);
        // The first result must be labelled with the expected type, for example "Withdrawal - "
        // followed by the rest of the label. Otherwise the wrong receipt would be reprinted.
        assertTrue(found.getAdapter().getItem(0).toString().startsWith(type + " - "));
        found.performItemClick(null, 0, 0);
        AppDriver.settle();
        // peekNextStartedActivity leaves the queue unchanged. If picking the result started no
        // printer screen, the dialog's text is returned instead of printed text.
        if (shadowOf(reprint).peekNextStartedActivity() == null) {
            return dialogText();
        }
        // Opening the printer screen produces the print, and the joined PRINTED_TEXT is read
        // afterwards.
        next(reprint);
        return String.join("", PrinterInstance.PRINTED_TEXT);
    }

    /**
     * Depth-first search in pre-order: the view itself is checked before its children, and the
     * first match wins. If nothing in the tree matches, it returns null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String row(Activity screen, int rowId) {
        // rowId finds a row container, and the value shown inside it is the txtHighLightText
        // child.
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.txtHighLightText)).getText().toString();
    }
}
