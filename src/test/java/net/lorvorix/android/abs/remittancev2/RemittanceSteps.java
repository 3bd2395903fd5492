/*
 * Shared steps for remittance screens that start a child screen for a result. Each step pops that
 * start from the host, opens the child under Robolectric, drives it, then hands the child's result
 * back to the host and lets the host settle. scan needs the host to start the scan screen when its
 * button area is submitted. print needs the host to have already started the printer screen.
 */
package net.lorvorix.android.abs.remittancev2;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;

/** Steps of the remittance tests: the recipient's finger scanned for the service, the receipt printed. */
public final class RemittanceSteps {

    private RemittanceSteps() {
    }

    /** Submits the screen's button area; the recipient presents the finger of this seed on the scan screen, which answers back; the scan screen. */
    public static Activity scan(Activity host, int buttonAreaId, long seed) {
        next(host, buttonAreaId);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // The start is popped from the plain queue too, so the host's next started screen after
        // this one is whatever follows the scan.
        shadowOf(host).getNextStartedActivity();
        Activity screen = AppDriver.open(asked.intent);
        AppDriver.click(screen, R.id.imvFpDriverSettigns);
        Scanner.place(Fingers.image(seed, 256, 320), 256, 320);
        // Both capture slots take the same placed finger, and each capture is awaited before the
        // next slot is clicked.
        for (int slot : new int[]{R.id.first, R.id.second}) {
            screen.findViewById(slot).findViewById(R.id.txtFpCaptureIndex).performClick();
            AppDriver.awaitCapture();
        }
        AppDriver.click(screen, R.id.txtCancelDone);
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
        return screen;
    }

    /** The receipt printing screen the host started prints and answers back; what was printed. */
    public static String print(Activity host) {
        ShadowActivity.IntentForResult printing = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        Activity printer = AppDriver.open(printing.intent);
        shadowOf(host).receiveResult(printing.intent, shadowOf(printer).getResultCode(), shadowOf(printer).getResultIntent());
        AppDriver.settle();
        return String.join("", PrinterInstance.PRINTED_TEXT);
    }
}
