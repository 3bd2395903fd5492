/*
 * Robolectric tests drive Remittance Request: the recipient is searched, four ViewPager pages are
 * filled (photo, recipient, sender, remittance), the remittance is saved and its receipt printed.
 * The helpers fill one page or one sub-screen each: they open the screen that was started for a
 * result, act on it, and hand its result back to the request screen with answer(). search,
 * senderAndRemittance and knownRecipientPages are public so that other test classes can save a
 * remittance first. One stub server serves the whole class, so the remittances and recipients
 * saved by one test stay in its data for later tests.
 */
package net.lorvorix.android.abs.remittancev2.request;

import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.remittancev2.RemittanceDisbursementTest;
import net.lorvorix.android.abs.remittancev2.RemittanceSteps;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.IfrAccountOpeningTest;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities.IFRCustomerCreationActivity;
import net.lorvorix.android.abs.remittancev2.request.activities.RemittanceV2RequestInfoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Remittance > Remittance Request: the recipient searched, the four pages filled, the request saved and its receipt printed. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceRequestTest {

    /**
     * Shared by all tests in the class and stopped only after the last one.
     */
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
    public void ready() {
        AccountOpeningSteps.ready();
    }

    /** Signs in, opens Remittance Request, enters the mobile number (and this NID when given) and searches. */
    public static Activity search(String mobile, String nid) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", "Remittance Request");
        fill(search, R.id.txtMobileNoInInSearchRecipient, R.id.editText, mobile);
        // A null NID leaves the search to the mobile number alone.
        if (nid != null) {
            fill(search, R.id.txtNIDnInSearchRecipient, R.id.editText, nid);
        }
        next(search, R.id.buttonAreaInSearchRecipient);
        // The search screen is returned; callers use AppDriver.next to reach the request screen it
        // starts.
        return search;
    }

    /** Photo page of a new recipient: the photo and both sides of the photo ID taken on the capture screen, Next. */
    private static void photos(Activity info) {
        AppDriver.click(info, R.id.imvAddNewCredential);
        // The capture screen is started for a result; its intent is kept so the photos come back
        // to the photo page through answer().
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity capture = AppDriver.open(asked.intent);
        // The customer photo and both sides of the photo ID are taken, since the photo page
        // refuses Next without the photo.
        FpSteps.takePicture(capture, capture.findViewById(R.id.imvCustomerPhotoInCapture));
        FpSteps.takePicture(capture, capture.findViewById(R.id.imvPhotoIDFrontInCapture));
        FpSteps.takePicture(capture, capture.findViewById(R.id.imvPhotoIDBackBackInCapture));
        next(capture, R.id.btnAreaInCapture);
        answer(info, asked, capture);
        // Next is pressed only after the capture result is handed back, so the page has the photos
        // when it checks for them.
        next(info, R.id.buttonAreaForRemittanceV2CaptureInformation);
    }

    /** The mobile number added on the recipient page, the OTP sent to it and this code entered; the number's list. */
    private static void addMobile(Activity info, String mobile, String code) {
        AppDriver.click(info, R.id.imvAddMobileNoInRecipientInfo);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(asked.intent);
        // The number is typed twice and focus is moved to the confirm field before Done, as the
        // widget takes the number from both fields.
        AppDriver.type(widget, R.id.editText, mobile);
        AppDriver.type(widget, R.id.editTextConfirm, mobile);
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        answer(info, asked, widget);
        // After the widget's result is handed back, a dialog is confirmed and three seconds pass
        // while the OTP request goes out; only then is the verification screen started.
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        ShadowActivity.IntentForResult verify = shadowOf(info).getNextStartedActivityForResult();
        Activity otp = AppDriver.open(verify.intent);
        // With a null code, the code the server sent to the number is typed, so the number ends up
        // verified.
        AppDriver.type(otp, R.id.txtPinEntryInMobileVerificationActivity, code == null ? server.otp(mobile) : code);
        AppDriver.click(otp, R.id.txtVerifyPIN);
        answer(info, verify, otp);
    }

    /** The new recipient's name, birth date, gender, verified mobile number and fingers (of this seed). */
    private static void recipient(Activity info, String name, String mobile, long fingers) {
        fill(info, R.id.txtRecipientNameInRecipientInformation, R.id.editText, name);
        AppDriver.click(info, R.id.txtDOBInRecipientInfo);
        ShadowActivity.IntentForResult date = shadowOf(info).getNextStartedActivityForResult();
        // The birth date is fixed at 1991-03-08; the IFR screen later shows it as "Mar 08, 1991".
        shadowOf(info).receiveResult(date.intent, Activity.RESULT_OK,
                new Intent().putExtra("WIDGET_COM_DATA_EXTRA", "{\"widgetType\":\"201\",\"selectedDate\":\"1991-03-08\"}"));
        AppDriver.click(info, R.id.txtGenderInRecipientInfo);
        // The gender list's item at position 2; the test below expects Female here, while the
        // sender's pick(1) gives Male.
        AppDriver.pick(2);
        addMobile(info, mobile, null);
        enrol(info, fingers);
    }

    /** The recipient's fingers (of this seed) enrolled from the recipient page. */
    private static void enrol(Activity info, long fingers) {
        AppDriver.click(info, R.id.txtEnrollFingerprintInRecipientInfo);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity enrolment = AppDriver.open(asked.intent);
        // Fingers of this seed are scanned, as many as MetaDataProvider asks for; the recipient is
        // later paid with a scan of a related seed.
        FpSteps.enrolFingers(enrolment, fingers, MetaDataProvider.noOfFingerToEnroll);
        next(enrolment, R.id.buttonAreaForFingerprintEnrollmentRemittanceActvity);
        answer(info, asked, enrolment);
    }

    /** Sender page: name, country and gender, Next; remittance page: exchange house, PIN and amount, Next (the save). */
    public static void senderAndRemittance(Activity info, String pin, String amount) {
        fill(info, R.id.txtSenderNameInSenderInfo, R.id.editText, "Abdul Malek");
        AppDriver.click(info, R.id.txtCountryInFragmentRemittanceSenderInformation);
        // The country and the exchange house are chosen from the selection dialog by their text,
        // not by position.
        choose("Saudi Arabia");
        AppDriver.click(info, R.id.txtGenderInFragmentRemittanceSenderInformation);
        AppDriver.pick(1);
        next(info, R.id.buttonAreaForInFragmentRemittanceSenderInformation);
        AppDriver.click(info, R.id.txtExchangeHouseInRemittanceInfoFragment);
        choose("Al Ansari Exchange");
        fill(info, R.id.txtPinInRemittanceInfoFragment, R.id.editText, pin);
        fill(info, R.id.txtAmountInRemittanceInfoFragment, R.id.editText, amount);
        // This last Next saves the remittance and starts the printer screen.
        next(info, R.id.buttonAreaForInRemittanceInfoFragment);
    }

    /** Taps the row with this text in the alphabet selection dialog on top. */
    private static void choose(String text) {
        // The dialog's RecyclerView is found anywhere in its decor view.
        RecyclerView list = recycler(AppDriver.dialog().getWindow().getDecorView());
        // A RecyclerView only creates child views for rows that fit its laid-out size, so it is
        // measured and laid out at 480 by 4000 px first; without this getChildCount would be zero,
        // and rows below 4000 px cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Each created row's text1 is compared to the text; the first exact match is clicked, and
        // no match fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // This is a depth-first search in child order. A view that is not a ViewGroup ends the
        // loop at once, the first RecyclerView found is returned, and null means there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The receipt printed, the print acknowledged; the text printed. */
    private static String printed(Activity info) {
        // The printer screen started by the save is opened and its result handed back to the
        // request screen.
        ShadowActivity.IntentForResult printing = shadowOf(info).getNextStartedActivityForResult();
        answer(info, printing, AppDriver.open(printing.intent));
        // The printed pieces are joined with no separator, so callers check for substrings.
        return String.join("", PrinterInstance.PRINTED_TEXT);
    }

    private static JsonObject remittance(String pin) {
        // Unlike the incentive tests' lookup, this returns null when no remittance has the PIN.
        for (int i = 0; i < server.data("remittance").getAsJsonArray("remittances").size(); i++) {
            JsonObject r = server.data("remittance").getAsJsonArray("remittances").get(i).getAsJsonObject();
            if (r.get("pin").getAsString().equals(pin)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aNewRecipientsRemittanceIsSavedPrintedAndPaidByItsPin() {
        Activity info = AppDriver.next(search("01755000301", "1991269000301"));
        assertTrue(info instanceof RemittanceV2RequestInfoActivity);
        photos(info);
        recipient(info, "Salma Khatun", "01755000301", 301);
        next(info, R.id.buttonAreaForRecipientInfo);
        // Filling the recipient page and pressing Next leads to the sender page; the final Next in
        // senderAndRemittance saves.
        senderAndRemittance(info, "73519246", "30000");
        // each gender is the one picked in the list its field opens; no gender spinner shows under the fields
        assertEquals("Female", AppDriver.text(info, R.id.txtGenderInRecipientInfo));
        assertEquals("Male", AppDriver.text(info, R.id.txtGenderInFragmentRemittanceSenderInformation));
        assertFalse(info.findViewById(R.id.spinnerGenderInRecipientInfo).isShown());
        assertFalse(info.findViewById(R.id.spinnerGenderInFragmentRemittanceSenderInformation).isShown());

        String printed = printed(info);
        // Amounts print with grouping and two decimals (30000 becomes "30,000.00"); names print in
        // capitals, while the exchange house keeps its own case.
        assertTrue(printed, printed.contains("73519246") && printed.contains("30,000.00")
                && printed.contains("SALMA KHATUN") && printed.contains("ABDUL MALEK") && printed.contains("Al Ansari Exchange"));
        // The newest acknowledgment on the server must be for this receipt.
        JsonObject ack = server.acks().get(server.acks().size() - 1);
        assertEquals("Printed", ack.get("printStatus").getAsString());
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("73519246"));
        AppDriver.confirmDialog();
        // Confirming the dialog that shows the PIN leads back to the dashboard.
        assertTrue(AppDriver.open(shadowOf(info).getNextStartedActivity()) instanceof DashBoardActivity);

        JsonObject saved = remittance("73519246");
        assertEquals("Requested", saved.get("status").getAsString());
        // The typed amount is stored as actualAmountInBDT, and the mobile number added on the page
        // is stored as verified.
        assertEquals(30000.0, saved.get("actualAmountInBDT").getAsDouble(), 0);
        assertEquals("Yes", saved.get("recipientMobileNoVerified").getAsString());
        assertEquals("Female", saved.get("recipientGender").getAsString());

        // Each call removes one started screen; when it returns null, the queue is empty.
        while (shadowOf(info).getNextStartedActivity() != null) {
            // the screens the request opened are done with
        }
        // The receipt is reprinted through the agent tools, using the trace ID of the newest
        // journal entry.
        String reprinted = AgentToolsTest.reprint(server.journal().get(server.journal().size() - 1).get("traceId").getAsString(), "IfrRequest");
        assertTrue(reprinted, reprinted.contains("73519246"));
        // Searching the same recipient again must show what was saved: the name in capitals and
        // the fingers as enrolled.
        Activity again = AppDriver.next(search("01755000301", "1991269000301"));
        assertEquals("SALMA KHATUN", AppDriver.text(again, R.id.txtRecipientNameInRecipientInformation));
        assertEquals("Enrolled", AppDriver.text(again, R.id.txtEnrollFingerprintInRecipientInfo));
        // The IFR account opening search by the same NID finds the new recipient with the birth
        // date given on the recipient page.
        Activity ifr = IfrAccountOpeningTest.search("1991269000301");
        assertTrue(ifr instanceof IFRCustomerCreationActivity);
        assertEquals("Mar 08, 1991", AppDriver.text(ifr, R.id.et_dob_ifr_kyc));
        // The saved PIN is then paid at disbursement with a finger scan.
        Activity review = AppDriver.next(RemittanceDisbursementTest.search("73519246"));
        assertEquals("SALMA KHATUN", AppDriver.text(review, R.id.txtRecipientNameInRemittanceReviewV2));
        assertTrue(AppDriver.text(review, R.id.txtAmountInRemittanceReviewV2).contains("30,000.00"));
        RemittanceSteps.scan(review, R.id.buttonAreaForRemittanceReviewV2, 3010);
        // The same saved object is read again after the scan and must now show Disbursed.
        assertEquals("Disbursed", saved.get("status").getAsString());
    }

    @Test
    public void aKnownRecipientWithNoFingersOnRecordIsPaidByTheFingersEnrolledOnThePage() {
        Activity info = AppDriver.next(search("01711000301", "1990269000301"));
        // The photo page is left as the search filled it; only the fingers are enrolled on the
        // recipient page.
        next(info, R.id.buttonAreaForRemittanceV2CaptureInformation);
        enrol(info, 303);
        next(info, R.id.buttonAreaForRecipientInfo);
        senderAndRemittance(info, "64128353", "4321");
        while (shadowOf(info).getNextStartedActivity() != null) {
            // the screens the request opened are done with
        }
        Activity review = AppDriver.next(RemittanceDisbursementTest.search("64128353"));
        // The remittance is paid with a scan after fingers were enrolled only on the recipient
        // page.
        RemittanceSteps.scan(review, R.id.buttonAreaForRemittanceReviewV2, 3030);
        assertEquals("Disbursed", remittance("64128353").get("status").getAsString());
    }

    /** Photo and recipient pages of a recipient the search found: both left as the search filled them. */
    public static void knownRecipientPages(Activity info) {
        // Each Next leaves a page unchanged: first the photo page, then the recipient page.
        next(info, R.id.buttonAreaForRemittanceV2CaptureInformation);
        next(info, R.id.buttonAreaForRecipientInfo);
    }

    @Test
    public void aKnownRecipientFoundByPhotoIdHasThePagesFilledAndTheRemittanceSaved() {
        Activity info = AppDriver.next(search("01799000302", "1990269000302"));
        assertEquals("Abdul Halim", AppDriver.text(info, R.id.txtRecipientNameInRecipientInformation));
        assertEquals("Male", AppDriver.text(info, R.id.txtGenderInRecipientInfo));
        // The recipient's number on record is shown in the mobile list, even though the search
        // used another number.
        assertEquals("01711000302", AppDriver.text(info, R.id.txtMobileNoListInRecipientInfo));
        assertEquals("Enrolled", AppDriver.text(info, R.id.txtEnrollFingerprintInRecipientInfo));
        // the name, birth date and gender the search filled in, each under its label
        assertEquals(info.getString(R.string.lbl_receivers_name), AppDriver.label(info.findViewById(R.id.txtInpLayouttxtReceiversNameInRecipientInfo)));
        assertEquals(info.getString(R.string.lbl_dob), AppDriver.label(info.findViewById(R.id.txtInpLayoutDOBInRecipientInfo)));
        assertEquals(info.getString(R.string.lbl_gender), AppDriver.label(info.findViewById(R.id.txtInpLayoutGenderInRecipientInfo)));
        knownRecipientPages(info);
        // After the two Next presses the pager shows item 2, the sender page.
        assertEquals(2, ((ViewPager) info.findViewById(R.id.viewPagerRemittanceRequestInfo)).getCurrentItem());
        senderAndRemittance(info, "64128350", "12500");
        // the sender's and the remittance's values typed in, each under its label
        int[][] labelled = {{R.id.txtInpLayouttxtSenderNameInSenderInfo, R.string.sender_name}, {R.id.txtInpLayouttxtSenderCountryInSenderInfo, R.string.lbl_sender_country},
                {R.id.txtInpLayouttxtExchangeHouseInRemittanceInfoFragment, R.string.lbl_exchange_house}, {R.id.txtInpLayouttxtPINInRemittanceInfoFragment, R.string.lbl_pin_number},
                {R.id.txtInpLayouttxtAmountInRemittanceInfoFragment, R.string.lbl_amount}};
        // Each pair is a text-input layout and the string its label must show.
        for (int[] field : labelled) {
            assertEquals(info.getString(field[1]), AppDriver.label(info.findViewById(field[0])));
        }
        // the sender's country is the one chosen in its field; no spinner of countries shows another under it
        assertFalse(info.findViewById(R.id.spinnerCountryInFragmentRemittanceSenderInformation).isShown());

        String printed = printed(info);
        assertTrue(printed, printed.contains("64128350") && printed.contains("12,500.00") && printed.contains("Abdul Halim"));
        // The saved remittance is tied to the person the search found.
        assertEquals("PR0000302", remittance("64128350").get("recipientPersonOid").getAsString());
    }

    @Test
    public void aRecipientIsFoundByTheMobileNumber() {
        // A null NID means only the mobile number is searched.
        Activity info = AppDriver.next(search("01711000001", null));
        assertTrue(info instanceof RemittanceV2RequestInfoActivity);
        assertEquals("Rahima Begum", AppDriver.text(info, R.id.txtRecipientNameInRecipientInformation));
        assertEquals("Female", AppDriver.text(info, R.id.txtGenderInRecipientInfo));
    }

    @Test
    public void aScannedRemitCardStartsNoSearch() {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", "Remittance Request");
        ZBarScannerActivity.setNextCode("RC00000123");
        AppDriver.click(search, R.id.layoutScanRemitCard);
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        // This drops the plain started entry of the scan screen so the null check below sees only
        // a search start.
        shadowOf(search).getNextStartedActivity();
        answer(search, asked, AppDriver.open(asked.intent));
        assertNull(shadowOf(search).getNextStartedActivity());
        // The scanned card starts no search and leaves the mobile number empty.
        assertEquals("", AppDriver.text(search, R.id.txtMobileNoInInSearchRecipient));
    }

    @Test
    public void theAddressPickerGivesTheRecipientsPresentAddress() {
        Activity info = AppDriver.next(search("01711000001", null));
        AppDriver.click(info, R.id.txtPresentGeoAddressInRecipientInfo);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        // a small screen: the fields scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity geo = AppDriver.open(asked.intent);
        // A positive height shows the button area is laid out in full on the small screen.
        assertTrue(geo.findViewById(R.id.buttonAreaInGeoAddress).findViewById(R.id.btnNext).getHeight() > 0);
        // Item 1 is selected in each spinner in turn, with a settle after each one before the next
        // spinner is set.
        for (int spinner : new int[]{R.id.spinnerDivisionInGeoAddress, R.id.spinnerDistrictInGeoAddress,
                R.id.spinnerThanaInGeoAddress, R.id.spinnerUnionInGeoAddress}) {
            ((Spinner) geo.findViewById(spinner)).setSelection(1);
            AppDriver.settle();
        }
        // an address line with commas keeps all its pieces
        fill(geo, R.id.txtAddressLine1InGeoAddress, R.id.editText, "House 12, Road 5, Block C");
        // Spaces after commas are dropped and every piece is kept: "House 12, Road 5, Block C" is
        // shown as "House 12,Road 5,Block C".
        assertEquals("House 12,Road 5,Block C", AppDriver.text(geo, R.id.txtAddressLine1InGeoAddress));
        next(geo, R.id.buttonAreaInGeoAddress);
        answer(info, asked, geo);
        // The address handed back to the recipient page begins with the chosen ward.
        assertTrue(AppDriver.text(info, R.id.txtPresentGeoAddressInRecipientInfo), AppDriver.text(info, R.id.txtPresentGeoAddressInRecipientInfo).startsWith("Ward 15/"));
        // kept with the remittance saved: the recipient searched again shows it
        knownRecipientPages(info);
        senderAndRemittance(info, "64128354", "2000");
        while (shadowOf(info).getNextStartedActivity() != null) {
            // the screens the request opened are done with
        }
        // The address must come back when the recipient is searched after the save.
        Activity again = AppDriver.next(search("01711000001", null));
        assertTrue(AppDriver.text(again, R.id.txtPresentGeoAddressInRecipientInfo), AppDriver.text(again, R.id.txtPresentGeoAddressInRecipientInfo).startsWith("Ward 15/"));
    }

    @Test
    public void thePhotoPageIsNotLeftWithoutThePhoto() {
        Activity info = AppDriver.next(search("01755000401", "1991269000401"));
        next(info, R.id.buttonAreaForRemittanceV2CaptureInformation);
        // Without the photo, Next on the first page shows the customer-photo error, and the pager
        // stays on item 0.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(info.getString(R.string.photo_content_customer_error_msg)));
        assertEquals(0, ((ViewPager) info.findViewById(R.id.viewPagerRemittanceRequestInfo)).getCurrentItem());
    }

    @Test
    public void aWrongOtpLeavesTheMobileNumberNotVerified() {
        Activity info = AppDriver.next(search("01711000001", null));
        AppDriver.click(info, R.id.imvAddMobileNoInRecipientInfo);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(asked.intent);
        AppDriver.type(widget, R.id.editText, "01755000501");
        AppDriver.type(widget, R.id.editTextConfirm, "01755000501");
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        answer(info, asked, widget);
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        ShadowActivity.IntentForResult verify = shadowOf(info).getNextStartedActivityForResult();
        Activity otp = AppDriver.open(verify.intent);
        // The wrong code is "000000" unless that is the code sent, in which case it is "111111",
        // so it never matches.
        String wrong = server.otp("01755000501").equals("000000") ? "111111" : "000000";
        // The wrong code is typed and its dialog confirmed again and again until the verification
        // screen finishes by itself, and only then is its result handed back.
        while (!otp.isFinishing()) {
            AppDriver.type(otp, R.id.txtPinEntryInMobileVerificationActivity, wrong);
            AppDriver.click(otp, R.id.txtVerifyPIN);
            AppDriver.confirmDialog();
        }
        answer(info, verify, otp);
        Spinner mobiles = info.findViewById(R.id.spinnerMobileNoListInRecipientInfo);
        // The spinner's adapter is asked for the view of the first item, and that item must pair
        // the number with the not-verified label.
        TextView first = mobiles.getAdapter().getView(0, null, mobiles).findViewById(R.id.lblMobileNoInItem);
        assertEquals("01755000501 - " + info.getString(R.string.lbl_not_verified), first.getText().toString());
    }

    @Test
    public void aFailedOtpRequestTriedAgainShowsItsFailureAgain() {
        Activity info = AppDriver.next(search("01711000001", null));
        AppDriver.widget(info, R.id.imvAddMobileNoInRecipientInfo, "2,01755000502"); // the number typed in the widget
        // Two OTP requests in a row get no reply.
        AccountOpeningSteps.otpRequestLostTwice(server);
        assertTrue(AppDriver.dialog().isShowing());
        // After the second failure the dialog is still shown and still offers to try again.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(info.getString(R.string.lbl_button_try_again)));
    }

    @Test
    public void aSaveWhoseReplyIsLostIsFoundByItsRequestId() {
        Activity info = AppDriver.next(search("01799000302", "1990269000302"));
        knownRecipientPages(info);
        // The save's reply is dropped once, so the app has to recover the saved remittance with
        // the same request.
        server.dropNextReply("/payscope/remittance/request/v2/save-detail");
        senderAndRemittance(info, "64128351", "8000");

        String printed = printed(info);
        // The receipt still prints for the saved remittance.
        assertTrue(printed, printed.contains("64128351") && printed.contains("8,000.00"));
        // Every stored remittance with the PIN is counted; exactly one shows that the lost reply
        // did not save the remittance twice.
        int saved = 0;
        for (int i = 0; i < server.data("remittance").getAsJsonArray("remittances").size(); i++) {
            saved += server.data("remittance").getAsJsonArray("remittances").get(i).getAsJsonObject().get("pin").getAsString().equals("64128351") ? 1 : 0;
        }
        assertEquals(1, saved);
    }
}
