package net.lorvorix.android.abs.remittancev2.incentive;

import static net.lorvorix.android.abs.remittancev2.RemittanceSteps.scan;
import static net.lorvorix.android.abs.remittancev2.incentive.IncentiveSteps.print;
import static net.lorvorix.android.abs.remittancev2.incentive.IncentiveSteps.remittance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.remittancev2.incentive.disbursement.activities.IncentiveRequestForDisbursementActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveRequestFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Remittance > Incentive Disbursement: PIN and date of a requested incentive, the recipient's finger, the incentive
 * paid and its receipt printed; it is paid once. */
@RunWith(RobolectricTestRunner.class)
public class IncentiveDisbursementTest {

    private static final String PIN = "84276105";

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = IncentiveSteps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void ready() {
        AccountOpeningSteps.ready();
    }

    private static Activity search() {
        return IncentiveSteps.search("Incentive Disbursement", R.id.txtPinNumberInSearchByPinAndDateForDisbursement,
                R.id.txtRemittanceRequestDateInSearchByPinAndDateForDisbursement, PIN, "2024-07-10");
    }

    @Test
    public void aRequestedIncentiveIsPaidToTheRecipientOnce() {
        Activity review = AppDriver.next(search());
        assertTrue(review instanceof IncentiveRequestForDisbursementActivity);
        assertEquals("Karim Uddin", AppDriver.text(review, R.id.txtReceiversNameInIncentiveRequestForDisbursement));
        assertEquals("AB1234567", AppDriver.text(review, R.id.txtSenderPassportInIncentiveDisbursement));
        assertTrue(AppDriver.text(review, R.id.txtIncentiveAmountInIncentiveRequestForDisbursement).contains("3,000.00"));

        AppDriver.wait(Duration.ofSeconds(7)); // the screen's guard against double taps
        scan(review, R.id.buttonAreaForRemittanceV2RequestReview, 102);
        Activity finish = AppDriver.next(review);
        assertTrue(finish instanceof IncentiveRequestFinishActivity);
        String printed = print(finish);
        assertTrue(printed, printed.contains(PIN) && printed.contains("3,000.00") && printed.contains("Karim Uddin"));

        JsonObject remittance = remittance(server, PIN);
        assertEquals("Disbursed", remittance.get("incentiveStatus").getAsString());
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("RemittanceIncentive", entry.get("type").getAsString());
        assertEquals(3000.0, entry.get("amount").getAsDouble(), 0.001);

        Activity again = search();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Incentive of PIN " + PIN + " is already disbursed"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
