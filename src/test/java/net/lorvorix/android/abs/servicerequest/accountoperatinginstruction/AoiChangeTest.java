/*
 * Exercises Account Services > Change Operating Instruction for company accounts against one stub
 * server shared by the class, and checks both the screens and the aoiDraft that the server stores.
 * search submits an account number on the entry screen. edit goes on from there through the
 * instruction page to the editing screen, whose signatory list the helpers read (rowName) and
 * change (tapRow, select, addExistingSignatory). Screens started for a result are opened by hand
 * from the recorded intent, and their results are handed back with Robolectric's receiveResult.
 * The account helper looks an account up in the server's data so that tests can assert on what was
 * saved.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities.AOIDetailsEnquiryActivity;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities.AOIEditingFinishActivity;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.BalanceEnquiryFinishActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Account Services > Change Operating Instruction: the signatories of a company account changed and saved as a draft. */
@RunWith(RobolectricTestRunner.class)
public class AoiChangeTest {

    /**
     * One instance serves every test in the class; it is started before the first test and stopped
     * after the last.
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

    /** This account number searched on the entry screen of this dashboard. */
    public static Activity search(Activity dashboard, String accountNo) {
        // The entry screen itself is returned, not the screen it goes on to start. Callers
        // therefore choose how to continue: AppDriver.next for the instruction page, the
        // started-activity queue, or the dialog text when the server refuses the account.
        Activity entry = AppDriver.openMenu(dashboard, "Account Services", "Change Operating Instruction");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        next(entry, R.id.buttonArea);
        return entry;
    }

    /** The account's instruction page passed; the editing screen, in edit mode. */
    private static Activity edit(Activity entry) {
        // The instruction page is the screen the entry screen started after search. Passing it
        // starts the editing screen for a result, and that screen is opened by hand from the
        // recorded intent.
        Activity detail = AppDriver.next(entry);
        next(detail, R.id.buttonAreaForBalanceEnquiryDetailsFragment);
        Activity editing = AppDriver.open(shadowOf(detail).getNextStartedActivityForResult().intent);
        // Robolectric records a start-for-result both in its for-result list and in its plain
        // started list, so the plain entry is taken off as well and later queue checks do not see
        // it again.
        shadowOf(detail).getNextStartedActivity();
        // Prev in the verification button area is the step that turns the screen to edit mode. The
        // tests later press Next in the same area to reach the review and then Submit.
        editing.findViewById(R.id.buttonAreaLayoutForJointAOIVerification).findViewById(R.id.btnPrev).performClick();
        AppDriver.settle();
        return editing;
    }

    private static ListView signatories(Activity editing) {
        return editing.findViewById(R.id.listViewCustomer);
    }

    /** Taps the view with this id in the signatory row at this position. */
    private static void tapRow(Activity editing, int position, int id) {
        ListView list = signatories(editing);
        // The row view is built fresh from the adapter with no recycled view, so any position the
        // adapter holds can be tapped even if the list has not laid that row out.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        AppDriver.settle();
    }

    private static void select(Activity editing, int spinnerId, int position) {
        ((Spinner) editing.findViewById(spinnerId)).setSelection(position);
        // settle follows the selection so that whatever it triggers has run before the next step
        // reads or changes the screen.
        AppDriver.settle();
    }

    /** On an editing screen in edit mode: Add signatory, the existing person with this NID searched and taken (Done),
     * and the search's result handed back to the editing screen. Shared with the creation part's test. */
    public static void addExistingSignatory(Activity editing, String nid) {
        // Asserting that the area is shown makes a call outside edit mode fail here rather than at
        // the tap.
        assertTrue(editing.findViewById(R.id.llAddSignatory).isShown());
        AppDriver.click(editing, R.id.txtAddSignatory);
        ShadowActivity.IntentForResult asked = shadowOf(editing).getNextStartedActivityForResult();
        shadowOf(editing).getNextStartedActivity();
        // The search screen is opened from the recorded intent. searchPerson finds the person, and
        // Next on the customer-detail area takes that person and finishes the screen, as the next
        // assertion checks.
        Activity existing = CorporateSteps.searchPerson(AppDriver.open(asked.intent), nid);
        next(existing, R.id.buttonAreaAdditionalCustomerDetail);
        assertTrue(existing.isFinishing());
        // Only the fact of a result is handed back, cancelled and with no data; the callers'
        // checks afterwards still find the added person as a new row.
        shadowOf(editing).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
    }

