/*
 * Robolectric tests drive the teller app through registering bulk-opened garments worker accounts
 * against a stub server that one static instance serves for the whole class. A worker is found by
 * mobile number, through an input widget asking for the number twice, or by account number, and
 * the registration screen then takes details, enrolled fingers, three photos and a final
 * confirmation in register. The tests check the registered flag and EC verification stored on the
 * server, the printed receipt, the choice offered when one mobile number has several accounts, and
 * that the registration screen rebuilds after recreation. AccountOpeningSteps.ready resets the
 * shared scanner, printer and Bluetooth state before each test.
 */
package net.lorvorix.android.abs.accountcreation.garments;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.activities.GarmentsCustomerAccountRegistrationActivity;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.activities.GarmentsCustomerAccountRegistrationFinishActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Account Opening > Garments Worker Account: a bulk-opened account is registered with the worker's fingers and photos. */
@RunWith(RobolectricTestRunner.class)
public class GarmentsAccountRegistrationTest {

    /**
     * Shared by every test; started once before the class and stopped once after it.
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
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        // The same per-test reset the account-opening steps use, so one test's scanner, printer or
        // Bluetooth state does not reach the next.
        AccountOpeningSteps.ready();
    }

    @Test
    public void aWorkerFoundByMobileNoRegistersTheAccountVerifiedByEc() {
        // The search alone stops after the waits; the registration screen is opened here by
        // AppDriver.next.
        Activity search = searchByMobile("01719000001");
        Activity registration = AppDriver.next(search);
        assertTrue(registration instanceof GarmentsCustomerAccountRegistrationActivity);
        assertEquals("Shirin Akter", row(registration, R.id.accountNameArea));

        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // Seed 80 is the worker's fingers the EC confirms; the qualifiers were set first so the
        // finish screen is built at the small size.
        Activity finish = register(registration, 80);
        assertTrue(finish.findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof GarmentsCustomerAccountRegistrationFinishActivity);
        assertEquals("0100077000001", row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity));
        // The server keeps garments accounts keyed by account number; registration marks this one
        // registered and EC verified.
        JsonObject account = account("0100077000001");
        assertEquals("yes", account.get("registered").getAsString());
        assertEquals("Yes", account.get("isEcVerified").getAsString());
        // The worker's fingers were stored as person PR0000801, which the balance enquiry below
        // depends on.
        assertTrue(server.data("ics").getAsJsonObject("persons").has("PR0000801"));

        print(finish, finish.findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity));
        // The receipt's text begins with its own heading and includes the account number.
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).startsWith("GARMENTS ACCOUNT REGISTRATION"));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains("0100077000001"));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());

        // the registered account serves the outlet's transactions: its balance asked with the worker's finger
        shadowOf(finish).clearNextStartedActivities();
        Activity enquiry = BalanceEnquiryTest.details("0100077000001");
        fingers(enquiry, 800);
        // The new account can be enquired with the worker's finger and shows a zero balance.
        assertEquals("BDT 0.00", row(AppDriver.next(enquiry), R.id.amountAreaForBalanceEnquiryFinishActivity));
    }

    @Test
    public void aBirthDateTheEcDoesNotHoldRegistersTheAccountAsNotEcVerified() {
        Activity search = AccountOpeningSteps.searchByAccountNo("Garments Worker Account", "0100077000002");

        Activity registration = AppDriver.next(search);
        // Moves to the fingers' step so the first finger's capture subtitle can be read before
        // register presses Next again.
        next(registration, R.id.buttonAreaForCustomerCashWithdrawFragment);
        // the first finger's capture screen names the worker, not the person shown last
        assertEquals("Rupa Khatun", FpSteps.captureSubtitle(registration, registration.findViewById(R.id.first)));
        // Seed 81 gives fingers the EC does not confirm, so no Verified By EC dialog appears and
        // register skips its confirmation.
        Activity finish = register(registration, 81);
        assertTrue(finish instanceof GarmentsCustomerAccountRegistrationFinishActivity);
        assertEquals("No", account("0100077000002").get("isEcVerified").getAsString());
    }

    @Test
    public void aMobileNoWithTwoAccountsOffersAChoiceAndARegisteredOneIsRefused() {
        searchByMobile("01719000003");
        // The dialog lists both account holders found for this number.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Moni Begum") && AppDriver.dialogText().contains("Rashed Mia"));
        // Position 1 picks the second account, which is already registered, so the wait ends on a
        // refusal instead of the registration screen.
        AppDriver.pick(1);
        AppDriver.wait(Duration.ofSeconds(3));

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100077000004 is already registered"));
    }

    @Test
    public void anUnknownMobileNoShowsTheServersMessage() {
        // No account holds this number, so the server's message is shown in a dialog.
        searchByMobile("01719000099");

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("No account found for mobile no. 01719000099"));
    }

    @Test
    public void theWorkersDetailsAreShownAgainWhenTheDeviceTurns() {
        Activity search = AccountOpeningSteps.searchByAccountNo("Garments Worker Account", "0100077000003");
        // The registration screen is built from the intent the search started and brought up, so
        // recreate can then simulate a device turn.
        ActivityController<GarmentsCustomerAccountRegistrationActivity> registration = Robolectric.buildActivity(
                GarmentsCustomerAccountRegistrationActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        registration.recreate();
        AppDriver.settle();
        assertEquals("Moni Begum", row(registration.get(), R.id.accountNameArea));
        // turned again on the fingers' step, the photo page beside it is rebuilt with working buttons
        next(registration.get(), R.id.buttonAreaForCustomerCashWithdrawFragment);
        registration.recreate();
        AppDriver.settle();
        next(registration.get(), R.id.buttonAreaForPhotoCapture);
        // Next on the photo page without any photos shows the capture message, proving its buttons
        // work after the rebuild.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Please capture images!"));
    }

    /** Signs in, opens the menu entry, types the mobile no. in its widget and searches; the search screen. */
    private static Activity searchByMobile(String mobile) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "Garments Worker Account");
        // Clicking the field starts the mobile-number widget for a result; both queues are drained
        // so the request is not left pending.
        AppDriver.click(search, R.id.txtGarmentMobileNoInFragmentGarmentMobileNoInput);
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        shadowOf(search).getNextStartedActivity();
        Activity widget = AppDriver.open(asked.intent);
        // The widget asks for the number twice, so the same value goes into both fields.
        type(widget, R.id.editText, mobile);
        type(widget, R.id.editTextConfirm, mobile);
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        // The search screen receives the widget's result as if the widget had closed.
        answer(search, asked, widget);
        next(search, R.id.buttonAreaForGarmentMobileNo);
        // Two waits advance six seconds in all before the caller reads the next screen or dialog.
        AppDriver.wait(Duration.ofSeconds(3));
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** Details, the worker's fingers of this seed (EC verification), photos, save; the finish screen. */
    private static Activity register(Activity registration, long fingers) {
        next(registration, R.id.buttonAreaForCustomerCashWithdrawFragment);
        // The number of fingers enrolled follows MetaDataProvider.noOfFingerToEnroll, so it
        // changes if that setting changes.
        FpSteps.enrolFingers(registration, fingers, MetaDataProvider.noOfFingerToEnroll);
        next(registration, R.id.buttonAreaForFingerprintEnrollment);
        AppDriver.wait(Duration.ofSeconds(3));
        // The EC dialog only appears when the fingers are confirmed; an unconfirmed worker, as
        // with seed 81, goes straight to the photos.
        if (AppDriver.dialogText().contains("Verified By EC")) {
            AppDriver.confirmDialog();
        }
        // Customer photo and both sides of the photo ID are taken before Next on the photo page.
        FpSteps.takePicture(registration, registration.findViewById(R.id.imvCustomerPhotoInCaptureFragment));
        FpSteps.takePicture(registration, registration.findViewById(R.id.imvPhotoIDFrontInCaptureFragment));
        FpSteps.takePicture(registration, registration.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment));
        next(registration, R.id.buttonAreaForPhotoCapture);
        AppDriver.wait(Duration.ofSeconds(3));
        // Confirms the save dialog; the finish screen is the next activity the registration screen
        // started.
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(registration).getNextStartedActivity());
    }

    private static JsonObject account(String accountNo) {
        // Reads the stored garments account by number from the server's garments data.
        return server.data("garments").getAsJsonObject("accounts").getAsJsonObject(accountNo);
    }
}
