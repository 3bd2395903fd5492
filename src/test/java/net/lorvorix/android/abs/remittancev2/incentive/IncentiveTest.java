/*
 * Robolectric tests drive the Incentive Request and Incentive Disbursement screens against one
 * stub server that is shared by the whole class and set up with the client-side scan mode.
 * search() is the path shared by both menu entries: sign in, open the entry, fill the PIN unless
 * it is null, answer the date picker with a JSON extra and press Next; requestSearch and
 * disbursementSearch only supply the view ids of each screen. submit() scans the recipient's
 * finger and opens the finish screen, print() prints the receipt and returns the printed text, and
 * remittance() finds a stored remittance in the server's data. Because the server is not restarted
 * between tests, any status a test changes stays in place for the tests that run after it.
 */
package net.lorvorix.android.abs.remittancev2.incentive;

import static net.lorvorix.android.abs.remittancev2.RemittanceSteps.scan;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.RemittanceSteps;
import net.lorvorix.android.abs.remittancev2.incentive.disbursement.activities.IncentiveRequestForDisbursementActivity;
import net.lorvorix.android.abs.remittancev2.incentive.disbursement.activities.IncentiveSearchByPinAndDateForDisbursementActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveRequestActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveRequestFinishActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.activities.IncentiveSearchByPinAndDateActivity;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.RemittanceRequestTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Remittance > Incentive Request: PIN and remittance date, the remittance with its incentive, the sender's documents,
 * the recipient's finger, the request submitted and its receipt printed. Remittance > Incentive Disbursement: PIN
 * and date of a requested incentive, the recipient's finger, the incentive paid once and its receipt printed.
 */
@RunWith(RobolectricTestRunner.class)
public class IncentiveTest {

    /**
     * PINs of remittances the stub server knows; the tests search the request PIN on 2024-06-15
     * and the disbursement PIN on 2024-07-10.
     */
    private static final String REQUEST_PIN = "61502387";
    private static final String DISBURSEMENT_PIN = "84276105";

    /**
     * Shared by every test in the class, so statuses written by one test (Requested, Disbursed)
     * remain for the next.
     */
    private static StubServer server;

    /** The stand-in, its fingerprint metadata set to scan the recipient's finger for the service to match
     * (CLIENT_SIDE_SCAN): the incentive screens give the scan screen neither a person ID nor enrolled templates,
     * so they send the scanned finger with the submit and the disburse. */
    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
        AppDriver.fingerprintSetting(server, "fpMatchingMode").addProperty("value", "CLIENT_SIDE_SCAN");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void ready() {
        AccountOpeningSteps.ready();
    }

