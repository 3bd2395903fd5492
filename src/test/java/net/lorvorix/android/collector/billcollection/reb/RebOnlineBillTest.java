/*
 * Drives the REB Online bill flow end to end against the stub server: an enquiry by SMS account
 * and mobile number, then review, payment, the printed receipt with its acknowledgement, and a
 * reprint. Each test signs in again through enquire. Both tests share one stub server started once
 * for the class, so the payment test checks its own effects by reading the newest journal and ack
 * entries.
 */
package net.lorvorix.android.collector.billcollection.reb;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.confirmDialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.collector.billcollection.reb.RebSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.android.print.sdk.PrinterInstance;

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
public class RebOnlineBillTest {

    /**
     * One instance serves every test of the class, so the assertions read the last journal and ack
     * entries instead of counting them.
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

    /**
     * Returns the input screen after Next is clicked. The payment test reaches the screen that
     * click started with next(), while the unknown-account test reads the dialog the click leaves.
     */
    private static Activity enquire(String smsAccountNo, String mobileNo) {
        Activity input = openMenu(signIn("teller01", "Teller@123"), "Bills", "REB Online");
        type(input, R.id.txtCustomerIdInJalalabadGasBillEnquiry, smsAccountNo);
        type(input, R.id.txtMobileNoInJalalabadGasBillEnquiry, mobileNo);
        click(input, R.id.btnNext);
        return input;
    }

    @Test
    public void anOnlineBillIsReviewedPaidPrintedAndAcknowledged() {
        Activity review = next(enquire("SMS7001", "01811000001"));
        assertEquals("BDT 1,271.50", row(review, R.id.totalBillAmountAreaForREBOnlineBillRequestCompleteActivity));

        // The first Next on the review pays. The checks that follow read the tab title, the stub's
        // first SMS bill now marked paid, and a BillDeposit as the newest journal entry.
        click(review, R.id.btnNext);
        assertEquals("COMPLETED", text(review, R.id.txtTabTitle));
        assertTrue(server.data("reb").getAsJsonArray("smsBills").get(0).getAsJsonObject().get("paid").getAsBoolean());
        assertEquals("BillDeposit", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(review, R.id.btnNext);
        // Peek leaves the printer request queued, because RebSteps.print pops and answers that
        // same request next; popping it here would leave print nothing to answer.
        Intent receipt = shadowOf(review).peekNextStartedActivityForResult().intent;
        assertTrue(RebSteps.print(review).contains("SMS7001"));
        // The dialog is confirmed only after three seconds have passed; the button then reads DONE
        // and the newest ack records the receipt as Printed.
        AppDriver.wait(Duration.ofSeconds(3));
        confirmDialog();
        assertEquals("DONE", text(review, R.id.btnNext));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        // The receipt is printed again by opening its request as a screen. The printer's captured
        // text is cleared and Bluetooth enabled first, so PRINTED_TEXT holds only this receipt's
        // lines.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver.open(receipt);
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("Transaction Vat Code: TXR000001V\n") && printed.contains("Rebvat Amount: BDT 60.00\n"));
        // The reprint is looked up by account number and transaction type. Its total is written as
        // 1271.5, not as the screen's 1,271.50.
        String reprinted = AgentToolsTest.reprint("SMS7001", "BillDeposit");
        assertTrue(reprinted, reprinted.contains("Bill Payment Month: May-2024\n") && reprinted.contains("Total Payable Bill: BDT 1271.5\n"));
    }

    @Test
    public void anUnknownSmsAccountGetsTheServersMessage() {
        enquire("SMS0000", "01811000001");
        assertTrue(dialogText().contains("No bill for SMS account SMS0000"));
    }
}
