/*
 * Drives a deposit into a collection account under Robolectric against one stub server shared by
 * the class. The details helper does all the entry work. It checks the scan icon and the field
 * labels, fills account and amount, enters the code through a separate input screen whose result
 * is passed back, fills the receipt number, and returns the details screen after its startup
 * delay. Tests then submit from the details screen and check the finish screen rows, balances read
 * from the server before and after, the last journal entry, printed text, the print
 * acknowledgement and a reprint by trace id. Further tests cover a refusal, recreation and a lost
 * reply.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.activities.PranRflCashDepositFinishActivity;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.activities.PranRflCustomerDetailCashDepositActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Deposit > PRAN-RFL Deposit: a dealer's cash into the PRAN-RFL collection account, to the acknowledged receipt. */
@RunWith(RobolectricTestRunner.class)
public class PranRflCashDepositTest {

    /**
     * The collection account that the passing tests credit; an ordinary account is refused at
     * submit.
     */
    private static final String PRAN_RFL = "0100012345801";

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
        // Each test starts with empty print capture and Bluetooth on, so the printed text it
        // checks is only its own receipt.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Signs in, opens the PRAN-RFL deposit, enters account, amount, dealer code and receipt number, and asks for the
     * deposit context. */
    private static Activity details(String accountNo, String amount) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Deposit", "PRAN-RFL Deposit");
        // the field's QR icon opens the scanner
        assertEquals(ZBarScannerActivity.class.getName(), AppDriver.tapRightEnd(entry, R.id.txtAccountNumberInPranRFLFragmentTransaction));
        assertEquals("Account number", AppDriver.label(entry.findViewById(R.id.txtAccountNumberInPranRFLFragmentTransaction)));
        assertEquals("PRAN-RFL Code", AppDriver.label(entry.findViewById(R.id.txtPranRFLCodeInPranRFLFragmentTransaction)));
        assertEquals("PRAN-RFL Receipt No.", AppDriver.label(entry.findViewById(R.id.txtPranRFLReceiptCodeInFragmentTransaction)));
        WithdrawEnquirySteps.fill(entry, R.id.txtAccountNumberInPranRFLFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        WithdrawEnquirySteps.fill(entry, R.id.txtAmountInPranRFLFragmentTransaction, R.id.editText, amount);
        AppDriver.click(entry, R.id.txtPranRFLCodeInPranRFLFragmentTransaction); // the code is typed twice
        // The code field starts the input screen for a result; the plain start queue is drained
        // too so it does not report this start later.
        ShadowActivity.IntentForResult asked = shadowOf(entry).getNextStartedActivityForResult();
        shadowOf(entry).getNextStartedActivity();
        Activity widget = AppDriver.open(asked.intent);
        AppDriver.type(widget, R.id.editText, "01911223344");
        AppDriver.type(widget, R.id.editTextConfirm, "01911223344");
        // Focus sits on the confirm field when Done is pressed, as it would after typing the
        // second entry.
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        // The input screen's result is returned to the entry screen by hand. Its value reaches the
        // code row of the finish screen, checked later.
        shadowOf(entry).receiveResult(asked.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
        AppDriver.settle();
        WithdrawEnquirySteps.fill(entry, R.id.txtPranRFLReceiptCodeInFragmentTransaction, R.id.editText, "7788");
        WithdrawEnquirySteps.next(entry, R.id.buttonAreaInPranRFLFragmentTransaction);
        Activity details = AppDriver.next(entry);
        assertTrue(details instanceof PranRflCustomerDetailCashDepositActivity);
        AppDriver.wait(Duration.ofSeconds(7)); // the submit button ignores taps in the first seconds
        return details;
    }

    @Test
    public void aDealerDepositIsCreditedToPranRflPrintedAndAcknowledged() {
        double before = WithdrawEnquirySteps.balance(server, PRAN_RFL);
        Activity details = details(PRAN_RFL, "8000");
        // the account's operator by name, as the cash deposit shows its operators
        ListView operators = details.findViewById(R.id.listViewCustomer);
        // One operator row; the adapter builds that row's view directly so its name can be read.
        assertEquals(1, operators.getAdapter().getCount());
        assertEquals("Karim Uddin", ((TextView) operators.getAdapter().getView(0, null, operators).findViewById(R.id.txtName)).getText().toString());
        WithdrawEnquirySteps.next(details, R.id.buttonAreaForCustomerCashDepositFragment);

        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity finish = AppDriver.next(details);
        // The qualifiers are set before the finish screen opens, so it lays out at 320 by 470 dp.
        // A positive height shows the button still has room below the rows.
        assertTrue(finish.findViewById(R.id.buttonAreaForCashDepositFinish).findViewById(R.id.btnNext).getHeight() > 0);
        assertTrue(finish instanceof PranRflCashDepositFinishActivity);
        assertEquals("01911223344", WithdrawEnquirySteps.row(finish, R.id.pranRflCodeAreaForCashDepositFinishActivity));
        assertEquals("7788", WithdrawEnquirySteps.row(finish, R.id.pranRflReceiptNoAreaForCashDepositFinishActivity));
        // The balance must rise by exactly 8000.
        assertEquals(before + 8000, WithdrawEnquirySteps.balance(server, PRAN_RFL), 0.001);
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        // The journal type recorded for this deposit; its trace id is used for the reprint below.
        assertEquals("SelfDeposit", entry.get("type").getAsString());

        WithdrawEnquirySteps.print(finish, finish.findViewById(R.id.buttonAreaForCashDepositFinish).findViewById(R.id.btnNext));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // The receipt must begin with its heading and include the account, and the last ack must
        // report the print.
        assertTrue(printed, printed.startsWith("PRAN-RFL DEPOSIT") && printed.contains(PRAN_RFL));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        String reprinted = AgentToolsTest.reprint(entry.get("traceId").getAsString(), "SelfDeposit");
        assertTrue(reprinted, reprinted.contains("Account Number: " + PRAN_RFL) && reprinted.contains("Deposit Amount: BDT 8,000.00"));
    }

    @Test
    public void theDepositAndTheOperatorAreShownAgainWhenTheDeviceTurns() {
        PranRflCustomerDetailCashDepositActivity details = AppDriver.turned(PranRflCustomerDetailCashDepositActivity.class,
                details(PRAN_RFL, "8000").getIntent());
        assertEquals(Lifecycle.State.RESUMED, details.getLifecycle().getCurrentState());
        assertEquals("BDT 8,000.00", WithdrawEnquirySteps.row(details, R.id.amountArea));
        assertEquals("Single", AppDriver.text(details, R.id.txtHighLightHintText));
    }

    @Test
    public void aChargedDepositsReceiptGivesTheAmountCredited() {
        // Worked number: 30,000.75 deposited less a 23.00 charge gives 29,977.75. The finish row
        // and the receipt show that as the amount credited, with the charge on its own line.
        Activity details = details(PRAN_RFL, "30000.75");
        WithdrawEnquirySteps.next(details, R.id.buttonAreaForCustomerCashDepositFragment);
        Activity finish = AppDriver.next(details);
        assertEquals("BDT 29,977.75", WithdrawEnquirySteps.row(finish, R.id.amountAreaForCashDepositFinishActivity));
        WithdrawEnquirySteps.print(finish, finish.findViewById(R.id.buttonAreaForCashDepositFinish).findViewById(R.id.btnNext));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("Deposit Amount: BDT 29,977.75") && printed.contains("Charge And Vat: BDT 23.00"));
    }

