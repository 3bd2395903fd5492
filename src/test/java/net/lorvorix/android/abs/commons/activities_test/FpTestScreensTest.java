/*
 * Checks the two Agent Tools fingerprint test screens through the app as a teller uses it. A
 * shared `settings` helper types the five capture settings and taps enroll. The first test feeds
 * out-of-range values and expects the refusal dialogs while the screen stays open. The second
 * feeds valid values, moves into the customer wizard, checks that the first finger slot asks for
 * the left thumb, and enrols it.
 */
package net.lorvorix.android.abs.commons.activities_test;

import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationActivity;
import net.lorvorix.android.abs.fpenrollment.FpSteps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Agent Tools > Fingerprint Capture Test / Fingerprint Enrollment Test: settings checked, then a finger captured. */
@RunWith(RobolectricTestRunner.class)
public class FpTestScreensTest {

    /**
     * One stub server for the whole class; it is started before the first test and stopped after
     * the last.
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

    /**
     * Fills every field on each call, so a later call overwrites all five values rather than only
     * the one under test; the enroll tap is what triggers validation.
     */
    private static void settings(Activity screen, String fingers, String threshold, String samples, String minSamples, String retry) {
        type(screen, R.id.howManyFingers, fingers);
        type(screen, R.id.threshold, threshold);
        type(screen, R.id.howmanysamples, samples);
        type(screen, R.id.minsamples, minSamples);
        type(screen, R.id.retry, retry);
        AppDriver.click(screen, R.id.enroll);
    }

    @Test
    public void aCaptureSettingOutOfRangeIsRefused() {
        RuntimeEnvironment.setQualifiers("w320dp-h470dp"); // a small screen: every finger box keeps a width
        Activity screen = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Agent Tools", "Fingerprint Capture Test");
        // The little, ring and pinky boxes must each be laid out with a non-zero width on the
        // small screen set above.
        for (int finger : new int[] {R.id.lm, R.id.lr, R.id.lp}) {
            assertTrue(screen.findViewById(finger).getWidth() > 0);
        }
        AppDriver.click(screen, R.id.lp);
        assertTrue(((CheckBox) screen.findViewById(R.id.lp)).isChecked());
        assertEquals("Threshold", AppDriver.label(screen.findViewById(R.id.threshold))); // each setting labelled, beside its field
        assertEquals("Scan retry", AppDriver.label(screen.findViewById(R.id.retry)));
        // Eleven fingers is one past the allowed range of 1 to 10, so enroll is refused with a
        // dialog.
        settings(screen, "11", "60", "3", "2", "3");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Fingers must be 1 to 10"));
        // The finger count is now valid at 4; threshold 10 is below the allowed 20 to 150, so the
        // threshold message is expected next.
        settings(screen, "4", "10", "3", "2", "3");

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Threshold must be 20 to 150"));
        // Neither refusal closes the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void validEnrollmentSettingsOpenTheCustomerStepsWhereAFingerIsCaptured() {
        Scanner.lift();
        Activity screen = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Agent Tools", "Fingerprint Enrollment Test");
        for (int i = 0; i < 3; i++) {
            AppDriver.click(screen, R.id.rt); // ticked (listed already), unticked (taken out), ticked (put last): left thumb leads
        }
        settings(screen, "4", "60", "3", "2", "3");
        // Valid settings lead on to the customer creation wizard.
        Activity wizard = AppDriver.next(screen);
        assertTrue(wizard instanceof PersonalCustomerCreationActivity);
        // Tapping the first slot's finger image starts the capture screen for result; its screen
        // configuration names the finger, and left thumb confirms the reordering above.
        wizard.findViewById(R.id.first).findViewById(R.id.imvFinger).performClick();
        AppDriver.settle();
        assertTrue(shadowOf(wizard).getNextStartedActivityForResult().intent.getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION").contains("LEFT THUMB"));

        // Enrols one finger from seed 50, after which the first slot reads Enrolled.
        FpSteps.enrolFingers(wizard, 50, 1);
        assertEquals("Enrolled", ((TextView) wizard.findViewById(R.id.first).findViewById(R.id.txtEnrollFinger)).getText().toString());
    }
}
