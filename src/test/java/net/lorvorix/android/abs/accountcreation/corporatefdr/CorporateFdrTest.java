/*
 * These tests cover the corporate FDR flow. A teller signs in, opens the Corporate FDR menu and
 * scans a product code, then fills the account page, uploads five document photos from a stubbed
 * gallery and submits on the review screen. Tests then check the confirmation screen, the stored
 * FDR, the liquidation account's balance, a reprint, a balance enquiry and a receipt search, and
 * also the refusals for a wrong product, a missing document, a lost upload and an amount the
 * account can't cover. The private helpers chain as scan, then account, then review, then submit,
 * each returning the activity that the next one uses. The stub server is shared, and lastAccount
 * reads the final entry of the accounts array, which is the FDR the current test just opened.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.FdrAccountTest;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.BalanceEnquiryFinishActivity;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Account Opening > FDR > Corporate FDR: an FDR opened for a company from its current account on five document photos. */
@RunWith(RobolectricTestRunner.class)
public class CorporateFdrTest {

    /**
     * The default liquidation account. Its balance on the stub server is checked after opening,
     * and again around the refused large amount.
     */
    private static final String COMPANY = "0100012345716";
    private static final String ANYONE = "0100012345680"; // Rahima Begum's and Karim Uddin's joint account
    /**
     * The image views that review uploads, in this order. One test uploads only the second of
     * them.
     */
    private static final int[] DOCUMENTS = {R.id.chequeImage, R.id.IssuenceLeter, R.id.agentapplicationtodoer,
            R.id.agentapplicationtobranch, R.id.fdrOfferleter};

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The entry screen, its product scanned by this code. */
    private static Activity scan(String product) {
        Activity info = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "FDR", "Corporate FDR");
        // The code is set before the click, so the scanner started by the product field returns
        // it.
        ZBarScannerActivity.setNextCode(product);
        AppDriver.click(info, R.id.txtproductTypeInAccountDetail);
        FdrAccountTest.answer(info);
        return info;
    }

    /** The account page of an FDR product filled and Next pressed. */
    private static Activity account(String amount) {
        // Uses the company account for liquidation.
        return account(COMPANY, amount);
    }

    /** As account, the FDR liquidated to this account. */
    private static Activity account(String liquidation, String amount) {
        // Always scans the same product code. The refusal test calls scan directly with a
        // different one.
        Activity info = scan("6607");
        fill(info, R.id.txtAccountTitleInCorporateAccountDetail, R.id.editText, "Padma Agro Traders FDR");
        fill(info, R.id.txtInstitutionNameInCorporateAccountDetail, R.id.editText, "Padma Agro Traders Ltd");
        fill(info, R.id.txtAmountInFDRAccountDetail, R.id.editText, amount);
        fill(info, R.id.txtInterestRateInFDRAccountDetail, R.id.editText, "7.5");
        // The liquidation field is read through the number-format widget's inner field, unlike the
        // other fields, which use editText.
        fill(info, R.id.txtLiqAc, R.id.txtInNumberFormatWidgetActivity, liquidation);
        // Next on the account page leads to the document photos on the same activity, which is why
        // the same info is passed to upload.
        next(info, R.id.buttonAreaForBillViewInNESCOBillCollection);
        return info;
    }

    /** The document photo of this view picked from the gallery and uploaded. */
    private static void upload(Activity info, int imageId) throws IOException {
        // Tapping an image opens a choice dialog, and its negative button picks the upload option.
        AppDriver.click(info, imageId);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Upload Image
        AppDriver.settle();
        // The gallery request is kept so that a result can be delivered to it.
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        // Removes the plain started activity queued with the request, so later
        // getNextStartedActivity calls don't return it.
        shadowOf(info).getNextStartedActivity();
        // Writes a real 60 by 80 PNG, so the result Uri points at a readable image file.
        File photo = File.createTempFile("document", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replies to the gallery request with RESULT_OK and the file's Uri. Settling afterwards
        // lets the upload and its reply be handled before the next step.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.settle();
    }

    /** The review screen after all five documents are uploaded. */
    private static Activity review(Activity info) throws IOException {
        // Every document is uploaded before Next, since the page refuses to go on when one is
        // missing.
        for (int id : DOCUMENTS) {
            upload(info, id);
        }
        next(info, R.id.buttonAreaForPhotoCapture);
        return AppDriver.next(info);
    }

    /** Submit on the review screen, pressed once the device has been up for the 6 s the screen waits between taps. */
    private static void submit(Activity review) {
        // Six seconds through AppDriver.wait, then Next on the review button.
        AppDriver.wait(Duration.ofSeconds(6));
        next(review, R.id.buttonAreaForBillInformationReview);
    }

    private static JsonObject lastAccount() {
        // Walks to the end of the array and keeps the last element. The array must not be empty,
        // or last stays null when its object is read.
        JsonElement last = null;
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            last = a;
        }
        return last.getAsJsonObject();
    }

    @Test
    public void aCorporateFdrIsOpenedFromTheCompanysAccountOnItsDocuments() throws IOException {
        // Opens a 500000 FDR that liquidates to the company account.
        Activity info = account("500000");
        // the dates and the rate the page writes stand beside their labels
        assertEquals(info.getString(R.string.lbl_start_date_bangla), AppDriver.label(info.findViewById(R.id.txtStartDateInFDRAccountDetail)));
        // The labels must match the string resources, which shows each field carries its own
        // label.
        assertEquals(info.getString(R.string.lbl_end_date_bangla), AppDriver.label(info.findViewById(R.id.txtEndDateInFDRAccountDetail)));
        assertEquals(info.getString(R.string.lbl_interestRate), AppDriver.label(info.findViewById(R.id.txtInterestRateInFDRAccountDetail)));
        Activity review = review(info);
        // The review screen shows the institution name in capitals, although it was typed in mixed
        // case.
        assertEquals("PADMA AGRO TRADERS LTD", AppDriver.text(review, R.id.Institutionname));
        assertEquals("FDR 1 Year", AppDriver.text(review, R.id.PName));
        submit(review);

        Activity confirmation = AppDriver.next(review);
        // The confirmation formats the amount with two decimals and the rate with a percent sign.
        assertEquals("500000.00", AppDriver.text(confirmation, R.id.Amount));
        assertEquals("7.5%", AppDriver.text(confirmation, R.id.interestRate));
        assertEquals(COMPANY, AppDriver.text(confirmation, R.id.liqAccount));
        JsonObject fdr = lastAccount();
        assertEquals("PADMA AGRO TRADERS FDR", fdr.get("title").getAsString());
        assertEquals(500000.0, fdr.get("balance").getAsDouble(), 0);
        // There is one stored document for each of the five uploads.
        assertEquals(5, fdr.getAsJsonObject("fdr").getAsJsonObject("documents").size());
        // The expected balance of the company account once this FDR is opened from it.
        assertEquals(1500000.0, balance(server, COMPANY), 0);
        next(confirmation, R.id.buttonAreaForRTGSConfirmation);
        // Next on the confirmation returns to the dashboard.
        assertTrue(AppDriver.next(confirmation) instanceof DashBoardActivity);
        // found by the FDR's number on the receipt reprint, which has no print of its own for it
        String reprinted = AgentToolsTest.reprint(fdr.get("accountNo").getAsString(), "CORPORATE-FDR");
        // The reprint found by the FDR's number carries the print-failed string.
        assertTrue(reprinted, reprinted.contains(confirmation.getString(R.string.lbl_print_failed)));
        // the FDR answers a balance enquiry authorised by the company's signatory
        Activity details = BalanceEnquiryTest.details(fdr.get("accountNo").getAsString());
        // The finger step for the balance enquiry; 716 is passed to the helper as it stands.
        WithdrawEnquirySteps.fingers(details, 716);
        assertEquals("BDT 500,000.00", WithdrawEnquirySteps.row(AppDriver.next(details), R.id.amountAreaForBalanceEnquiryFinishActivity));
        // an FDR receipt is still found by its holder's photo ID
        shadowOf(details).clearNextStartedActivities();
        // The queue was cleared just above, so this sign-in and menu are not mixed with activities
        // the enquiry started.
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "FDR", "FDR Receipt");
        AppDriver.type(search, R.id.txtPhotoIDTypeInSearchByID, "NID");
        AppDriver.type(search, R.id.txtPhotoIDNumberInSearchByID, "1990269000101");
        next(search, R.id.buttonAreaInSearchByID);
        // The search by NID must list this account number in its dialog.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("0100012345710"));
    }

    @Test
    public void anFdrOfAnAccountAnyoneCanOperateAnswersOneSignatorysFinger() throws IOException {
        // The stored account is edited in place before the FDR opens, so the opening reads the
        // changed signature rules.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(ANYONE)) { // as a joint or partnership save keeps 'anyone can operate'
                // One required signature with both signatories marked not mandatory means a single
                // signatory's finger is enough.
                a.getAsJsonObject().addProperty("minSignaturesRequired", 1);
                a.getAsJsonObject().add("isSignatureMandatory", JsonParser.parseString("[\"N\",\"N\"]"));
            }
        }
        // A 30000 FDR with this joint account as its liquidation account.
        Activity review = review(account(ANYONE, "30000"));
        submit(review);
        Activity confirmation = AppDriver.next(review);
        next(confirmation, R.id.buttonAreaForRTGSConfirmation);
        AppDriver.next(confirmation);
        Activity details = BalanceEnquiryTest.details(lastAccount().get("accountNo").getAsString());
        // One signatory's fingers are given, and the enquiry must reach its finish screen.
        WithdrawEnquirySteps.fingers(details, 101);
        assertTrue(AppDriver.next(details) instanceof BalanceEnquiryFinishActivity);
    }

    @Test
    public void aProductThatIsNoFdrIsRefusedOnScanning() {
        Activity info = scan("6001");
        // The scanned code is not an FDR product, so the page asks for a new scan.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(info.getString(R.string.lbl_dial_no_view_found_scan_again)));
        // The product name stays empty.
        assertEquals("", AppDriver.text(info, R.id.txtProductNameInFDRAccountDetail));
    }

    @Test
    public void theDocumentsPageAsksForAMissingDocument() throws IOException {
        Activity info = account("1000");
        // Only the issuance letter is uploaded before Next is pressed.
        upload(info, R.id.IssuenceLeter);
        next(info, R.id.buttonAreaForPhotoCapture);
        // The alert shows the agent-to-doer message, even though the cheque image was not uploaded
        // either.
        assertEquals(info.getString(R.string.lbl_agentToDoer_image_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No activity is started, so the page stays put.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void aTimedOutUploadShowsTheErrorAndKeepsNoPhoto() throws IOException {
        Activity info = account("1000");
        // The upload's reply is lost, so the error dialog must mention 408, the HTTP
        // request-timeout status.
        server.dropNextReply("/abs/corporate-fdr-account/profile/v1/save-file");
        upload(info, R.id.IssuenceLeter);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("408"));
        // The image view keeps no drawable after the failed upload.
        assertNull(((ImageView) info.findViewById(R.id.IssuenceLeter)).getDrawable());
    }

    @Test
    public void anAmountAboveTheCompanysBalanceIsRefusedWithTheServersMessage() throws IOException {
        // The amount is more than the company account holds.
        Activity review = review(account("5000000"));
        // The balance is read after review and before submit, so any change can only come from the
        // refused submit.
        double before = balance(server, COMPANY);
        submit(review);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Insufficient balance in account " + COMPANY));
        // The refusal leaves the company balance exactly as it was.
        assertEquals(before, balance(server, COMPANY), 0);
    }
}
