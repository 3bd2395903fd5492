package net.lorvorix.android.abs.accountcreation.personal;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Steps of opening an account for a person searched by photo ID (savings and no-frills accounts). */
public final class AccountOpeningSteps {
    private AccountOpeningSteps() {
    }

    /** Before each test: the scanner empty, Bluetooth on, the printer ready. */
    public static void ready() {
        Scanner.lift();
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Signs in, opens this Account Opening menu entry and searches the NID; the screen the search opened. */
    public static Activity search(String entry, String nid) {
        return search(entry, nid, "10 Jan 2015");
    }

    /** The same, the NID issued on this date. */
    public static Activity search(String entry, String nid, String issued) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", entry);
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, issued);
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    /** Signs in, opens this Account Opening menu entry, types the account no. and searches; the search screen. */
    public static Activity searchByAccountNo(String entry, String accountNo) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", entry);
        type(search, R.id.txtAccountNumberInFragmentAccountNumberInput, accountNo);
        next(search, R.id.buttonAreaForAccountNumber);
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** The screen the host asked for a result: opened, its answer handed back to the host. */
    public static Activity answer(Activity host, ShadowActivity.IntentForResult asked) {
        Activity screen = AppDriver.open(asked.intent);
        return answer(host, asked, screen);
    }

    public static Activity answer(Activity host, ShadowActivity.IntentForResult asked, Activity screen) {
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
        return screen;
    }

    /** The mobile number typed twice in the number widget and sent for an OTP; the OTP screen. */
    public static Activity sendOtp(Activity wizard, String mobile) {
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

    /** The OTP asked for in the open dialog and then tried again, the server's reply lost both times. */
    public static void otpRequestLostTwice(StubServer server) {
        server.dropNextReply("/abs/common/otp/v1/send-otp");
        AppDriver.confirmDialog(); // send the OTP
        server.dropNextReply("/abs/common/otp/v1/send-otp");
        AppDriver.confirmDialog(); // try again
    }

    /** A new person named so through the search's wizard (mobile and OTP, fingers of this seed, KYC, photos); the account screen. */
    public static Activity newCustomer(StubServer server, Activity wizard, String mobile, long fingers, String name) {
        kyc(server, wizard, mobile, fingers, name);
        return photos(wizard, false);
    }

    /** The wizard's steps before the photos for a new person named so: mobile and OTP, fingers of this seed, KYC. */
    public static void kyc(StubServer server, Activity wizard, String mobile, long fingers, String name) {
        verifyMobileAndEnrol(server, wizard, mobile, fingers);
        kycFields(wizard, name, "QRC77" + mobile.substring(6));
        type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        nextConfirmed(wizard, R.id.buttonAreaInKYC);
    }

    /** The KYC page's fields of a new person named so (Mrs., female, born 14 May 1990) with this QR card. */
    public static void kycFields(Activity wizard, String name, String qrCard) {
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, name);
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "14 May 1990");
        type(wizard, R.id.txtCustomerQRCardInKYCFragmentAccountCreation, qrCard);
    }

    /** The mobile number and the OTP sent to it verified on the wizard's first step. */
    public static void verifyMobile(StubServer server, Activity wizard, String mobile) {
        Activity otp = sendOtp(wizard, mobile);
        type(otp, R.id.txtPinEntryInMobileVerificationActivity, server.otp(mobile));
        AppDriver.click(otp, R.id.txtVerifyPIN);
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);
    }

    /** The mobile number verified, then the fingers of this seed enrolled on the wizard's fingerprint step. */
    public static void verifyMobileAndEnrol(StubServer server, Activity wizard, String mobile, long fingers) {
        verifyMobile(server, wizard, mobile);
        FpSteps.enrolFingers(wizard, fingers, MetaDataProvider.noOfFingerToEnroll);
        nextConfirmed(wizard, R.id.buttonAreaForFingerprintEnrollment);
    }

    /** The person of this NID, who has fingers on record, searched under this entry, the QR card typed and Next; the
     * account detail screen. */
    public static Activity existingPerson(String entry, String nid, String qrCard) {
        Activity existing = search(entry, nid);
        type(existing, R.id.txtCustomerQRCardInExistingCustomerDetail, qrCard);
        nextConfirmed(existing, R.id.buttonAreaInExistingCustomerDetail);
        return AppDriver.open(shadowOf(existing).getNextStartedActivity());
    }

    /** The KYC page's introducer widget: this choice, the customer's account looked up when given, Done. */
    /** Abdul Halim's record under another photo ID, not a customer and with no fingers listed, found as an existing person. */
    public static Activity existingPersonWithoutFingers(StubServer server, String entry) {
        JsonObject persons = server.data("accountopening").getAsJsonObject("persons");
        JsonObject person = persons.getAsJsonObject("1990269000302").deepCopy(); // not a customer even when another case opened his account
        person.addProperty("isBankCustomer", "no");
        person.add("enrolledFpList", new JsonArray());
        persons.add("1990269000304", person);
        return existingPerson(entry, "1990269000304", "QRC7700304");
    }

    public static void introducer(Activity wizard, int choice, String accountNo) {
        AppDriver.click(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation);
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(asked.intent);
        AppDriver.click(widget, choice);
        if (accountNo != null) {
            type(widget, R.id.introducerPinEditText, accountNo);
            AppDriver.settle();
        }
        AppDriver.click(widget, R.id.btnInputDone);
        answer(wizard, asked, widget);
    }

    /** Next on a wizard step and both its dialogs confirmed. */
    public static void nextConfirmed(Activity wizard, int buttonAreaId) {
        next(wizard, buttonAreaId);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
    }

    /** The photo and both sides of the photo ID taken on the wizard's capture step (the generic one or the account
     * opening one), Next, both dialogs confirmed; the screen opened next. */
    public static Activity photos(Activity wizard, boolean generic) {
        FpSteps.takePicture(wizard, wizard.findViewById(generic ? R.id.imvFrontPhotoInGenericCaptureFragment : R.id.imvCustomerPhotoInCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(generic ? R.id.imvIDFrontPhotoInGenericCaptureFragment : R.id.imvPhotoIDFrontInCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(generic ? R.id.imvIDBackPhotoInGenericCaptureFragment : R.id.imvPhotoIDBackBackInCaptureFragment));
        nextConfirmed(wizard, generic ? R.id.buttonAreaForGenericPhotoCapture : R.id.buttonAreaForPhotoCapture);
        return AppDriver.open(shadowOf(wizard).getNextStartedActivity());
    }

    /** Product 6001 by its QR code and the deposit in these fields, Next, no promo code, then the customer's finger of this seed verified. */
    public static void submit(Activity detail, int productId, int depositId, int buttonAreaId, String deposit, long finger) {
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, productId);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult());
        fill(detail, depositId, R.id.editText, deposit);
        next(detail, buttonAreaId);
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(detail, promo, widget);
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        Activity verification = AppDriver.open(asked.intent);
        AppDriver.click(verification, R.id.imvFpDriverSettigns);
        Scanner.place(Fingers.image(finger, 256, 320), 256, 320);
        View sample = verification.findViewById(R.id.fpVerificationSample);
        FpSteps.capture(sample.findViewById(R.id.txtFpCaptureIndex));
        assertEquals("Verified", ((TextView) sample.findViewById(R.id.txtFpCaptureSampleTitle)).getText().toString());
        AppDriver.click(verification, R.id.txtCancelDone);
        answer(detail, asked, verification);
    }
}
