/*
 * Drives the Savings Account entry of the personal account-opening wizard under Robolectric
 * against one stub server that is started once for the class and stopped after it. Every test
 * begins with a photo ID search through AccountOpeningSteps, and the search result decides which
 * screen the wizard continues on. Tests then step through mobile verification, fingerprints, KYC
 * and the account detail screen. They check what the screens show and what the stub server's
 * stored data holds afterwards. The server is shared, so accounts and person records written by
 * one test remain for the tests that run after it. For that reason the lost-reply test counts
 * accounts before and after instead of expecting a fixed total.
 */
package net.lorvorix.android.abs.accountcreation.personal;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.newCustomer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.search;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.sendOtp;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountenrollment.AccountEnrollmentTest;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Account Opening > Savings Account: a person searched by photo ID gets a savings account. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountOpeningTest {

    /**
     * Menu entry that every search in this class opens the wizard from.
     */
    private static final String ENTRY = "Savings Account";
    /**
     * Path of the account-save request; only the lost-reply test uses it, to tell the stub server
     * to drop the next reply on this path.
     */
    private static final String CASA = "/abs/account/profile/v3/save-personal-casa-account-detail";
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
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        // Runs before every test, so each test starts with the device state that
        // AccountOpeningSteps.ready sets rather than whatever the previous test left.
        AccountOpeningSteps.ready();
    }

    @Test
    public void aNewPersonOpensASavingsAccountAndGetsTheReceipt() {
        // newCustomer continues from the screen the search returns, using the mobile number and
        // name. The activity it returns is the account detail screen whose product, deposit and
        // button areas submit works on.
        Activity detail = newCustomer(server, search(ENTRY, "1990269000401"), "01711000401", 40, "Selina Parvin");
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail,
                "1500", 400);
        // Lets three seconds of time pass so that work the app schedules after the save has run
        // before the finish screen is looked up.
        AppDriver.wait(Duration.ofSeconds(3));
        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // The qualifiers are set before the finish activity is opened so that it is inflated for
        // the small screen; a screen laid out earlier would not show whether the buttons keep
        // their height.
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish.findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);

        // The account number read here is used for the balance check and also for both the printed
        // receipt and the reprinted one.
        String accountNo = row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        // The stub server stores persons keyed by photo ID, so this is the record the save just
        // wrote for the searched person.
        JsonObject person = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000401");
        assertEquals(person.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForPersonalCustomerCreationFinishActivity));
        assertEquals("yes", person.get("isBankCustomer").getAsString());
        // The new account's balance must equal the initial deposit of 1500 exactly, since the
        // allowed delta is 0.
        assertEquals(1500.0, balance(server, accountNo), 0);
        // The person's OID must also appear in the ics data, which shows that the save reached
        // that store as well.
        assertTrue(server.data("ics").getAsJsonObject("persons").has(person.get("personOid").getAsString()));

        print(finish, finish.findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
        // The printer's status is checked on the most recent acknowledgement only, which is the
        // one the print just sent.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        shadowOf(finish).clearNextStartedActivities(); // the wizard's screens, not the reprint's
        // The trace ID shown on the finish screen is enough to reprint the receipt as an
        // InitialDeposit, and that reprint must carry the same account number.
        String reprinted = AgentToolsTest.reprint(row(finish, R.id.traceIDAreaForPersonalCustomerCreationFinishActivity), "InitialDeposit");
        assertTrue(reprinted, reprinted.contains(accountNo));
    }

    @Test
    public void theSearchResultDecidesTheScreen() {
        // A partial person (301) and an existing person (302) each lead to a different screen
        // class, both chosen only from the search result.
        assertTrue(search(ENTRY, "1990269000301") instanceof PersonalCustomerCreationForPartialPersonActivity);
        assertTrue(search(ENTRY, "1990269000302") instanceof PersonalCustomerExistingPersonDetailActivity);

        // An existing bank customer (102) also reaches the existing-person screen, but a dialog
        // sends them to the additional-account menu and names their photo ID.
        Activity customer = search(ENTRY, "1990269000102");
        assertTrue(customer instanceof PersonalCustomerExistingPersonDetailActivity);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(
                customer.getString(R.string.lbl_please_go_to_additional_account_menu_1) + " 1990269000102"));
    }

    @Test
    public void aPersonWithoutFingersOnRecordEnrolsThemAndOpensASavingsAccount() {
        Activity wizard = search(ENTRY, "1990269000301");
        // The QR card must be typed before the confirmed next, or the wizard would not move on to
        // fingerprint enrolment.
        type(wizard, R.id.txtCustomerQRCardInExistingCustomerDetail, "QRC7700301");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInExistingCustomerDetail);
        FpSteps.enrolFingers(wizard, 31, MetaDataProvider.noOfFingerToEnroll);
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaForFingerprintEnrollment);
        Activity detail = AppDriver.open(shadowOf(wizard).getNextStartedActivity());
        assertEquals("Nasima Akte...", AppDriver.text(detail, R.id.txtSubtitleInNewHeader)); // the person's name, not the last one shown
        // The deposit of 1000 is later checked against the account's balance on the stub server.
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail,
                "1000", 310);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);
        assertEquals(1000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
    }

    @Test
    public void thePersonsDetailsAreShownAgainWhenTheDeviceTurns() {
        // turned rebuilds the partial-person screen from the search result's intent, so the name
        // row shown after the turn can only come from that intent.
        PersonalCustomerCreationForPartialPersonActivity wizard = AppDriver.turned(PersonalCustomerCreationForPartialPersonActivity.class,
                search(ENTRY, "1990269000301").getIntent());
        assertEquals("Nasima Akter", row(wizard, R.id.accountNameAreaInExistingCustomerDetail));
    }

    @Test
    public void aPersonWithFingersOnRecordOpensASavingsAccountAfterADepositBelowTheMinimumIsRefused() {
        Activity detail = AccountOpeningSteps.existingPerson(ENTRY, "1990269000302", "QRC7700302");
        assertEquals("Abdul Halim", AppDriver.text(detail, R.id.txtSubtitleInNewHeader));
        // The code is queued before the product field is clicked, so the scanner activity started
        // for a result returns 6001 when answer feeds that result back to the detail screen.
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, R.id.txtproductTypeInAccountDetail);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult());
        // A deposit of 99 is one below the minimum of 100 that the dialog is expected to name.
        fill(detail, R.id.txtInitialDepositInAccountDetail, R.id.editText, "99");
        next(detail, R.id.buttonAreaForAccountDetail);
        // Spaces surround 100 so that the check matches the number 100 exactly and not, for
        // example, 1000.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_invalid_initial_deposit_part_1) + " 100 "));
        // Dismissing the refusal leaves the detail screen open, so submit can run on the same
        // activity again with 1200.
        AppDriver.confirmDialog();
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail,
                "1200", 302);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertEquals(1200.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
        // The customer ID comes from the existing person's record, so opening the account does not
        // create a new one.
        assertEquals("CB0000302", row(finish, R.id.customerIDAreaForPersonalCustomerCreationFinishActivity));
    }

    @Test
    public void aPersonWithNoFingersListedGetsNoErrorOnTheAccountScreen() {
        AccountOpeningSteps.existingPersonWithoutFingers(server, ENTRY);
        // The dialog text is also the assertion message, so a failure shows exactly which text
        // appeared.
        assertFalse(AppDriver.dialogText(), AppDriver.dialogText().contains("Error"));
    }

    @Test
    public void aNewPersonAfterAnAccountEnrolmentGetsAnEmptyKyc() {
        // An enrolment runs first so that anything it leaves behind would show up in the new
        // person's KYC if it leaked.
        Activity enrolled = AccountEnrollmentTest.enrol("0100012345720", "01711000720"); // Karim Uddin's account
        while (shadowOf(enrolled).getNextStartedActivity() != null) { } // the screens the enrolment started, left unopened
        Activity wizard = search(ENTRY, "1990269000405");
        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, "01711000405", 42);
        // The KYC name must be empty and editable, not filled from the enrolled account's holder.
        assertEquals("", AppDriver.text(wizard, R.id.txtNameInKYCFragmentAccountCreation));
        assertTrue(wizard.findViewById(R.id.txtNameInKYCFragmentAccountCreation).isEnabled());
        AccountOpeningSteps.kycFields(wizard, "Dilruba Yasmin", "QRC7700405");
        // Rahima Begum's account as introducer first, then the agent: her account is not sent with the agent
        AccountOpeningSteps.introducer(wizard, R.id.radioBtnIntroducerIsCustomer, "0101000012345");
        AccountOpeningSteps.introducer(wizard, R.id.radioBtnIntroducerIsAgent, null);
        assertEquals("Agent", AppDriver.text(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation));
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        assertEquals("1990269000405", AppDriver.text(wizard, R.id.txtPhotoIDTypeInCaptureFragment)); // the photo ID searched, not the enrolment's
        // The stored introducer account number is empty, which shows the customer account chosen
        // first was cleared when the agent replaced it.
        assertEquals("", server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000405").get("introducerBankAccountNo").getAsString());
    }

    @Test
    public void aWrongOtpLeavesTheWizardOnTheMobileNumber() {
        Activity wizard = search(ENTRY, "1990269000403");
        Activity otp = sendOtp(wizard, "01711000403");
        // The loop runs four times (i = 0, 1, 2, 3), with each round sending a wrong PIN and
        // dismissing the dialog that follows.
        for (int i = 0; i <= 3; i++) {
            // The PIN typed always differs from the OTP the server issued: 222222 when the OTP is
            // 111111, and 111111 otherwise.
            type(otp, R.id.txtPinEntryInMobileVerificationActivity, server.otp("01711000403").equals("111111") ? "222222" : "111111");
            AppDriver.click(otp, R.id.txtVerifyPIN);
            AppDriver.confirmDialog();
        }
        // The OTP screen's result is handed back to the wizard as the answer to the activity it
        // started for a result.
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);

        // A result of wrong must clear the typed number and keep the pager on its first page.
        assertEquals("wrong", shadowOf(otp).getResultIntent().getStringExtra("data"));
        assertEquals("", AppDriver.text(wizard, R.id.txtPhoneNumberInMobileNumberVerification));
        assertEquals(0, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aFailedOtpRequestTriedAgainShowsItsFailureAgain() {
        Activity wizard = search(ENTRY, "1990269000406");
        AppDriver.widget(wizard, R.id.txtPhoneNumberInMobileNumberVerification, "2,01711000406"); // the number typed in the widget
        // After the OTP request is lost twice, the dialog must still be showing and must still
        // offer try again, not a success state.
        AccountOpeningSteps.otpRequestLostTwice(server);
        assertTrue(AppDriver.dialog().isShowing());
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(wizard.getString(R.string.lbl_button_try_again)));
        assertEquals("01711000406", AppDriver.text(wizard, R.id.txtPhoneNumberInMobileNumberVerification));
    }

    @Test
    public void aTurnWhileTheOtpIsSentLeavesTheWizardOnTheMobileNumber() {
        Activity searched = search(ENTRY, "1990269000407");
        // A controller is built here instead of using the search result, because only a controller
        // can recreate the activity midway; setup takes it to resumed.
        ActivityController<? extends Activity> wizard = Robolectric.buildActivity(searched.getClass(), searched.getIntent()).setup();
        AppDriver.settle();
        AppDriver.widget(wizard.get(), R.id.txtPhoneNumberInMobileNumberVerification, "2,01711000407");
        AppDriver.confirmDialog(); // send the OTP; the reply is acted on 3 s later
        // Recreating while the OTP request is pending checks that the delayed reply neither
        // crashes the new instance nor moves its pager.
        wizard.recreate();
        AppDriver.wait(Duration.ofSeconds(3));
        assertEquals(Lifecycle.State.RESUMED, ((FragmentActivity) wizard.get()).getLifecycle().getCurrentState());
        assertEquals(0, ((ViewPager) wizard.get().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theOtpIsSkippedAfterTheDeviceTurns() {
        // The wizard is turned before the number is entered, so the skip must still work on the
        // rebuilt instance.
        Activity wizard = AppDriver.turned(PersonalCustomerCreationActivity.class, search(ENTRY, "1990269000408").getIntent());
        AppDriver.widget(wizard, R.id.txtPhoneNumberInMobileNumberVerification, "2,01711000408");
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEUTRAL).performClick(); // skip the OTP
        AppDriver.settle();
        // A skipped OTP moves the pager to the second page (index 1).
        assertEquals(1, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void fingersEnrolledForAnotherPersonAreRefusedWithTheServersMessage() {
        Activity wizard = search(ENTRY, "1990269000404");
        Activity otp = sendOtp(wizard, "01711000404");
        // Skipping the PIN still returns a result that the wizard needs through answer before it
        // shows fingerprint enrolment.
        AppDriver.click(otp, R.id.txtSkipPIN);
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);
        // seeds 100 to 103: 101 and 102 are the enrolled fingers of two customers (data/ics.json)
        FpSteps.enrolFingers(wizard, 10, MetaDataProvider.noOfFingerToEnroll);
        next(wizard, R.id.buttonAreaForFingerprintEnrollment);
        AppDriver.confirmDialog();

        // The refusal text is the server's own message, naming the person the fingers belong to.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("These fingers are already enrolled for person PR00001"));
        // The person's fpDataFlag stays no, so the refused fingers were not stored for this
        // person.
        assertEquals("no", server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000404").get("fpDataFlag").getAsString());
    }

    @Test
    public void aLostAccountReplyIsRecoveredByItsRequestId() {
        // The account count taken before the submit is compared with the count after it.
        int accounts = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = newCustomer(server, search(ENTRY, "1990269000402"), "01711000402", 41, "Selina Parvin");
        // The next reply to the account-save request is dropped, so the app receives no reply for
        // the first submit.
        server.dropNextReply(CASA);
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail,
                "2000", 410);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        // Confirming the send-again dialog makes the app retry. The reply then comes back and the
        // finish screen opens.
        AppDriver.confirmDialog();

        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);
        // Exactly one account is added: if 6 existed before, 7 must exist after, not 8. This shows
        // the retry recovered the first save by its request ID instead of saving again.
        assertEquals(accounts + 1, server.data("accounts").getAsJsonArray("accounts").size());
        assertEquals(2000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
    }
}
