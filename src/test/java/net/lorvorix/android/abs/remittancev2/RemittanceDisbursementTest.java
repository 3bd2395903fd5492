package net.lorvorix.android.abs.remittancev2;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.disbursement.activities.RemittanceReviewV2ForDisbursementActivity;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Remittance > Remittance Disbursement: PIN, the remittance shown, the recipient's finger, cash paid and the receipt printed. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceDisbursementTest {

    private static final String PIN = "58214796";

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
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
    }

    public static Activity search(String pin) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", "Remittance Disbursement");
        fill(entry, R.id.txtPinNumberInIFRByPINV2, R.id.editText, pin);
        next(entry, R.id.buttonAreaForRemittanceSearchByPinV2);
        return entry;
    }

    /** Submits the review; the recipient presents the finger of this seed on the scan screen, which answers back. */
    public static void scan(Activity review, long seed) {
        next(review, R.id.buttonAreaForRemittanceReviewV2);
        ShadowActivity.IntentForResult asked = shadowOf(review).getNextStartedActivityForResult();
        shadowOf(review).getNextStartedActivity();
        Activity screen = AppDriver.open(asked.intent);
        AppDriver.click(screen, R.id.imvFpDriverSettigns);
        Scanner.place(Fingers.image(seed, 256, 320), 256, 320);
        for (int slot : new int[]{R.id.first, R.id.second}) {
            screen.findViewById(slot).findViewById(R.id.txtFpCaptureIndex).performClick();
            AppDriver.awaitCapture();
        }
        AppDriver.click(screen, R.id.txtCancelDone);
        shadowOf(review).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    private static JsonObject remittance() {
        return server.data("remittance").getAsJsonArray("remittances").get(0).getAsJsonObject();
    }

    @Test
    public void aRemittanceFoundByPinIsPaidToTheRecipientAndPrinted() {
        Activity review = AppDriver.next(search(PIN));
        assertTrue(review instanceof RemittanceReviewV2ForDisbursementActivity);
        assertEquals("Rahima Begum", AppDriver.text(review, R.id.txtRecipientNameInRemittanceReviewV2));
        assertTrue(AppDriver.text(review, R.id.txtAmountInRemittanceReviewV2).contains("25,000.00"));

        scan(review, 101);
        ShadowActivity.IntentForResult printing = shadowOf(review).getNextStartedActivityForResult();
        shadowOf(review).getNextStartedActivity();
        Activity printer = AppDriver.open(printing.intent);
        shadowOf(review).receiveResult(printing.intent, shadowOf(printer).getResultCode(), shadowOf(printer).getResultIntent());
        AppDriver.settle();
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains(PIN) && printed.contains("25,000.00") && printed.contains("Rahima Begum"));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(review.getString(R.string.lbl_remittance_disbursed)));
        AppDriver.confirmDialog();
        assertTrue(AppDriver.next(review) instanceof DashBoardActivity);

        assertEquals("Disbursed", remittance().get("status").getAsString());
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("RemittanceDisbursement", entry.get("type").getAsString());
        assertEquals(25000.0, entry.get("amount").getAsDouble(), 0.001);

        Activity again = search(PIN);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("already disbursed"));
        assertNull(shadowOf(again).getNextStartedActivity());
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
        int journal = server.journal().size();
        Activity review = AppDriver.next(search(PIN));
        scan(review, 102);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Recipient fingerprint did not match"));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).isEmpty());
        assertEquals("Requested", remittance().get("status").getAsString());
        assertEquals(journal, server.journal().size());
    }
}
