/*
 * Opens the two OTP screens directly with hand-built intents carrying the extras their callers
 * use, against one stub server shared by the class. The first screen is checked with an OTP
 * fetched from the server after a resend and with one preset on the intent. The test checks what
 * the first screen refuses, when it stops accepting tries, and the "verified" result it sets. The
 * V2 screen only checks the OTP's length and hands the digits back in the "otp" extra.
 */
package net.lorvorix.android.abs.commons;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivity;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivityV2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** OTP entry screens, opened with the extras their callers put on the intent. */
@RunWith(RobolectricTestRunner.class)
public class MobileVerificationTest {

    /**
     * Used both as the intent extra and as the key for reading back the OTP the server sent.
     */
    private static final String MOBILE = "01712345678";
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Extras come as key, value pairs in order; an odd count makes extras[i + 1] run past the end
     * on the last key.
     */
    private static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppDriver.open(intent);
    }

    @Test
    public void theOtpTheServerSentIsAcceptedAndAWrongOneRefused() {
        AppDriver.signIn("teller01", "Teller@123");
        // as FragmentMobileNumberVerification starts it; Resend asks the server for the OTP again
        Activity screen = open(MobileVerificationActivity.class, "pin", "", "mobileNumber", MOBILE);
        click(screen, R.id.txtResendPIN);
        AppDriver.confirmDialog();
        // Gives the resend request time to reach the stub server before its OTP is read.
        AppDriver.wait(Duration.ofSeconds(3));
        String otp = server.otp(MOBILE);

        // Always a six-digit code different from the one sent: 222222 if the server sent 111111,
        // otherwise 111111.
        type(screen, R.id.txtPinEntryInMobileVerificationActivity, otp.equals("111111") ? "222222" : "111111");
        click(screen, R.id.txtVerifyPIN);
        assertTrue(AppDriver.dialogText().contains(screen.getString(R.string.lbl_otp_mismatched)));
        assertFalse(screen.isFinishing());
        AppDriver.confirmDialog();

        type(screen, R.id.txtPinEntryInMobileVerificationActivity, otp);
        click(screen, R.id.txtVerifyPIN);
        assertEquals("verified", shadowOf(screen).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aWrongOtpWhoseDialogIsClosedWithBackStillCountsAsATry() {
        // The OTP is preset on the intent, so this test makes no request to the server.
        Activity screen = open(MobileVerificationActivity.class, "pin", "123456", "mobileNumber", MOBILE);
        // Three wrong tries, each dialog closed with Back rather than its button. The fourth try,
        // although correct, gets the too-many-times message and no result intent is set.
        for (int i = 0; i < 3; i++) {
            type(screen, R.id.txtPinEntryInMobileVerificationActivity, "654321");
            click(screen, R.id.txtVerifyPIN);
            AppDriver.dialog().onBackPressed();
            AppDriver.settle();
        }
        type(screen, R.id.txtPinEntryInMobileVerificationActivity, "123456");
        click(screen, R.id.txtVerifyPIN);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(screen.getString(R.string.lbl_wrong_pin_too_many_times)));
        assertEquals(null, shadowOf(screen).getResultIntent());
    }

    @Test
    public void theV2ScreenRefusesAShortOtpAndReturnsASixDigitOne() {
        // as UserFingerprintEnrollmentInformationActivity starts it; the server checks the OTP it returns
        Activity screen = open(MobileVerificationActivityV2.class, "mobileNumber", MOBILE);
        // Five digits; the screen shows its six-digit message and stays open.
        type(screen, R.id.txtPinEntryInMobileVerificationActivityV2, "12345");
        click(screen, R.id.txtVerifyPINV2);
        assertTrue(AppDriver.dialogText().contains("Please Enter a 6 Digit OTP"));
        AppDriver.confirmDialog();

        type(screen, R.id.txtPinEntryInMobileVerificationActivityV2, "123456");
        click(screen, R.id.txtVerifyPINV2);
        // Only length is checked here, so the typed digits come back unchanged under "otp".
        assertEquals("123456", shadowOf(screen).getResultIntent().getStringExtra("otp"));
    }
}
