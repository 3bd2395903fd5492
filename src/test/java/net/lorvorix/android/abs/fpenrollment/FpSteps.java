/*
 * Drives the enrolment screens that Robolectric starts for a result and that the tests then open
 * and answer by hand. Each step taps a view, takes the intent the caller started, opens that
 * screen, does the work on it and passes that screen's result back to the caller with
 * receiveResult. The camera returns a grey bitmap, and the scanner is given finger images built
 * from a seed.
 */
package net.lorvorix.android.abs.fpenrollment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;

/** Steps of the enrolment screens: pictures from the camera, fingers on the scanner for each finger the page asks for. */
public final class FpSteps {

    private FpSteps() {
    }

    /** Taps the view that opens a capture screen, lets the camera take a picture and hands the answer back to the caller. */
    public static void takePicture(Activity caller, View tap) {
        tap.performClick();
        AppDriver.settle();
        // The intent recorded from the tap is opened as a real screen, because the capture screen
        // itself then starts the camera.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity screen = AppDriver.open(started.intent);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // A 120 by 160 grey ARGB_8888 bitmap stands in for the camera picture; it is returned in
        // the "data" extra, where a camera capture intent places its thumbnail.
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The camera's result must reach the capture screen first, because that screen's result
        // intent, read here, is only set after it handles the picture.
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    /** On the enrolment page (FragmentFingerprintEnrollmentCustomer): each finger it asks for, with its samples, from one person. */
    public static void enrolFingers(Activity page, long person, int fingers) {
        // At most four rows exist, so fingers must be between 0 and 4; a larger count throws
        // ArrayIndexOutOfBoundsException.
        int[] items = {R.id.first, R.id.second, R.id.third, R.id.fourth};
        for (int i = 0; i < fingers; i++) {
            page.findViewById(items[i]).findViewById(R.id.imvFinger).performClick();
            AppDriver.settle();
            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            Activity screen = AppDriver.open(started.intent);
            AppDriver.click(screen, R.id.imvFpDriverSettigns);
            // Each finger gets its own image seed: person 401 gives 4010 for the first finger and
            // 4011 for the second, so different fingers never share an image.
            Scanner.place(Fingers.image(person * 10 + i, 256, 320), 256, 320);
            // Only the sample slots the capture screen shows are captured, so the number of
            // samples follows the screen's own layout.
            for (int slot : new int[]{R.id.first, R.id.second, R.id.third, R.id.fourth}) {
                if (screen.findViewById(slot).isShown()) {
                    capture(screen.findViewById(slot).findViewById(R.id.layoutFpCapture));
                }
            }
            // txtCancelDone closes the capture screen, whose result is then handed back to the
            // page with RESULT_OK.
            AppDriver.click(screen, R.id.txtCancelDone);
            shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
            AppDriver.settle();
        }
    }

    /** Taps the finger, reads the capture screen's subtitle (the name of the person whose fingers are taken) and
     * cancels the screen. */
    public static String captureSubtitle(Activity page, View finger) {
        finger.findViewById(R.id.imvFinger).performClick();
        AppDriver.settle();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Robolectric records startActivityForResult in both started-activity queues; draining the
        // plain queue keeps a later getNextStartedActivity from returning this capture screen
        // again.
        shadowOf(page).getNextStartedActivity();
        Activity screen = AppDriver.open(started.intent);
        String subtitle = AppDriver.text(screen, R.id.txtSubtitleInNewHeader);
        AppDriver.click(screen, R.id.txtCancelDone);
        // The screen's own result code is passed back rather than RESULT_OK, because the screen
        // was closed without capturing anything.
        shadowOf(page).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
        return subtitle;
    }

    /** Taps and lets the scanner's capture thread and what follows it finish. */
    public static void capture(View tap) {
        tap.performClick();
        AppDriver.awaitCapture();
    }
}
