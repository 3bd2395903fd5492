/*
 * Drives the Joint Account entry: persons are found by photo ID or from an account's holder list,
 * added as holders, and an account opened with a product, deposit, operating instruction and the
 * holders' fingers, against a stub server started once and shared by all tests of the class. menu,
 * byPhotoId, byAccount and holders walk the search screens; details and instruction fill the
 * account pages; answer opens a screen started for a result and delivers its answer, so each
 * helper leaves the host ready for the next step. FdrAccountTest reuses instruction, so its order
 * of taps serves both classes.
 */
package net.lorvorix.android.abs.accountcreation.joint;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.activities.CustomerSearchActivity;
import net.lorvorix.android.abs.accountcreation.joint.activities.JointCustomerCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.joint.activities.SignatorySearchByPhotoIDActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.BalanceEnquiryFinishActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Opening > Joint Account: two persons of the bank become the holders of a new joint account. */
@RunWith(RobolectricTestRunner.class)
public class JointAccountOpeningTest {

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
     * Signs in on every call before opening the entry.
     */
    static Activity menu() {
        return AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Joint Account");
    }

    /** Searches the person by photo ID; the screen the search opened. */
    static Activity byPhotoId(Activity search, String nid, String issued) {
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, issued);
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    /** Searches the account's holders by account number and picks the one at this place in the list shown. */
    static Activity byAccount(Activity search, String accountNo, int pick) {
        type(search, R.id.txtAccountNumberInFragmentAccountNumberInput, accountNo);
        next(search, R.id.buttonAreaForAccountNumber);
        ((ListView) find(AppDriver.dialog().getWindow().getDecorView(), ListView.class)).performItemClick(null, pick, pick);
        AppDriver.settle();
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    /**
     * Depth-first search from view: the view itself is returned when it is of type, otherwise its
     * children are tried in order and the first match under any of them wins; null when nothing
     * matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Both holders found and added; the account detail screen. */
    static Activity holders() {
        // The first holder is found by photo ID, the second through account 0100012345679 with the
        // first listed holder picked.
        Activity person = byPhotoId(menu(), "1990269000101", "02 Mar 2014");
        assertEquals("Rahima Begum", row(person, R.id.accountNameAreaInFragmentCustomerDetail));
        next(person, R.id.buttonAreaAdditionalCustomerDetail);
        person = byAccount(AppDriver.next(person), "0100012345679", 0);
        next(person, R.id.buttonAreaAdditionalCustomerDetail);
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        AppDriver.settle();
        return AppDriver.next(person);
    }

    /** Product by its QR code, the initial deposit, then both signatures required; the promo code widget answered. */
    public static void details(Activity detail, String deposit) {
        // Type 2 is joint operation, so both holders' signatures are needed.
        details(detail, deposit, 2);
    }

    /** As details, with the operating instruction of this type (1 anyone can operate, 2 joint operation). */
    public static void details(Activity detail, String deposit, int aoiType) {
        // The scanner's code is set before the product field is tapped; answer with no button
        // hands the scan back.
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, R.id.txtproductTypeInAccountDetail);
        answer(detail, null);
        fill(detail, R.id.txtInitialDepositInAccountDetail, R.id.editText, deposit);
        next(detail, R.id.buttonAreaForAccountDetail);
        instruction(detail, aoiType);
    }

