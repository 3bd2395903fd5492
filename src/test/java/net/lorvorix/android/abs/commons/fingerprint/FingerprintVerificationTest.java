/*
 * Verifies one person's finger on the fingerprint verification screen in each match mode. Each
 * test builds the FP_VERIFICATION_KEY JSON, opens the screen and taps its driver-settings icon. It
 * then places a finger on Scanner, triggers captures and reads each sample's title and the JSON
 * the screen returns under the same key. Retry and sample counts are read from MetaDataProvider,
 * so the loops follow the metadata. place(101) and place(102) put two different fingers down;
 * PR0000101's finger "ri" matches 101.
 */
package net.lorvorix.android.abs.commons.fingerprint;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.capture;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.place;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.result;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/**
 * One customer's finger verified in each match mode, from the intent the verifying screens build
 * (account activation, account detail: FP_VERIFICATION_KEY with the match mode, finger list and
 * person id; on the device the caller also hands the enrolled templates, as UtilityForTestPurposes does).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintVerificationTest {

    /**
     * Shared by every test and started once, so a setting changed on it must be restored before
     * the test ends.
     */
    private static StubServer server;
    /**
     * Replaced before each test by a fresh sign-in; the verification intent is built from it.
     */
    private Activity dashboard;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // Lifts any finger a previous test left on Scanner, so a capture without place sees no
        // finger.
        Scanner.lift();
        dashboard = AppDriver.signIn("teller01", "Teller@123");
    }

    private Activity verification(String mode, String finger, String personOid) throws Exception {
        // Every field starts empty and all but photo_string are overwritten below.
        JSONObject key = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\","
                + "\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
        key.put("idType", "personOid");
        key.put("idNo", personOid);
        key.put("finger_list", finger);
        key.put("fpMatchMode", mode);
        key.put("clientSideSDK", MetaDataProvider.clientSideSDK);
        key.put("serverSideSDK", MetaDataProvider.serverSideSDK);
        // Only the on-device mode matches locally, so the enrolled template for this finger is
        // copied from the stub server's "ics" data into the key under the finger code.
        if (mode.equals("CLIENT_SIDE_ON_DEVICE")) {
            JsonObject enrolled = server.data("ics").getAsJsonObject("persons").getAsJsonObject(personOid);
            key.put(finger, new JSONObject(enrolled.get(finger).toString()));
        }
        Intent intent = new Intent(dashboard, FingerprintVerificationActivity.class);
        intent.putExtra("FP_VERIFICATION_KEY", key.toString());
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Cash Withdraw\",\"sub_title\":\"\"}");
        Activity screen = AppDriver.open(intent);
        // Every screen the tests use has had this tap before its first capture.
        click(screen, R.id.imvFpDriverSettigns);
        return screen;
    }

    private static View sample(Activity screen) {
        return screen.findViewById(R.id.fpVerificationSample);
    }

    @Test
    public void onTheServiceTheCustomersFingerPasses() throws Exception {
        // Guards the test: it relies on the metadata's default mode being service-side matching.
        assertEquals("CLIENT_SIDE_ON_SERVICE", MetaDataProvider.fpMatchingMode);
        Activity screen = verification(MetaDataProvider.fpMatchingMode, "ri", "PR0000101");
        place(101);
        capture(sample(screen).findViewById(R.id.txtFpCaptureIndex));
        assertEquals("Verified", title(sample(screen)));
        click(screen, R.id.txtCancelDone);
        assertEquals("SCANNED_AND_SERVER_SIDE_VERIFIED", result(screen, "FP_VERIFICATION_KEY").getString("fpStatus"));
    }

    @Test
    public void onTheServiceAnotherPersonsFingerFailsWhenTheTriesTheMetadataSetsAreUsed() throws Exception {
        Activity screen = verification("CLIENT_SIDE_ON_SERVICE", "ri", "PR0000101");
        place(102);
        // Runs retry-1 times; with a retry value of 3, two captures show Re-scan and no retry
        // dialog, and the third marks the sample Unverified and shows the retry message.
        for (int i = 1; i < MetaDataProvider.noOfFpVerificationRetryValue; i++) {
            capture(sample(screen).findViewById(R.id.txtFpCaptureIndex));
            assertEquals("Re-scan", title(sample(screen)));
            assertFalse(dialogText().contains(screen.getString(R.string.fp_verification_retry_message)));
        }
        capture(sample(screen).findViewById(R.id.txtFpCaptureIndex));
        assertEquals("Unverified", title(sample(screen)));
        assertTrue(dialogText().contains(screen.getString(R.string.fp_verification_retry_message)));
        AppDriver.confirmDialog();
        assertEquals("SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED", result(screen, "FP_VERIFICATION_KEY").getString("fpStatus"));
    }

    @Test
    public void withNoFingerTheScannerTimesOut() throws Exception {
        // The server's setting object is changed in place and set back to 30 in finally, so later
        // tests see the normal timeout even if this one fails.
        JsonObject timeout = AppDriver.fingerprintSetting(server, "fpCaptureScannerSessionTimeout");
        timeout.addProperty("value", "10");
        try {
            // Signs in again so the shortened timeout is read from the server.
            dashboard = AppDriver.signIn("teller01", "Teller@123");
            Activity screen = verification("CLIENT_SIDE_ON_SERVICE", "ri", "PR0000101");
            // No place call after the lift, so the scanner sees no finger until the session times
            // out.
            capture(sample(screen).findViewById(R.id.txtFpCaptureIndex));
            assertEquals("Timeout", title(sample(screen)));
        } finally {
            timeout.addProperty("value", "30");
        }
    }

    @Test
    public void onTheDeviceTheCustomersFingerPassesAndAnothersDoesNot() throws Exception {
        Activity screen = verification("CLIENT_SIDE_ON_DEVICE", "ri", "PR0000101");
        place(102);
        // Uses all tries but the last on the wrong finger; the right finger on the final try still
        // passes.
        for (int i = 0; i < MetaDataProvider.noOfFpVerificationRetryValue - 1; i++) {
            capture(sample(screen).findViewById(R.id.txtFpCaptureIndex));
            assertEquals("Re-scan", title(sample(screen)));
        }
        place(101);
        capture(sample(screen).findViewById(R.id.txtFpCaptureIndex));
        assertEquals("Verified", title(sample(screen)));
        click(screen, R.id.txtCancelDone);
        assertEquals("SCANNED_AND_CLIENT_SIDE_VERIFIED", result(screen, "FP_VERIFICATION_KEY").getString("fpStatus"));
    }

    @Test
    public void scanOnlyCollectsTheSamplesTheMetadataAsksFor() throws Exception {
        Activity screen = verification("CLIENT_SIDE_SCAN", "ri", "PR0000101");
        place(101);
        int[] slots = {R.id.first, R.id.second};
        // Fails if the metadata asks for a sample count other than the two slots driven here.
        assertEquals(slots.length, MetaDataProvider.noOfFpSamplesForSingleFingerVerification);
        for (int slot : slots) {
            capture(screen.findViewById(slot).findViewById(R.id.txtFpCaptureIndex));
        }
        assertEquals("DONE", AppDriver.text(screen, R.id.txtCancelDone));
        click(screen, R.id.txtCancelDone);
        JSONObject result = result(screen, "FP_VERIFICATION_KEY");
        assertEquals("SCANNED_FOR_SERVER_SIDE_VERIFICATION", result.getString("fpStatus"));
        // One query sample per slot comes back for the server to verify.
        assertEquals(2, result.getJSONObject("query_samples").length());
    }

    @Test
    public void aRetakeOfTheFirstSampleReplacesThatSample() throws Exception {
        Activity screen = verification("CLIENT_SIDE_SCAN", "ri", "PR0000101");
        // The first sample is taken from a partial image of finger 101. The second is taken from
        // the full finger, and then the first slot is rescanned with the full finger. Equal
        // samples "1" and "2" show the retake replaced the partial one.
        Scanner.place(Fingers.partial(101, FpScreens.WIDTH, FpScreens.HEIGHT, 70), FpScreens.WIDTH, FpScreens.HEIGHT);
        capture(screen.findViewById(R.id.first).findViewById(R.id.txtFpCaptureIndex));
        place(101);
        capture(screen.findViewById(R.id.second).findViewById(R.id.txtFpCaptureIndex));
        capture(screen.findViewById(R.id.first).findViewById(R.id.txtFpCaptureIndex));
        click(screen, R.id.txtCancelDone);
        JSONObject samples = result(screen, "FP_VERIFICATION_KEY").getJSONObject("query_samples");
        assertEquals(samples.getString("2"), samples.getString("1"));
    }
}
