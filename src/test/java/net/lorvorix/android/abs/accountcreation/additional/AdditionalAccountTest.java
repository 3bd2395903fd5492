/*
 * Robolectric tests of opening an additional account, run against a stub server started once for
 * the class. The helpers follow the screens in order. search finds the customer by photo ID.
 * product confirms the customer and scans a product code. deposit or promo fill the form and close
 * the promo-code widget empty. finger presents a generated fingerprint on the verification screen
 * and hands its result back. Each helper passes the screen or pending request to the next one, so
 * they must run in that order. Results are checked on the finish screen, in the printed text and
 * in the accounts and acknowledgements the stub stored.
 */
package net.lorvorix.android.abs.accountcreation.additional;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.activities.AdditionalAccountCustomerDetailActivity;
import net.lorvorix.android.abs.accountcreation.additional.activities.AdditionalAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.additional.activities.AdditionalAccountFinishActivity;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Opening > Additional Account: a customer of the bank, found by photo ID, opens one more account. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalAccountTest {

    /**
     * Shared by all tests and stopped once after the class.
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
     * Each test starts with no finger on the scanner, a reset printer and Bluetooth on, so a print
     * or capture from an earlier test can't carry over.
     */
    @Before
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        Scanner.lift();
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The search screen of the menu entry after searching this NID. */
    static Activity search(String nid) {
        // Signs in from the launcher every time, so each test walks the full menu path.
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Additional Account");
        // the field's QR icon opens the scanner
        assertEquals(ZBarScannerActivity.class.getName(), AppDriver.tapRightEnd(search, R.id.txtPhotoIDNumberInSearchByID));
        // Typed directly into the fields. Next then runs the search: a found customer starts the
        // detail screen, while anyone else gets a dialog.
        type(search, R.id.txtPhotoIDTypeInSearchByID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByID, nid);
        next(search, R.id.buttonAreaInSearchByID);
        return search;
    }

    /** The customer's details confirmed; the account detail screen with the product of this code scanned. */
    static Activity product(Activity customer, String code) {
        // Next on the customer detail screen starts the account detail screen, which receives the
        // scan.
        next(customer, R.id.buttonAreaAdditionalCustomerDetail);
        return scan(AppDriver.next(customer), code);
    }

    /** The product of this code scanned on the account detail screen. */
    static Activity scan(Activity detail, String code) {
        // The code is set before the tap that opens the scanner activity.
        ZBarScannerActivity.setNextCode(code);
        AppDriver.click(detail, R.id.txtAccountTypeInAdditionalAccountDetailActivity);
        // Tapping starts the scanner for result. The plain-start queue is drained too, so a later
        // AppDriver.next doesn't pick up the scanner.
        ShadowActivity.IntentForResult scan = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).getNextStartedActivity();
        Activity scanner = AppDriver.open(scan.intent);
        // The scanner's own result code and intent are handed back to the detail screen, just as a
        // finished activity's result would be.
        shadowOf(detail).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppDriver.settle();
        return detail;
    }

    /** The initial deposit typed, Next, the promo code left empty; the fingerprint screen asked for. */
    static ShadowActivity.IntentForResult deposit(Activity detail, String amount) {
        // The amount goes into the edit text inside the initial deposit field.
        fill(detail, R.id.txtInitialDepositInCASAAccountDetail, R.id.editText, amount);
        return promo(detail, R.id.buttonAreaInCASAAccountDetail);
    }

    /** Next under the account form, the promo code left empty; the fingerprint screen asked for. */
    static ShadowActivity.IntentForResult promo(Activity detail, int buttonArea) {
        // Next opens the promo-code widget. Done with nothing typed sends its result back, and the
        // detail screen then asks for the fingerprint screen, whose pending request is returned.
        next(detail, buttonArea);
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).getNextStartedActivity();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        shadowOf(detail).receiveResult(promo.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
        AppDriver.settle();
        return shadowOf(detail).getNextStartedActivityForResult();
    }

    /** The customer presents the finger of this seed on the verification screen until it verifies or gives up. */
    public static void finger(Activity detail, ShadowActivity.IntentForResult asked, long seed) {
        // Drains the plain-start copy of the fingerprint screen's start, so AppDriver.next later
        // sees only the finish screen.
        shadowOf(detail).getNextStartedActivity();
        Activity screen = AppDriver.open(asked.intent);
        AppDriver.click(screen, R.id.imvFpDriverSettigns);
        // A 256 by 320 finger image generated from the seed is placed on the scanner before any
        // capture.
        Scanner.place(Fingers.image(seed, 256, 320), 256, 320);
        View sample = screen.findViewById(R.id.fpVerificationSample);
        // Tries up to the retry count from the app's metadata and stops once the screen finishes.
        // A capture titled Verified is confirmed with Done, which ends the loop.
        for (int tries = 0; tries < MetaDataProvider.noOfFpVerificationRetryValue && !screen.isFinishing(); tries++) {
            sample.findViewById(R.id.txtFpCaptureIndex).performClick();
            AppDriver.awaitCapture();
            if (((TextView) sample.findViewById(R.id.txtFpCaptureSampleTitle)).getText().toString().equals("Verified")) {
                AppDriver.click(screen, R.id.txtCancelDone);
            }
        }
        if (!screen.isFinishing()) {
            AppDriver.confirmDialog(); // the tries are used up
        }
        // Whatever the verification screen set as its result is passed back to the detail screen,
        // which then saves the account.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs the main looper three seconds ahead for posts delayed after the result, then
        // settles.
        AppDriver.wait(Duration.ofSeconds(3));
    }

    @Test
    public void aCustomerFoundByPhotoIdOpensAnAdditionalSavingsAccount() {
        Activity search = search("1990269000101");
        Activity customer = AppDriver.next(search);
        assertEquals("Rahima Begum", row(customer, R.id.accountNameAreaInFragmentCustomerDetail));
        // Product code 6001 gives the Savings Account product checked on the finish screen.
        Activity detail = product(customer, "6001");
        finger(detail, deposit(detail, "2500"), 101);

        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity finish = AppDriver.next(detail);
        // A height above zero means the button still got room below the scrolling rows on the
        // smaller screen.
        assertTrue(finish.findViewById(R.id.buttonAreaInAdditionalAccountFinish).findViewById(R.id.btnNext).getHeight() > 0);
        assertTrue(finish instanceof AdditionalAccountFinishActivity);
        String accountNo = row(finish, R.id.accountNumberAreaForAdditionalAccountFinishActivity);
        assertEquals("Savings Account", row(finish, R.id.csbAccountIdAreaForAdditionalAccountFinishActivity));
        // The newest account in the stub lists exactly one holder, the customer the search found.
        assertEquals("[\"PR0000101\"]", server.data("accounts").getAsJsonArray("accounts").get(
                server.data("accounts").getAsJsonArray("accounts").size() - 1).getAsJsonObject().get("holders").toString());
        // The initial deposit becomes the opening balance.
        assertEquals(2500.0, balance(server, accountNo), 0);
        print(finish, finish.findViewById(R.id.buttonAreaInAdditionalAccountFinish).findViewById(R.id.btnNext));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
    }

    @Test
    public void theCustomerDetailIsRebuiltWhenTheDeviceTurns() {
        // The intent the search started is rebuilt as if the device turned, and the customer row
        // must still be filled.
        Activity search = search("1990269000101");
        AdditionalAccountCustomerDetailActivity customer = AppDriver.turned(AdditionalAccountCustomerDetailActivity.class,
                shadowOf(search).getNextStartedActivity());
        assertEquals("Rahima Begum", row(customer, R.id.accountNameAreaInFragmentCustomerDetail));
    }

    /** The account detail screen with the product of this code scanned, then the device turned. */
    private static Activity turned(String code) {
        // The detail screen is built through its controller here, instead of AppDriver.next, so it
        // can be recreated after the scan.
        Activity customer = AppDriver.next(search("1990269000101"));
        next(customer, R.id.buttonAreaAdditionalCustomerDetail);
        ActivityController<AdditionalAccountDetailActivity> detail = Robolectric.buildActivity(
                AdditionalAccountDetailActivity.class, shadowOf(customer).getNextStartedActivity()).setup();
        scan(detail.get(), code);
        // recreate rebuilds the screen as a device turn does; the scanned product must survive it.
        detail.recreate();
        AppDriver.settle();
        return detail.get();
    }

    @Test
    public void theAccountFormKeepsItsProductWhenTheDeviceTurns() {
        Activity detail = turned("6001");
        assertEquals("Rahima Begum", AppDriver.text(detail, R.id.txtAccountTitleInCASAAccountDetail));
        // The rebuilt form still opens the account with its deposit.
        finger(detail, deposit(detail, "2500"), 101);
        assertEquals(2500.0, balance(server, row(AppDriver.next(detail), R.id.accountNumberAreaForAdditionalAccountFinishActivity)), 0);
    }

    @Test
    public void theEducationSchemeFormKeepsItsProductWhenTheDeviceTurns() {
        Activity detail = turned("13195");
        // The scheme form shows the customer as the account title.
        assertEquals("Rahima Begum", AppDriver.text(detail, R.id.txtAccountTitleInSchemeFragment));
        AppDriver.click(detail, R.id.txtMonthlyPaymentInSchemeFragment);
        AppDriver.pick(2); // 500, 1000 for the first term, 5 years
        // Five years and 1000 a month give a maturity amount of 73600, which the account must
        // keep.
        schemeOpened(detail, "5", "1000", "73600");
    }

    @Test
    public void theSavingsSchemeFormKeepsItsProductWhenTheDeviceTurns() {
        Activity detail = turned("6603");
        AppDriver.click(detail, R.id.txtMonthlyPaymentInSchemeFragment);
        // pick(2) is the third entry, 1000 a month.
        AppDriver.pick(2); // 500, 1000, 2000
        schemeOpened(detail, "5", "1000", "73600");
    }

    @Test
    public void aCustomerOpensASavingsSchemeWithItsMonthlyPaymentPicked() {
        Activity detail = product(AppDriver.next(search("1990269000101")), "6603");
        AppDriver.click(detail, R.id.txtMonthlyPaymentInSchemeFragment);
        AppDriver.pick(2); // 500, 1000, 2000
        schemeOpened(detail, "5", "1000", "73600");
    }

    @Test
    public void aCustomerOpensAnEducationSchemeWithItsTermAndMonthlyPaymentPicked() {
        Activity detail = product(AppDriver.next(search("1990269000101")), "13195");
        AppDriver.click(detail, R.id.txtTermInSchemeFragment);
        // pick(2) on the term list chooses 10 years. With 1000 a month, the maturity amount is
        // 183000.
        AppDriver.pick(2); // 5, 10 years
        AppDriver.click(detail, R.id.txtMonthlyPaymentInSchemeFragment);
        AppDriver.pick(2); // 500, 1000
        schemeOpened(detail, "10", "1000", "183000");
    }

    /** The scheme form, its values labelled, sent with the customer's finger: the account opened keeps its term,
     * monthly payment and maturity amount, its first payment as the balance. */
    private static void schemeOpened(Activity detail, String term, String monthly, String maturity) {
        // the term, the payment and the maturity amount the form writes stand beside their labels
        assertEquals(detail.getString(R.string.lbl_term), AppDriver.label(detail.findViewById(R.id.txtTermInSchemeFragment)));
        // label reads the view placed just before each field in its parent.
        assertEquals(detail.getString(R.string.lbl_monthly_payment), AppDriver.label(detail.findViewById(R.id.txtMonthlyPaymentInSchemeFragment)));
        assertEquals(detail.getString(R.string.lbl_maturity_amount), AppDriver.label(detail.findViewById(R.id.txtMaturityAmountInSchemeFragment)));
        // The scheme form has its own button area, and the same promo and finger steps follow it.
        finger(detail, promo(detail, R.id.buttonAreaInSchemeAccountDetail), 101);
        Activity finish = AppDriver.next(detail);
        String accountNo = row(finish, R.id.accountNumberAreaForAdditionalAccountFinishActivity);
        print(finish, finish.findViewById(R.id.buttonAreaInAdditionalAccountFinish).findViewById(R.id.btnNext));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains("Scheme Term: " + term + " years"));
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        JsonObject account = accounts.get(accounts.size() - 1).getAsJsonObject();
        assertEquals(accountNo, account.get("accountNo").getAsString());
        JsonObject scheme = account.getAsJsonObject("scheme");
        // The three values are joined with spaces, so one failure message shows all of them.
        assertEquals(term + " " + monthly + " " + maturity, scheme.get("schemeTerm").getAsString() + " "
                + scheme.get("monthlyInstallment").getAsString() + " " + scheme.get("maturityAmount").getAsString());
        // The first monthly payment becomes the opening balance, 1000 in each caller.
        assertEquals(Double.parseDouble(monthly), balance(server, accountNo), 0);
    }

    @Test
    public void aPersonWhoIsNoCustomerOfTheBankIsNotServed() {
        // This photo ID belongs to no customer, so a dialog appears instead of the next screen.
        Activity search = search("1990269000301");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("is not a customer of the bank"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aHolderOfAnAccountIsPickedFromTheAccountsHolders() {
        // Searches by account number instead of photo ID. The app then lists the account's holders
        // in a dialog.
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Additional Account");
        type(search, R.id.txtAccountNumberInFragmentAccountNumberInput, "0100012345680");
        next(search, R.id.buttonAreaForAccountNumber);
        // Item 1 is the second holder in the list. The local list helper finds the dialog's list
        // view.
        list(AppDriver.dialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        AppDriver.settle();
        Activity customer = AppDriver.next(search);
        assertTrue(customer instanceof AdditionalAccountCustomerDetailActivity);
        assertEquals("Karim Uddin", row(customer, R.id.accountNameAreaInFragmentCustomerDetail));
    }

    /**
     * Checks the view itself before its children, so it returns the outermost ListView.
     * AppDriver.list checks the children first.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aProductTheAppDoesNotKnowIsRefused() {
        // Code 6602 scans, but the app has no product for it and shows a dialog.
        product(AppDriver.next(search("1990269000102")), "6602");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Product info not found"));
    }

    @Test
    public void aFingerThatDoesNotMatchIsOfferedAgain() {
        Activity detail = product(AppDriver.next(search("1990269000102")), "6001");
        // Seed 101 is not this customer's finger (the timed-out case gives seed 102 for the same
        // customer), so verification fails and the failure dialog is shown.
        finger(detail, deposit(detail, "1000"), 101);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_fp_verification_fail)));
    }

    @Test
    public void aTimedOutSaveIsRecoveredByItsRequestId() {
        Activity detail = product(AppDriver.next(search("1990269000102")), "6001");
        // The stub drops its reply to the first save. The flow still reaches the finish screen
        // with the deposit on the account, which shows the saved account was recovered.
        server.dropNextReply("/abs/account/additional-profile/v2/save-personal-casa-account");
        finger(detail, deposit(detail, "1500"), 102);
        Activity finish = AppDriver.next(detail);
        assertEquals(1500.0, balance(server, row(finish, R.id.accountNumberAreaForAdditionalAccountFinishActivity)), 0);
    }
}
