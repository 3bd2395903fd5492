/*
 * Drives the remittance disbursement menu end to end against a stub server that all tests of the
 * class share. search signs in and submits a PIN. Each test then walks the review, the finger scan
 * or OTP, the printer screen and the dialogs, and ends by checking the server's remittance record
 * and journal. Remittance statuses stay on the server from one test to the next, so the paying
 * tests set the status back to Requested at their end, and the refusing tests check that the
 * status and the journal length did not change.
 */
package net.lorvorix.android.abs.remittancev2;

import static net.lorvorix.android.abs.remittancev2.RemittanceSteps.print;
import static net.lorvorix.android.abs.remittancev2.RemittanceSteps.scan;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.ImageView;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.disbursement.activities.RemittanceReviewV2ForDisbursementActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Remittance > Remittance Disbursement: PIN, the remittance shown, the recipient's finger, cash paid and the receipt printed. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceDisbursementTest {

    /**
     * PIN of the remittance at index 0 of the server's list, which is paid by finger. OTP_PIN is
     * the remittance at index 1, paid by the OTP that the server holds for OTP_MOBILE.
     */
    private static final String PIN = "58214796";
    private static final String OTP_PIN = "73940215";
    private static final String OTP_MOBILE = "01711000002";

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void printerReady() {
        // Runs before every test. The empty printed-text checks in the refusing tests rely on this
        // reset, and the Bluetooth adapter is switched on for the receipt printer.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
    }

    /**
     * Returns the search screen itself, so callers either follow the screen it started next or
     * read the dialog it raised.
     */
    public static Activity search(String pin) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", "Remittance Disbursement");
        fill(entry, R.id.txtPinNumberInIFRByPINV2, R.id.editText, pin);
        next(entry, R.id.buttonAreaForRemittanceSearchByPinV2);
        return entry;
    }

    /** Submits the review of a remittance to be disbursed by OTP; the OTP sent to the recipient's mobile, or another, is typed in. */
    private static void otp(Activity review, boolean sentOtp) {
        next(review, R.id.buttonAreaForRemittanceReviewV2);
        // The verification screen was started for a result. Its start is also popped from the
        // plain queue, so later getNextStartedActivity calls on the review see what follows it.
        ShadowActivity.IntentForResult asked = shadowOf(review).getNextStartedActivityForResult();
        shadowOf(review).getNextStartedActivity();
        // The OTP the stub server holds for this mobile, read once the review has been submitted.
        String sent = server.otp(OTP_MOBILE);
        Activity verification = AppDriver.open(asked.intent);
        // A wrong OTP differs from the sent one in its first digit only: 482913 becomes 982913,
        // and 912345 becomes 112345.
        AppDriver.type(verification, R.id.txtPinEntryInMobileVerificationActivityV2, sentOtp ? sent : (sent.startsWith("9") ? "1" : "9") + sent.substring(1));
        AppDriver.click(verification, R.id.txtVerifyPINV2);
        // Robolectric does not deliver the verification screen's result, so it is handed back to
        // the review by hand, and settle lets the review act on it.
        shadowOf(review).receiveResult(asked.intent, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
        AppDriver.settle();
    }

    private static JsonObject remittance() {
        return remittance(0);
    }

    /**
     * The tests reset a status by changing the object returned here, so what they change is what
     * the server answers next.
     */
    private static JsonObject remittance(int index) {
        return server.data("remittance").getAsJsonArray("remittances").get(index).getAsJsonObject();
    }

    @Test
    public void aRemittanceFoundByPinIsPaidToTheRecipientAndPrinted() {
        // a small screen: the rows scroll, so the sender keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity review = AppDriver.next(search(PIN));
        assertTrue(review instanceof RemittanceReviewV2ForDisbursementActivity);
        assertTrue(review.findViewById(R.id.txtSenderInRemittanceReviewV2).getHeight() > 0);
        assertEquals("Rahima Begum", AppDriver.text(review, R.id.txtRecipientNameInRemittanceReviewV2));
        assertTrue(AppDriver.text(review, R.id.txtAmountInRemittanceReviewV2).contains("25,000.00"));

        // In this test, finger seed 101 is accepted as the recipient's. The receipt screen started
        // next is then read by print.
        Activity scanned = scan(review, R.id.buttonAreaForRemittanceReviewV2, 101);
        assertNotNull(((ImageView) scanned.findViewById(R.id.imvPhotoImage)).getDrawable());
        String printed = print(review);
        assertTrue(printed, printed.contains(PIN) && printed.contains("25,000.00") && printed.contains("Rahima Begum"));
        // The success dialog is read after the printer screen has answered back. Confirming it
        // sends the teller to the dashboard.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(review.getString(R.string.lbl_remittance_disbursed)));
        AppDriver.confirmDialog();
        assertTrue(AppDriver.next(review) instanceof DashBoardActivity);

        assertEquals("Disbursed", remittance().get("status").getAsString());
        // The last journal entry is taken to be this payment. Its trace ID reprints the receipt
        // through the agent tools as an IfrWithdrawal.
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals(25000.0, entry.get("amount").getAsDouble(), 0.001);
        String reprinted = AgentToolsTest.reprint(entry.get("traceId").getAsString(), "IfrWithdrawal");
        assertTrue(reprinted, reprinted.contains(PIN) && reprinted.contains("Rahima Begum"));

        // A second search of the same PIN is refused with a dialog and starts no review.
        Activity again = search(PIN);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("already disbursed"));
        assertNull(shadowOf(again).getNextStartedActivity());
        // Puts the status back, so the other tests of the class, which share the server, find the
        // remittance unpaid.
        remittance().addProperty("status", "Requested");
    }

    @Test
    public void aWrongPinShowsTheServerMessage() {
        Activity entry = search("11112222");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No remittance found for PIN 11112222"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void anotherPersonsFingerDoesNotPayTheRemittance() {
        // Journal length before the attempt. A refused finger must add no entry.
        int journal = server.journal().size();
        Activity review = AppDriver.next(search(PIN));
        // Seed 102 is not this recipient's finger, so the payment is refused after the scan.
        scan(review, R.id.buttonAreaForRemittanceReviewV2, 102);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Recipient fingerprint did not match"));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).isEmpty());
        assertEquals("Requested", remittance().get("status").getAsString());
        assertEquals(journal, server.journal().size());
    }

    @Test
    public void aRemittanceMarkedForOtpIsPaidWithTheOtpSentToTheRecipient() {
        Activity review = AppDriver.next(search(OTP_PIN));
        assertEquals("Karim Uddin", AppDriver.text(review, R.id.txtRecipientNameInRemittanceReviewV2));

        otp(review, true);
        String printed = print(review);
        assertTrue(printed, printed.contains(OTP_PIN) && printed.contains("40,000.00") && printed.contains("Karim Uddin"));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(review.getString(R.string.lbl_remittance_disbursed)));
        assertEquals("Disbursed", remittance(1).get("status").getAsString());
        assertEquals(40000.0, server.journal().get(server.journal().size() - 1).get("amount").getAsDouble(), 0.001);
        remittance(1).addProperty("status", "Requested");
    }

    @Test
    public void aWrongOtpDoesNotPayTheRemittance() {
        int journal = server.journal().size();
        Activity review = AppDriver.next(search(OTP_PIN));
        // The typed OTP differs from the sent one, so the verification fails and the review shows
        // the mismatch.
        otp(review, false);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("OTP did not match"));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).isEmpty());
        assertEquals("Requested", remittance(1).get("status").getAsString());
        assertEquals(journal, server.journal().size());
    }
}
