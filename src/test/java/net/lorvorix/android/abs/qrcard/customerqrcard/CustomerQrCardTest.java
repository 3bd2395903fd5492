/*
 * Runs the QR Card Enquiry flow under Account Services against one stub server started for the
 * class. enquiry primes the ZBar scanner with a card code, taps the account field's scan area and
 * hands the scanner's result back; detail and pick build on it to reach the detail screen and
 * choose a person. The finger step is then sent through AdditionalAccountTest.finger, and the
 * server's accounts data shows which person the card was verified for. Each test signs in again
 * and opens Account Services in signIn.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard;

import static net.lorvorix.android.abs.accountcreation.additional.AdditionalAccountTest.finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.qrcard.customerqrcard.activities.QRCardCustomerDetailViewActivity;
import net.lorvorix.android.abs.qrcard.customerqrcard.activities.QRCardCustomerFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Services > QR Card Enquiry: a customer looked up by the QR card, the card's detail, and the card verified
 * for the customer's person who presents the finger. */
@RunWith(RobolectricTestRunner.class)
public class CustomerQrCardTest {

    /**
     * The verify-and-update endpoint path is the one whose reply the recovery test drops.
     */
    private static final String VERIFY_AND_UPDATE = "/abs/account/qr-code/v1/verify-and-update";

    private static StubServer server;
    /**
     * Set again before each test, so every test starts from a freshly opened Account Services
     * screen.
     */
    private Activity services;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        Scanner.lift();
        services = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services");
    }

    /** QR Card Enquiry with this card scanned; the screen after the enquiry. */
    private Activity enquiry(String code) {
        Activity entry = AppDriver.openMenu(services, "QR Card Enquiry");
        // The code is set before the scan is started, so the scanner screen answers with this
        // card.
        ZBarScannerActivity.setNextCode(code);
        View account = entry.findViewById(R.id.txtAccountNumberInFragmentAccountNumberInput);
        // An ACTION_UP at x = getRight() - 1, y = 1 touches the field's far right edge instead of
        // a plain tap, and that starts the scanner for a result.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getRight() - 1, 1, 0));
        AppDriver.settle();
        ShadowActivity.IntentForResult scan = shadowOf(entry).getNextStartedActivityForResult();
        // The scanner intent also sits in the plain started queue; draining it here keeps
        // AppDriver.next and the null checks from picking up the scanner.
        shadowOf(entry).getNextStartedActivity();
        Activity scanner = AppDriver.open(scan.intent);
        // The scanner's own result code and intent are handed back, so the entry screen handles
        // the scan just as it would a real one.
        shadowOf(entry).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppDriver.settle();
        return entry;
    }

    /** The card's detail screen, which the enquiry of this card opens. */
    private Activity detail(String code) {
        Activity detail = AppDriver.next(enquiry(code));
        assertTrue(detail instanceof QRCardCustomerDetailViewActivity);
        return detail;
    }

    /** The detail screen after the enquiry of this card: Next, and the person at this position picked. */
    private Activity pick(String code, int person) {
        Activity detail = detail(code);
        detail.findViewById(R.id.buttonAreaForQRCardCustomerDetailFragment).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        // AppDriver.pick receives the person's position in the card's list, counted from 0.
        AppDriver.pick(person);
        return detail;
    }

    private static String row(Activity screen, int areaId) {
        // Every row keeps its value in a txtHighLightText child, so only the row's area id
        // differs.
        return ((TextView) screen.findViewById(areaId).findViewById(R.id.txtHighLightText)).getText().toString();
    }

    private static JsonObject account(String accountNo) {
        // The account is found by a linear search of the server's accounts array; an unknown
        // number fails the test with that number as the message.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }

    @Test
    public void twoScannedCardsShowTheirCustomerAccountAndBranch() {
        Activity detail = detail("QRC7700102");
        assertEquals("0100012345679", row(detail, R.id.accountNoArea));
        assertEquals("Karim Uddin", row(detail, R.id.accountTitleArea));
        assertEquals("CB0000102", row(detail, R.id.bankCustomerIdArea));
        assertEquals("Motijheel", row(detail, R.id.branchNameArea));

        detail = detail("QRC7700180");
        assertEquals("0100012345680", row(detail, R.id.accountNoArea));
        // A card whose account has two holders shows both names in its title and a single bank
        // customer id.
        assertEquals("Rahima Begum and Karim Uddin", row(detail, R.id.accountTitleArea));
        assertEquals("CB0000101", row(detail, R.id.bankCustomerIdArea));
    }

    @Test
    public void thePersonWhosFingerMatchesGetsTheCardVerifiedAndALaterEnquiryShowsIt() {
        Activity detail = pick("QRC7700180", 1);
        // Seed 102 is given as the finger of the person at position 1.
        finger(detail, shadowOf(detail).getNextStartedActivityForResult(), 102);

        Activity finish = AppDriver.next(detail);
        assertTrue(finish instanceof QRCardCustomerFinishActivity);
        assertEquals("0100012345680", row(finish, R.id.widgetUniqueId));
        assertEquals("Karim Uddin", row(finish, R.id.qrCardReceiverAreaForQRCardCustomerFinish));
        // The server stores the person id of the person whose finger matched under
        // qrCardVerifiedFor.
        assertEquals("PR0000102", account("0100012345680").get("qrCardVerifiedFor").getAsString());

        Activity later = detail("QRC7700180");
        assertEquals("Verified for Karim Uddin", row(later, R.id.qrCardStatusArea));
        // The later enquiry shows the verified status and still lists two customers for the card.
        assertEquals(2, ((ListView) later.findViewById(R.id.listViewCustomer)).getAdapter().getCount());
    }

    @Test
    public void anUnknownCardGetsTheServersMessage() {
        Activity entry = enquiry("QRC7799999");
        // The dialog text is also passed as the assertion message, so a failure shows what the app
        // actually displayed.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No customer found for QR card QRC7799999"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void aFingerThatDoesNotMatchStopsTheUpdate() {
        Activity detail = pick("QRC7700102", 0);
        // Seed 101 is presented for the person at position 0 of a different card.
        finger(detail, shadowOf(detail).getNextStartedActivityForResult(), 101);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_fp_verification_fail)));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // After the failed match the account has no qrCardVerifiedFor field at all.
        assertFalse(account("0100012345679").has("qrCardVerifiedFor"));
    }

    @Test
    public void aLostUpdateReplyIsRecoveredByRequestId() {
        Activity detail = pick("QRC7700180", 0);
        // The stub drops only the next reply on this path, so the request goes through while the
        // app receives no answer.
        server.dropNextReply(VERIFY_AND_UPDATE);
        finger(detail, shadowOf(detail).getNextStartedActivityForResult(), 101);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));

        AppDriver.confirmDialog(); // try again: asks for the request's outcome
        assertTrue(AppDriver.next(detail) instanceof QRCardCustomerFinishActivity);
        // After the retry, the account holds the verification for the person chosen at position 0.
        assertEquals("PR0000101", account("0100012345680").get("qrCardVerifiedFor").getAsString());
    }
}