    /** Signs in, opens this Remittance menu entry, gives the PIN (none when null) and the remittance date
     * (yyyy-MM-dd, as the date picker answers) and searches; the search screen. */
    private static Activity search(String entry, int pinId, int dateId, String pin, String date) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", entry);
        // A null PIN leaves the field empty, which the empty-PIN test relies on.
        if (pin != null) {
            fill(search, pinId, R.id.editText, pin);
        }
        AppDriver.click(search, dateId);
        // Tapping the date field starts the picker for a result; its intent is kept so the picked
        // date can be sent back.
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        // This drops one entry from the plain started-activity queue, so that after the search the
        // next started activity is the screen the search opens, not the picker.
        shadowOf(search).getNextStartedActivity();
        // This imitates the picker's reply: the date string is placed inside the JSON, so
        // "2024-06-15" arrives as selectedDate "2024-06-15".
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("WIDGET_COM_DATA_EXTRA", "{\"widgetType\":\"201\",\"selectedDate\":\"" + date + "\"}"));
        AppDriver.settle();
        // Next sends the search; the three-second wait lets its reply arrive.
        next(search, R.id.btnAreaForSearchByPinAndDate);
        AppDriver.wait(Duration.ofSeconds(3));
        // The search screen itself is returned; callers use AppDriver.next to reach the review, or
        // read the dialog when the search fails.
        return search;
    }

    private static Activity requestSearch(String pin, String date) {
        return search("Incentive Request", R.id.txtPinNumberInSearchByPinAndDate, R.id.txtRemittanceRequestDateInSearchByPinAndDate, pin, date);
    }

    private static Activity disbursementSearch() {
        return search("Incentive Disbursement", R.id.txtPinNumberInSearchByPinAndDateForDisbursement,
                R.id.txtRemittanceRequestDateInSearchByPinAndDateForDisbursement, DISBURSEMENT_PIN, "2024-07-10");
    }

    /** After the review's guard against double taps, the recipient presents the finger of this seed; the finish
     * screen (the newest start: the capture screens were started before). */
    private static Activity submit(Activity review, long finger) {
        AppDriver.wait(Duration.ofSeconds(7));
        // The scan is driven from the review's button area with the given seed; in this class's
        // matching mode the scanned finger goes out with the submit or the disbursement.
        scan(review, R.id.buttonAreaForRemittanceV2RequestReview, finger);
        Activity finish = AppDriver.open(shadowOf(review).getNextStartedActivity());
        assertTrue(finish instanceof IncentiveRequestFinishActivity);
        return finish;
    }

    /** Presses the finish screen's print button and lets the printer screen print; what was printed. */
    private static String print(Activity finish) {
        // The finish screen's button area is pressed twice in this class: the first press prints,
        // and the press after the print dialog leads to the dashboard.
        next(finish, R.id.buttonAreaForIncentiveRequestFinish);
        return RemittanceSteps.print(finish);
    }

    private static JsonObject remittance(String pin) {
        // The remittances are scanned in order and the first one whose PIN matches is returned;
        // when none match, the test fails with the PIN as the message, instead of going on with
        // null.
        for (JsonElement r : server.data("remittance").getAsJsonArray("remittances")) {
            if (r.getAsJsonObject().get("pin").getAsString().equals(pin)) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError(pin);
    }

    @Test
    public void theIncentiveOfARemittanceIsRequestedWithTheSendersDocumentsAndTheReceiptPrinted() {
        Activity review = AppDriver.next(requestSearch(REQUEST_PIN, "2024-06-15"));
        assertTrue(review instanceof IncentiveRequestActivity);
        assertEquals("Rahima Begum", AppDriver.text(review, R.id.txtReceiversNameInIncentiveRequest));
        // The amount is matched with contains, so any currency text around "2,000.00" does not
        // matter.
        assertTrue(AppDriver.text(review, R.id.txtIncentiveAmountInIncentiveRequest).contains("2,000.00"));

        // Both sender documents and the passport number are given before the submit; the stored
        // remittance is later checked to have non-empty photo content for each.
        FpSteps.takePicture(review, review.findViewById(R.id.imvSendersJobIdInIncentiveRequest));
        FpSteps.takePicture(review, review.findViewById(R.id.imvSendersPassportInIncentiveRequest));
        fill(review, R.id.txtSenderPassportNumberInIncentiveRequest, R.id.editText, "AB1234567");
        Activity finish = submit(review, 101);
        assertEquals(REQUEST_PIN, row(finish, R.id.pinAreaForIncentiveRequestFinish));
        String printed = print(finish);
        assertTrue(printed, printed.startsWith("REMITTANCE INCENTIVE") && printed.contains(REQUEST_PIN) && printed.contains("2,000.00") && printed.contains("Rahima Begum"));
        // The newest acknowledgment the server received must be the one for this print.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        AppDriver.wait(Duration.ofSeconds(3));
        // The dialog shown after printing is confirmed before the finish screen's button is
        // pressed again.
        AppDriver.confirmDialog();
        next(finish, R.id.buttonAreaForIncentiveRequestFinish);
        // The second press leaves the finish screen for the dashboard.
        assertEquals(DashBoardActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());

        JsonObject remittance = remittance(REQUEST_PIN);
        // The request is stored on the remittance with the passport number typed in.
        assertEquals("Requested", remittance.get("incentiveStatus").getAsString());
        assertEquals("AB1234567", remittance.get("senderPassportNumber").getAsString());
        assertFalse(remittance.get("senderJobIdPhotoContent").getAsString().isEmpty());
        assertFalse(remittance.get("senderPassportPhotoContent").getAsString().isEmpty());
    }

    @Test
    public void aRequestedIncentiveIsPaidToTheRecipientOnce() {
        Activity review = AppDriver.next(disbursementSearch());
        assertTrue(review instanceof IncentiveRequestForDisbursementActivity);
        assertEquals("Karim Uddin", AppDriver.text(review, R.id.txtReceiversNameInIncentiveRequestForDisbursement));
        // The passport number shown comes from the remittance's earlier request, not from this
        // screen.
        assertEquals("AB1234567", AppDriver.text(review, R.id.txtSenderPassportInIncentiveDisbursement));
        assertTrue(AppDriver.text(review, R.id.txtIncentiveAmountInIncentiveRequestForDisbursement).contains("3,000.00"));

        // A finger of seed 102 is scanned, and the receipt printed for the disbursement must name
        // the PIN, the amount and the recipient.
        String printed = print(submit(review, 102));
        assertTrue(printed, printed.contains(DISBURSEMENT_PIN) && printed.contains("3,000.00") && printed.contains("Karim Uddin"));
        assertEquals("Disbursed", remittance(DISBURSEMENT_PIN).get("incentiveStatus").getAsString());
        // The newest journal entry must be the incentive payment of 3000.
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("RemittanceIncentive", entry.get("type").getAsString());
        assertEquals(3000.0, entry.get("amount").getAsDouble(), 0.001);

        // Searching the same PIN and date again must end with the server's already-disbursed
        // message and no review screen, so the incentive is paid only once.
        Activity again = disbursementSearch();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Incentive of PIN " + DISBURSEMENT_PIN + " is already disbursed"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aRemittanceRegisteredByRemittanceRequestIsFoundOnTheDayItWasRegistered() {
        // A remittance is saved through Remittance Request for a known recipient with PIN 64128352
        // and amount 12500, before it is searched here.
        Activity info = AppDriver.next(RemittanceRequestTest.search("01711000701", "1990269000701"));
        RemittanceRequestTest.knownRecipientPages(info);
        RemittanceRequestTest.senderAndRemittance(info, "64128352", "12500");
        // Each call removes one started screen; the loop ends when the queue is empty, so later
        // lookups see only what the new search starts.
        while (shadowOf(info).getNextStartedActivity() != null) {
            // the screens the request opened are done with
        }
        // LocalDate.now().toString() gives yyyy-MM-dd, the form the picker answers in, and the
        // remittance was saved today.
        Activity review = AppDriver.next(requestSearch("64128352", LocalDate.now().toString()));
        assertEquals("Jamal Hossain", AppDriver.text(review, R.id.txtReceiversNameInIncentiveRequest));
        // the photo the remittance keeps (1x1), not what an empty photo decodes to
        assertEquals(1, ((BitmapDrawable) ((ImageView) review.findViewById(R.id.imvCustomerPhotoInIncentiveRequest)).getDrawable()).getBitmap().getWidth());
    }

    /** The trace ID later requests carry on is the reply of this search, not of the search before it. */
    @Test
    public void eachSearchPassesOnTheTraceIdOfItsOwnReply() {
        // The statuses are reset so that both searches reach their review screens, whatever
        // earlier tests in the class did to these remittances.
        remittance(REQUEST_PIN).remove("incentiveStatus");
        remittance(DISBURSEMENT_PIN).addProperty("incentiveStatus", "Requested");
        AppDriver.next(requestSearch(REQUEST_PIN, "2024-06-15"));
        // A new DAO reads the search reply stored last; its header trace ID must be the one
        // RequestIDHandler now passes on.
        assertEquals(new SearchByPinAndDateResponseDAO().getSearchByPinAndDateResponseObject().getHeader().getTraceId(), RequestIDHandler.getTraceIDFromPreviousRequest());
        AppDriver.next(disbursementSearch());
        assertEquals(new SearchByPinAndDateResponseDAO().getSearchByPinAndDateResponseObject().getHeader().getTraceId(), RequestIDHandler.getTraceIDFromPreviousRequest());
    }

    @Test
    public void aReviewWithoutItsRemittanceSendsTheUserBackToTheSearch() {
        Activity menu = AppDriver.signIn("teller01", "Teller@123");
        // Each pair is a review screen and the search screen it must send the user back to.
        Class<?>[][] reviewAndSearch = {{IncentiveRequestActivity.class, IncentiveSearchByPinAndDateActivity.class},
                {IncentiveRequestForDisbursementActivity.class, IncentiveSearchByPinAndDateForDisbursementActivity.class}};
        for (Class<?>[] screens : reviewAndSearch) {
            // a search reply stored without its remittance
            new SearchByPinAndDateResponseDAO().addSearchByPinAndDateResponseToJSON(new SearchByPinAndDateResponse());
            // The review is opened straight from an intent, so the only reply it finds is the
            // empty one stored just above.
            Activity review = AppDriver.open(new Intent(menu, screens[0]));
            assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(review.getString(R.string.lbl_dial_enter_all_remittance_info)));
            AppDriver.confirmDialog();
            // Once the dialog is confirmed, the next screen must be that review's own search
            // screen.
            assertEquals(screens[1], AppDriver.next(review).getClass());
        }
    }

    @Test
    public void anUnknownPinGetsTheServerMessage() {
        Activity search = requestSearch("11112222", "2024-06-15");
        // The server's message for the unknown PIN is shown, and no review screen is started.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No remittance found for PIN 11112222"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aDateOtherThanTheRemittancesGetsTheServerMessage() {
        Activity search = requestSearch(REQUEST_PIN, "2024-06-16");
        // The right PIN one day off the remittance's date still gets the server's message, and no
        // review opens.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No remittance of PIN " + REQUEST_PIN + " on 2024-06-16"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void anEmptyPinIsRefusedByTheApp() {
        Activity search = requestSearch(null, "2024-06-15");
        // With the PIN left empty, the app's own PIN error is shown and nothing is started.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(search.getString(R.string.pin_error_msg)));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
