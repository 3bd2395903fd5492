/*
 * Runs the BPDB prepaid sale end to end in Robolectric against a stub server that is started once
 * for the whole class. verify signs in, opens the menu and submits a meter and an amount. The
 * tests then follow the screens with AppDriver.next and check what the app shows, as well as what
 * the server stored, journaled and acknowledged.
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

import android.app.Activity;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BillsPart;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BpdbPrepaidBillTest {

    /**
     * A meter the stub server accepts; its record collects the tokens sold for it.
     */
    private static final String METER = "0123456789012";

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
     * Leaves the enquiry screen open, so a test can either read a refusal dialog from it or move
     * on with next.
     */
    private static Activity verify(String meterNo, String amount) {
        Activity enquiry = openMenu(signIn("teller01", "Teller@123"), "Bills", "BPDB Prepaid");
        type(enquiry, R.id.txtMeterNumberInBpdbPrepaidBillEnquiry, meterNo);
        type(enquiry, R.id.txtAmountInInBpdbPrepaidBillEnquiry, amount);
        click(enquiry, R.id.btnNext);
        return enquiry;
    }

    @Test
    public void aTokenIsSoldForTheMeterAndAmountPrintedAndAcknowledged() throws Exception {
        Activity detail = next(verify(METER, "500"));
        // The typed amount 500 comes back as 500.0, so the detail screen shows it as a decimal
        // number.
        assertEquals("500.0", text(detail, R.id.txtPayableAmountInInBpdbPrepaidBillDetailView));
        assertEquals("Payable amount", AppDriver.label(detail.findViewById(R.id.txtPayableAmountInInBpdbPrepaidBillDetailView)));

        click(detail, R.id.btnNext);
        Activity finish = next(detail);
        String token = BillsPart.token(METER, 500.0);
        assertEquals(token, BillSteps.row(finish, R.id.refferenceCodeAreaForBillSubmissionFinishActivity));
        // get(0) expects this sale to be the first token stored for METER.
        assertEquals(token, server.data("bills").getAsJsonObject("bpdb").getAsJsonObject("meters")
                .getAsJsonObject(METER).getAsJsonArray("tokens").get(0).getAsString());
        assertEquals("BpdbBillDeposit", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(finish, R.id.btnNext);
        assertTrue(BillSteps.print(finish).contains(METER));
        // Three seconds of clock are advanced before the dialog that follows printing is
        // confirmed.
        AppDriver.wait(Duration.ofSeconds(3));
        confirmDialog();
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        assertEquals("DONE", text(finish, R.id.btnNext));
    }

    @Test
    public void anUnknownMeterGetsTheServersMessage() {
        verify("555", "500");
        assertTrue(dialogText().contains("Meter 555 not found"));
        // This meter passes the enquiry, so its refusal appears on the detail screen as the
        // server's response message instead of in a dialog.
        assertEquals("Meter of Closed Meter cannot be recharged",
                text(next(verify("0987654321098", "500")), R.id.txtBpdbResponseMessageInInBpdbPrepaidBillDetailView));
    }

    @Test
    public void anEmptyAmountIsRefusedByTheApp() {
        verify(METER, "");
        // The empty amount is stopped in the app, so no server message is involved.
        assertTrue(dialogText().contains("Please enter the amount"));
    }

    @Test
    public void anAmountBelowTheMinimumIsRefusedByTheServer() {
        verify(METER, "50");
        // 50 lies below the range the server reports, so the refusal text comes from the server.
        assertTrue(dialogText().contains("Amount must be between 100 and 50000"));
    }
}
