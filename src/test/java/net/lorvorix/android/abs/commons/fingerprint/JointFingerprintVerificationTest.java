/*
 * Verifies both signatories of a joint account in turn. A model with two signatories and a minimum
 * of two signatures is stored through JointAccountFpVerificationDAO before the joint screen opens.
 * For each row the test taps the sample and captures that person's finger on the verification
 * screen started for result. It hands that screen's result back to the joint screen as Android
 * would. Tapping Next then returns the combined verification JSON.
 */
package net.lorvorix.android.abs.commons.fingerprint;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.capture;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.place;
import static net.lorvorix.android.abs.commons.fingerprint.FpScreens.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/**
 * The signatories of a joint account verified one after another, from the model and intent the
 * account screens build (account activation: the model through JointAccountFpVerificationDAO).
 */
@RunWith(RobolectricTestRunner.class)
public class JointFingerprintVerificationTest {

    /**
     * Shared by the class's only test.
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
     * Builds one signatory entry with the same keys as a single verification key, plus name and
     * the signature-mandatory flag; the match mode comes from metadata.
     */
    private static JSONObject signatory(String personOid, String name, String finger) throws Exception {
        JSONObject s = new JSONObject();
        s.put("name", name);
        s.put("photo_string", "");
        s.put("finger_list", finger);
        s.put("fpMatchMode", MetaDataProvider.fpMatchingMode);
        s.put("clientSideSDK", MetaDataProvider.clientSideSDK);
        s.put("serverSideSDK", MetaDataProvider.serverSideSDK);
        s.put("idType", "personOid");
        s.put("isSignatureMandatory", "Y");
        s.put("idNo", personOid);
        return s;
    }

    @Test
    public void bothSignatoriesAreVerifiedOneAfterAnother() throws Exception {
        Scanner.lift();
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        JSONObject model = new JSONObject();
        // Both signatories must verify for the joint result to count.
        model.put("minSignaturesRequired", 2);
        model.put("operationInstructionType", "joint");
        model.put("signatories", new JSONArray().put(signatory("PR0000101", "Rahima Begum", "ri"))
                .put(signatory("PR0000102", "Karim Uddin", "li")));
        // The JSON goes through Gson into the model class and is stored before the screen opens,
        // so the screen has the signatories to list.
        new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(
                new Gson().fromJson(model.toString(), JointAccountFpVerificationModel.class));
        Intent intent = new Intent(dashboard, JointFingerprintVerificationActivity.class);
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Account Activation\",\"sub_title\":\"Joint\"}");
        Activity joint = AppDriver.open(intent);
        ListView list = joint.findViewById(R.id.listViewCustomer);
        // Seeds line up with the signatories' order: 101 for PR0000101 and 102 for PR0000102, so
        // each one's own finger is placed.
        long[] fingers = {101, 102};
        for (int i = 0; i < fingers.length; i++) {
            // Builds the row's view from the adapter and taps its sample, which starts
            // verification for that signatory.
            list.getAdapter().getView(i, null, list).findViewById(R.id.fpSample).performClick();
            // Peeked, not taken, so AppDriver.next can still open the same request; the intent is
            // kept to route the answer back.
            Intent asked = shadowOf(joint).peekNextStartedActivityForResult().intent;
            Activity screen = AppDriver.next(joint);
            click(screen, R.id.imvFpDriverSettigns);
            place(fingers[i]);
            capture(screen.findViewById(R.id.fpVerificationSample).findViewById(R.id.txtFpCaptureIndex));
            click(screen, R.id.txtCancelDone);
            // Delivers the verification screen's code and data to the joint screen under the
            // original request.
            shadowOf(joint).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            AppDriver.settle();
        }
        // The Next button inside the joint screen's button area ends the joint verification.
        joint.findViewById(R.id.buttonAreaLayoutForJointAOIVerification).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        JSONObject result = result(joint, "FP_VERIFICATIONS_KEY");
        assertTrue(result.getBoolean("aoiVerificationStatus"));
        JSONArray info = result.getJSONArray("aoiVerificationInfo");
        assertEquals(2, info.length());
        // Index 1 is the second signatory, verified on the service.
        assertEquals("SCANNED_AND_SERVER_SIDE_VERIFIED", info.getJSONObject(1).getString("fpStatus"));
    }
}
