/*
 * Walks one Jalalabad Gas bill from the menu through enquiry, review, payment, printing and
 * acknowledgement, against a stub server started once for the class. Each stage is checked twice:
 * on the screen, and in what the server stored, journaled or acknowledged.
 */
package net.lorvorix.android.collector.billcollection;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.confirmDialog;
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JalalabadGasBillTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theBillIsReviewedPaidPrintedAndAcknowledged() {
        Activity enquiry = openMenu(signIn("teller01", "Teller@123"), "Bills", "Jalalabad Gas");
        type(enquiry, R.id.txtCustomerIdInJalalabadGasBillEnquiry, "JGT-2001");
        type(enquiry, R.id.txtMobileNoInJalalabadGasBillEnquiry, "01812345678");
        click(enquiry, R.id.btnNext);
        Activity review = next(enquiry);
        assertEquals("Nasir Ahmed", BillSteps.row(review, R.id.nameAreaForJalalabadGasBillRequestCompleteActivity));
        // The review groups thousands and keeps two decimals: BDT 1,111.50.
        assertEquals("BDT 1,111.50", BillSteps.row(review, R.id.totalBillAmountAreaForJalalabadGasBillRequestCompleteActivity));

        click(review, R.id.btnNext);
        // Payment happens on the review screen itself; only its tab title changes.
        assertEquals("COMPLETED", text(review, R.id.txtTabTitle));
        // The paid flag is read from the first stored bill of JGT-2001.
        assertTrue(server.data("bills").getAsJsonObject("jalalabad").getAsJsonObject("JGT-2001")
                .getAsJsonArray("bills").get(0).getAsJsonObject().get("paid").getAsBoolean());
        assertEquals("JalalabadGasBill", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(review, R.id.btnNext);
        // The receipt JSON must carry the customer id as a quoted field.
        assertTrue(BillSteps.print(review).contains("\"customerId\":\"JGT-2001\""));
        // Three seconds pass before the dialog after printing is confirmed.
        AppDriver.wait(Duration.ofSeconds(3));
        confirmDialog();
        // The latest acknowledgement the server received must report the receipt as printed, and
        // the button then reads DONE.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        assertEquals("DONE", text(review, R.id.btnNext));
    }
}
