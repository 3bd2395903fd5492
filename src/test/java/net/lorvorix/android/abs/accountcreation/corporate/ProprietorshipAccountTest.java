package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.sendOtp;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.BusinessCreationActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.CorporateAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.ProprietorExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Proprietorship: a business searched by legal ID gets a current account for its proprietor. */
@RunWith(RobolectricTestRunner.class)
public class ProprietorshipAccountTest {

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
        AccountOpeningSteps.ready();
    }

    /** Signs in, opens the Proprietorship entry and searches this trade licence; the search screen, its result shown. */
    static Activity searchBusiness(String name, String mobile, String licence) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Corporate Account", "Proprietorship");
        type(search, R.id.txtNameInSearchByLegalIDAndName, name);
        type(search, R.id.txtMobileNumberInSearchByLegalIDAndName, mobile);
        type(search, R.id.txtLegalIDIssuanceDateInSearchByLegalIDAndName, "05 Mar 2020");
        type(search, R.id.txtLegalIDNumberInSearchByLegalIDAndName, licence);
        next(search, R.id.buttonAreaInSearchByLegalID);
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** Add new in the search's account list, then the business wizard (mobile and OTP, legal ID, KYC, photos); the proprietor search. */
    static Activity newBusiness(Activity search, String mobile) {
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        Activity wizard = AppDriver.open(shadowOf(search).getNextStartedActivity());
        assertTrue(wizard instanceof BusinessCreationActivity);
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

    /** The proprietor's NID searched on the proprietor search; the screen the search opened. */
    static Activity proprietor(Activity search, String nid) {
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByPhotoID, "10 Jan 2015");
        next(search, R.id.buttonAreaInSearchByPhotoID);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    @Test
    public void aCustomerOpensAProprietorshipAccountForANewBusiness() {
        Activity existing = proprietor(newBusiness(searchBusiness("Rahima Traders", "01811000701", "TL0701"), "01811000701"), "1990269000101");
        assertTrue(existing instanceof ProprietorExistingPersonDetailActivity);
        next(existing, R.id.buttonAreaAdditionalCustomerDetail);
        Activity detail = AppDriver.open(shadowOf(existing).getNextStartedActivity());
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail, "5000", 101);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof CorporateAccountCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForCorporateCustomerCreationFinishActivity);
        assertEquals(5000.0, balance(server, accountNo), 0);
        assertEquals("Rahima Traders", row(finish, R.id.accountNameAreaForCorporateCustomerCreationFinishActivity));
        JsonObject business = server.data("corporate").getAsJsonObject("businesses").getAsJsonObject("TradeLicense-TL0701");
        assertEquals(business.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForCorporateCustomerCreationFinishActivity));
        print(finish, finish.findViewById(R.id.btnPrintReceiptInCorporateCustomerCreationFinishActivity));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
    }
}
