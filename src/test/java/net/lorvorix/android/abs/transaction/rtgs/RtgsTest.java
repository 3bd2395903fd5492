/*
 * Drives the RTGS transfer screens in Robolectric against a stub server that is started once for
 * the class. Each test signs in, opens the RTGS menu entry and fills the account page. It then
 * gives the receiving branch either by routing number or from the bank, district and branch lists,
 * reviews the transfer and authorises it with fingerprints. The checks cover the confirmation, the
 * sender's balance on the server, the printed receipt, and the server's journal and
 * acknowledgements. Each test chains accountPage, routingNumber and review in that order, and each
 * helper returns the screen or page the next step needs. Because the server outlives single tests,
 * balances are compared with a value read at the start of the test, not with fixed figures.
 */
package net.lorvorix.android.abs.transaction.rtgs;

import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.balance;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.fill;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.fingers;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.page;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.pick;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.rtgs.activities.RtgsConfirmationActivity;
import net.lorvorix.android.abs.transaction.rtgs.activities.RtgsInputActivity;
import net.lorvorix.android.abs.transaction.rtgs.activities.RtgsReviewActivity;
import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRoutingNumberInput;
import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRtgsAccountInformation;
import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRtgsBankInformation;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Fund Transfer > RTGS: to an account of another bank, the bank by routing number or from the bank lists. */
@RunWith(RobolectricTestRunner.class)
public class RtgsTest {

    /**
     * The sender account filled on every account page, and the one whose server balance the
     * transfer tests read before and after.
     */
    private static final String SENDER = "0100012345700";
    /**
     * What leaves the sender beyond the amount on each completed transfer, as the balance checks
     * show: sending 150000 leaves the balance 150115 lower.
     */
    private static final double CHARGE_AND_VAT = 115;

    /**
     * One stub server serves all tests of the class, so an account debited by one test stays
     * debited for the next. That is why each transfer test reads the balance first.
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

    /**
     * Runs before every test. The printer stub, the Bluetooth adapter's shadow and the scanner are
     * static and shared by all tests, so setting them here keeps one test's printer and scanner
     * state from reaching the next.
     */
    @Before
    public void printerReady() {
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
    }

