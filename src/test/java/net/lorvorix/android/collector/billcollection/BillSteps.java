/*
 * Helpers that drive a bill screen inside Robolectric and answer the screens it starts for a
 * result. answer and print both take the pending request from the activity's shadow and deliver
 * RESULT_OK back to the same activity. They then call AppDriver.settle, so the screen's reaction
 * has run before the caller checks it.
 */
package net.lorvorix.android.collector.billcollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;

import org.robolectric.shadows.ShadowActivity;

/** Steps the bill tests share: a row's value, an input widget's answer, the printer's answer. */
final class BillSteps {

    private BillSteps() {
    }

    /** The value shown in a row (include_row_item) of the screen. */
    static String row(Activity activity, int areaId) {
        // Looks up the row container first and then its highlight text, so the same child id can
        // be read from any row area on the screen.
        return ((TextView) activity.findViewById(areaId).findViewById(R.id.txtHighLightText)).getText().toString();
    }

    /** The button with this id inside the given button area. */
    static void press(Activity activity, int areaId, int buttonId) {
        activity.findViewById(areaId).findViewById(buttonId).performClick();
        AppDriver.settle();
    }

    /** Taps a field, and answers the screen it opens (input widget, camera) with this result. */
    static Intent answer(Activity activity, View field, Intent result) {
        field.performClick();
        AppDriver.settle();
        // The tap must have started an activity for result; if it did not, asked is null and
        // reading asked.intent throws.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // answered here, so AppDriver.next does not open it
        // Delivers RESULT_OK with the given extras to the activity that asked, matched to the
        // request intent it sent.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        AppDriver.settle();
        return asked.intent;
    }

    static Intent widget(String value) {
        // The value travels under WIDGET_COM_DATA_EXTRA in whatever form the field expects, such
        // as a prefixed number or a JSON string.
        return new Intent().putExtra("WIDGET_COM_DATA_EXTRA", value);
    }

    /** The receipt the screen sent to the printer (PrinterActivity request), answered as printed. */
    static String print(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        // Fails at once if the pending request is for any screen other than the printer.
        assertEquals("net.lorvorix.common.android.printservice.PrinterActivity", request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        AppDriver.settle();
        // The receipt is the JsonData extra of the request, returned as raw JSON text for contains
        // checks.
        return request.intent.getStringExtra("JsonData");
    }
}
