package net.lorvorix.android.abs.accountcreation.nofrills;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountCreationActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountExistingPersonDetailActivity;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Opening > No Frills Account: a person searched by photo ID gets a no-frills account. */
@RunWith(RobolectricTestRunner.class)
public class NoFrillsAccountTest {

    private static final String SAVE = "/abs/account/profile/v1/save-no-frills-account-detail";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in, opens the menu entry and searches the NID; the screen the search opened. */
    static Activity search(String nid) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "No Frills Account");
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, "10 Jan 2015");
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    /** Lets the screen asked for a result answer and hands the answer back. */
    static void answer(Activity host, ShadowActivity.IntentForResult asked) {
        Activity screen = AppDriver.open(asked.intent);
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    /** A new person (NID 19902690005xx, fingers of seed*10+i) through the wizard: mobile + OTP, fingers, KYC, photos; the account detail screen. */
    static Activity newPerson(int seed, String name) {
        String nid = "19902690005" + (seed % 100);
        String mobile = "017110005" + (seed % 100);
        Activity wizard = search(nid);
        assertTrue(wizard instanceof NoFrillsAccountCreationActivity);
        AppDriver.click(wizard, R.id.txtPhoneNumberInMobileNumberVerification);
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(asked.intent);
        type(widget, R.id.editText, mobile);
        type(widget, R.id.editTextConfirm, mobile);
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        shadowOf(wizard).receiveResult(asked.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
        AppDriver.settle();
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity otp = AppDriver.open(asked.intent);
        type(otp, R.id.txtPinEntryInMobileVerificationActivity, server.otp(mobile));
        AppDriver.click(otp, R.id.txtVerifyPIN);
        shadowOf(wizard).receiveResult(asked.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        AppDriver.settle();
        FpSteps.enrolFingers(wizard, seed, MetaDataProvider.noOfFingerToEnroll);
        next(wizard, R.id.buttonAreaForFingerprintEnrollment);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, name);
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "14 May 1990");
        type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        type(wizard, R.id.txtCustomerQRCardInKYCFragmentAccountCreation, "QRC77" + nid);
        next(wizard, R.id.buttonAreaInKYC);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvCustomerPhotoInCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvPhotoIDFrontInCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment));
        next(wizard, R.id.buttonAreaForPhotoCapture);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(wizard).getNextStartedActivity());
    }

    /** Product scanned, initial deposit, Next, promo code left empty, the customer's finger verified; the save confirmation shown. */
    static void details(Activity detail, String deposit, long finger) {
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, R.id.txtNoFrillsProductTypeInAccountDetail);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult());
        fill(detail, R.id.txtNoFrillsInitialDepositInAccountDetail, R.id.editText, deposit);
        next(detail, R.id.buttonAreaForNoFrillsAccountDetail);
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        shadowOf(detail).receiveResult(promo.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
        AppDriver.settle();
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        Activity screen = AppDriver.open(asked.intent);
        AppDriver.click(screen, R.id.imvFpDriverSettigns);
        Scanner.place(Fingers.image(finger, 256, 320), 256, 320);
        View sample = screen.findViewById(R.id.fpVerificationSample);
        sample.findViewById(R.id.txtFpCaptureIndex).performClick();
        AppDriver.awaitCapture();
        assertEquals("Verified", ((TextView) sample.findViewById(R.id.txtFpCaptureSampleTitle)).getText().toString());
        AppDriver.click(screen, R.id.txtCancelDone);
        shadowOf(detail).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Saving account detail"));
    }

    @Test
    public void aNewPersonOpensANoFrillsAccount() {
        Scanner.lift();
        Activity detail = newPerson(50, "Rokeya Sultana");
        details(detail, "500", 500);
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof NoFrillsAccountCreationFinishActivity);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        assertEquals(500.0, balance(server, accountNo), 0);
        String customerId = row(finish, R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
        assertEquals(customerId, server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000550").get("customerId").getAsString());
        assertEquals("Rokeya Sultana", row(finish, R.id.accountNameAreaForPersonalCustomerCreationFinishActivity));
        finish.findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity).performClick();
        AppDriver.settle();
        ShadowActivity.IntentForResult asked = shadowOf(finish).getNextStartedActivityForResult();
        System.out.println("PRINTASKED " + asked.intent + " " + asked.intent.getExtras());
        Activity printer = AppDriver.open(asked.intent);
        System.out.println("PRINTERSTART " + shadowOf(printer).getNextStartedActivity() + " BT " + android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
        System.out.println("PRINTER " + shadowOf(printer).getResultCode() + " " + printer.isFinishing() + " " + AppDriver.dialogText());
    }

    @Test
    public void aLostReplyIsRecoveredByItsRequestId() {
        Scanner.lift();
        Activity detail = newPerson(51, "Shirin Akter");
        details(detail, "300", 510);
        server.dropNextReply(SAVE);
        AppDriver.confirmDialog();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_button_try_again)));
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof NoFrillsAccountCreationFinishActivity);
        assertEquals(300.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
    }

    @Test
    public void anExpiredSessionIsShownAndLeadsToSignIn() {
        Scanner.lift();
        Activity detail = newPerson(52, "Jesmin Nahar");
        details(detail, "200", 520);
        server.endSession("teller01");
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Session expired, please sign in again"));
        AppDriver.confirmDialog();
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchResultDecidesTheBranch() {
        assertTrue(search("1990269000302") instanceof NoFrillsAccountExistingPersonDetailActivity);
        assertTrue(search("1990269000301") instanceof NoFrillsAccountCreationForPartialPersonActivity);
    }
}
