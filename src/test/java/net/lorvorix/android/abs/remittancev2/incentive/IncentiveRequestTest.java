package net.lorvorix.android.abs.remittancev2.incentive;

import static net.lorvorix.android.abs.remittancev2.RemittanceSteps.scan;
import static net.lorvorix.android.abs.remittancev2.incentive.IncentiveSteps.print;
import static net.lorvorix.android.abs.remittancev2.incentive.IncentiveSteps.remittance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveRequestActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveRequestFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Remittance > Incentive Request: PIN and date, the remittance with its incentive, the sender's documents, the
 * recipient's finger, the request submitted and its receipt printed. */
@RunWith(RobolectricTestRunner.class)
public class IncentiveRequestTest {

    private static final String PIN = "61502387";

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

    private static Activity search(String pin, String date) {
        return IncentiveSteps.search("Incentive Request", R.id.txtPinNumberInSearchByPinAndDate, R.id.txtRemittanceRequestDateInSearchByPinAndDate, pin, date);
    }

    @Test
    public void theIncentiveOfARemittanceIsRequestedWithTheSendersDocumentsAndTheReceiptPrinted() {
        Activity review = AppDriver.next(search(PIN, "2024-06-15"));
        assertTrue(review instanceof IncentiveRequestActivity);
        assertEquals("Rahima Begum", AppDriver.text(review, R.id.txtReceiversNameInIncentiveRequest));
        assertEquals("2,000.00", AppDriver.text(review, R.id.txtIncentiveAmountInIncentiveRequest).replaceAll("[^0-9,.]", ""));

        FpSteps.takePicture(review, review.findViewById(R.id.imvSendersJobIdInIncentiveRequest));
        FpSteps.takePicture(review, review.findViewById(R.id.imvSendersPassportInIncentiveRequest));
        fill(review, R.id.txtSenderPassportNumberInIncentiveRequest, R.id.editText, "AB1234567");
        AppDriver.wait(Duration.ofSeconds(7)); // the screen's guard against double taps
        scan(review, R.id.buttonAreaForRemittanceV2RequestReview, 101);

        Activity finish = AppDriver.open(shadowOf(review).getNextStartedActivity()); // the newest: the capture screens started before
        assertTrue(finish instanceof IncentiveRequestFinishActivity);
        assertEquals(PIN, row(finish, R.id.pinAreaForIncentiveRequestFinish));
        String printed = print(finish);
        assertTrue(printed, printed.contains(PIN) && printed.contains("2,000.00") && printed.contains("Rahima Begum"));
        next(finish, R.id.buttonAreaForIncentiveRequestFinish);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());

        JsonObject remittance = remittance(server, PIN);
        assertEquals("Requested", remittance.get("incentiveStatus").getAsString());
        assertEquals("AB1234567", remittance.get("senderPassportNumber").getAsString());
        assertFalse(remittance.get("senderJobIdPhotoContent").getAsString().isEmpty());
        assertFalse(remittance.get("senderPassportPhotoContent").getAsString().isEmpty());
    }

    @Test
    public void anUnknownPinGetsTheServerMessage() {
        Activity search = search("11112222", "2024-06-15");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No remittance found for PIN 11112222"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aDateOtherThanTheRemittancesGetsTheServerMessage() {
        Activity search = search(PIN, "2024-06-16");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No remittance of PIN " + PIN + " on 2024-06-16"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void anEmptyPinIsRefusedByTheApp() {
        Activity search = search(null, "2024-06-15");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(search.getString(R.string.pin_error_msg)));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