    @Test
    public void anAccountThatDoesNotCollectForPranRflGetsTheServersMessageAndNoDeposit() {
        double before = WithdrawEnquirySteps.balance(server, "0100012345678");
        // An ordinary account gets through entry to the details screen. The refusal comes only on
        // submit, and its balance must not change.
        Activity details = details("0100012345678", "500");
        WithdrawEnquirySteps.next(details, R.id.buttonAreaForCustomerCashDepositFragment);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("0100012345678 is not a PRAN-RFL collection account"));
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(before, WithdrawEnquirySteps.balance(server, "0100012345678"), 0.001);
    }

    @Test
    public void aLostDepositReplyIsRecoveredByRequestIdAndCreditedOnce() {
        double before = WithdrawEnquirySteps.balance(server, PRAN_RFL);
        Activity details = details(PRAN_RFL, "600");
        // The next reply on this path is lost after the request is sent.
        server.dropNextReply("/abs/transaction/cash-deposit/v1/deposit-to-pran-rfl-account");
        WithdrawEnquirySteps.next(details, R.id.buttonAreaForCustomerCashDepositFragment);
        AppDriver.confirmDialog(); // try again: asks for the request's outcome
        // The retry must end on the finish screen with the account credited 600 once, not twice.
        assertTrue(AppDriver.next(details) instanceof PranRflCashDepositFinishActivity);
        assertEquals(before + 600, WithdrawEnquirySteps.balance(server, PRAN_RFL), 0.001);
    }
}