    /** On the instruction page, the operating instruction of this type with both signatures required; the promo code
     * widget answered. */
    public static void instruction(Activity detail, int aoiType) {
        ((Spinner) detail.findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation)).setSelection(aoiType);
        // The type is settled before the count is chosen; the count spinner is then set to
        // position 2, both signatures required.
        AppDriver.settle();
        ((Spinner) detail.findViewById(R.id.spinnerAoiCustomerNumberFragmentAccountCreation)).setSelection(2);
        AppDriver.settle();
        // The first two rows are built straight from the adapter with a null convert view, so
        // their check boxes are tapped without the list being laid out; the loop ticks exactly two
        // holders.
        ListView list = detail.findViewById(R.id.listViewCustomer);
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox).performClick();
        }
        AppDriver.settle();
        next(detail, R.id.buttonAreaForJointAccountDetail);
        // Next on the instruction page starts the promo code widget for a result, answered by
        // tapping Done.
        answer(detail, R.id.btnInputDone);
    }

    /** Opens the screen the host started for a result, taps the button (if any) and hands the answer back. */
    static void answer(Activity host, Integer button) {
        // The for-result request and its plain twin are both popped, so later reads of either
        // queue skip this screen.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        Activity screen = AppDriver.open(asked.intent);
        // With a null button the result is read as the screen set it on opening, as the scanner
        // does.
        if (button != null) {
            AppDriver.click(screen, button);
        }
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    static JsonObject account(String accountNo) {
        // Linear scan of the server's accounts; an unknown number fails the test with an
        // AssertionError carrying that number.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }

    @Test
    public void twoPersonsOfTheBankOpenAJointAccount() {
        AccountOpeningSteps.ready();
        Activity detail = holders();
        details(detail, "5000");
        // the instruction's type and signatures required, as chosen, each under its label
        assertEquals(detail.getString(R.string.lbl_fp_aoi_type), AppDriver.label(detail.findViewById(R.id.txtAoiTypeInragmentAccountCreation)));
        assertEquals(detail.getString(R.string.lbl_fp_aoi_signatures), AppDriver.label(detail.findViewById(R.id.txtCustomerNumber)));
        // Fingers 101 and 102 are given for the two holders in the order they were added.
        fingers(detail, 101, 102);
        AppDriver.wait(Duration.ofSeconds(3));
        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity finish = AppDriver.next(detail);
        assertTrue(finish.findViewById(R.id.btnDoneInJointCustomerCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof JointCustomerCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForJointCustomerCreationFinishActivity);
        // The holders are stored in the order they were added, first by photo ID, then from the
        // account.
        assertEquals("[\"PR0000101\",\"PR0000102\"]", account(accountNo).get("holders").toString());
        assertEquals(5000.0, balance(server, accountNo), 0);
        print(finish, finish.findViewById(R.id.btnPrintReceiptInJointCustomerCreationFinishActivity));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("Rahima Begum") && printed.contains("Karim Uddin") && printed.contains("AG-0001"));
        shadowOf(finish).clearNextStartedActivities(); // the wizard's screens, not the reprint's
        // The reprint is looked up through agent tools by the finish screen's trace ID under the
        // InitialDeposit type.
        String reprinted = AgentToolsTest.reprint(row(finish, R.id.traceIDAreaForJointCustomerCreationFinishActivity), "InitialDeposit");
        assertTrue(reprinted, reprinted.contains(accountNo));
    }

    @Test
    public void anAccountAnyoneCanOperateShowsItsBalanceForOneHoldersFinger() {
        AccountOpeningSteps.ready();
        Activity detail = holders();
        // Type 1 lets anyone operate, so the enquiry below needs only the first holder's finger,
        // 101.
        details(detail, "3000", 1);
        fingers(detail, 101, 102);
        AppDriver.wait(Duration.ofSeconds(3));
        String accountNo = row(AppDriver.next(detail), R.id.bankAccountNoAreaForJointCustomerCreationFinishActivity);
        Activity enquiry = BalanceEnquiryTest.details(accountNo);
        fingers(enquiry, 101);
        assertTrue(AppDriver.next(enquiry) instanceof BalanceEnquiryFinishActivity);
    }

    @Test
    public void aNewSignatoryBecomesAHolderBesideAPersonOfTheBank() {
        AccountOpeningSteps.ready();
        Activity person = byPhotoId(menu(), "1990269000101", "02 Mar 2014");
        next(person, R.id.buttonAreaAdditionalCustomerDetail);
        // The second photo ID opens the new signatory wizard, which kyc fills with mobile, seed 32
        // and name.
        Activity wizard = byPhotoId(AppDriver.next(person), "1990269000405", "10 Jan 2015");
        AccountOpeningSteps.kyc(server, wizard, "01711000405", 32, "Shirin Akter");
        for (int photo : new int[]{R.id.imvCustomerPhotoInCaptureFragment, R.id.imvPhotoIDFrontInCaptureFragment, R.id.imvPhotoIDBackBackInCaptureFragment}) {
            FpSteps.takePicture(wizard, wizard.findViewById(photo));
        }
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaForPhotoCapture);
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // account detail
        AppDriver.settle();
        Activity detail = AppDriver.open(shadowOf(wizard).getNextStartedActivity());
        // The empty loop drains both started queues; as the condition short-circuits, the
        // for-result queue is read only once the plain queue is empty, and the loop ends when both
        // are. Without it details would read a wizard screen instead of its own.
        while (shadowOf(detail).getNextStartedActivity() != null || shadowOf(detail).getNextStartedActivityForResult() != null) {
            // the wizard's widget screens, answered already
        }
        details(detail, "4000");
        // Finger 101 is for the existing holder, 320 for the new signatory.
        fingers(detail, 101, 320);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.next(detail);

        String accountNo = row(finish, R.id.bankAccountNoAreaForJointCustomerCreationFinishActivity);
        JsonObject signatory = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000405");
        // The new signatory's person id is read from the server's account opening data and must
        // stand second among the holders.
        assertEquals("[\"PR0000101\",\"" + signatory.get("personOid").getAsString() + "\"]", account(accountNo).get("holders").toString());
        assertEquals(4000.0, balance(server, accountNo), 0);
        // The same NID searched under Savings Account is now refused with a pointer to the
        // additional account menu.
        Activity again = AccountOpeningSteps.search("Savings Account", "1990269000405");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(again.getString(R.string.lbl_please_go_to_additional_account_menu_1)));
        // a partial person's first finger capture screen names that person, not the signatory shown last
        Activity partial = byPhotoId(menu(), "1990269000301", "02 Mar 2014");
        type(partial, R.id.txtCustomerQRCardInExistingCustomerDetail, "QRC7700301");
        AccountOpeningSteps.nextConfirmed(partial, R.id.buttonAreaInExistingCustomerDetail);
        // The subtitle shows the name cut short with dots, as the screen displays it.
        assertEquals("Nasima Akte...", FpSteps.captureSubtitle(partial, partial.findViewById(R.id.first)));
        // a new signatory whom Rahima Begum's account introduces, then another left with the agent: the second is not
        // sent with the first one's introducer
        Activity first = byPhotoId(menu(), "1990269000406", "10 Jan 2015");
        AccountOpeningSteps.verifyMobileAndEnrol(server, first, "01711000406", 33);
        AccountOpeningSteps.kycFields(first, "Rowshan Ara", "QRC7700406");
        AccountOpeningSteps.introducer(first, R.id.radioBtnIntroducerIsCustomer, "0101000012345");
        AccountOpeningSteps.nextConfirmed(first, R.id.buttonAreaInKYC);
        // photos(first, false) returns the search screen from which the second person is searched,
        // once its queued screens are drained.
        Activity search = AccountOpeningSteps.photos(first, false);
        while (shadowOf(search).getNextStartedActivity() != null) {
            // the first wizard's widget screens, answered already
        }
        Activity second = byPhotoId(search, "1990269000407", "10 Jan 2015");
        AccountOpeningSteps.kyc(server, second, "01711000407", 34, "Jesmin Nahar");
        JsonObject persons = server.data("accountopening").getAsJsonObject("persons");
        // The first person keeps the introducer account typed for them; the second's introducer
        // account must not carry it over.
        assertEquals("0101000012345", persons.getAsJsonObject("1990269000406").get("introducerBankAccountNo").getAsString());
        assertEquals("", persons.getAsJsonObject("1990269000407").get("introducerBankAccountNo").getAsString());
    }

    @Test
    public void anInstructionDoneWithoutAProductAsksForAllTheInformation() {
        AccountOpeningSteps.ready();
        Activity detail = holders();
        // The product scan is skipped: only the deposit is filled and only the type chosen, so
        // Next on the instruction page must refuse with the enter all information message.
        fill(detail, R.id.txtInitialDepositInAccountDetail, R.id.editText, "5000");
        next(detail, R.id.buttonAreaForAccountDetail);
        ((Spinner) detail.findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation)).setSelection(1);
        AppDriver.settle();
        next(detail, R.id.buttonAreaForJointAccountDetail);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_enter_all_info)));
    }

    @Test
    public void aScannedQrCardFindsTheAccountWhoseHoldersAreListed() {
        Activity search = menu();
        ZBarScannerActivity.setNextCode("QRC7700102");
        View account = search.findViewById(R.id.txtAccountNumberInFragmentAccountNumberInput);
        // MotionEvent.obtain with down and event time 0 makes a lone ACTION_UP at x = getRight() -
        // 1, y = 1; the code then expects a screen started for a result, the scanner, whose code
        // is set above.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getRight() - 1, 1, 0));
        AppDriver.settle();
        answer(search, null);
        // The scanned card fills the account field with its account number, which byAccount then
        // searches, picking the first listed holder.
        assertEquals("0100012345679", AppDriver.text(search, R.id.txtAccountNumberInFragmentAccountNumberInput));
        assertEquals("Karim Uddin", row(byAccount(search, "0100012345679", 0), R.id.accountNameAreaInFragmentCustomerDetail));
    }

    @Test
    public void theCustomerTypeChoiceOpensItsSearch() {
        String[] choices = {"New Customer", "Existing Customer"};
        Class<?>[] searches = {SignatorySearchByPhotoIDActivity.class, CustomerSearchActivity.class};
        for (int i = 0; i < 2; i++) {
            // Each choice signs in and opens the menu again, so each tap starts from the customer
            // type screen.
            Activity types = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Joint Account Customer Type");
            RecyclerView list = types.findViewById(R.id.rcViewInCustomerTypeActivity);
            // Measuring and laying out the list at 480 by 800 makes the RecyclerView bind its
            // rows; without it findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // the tapped area is the one holding the label
            View choice = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layoutInCommonItem);
            assertEquals(choices[i], ((TextView) choice.findViewById(R.id.lblInCommonItem)).getText().toString());
            choice.performClick();
            AppDriver.settle();
            // Choice i must open searches[i]: New Customer the signatory photo ID search, Existing
            // Customer the customer search.
            assertTrue(searches[i].isInstance(AppDriver.next(types)));
        }
    }

    @Test
    public void anUnknownAccountShowsTheServersMessage() {
        Activity search = menu();
        type(search, R.id.txtAccountNumberInFragmentAccountNumberInput, "0100099999999");
        next(search, R.id.buttonAreaForAccountNumber);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
    }

    @Test
    public void aSignatoryWhoseFingerDoesNotMatchOpensNoAccount() {
        // This class has no @Before, so tests that need the scanner clear call Scanner.lift or
        // AccountOpeningSteps.ready themselves.
        Scanner.lift();
        int before = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = holders();
        details(detail, "5000");
        // The first holder's finger 101 is given for both holders, so the second must fail;
        // fingers returns the verification screen.
        Activity joint = fingers(detail, 101, 101);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Karim Uddin must be verified"));
        joint.findViewById(R.id.buttonAreaLayoutForJointAOIVerification).findViewById(R.id.btnCancel).performClick();
        AppDriver.settle();
        AppDriver.confirmDialog();
        // After cancel and confirm, the verification screen's result is delivered to the detail
        // screen by hand, keyed by the intent that started it.
        shadowOf(detail).receiveResult(joint.getIntent(), shadowOf(joint).getResultCode(), shadowOf(joint).getResultIntent());
        AppDriver.settle();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Fingerprint verification failed"));
        // The account count must match the one taken before: nothing was saved.
        assertEquals(before, server.data("accounts").getAsJsonArray("accounts").size());
    }

    @Test
    public void aLostSaveReplyIsRecoveredByItsRequestId() {
        Scanner.lift();
        int before = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = holders();
        details(detail, "7000");
        // The drop is armed after details and before the fingers, the step after which the save's
        // retry dialog appears.
        server.dropNextReply("/abs/account/profile/v2/save-joint-casa-account-detail");
        fingers(detail, 101, 102);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Send the request again?"));
        AppDriver.confirmDialog();
        Activity finish = AppDriver.next(detail);
        // Exactly one account is added across the lost reply and the retry, holding the 7000
        // deposit once.
        assertEquals(before + 1, server.data("accounts").getAsJsonArray("accounts").size());
        assertEquals(7000.0, balance(server, row(finish, R.id.bankAccountNoAreaForJointCustomerCreationFinishActivity)), 0);
    }
}
