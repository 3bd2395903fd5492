/*
 * Drives Balance Enquiry under Robolectric against one stub server started for the class: entry
 * screen, details page, holders' fingers, then the finish screen with the balance, its print and
 * the server's acknowledgement. entry stops after the account search, and details goes on through
 * the details page to the finger step, so tests can begin at either point. The amount on screen is
 * compared with the server's balance through shown, so the expected text follows the server's
 * data.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry;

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

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.BalanceEnquiryFinishActivity;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.CustomerBalanceEnquiryActivity;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Enquiry > Balance Enquiry: from the account number through the holders' fingers to the printed balance. */
@RunWith(RobolectricTestRunner.class)
public class BalanceEnquiryTest {

    /**
     * One holder, whose finger 101 authorises.
     */
    private static final String SINGLE = "0100012345678";
    /**
     * Two holders: both fingers are needed, and the details page marks the account Joint.
     */
    private static final String JOINT = "0100012345680";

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
        // Clears the receipts of earlier tests and enables the Bluetooth adapter the printer uses;
        // the scanner also starts empty.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
    }

    /** Signs in, opens the entry screen, enters the account and presses Next. */
    private static Activity entry(String accountNo) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Enquiry", "Balance Enquiry");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        next(entry, R.id.buttonArea);
        return entry;
    }

    /** Signs in, enters the account and passes its details page: the fingers are asked next. */
    public static Activity details(String accountNo) {
        // Asserts the details screen type before pressing its Next, so a wrong screen fails here
        // and not at a missing button.
        Activity details = AppDriver.next(entry(accountNo));
        assertTrue(details instanceof CustomerBalanceEnquiryActivity);
        next(details, R.id.buttonAreaForBalanceEnquiryDetailsFragment);
        return details;
    }

    private static String shown(double amount) {
        // Formats an amount the way the finish screen shows it, with grouping commas and two
        // decimals after the currency code: 50000.0 gives "BDT 50,000.00".
        return String.format("BDT %,.2f", amount);
    }

    @Test
    public void aSingleAccountsBalanceIsShownPrintedAndAcknowledged() {
        Activity details = details(SINGLE);
        fingers(details, 101);

        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof BalanceEnquiryFinishActivity);
        // The balance is read from the server after the enquiry and must match the screen exactly.
        assertEquals(shown(balance(server, SINGLE)), row(finish, R.id.amountAreaForBalanceEnquiryFinishActivity));
        WithdrawEnquirySteps.print(finish, finish.findViewById(R.id.buttonAreaForBalanceEnquiryFinish).findViewById(R.id.btnNext));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // The print is checked for a fixed figure, while the screen was checked against the
        // server's balance.
        assertTrue(printed, printed.contains(SINGLE) && printed.contains("50,000.00"));
        // The newest acknowledgement the server received must record the receipt as printed.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        // Reprints by the trace id of the newest journal entry, so the reprinted receipt must
        // match the original's account and amount.
        String reprinted = AgentToolsTest.reprint(server.journal().get(server.journal().size() - 1).get("traceId").getAsString(), "BalanceEnquiry");
        assertTrue(reprinted, reprinted.contains(SINGLE) && reprinted.contains("50,000.00"));
    }

    @Test
    public void aJointAccountsBalanceNeedsBothHoldersFingers() {
        Activity details = details(JOINT);
        // Both holders' fingers are given in order before the finish screen can start.
        fingers(details, 101, 102);

        Activity finish = AppDriver.next(details);
        assertEquals(shown(balance(server, JOINT)), row(finish, R.id.amountAreaForBalanceEnquiryFinishActivity));
        // The finish screen names the second holder in its operating-instruction row.
        assertTrue(row(finish, R.id.aoiAreaForBalanceEnquiryFinish).contains("Karim Uddin"));
    }

    @Test
    public void theAccountAndItsHoldersAreShownAgainWhenTheDeviceTurns() {
        CustomerBalanceEnquiryActivity details = AppDriver.turned(CustomerBalanceEnquiryActivity.class,
                shadowOf(entry(JOINT)).getNextStartedActivity());
        // After recreation the details page still names both holders, joined by "and".
        assertEquals("Rahima Begum and Karim Uddin", row(details, R.id.accountNameArea));
        assertEquals("Joint", AppDriver.text(details, R.id.txtHighLightHintText));
    }

    @Test
    public void anUnknownAccountGetsTheServersMessage() {
        Activity entry = entry("0100099999999");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void aFingerThatDoesNotMatchStopsTheEnquiry() {
        Activity details = details(SINGLE);
        // A finger that is not the single holder's leaves the must-be-verified dialog showing, and
        // no finish screen is started.
        Activity joint = fingers(details, 102);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(joint.getString(R.string.lbl_must_be_verified)));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aLostReplyIsRecoveredByRequestId() {
        // Drops the reply before the flow starts, so the enquiry sent after the finger is the call
        // whose answer is lost.
        server.dropNextReply("/abs/transaction/balance-enquiry/v1/get-account-balance");
        Activity details = details(SINGLE);
        fingers(details, 101);

        // Confirming the retry asks for the first request's outcome and does not query again.
        AppDriver.confirmDialog(); // try again: asks for the request's outcome
        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof BalanceEnquiryFinishActivity);
        assertEquals(shown(balance(server, SINGLE)), row(finish, R.id.amountAreaForBalanceEnquiryFinishActivity));
    }
}
