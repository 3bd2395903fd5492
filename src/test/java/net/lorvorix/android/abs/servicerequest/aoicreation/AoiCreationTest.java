/*
 * Drives the Create Operating Instruction flow under Robolectric against one stub server, which is
 * started before the first test of the class and stopped after the last. Each test signs in afresh
 * through search, passes the account's detail page through editing, then works the editing
 * screen's customer list and spinners. It checks both the finish screen and the draft that the
 * server stored on the account record, which account reads back. Robolectric only records the
 * activities an app starts, so each screen launched for a result is opened by hand from the
 * recorded intent, and its result is fed back to the screen that launched it.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.AoiChangeTest;
import net.lorvorix.android.abs.servicerequest.aoicreation.activities.AOICreationDetailsEnquiryActivity;
import net.lorvorix.android.abs.servicerequest.aoicreation.activities.AOICreationEditingFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Services > Create Operating Instruction: the instruction of a company account created, a signatory
 * without fingers enrolled first. */
@RunWith(RobolectricTestRunner.class)
public class AoiCreationTest {

    /**
     * One server for the whole class: the app's calls and the tests' reads of stored drafts and
     * person records both go through it.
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
    public void scannerEmpty() {
        // Runs before each test so no finger placed on the scanner by an earlier test is still
        // there when a new flow starts.
        Scanner.lift();
    }

    /** Signs in and searches this account number on the entry screen. */
    public static Activity search(String accountNo) {
        // Signs in anew on every call, then reaches the entry screen through the two menu levels.
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Create Operating Instruction");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        // Next starts the account lookup; callers read either the started detail activity or the
        // error dialog from the returned entry screen.
        next(entry, R.id.buttonArea);
        return entry;
    }

    /** The account's instruction page passed; the editing screen. */
    static Activity editing(Activity detail) {
        // Next on the detail page starts the editing screen for a result; the recorded intent is
        // opened by hand because Robolectric does not start it.
        next(detail, R.id.buttonAreaForBalanceEnquiryDetailsFragment);
        Activity editing = AppDriver.open(shadowOf(detail).getNextStartedActivityForResult().intent);
        // A launch for a result is also recorded as a plain start, so it is drained here;
        // otherwise a later getNextStartedActivity on this page would return it again.
        shadowOf(detail).getNextStartedActivity();
        return editing;
    }

    static void select(Activity editing, int spinnerId, int position) {
        ((Spinner) editing.findViewById(spinnerId)).setSelection(position);
        // Settling lets the spinner's selection callback, which Android posts rather than runs at
        // once, finish before the caller reads or presses anything.
        AppDriver.settle();
    }

    /**
     * Scans the server's accounts list for an exact account number match; an absent number fails
     * the test with an AssertionError that names it, so callers never get null.
     */
    static JsonObject account(StubServer server, String accountNo) {
        for (com.google.gson.JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError(accountNo);
    }

    @Test
    public void aSignatoryWithoutFingersIsEnrolledAndTheJointInstructionSaved() {
        // The row check confirms that the corporate account was loaded before any editing begins.
        Activity detail = AppDriver.next(search("0100012345731"));
        assertEquals("CORPORATE PUBLIC", row(detail, R.id.accountTypeArea));
        Activity editing = editing(detail);
        ListView list = editing.findViewById(R.id.listViewCustomer);
        // Position 1 is the signatory with no enrolled fingers, and its add/remove icon sends the
        // operator to finger enrolment for a result.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imvAddRemove).performClick();
        AppDriver.settle();
        ShadowActivity.IntentForResult asked = shadowOf(editing).getNextStartedActivityForResult();
        // Drains the plain-start record of the same launch, for the same reason as in editing.
        shadowOf(editing).getNextStartedActivity();
        Activity fingers = AppDriver.open(asked.intent);
        // Enrols as many fingers as the app metadata requires, so the test follows the configured
        // count.
        FpSteps.enrolFingers(fingers, 61, MetaDataProvider.noOfFingerToEnroll);
        next(fingers, R.id.buttonAreaForFingerprintEnrollmentRemittanceActvity);
        // Hands the enrolment result back to the editing screen as the framework would on return;
        // without it the editing screen would never learn that the fingers were saved.
        shadowOf(editing).receiveResult(asked.intent, shadowOf(fingers).getResultCode(), shadowOf(fingers).getResultIntent());
        AppDriver.settle();
        // Empties every start the result triggered on the editing screen, so later checks of
        // started activities begin from nothing.
        while (shadowOf(editing).getNextStartedActivity() != null) {
            // the enrolment's own capture screens
        }
        // The first dialog is confirmed; the one after it must report that the fingerprints were
        // saved.
        AppDriver.confirmDialog();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(editing.getString(R.string.lbl_fingerprint_successfully_saved)));
        AppDriver.confirmDialog();
        // The person's record on the server must hold more than one member after saving, which
        // shows the enrolment reached the server and not just the screen.
        assertTrue(server.data("ics").getAsJsonObject("persons").getAsJsonObject("PR0000303").size() > 1);

        // These selections are what the saved group's minSignaturesRequired of 2 is checked
        // against further down.
        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 2);
        // Next is pressed twice on the same area: the first press validates the selections, and
        // the second asks for Submit; nothing reaches the server until that dialog is confirmed.
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        AppDriver.confirmDialog(); // Submit
        // Waits out the save so that the finish screen has been started before it is read.
        AppDriver.wait(Duration.ofSeconds(3));

