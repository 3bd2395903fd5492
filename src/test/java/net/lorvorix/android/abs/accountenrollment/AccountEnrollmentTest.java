/*
 * Drives the Account Services > Account Enrollment flow under Robolectric against one stub server
 * started for the class. search signs in and submits an account number. accountScreen continues
 * from that search through mobile number, fingers, KYC, photo ID and photos to the account screen.
 * enrol then confirms the account screen and opens the finish screen. enrol is public and static
 * so other test classes can enrol an account first. Enrolled accounts stay in the shared server
 * data for later tests.
 */
package net.lorvorix.android.abs.accountenrollment;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.accountenrollment.personal.activities.ExistingPersonalCustomerEnrollmentActivity;
import net.lorvorix.android.abs.accountenrollment.personal.activities.ExistingPersonalCustomerEnrollmentFinishActivity;
import net.lorvorix.android.abs.accountenrollment.personal.activities.ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity;
import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerAccountDetails;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Account Services > Account Enrollment: an account not yet enrolled is found with its customer and the enrollment steps open. */
@RunWith(RobolectricTestRunner.class)
public class AccountEnrollmentTest {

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
     * Signs in again on every call, opens the menu, enters the number through the number widget
     * and presses next. It returns the entry screen; its next started activity is the found
     * screen, or nothing when the account is refused.
     */
    private static Activity search(String accountNo) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Account Enrollment");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        next(entry, R.id.buttonArea);
        return entry;
    }

    @Test
    public void anAccountNotYetEnrolledIsFoundWithItsCustomerAndTheEnrollmentStepsOpen() {
        // Account 679 is not yet enrolled, so the search opens the partial-detail screen with its
        // customer's details.
        Activity found = AppDriver.next(search("0100012345679"));
        assertTrue(found instanceof ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity);
        assertEquals("Karim Uddin", row(found, R.id.customerNameArea));
        assertEquals("1990269000102", row(found, R.id.photoIdArea));
        assertEquals("Male", row(found, R.id.genderArea));

        next(found, R.id.buttonAreaForPartialExistingCustomerEnrollment);
        assertTrue(AppDriver.next(found) instanceof ExistingPersonalCustomerEnrollmentActivity);
    }

    @Test
    public void theEnrolmentScreensAreRebuiltWhenTheDeviceTurns() {
        // The found screen is rebuilt from the intent the search started, so its rows must come
        // from that intent.
        ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity found = AppDriver.turned(ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity.class,
                shadowOf(search("0100012345679")).getNextStartedActivity());
        assertEquals("Karim Uddin", row(found, R.id.customerNameArea));

        next(found, R.id.buttonAreaForPartialExistingCustomerEnrollment);
        ExistingPersonalCustomerEnrollmentActivity enrolment = AppDriver.turned(ExistingPersonalCustomerEnrollmentActivity.class,
                shadowOf(found).getNextStartedActivity());
        // After the turn, the mobile field still shows the number on record for the holder,
        // carried in the intent.
        assertEquals("01711000002", AppDriver.text(enrolment, R.id.txtPhoneNumberInMobileNumberVerification));

        // The account screen is recreated after the full accountScreen path. The account title
        // read through the fragment's static getter must still be the customer's name once the
        // rebuild settles.
        accountScreen("0100012345679", "01711000679").recreate();
        AppDriver.settle();
        assertEquals("Karim Uddin", FragmentExistingPersonalCustomerAccountDetails.getAccountTitle());
    }

    @Test
    public void aFailedOtpRequestTriedAgainShowsItsFailureAgain() {
        Activity found = AppDriver.next(search("0100012345679"));
        next(found, R.id.buttonAreaForPartialExistingCustomerEnrollment);
        Activity enrolment = AppDriver.next(found);
        AppDriver.type(enrolment, R.id.txtPhoneNumberInMobileNumberVerification, "01711000679");
        AppDriver.click(enrolment, R.id.bntNextInMobileNoFragment);
        // The try-again dialog must still be showing after the OTP request is lost twice.
        AccountOpeningSteps.otpRequestLostTwice(server);
        assertTrue(AppDriver.dialog().isShowing());
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(enrolment.getString(R.string.lbl_button_try_again)));
    }

    @Test
    public void aTurnWhileTheOtpIsSentLeavesTheEnrolmentOnTheMobileNumber() {
        Activity found = AppDriver.next(search("0100012345679"));
        next(found, R.id.buttonAreaForPartialExistingCustomerEnrollment);
        // A controller is used so the enrolment screen can be recreated while its OTP request is
        // pending.
        ActivityController<ExistingPersonalCustomerEnrollmentActivity> enrolment =
                Robolectric.buildActivity(ExistingPersonalCustomerEnrollmentActivity.class, shadowOf(found).getNextStartedActivity()).setup();
        AppDriver.settle();
        AppDriver.type(enrolment.get(), R.id.txtPhoneNumberInMobileNumberVerification, "01711000679");
        AppDriver.click(enrolment.get(), R.id.bntNextInMobileNoFragment);
        AppDriver.confirmDialog(); // send the OTP; the reply is acted on 3 s later
        // Recreating before the delayed reply arrives checks that the rebuilt screen stays resumed
        // on the first pager page.
        enrolment.recreate();
        AppDriver.wait(Duration.ofSeconds(3));
        assertEquals(Lifecycle.State.RESUMED, enrolment.get().getLifecycle().getCurrentState());
        assertEquals(0, ((ViewPager) enrolment.get().findViewById(R.id.pager)).getCurrentItem());
    }

    /** Enrols the account with this mobile number, the fingers, KYC, photo ID and photos, and opens the finish screen. */
    public static Activity enrol(String accountNo, String mobileNo) {
        Activity account = accountScreen(accountNo, mobileNo);
        // After next there are two confirmations: the first sends the request and the second
        // acknowledges its result. The lost-reply test has a try-again confirmation between the
        // same two.
        next(account, R.id.buttonAreaForAccountDetailExistingAccountEnrollment);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(account).getNextStartedActivity());
    }

    /** The enrolment's steps up to its account screen. */
    private static Activity accountScreen(String accountNo, String mobileNo) {
        Activity found = AppDriver.next(search(accountNo));
        next(found, R.id.buttonAreaForPartialExistingCustomerEnrollment);
        Activity enrolment = AppDriver.next(found);
        AppDriver.type(enrolment, R.id.txtPhoneNumberInMobileNumberVerification, mobileNo);
        AppDriver.click(enrolment, R.id.bntNextInMobileNoFragment);
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEUTRAL).performClick(); // skip the OTP
        AppDriver.settle();
        FpSteps.enrolFingers(enrolment, 102, MetaDataProvider.noOfFingerToEnroll);
        next(enrolment, R.id.buttonAreaForFingerprintEnrollment);
        AppDriver.type(enrolment, R.id.txtTitleInKYCFragmentAccountCreation, "Mr.");
        AppDriver.type(enrolment, R.id.txtGenderInKYCFragmentAccountCreation, "Male");
        // Title, gender and date of birth are the KYC fields typed here before moving past the KYC
        // step.
        AppDriver.type(enrolment, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "05 Jun 1990");
        next(enrolment, R.id.buttonAreaInKYC);
        if (enrolment.findViewById(R.id.txtPhotoIDTypeInSearchByPhotoID) != null) { // no photo ID step when the account has one
            AppDriver.type(enrolment, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
            AppDriver.type(enrolment, R.id.txtPhotoIDNumberInSearchByPhotoID, "1990269000102");
            AppDriver.type(enrolment, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, "10 Jan 2015");
            next(enrolment, R.id.buttonAreaInSearchByPhotoID);
        }
        // All three photos, the customer and both sides of the photo ID, are taken before the
        // capture step's next.
        for (int photo : new int[]{R.id.imvCustomerPhotoInCaptureFragment, R.id.imvPhotoIDFrontInCaptureFragment, R.id.imvPhotoIDBackBackInCaptureFragment}) {
            FpSteps.takePicture(enrolment, enrolment.findViewById(photo));
        }
        next(enrolment, R.id.buttonAreaForPhotoCapture);
        return AppDriver.open(shadowOf(enrolment).getNextStartedActivity());
    }

    @Test
    public void aLostEnrolReplyIsRecoveredThroughItsRequestId() {
        // A separate account (690) is used, so this test's enrolment does not collide with the
        // accounts that other tests enrol.
        Activity account = accountScreen("0100012345690", "01711000690");
        next(account, R.id.buttonAreaForAccountDetailExistingAccountEnrollment);
        // Dropping the next enrol reply makes the first confirmation fail and brings up try again.
        server.dropNextReply("/abs/account/enrollment/v1/single-account-enroll");
        AppDriver.confirmDialog();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(account.getString(R.string.lbl_button_try_again)));
        AppDriver.confirmDialog();
        AppDriver.confirmDialog(); // the OK on the recovered result
        // The finish screen opens after the retry, so the enrolment was recovered from the first
        // request rather than refused.
        assertTrue(AppDriver.open(shadowOf(account).getNextStartedActivity()) instanceof ExistingPersonalCustomerEnrollmentFinishActivity);
    }

    @Test
    public void theHoldersMobileFingersKycPhotoIdAndPhotosEnrolTheAccount() {
        Activity finish = enrol("0100012345720", "01711000720");

        assertEquals("CB0000102", AppDriver.text(finish, R.id.txtCustomerIdInExistingPersonalCustomerCreationFinishActivity));
        // Index 5 of the stored accounts array is the account enrolled here; the stored record
        // must now be marked enrolled and must hold the mobile number typed.
        assertEquals("yes", server.data("accounts").getAsJsonArray("accounts").get(5).getAsJsonObject().get("isEnrolled").getAsString());
        assertEquals("01711000720", server.data("accounts").getAsJsonArray("accounts").get(5).getAsJsonObject().get("mobileNo").getAsString());
        while (shadowOf(finish).getNextStartedActivity() != null) { } // the screens the enrolment started, left unopened
        // The trace ID on the finish screen is used to reprint the receipt as an Enrollment, and
        // the reprint must name both the account and the customer ID.
        String reprinted = AgentToolsTest.reprint(AppDriver.text(finish, R.id.txtTraceIdInExistingPersonalCustomerCreationFinishActivity), "Enrollment");
        assertTrue(reprinted, reprinted.contains("0100012345720") && reprinted.contains("CB0000102"));
        // a holder without a customer ID becomes a bank customer on enrolment
        assertEquals("CB0000302", AppDriver.text(enrol("0100012345901", "01611000901"), R.id.txtCustomerIdInExistingPersonalCustomerCreationFinishActivity));
    }

    @Test
    public void anAccountAlreadyEnrolledIsRefused() {
        // Account 678 is already enrolled, so the search stops at the entry screen.
        Activity entry = search("0100012345678");

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100012345678 is already enrolled"));
        // Nothing was started from the entry screen, so the refusal happens before the found
        // screen.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
