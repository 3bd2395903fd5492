/*
 * Drives the cash withdrawal flow under Robolectric against a stub server shared by the class,
 * using helpers from WithdrawEnquirySteps to fill fields, press Next, read rows and balances, give
 * fingerprints and print. entry fills account and amount and presses Next; details then presses
 * Next on the customer screen, which starts authorisation. Each test then authorises by
 * fingerprint through fingers or by typing a code into the OTP dialog. A successful withdrawal
 * lowers the balance by the amount plus a flat charge. Before each test the printer state is
 * reset, Bluetooth is turned on and Scanner.lift is called.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.cashwithdrawal.activities.CashWithdrawFinishActivity;
import net.lorvorix.android.abs.transaction.cashwithdrawal.activities.CustomerCashWithdrawActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Withdrawal > Cash Withdrawal: from the entry screen through the authorisation to the printed receipt. */
@RunWith(RobolectricTestRunner.class)
public class CashWithdrawalTest {

    /**
     * This account is authorised by fingerprint and the next one by a code sent to the customer.
     */
    private static final String SINGLE = "0100012345678";
    private static final String BY_OTP = "0100012345690";
    /**
     * Deducted on top of the amount: a 3000 withdrawal lowers the balance by 3017.25.
     */
    private static final double CHARGE_AND_VAT = 17.25;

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

    /** Signs in, opens the entry screen, enters account and amount and presses Next. */
    private static Activity entry(String accountNo, String amount) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Withdrawal", "Cash Withdrawal");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        fill(entry, R.id.txtAmountInFragmentTransaction, R.id.editText, amount);
        // Pressing Next sends the request, so a refused amount shows its dialog right here.
        next(entry, R.id.buttonArea);
        return entry;
    }

    private static Activity details(String accountNo, String amount) {
        Activity details = AppDriver.next(entry(accountNo, amount));
        assertTrue(details instanceof CustomerCashWithdrawActivity);
        // Pressing Next on the details screen starts authorisation; the caller must then supply a
        // finger or a code.
        next(details, R.id.buttonAreaForCustomerCashWithdrawFragment);
        return details;
    }

    private static void otp(String code) {
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        // Types into the first EditText found in the dialog's view tree.
        editText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    /**
     * Depth-first search that returns the first EditText it finds, or null if the tree has none;
     * otp would then fail with a NullPointerException.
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

    @Test
    public void aWithdrawalAuthorisedByTheHoldersFingerIsPaidPrintedAndAcknowledged() {
        double before = balance(server, SINGLE);
        Activity details = details(SINGLE, "3000");
        fingers(details, 101);

        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof CashWithdrawFinishActivity);
        assertEquals("BDT 3,000.00", row(finish, R.id.amountAreaForCashDepositFinishActivity));
        // Worked example: before - 3000 - 17.25, so the charge is debited along with the amount.
        assertEquals(before - 3000 - CHARGE_AND_VAT, balance(server, SINGLE), 0.001);

        // Prints through the finish screen's Next button, using the shared print helper.
        WithdrawEnquirySteps.print(finish, finish.findViewById(R.id.buttonAreaForCashWithdrawCompleteActivity).findViewById(R.id.btnNext));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains(SINGLE) && printed.contains("3,000.00"));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("Withdrawal", entry.get("type").getAsString());
        assertEquals(SINGLE, entry.get("accountNo").getAsString());
    }

    @Test
    public void aWithdrawalFromAnOtpAccountIsAuthorisedByTheCodeSentToTheCustomer() {
        double before = balance(server, BY_OTP);
        Activity details = details(BY_OTP, "2000");
        // Reads the code the stub server issued for the customer's mobile number and enters it.
        otp(server.otp("01711000002"));

        assertTrue(AppDriver.next(details) instanceof CashWithdrawFinishActivity);
        assertEquals(before - 2000 - CHARGE_AND_VAT, balance(server, BY_OTP), 0.001);
        // Once used, the code is gone from the server, so it cannot authorise a second withdrawal.
        assertNull(server.otp("01711000002"));
    }

    @Test
    public void aWrongOtpIsRefused() {
        double before = balance(server, BY_OTP);
        Activity details = details(BY_OTP, "2000");
        otp("12345");

        // The refusal text comes from the app's string resources, not from the server.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(details.getString(R.string.otp_mismatched_bd)));
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(before, balance(server, BY_OTP), 0.001);
    }

    @Test
    public void theAccountAndItsHolderAreShownAgainWhenTheDeviceTurns() {
        CustomerCashWithdrawActivity details = AppDriver.turned(CustomerCashWithdrawActivity.class,
                shadowOf(entry(SINGLE, "3000")).getNextStartedActivity());
        assertEquals("BDT 3,000.00", row(details, R.id.amountArea));
        assertEquals("Single", AppDriver.text(details, R.id.txtHighLightHintText));
    }

    @Test
    public void anAmountAboveTheBalanceIsRefusedByTheServer() {
        Activity entry = entry(SINGLE, "900000");
        // The server refuses the amount during the entry step, before any details screen starts.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Insufficient balance in account " + SINGLE));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void aFingerThatDoesNotMatchStopsTheWithdrawal() {
        double before = balance(server, SINGLE);
        int journal = server.journal().size();
        Activity details = details(SINGLE, "1000");
        // A different value is passed to fingers here than in the successful test; the screen it
        // returns is used to read the refusal text.
        Activity joint = fingers(details, 102);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(joint.getString(R.string.lbl_must_be_verified)));
        assertEquals(before, balance(server, SINGLE), 0.001);
        // A failed verification changes neither the balance nor the journal.
        assertEquals(journal, server.journal().size());
    }

    @Test
    public void aLostSubmitReplyIsRecoveredByRequestIdAndPaidOnce() {
        double before = balance(server, SINGLE);
        // Set before details so that the submit made after the fingerprint loses its reply.
        server.dropNextReply("/abs/transaction/cash-withdrawal/v1/withdrawal-from-account");
        Activity details = details(SINGLE, "500");
        fingers(details, 101);

        AppDriver.confirmDialog(); // try again: asks for the request's outcome
        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof CashWithdrawFinishActivity);
        assertEquals("BDT 500.00", row(finish, R.id.amountAreaForCashDepositFinishActivity));
        // The debit happens once, 500 + 17.25, although the reply was lost and the request was
        // retried.
        assertEquals(before - 500 - CHARGE_AND_VAT, balance(server, SINGLE), 0.001);
    }
}