        Activity finish = AppDriver.next(editing);
        assertTrue(finish.getClass().getName(), finish instanceof AOICreationEditingFinishActivity);
        // The finish row lists the signatories one per line, each followed by a newline, in list
        // order.
        assertEquals("Rahima Begum\nShahana Parvin\n", row(finish, R.id.aoiAreaForCashDepositFinish));
        JsonObject group = account(server, "0100012345731").getAsJsonObject("aoiDraft").getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(2, group.get("minSignaturesRequired").getAsInt());
        // Index 1 holds the newly enrolled person, so the draft keeps the order of the editing
        // list.
        assertEquals("PR0000303", group.getAsJsonArray("signatories").get(1).getAsJsonObject().get("idNo").getAsString());
    }

    @Test
    public void theInstructionPageIsShownAgainWhenTheDeviceTurns() {
        // turned recreates the started detail screen as a rotation would, and the checks prove
        // that the loaded account and its joint hint survive recreation.
        AOICreationDetailsEnquiryActivity detail = AppDriver.turned(AOICreationDetailsEnquiryActivity.class,
                shadowOf(search("0100012345731")).getNextStartedActivity());
        assertEquals("CORPORATE PUBLIC", row(detail, R.id.accountTypeArea));
        assertEquals("Joint", AppDriver.text(detail, R.id.txtHighLightHintText));
    }

    @Test
    public void anExistingPersonAddedAsSignatoryIsSavedInTheDraft() {
        Activity editing = editing(AppDriver.next(search("0100012345730")));
        AoiChangeTest.addExistingSignatory(editing, "1990269000302");
        // The added person is the third row of the list, and the same three names appear on the
        // finish screen.
        assertEquals(3, ((ListView) editing.findViewById(R.id.listViewCustomer)).getAdapter().getCount());
        assertEquals("Abdul Halim", AoiChangeTest.rowName(editing, 2));

        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 1);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        AppDriver.confirmDialog(); // Submit
        AppDriver.wait(Duration.ofSeconds(3));

        Activity finish = AppDriver.next(editing);
        assertTrue(finish.getClass().getName(), finish instanceof AOICreationEditingFinishActivity);
        assertEquals("Rahima Begum\nKarim Uddin\nAbdul Halim\n", row(finish, R.id.aoiAreaForCashDepositFinish));
        JsonObject added = account(server, "0100012345730").getAsJsonObject("aoiDraft").getAsJsonArray("groups").get(0).getAsJsonObject()
                .getAsJsonArray("signatories").get(2).getAsJsonObject();
        assertEquals("PR0000302", added.get("idNo").getAsString());
        // The draft marks the added signatory as an existing customer instead of a new one.
        assertEquals("Y", added.get("isExistingCustomer").getAsString());
    }

    @Test
    public void anUnknownAccountGetsTheServersMessage() {
        Activity entry = search("0100099999999");
        // The server's own message is shown in a dialog, and no next screen is started.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void fewerMandatorySignatoriesThanTheInstructionNeedsAreRefused() {
        Activity editing = editing(AppDriver.next(search("0100012345733")));
        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        ListView list = editing.findViewById(R.id.listViewCustomer);
        // Toggles row 1's checkbox, leaving fewer mandatory signatories than the chosen
        // instruction needs.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox).performClick();
        AppDriver.settle();
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 2);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Please select customers for required"));
        // The refusal happens on the device: the account never gets a draft.
        assertFalse(account(server, "0100012345733").has("aoiDraft"));
    }

    @Test
    public void aLostSaveReplyIsRecoveredThroughItsRequestId() {
        Activity editing = editing(AppDriver.next(search("0100012345733")));
        select(editing, R.id.spinnerAoiTypeInFragmentAccountCreation, 2);
        select(editing, R.id.spinnerAoiCustomerNumberFragmentAccountCreation, 2);
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        // Only the reply to the next save is dropped; the check after Submit shows the save itself
        // still lands on the server.
        server.dropNextReply("/abs/account/profile/v1/save-draft-aoi");
        next(editing, R.id.buttonAreaLayoutForJointAOIVerification);
        assertFalse(account(server, "0100012345733").has("aoiDraft")); // nothing sent before Submit
        AppDriver.confirmDialog(); // Submit
        assertTrue(account(server, "0100012345733").has("aoiDraft"));
        // Confirming the retry makes the app ask for the lost request's outcome by its request id
        // instead of saving a second time.
        AppDriver.confirmDialog(); // try again: asks for the lost answer
        assertTrue(AppDriver.next(editing) instanceof AOICreationEditingFinishActivity);
    }
}
