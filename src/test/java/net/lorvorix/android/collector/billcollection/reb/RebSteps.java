/*
 * Shared steps for the REB screens under Robolectric: reading a row's highlighted value, pressing
 * the Next button inside one area, and answering a screen started for a result. enter and print
 * both go through answer, which pops the pending request and feeds a result back, so each call
 * consumes exactly one request the screen made.
 */
package net.lorvorix.android.collector.billcollection.reb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;

import org.robolectric.shadows.ShadowActivity;

/** Steps the REB tests share: a row's value, a button of an area, the answer of a screen asked for a result. */
final class RebSteps {

    private RebSteps() {
    }

    /** The value shown in a row (include_row_item) of the screen. */
    static String row(Activity activity, int areaId) {
        // The area must hold a txtHighLightText view. Scoping the lookup to the area tells apart
        // rows that reuse the same inner id.
        return ((TextView) activity.findViewById(areaId).findViewById(R.id.txtHighLightText)).getText().toString();
    }

    static void press(Activity activity, int areaId) {
        activity.findViewById(areaId).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
    }

    /** Answers the screen the activity asked a result of (input widget, printer); returns its request. */
    static Intent answer(Activity activity, Intent result) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same start, so that next() finds the screen started after
        // Always answers RESULT_OK, with the given intent as the result data.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        AppDriver.settle();
        return asked.intent;
    }

    /** Taps the field and answers the input widget it opens with this value. */
    static void enter(Activity activity, int fieldId, String value) {
        activity.findViewById(fieldId).performClick();
        AppDriver.settle();
        answer(activity, new Intent().putExtra("WIDGET_COM_DATA_EXTRA", value));
    }

    /** The receipt the screen sent to the printer (PrinterActivity request), answered as printed. */
    static String print(Activity activity) {
        // Fails the test if the request is not for the printer screen; the receipt comes back as
        // the JsonData text the screen put into it.
        Intent request = answer(activity, new Intent());
        assertEquals("net.lorvorix.common.android.printservice.PrinterActivity", request.getComponent().getClassName());
        return request.getStringExtra("JsonData");
    }
}
