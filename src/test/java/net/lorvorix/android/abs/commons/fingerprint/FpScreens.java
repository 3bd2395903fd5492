package net.lorvorix.android.abs.commons.fingerprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.common.android.fingerprint.Fingers;

import org.json.JSONException;
import org.json.JSONObject;

import standin.fingerprint.Scanner;

/** Steps shared by the fingerprint screen tests: fingers on the scanner, taps that capture, results. */
final class FpScreens {

    /**
     * Image width and height used both to draw finger images and to tell the scanner their size,
     * so the two always agree.
     */
    static final int WIDTH = 256;
    static final int HEIGHT = 320;

    /**
     * Only static steps; never instantiated.
     */
    private FpScreens() {
    }

    /** The finger of the person with this seed (data/ics.json holds the templates of 101, 102 and 201). */
    static void place(long person) {
        Scanner.place(Fingers.image(person, WIDTH, HEIGHT), WIDTH, HEIGHT);
    }

    /** The finger pressed on the top 40 percent of the glass only: a capture of quality 40. */
    static void placePartly(long person) {
        Scanner.place(Fingers.partial(person, WIDTH, HEIGHT, 40), WIDTH, HEIGHT);
    }

    /** Taps the view and lets the scanner's capture thread and what follows it (server calls) finish. */
    static void capture(View tap) {
        // The wait must follow the click so the capture and its server calls finish before callers
        // read titles or results.
        tap.performClick();
        AppDriver.awaitCapture();
    }

    /**
     * Reads the title on one sample view, such as Verified, Re-scan, Unverified or Timeout.
     */
    static String title(View sample) {
        return ((TextView) sample.findViewById(R.id.txtFpCaptureSampleTitle)).getText().toString();
    }

    /** The JSON the screen returned under this extra, with its result code checked. */
    static JSONObject result(Activity screen, String key) throws JSONException {
        // Fails with the actual code instead of parsing a missing result, e.g. "result code 0"
        // when the screen was cancelled.
        if (shadowOf(screen).getResultCode() != Activity.RESULT_OK) {
            throw new AssertionError("result code " + shadowOf(screen).getResultCode());
        }
        Intent data = shadowOf(screen).getResultIntent();
        // The extra is a JSON string, parsed into a JSONObject for the caller.
        return new JSONObject(data.getStringExtra(key));
    }
}
