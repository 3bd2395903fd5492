/*
 * Runs a gas bill payment through enquiry, review, payment, printing and acknowledgement under
 * Robolectric against a shared stub server. It also covers three refusals: an unknown customer, a
 * malformed mobile number, and an expired session. enquire() signs in, fills in the customer ID
 * and mobile number, and submits. The review screen's single Next button changes role as it goes:
 * it pays first, then prints, then reads DONE. Payment is confirmed from the server's bill data
 * and journal, and printing from the receipt payload and the acknowledgement.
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

import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.activities.BakhrabadGasBillRequestActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BakhrabadGasBillTest {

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
     * Returns the enquiry screen, so a caller can either take the next screen or read the dialog.
     */
    private static Activity enquire(String customerId, String mobileNo) {
        Activity enquiry = openMenu(signIn("teller01", "Teller@123"), "Bills", "Bakhrabad Gas");
        type(enquiry, R.id.txtCustomerIdInBakhrabadGasBillEnquiry, customerId);
        type(enquiry, R.id.txtMobileNoInBakhrabadGasBillEnquiry, mobileNo);
        click(enquiry, R.id.btnNext);
        return enquiry;
    }

    @Test
    public void theUnpaidBillIsReviewedPaidPrintedAndAcknowledged() {
        Activity review = next(enquire("BGD-1001", "01712345678"));
        assertTrue(review instanceof BakhrabadGasBillRequestActivity);
        assertEquals("Abdul Karim", BillSteps.row(review, R.id.nameAreaForBakhrabadGasBillRequest));
        assertEquals("JAN24-FEB24", BillSteps.row(review, R.id.billMonthsAreaForBakhrabadGasBillRequest));

        // The first tap pays, after which the button reads PRINT.
        click(review, R.id.btnNext);
        assertEquals("PRINT", text(review, R.id.btnNext));
        JsonObject customer = server.data("bills").getAsJsonObject("bakhrabad").getAsJsonObject("BGD-1001");
        // The payment marks the second bill in this customer's list as paid.
        assertTrue(customer.getAsJsonArray("bills").get(1).getAsJsonObject().get("paid").getAsBoolean());
        assertEquals("BakhrabadBillDeposit", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(review, R.id.btnNext);
        // The second tap starts the print screen for a result with receipt type "33", which is
        // checked before print() consumes the request.
        assertEquals("33", shadowOf(review).peekNextStartedActivityForResult().intent.getStringExtra("ReceiptType"));
        // The text print returns carries the customer ID as a JSON field.
        assertTrue(BillSteps.print(review).contains("\"customerId\":\"BGD-1001\""));
        confirmDialog();
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        assertEquals("DONE", text(review, R.id.btnNext));

        // A second enquiry finds nothing unpaid, so the earlier payment covered this customer's
        // open bills.
        enquire("BGD-1001", "01712345678");
        assertTrue(dialogText().contains("No unpaid bill for customer BGD-1001"));
    }

    @Test
    public void anUnknownCustomerGetsTheServersMessage() {
        enquire("BGD-9999", "01712345678");
        assertTrue(dialogText().contains("Customer BGD-9999 not found"));
    }

    @Test
    public void aMalformedMobileNumberIsRefusedByTheApp() {
        // Seven digits fail the app's mobile number check.
        enquire("BGD-1001", "0171234");
        assertTrue(dialogText().contains("Please provide correct mobile number"));
    }

    @Test
    public void aCallWithAStaleTokenSendsTheUserBackToTheLoginScreen() {
        Activity enquiry = openMenu(signIn("teller01", "Teller@123"), "Bills", "Bakhrabad Gas");
        // Ending the session after sign-in makes the token stale for the enquiry call that
        // follows.
        server.endSession("teller01");
        type(enquiry, R.id.txtCustomerIdInBakhrabadGasBillEnquiry, "BGD-1001");
        type(enquiry, R.id.txtMobileNoInBakhrabadGasBillEnquiry, "01712345678");
        click(enquiry, R.id.btnNext);
        assertTrue(dialogText().contains("Session expired"));
        // The session dialog offers a positive button, and confirming it must lead to the sign-in
        // screen.
        assertTrue(((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).isShown());
        confirmDialog();
        assertTrue(next(enquiry) instanceof AuthenticationActivity);
    }
}
