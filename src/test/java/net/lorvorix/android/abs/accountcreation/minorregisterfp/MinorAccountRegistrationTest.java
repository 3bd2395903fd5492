/*
 * Robolectric tests that register a minor's account found by account number, and check that the
 * registration screens are rebuilt when the device turns. Every test signs in and searches through
 * AccountOpeningSteps, then drives the guardian's capture screen, the minor's screen or both. The
 * register helper takes one person from fingers to saved and returns the screen that follows. One
 * stub server serves the whole class. The main test reads that server's data to check what each
 * save wrote, then uses the registered account for a balance enquiry.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.activities.MinorAccountRegistrationFinishActivity;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.activities.MinorFpAndPhotoCaptureActivity;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.activities.MinorsGuardianFpAndPhotoCaptureActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Account Opening > Minor Registration: a minor's bulk-opened account is registered, the guardian first, then the minor. */
@RunWith(RobolectricTestRunner.class)
public class MinorAccountRegistrationTest {

    /**
     * Static and started once per class, so every test talks to the same instance, and nothing
     * here restarts it between tests.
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
        // Runs before each test, so the scanner, printer and Bluetooth start from the same state
        // whichever test ran before.
        AccountOpeningSteps.ready();
    }

    @Test
    public void theGuardianAndTheMinorRegisterTheAccountFoundByAccountNo() {
        // searchByAccountNo hands back the search screen itself, so AppDriver.next is what yields
        // the screen that search started.
        Activity guardian = AppDriver.next(AccountOpeningSteps.searchByAccountNo("Minor Registration", "0100078000001"));
        assertTrue(guardian instanceof MinorsGuardianFpAndPhotoCaptureActivity);
        assertEquals("Tania Akter", row(guardian, R.id.guardian_detail_accountNameArea));

        next(guardian, R.id.guardian_detail_buttonArea);
        // the capture screens name the person whose fingers they take, not the person shown last
        assertEquals("Shahana Akt...", FpSteps.captureSubtitle(guardian, guardian.findViewById(R.id.first)));
        // Seed 90 and back = true: the guardian's page also takes the back of the ID. The screen
        // returned is whatever the guardian's save started, asserted below to be the minor's step.
        Activity minor = register(guardian, 90, true);
        assertEquals("04 Apr 14", AppDriver.text(guardian, R.id.txtPhotoIDIssuanceDateInCaptureFragment));
        assertEquals("01 Aug 12", AppDriver.text(minor, R.id.txtPhotoIDIssuanceDateInCaptureFragment));
        assertTrue(minor instanceof MinorFpAndPhotoCaptureActivity);
        // The account record is fetched once here and read again after the minor's save, where its
        // registered field is expected to be "yes".
        JsonObject account = server.data("garments").getAsJsonObject("minorAccounts").getAsJsonObject("0100078000001");
        assertEquals("Yes", account.getAsJsonObject("guardian").get("isEcVerified").getAsString());

        next(minor, R.id.minor_detail_buttonArea);
        assertEquals("Tania Akter", FpSteps.captureSubtitle(minor, minor.findViewById(R.id.first)));
        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // back = false: no back-of-ID photo is taken on the minor's page.
        Activity finish = register(minor, 91, false);
        assertTrue(finish.findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof MinorAccountRegistrationFinishActivity);
        assertEquals("0100078000001", row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity));
        assertEquals("yes", account.get("registered").getAsString());
        // The ics data must hold both person records, one per registration.
        assertTrue(server.data("ics").getAsJsonObject("persons").has("PR0000911"));
        assertTrue(server.data("ics").getAsJsonObject("persons").has("PR0000902"));

        // the registered account serves the outlet's transactions: its balance asked with the guardian's finger alone,
        // as the instruction the minor's save sent says (single, the guardian mandatory)
        shadowOf(finish).clearNextStartedActivities();
        // Stored screens started by the finish screen were cleared above, so this enquiry's own
        // next screen is the one opened below.
        Activity enquiry = BalanceEnquiryTest.details("0100078000001");
        // Seed 900 is passed here as the enquiry's fingers, as the comment above describes for the
        // guardian's finger alone.
        WithdrawEnquirySteps.fingers(enquiry, 900);
        assertEquals("BDT 0.00", row(AppDriver.next(enquiry), R.id.amountAreaForBalanceEnquiryFinishActivity));
    }

    @Test
    public void theMinorsFingersAreVerifiedByEcWithTheGuardiansNid() {
        // The guardian's step is skipped, so this checks the minor's EC verification on its own.
        Activity minor = minorStep().get();
        next(minor, R.id.minor_detail_buttonArea);
        FpSteps.enrolFingers(minor, 92, MetaDataProvider.noOfFingerToEnroll);
        next(minor, R.id.buttonAreaForFingerprintEnrollment);
        // The wait gives the verification reply time to arrive before the dialog text is read; the
        // dialog is left open.
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Verified By EC"));
    }

    @Test
    public void theMinorsStepIsRebuiltWhenTheDeviceTurns() {
        ActivityController<MinorFpAndPhotoCaptureActivity> minor = minorStep();
        // Recreating through the controller stands in for a rotation, and settle lets the restored
        // pages finish before the checks.
        minor.recreate();
        AppDriver.settle();
        // the pages are restored, not failed on, and the photo page reads the account searched
        assertEquals(Lifecycle.State.RESUMED, minor.get().getLifecycle().getCurrentState());
        assertEquals("02 Oct 15", AppDriver.text(minor.get(), R.id.txtPhotoIDIssuanceDateInCaptureFragment));
        assertEquals("Rafi Hasan", row(minor.get(), R.id.minor_detail_accountNameArea));
    }

    @Test
    public void theGuardiansStepIsRebuiltWhenTheDeviceTurns() {
        Activity search = AccountOpeningSteps.searchByAccountNo("Minor Registration", "0100078000002");
        // Built from the intent the search started, rather than through AppDriver.next, so a
        // controller is at hand for recreate.
        ActivityController<MinorsGuardianFpAndPhotoCaptureActivity> guardian =
                Robolectric.buildActivity(MinorsGuardianFpAndPhotoCaptureActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        next(guardian.get(), R.id.guardian_detail_buttonArea); // the fingers' page, the photo page built beside it
        guardian.recreate();
        AppDriver.settle();
        assertEquals(Lifecycle.State.RESUMED, guardian.get().getLifecycle().getCurrentState());
        assertEquals("04 Apr 14", AppDriver.text(guardian.get(), R.id.txtPhotoIDIssuanceDateInCaptureFragment));
        assertEquals("Rafi Hasan", row(guardian.get(), R.id.guardian_detail_accountNameArea));
    }

    /** The minor's step of account 0100078000002, found by its number (the guardian's step is not taken). */
    private static ActivityController<MinorFpAndPhotoCaptureActivity> minorStep() {
        // The search's screen is dropped. The minor's activity is built with no intent of its own,
        // yet the test that uses it expects the searched account's details.
        AccountOpeningSteps.searchByAccountNo("Minor Registration", "0100078000002");
        return Robolectric.buildActivity(MinorFpAndPhotoCaptureActivity.class).setup();
    }

    /** The fingers of this seed (EC verification), the photos (and the ID's back), save; the screen that follows. */
    private static Activity register(Activity page, long fingers, boolean back) {
        FpSteps.enrolFingers(page, fingers, MetaDataProvider.noOfFingerToEnroll);
        next(page, R.id.buttonAreaForFingerprintEnrollment);
        // Three seconds for the verification reply. If the dialog does not say "Verified By EC",
        // it is left unconfirmed and the photos are taken anyway.
        AppDriver.wait(Duration.ofSeconds(3));
        if (AppDriver.dialogText().contains("Verified By EC")) {
            AppDriver.confirmDialog();
        }
        FpSteps.takePicture(page, page.findViewById(R.id.imvCustomerPhotoInCaptureFragment));
        FpSteps.takePicture(page, page.findViewById(R.id.imvPhotoIDFrontInCaptureFragment));
        if (back) {
            FpSteps.takePicture(page, page.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment));
        }
        // Next on the photo page, then the save dialog is confirmed after the wait. The screen
        // returned is the last one the page started.
        next(page, R.id.buttonAreaForPhotoCapture);
        AppDriver.wait(Duration.ofSeconds(3));
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(page).getNextStartedActivity());
    }
}
