/*
 * Enrols one finger on the fingerprint enrolment screen from an intent built the way the customer
 * page builds it. The configuration comes from the signed-in metadata, is serialised with Gson,
 * and names the right index finger. A part-pressed finger is refused first. A full finger then
 * fills as many sample slots as the metadata asks for. Tapping DONE returns the enrolment JSON,
 * which is checked for status and sample count.
 */
package net.lorvorix.android.abs.commons.fingerprint;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.capture;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.place;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.placePartly;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.result;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FingerprintEnrollmentActivity;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/**
 * One finger enrolled from the intent the customer enrolment page builds
 * (FragmentFingerprintEnrollmentCustomer: FP_CONFIGURATION from the metadata, the finger to take).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintEnrollmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aFingerIsEnrolledWithTheSamplesTheMetadataAsksForAndAPoorSampleIsRefused() throws Exception {
        // The glass starts empty, so nothing is captured until a finger is placed.
        Scanner.lift();
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        // Device model, session timeout and enrolment threshold are taken from MetaDataProvider,
        // read after sign-in; "ri" is the single finger to enrol.
        FpConfiguration configuration = new FpConfiguration("", MetaDataProvider.fpDeviceModelId,
                "" + MetaDataProvider.fpCaptureScannerSessionTimeout,
                "" + MetaDataProvider.fpCaptureThresholdValueForEnrollment, "ri", false, false);
        Intent intent = new Intent(dashboard, FingerprintEnrollmentActivity.class);
        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(configuration));
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"New Customer\",\"sub_title\":\"Rahima Begum\","
                + "\"tabTitle\":\"CAPTURE   \",\"tabSubtitle\":\"RIGHT INDEX\"}");
        Activity screen = AppDriver.open(intent);
        // Tapped before any capture on each fingerprint screen in these tests.
        click(screen, R.id.imvFpDriverSettigns);

        // The finger covers only the top 40 percent of the glass, a quality of 40, which the
        // screen reports as Below Threshold.
        placePartly(101);
        capture(screen.findViewById(R.id.first).findViewById(R.id.layoutFpCapture));
        assertEquals("Below Threshold", text(screen, R.id.txtLiveFingerprintMessage));

        // A full image of the same person's finger now replaces the partial one.
        place(101);
        int[] slots = {R.id.first, R.id.second};
        // The slot list must match the metadata's sample count, so the loop fills every sample; if
        // the metadata changed, this assertion fails first.
        assertEquals(slots.length, MetaDataProvider.noOfFpSamplesForSingleFingerEnrollment);
        for (int slot : slots) {
            capture(screen.findViewById(slot).findViewById(R.id.layoutFpCapture));
        }
        // The button reads DONE only once every sample is taken.
        assertEquals("DONE", text(screen, R.id.txtCancelDone));
        click(screen, R.id.txtCancelDone);
        JSONObject enrolled = result(screen, "FP_ENROLLMENT_KEY");
        assertEquals("ENROLLED", enrolled.getJSONObject("fpStatus").getString("ri"));
        // The "ri" entry holds one item per captured sample, two here.
        assertEquals(2, enrolled.getJSONObject("ri").length());
    }
}
