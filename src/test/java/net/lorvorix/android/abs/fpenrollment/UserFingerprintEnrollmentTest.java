/*
 * Robolectric tests drive the user fingerprint enrolment flow against a stub server that is
 * started before each test and stopped after it. search() signs in, checks that the search field
 * is the user-ID field and looks up "nasrin01". enrol() continues from the information screen it
 * opens: it takes the photo, passes the OTP screen by handing that screen's result back to the
 * information screen, enrols the fingers and presses Next. Each test then checks the screen
 * started next, the dialog text or the person and enrolment data the server holds.
 */
package net.lorvorix.android.abs.fpenrollment;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.fpenrollment.user.activities.UserFingerprintEnrollmentInformationActivity;
import net.lorvorix.android.abs.fpenrollment.user.activities.UserFingerprintFinishActivity;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** A bank user's fingers enrolled from the menu: search by login id, photo, OTP to the user's mobile, fingers. */
@RunWith(RobolectricTestRunner.class)
public class UserFingerprintEnrollmentTest {

    /**
     * The stub server is asked for the code it sent to this number, so the test can type the right
     * code or a wrong one.
     */
    private static final String MOBILE = "01711000301";
    private static StubServer server;

    @Before
    public void startServer() {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the menu to the user found by login id; the search screen. */
    private static Activity search() {
        Scanner.lift();
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fingerprint", "User Fingerprint Enrollment");
        // The hint proves the field takes a user ID before the login id is typed into it.
        assertEquals("User ID", ((TextView) search.findViewById(R.id.txtPhotoIDNumberInSearchByUserID)).getHint().toString());
        type(search, R.id.txtPhotoIDNumberInSearchByUserID, "nasrin01");
        // Next sits inside the button area, so it is found there rather than on the whole screen;
        // the settle and the three-second wait give the search's reply time to arrive before the
        // caller looks for the started screen.
        search.findViewById(R.id.buttonAreaInSearchByUserID).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** From the menu to the press of the enrolment page's Next, with the OTP sent or another one typed. */
    private static Activity enrol(boolean sentOtp) {
        Activity search = search();
        // a small screen: the rows scroll and the buttons below them stay in the window
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // The qualifiers are set only after the search, so only the screens opened from here on
        // use the small size.
        Activity information = AppDriver.next(search);
        View button = information.findViewById(R.id.buttonAreaInUserDetail).findViewById(R.id.btnNext);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The bottom edge of Next (its top plus its height) must lie within the window; for
        // example, a top at 400 px and a height of 48 px need a decor view at least 448 px tall.
        assertTrue(at[1] + button.getHeight() <= information.getWindow().getDecorView().getHeight());

        // The photo is taken first, because Next on this page is what sends the OTP and starts the
        // verification screen.
        FpSteps.takePicture(information, information.findViewById(R.id.imvInUserVerifyDetail));
        information.findViewById(R.id.buttonAreaInUserDetail).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        AppDriver.wait(Duration.ofSeconds(3));
        // The OTP screen is started for a result; its intent is kept so the result can be routed
        // back to the information screen.
        ShadowActivity.IntentForResult otpScreen = shadowOf(information).getNextStartedActivityForResult();
        String sent = server.otp(MOBILE);
        // A code stored for the number shows that pressing Next sent the OTP.
        assertNotNull(sent);
        Activity verification = AppDriver.open(otpScreen.intent);
        // For a wrong code, only the first digit is swapped: a code starting with 9 gets a 1, any
        // other code gets a 9, so "482913" becomes "982913" and can never equal the code that was
        // sent.
        type(verification, R.id.txtPinEntryInMobileVerificationActivityV2, sentOtp ? sent : (sent.startsWith("9") ? "1" : "9") + sent.substring(1));
        click(verification, R.id.txtVerifyPINV2);
        // The verification screen's own result intent is delivered as RESULT_OK, as if the OTP
        // screen had returned; only then does the information screen start enrolment.
        shadowOf(information).receiveResult(otpScreen.intent, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
        AppDriver.settle();

        Activity enrolment = AppDriver.open(shadowOf(information).getNextStartedActivity());
        // not the name of the person shown last
        assertEquals("Nasrin Sult...", FpSteps.captureSubtitle(enrolment, enrolment.findViewById(R.id.first)));
        // Fingers of seed 301 are scanned; MetaDataProvider sets how many.
        FpSteps.enrolFingers(enrolment, 301, MetaDataProvider.noOfFingerToEnroll);
        enrolment.findViewById(R.id.buttonAreaForFingerprintEnrollment).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        AppDriver.wait(Duration.ofSeconds(3));
        return enrolment;
    }

    @Test
    public void theUsersFingersAreEnrolledWithTheOtpSentToTheUsersMobile() {
        // The right code is typed, so the Next press at the end of enrol() should lead to the
        // finish screen.
        Activity enrolment = enrol(true);
        Activity finish = AppDriver.open(shadowOf(enrolment).getNextStartedActivity());
        assertTrue(finish instanceof UserFingerprintFinishActivity);
        assertEquals("Nasrin Sultana", ((TextView) finish.findViewById(R.id.accountNameArea1ForFundTransferFinishActivity)
                .findViewById(R.id.txtHighLightText)).getText().toString());
        // The server must now hold person PR0000311 with the user's name and exactly two entries
        // under "ri".
        assertEquals("Nasrin Sultana", server.data("ics").getAsJsonObject("persons").getAsJsonObject("PR0000311").get("name").getAsString());
        assertEquals(2, server.data("ics").getAsJsonObject("persons").getAsJsonObject("PR0000311").getAsJsonObject("ri").size());
        // The user's own enrolment record is marked as enrolled.
        assertEquals("Yes", server.data("fpenrolment").getAsJsonObject("users").getAsJsonObject("nasrin01").get("fpEnrolled").getAsString());
        // account opening's Nasima Akter (PR0000301, no fingers on record) gets none of the user's fingers
        assertFalse(server.data("ics").getAsJsonObject("persons").has("PR0000301"));
    }

    @Test
    public void theUsersDetailsAreShownAgainWhenTheDeviceTurns() {
        // The information screen is opened from the intent the search started and handed back by
        // AppDriver.turned; the details must still be shown on it.
        UserFingerprintEnrollmentInformationActivity information = AppDriver.turned(UserFingerprintEnrollmentInformationActivity.class,
                shadowOf(search()).getNextStartedActivity());
        assertEquals("Nasrin Sultana", row(information, R.id.userNameAreaInUserDetail));
    }

    @Test
    public void aWrongOtpIsRefusedAndNothingIsEnrolled() {
        enrol(false);
        // The OTP screen refuses the altered code, and no person record is created for the user.
        assertTrue(AppDriver.dialogText().contains("Invalid OTP"));
        assertFalse(server.data("ics").getAsJsonObject("persons").has("PR0000311"));
    }
}