    public static String rowName(Activity editing, int position) {
        ListView list = signatories(editing);
        // The name is the row's checkbox label, trimmed. The row view is built fresh from the
        // adapter, as in tapRow.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox)).getText().toString().trim();
    }

    /**
     * Scans the server's accounts array for a matching accountNo. An unknown number fails the test
     * with that number as the message instead of returning null.
     */
    private static JsonObject account(String accountNo) {
        for (com.google.gson.JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }

    @Test
    public void anExistingPersonReplacesASignatoryAndTheNextEnquiryShowsTheDraft() {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        Activity editing = edit(search(dashboard, "0100012345730"));
        // The account starts with two signatories; adding an existing person makes three, with the
        // new one last at position 2.
        assertEquals(2, signatories(editing).getAdapter().getCount());

        addExistingSignatory(editing, "1990269000302");
        assertEquals(3, signatories(editing).getAdapter().getCount());
        assertEquals("Abdul Halim", rowName(editing, 2));

        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        tapRow(editing, 1, R.id.imvAddRemove);    // Karim Uddin removed
        tapRow(editing, 2, R.id.checkBox);        // Abdul Halim must sign
        // Position 2 of this spinner is saved as minSignaturesRequired 2, which is asserted below
        // on the stored draft.
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 2);
        // The first Next leads to the review. It lists two people, because removing one of the
        // three leaves two.
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        assertEquals(2, signatories(editing).getAdapter().getCount());
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        AppDriver.confirmDialog(); // Submit
        // The three-second wait gives the save time to finish before the finish screen is taken.
        AppDriver.wait(Duration.ofSeconds(3));

        Activity finish = AppDriver.next(editing);
        assertTrue(finish.getClass().getName(), finish instanceof AOIEditingFinishActivity);
        // The expected text ends with a space after the branch name.
        assertEquals("0100012345730 (Motijheel) ", row(finish, R.id.accountNumberAreaForCashDepositFinishActivity));
        assertEquals("Rahima Begum\nAbdul Halim\n", row(finish, R.id.aoiAreaForCashDepositFinish));
        assertEquals("CORPORATE PRIVATE", row(finish, R.id.accountTypeAreaForCashDepositFinishActivity));
        assertEquals("Account type", ((TextView) finish.findViewById(R.id.accountTypeAreaForCashDepositFinishActivity).findViewById(R.id.txtHint)).getText().toString());
        // In the first group of the stored draft, Abdul Halim is the second signatory (index 1)
        // with id PR0000302. The checkbox tap made him mandatory ("Y"), and the spinner set two
        // required signatures.
        JsonObject group = account("0100012345730").getAsJsonObject("aoiDraft").getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(2, group.get("minSignaturesRequired").getAsInt());
        assertEquals("PR0000302", group.getAsJsonArray("signatories").get(1).getAsJsonObject().get("idNo").getAsString());
        assertEquals("Y", group.getAsJsonArray("signatories").get(1).getAsJsonObject().get("isSignatureMandatory").getAsString());

        next(finish, R.id.buttonAreaForCashWithdrawCompleteActivity);
        // Searching the same account again shows the draft's signatories in order, Rahima Begum
        // then Abdul Halim, not the account's original pair.
        Activity again = edit(search(AppDriver.next(finish), "0100012345730"));
        assertEquals(2, signatories(again).getAdapter().getCount());
        assertEquals("Rahima Begum", rowName(again, 0));
        assertEquals("Abdul Halim", rowName(again, 1));
        assertFalse(account("0100012345730").getAsJsonObject("aoiDraft").toString().contains("PR0000102"));
        // a draft is not yet in force: a balance enquiry still asks the holders it has
        Activity details = BalanceEnquiryTest.details("0100012345730");
        fingers(details, 101, 102);
        assertTrue(AppDriver.next(details) instanceof BalanceEnquiryFinishActivity);
        // the loan request, which shows the draft, gives each of its signatories the account's mobile
        Activity loan = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Loan Request");
        fill(loan, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, "0100012345730");
        next(loan, R.id.buttonArea);
        assertEquals("01711000730, 01711000730", row(AppDriver.next(loan), R.id.mobileNumberAreaInFDRCustomerDetailsFragment));
    }