    /** Signs in, opens the RTGS entry and fills the account page; returns the input screen on its bank page. */
    private static Activity accountPage(String bankBy, String amount) {
        // Signs in as the teller and opens Fund Transfer > RTGS > bankBy, so bankBy ("By Routing
        // Number" or "By Bank Details") decides which bank page follows the account page.
        return accountPage(AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fund Transfer", "RTGS", bankBy), amount);
    }

    /** Fills the account page of this input screen; returns it on its bank page. */
    private static Activity accountPage(Activity input, String amount) {
        OtherBankSteps.listsLoaded();
        View account = page(input, FragmentRtgsAccountInformation.class);
        fill(input, account, R.id.senderaccountno, R.id.txtInNumberFormatWidgetActivity, SENDER);
        fill(input, account, R.id.receiveraccountnumber, R.id.editText, "1202600001234");
        fill(input, account, R.id.receiveraccountname, R.id.editText, "Nasir Ahmed");
        fill(input, account, R.id.amount, R.id.editText, amount);
        fill(input, account, R.id.remarks, R.id.editText, "Supplier payment");
        // No activity is started here: the bank page is a fragment of the same input screen, which
        // callers find later with page().
        press(account, R.id.buttonAreaForBillViewInBillCollection);
        return input;
    }

    /** The routing number page with this number typed and looked up. */
    private static View routingNumber(Activity input, String routingNumber) {
        View bank = page(input, FragmentRoutingNumberInput.class);
        fill(input, bank, R.id.receiverbranchroutingnumber, R.id.editText, routingNumber);
        // Called after typing, because the bank and branch fields are filled by a lookup of the
        // number and are only read once it has finished.
        OtherBankSteps.listsLoaded();
        return bank;
    }

    /**
     * Moves to the screen the input started, checks that it is the RTGS review and presses its
     * button. The review is then left waiting for the fingerprints the caller gives.
     */
    private static Activity review(Activity input) {
        Activity review = AppDriver.next(input);
        assertTrue(review instanceof RtgsReviewActivity);
        press(review.getWindow().getDecorView(), R.id.buttonAreaForRTGS);
        return review;
    }

    @Test
    public void byRoutingNumberTheSignatoryAuthorisesAndTheReceiptIsPrinted() {
        double before = balance(server, SENDER);
        Activity input = accountPage("By Routing Number", "150000");
        View bank = routingNumber(input, "120150034");
        // The bank page's fields carry hints that name them. The remarks hint is read back from
        // the account page, which stays reachable on the same input screen.
        assertEquals("Receiver bank", ((android.widget.TextView) bank.findViewById(R.id.receiverbankname)).getHint().toString());
        assertEquals("Remarks", ((android.widget.TextView) page(input, FragmentRtgsAccountInformation.class).findViewById(R.id.remarks)).getHint().toString());
        // Only the routing number was typed; the bank name and the branch come from looking up
        // 120150034.
        assertEquals("Delta Trust Bank", AppDriver.text(input, R.id.receiverbankname));
        assertEquals("Agrabad", ((android.widget.TextView) bank.findViewById(R.id.receiverbranchname)).getText().toString());
        press(bank, R.id.buttonAreaForRoutingNumberInput);
        Activity review = review(input);
        assertEquals("120150034", AppDriver.text(review, R.id.txtReceiverBranchRoutingNumber));
        // Finger 101 lets the transfer go on, unlike 102 in the refusal test. The one-second wait
        // gives the server's reply time to arrive before the confirmation screen is read.
        fingers(review, 101, R.id.first, R.id.second);
        AppDriver.wait(Duration.ofSeconds(1));
        Activity confirmation = AppDriver.next(review);
        assertTrue(confirmation instanceof RtgsConfirmationActivity);
        assertEquals("Agrabad", AppDriver.text(confirmation, R.id.txtReceiverBranchNameInRTGSConfirmation));
        // Worked: the balance must be before − 150000 − 115, so a second debit or a different
        // charge fails the check.
        assertEquals(before - 150000 - CHARGE_AND_VAT, balance(server, SENDER), 0.001);

        OtherBankSteps.print(confirmation);
        // All printed pieces are joined before searching, so the routing number and the sender
        // account may sit in different pieces.
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("120150034") && printed.contains(SENDER));
        // The latest acknowledgement and the latest journal entry are the ones this test caused,
        // since both lists grow through the whole class.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("RTGS", entry.get("type").getAsString());
        assertEquals(150000, entry.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void byBankDetailsTheBranchIsPickedFromBankDistrictAndBranchLists() {
        double before = balance(server, SENDER);
        Activity input = accountPage("By Bank Details", "200000");
        View bank = page(input, FragmentRtgsBankInformation.class);
        assertEquals("Routing Number", ((android.widget.TextView) bank.findViewById(R.id.receiverbranchroutingnumber)).getHint().toString());
        // a branch of another bank first: once the bank is changed, its branch is not sent with the new bank
        pick(bank, R.id.receiverbankname, "Delta");
        pick(bank, R.id.receiverjelaname, "Dhaka");
        pick(bank, R.id.receiverbranchname, "Motijheel");
        pick(bank, R.id.receiverbankname, "Eastern");
        press(bank, R.id.buttonAreaForRtgsbankinformation);
        // Pressing on with the branch of the bank left behind is refused: the dialog asks for the
        // branch routing number, and no review screen is started.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(input.getString(R.string.lbl_receiver_branch_routing_no_prodan_korun)));
        assertEquals(null, shadowOf(input).getNextStartedActivity());
        AppDriver.confirmDialog();
        // Once the dialog is closed, the district and branch are picked again for the new bank,
        // and the routing number field is then filled from that branch.
        pick(bank, R.id.receiverjelaname, "Dhaka");
        pick(bank, R.id.receiverbranchname, "Dhanmondi");
        assertEquals("135260071", AppDriver.text(input, R.id.receiverbranchroutingnumber));
        press(bank, R.id.buttonAreaForRtgsbankinformation);
        Activity review = review(input);
        assertEquals("Eastern Meadow Bank", AppDriver.text(review, R.id.txtReceiverbankName));
        fingers(review, 101, R.id.first, R.id.second);
        AppDriver.wait(Duration.ofSeconds(1));
        Activity confirmation = AppDriver.next(review);
        assertEquals("135260071", AppDriver.text(confirmation, R.id.txtReceiverBranchRoutingNumberInRTGSConfirmation));
        // Worked: 200000 plus the 115 charge leave the sender.
        assertEquals(before - 200000 - CHARGE_AND_VAT, balance(server, SENDER), 0.001);
    }

    @Test
    public void anUnknownRoutingNumberFindsNoBankAndTheTransferCannotGoOn() {
        Activity input = accountPage("By Routing Number", "150000");
        View bank = routingNumber(input, "999999999");
        // The lookup answers with a dialog and leaves the bank name empty. The page's button then
        // refuses, asking for the routing number, and starts nothing.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No branch has this routing number"));
        assertEquals("", AppDriver.text(input, R.id.receiverbankname));
        press(bank, R.id.buttonAreaForRoutingNumberInput);
        assertTrue(AppDriver.dialogText().contains("Please give the receiver branch routing number"));
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void aTurnWhileTheRoutingNumberIsSearchedLeavesThePageToSearchAgain() {
        // The input screen is built by hand rather than through the one-argument accountPage, so
        // the test holds the ActivityController and can recreate the screen.
        Activity menu = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fund Transfer", "RTGS");
        AppDriver.tapMenu(menu, "By Routing Number");
        // Replays the intent the menu started into a controller; setup takes the screen through
        // create, start and resume.
        ActivityController<RtgsInputActivity> input =
                Robolectric.buildActivity(RtgsInputActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        accountPage(input.get(), "150000");
        // Clicking the routing number field starts an entry widget for a result. The widget's
        // answer, routingNumber,120150034, is handed back directly, and that starts the search.
        AppDriver.click(input.get(), R.id.receiverbranchroutingnumber);
        ShadowActivity.IntentForResult asked = shadowOf(input.get()).getNextStartedActivityForResult();
        shadowOf(input.get()).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("WIDGET_COM_DATA_EXTRA", "routingNumber,120150034"));
        input.recreate(); // the device turns while "Searching…" shows; the reply reaches the page left behind
        // Waits two seconds of wall-clock time, calling AppDriver.settle on each pass, so the
        // reply meant for the destroyed screen arrives and is handled while the test watches.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; AppDriver.settle()) {
            Thread.yield();
        }
        // The recreated screen is still resumed, so the late reply to the old screen neither
        // finished the new one nor broke it.
        assertEquals(Lifecycle.State.RESUMED, input.get().getLifecycle().getCurrentState());
        // the turned page searches the number again and shows its bank
        routingNumber(input.get(), "120150034");
        assertEquals("Delta Trust Bank", AppDriver.text(input.get(), R.id.receiverbankname));
    }

    @Test
    public void aFingerprintThatDoesNotMatchIsRefusedWith500Bio() {
        double before = balance(server, SENDER);
        Activity input = accountPage("By Routing Number", "120000");
        // A second routing number, 120260018, serves the tests that only need a valid branch.
        press(routingNumber(input, "120260018"), R.id.buttonAreaForRoutingNumberInput);
        Activity review = review(input);
        // Finger 102 is refused here. The balance read before the screen was filled stays
        // unchanged, so no money moved.
        fingers(review, 102, R.id.first, R.id.second);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(review.getString(R.string.lbl_customer_msg_fingerprint_does_not_match)));
        assertEquals(before, balance(server, SENDER), 0.001);
    }

    @Test
    public void aLostRequestReplyIsRecoveredByRequestIdAndTheMoneyMovesOnce() {
        double before = balance(server, SENDER);
        Activity input = accountPage("By Routing Number", "130000");
        press(routingNumber(input, "120260018"), R.id.buttonAreaForRoutingNumberInput);
        Activity review = review(input);
        // The stub drops the next reply on the RTGS request path, so the app sees no answer to the
        // transfer it sent after the fingerprints.
        server.dropNextReply("/abs/transaction/rtgs/v1/rtgs-request");
        fingers(review, 101, R.id.first, R.id.second);
        AppDriver.wait(Duration.ofSeconds(1));
        AppDriver.confirmDialog(); // try again: asks for the request's outcome
        AppDriver.wait(Duration.ofSeconds(1));
        assertTrue(AppDriver.next(review) instanceof RtgsConfirmationActivity);
        // Worked: a single debit leaves before − 130115. Had the retry sent the transfer again,
        // the balance would be 260230 lower.
        assertEquals(before - 130000 - CHARGE_AND_VAT, balance(server, SENDER), 0.001);
    }

    @Test
    public void anAmountAboveTheBalanceIsRefusedByTheContext() {
        // 2000000 is above the sender's balance. The refusal comes when the bank page's button is
        // pressed, before any review screen starts.
        Activity input = accountPage("By Routing Number", "2000000");
        press(routingNumber(input, "120260018"), R.id.buttonAreaForRoutingNumberInput);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Insufficient balance in account " + SENDER));
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }
}
