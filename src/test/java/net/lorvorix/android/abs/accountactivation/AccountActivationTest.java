/*
 * Robolectric tests of account activation, run against a local stub server started once for the
 * class. Each test signs in, opens the menu entry, types an account number and follows the screens
 * the app starts. Before each test the printer is reset, Bluetooth is turned on and any finger is
 * lifted from the scanner, so nothing left by an earlier test carries over. The stub's stored
 * account data is read back to check what the server recorded.
 */
package net.lorvorix.android.abs.accountactivation;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import androidx.lifecycle.Lifecycle;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonElement;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.accountactivation.activities.AccountActivationFinishActivity;
import net.lorvorix.android.abs.accountactivation.activities.CustomerDetailForAccountActivationActivity;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Services > Account Activation: a dormant account is activated by its holder's finger, printed and acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivationTest {

    /**
     * An account number the stub server holds as dormant. status() reads its record back.
     */
    private static final String DORMANT = "0100012345720";

    /**
     * Shared by every test in the class and stopped once after all of them.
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
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The scanner starts empty until a test places a finger on it.
        Scanner.lift();
    }

    /**
     * Walks from sign-in to the customer detail screen for this account and presses its Next,
     * which asks for the holder's finger. It fails if the screen after the entry is a different
     * activity.
     */
    private static Activity details(String accountNo) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Account Activation");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        next(entry, R.id.buttonArea);
        Activity details = AppDriver.next(entry);
        assertTrue(details instanceof CustomerDetailForAccountActivationActivity);
        next(details, R.id.buttonAreaFragmentCustomerDetailForActivation);
        return details;
    }

    private static String status() {
        // Looks through the stub's account list. A number that isn't there throws, with the number
        // as the message.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(DORMANT)) {
                return a.getAsJsonObject().get("status").getAsString();
            }
        }
        throw new AssertionError(DORMANT);
    }

    @Test
    public void aDormantAccountIsActivatedByItsHoldersFingerPrintedAndAcknowledged() {
        Activity details = details(DORMANT);
        // Gives the finger generated from seed 102. The assertions that follow show it was
        // accepted.
        fingers(details, 102);

        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof AccountActivationFinishActivity);
        assertEquals(DORMANT, row(finish, R.id.accountNumberAreaForAccountActivationFinishActivity));
        // Reads the status from the server's data, so this proves the activation reached the
        // server and not just the screen.
        assertEquals("Active", status());

        WithdrawEnquirySteps.print(finish, finish.findViewById(R.id.buttonAreaForAccountActivationFinish).findViewById(R.id.btnNext));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(DORMANT));
        // The newest acknowledgement the stub received must report the receipt as printed.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        // Reprints through the agent tools by the trace ID shown on the finish screen; the reprint
        // must include the account.
        String reprinted = AgentToolsTest.reprint(row(finish, R.id.traceIDAreaForAccountActivationFinishActivity), "ActiveAccount");
        assertTrue(reprinted, reprinted.contains(DORMANT));
    }

    @Test
    public void theAccountAndItsOperatorAreShownAgainWhenTheDeviceTurns() {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Account Activation");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, DORMANT);
        next(entry, R.id.buttonArea);
        // turned builds the screen from the started intent and recreates it at once, as a device
        // turn does.
        CustomerDetailForAccountActivationActivity details = AppDriver.turned(
                CustomerDetailForAccountActivationActivity.class, AppDriver.next(entry).getIntent());

        assertEquals(Lifecycle.State.RESUMED, details.getLifecycle().getCurrentState());
        assertEquals(DORMANT, row(details, R.id.accountNoArea));
        // The highlighted hint keeps its text after the rebuild.
        assertEquals("Single", AppDriver.text(details, R.id.txtHighLightHintText));
    }

    @Test
    public void anUnknownAccountIsRefused() {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Account Activation");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, "0100099999999");
        next(entry, R.id.buttonArea);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        // An unknown account shows the error dialog and starts no next screen.
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
    }
}