    @Test
    public void theInstructionPageIsShownAgainWhenTheDeviceTurns() {
        // The page is built from the intent that the entry screen started for account
        // 0100012345731; the assertions read the page that AppDriver.turned returns.
        AOIDetailsEnquiryActivity detail = AppDriver.turned(AOIDetailsEnquiryActivity.class,
                shadowOf(search(AppDriver.signIn("teller01", "Teller@123"), "0100012345731")).getNextStartedActivity());
        assertEquals("CORPORATE PUBLIC", row(detail, R.id.accountTypeArea));
        assertEquals("Joint", AppDriver.text(detail, R.id.txtHighLightHintText));
    }

    @Test
    public void aTapInTheReviewLeavesTheOtherSignatoriesMandatoryFlags() {
        Activity editing = edit(search(AppDriver.signIn("teller01", "Teller@123"), "0100012345733"));
        addExistingSignatory(editing, "1990269000302");
        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        tapRow(editing, 0, R.id.imvAddRemove);    // Rahima Begum removed
        // Position 1 here, compared with position 2 in the first test, so that one mandatory
        // signatory is enough to reach the review.
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 1);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        tapRow(editing, 1, R.id.checkBox);        // in the review: Abdul Halim's box, refused
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        AppDriver.confirmDialog(); // Submit
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.next(editing) instanceof AOIEditingFinishActivity);
        com.google.gson.JsonArray saved = account("0100012345733").getAsJsonObject("aoiDraft").getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("signatories");
        // Removing Rahima Begum leaves PR0000102 first and still "Y". Abdul Halim was tapped only
        // in the review and is saved as "N", so that tap changed no saved flag.
        assertEquals("PR0000102", saved.get(0).getAsJsonObject().get("idNo").getAsString());
        assertEquals("Y", saved.get(0).getAsJsonObject().get("isSignatureMandatory").getAsString());
        assertEquals("N", saved.get(1).getAsJsonObject().get("isSignatureMandatory").getAsString());
    }

    @Test
    public void anUnknownAccountGetsTheServersMessage() {
        Activity entry = search(AppDriver.signIn("teller01", "Teller@123"), "0100099999999");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        // The refused number starts no screen, so the entry screen's started-activity queue is
        // empty.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void fewerMandatorySignatoriesThanTheInstructionNeedsAreRefused() {
        Activity editing = edit(search(AppDriver.signIn("teller01", "Teller@123"), "0100012345732"));
        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        tapRow(editing, 1, R.id.checkBox);        // Karim Uddin no longer must sign
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 2);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        // The refusal comes at the first Next, before the review, and no draft is written for the
        // account.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Please select customers for required!"));
        assertFalse(account("0100012345732").has("aoiDraft"));
    }

    @Test
    public void aLostSaveReplyIsRecoveredThroughItsRequestId() {
        Activity editing = edit(search(AppDriver.signIn("teller01", "Teller@123"), "0100012345732"));
        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 2);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        // The server still handles the next save-draft-aoi request but its reply is lost. The
        // checks below show this: there is no draft before Submit, and there is a draft right
        // after it although the app received no answer.
        server.dropNextReply("/abs/account/profile/v1/save-draft-aoi");
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        assertFalse(account("0100012345732").has("aoiDraft")); // nothing sent before Submit
        AppDriver.confirmDialog(); // Submit
        assertTrue(account("0100012345732").has("aoiDraft"));
        AppDriver.confirmDialog(); // try again: asks for the lost answer
        // After the retry the flow ends on the finish screen, as it would after a normal save.
        assertTrue(AppDriver.next(editing) instanceof AOIEditingFinishActivity);
    }

    @Test
    public void aNewPersonBecomesASignatoryThroughTheWizard() {
        Activity editing = edit(search(AppDriver.signIn("teller01", "Teller@123"), "0100012345734"));
        AppDriver.click(editing, R.id.txtAddSignatory);
        ShadowActivity.IntentForResult asked = shadowOf(editing).getNextStartedActivityForResult();
        shadowOf(editing).getNextStartedActivity();
        // The search for this NID continues in the same screen as the wizard: mobile verification
        // and enrolment, then KYC fields, then three photos. Each stage is passed with a confirmed
        // Next.
        Activity wizard = CorporateSteps.searchPerson(AppDriver.open(asked.intent), "1990269000777");
        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, "01711000777", 62);
        AppDriver.type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Rokeya Sultana");
        AppDriver.type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        AppDriver.type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        AppDriver.type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "14 May 1990");
        AppDriver.type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvFrontPhotoInGenericCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvIDFrontPhotoInGenericCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvIDBackPhotoInGenericCaptureFragment));
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaForGenericPhotoCapture);
        assertTrue(wizard.isFinishing());
        // The loop empties the editing screen's started-activity queue, so nothing the wizard
        // started remains for later checks.
        while (shadowOf(editing).getNextStartedActivity() != null) {
            // the wizard's own screens
        }
        shadowOf(editing).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        // The new person follows the account's two existing signatories, so the row sits at
        // position 2.
        assertEquals("Rokeya Sultana", rowName(editing, 2));

        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        tapRow(editing, 2, R.id.checkBox);
        // Position 3 is chosen here, compared with 2 in the first test, with the new person also
        // marked mandatory just before.
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 3);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        AppDriver.confirmDialog(); // Submit
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.next(editing) instanceof AOIEditingFinishActivity);
        JsonObject added = account("0100012345734").getAsJsonObject("aoiDraft").getAsJsonArray("groups").get(0).getAsJsonObject()
                .getAsJsonArray("signatories").get(2).getAsJsonObject();
        // The new person is saved as the third signatory with id "NID-" plus the number and
        // flagged as not an existing customer; the ics data keeps a draft person under the same
        // key.
        assertEquals("NID-1990269000777", added.get("idNo").getAsString());
        assertEquals("N", added.get("isExistingCustomer").getAsString());
        assertTrue(server.data("ics").getAsJsonObject("draftPersons").has("NID-1990269000777"));
    }

    @Test
    public void aScannedQrCardFillsTheAccountWhoseInstructionIsShown() {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Change Operating Instruction");
        // Fixing the scanner's next code makes the opened scanner return QRC7700732 straight away.
        ZBarScannerActivity.setNextCode("QRC7700732");
        View account = entry.findViewById(R.id.txtAccountNumberInFragmentTransaction);
        // A single ACTION_UP one pixel inside the field's right edge and one pixel from its top.
        // The assertions that follow show it starts the scanner for a result.
        account.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, account.getRight() - 1, 1, 0));
        AppDriver.settle();
        ShadowActivity.IntentForResult scan = shadowOf(entry).getNextStartedActivityForResult();
        shadowOf(entry).getNextStartedActivity();
        Activity scanner = AppDriver.open(scan.intent);
        shadowOf(entry).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppDriver.settle();
        // The field shows the account number 0100012345732, not the scanned code text, once the
        // scanner's result has been handed back and settled.
        assertEquals("0100012345732", AppDriver.text(entry, R.id.txtAccountNumberInFragmentTransaction));

        next(entry, R.id.buttonArea);
        Activity detail = AppDriver.next(entry);
        assertEquals("0100012345732", row(detail, R.id.accountNoArea));
        assertEquals("Karnaphuli Tea Ltd", row(detail, R.id.accountNameArea));
    }
}
