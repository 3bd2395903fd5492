/*
 * Runs school fee collection against the stub server: choosing a school, searching a student or
 * voucher, choosing vouchers, paying, printing and acknowledging, plus the refusals along the way.
 * search is the shared entry for most tests and returns the search screen, whose started screen
 * next() opens as the voucher detail. The server is started once per class, so the happy path
 * reads the newest journal and ack entries, and a repeat search shows the paid state.
 */
package net.lorvorix.android.collector.educationfee;

import static net.lorvorix.android.AppDriver.confirmDialog;
import static net.lorvorix.android.AppDriver.dialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonArray;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolFeeTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Answers the screen the activity asked a result of; returns its request. */
    private static Intent answer(Activity activity, Intent result) {
        // Pops the request the screen made with startActivityForResult, then answers it with
        // RESULT_OK and the given data, so the screen's result handling runs as if the started
        // screen had returned.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same start, so that next() finds the screen started after
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        AppDriver.settle();
        return asked.intent;
    }

    private static void enter(Activity activity, int fieldId, String value) {
        activity.findViewById(fieldId).performClick();
        AppDriver.settle();
        // The input widget's answer carries the value after a "1," prefix, unlike the REB steps,
        // which send the value bare.
        answer(activity, new Intent().putExtra("WIDGET_COM_DATA_EXTRA", "1," + value));
    }

    private static void press(Activity activity, int areaId) {
        activity.findViewById(areaId).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
    }

    /** From the menu: picks the first school of the list and searches the student; returns the search screen. */
    private static Activity search(String studentId) {
        Activity schools = openMenu(signIn("teller01", "Teller@123"), "Bills", "School Fee");
        AppDriver.click(schools, R.id.et_school_name);
        // The school list is shown in a dialog and position 0 is taken; the assertion below pins
        // which school that is in the stub data.
        RecyclerView list = dialog().findViewById(R.id.rv_selectable);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle();
        assertEquals("Savar Model High School", text(schools, R.id.et_school_name));
        press(schools, R.id.layout_button_school_selection);
        Activity search = next(schools);
        if (studentId.startsWith("V-")) { // a voucher number: searched by voucher ID
            ((android.widget.Spinner) search.findViewById(R.id.spinnerInVoucherSearch)).setSelection(1);
            AppDriver.settle();
        }
        enter(search, R.id.txtIdNumberVoucherSearch, studentId);
        enter(search, R.id.txtCustomerNumberInVoucherSearch, "01911000001");
        // Both values pass through the input widget before the search area's button is pressed.
        // The press leads either to a next screen or to a dialog, and the tests below read one or
        // the other.
        press(search, R.id.buttonAreaInVoucherSearch);
        return search;
    }

    private static RecyclerView vouchers(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_voucher_list);
        // A RecyclerView binds its rows only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null. Rows falling outside the 480 by 800
        // bounds get no holder, and status or the checkbox taps would then fail on null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String status(Activity detail, int position) {
        View item = vouchers(detail).findViewHolderForAdapterPosition(position).itemView;
        return ((android.widget.TextView) item.findViewById(R.id.tv_status_value_in_voucher)).getText().toString();
    }

    private static JsonArray vouchersOf(int student) {
        // Reads the stub data at schools[0].students[student].vouchers, so the student index
        // counts only within the first school.
        return server.data("school").getAsJsonArray("schools").get(0).getAsJsonObject()
                .getAsJsonArray("students").get(student).getAsJsonObject().getAsJsonArray("vouchers");
    }

    @Test
    public void theStudentsVouchersArePaidPrintedAndAcknowledged() {
        Activity detail = next(search("S1001"));
        assertEquals("Unpaid", status(detail, 0));
        press(detail, R.id.layout_button_voucher_detail);

        // a small screen: the rows scroll, so the total keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // The qualifiers are set before next() so that the payment screen is created under the
        // small configuration.
        Activity payment = next(detail);
        assertTrue(payment.findViewById(R.id.txtTotalAmount).getHeight() > 0);
        assertEquals("1111.86", text(payment, R.id.txtTotalAmount));
        press(payment, R.id.buttonAreaForSchoolFeePayment);
        // The payment goes through only once the confirmation dialog is accepted.
        confirmDialog();

        Activity acknowledgement = next(payment);
        assertTrue(text(acknowledgement, R.id.txtRefNoAcknowledgementScreen).startsWith("CBS-S"));
        // Reads the stub's data rather than the screen: the first student's second voucher is now
        // Paid.
        assertEquals("Paid", vouchersOf(0).get(1).getAsJsonObject().get("status").getAsString());
        assertEquals("SchoolFee", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        press(acknowledgement, R.id.buttonAreaForSchoolFeeAcknowledgement);
        // The acknowledgement's button asks the printer screen for a result. answer pops that
        // request and returns it so its receipt data can be checked.
        Intent print = answer(acknowledgement, new Intent());
        assertEquals("net.lorvorix.common.android.printservice.PrinterActivity", print.getComponent().getClassName());
        assertTrue(print.getStringExtra("JsonData").contains("S1001"));
        // The captured text is cleared and Bluetooth enabled before the request is opened as a
        // screen. The checks then look for labelled lines and for no brace, which means the
        // receipt printed as text and not as its JSON.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver.open(print);
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("School Fee Receipt:\n") && printed.contains("Student Id: S1001\n")
                && printed.contains("Voucher No: ") && !printed.contains("{"));
        // Confirmation comes after three seconds; the newest ack then reads Printed.
        AppDriver.wait(java.time.Duration.ofSeconds(3));
        confirmDialog();
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());

        // A fresh search for the same student shows its first voucher as Paid.
        assertEquals("Paid", status(next(search("S1001")), 0));
        String ref = text(acknowledgement, R.id.txtRefNoAcknowledgementScreen);
        // The reprint is looked up by the reference number shown on the acknowledgement and the
        // SchoolFee type.
        String reprinted = AgentToolsTest.reprint(ref, "SchoolFee");
        assertTrue(reprinted, reprinted.contains(ref));
    }

    @Test
    public void anUnknownStudentIdIsNotFound() {
        search("S9999");
        assertTrue(dialogText().contains("No student or voucher S9999"));
    }

    @Test
    public void anIdEnteredBeforeTheSearchTypeChangedIsAskedForAgain() {
        // Built step by step instead of through search, so that the ID can be entered before the
        // search type changes.
        Activity schools = openMenu(signIn("teller01", "Teller@123"), "Bills", "School Fee");
        AppDriver.click(schools, R.id.et_school_name);
        ((RecyclerView) dialog().findViewById(R.id.rv_selectable)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle();
        press(schools, R.id.layout_button_school_selection);
        Activity search = next(schools);
        enter(search, R.id.txtIdNumberVoucherSearch, "S1002");
        ((android.widget.Spinner) search.findViewById(R.id.spinnerInVoucherSearch)).setSelection(1); // by voucher ID
        AppDriver.settle();
        // Switching the search type empties the ID already entered, and the submission then draws
        // the provide-id message.
        assertEquals("", text(search, R.id.txtIdNumberVoucherSearch));
        enter(search, R.id.txtCustomerNumberInVoucherSearch, "01911000001");
        press(search, R.id.buttonAreaInVoucherSearch);
        assertTrue(dialogText(), dialogText().contains(search.getString(R.string.lbl_provide_id)));
    }

    @Test
    public void noVoucherChosenIsRefusedByTheApp() {
        Activity detail = next(search("S1002"));
        RecyclerView list = vouchers(detail);
        // Taps the checkboxes of the first two rows. The test expects no voucher to be chosen
        // afterwards, so the app's own check refuses the next step before any request is made.
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_voucher_selector).performClick();
            AppDriver.settle();
        }
        press(detail, R.id.layout_button_voucher_detail);
        assertTrue(dialogText().contains(detail.getString(R.string.lbl_voucher_selection_warning)));
    }

    @Test
    public void aPaidVoucherAmongTheChosenIsRefusedByTheServer() {
        Activity detail = next(search("S1002"));
        // The voucher detail is submitted as shown, and the server refuses it because one chosen
        // voucher is already paid.
        press(detail, R.id.layout_button_voucher_detail);
        assertTrue(dialogText().contains("Voucher V-24003 is already paid"));
        // After the refusal, the second student's second voucher is still Unpaid in the stub data,
        // so nothing was paid.
        assertEquals("Unpaid", vouchersOf(1).get(1).getAsJsonObject().get("status").getAsString());
        assertEquals(1, vouchers(next(search("V-24004"))).getAdapter().getItemCount()); // the voucher searched alone
    }
}
