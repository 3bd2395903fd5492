/*
 * Covers DPDC postpaid bills against a class-wide stub server: enquiry by customer id and bill
 * month, review, payment, printing, acknowledgement, repeat enquiry and reprint. enquire fills the
 * three enquiry fields with a fixed mobile number and taps next. It leaves the enquiry screen open
 * for a dialog check or for AppDriver.next.
 */
package net.lorvorix.android.collector.billcollection;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.confirmDialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DpdcPostpaidBillTest {


    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity enquire(String customerId, String month) {
        Activity enquiry = openMenu(signIn("teller01", "Teller@123"), "Bills", "DPDC Postpaid");
        type(enquiry, R.id.txtCustomerIdInDpdcPostpaidBillEnquiry, customerId);
        type(enquiry, R.id.txtBillYearMonthInDpdcPostpaidBillEnquiry, month);
        type(enquiry, R.id.txtMobileNoInDpdcPostpaidBillEnquiry, "01912345678");
        click(enquiry, R.id.btnNext);
        return enquiry;
    }

    /**
     * Reads back the stub's stored bills for DPDC-3001; the first test expects index 0 to be the
     * 202405 bill it pays.
     */
    private static JsonObject bill(int index) {
        return server.data("bills").getAsJsonObject("dpdc").getAsJsonObject("DPDC-3001")
                .getAsJsonArray("bills").get(index).getAsJsonObject();
    }

    @Test
    public void theBillOfTheMonthIsReviewedPaidPrintedAndAcknowledged() {
        Activity review = next(enquire("DPDC-3001", "202405"));
        assertEquals("5510030012", BillSteps.row(review, R.id.dpdcAccountNoAreaForDpdcPostpaidBillRequestCompleteActivity));

        // The same screen pays and then turns its tab title to COMPLETED, without opening another
        // activity.
        click(review, R.id.btnNext);
        assertEquals("COMPLETED", text(review, R.id.txtTabTitle));
        assertTrue(bill(0).get("paid").getAsBoolean());
        assertEquals("DpdcBillDeposit", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(review, R.id.btnNext);
        // Peeks at the printer request without removing it, so it can be reopened after print has
        // consumed it.
        Intent receipt = shadowOf(review).peekNextStartedActivityForResult().intent;
        String printed = BillSteps.print(review);
        // The message argument prints the whole receipt when the check fails; the amount here has
        // two decimals and no grouping.
        assertTrue(printed, printed.contains("DPDC-3001") && printed.contains("\"billAmount\":\"BDT 1820.00\""));
        AppDriver.wait(Duration.ofSeconds(3));
        confirmDialog();
        assertEquals("DONE", text(review, R.id.btnNext));

        // Paying the same month again must be refused now that the bill is marked paid.
        enquire("DPDC-3001", "202405");
        assertTrue(dialogText().contains("Bill Already Paid"));

        PrinterInstance.reset();
        // Bluetooth is switched on in the shadow before the saved receipt request is opened
        // directly.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver.open(receipt);
        // PRINTED_TEXT is joined so the month line can be matched across separate chunks.
        String text = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(text, text.contains("Bill Payment Month: 202405\n"));
        String reprinted = AgentToolsTest.reprint("DPDC-3001", "DpdcBillDeposit");
        // The reprint for this customer and type is expected to report a failed print and to
        // contain no REB BILL text.
        assertTrue(reprinted, reprinted.contains("Printing failed.") && !reprinted.contains("REB BILL"));
    }

    @Test
    public void aNovemberBillShowsItsMonthAndItsFiftyPaisaInWords() {
        Activity review = next(enquire("DPDC-3001", "202411"));
        assertEquals("November, 2024", BillSteps.row(review, R.id.billMonthAreaForDpdcPostpaidBillRequestCompleteActivity));
        // Unlike the receipt, the screen groups thousands: 1733.5 shows as BDT 1,733.50.
        assertEquals("BDT 1,733.50", BillSteps.row(review, R.id.totalBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity));
        // The helper text under the total row carries the amount in words.
        String words = ((TextView) review.findViewById(R.id.totalBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity).findViewById(R.id.txtHelperText)).getText().toString();
        assertTrue(words, words.contains("\u09aa\u099e\u09cd\u099a\u09be\u09b6 \u09aa\u09df\u09b8\u09be")); // "fifty paisa"
    }

    @Test
    public void anAcknowledgementWhoseReplyIsLostIsSentAgainByNext() {
        Activity review = next(enquire("DPDC-3001", "202406"));
        click(review, R.id.btnNext);
        // The first tap pays and the second sends the receipt to the printer.
        click(review, R.id.btnNext);
        // Only the reply to the next acknowledgement is dropped, so the print completes but the
        // app never sees its ack answered.
        server.dropNextReply("/abs/common/print/v1/receipt-ack");
        BillSteps.print(review);
        confirmDialog();

        // Tapping next again sends the acknowledgement once more; this time the reply arrives and
        // the button turns to DONE.
        click(review, R.id.btnNext);
        AppDriver.wait(Duration.ofSeconds(3));
        confirmDialog();
        assertEquals("DONE", text(review, R.id.btnNext));
    }

    @Test
    public void anUnknownCustomerGetsTheServersMessage() {
        Activity enquiry = enquire("DPDC-0000", "202405");
        assertTrue(dialogText().contains("Customer DPDC-0000 not found"));
        // The enquiry screen stays open behind the dialog, with its field labels intact.
        assertEquals("Customer ID", AppDriver.label(enquiry.findViewById(R.id.txtCustomerIdInDpdcPostpaidBillEnquiry)));
    }
}
