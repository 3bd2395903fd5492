/*
 * Drives the teller app's cash deposit flows end to end under Robolectric against one stub server
 * shared by the class: sign in, fill the entry screen, open the details screen, submit, then print
 * and acknowledge the receipt on the finish screen. The helpers chain in that order: entry builds
 * the filled entry screen, details advances it, and printAndAcknowledge closes the flow. fill and
 * typed push values through child input screens by replaying their result into the host. Effects
 * are checked through the server's account data, journal and acks. Balances are always compared
 * with a value read just before the action, because earlier tests may already have credited the
 * same account.
 */
package net.lorvorix.android.abs.transaction.cashdeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.cashdeposit.activities.CashDepositFinishActivity;
import net.lorvorix.android.abs.transaction.cashdeposit.activities.CustomerCashDepositActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Self and bearer cash deposits from the Deposit menu to the printed and acknowledged receipt. */
@RunWith(RobolectricTestRunner.class)
public class CashDepositTest {

    /**
     * Both accounts must exist in the stub server's account data, or balance throws; the second is
     * the account the scanned QR card must resolve to.
     */
    private static final String ENROLLED = "0100012345678";
    private static final String UNENROLLED = "0100012345679";

    /**
     * Static and started once per class, so balances, journal entries and acks pile up across
     * tests in this class.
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
        // Clears the printed text so PRINTED_TEXT holds only this test's receipt, and turns
        // Bluetooth on so printing can proceed.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void noScanLeft() {
        // Clears any scan code a test set but never consumed, so it cannot answer a later test's
        // scanner.
        ZBarScannerActivity.setNextCode(null);
    }

    /** Taps the field, lets the given steps drive the screen it opens, and hands that screen's answer back. */
    private static void fill(Activity host, View field, Steps steps) {
        field.performClick();
        AppDriver.settle();
        // Robolectric only records launches, so the test takes the recorded request and builds the
        // child screen itself with AppDriver.open.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // Drops the same launch from the plain started-activity queue, so later assertNull checks
        // on that queue see only launches made after this point.
        shadowOf(host).getNextStartedActivity();
        Activity screen = AppDriver.open(asked.intent);
        steps.on(screen);
        // Hands back whatever code and data the child screen set. In the zero-amount test the
        // widget never finishes, so the host gets no usable value and its field stays empty.
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    /**
     * Actions to run on a child screen opened by fill, before its result is passed back.
     */
    private interface Steps {
        void on(Activity screen);
    }

    /**
     * The usual input step: type into the child's field, then tap Done so the child returns the
     * value.
     */
    private static Steps typed(final int fieldId, final String text) {
        return new Steps() {
            @Override
            public void on(Activity screen) {
                AppDriver.type(screen, fieldId, text);
                AppDriver.click(screen, R.id.btnInputDone);
            }
        };
    }

    /** Signs in, opens Deposit > menuText and enters the account and the amount through the input screens. */
    private static Activity entry(String menuText, String accountNo, String amount) {
        // A null account or amount skips that field, so a test can enter it another way, for
        // example by scanning or with custom steps.
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Deposit", menuText);
        if (accountNo != null) {
            fill(entry, entry.findViewById(R.id.txtAccountNumberInFragmentTransaction), typed(R.id.txtInNumberFormatWidgetActivity, accountNo));
        }
        if (amount != null) {
            fill(entry, entry.findViewById(R.id.txtAmountInFragmentTransaction), typed(R.id.editText, amount));
        }
        return entry;
    }

    private static void press(View area, int buttonId) {
        area.findViewById(buttonId).performClick();
        AppDriver.settle();
    }

    /**
     * Searches inside the given area first, because the same text ids repeat in several included
     * row layouts on one screen.
     */
    private static String row(Activity screen, int areaId, int textId) {
        return ((TextView) screen.findViewById(areaId).findViewById(textId)).getText().toString();
    }

    private static double balance(String accountNo) {
        // Reads the server's current account list on each call and searches it in order; an
        // unknown number fails the test with an AssertionError instead of returning zero.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject().get("balance").getAsDouble();
            }
        }
        throw new AssertionError(accountNo);
    }

    /** Next on the entry screen: the deposit context is fetched and the details screen opens. */
    private static Activity details(Activity entry) {
        press(entry.findViewById(R.id.buttonArea), R.id.btnNext);
        // The asserted type shows that Next on the entry screen opened the customer details
        // screen, not an error.
        Activity details = AppDriver.next(entry);
        assertTrue(details instanceof CustomerCashDepositActivity);
        AppDriver.wait(Duration.ofSeconds(7)); // the submit button ignores taps in the first seconds
        return details;
    }

    /** Prints the finish screen's receipt on the printer screen and acknowledges it; returns the printed text. */
    private static String printAndAcknowledge(Activity finish) {
        // Next on the finish screen starts the printer screen for a result, which is answered with
        // the same take, open and replay steps used in fill.
        press(finish.findViewById(R.id.buttonAreaForCashDepositFinish), R.id.btnNext);
        ShadowActivity.IntentForResult asked = shadowOf(finish).getNextStartedActivityForResult();
        shadowOf(finish).getNextStartedActivity();
        Activity printer = AppDriver.open(asked.intent);
        shadowOf(finish).receiveResult(asked.intent, shadowOf(printer).getResultCode(), shadowOf(printer).getResultIntent());
        AppDriver.settle();
        // The acknowledgement dialog is checked only after this wait.
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Print acknowledgement"));
        AppDriver.confirmDialog();
        // After the acknowledgement the finish button reads Done.
        assertEquals("Done", ((TextView) finish.findViewById(R.id.buttonAreaForCashDepositFinish).findViewById(R.id.btnNext)).getText().toString());
        return String.join("", PrinterInstance.PRINTED_TEXT);
    }

    private static JsonObject lastAck() {
        // Assumes at least one ack exists; with none, get(-1) throws.
        List<JsonObject> acks = server.acks();
        return acks.get(acks.size() - 1);
    }

    @Test
    public void aSelfDepositIsCreditedPrintedAndAcknowledged() {
        double before = balance(ENROLLED);
        Activity details = details(entry("Cash Deposit", ENROLLED, "5000"));

        assertEquals("Rahima Begum", row(details, R.id.accountNameArea, R.id.txtHighLightText));
        assertEquals("BDT 0.00", row(details, R.id.chargeArea, R.id.txtHighLightText));
        assertNotNull(((ImageView) details.findViewById(R.id.imvCustomerPhoto)).getDrawable());
        press(details.findViewById(R.id.buttonAreaForCustomerCashDepositFragment), R.id.btnNext);

        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof CashDepositFinishActivity);
        assertEquals("BDT 5,000.00", row(finish, R.id.totalPaymentForCashDepositFinishActivity, R.id.txtHighLightText));
        String words = row(finish, R.id.totalPaymentForCashDepositFinishActivity, R.id.txtHelperText);
        assertTrue(words, words.contains("\u09b9\u09be\u099c\u09be\u09b0")); // "thousand"
        assertEquals(before + 5000, balance(ENROLLED), 0.001);

        String printed = printAndAcknowledge(finish);
        assertTrue(printed, printed.contains("Account Number: " + ENROLLED) && printed.contains("Deposit Amount: BDT 5,000.00"));
        assertEquals("Printed", lastAck().get("printStatus").getAsString());
        // The last journal entry must be the one this deposit wrote, and its type marks it as a
        // self deposit.
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("SelfDeposit", entry.get("type").getAsString());
    }

    @Test
    public void aChargedDepositsReceiptShowsTheAmountCreditedAsTheScreenDoes() {
        double before = balance(ENROLLED);
        Activity details = details(entry("Cash Deposit", ENROLLED, "30000.75"));
        press(details.findViewById(R.id.buttonAreaForCustomerCashDepositFragment), R.id.btnNext);
        Activity finish = AppDriver.next(details);
        // The charge is taken from the deposit: 30000.75 - 23.00 = 29977.75. Both the screen and
        // the balance change show that net figure.
        assertEquals("BDT 29,977.75", row(finish, R.id.amountAreaForCashDepositFinishActivity, R.id.txtHighLightText));
        assertEquals(before + 29977.75, balance(ENROLLED), 0.001);
        String printed = printAndAcknowledge(finish);
        // The receipt shows the same net amount and lists the 23.00 charge on its own line.
        assertTrue(printed, printed.contains("Deposit Amount: BDT 29,977.75") && printed.contains("Charge And Vat: BDT 23.00"));
    }

    @Test
    public void theAccountAndItsOperatorAreShownAgainWhenTheDeviceTurns() {
        // Recreates the details screen from its own intent, as after a rotation, and checks that
        // the amount and the operating mode shown are rebuilt.
        CustomerCashDepositActivity details = AppDriver.turned(CustomerCashDepositActivity.class,
                details(entry("Cash Deposit", ENROLLED, "5000")).getIntent());
        assertEquals("BDT 5,000.00", row(details, R.id.amountArea, R.id.txtHighLightText));
        assertEquals("Single", AppDriver.text(details, R.id.txtHighLightHintText));
    }

    @Test
    public void aScannedQrCardFillsTheAccountAndTheUnenrolledAccountIsCredited() {
        double before = balance(UNENROLLED);
        // The account is left empty here so that the scanner fills it.
        Activity entry = entry("Cash Deposit", null, "1200");
        // The scan code must be set before the scanner screen opens, because that screen answers
        // with it.
        ZBarScannerActivity.setNextCode("QRC7700102");
        View account = entry.findViewById(R.id.txtAccountNumberInFragmentTransaction);
        // A single ACTION_UP at x = right - 1, y = 1, near the field's right edge, is what starts
        // the scanner here instead of the typed-input screen.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getRight() - 1, 1, 0));
        AppDriver.settle();
        ShadowActivity.IntentForResult scan = shadowOf(entry).getNextStartedActivityForResult();
        shadowOf(entry).getNextStartedActivity();
        Activity scanner = AppDriver.open(scan.intent);
        shadowOf(entry).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppDriver.settle();
        assertEquals(UNENROLLED, AppDriver.text(entry, R.id.txtAccountNumberInFragmentTransaction));

        Activity details = details(entry);
        // For this account the area is hidden but still takes its space, since INVISIBLE and not
        // GONE is asserted.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.llAoiArea).getVisibility());
        press(details.findViewById(R.id.buttonAreaForCustomerCashDepositFragment), R.id.btnNext);
        assertTrue(AppDriver.next(details) instanceof CashDepositFinishActivity);
        assertEquals(before + 1200, balance(UNENROLLED), 0.001);
    }

    @Test
    public void aBearerDepositCarriesTheBearerOntoTheReceipt() {
        double before = balance(ENROLLED);
        Activity details = details(entry("Bearer Deposit", ENROLLED, "3000"));
        press(details.findViewById(R.id.buttonAreaForCustomerCashDepositFragment), R.id.btnNext);

        AppDriver.click(details, R.id.txtDepositorPhotoIDType); // opens the type list in a dialog
        AppDriver.pick(1); // Passport
        fill(details, details.findViewById(R.id.txtDepositorPhotoIDNumber), typed(R.id.editText, "AB1234567"));
        fill(details, details.findViewById(R.id.txtDepositorName), typed(R.id.editText, "Jamal Hossain"));
        // The mobile screen takes the number twice; focus moves to the confirm field before Done,
        // and both entries must match for the value to return.
        fill(details, details.findViewById(R.id.txtDepositorMobileNo), new Steps() {
            @Override
            public void on(Activity screen) {
                AppDriver.type(screen, R.id.editText, "01812345678");
                AppDriver.type(screen, R.id.editTextConfirm, "01812345678");
                screen.findViewById(R.id.editTextConfirm).requestFocus();
                AppDriver.click(screen, R.id.btnInputDone);
            }
        });
        // The photo field opens a capture screen that in turn starts another activity for a
        // result; the test answers that request itself with a 120 by 160 grey bitmap under the
        // "data" extra.
        fill(details, details.findViewById(R.id.imvBearerPhoto), new Steps() {
            @Override
            public void on(Activity capture) {
                ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
                shadowOf(capture).getNextStartedActivity();
                Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
            }
        });
        press(details.findViewById(R.id.buttonAreaForCustomerCashDepositBearerFragment), R.id.btnNext);

        Activity finish = AppDriver.next(details);
        assertEquals(before + 3000, balance(ENROLLED), 0.001);
        String printed = printAndAcknowledge(finish);
        // The bearer's name is printed in upper case, although it was typed in mixed case.
        assertTrue(printed, printed.contains("Bearer Name: JAMAL HOSSAIN") && printed.contains("Bearer Mobile No: 01812345678"));
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("BearerDeposit", entry.get("type").getAsString());
    }

    @Test
    public void anUnknownAccountGetsTheServersMessageAndNoDeposit() {
        // Journal size before the attempt, so the test can prove no deposit entry was written.
        int journal = server.journal().size();
        Activity entry = entry("Cash Deposit", "0100099999999", "500");
        press(entry.findViewById(R.id.buttonArea), R.id.btnNext);
        // The server's not-found message reaches the teller as a dialog.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        // No details screen was started after the lookup failed.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals(journal, server.journal().size());
    }

    @Test
    public void anEmptyOrZeroAmountIsRefusedBeforeAnyCall() {
        // The amount is left empty so the custom steps below can try a zero.
        Activity entry = entry("Cash Deposit", ENROLLED, null);
        fill(entry, entry.findViewById(R.id.txtAmountInFragmentTransaction), new Steps() {
            @Override
            public void on(Activity widget) {
                AppDriver.type(widget, R.id.editText, "0");
                AppDriver.click(widget, R.id.btnInputDone);
                // The amount widget refuses 0 and stays open, so it returns no value.
                assertFalse(widget.isFinishing());
            }
        });
        assertEquals("", AppDriver.text(entry, R.id.txtAmountInFragmentTransaction));
        press(entry.findViewById(R.id.buttonArea), R.id.btnNext);
        // Next with no amount is stopped on the device with a prompt, and no screen starts.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Please enter the amount"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void aLostSubmitReplyIsRecoveredByRequestIdAndCreditedOnce() {
        double before = balance(ENROLLED);
        Activity details = details(entry("Cash Deposit", ENROLLED, "700"));
        // The stub server is told to lose the next reply on the self-deposit submit path.
        server.dropNextReply("/abs/transaction/cash-deposit/v1/self-deposit-to-enrolled-account");
        press(details.findViewById(R.id.buttonAreaForCustomerCashDepositFragment), R.id.btnNext);

        AppDriver.confirmDialog(); // try again: asks for the request's outcome
        Activity finish = AppDriver.next(details);
        assertTrue(finish instanceof CashDepositFinishActivity);
        // Only one finish screen was started, even after the retry.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("BDT 700.00", row(finish, R.id.totalPaymentForCashDepositFinishActivity, R.id.txtHighLightText));
        // The balance rises by 700 exactly once, so the retry only looked up the lost request's
        // outcome and did not submit a second deposit.
        assertEquals(before + 700, balance(ENROLLED), 0.001);
    }
}
