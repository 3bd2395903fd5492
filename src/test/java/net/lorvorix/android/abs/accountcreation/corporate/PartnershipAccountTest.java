/*
 * Tests of the Partnership flow, run under Robolectric against one stub server that is started
 * before the class's first test and stopped after its last. Each test builds a new firm through
 * CorporateSteps, adds its partners (new, partial, or found by NID or account number), fills the
 * account screen, gives fingers and then checks the finish screen and the data the server kept.
 * The helpers each return the screen their last step opened, so a test reads as one chain of
 * calls. Each test uses its own mobile and licence number, since all tests share the one server.
 */
package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.newBusiness;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.searchBusiness;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.searchPerson;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipCreationActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipSearchByPhotoIDActivity;
import net.lorvorix.android.abs.accountcreation.joint.JointAccountOpeningTest;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.BalanceEnquiryFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Partnership: a firm searched by legal ID gets a current account held by its partners. */
@RunWith(RobolectricTestRunner.class)
public class PartnershipAccountTest {

    /**
     * The Corporate Account menu entry that every search here opens; the business type stored on
     * the server is checked on its own at 297.
     */
    private static final String ENTRY = "Partnership";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // newFirm and the tests use this field, so none of them works before it is set here.
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        // Runs before each test so that every test starts from the device state
        // AccountOpeningSteps.ready sets, whatever the test before it left behind.
        AccountOpeningSteps.ready();
    }

    /** Done on a partner's screen: the first partner goes on to the next search, a later one to Add partner or Account detail. */
    static Activity partnerDone(Activity partner, int doneAreaId, boolean first, boolean another) {
        // The Done click comes before the dialog check because only a later partner's Done raises
        // the Add another or Account detail dialog.
        next(partner, doneAreaId);
        // The first partner gets no dialog and goes straight to the next search; for example,
        // twoCustomers passes first=true for 1990269000101 and then first=false and another=false
        // for 1990269000102, which lands on the account screen.
        if (!first) {
            CorporateSteps.choose(another);
        }
        // Reads the activity that the Done, or the dialog choice, started on the partner's screen.
        return AppDriver.open(shadowOf(partner).getNextStartedActivity());
    }

    /** A new firm (this name, mobile, licence) searched and saved through its business wizard; the partner search. */
    static Activity newFirm(String name, String mobile, String licence) {
        return newBusiness(server, searchBusiness(ENTRY, name, mobile, licence), mobile);
    }

    /** The persons of this account listed on the search's account number tab, the first picked; the screen it opened. */
    static Activity byAccount(Activity search, String accountNo) {
        // Typed on the search's account number tab, so a partner can be found by one of their
        // accounts instead of a photo ID.
        type(search, R.id.txtAccountNumberInFragmentAccountNumberInput, accountNo);
        next(search, R.id.buttonAreaForAccountNumber);
        // Picks index 0 from the list of persons the account returned; a test with a multi-holder
        // account gets only its first holder.
        AppDriver.pick(0);
        // The wait comes before the started activity is read, so that the screen the pick opens
        // has been started by then.
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.open(shadowOf(search).getNextStartedActivity());
    }

    /** The two customers 1990269000101 and 1990269000102 as partners of a new firm; its account detail screen. */
    static Activity twoCustomers(String name, String mobile, String licence) {
        // Both NIDs belong to people already on record, so each search opens the existing person
        // screen rather than a creation wizard.
        Activity first = searchPerson(newFirm(name, mobile, licence), "1990269000101");
        assertTrue(first instanceof PartnershipExistingPersonDetailActivity);
        // first=true: the first partner's Done goes straight to the second search.
        Activity second = searchPerson(partnerDone(first, R.id.buttonAreaAdditionalCustomerDetail, true, false), "1990269000102");
        // another=false picks Account detail in the dialog, so the account screen is returned.
        return partnerDone(second, R.id.buttonAreaAdditionalCustomerDetail, false, false);
    }

    /** Product, deposit and both signatures on the account screen (the wizards' camera and widget starts dropped first). */
    static void details(Activity detail, String deposit) {
        // Joint operation (type 2) is the default; only the tests that want one finger to be
        // enough pass 1.
        details(detail, deposit, 2);
    }

    /** As details, with the operating instruction of this type (1 anyone can operate, 2 joint operation). */
    static void details(Activity detail, String deposit, int aoiType) {
        assertTrue(detail instanceof PartnershipAccountDetailActivity);
        // Clears the starts the earlier screens left queued, so that the getNextStartedActivity
        // reads in JointAccountOpeningTest.details meet the product and widget screens it starts
        // itself.
        shadowOf(detail).clearNextStartedActivities();
        JointAccountOpeningTest.details(detail, deposit, aoiType);
    }

    @Test
    public void aNewPersonAndACustomerFoundByAccountNumberOpenTheFirmsAccount() {
        // This NID is not on record, so the search opens the full creation wizard for a new
        // person.
        Activity wizard = searchPerson(newFirm("Rupsha Traders", "01611000901", "TL0901"), "1990269000911");
        assertTrue(wizard instanceof PartnershipCreationActivity);
        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, "01711000911", 72);
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Shirin Akter");
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "14 May 1985");
        type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        // The photos are confirmed and the wizard moves on at once to the next partner search,
        // read from the wizard at 279.
        CorporateSteps.personPhotos(wizard);
        Activity second = byAccount(AppDriver.open(shadowOf(wizard).getNextStartedActivity()), "0100012345679");
        assertTrue(second instanceof PartnershipExistingPersonDetailActivity);
        // A later partner, so the dialog is answered with Account detail.
        Activity detail = partnerDone(second, R.id.buttonAreaAdditionalCustomerDetail, false, false);
        details(detail, "25000");
        fingers(detail, 720, 102);
        AppDriver.wait(Duration.ofSeconds(4));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PartnershipAccountCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForPartnershipAccountCreationFinishActivity);
        // The new account's balance equals the deposit typed at 282.
        assertEquals(25000.0, balance(server, accountNo), 0);
        assertEquals("Rupsha Traders", row(finish, R.id.accountNameAreaForPartnershipAccountCreationFinishActivity));
        JsonObject partner = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000911");
        assertEquals("Shirin Akter", partner.getAsJsonObject("personDetails").get("fullName").getAsString());
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        // The holders follow the order the partners were added: the new person's server-made oid
        // first, then the existing customer.
        assertEquals("[\"" + partner.get("personOid").getAsString() + "\",\"PR0000102\"]",
                accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
        // The server keys businesses by "TradeLicense-" plus the licence, which is why TL0901 here
        // matches the licence given to newFirm.
        JsonObject business = server.data("corporate").getAsJsonObject("businesses").getAsJsonObject("TradeLicense-TL0901");
        assertEquals("Partnership", business.get("businessType").getAsString());
        assertEquals("[\"" + accountNo + "\"]", business.get("accounts").toString());
        print(finish, finish.findViewById(R.id.btnPrintReceiptInPartnershipAccountCreationFinishActivity));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // The receipt must carry the account number and both partners' names; the second name
        // belongs to the customer with NID 1990269000102.
        assertTrue(printed, printed.contains(accountNo) && printed.contains("Shirin Akter") && printed.contains("Karim Uddin"));
    }

    @Test
    public void aPartnerWithoutFingersOnRecordEnrolsThemOnThePartialPersonScreen() {
        Activity partial = searchPerson(newFirm("Nasima Crafts", "01611000903", "TL0903"), "1990269000301");
        // A person on record without fingers opens this partial person screen instead of the
        // existing person one.
        assertTrue(partial instanceof PartnershipCreationForPartialPersonActivity);
        // Leaving the KYC view leads to fingerprint enrolment on the same activity.
        next(partial, R.id.btnAreaForKYCView);
        // the first finger's capture screen names the partner, not the person shown last
        assertEquals("Nasima Akte...", FpSteps.captureSubtitle(partial, partial.findViewById(R.id.first)));
        // Enrols the number of fingers that MetaDataProvider.noOfFingerToEnroll asks for at the
        // time of the call.
        FpSteps.enrolFingers(partial, 74, MetaDataProvider.noOfFingerToEnroll);
        AccountOpeningSteps.nextConfirmed(partial, R.id.buttonAreaForFingerprintEnrollment);
        // After enrolment the flow comes back to the photo ID search for the next partner.
        Activity search = AppDriver.open(shadowOf(partial).getNextStartedActivity());
        assertTrue(search instanceof PartnershipSearchByPhotoIDActivity);
        JsonObject person = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000301");
        // The enrolment is checked on both server records: the person's flag and the entry kept
        // under the ics data.
        assertEquals("yes", person.get("fpDataFlag").getAsString());
        assertTrue(server.data("ics").getAsJsonObject("persons").has("PR0000301"));
        // The enrolled person counts as the first partner, so the second one found here gets the
        // dialog.
        Activity detail = partnerDone(searchPerson(search, "1990269000102"), R.id.buttonAreaAdditionalCustomerDetail, false, false);
        details(detail, "20000");
        fingers(detail, 740, 102);
        AppDriver.wait(Duration.ofSeconds(4));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PartnershipAccountCreationFinishActivity);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPartnershipAccountCreationFinishActivity);
        assertEquals(20000.0, balance(server, accountNo), 0);
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        assertEquals("[\"PR0000301\",\"PR0000102\"]", accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
    }

    @Test
    public void aFirmAnyoneCanOperateShowsItsBalanceForOnePartnersFinger() {
        Activity detail = twoCustomers("Teesta Partners", "01611000906", "TL0906");
        // Type 1, anyone can operate, so that later one partner's finger alone is enough.
        details(detail, "8000", 1);
        fingers(detail, 101, 102);
        AppDriver.wait(Duration.ofSeconds(4));
        String accountNo = row(AppDriver.open(shadowOf(detail).getNextStartedActivity()), R.id.bankAccountNoAreaForPartnershipAccountCreationFinishActivity);
        Activity enquiry = BalanceEnquiryTest.details(accountNo);
        // Only the first partner's finger is given, yet 339 expects the enquiry to finish.
        fingers(enquiry, 101);
        assertTrue(AppDriver.next(enquiry) instanceof BalanceEnquiryFinishActivity);
    }

    @Test
    public void aPartnerWithNoFingersListedLeavesTheOtherPartnersFingerToOpenTheAccount() {
        JsonObject karim = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000102");
        JsonElement enrolled = karim.get("enrolledFpList");
        // Empties the enrolled finger list of the customer with NID 1990269000102, so that the
        // opening asks for only the other partner's finger.
        karim.add("enrolledFpList", new JsonArray());
        try {
            Activity detail = twoCustomers("Gorai Partners", "01611000909", "TL0909");
            details(detail, "6000", 1);
            fingers(detail, 101);
            AppDriver.wait(Duration.ofSeconds(4));
            assertTrue(AppDriver.open(shadowOf(detail).getNextStartedActivity()) instanceof PartnershipAccountCreationFinishActivity);
        } finally {
            karim.add("enrolledFpList", enrolled);
        }
    }

    @Test
    public void aLostLookupClosesItsRetryPromptAndTheNextOneRecoversTheAccount() {
        Activity detail = twoCustomers("Dakatia Partners", "01611000910", "TL0910");
        details(detail, "9000");
        // The save's reply is lost, so the account is stored but the app gets no answer and offers
        // a retry.
        server.dropNextReply("/abs/account/profile/v2/save-partnership-casa-account-detail");
        fingers(detail, 101, 102);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        Dialog retry = AppDriver.dialog();
        // The retry's lookup by request id loses its reply as well, which closes this first
        // prompt.
        server.dropNextReply("/cecurity/common/enquiry/v1/get-by-request-id");
        AppDriver.confirmDialog();
        // the lost lookup closes this prompt; the new one offered recovers the account
        assertFalse(retry.isShowing());
        // Confirms the new prompt; this time the lookup gets a reply and finds the saved account.
        AppDriver.confirmDialog();
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PartnershipAccountCreationFinishActivity);
        // A balance of 9000 shows that the finish screen names the account saved by the first
        // attempt.
        assertEquals(9000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPartnershipAccountCreationFinishActivity)), 0);
    }

    @Test
    public void aFirmsExistingAccountsAreListed() {
        // The licence already has a business with accounts, so the search shows them in a dialog;
        // no wizard step follows.
        searchBusiness(ENTRY, "Padma Partners", "01611000900", "TL0900");
        String shown = AppDriver.dialogText();
        assertTrue(shown, shown.contains("0100012345901 - Current Account") && shown.contains("Padma Partners - Motijheel"));
    }

    @Test
    public void aBusinessWithoutItsDateOfIncorporationIsRefusedBeforeAnyCall() {
        Activity search = searchBusiness(ENTRY, "Meghna Partners", "01611000904", "TL0904");
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Activity wizard = AppDriver.open(shadowOf(search).getNextStartedActivity());
        // Same steps as newBusiness up to the legal ID page, but without typing a date of
        // incorporation.
        AccountOpeningSteps.verifyMobile(server, wizard, "01611000904");
        assertEquals("TL0904", AppDriver.text(wizard, R.id.txtLegalIDNumberInSearchByLegalID)); // the licence searched, shown on the legal ID page
        assertFalse(wizard.findViewById(R.id.txtLegalIDIssuanceAuthorityInSearchByLegalID).isShown()); // no authority sent: its row hidden
        for (int shown : new int[]{R.id.txtLegalIDTypeInSearchByLegalID, R.id.txtLegalIDNumberInSearchByLegalID, R.id.txtLegalIDIssuanceDateInSearchByLegalID}) {
            assertTrue(wizard.findViewById(shown).isShown());
        }
        // Goes past the legal ID page to the business KYC page.
        next(wizard, R.id.buttonAreaInSearchByLegalID);
        // Only the QR card is filled; the date of incorporation stays empty.
        type(wizard, R.id.txtCustomerQRCardInFragmentBusinessKYC, "QRC7700904");
        next(wizard, R.id.btnAreaForBusinessKyc);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(wizard.getString(R.string.date_of_incorporation_error_msg)));
        // No business is stored under this licence, so the refusal came before anything was saved.
        assertFalse(server.data("corporate").getAsJsonObject("businesses").has("TradeLicense-TL0904"));
    }

    @Test
    public void theFinalDoneWithoutAProductAsksForAllTheInformation() {
        Activity detail = twoCustomers("Surma Partners", "01611000908", "TL0908");
        // Next on the account screen with no product chosen.
        next(detail, R.id.buttonAreaForAccountDetail);
        ((Spinner) detail.findViewById(R.id.spinnerAoiTypeInFragmentAccountCreation)).setSelection(1); // anyone can operate
        AppDriver.settle();
        // With no product, the final Done on the joint detail asks for all the information instead
        // of going on.
        next(detail, R.id.buttonAreaForJointAccountDetail);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_enter_all_info)));
    }

    @Test
    public void aPartnerWhoseFingerDoesNotMatchOpensNoAccount() {
        // The number of accounts is taken before the flow, so that 425 can show that none was
        // added.
        int before = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = twoCustomers("Karnaphuli Partners", "01611000905", "TL0905");
        details(detail, "15000");
        // Finger 101 is given for both holders, so the second partner is not verified.
        Activity joint = fingers(detail, 101, 101);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Karim Uddin must be verified"));
        // Cancels on the verification screen, then confirms the dialog that follows.
        joint.findViewById(R.id.buttonAreaLayoutForJointAOIVerification).findViewById(R.id.btnCancel).performClick();
        AppDriver.settle();
        AppDriver.confirmDialog();
        // Hands the verification screen's result back to the account screen by hand, since the
        // test drives the two activities itself.
        shadowOf(detail).receiveResult(joint.getIntent(), shadowOf(joint).getResultCode(), shadowOf(joint).getResultIntent());
        AppDriver.settle();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_fp_verification_failed)));
        assertEquals(before, server.data("accounts").getAsJsonArray("accounts").size());
    }

    @Test
    public void aNewPartnersWizardIsRebuiltWhenTheDeviceTurns() {
        Activity search = newFirm("Dhaleshwari Traders", "01611000907", "TL0907");
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, "1990269000917");
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, "10 Jan 2015");
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        ActivityController<PartnershipCreationActivity> wizard =
                Robolectric.buildActivity(PartnershipCreationActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        AppDriver.settle();
        // Destroys and rebuilds the wizard with all its pages, as when the configuration changes.
        wizard.recreate();
        AppDriver.settle();
        // every page, the photo capture one too, is rebuilt; one that cannot be stops the wizard's creation halfway
        assertEquals(Lifecycle.State.RESUMED, wizard.get().getLifecycle().getCurrentState());
    }
}
