package net.lorvorix.android.abs.accountcreation.personal;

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
import android.bluetooth.BluetoothAdapter;

import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationActivity;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerExistingPersonDetailActivity;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Opening > Savings Account: a person searched by photo ID gets a savings account. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountOpeningTest {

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
        Scanner.lift();
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Signs in, opens the menu entry and searches the NID; the screen the search opened. */
    static Activity search(String nid) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Savings Account");
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, "10 Jan 2015");
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    /** The screen the host asked for a result: opened, its answer handed back to the host. */
    static Activity answer(Activity host, ShadowActivity.IntentForResult asked) {
        Activity screen = AppDriver.open(asked.intent);
        return answer(host, asked, screen);
    }

    static Activity answer(Activity host, ShadowActivity.IntentForResult asked, Activity screen) {
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
        return screen;
    }

    /** The mobile number typed twice in the number widget and sent for an OTP; the OTP screen. */
    static Activity sendOtp(Activity wizard, String mobile) {
        AppDriver.click(wizard, R.id.txtPhoneNumberInMobileNumberVerification);
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(asked.intent);
        type(widget, R.id.editText, mobile);
        type(widget, R.id.editTextConfirm, mobile);
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        answer(wizard, asked, widget);
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.open(shadowOf(wizard).peekNextStartedActivityForResult().intent);
    }

    /** A new person through the four steps (mobile and OTP, fingers of this seed, KYC, photos); the account screen. */
    static Activity newCustomer(String nid, String mobile, long fingers) {
        Activity wizard = search(nid);
        Activity otp = sendOtp(wizard, mobile);
        type(otp, R.id.txtPinEntryInMobileVerificationActivity, server.otp(mobile));
        AppDriver.click(otp, R.id.txtVerifyPIN);
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);
        FpSteps.enrolFingers(wizard, fingers, MetaDataProvider.noOfFingerToEnroll);
        next(wizard, R.id.buttonAreaForFingerprintEnrollment);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Selina Parvin");
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "14 May 1990");
        type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        type(wizard, R.id.txtCustomerQRCardInKYCFragmentAccountCreation, "QRC77" + nid.substring(8));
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

    /** The savings product by its QR code, the deposit, no promo code, then the customer's finger of this seed. */
    static void submit(Activity detail, String deposit, long finger) {
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, R.id.txtproductTypeInAccountDetail);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult());
        fill(detail, R.id.txtInitialDepositInAccountDetail, R.id.editText, deposit);
        next(detail, R.id.buttonAreaForAccountDetail);
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(detail, promo, widget);
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        Activity verification = AppDriver.open(asked.intent);
        AppDriver.click(verification, R.id.imvFpDriverSettigns);
        Scanner.place(Fingers.image(finger, 256, 320), 256, 320);
        FpSteps.capture(verification.findViewById(R.id.fpVerificationSample).findViewById(R.id.txtFpCaptureIndex));
        AppDriver.click(verification, R.id.txtCancelDone);
        answer(detail, asked, verification);
    }

    @Test
    public void aNewPersonOpensASavingsAccountAndGetsTheReceipt() {
        Activity detail = newCustomer("1990269000401", "01711000401", 40);
        submit(detail, "1500", 400);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        JsonObject person = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000401");
        assertEquals(person.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForPersonalCustomerCreationFinishActivity));
        assertEquals("yes", person.get("isBankCustomer").getAsString());
        assertEquals(1500.0, balance(server, accountNo), 0);
        assertTrue(server.data("ics").getAsJsonObject("persons").has(person.get("personOid").getAsString()));

        print(finish, finish.findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
    }

    @Test
    public void theSearchResultDecidesTheScreen() {
        assertTrue(search("1990269000301") instanceof PersonalCustomerCreationForPartialPersonActivity);
        assertTrue(search("1990269000302") instanceof PersonalCustomerExistingPersonDetailActivity);

        Activity customer = search("1990269000102");
        assertTrue(customer instanceof PersonalCustomerExistingPersonDetailActivity);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(
                customer.getString(R.string.lbl_please_go_to_additional_account_menu_1) + " 1990269000102"));
    }

    @Test
    public void aWrongOtpLeavesTheWizardOnTheMobileNumber() {
        Activity wizard = search("1990269000403");
        Activity otp = sendOtp(wizard, "01711000403");
        for (int i = 0; i <= 3; i++) {
            type(otp, R.id.txtPinEntryInMobileVerificationActivity, server.otp("01711000403").equals("111111") ? "222222" : "111111");
            AppDriver.click(otp, R.id.txtVerifyPIN);
            AppDriver.confirmDialog();
        }
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);

        assertEquals("wrong", shadowOf(otp).getResultIntent().getStringExtra("data"));
        assertEquals("", AppDriver.text(wizard, R.id.txtPhoneNumberInMobileNumberVerification));
        assertEquals(0, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void fingersEnrolledForAnotherPersonAreRefusedWithTheServersMessage() {
        Activity wizard = search("1990269000404");
        Activity otp = sendOtp(wizard, "01711000404");
        AppDriver.click(otp, R.id.txtSkipPIN);
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);
        // seeds 100 to 103: 101 and 102 are the enrolled fingers of two customers (data/ics.json)
        FpSteps.enrolFingers(wizard, 10, MetaDataProvider.noOfFingerToEnroll);
        next(wizard, R.id.buttonAreaForFingerprintEnrollment);
        AppDriver.confirmDialog();

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("These fingers are already enrolled for person PR00001"));
        assertEquals("no", server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000404").get("fpDataFlag").getAsString());
    }

    @Test
    public void aLostAccountReplyIsRecoveredByItsRequestId() {
        int accounts = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = newCustomer("1990269000402", "01711000402", 41);
        server.dropNextReply(CASA);
        submit(detail, "2000", 410);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        AppDriver.confirmDialog();

        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);
        assertEquals(accounts + 1, server.data("accounts").getAsJsonArray("accounts").size());
        assertEquals(2000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
    }
}
