package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.sendOtp;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Steps of opening a corporate account: the business searched by legal ID and created, its persons searched by photo ID. */
public final class CorporateSteps {
    private CorporateSteps() {
    }

    /** Signs in, opens this Corporate Account entry and searches this trade licence; the search screen, its result shown. */
    public static Activity searchBusiness(String entry, String name, String mobile, String licence) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Corporate Account", entry);
        type(search, R.id.txtNameInSearchByLegalIDAndName, name);
        type(search, R.id.txtMobileNumberInSearchByLegalIDAndName, mobile);
        type(search, R.id.txtLegalIDIssuanceDateInSearchByLegalIDAndName, "05 Mar 2020");
        type(search, R.id.txtLegalIDNumberInSearchByLegalIDAndName, licence);
        next(search, R.id.buttonAreaInSearchByLegalID);
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** Add new in the search's account list, then the business wizard (mobile and OTP, legal ID, KYC, photos); the signatory (proprietor) search. */
    public static Activity newBusiness(StubServer server, Activity search, String mobile) {
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Activity wizard = AppDriver.open(shadowOf(search).getNextStartedActivity());
        Activity otp = sendOtp(wizard, mobile);
        type(otp, R.id.txtPinEntryInMobileVerificationActivity, server.otp(mobile));
        AppDriver.click(otp, R.id.txtVerifyPIN);
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult(), otp);
        next(wizard, R.id.buttonAreaInSearchByLegalID);
        type(wizard, R.id.txtDateOfIncorporationInFragmentBusinessKYC, "01 Feb 2019");
        type(wizard, R.id.txtCustomerQRCardInFragmentBusinessKYC, "QRC77" + mobile.substring(6));
        next(wizard, R.id.btnAreaForBusinessKyc);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvFrontPhotoInGenericCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvIDFrontPhotoInGenericCaptureFragment));
        FpSteps.takePicture(wizard, wizard.findViewById(R.id.imvIDBackPhotoInGenericCaptureFragment));
        next(wizard, R.id.buttonAreaForGenericPhotoCapture);
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(wizard).getNextStartedActivity());
    }

    /** This NID searched on the signatory (proprietor) search; the screen the search opened. */
    public static Activity searchPerson(Activity search, String nid) {
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, "10 Jan 2015");
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.open(shadowOf(search).getNextStartedActivity());
    }

    /** On an existing signatory's screen: Done, then Add signatory (the next search) or Account detail (the account screen). */
    public static Activity signatoryDone(Activity existing, boolean another) {
        next(existing, R.id.buttonAreaAdditionalCustomerDetail);
        ((MaterialDialog) AppDriver.dialog()).getActionButton(another ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
        AppDriver.settle();
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(existing).getNextStartedActivity());
    }

    /** Product 6001 by its QR code, the deposit, Next and no promo code on a signatories' account screen; the finish screen. */
    public static Activity openAccount(Activity detail, String deposit) {
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, R.id.txtproductTypeInAccountDetail);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult());
        fill(detail, R.id.txtInitialDepositInAccountDetail, R.id.editText, deposit);
        next(detail, R.id.buttonAreaForAccountDetail);
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(detail, promo, widget);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.open(shadowOf(detail).getNextStartedActivity());
    }
}
