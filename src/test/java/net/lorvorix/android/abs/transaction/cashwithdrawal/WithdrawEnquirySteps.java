/*
 * Static helpers that drive screens under Robolectric for the transaction tests and read results
 * back from them. A host starts a screen for a result. The helper takes that request from the
 * host's shadow, opens the screen through AppDriver and works it. It then feeds the screen's
 * result code and intent back with answer, so the host goes on as if the screen had closed on a
 * device. Both fill and fingers follow this pattern, and balance reads an account directly from
 * the StubServer's "accounts" data.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Steps of the withdrawal and enquiry tests: input screens, the holders' fingers, printing, the stand-in's balances. */
public final class WithdrawEnquirySteps {

    private WithdrawEnquirySteps() {
    }

    /** Taps the field, types into the input screen it opens and hands that screen's answer back. */
    public static void fill(Activity host, int fieldId, int inputId, String text) {
        AppDriver.click(host, fieldId);
        // Robolectric records a screen started for a result in both its for-result list and its
        // plain list. The second call drains the plain list, so a later getNextStartedActivity
        // check on the host does not see this screen.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        Activity widget = AppDriver.open(asked.intent);
        AppDriver.type(widget, inputId, text);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(host, asked, widget);
    }

    /**
     * Passes the screen's result code and result intent to the host under the original request,
     * then settles so the host's result handling runs before the caller goes on.
     */
    private static void answer(Activity host, ShadowActivity.IntentForResult asked, Activity screen) {
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    /** Presses Next in the button area. */
    public static void next(Activity screen, int areaId) {
        screen.findViewById(areaId).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
    }

    /**
     * Reads the highlighted text of the row inside the given area; the cast fails if
     * txtHighLightText there is not a TextView.
     */
    public static String row(Activity screen, int areaId) {
        return ((TextView) screen.findViewById(areaId).findViewById(R.id.txtHighLightText)).getText().toString();
    }

    /**
     * Scans the server's accounts in order and returns the balance of the first whose accountNo
     * matches exactly. An account number that is absent ends the test with an AssertionError
     * carrying that number.
     */
    public static double balance(StubServer server, String accountNo) {
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject().get("balance").getAsDouble();
            }
        }
        throw new AssertionError(accountNo);
    }

    /** On the joint verification screen the host opened, each signatory presents the finger of this seed (tried
     * as often as the screen lets); then Next. When the screen answers, its answer goes back to the host. */
    public static Activity fingers(Activity host, long... seeds) {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        Activity joint = AppDriver.open(asked.intent);
        ListView list = joint.findViewById(R.id.listViewCustomer);
        for (int i = 0; i < seeds.length; i++) {
            // Seeds match rows by position, so seeds[0] is the finger of the first row in the
            // customer list.
            list.getAdapter().getView(i, null, list).findViewById(R.id.fpSample).performClick();
            // Peeking reads the per-signatory request without removing it; its intent is kept so
            // that screen's result can be handed back to the joint screen later.
            ShadowActivity.IntentForResult one = shadowOf(joint).peekNextStartedActivityForResult();
            Activity screen = AppDriver.next(joint);
            AppDriver.click(screen, R.id.imvFpDriverSettigns);
            // The finger image and the scanner placement are given the same 256 by 320 size.
            Scanner.place(Fingers.image(seeds[i], 256, 320), 256, 320);
            View sample = screen.findViewById(R.id.fpVerificationSample);
            // Each pass captures once, and a Verified title makes it tap done. The loop ends once
            // the screen is finishing or the MetaDataProvider retry count is spent, so a count of
            // 3 with no match gives three captures.
            for (int tries = 0; tries < MetaDataProvider.noOfFpVerificationRetryValue && !screen.isFinishing(); tries++) {
                capture(sample.findViewById(R.id.txtFpCaptureIndex));
                if (((TextView) sample.findViewById(R.id.txtFpCaptureSampleTitle)).getText().toString().equals("Verified")) {
                    AppDriver.click(screen, R.id.txtCancelDone);
                }
            }
            if (!screen.isFinishing()) {
                AppDriver.confirmDialog(); // the tries are used up
            }
            answer(joint, one, screen);
        }
        next(joint, R.id.buttonAreaLayoutForJointAOIVerification);
        // Only a finished joint screen is answered back to the host; otherwise it is returned
        // still open for the caller to inspect.
        if (joint.isFinishing()) {
            answer(host, asked, joint);
        }
        return joint;
    }

    private static void capture(View tap) {
        tap.performClick();
        AppDriver.awaitCapture();
    }

    /** Presses the print button, lets the printer screen print and answer, and confirms the acknowledgement. */
    public static void print(Activity finish, View printButton) {
        printButton.performClick();
        AppDriver.settle();
        ShadowActivity.IntentForResult asked = shadowOf(finish).getNextStartedActivityForResult();
        shadowOf(finish).getNextStartedActivity();
        answer(finish, asked, AppDriver.open(asked.intent));
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Print acknowledgement"));
        AppDriver.confirmDialog();
    }
}
