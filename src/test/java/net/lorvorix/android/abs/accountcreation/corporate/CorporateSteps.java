package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonArray;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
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
        AccountOpeningSteps.verifyMobile(server, wizard, mobile);
        next(wizard, R.id.buttonAreaInSearchByLegalID);
        type(wizard, R.id.txtDateOfIncorporationInFragmentBusinessKYC, "01 Feb 2019");
        type(wizard, R.id.txtCustomerQRCardInFragmentBusinessKYC, "QRC77" + mobile.substring(6));
        AccountOpeningSteps.nextConfirmed(wizard, R.id.btnAreaForBusinessKyc);
        return AccountOpeningSteps.photos(wizard, true);
    }

    /** A new signatory's (partner's) photo and photo ID taken, Next and Submit: the images saved, the wizard goes on at once
     * (to the next search, or the dialog of another signatory or the account detail). */
    public static void personPhotos(Activity wizard) {
        for (int view : new int[]{R.id.imvFrontPhotoInGenericCaptureFragment, R.id.imvIDFrontPhotoInGenericCaptureFragment,
                R.id.imvIDBackPhotoInGenericCaptureFragment}) {
            FpSteps.takePicture(wizard, wizard.findViewById(view));
        }
        next(wizard, R.id.buttonAreaForGenericPhotoCapture);
        AppDriver.confirmDialog();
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
        choose(another);
        return AppDriver.open(shadowOf(existing).getNextStartedActivity());
    }

    /** In the dialog after a signatory (partner) is added: Add another (or Account detail), confirmed. */
    public static void choose(boolean another) {
        ((MaterialDialog) AppDriver.dialog()).getActionButton(another ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
        AppDriver.settle();
        AppDriver.confirmDialog();
    }

    /** A new company (this entry, name, mobile, licence) whose two customers, on these signatory screens, open its account
     * with 20000; the finish screen (of this class), the account held by the two checked. */
    public static Activity twoSignatoriesOpen(StubServer server, String entry, String name, String mobile, String licence,
                                              Class<? extends Activity> signatory, Class<? extends Activity> finished) {
        Activity first = searchPerson(newBusiness(server, searchBusiness(entry, name, mobile, licence), mobile), "1990269000101");
        assertTrue(signatory.isInstance(first));
        Activity second = searchPerson(signatoryDone(first, true), "1990269000102");
        Activity finish = openAccount(signatoryDone(second, false), "20000");
        assertTrue(finished.isInstance(finish));
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        assertEquals("[\"PR0000101\",\"PR0000102\"]", accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
        return finish;
    }

    /** Product 6001 by its QR code, the deposit, Next and no promo code on a signatories' account screen; the finish screen. */
    public static Activity openAccount(Activity detail, String deposit) {
        askToOpen(detail, deposit);
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.open(shadowOf(detail).getNextStartedActivity());
    }

    /** A new company (this entry, name, mobile, licence) whose one customer opens its account with 20000, the save's reply
     * on this path lost: try again, offered, finds the saved account; the finish screen. */
    public static Activity openAccountAfterALostSave(StubServer server, String entry, String name, String mobile, String licence,
                                                     String savePath) {
        Activity detail = signatoryDone(searchPerson(newBusiness(server, searchBusiness(entry, name, mobile, licence), mobile), "1990269000101"), false);
        server.dropNextReply(savePath);
        askToOpen(detail, "20000");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(detail).getNextStartedActivity());
    }

    /** Product 6001 by its QR code, the deposit, Next and no promo code on a signatories' account screen, the save asked for. */
    private static void askToOpen(Activity detail, String deposit) {
        ZBarScannerActivity.setNextCode("6001");
        AppDriver.click(detail, R.id.txtproductTypeInAccountDetail);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult());
        fill(detail, R.id.txtInitialDepositInAccountDetail, R.id.editText, deposit);
        next(detail, R.id.buttonAreaForAccountDetail);
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(detail, promo, widget);
    }
}
