/*
 * Drives the teller's fund transfer flow end to end under Robolectric against one stub server
 * shared by the whole class. Each test signs in and fills sender, receiver and amount on the entry
 * screen. It then authorises on the details screen, either by fingerprints or by a one-time code
 * read back from the server. Assertions compare balances fetched from the server before and after,
 * screen text, the printer's captured output, and the server's journal and print acknowledgements.
 * The helpers fix the order of steps: opened must run before answer, and finish waits for the
 * transfer's reply before moving on.
 */
package net.lorvorix.android.abs.transaction.fundtransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.fundtransfer.activities.FundTransferDetailsActivity;
import net.lorvorix.android.abs.transaction.fundtransfer.activities.FundTransferFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Fund Transfer > Fund Transfer: from the entry screen through the authorisation to the printed receipt. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {

    private static final String SINGLE_ENROLLED = "0100012345678";
    private static final String SINGLE_UNENROLLED = "0100012345679";
    private static final String JOINT = "0100012345680";
    private static final String BY_OTP = "0100012345690";
    /**
     * Fee taken from the sender on top of the amount in each successful transfer checked here. For
     * example, sending 4000 from an account holding 10,000 must leave 5,988.5, while the receiver
     * gains exactly 4000.
     */
    private static final double CHARGE_AND_VAT = 11.5;

    /**
     * Started once and shared by every test in the class, so balances, journal and acks build up
     * across tests. That is why tests read balances first, compare differences, and look only at
     * the last journal or ack entry.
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

    @Before
    public void printerReady() {
        // Empties the captured print output and turns Bluetooth on, so the printed text a test
        // checks holds only its own receipt.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
    }

    /**
     * Set by opened and read by answer, so answer is only valid after opened for the same host; a
     * second opened overwrites it.
     */
    private static ShadowActivity.IntentForResult asked;

    /** The screen the host started last for a result. */
    private static Activity opened(Activity host) {
        // Takes the start recorded for a result and also drains the plain started-activity queue,
        // so a later getNextStartedActivity check does not pick up this same start.
        asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        return AppDriver.open(asked.intent);
    }

    private static void answer(Activity host, Activity screen) {
        // Feeds the opened screen's result code and data back to the host as if that screen had
        // finished, then lets queued work run so the host's reaction can be seen.
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    /** Signs in, opens the entry screen, enters sender, receiver and amount and presses Next. */
    private static Activity entry(String sender, String receiver, String amount) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fund Transfer", "Fund Transfer");
        fill(entry, R.id.txtSenderAccountNumberInFragmentFundTransfer, R.id.txtInNumberFormatWidgetActivity, sender);
        fill(entry, R.id.txtReceiverAccountNumberInFragmentFundTransfer, R.id.txtInNumberFormatWidgetActivity, receiver);
        fill(entry, R.id.txtAmountInFragmentFundTransfer, R.id.editText, amount);
        next(entry, R.id.buttonAreaForFragmentFundTransfer);
        return entry;
    }

    /** The transfer's answer shows after a second; then the finish screen opens. */
    private static Activity finish(Activity details) {
        // The wait must come before AppDriver.next, or the finish screen would not yet have been
        // started.
        AppDriver.wait(Duration.ofSeconds(1));
        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof FundTransferFinishActivity);
        return finish;
    }

    @Test
    public void aTransferFromAJointAccountIsAuthorisedByBothHoldersFingersAndPrinted() {
        double sender = balance(server, JOINT);
        double receiver = balance(server, SINGLE_ENROLLED);
        // Next on the entry screen starts the details screen, which shows the receiver's looked-up
        // name under its label.
        Activity details = AppDriver.next(entry(JOINT, SINGLE_ENROLLED, "4000"));
        assertTrue(details instanceof FundTransferDetailsActivity);
        assertEquals("Rahima Begum", AppDriver.text(details, R.id.txtReceiverNameInFundTransferDetailsFragment));
        assertEquals("Receiver account name", AppDriver.label(details.findViewById(R.id.txtReceiverNameInFundTransferDetailsFragment)));
        // A joint account lists two holders, and both give fingers below.
        assertEquals(2, ((ListView) details.findViewById(R.id.listViewCustomerInFundTransferDetailFragment)).getAdapter().getCount());

        next(details, R.id.buttonAreaForEnrolledFundTransferFragment);
        // Supplies one scan for each of the two listed holders.
        fingers(details, 101, 102);
        Activity finish = finish(details);
        assertEquals("BDT 4,000.00", row(finish, R.id.amountAreaForFundTransferFinishActivity));
        // Worked check: the sender loses 4000 plus 11.5 while the receiver gains only 4000. The
        // 0.001 tolerance absorbs double rounding.
        assertEquals(sender - 4000 - CHARGE_AND_VAT, balance(server, JOINT), 0.001);
        assertEquals(receiver + 4000, balance(server, SINGLE_ENROLLED), 0.001);

        next(finish, R.id.buttonAreaForFundTransferFinish);
        // Next on the finish screen starts another screen for a result, whose result is returned
        // to the finish screen. The test then waits three seconds and confirms the dialog that
        // follows.
        answer(finish, opened(finish));
        AppDriver.wait(Duration.ofSeconds(3));
        AppDriver.confirmDialog();
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // The receipt is joined from every captured chunk and must contain both account numbers;
        // on failure the message shows the full text.
        assertTrue(printed, printed.contains(JOINT) && printed.contains(SINGLE_ENROLLED));
        // The last acknowledgement the server got must report the print as done, and the last
        // journal entry must record a transfer.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("Transfer", entry.get("type").getAsString());
    }

    @Test
    public void theTransferIsShownAgainWithoutAnErrorWhenTheDeviceTurns() {
        // The details screen is rebuilt from the entry screen's start intent, as after a rotation.
        // It must show the receiver again and not the error dialog named in the check.
        FundTransferDetailsActivity details = AppDriver.turned(FundTransferDetailsActivity.class,
                shadowOf(entry(JOINT, SINGLE_ENROLLED, "4000")).getNextStartedActivity());
        assertEquals("Rahima Begum", AppDriver.text(details, R.id.txtReceiverNameInFundTransferDetailsFragment));
        assertFalse(AppDriver.dialogText(), AppDriver.dialogText().contains("AOI Type doesn't found"));

        // The same check for the one-time-code path, whose details layout shows the sender's name
        // instead.
        details = AppDriver.turned(FundTransferDetailsActivity.class,
                shadowOf(entry(BY_OTP, SINGLE_UNENROLLED, "2500")).getNextStartedActivity());
        assertEquals("Karim Uddin", AppDriver.text(details, R.id.txtSenderNameInFundTransferDetailsFragmentUnenrolled));
        assertFalse(AppDriver.dialogText(), AppDriver.dialogText().contains("Error"));
    }

    @Test
    public void aTransferFromAnOtpAccountIsAuthorisedByTheCodeSentToTheSender() {
        double sender = balance(server, BY_OTP);
        double receiver = balance(server, SINGLE_UNENROLLED);
        Activity details = AppDriver.next(entry(BY_OTP, SINGLE_UNENROLLED, "2500"));
        assertEquals("Karim Uddin", AppDriver.text(details, R.id.txtSenderNameInFundTransferDetailsFragmentUnenrolled));

        authoriseByOtp(details);
        finish(details);
        assertEquals(sender - 2500 - CHARGE_AND_VAT, balance(server, BY_OTP), 0.001);
        assertEquals(receiver + 2500, balance(server, SINGLE_UNENROLLED), 0.001);
        // The code is used up: asking the server for it again gives null.
        assertNull(server.otp("01711000002"));
    }

    /** Next on the details screen asks for the OTP; the one sent to the sender's mobile is typed. */
    private static void authoriseByOtp(Activity details) {
        next(details, R.id.buttonAreaForUnEnrolledFundTransferFragment);
        // The code prompt is the current dialog; its input is found by walking the dialog's view
        // tree.
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        editText(dialog.getWindow().getDecorView()).setText(server.otp("01711000002"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void aLostTransferReplyIsRecoveredByTheRequestIdAndTheMoneyMovesOnce() {
        double sender = balance(server, BY_OTP);
        Activity details = AppDriver.next(entry(BY_OTP, SINGLE_UNENROLLED, "1000"));
        // The next reply on this path is lost, so the app gets no answer for a transfer the server
        // received.
        server.dropNextReply("/abs/transaction/fund-transfer/v1/fund-transfer-to-unenroll-account");
        authoriseByOtp(details);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Try again"));
        // Confirming the retry must recover the outcome rather than send again: the sender's
        // balance falls by 1000 plus 11.5 once, not twice.
        AppDriver.confirmDialog();
        finish(details);
        assertEquals(sender - 1000 - CHARGE_AND_VAT, balance(server, BY_OTP), 0.001);
    }

    @Test
    public void backingOutOfTheFingerprintScreenLeavesNextUsable() {
        Activity details = AppDriver.next(entry(JOINT, SINGLE_ENROLLED, "100"));
        next(details, R.id.buttonAreaForEnrolledFundTransferFragment);
        // Returns RESULT_CANCELED with no data for the fingerprint request; Next must be enabled
        // again afterwards.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        assertTrue(details.findViewById(R.id.buttonAreaForEnrolledFundTransferFragment).findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void aSenderEnteredAfterACancelledReceiverFillsTheSenderField() {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fund Transfer", "Fund Transfer");
        // Tapping the receiver field starts a picker for a result. After that picker is cancelled,
        // the sender value must still land in the sender field and the receiver must stay empty.
        AppDriver.click(entry, R.id.txtReceiverAccountNumberInFragmentFundTransfer);
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        fill(entry, R.id.txtSenderAccountNumberInFragmentFundTransfer, R.id.txtInNumberFormatWidgetActivity, SINGLE_ENROLLED);
        assertEquals(SINGLE_ENROLLED, AppDriver.text(entry, R.id.txtSenderAccountNumberInFragmentFundTransfer));
        assertEquals("", AppDriver.text(entry, R.id.txtReceiverAccountNumberInFragmentFundTransfer));
    }

    /** The entry screen shows the message and starts nothing. */
    private static void refused(Activity entry, String message) {
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(message));
        // Null means the entry screen started no further screen after showing the message.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void anAmountAboveTheSendersBalanceIsRefusedByTheServer() {
        double sender = balance(server, SINGLE_UNENROLLED);
        // 50000 is more than the sender holds, and the balance must be unchanged after the
        // refusal.
        refused(entry(SINGLE_UNENROLLED, SINGLE_ENROLLED, "50000"), "Insufficient balance in account " + SINGLE_UNENROLLED);
        assertEquals(sender, balance(server, SINGLE_UNENROLLED), 0.001);
    }

    @Test
    public void theSameAccountOnBothSidesIsRefusedBeforeAnyCall() {
        refused(entry(SINGLE_ENROLLED, SINGLE_ENROLLED, "100"), "Sender and receiver account must not be the same");
    }

    @Test
    public void anUnknownReceiverGetsTheServersMessage() {
        // The server's message names the account that was entered.
        refused(entry(SINGLE_ENROLLED, "0100099999999", "100"), "Receiver account 0100099999999 not found");
    }

    /**
     * Depth-first search in child order: returns the view itself if it is an EditText, else the
     * first one found among its descendants, or null when the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
