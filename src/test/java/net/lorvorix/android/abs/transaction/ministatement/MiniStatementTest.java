/*
 * Drives the mini-statement enquiry under Robolectric against one stub server shared by the class.
 * Changes one test makes to the server's data, such as a deposit or a removed statement, therefore
 * stay for later tests. The main test first makes a cash deposit through the deposit screens and
 * then runs the enquiry: account entry, details, one fingerprint, the finish screen, an on-screen
 * copy, the printed receipt, and a reprint looked up by the journal's trace id. Other tests cover
 * recreation after a turn, an account with no statement lines, and backing out of the fingerprint
 * screen.
 */
package net.lorvorix.android.abs.transaction.ministatement;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonElement;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;
import net.lorvorix.android.abs.transaction.ministatement.activities.CustomerMiniStatementActivity;
import net.lorvorix.android.abs.transaction.ministatement.activities.MiniStatementFinishActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Enquiry > Mini Statement: the account's last transactions, a deposit made before among them, printed. */
@RunWith(RobolectricTestRunner.class)
public class MiniStatementTest {

    private static final String SINGLE = "0100012345678";

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A cash deposit through Deposit > Cash Deposit; returns its finish screen. */
    private static Activity deposit(String accountNo, String amount) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Deposit", "Cash Deposit");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        fill(entry, R.id.txtAmountInFragmentTransaction, R.id.editText, amount);
        next(entry, R.id.buttonArea);
        // Next on the entry screen starts the details screen, where the deposit is submitted after
        // the wait; the last next returns the deposit's finish screen.
        Activity details = AppDriver.next(entry);
        AppDriver.wait(Duration.ofSeconds(7)); // the deposit screen ignores taps in its first seconds
        next(details, R.id.buttonAreaForCustomerCashDepositFragment);
        return AppDriver.next(details);
    }

    @Test
    public void aDepositMadeBeforeShowsInThePrintedStatement() {
        // This class has no @Before, so this test empties the print capture and turns Bluetooth on
        // itself before anything prints.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
        // Worked number: 9,960,000 less a 23.00 charge credits 9,959,977.00, the figure the
        // printed line must carry.
        Activity deposited = deposit(SINGLE, "9960000"); // 9,959,977.00 after the charge: the balance passes ten million

        // The dashboard is opened straight from the deposit's finish screen instead of signing in
        // again.
        Activity dashboard = AppDriver.open(new Intent(deposited, DashBoardActivity.class));
        Activity entry = AppDriver.openMenu(dashboard, "Enquiry", "Mini Statement");
        fill(entry, R.id.txtAccountNumberInFragmentMiniStatement, R.id.txtInNumberFormatWidgetActivity, SINGLE);
        next(entry, R.id.buttonArea);
        Activity details = AppDriver.next(entry);
        assertTrue(details instanceof CustomerMiniStatementActivity);
        next(details, R.id.buttonAreaForMiniStatementFragment);
        fingers(details, 101);

        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof MiniStatementFinishActivity);
        AppDriver.click(finish, R.id.btnPrintECopy);
        // The on-screen copy must show the deposit's narrative and, on its own line, the
        // transaction code. It is dismissed before printing so the print step starts with no
        // dialog open.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Narrative: Cash deposit CBS88"));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("\nTransaction Code: CBS55"));
        AppDriver.dialog().dismiss();
        WithdrawEnquirySteps.print(finish, finish.findViewById(R.id.btnDoneInMiniStatementFinish));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // The expected line joins the unformatted 10009977.00 with the grouped 9,959,977.00
        // credited by the deposit, so one match checks both number formats.
        assertTrue(printed, printed.contains(",10009977.00,CR,9,959,977.00"));
        // The reprint is looked up by the trace id of the last journal entry and must hold the
        // same deposit line as the first print.
        String reprinted = AgentToolsTest.reprint(server.journal().get(server.journal().size() - 1).get("traceId").getAsString(), "MiniStatement");
        assertTrue(reprinted, reprinted.contains("Cash deposit CBS88") && reprinted.contains(",10009977.00,CR,9,959,977.00"));
    }

    @Test
    public void theAccountAndItsHolderAreShownAgainWhenTheDeviceTurns() {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Enquiry", "Mini Statement");
        fill(entry, R.id.txtAccountNumberInFragmentMiniStatement, R.id.txtInNumberFormatWidgetActivity, SINGLE);
        next(entry, R.id.buttonArea);
        CustomerMiniStatementActivity details = AppDriver.turned(CustomerMiniStatementActivity.class,
                shadowOf(entry).getNextStartedActivity());
        assertEquals("Rahima Begum", WithdrawEnquirySteps.row(details, R.id.accountNameAreaInMinistatement));
        assertEquals("Single", AppDriver.text(details, R.id.txtHighLightHintText));
    }

    @Test
    public void anAccountWithNoStatementLinesYetGetsItsMiniStatement() {
        // Removes the statement array from one account in the shared server data, so the app meets
        // an account with none. The change stays in place for the later tests in this class.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) { // as a bulk account registered at the outlet joins
            if (a.getAsJsonObject().get("accountNo").getAsString().equals("0100012345700")) {
                a.getAsJsonObject().remove("statement");
            }
        }
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Enquiry", "Mini Statement");
        fill(entry, R.id.txtAccountNumberInFragmentMiniStatement, R.id.txtInNumberFormatWidgetActivity, "0100012345700");
        next(entry, R.id.buttonArea);
        Activity details = AppDriver.next(entry);
        next(details, R.id.buttonAreaForMiniStatementFragment);
        fingers(details, 101);
        // The dialog text is the failure message, so an error shown instead of the finish screen
        // appears in the report.
        assertTrue(AppDriver.dialogText(), AppDriver.next(details) instanceof MiniStatementFinishActivity);
    }

    @Test
    public void leavingTheFingerprintScreenLetsTheTellerAskForFingersAgain() {
        Scanner.lift();
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Enquiry", "Mini Statement");
        fill(entry, R.id.txtAccountNumberInFragmentMiniStatement, R.id.txtInNumberFormatWidgetActivity, SINGLE);
        next(entry, R.id.buttonArea);
        Activity details = AppDriver.next(entry);
        next(details, R.id.buttonAreaForMiniStatementFragment);
        // Takes the fingerprint request and drains the matching plain start so it is not seen
        // twice.
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).getNextStartedActivity();
        shadowOf(details).receiveResult(asked, Activity.RESULT_CANCELED, null); // back out of the fingers screen
        AppDriver.settle();
        // After the cancel, Next must be enabled, and a second Next must ask for fingers again and
        // reach the finish screen.
        assertTrue(details.findViewById(R.id.buttonAreaForMiniStatementFragment).findViewById(R.id.btnNext).isEnabled());
        next(details, R.id.buttonAreaForMiniStatementFragment);
        fingers(details, 101);
        assertTrue(AppDriver.next(details) instanceof MiniStatementFinishActivity);
    }
}
