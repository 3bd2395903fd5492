/*
 * Runs the customer and agent fingerprint-collection flows end to end in Robolectric against one
 * stub server shared by the class. A teller signs in, searches a customer by NID, collects the
 * customer's fingers and three photos, then verifies one finger through
 * FingerprintVerificationActivity. The search, collect and verify helpers must run in that order,
 * because each picks up the screen or the stored data the previous one left. The stub server's
 * recorded data is read back to check who created the collection and which records were written.
 */
package net.lorvorix.android.abs.fpcollection;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** A customer's fingers and photos collected by photo id from the menu; the customer then verifies on the ICS service. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFingerprintCollectionTest {

    /**
     * Started once per class, so data written by one test stays visible to the next test in the
     * same class.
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
     * The Next button is looked up inside the given button area because several areas on a screen
     * reuse the id btnNext; settle runs after the click so the screen's response has happened
     * before the caller continues.
     */
    private static void next(Activity screen, int buttonArea) {
        screen.findViewById(buttonArea).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
    }

    @Test
    public void theCustomersFingersAreCollectedAndTheCustomerThenVerifiesWithTheSameFinger() throws Exception {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        Activity search = search(dashboard, "1985123456401");
        // a small screen: the rows scroll and the buttons below them stay in the window
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // The qualifiers are set before the detail screen is created, so that screen is built for
        // a 320dp by 470dp window.
        Activity detail = AppDriver.next(search);
        View button = detail.findViewById(R.id.buttonAreaFpPersonDetail).findViewById(R.id.btnNext);
        int[] at = new int[2];
        // at[1] is the button's top edge in window pixels; with a top of 400 and a height of 48,
        // the bottom at 448 must not exceed the decor view's height, which proves the button is
        // still inside the window.
        button.getLocationInWindow(at);
        assertTrue(at[1] + button.getHeight() <= detail.getWindow().getDecorView().getHeight());
        assertEquals("Jamal Hossain", ((TextView) detail.findViewById(R.id.accountNameAreaInFragmentCustomerDetail)
                .findViewById(R.id.txtHighLightText)).getText().toString());
        // Seed 401 gives the collected fingers the image seeds 4010, 4011 and so on, and the
        // capture screen's subtitle is expected as the name cut to eleven characters followed by
        // an ellipsis.
        collect(detail, 401, "Jamal Hossa...");
        // createdBy must equal the id that signed in, so the collection is recorded against the
        // teller who did it.
        assertEquals("teller01", server.data("fpenrolment").getAsJsonObject("persons").getAsJsonObject("1985123456401")
                .getAsJsonObject("fpCollection").get("createdBy").getAsString());
        // 4010 is 401 * 10 + 0, the image of the first enrolled finger, so the verification
        // presents the same finger that was collected.
        assertEquals("Verified", verify(dashboard, "PR0000401", 4010));
    }

    @Test
    public void aBankCustomerNotInTheFpEnrolmentDataHasFingersCollectedAndThenVerifies() throws Exception {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        Activity detail = AppDriver.next(search(dashboard, "1990269000301"));
        assertEquals("Nasima Akter", ((TextView) detail.findViewById(R.id.accountNameAreaInFragmentCustomerDetail)
                .findViewById(R.id.txtHighLightText)).getText().toString());
        collect(detail, 301, "Nasima Akte...");
        // account opening then finds the fingers on record (no second enrolment)
        assertEquals("yes", server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000301").get("fpDataFlag").getAsString());
        // Same pattern as above: 3010 is 301 * 10 + 0, the first finger collected for this
        // customer.
        assertEquals("Verified", verify(dashboard, "PR0000301", 3010));
    }

    /** Customer Fingerprint opened, the NID typed and searched. */
    private static Activity search(Activity dashboard, String nid) {
        Scanner.lift();
        // The search fields are filled in order, with a settle after the ID type so the type
        // choice is applied before the number is typed.
        Activity search = AppDriver.openMenu(dashboard, "Fingerprint", "Customer Fingerprint");
        type(search, R.id.txtPhotoIDTypeInSearchByPhotoID, "NID");
        AppDriver.settle();
        type(search, R.id.txtPhotoIDNumberInSearchByPhotoID, nid);
        next(search, R.id.buttonAreaInSearchByPhotoID);
        // Gives the search request three seconds before the screen is returned; the caller then
        // moves on with AppDriver.next.
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }

    /** From the person's details: the fingers of this seed and the three pictures taken, saved; the capture screen's
     * subtitle is the person's (shortened) name. */
    private static void collect(Activity detail, long seed, String subtitle) {
        // The first Next goes from the person's details to the collection screen, and the
        // three-second wait gives that step's work time to finish before the next screen is
        // opened.
        next(detail, R.id.buttonAreaFpPersonDetail);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity collection = AppDriver.next(detail);
        // not the name of the person shown last
        assertEquals(subtitle, FpSteps.captureSubtitle(collection, collection.findViewById(R.id.first)));
        // MetaDataProvider.noOfFingerToEnroll sets how many finger rows are filled, so the count
        // follows the app's own setting.
        FpSteps.enrolFingers(collection, seed, MetaDataProvider.noOfFingerToEnroll);
        next(collection, R.id.buttonAreaForFingerprintEnrollment);
        // The confirmation raised by Next on the finger step must be accepted before the photo
        // views are used.
        AppDriver.confirmDialog();
        FpSteps.takePicture(collection, collection.findViewById(R.id.imvCustomerPhotoInCaptureFragment));
        FpSteps.takePicture(collection, collection.findViewById(R.id.imvPhotoIDFrontInCaptureFragment));
        FpSteps.takePicture(collection, collection.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment));
        // Next on the photo step, then its confirmation, lead to the result dialog that the
        // assertion below reads.
        next(collection, R.id.buttonAreaForPhotoCapture);
        AppDriver.confirmDialog();
        assertTrue(AppDriver.dialogText().contains(collection.getString(R.string.lbl_fingerprint_and_image_successfully_saved)));
    }

    /** The person's right index finger (this image seed) put on the scanner where a screen verifies on the service;
     * the sample's title. */
    private static String verify(Activity dashboard, String personOid, long finger) throws Exception {
        // The verification key asks for the right index finger ("ri") of the person found by
        // personOid, with an empty photo_string, and matches it in CLIENT_SIDE_ON_SERVICE mode
        // using both SDK names taken from MetaDataProvider.
        JSONObject key = new JSONObject();
        key.put("fpMatchMode", "CLIENT_SIDE_ON_SERVICE").put("clientSideSDK", MetaDataProvider.clientSideSDK)
                .put("serverSideSDK", MetaDataProvider.serverSideSDK).put("photo_string", "").put("finger_list", "ri")
                .put("idType", "personOid").put("idNo", personOid);
        Intent intent = new Intent(dashboard, FingerprintVerificationActivity.class);
        intent.putExtra("FP_VERIFICATION_KEY", key.toString());
        // The capture screen configuration supplies only a title and an empty subtitle.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Cash Withdraw\",\"sub_title\":\"\"}");
        Activity verification = AppDriver.open(intent);
        // The driver-settings icon is tapped before a finger is placed, in the same order
        // enrolFingers uses.
        click(verification, R.id.imvFpDriverSettigns);
        // A 256 by 320 image generated from the given seed is placed on the scanner, so the same
        // seed yields the same finger that was enrolled.
        Scanner.place(Fingers.image(finger, 256, 320), 256, 320);
        View sample = verification.findViewById(R.id.fpVerificationSample);
        FpSteps.capture(sample.findViewById(R.id.txtFpCaptureIndex));
        // The sample's title after capture is the result the tests compare against "Verified".
        return ((TextView) sample.findViewById(R.id.txtFpCaptureSampleTitle)).getText().toString();
    }

    @Test
    public void anAgentChosenByBranchAndOutletIsShownWithLabelledDetails() {
        Activity choice = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fingerprint", "Agent Fingerprint");
        // Tapping the branch field and then the outlet field fills the agent choice in the order
        // the screen expects before the agent's name label is checked.
        click(choice, R.id.et_agent_branch);
        click(choice, R.id.et_agent_outlet);
        assertEquals(choice.getString(R.string.lbl_agent), AppDriver.label(choice.findViewById(R.id.et_agent_name)));
        next(choice, R.id.layout_button_agent);
        Activity detail = AppDriver.next(choice);
        assertEquals("Abdur Rahim", AppDriver.text(detail, R.id.tv_name_fp_collection_person_detail));
        assertEquals(detail.getString(R.string.lbl_name), AppDriver.label(detail.findViewById(R.id.tv_name_fp_collection_person_detail)));
        next(detail, R.id.layout_button_person_detail);
        Activity collection = AppDriver.next(detail);
        // The agent's capture subtitle is shown in full, not shortened like the customers' names.
        assertEquals("Abdur Rahim", FpSteps.captureSubtitle(collection, collection.findViewById(R.id.first_fp_collection)));
    }
}
