/*
 * Adds only the two-argument constructor, so the key is meant to be inflated from layout XML and
 * has no code-only constructor.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One month key of a date selector: a NumberKeyView showing the month's label.
 */
public class MonthKeyView extends NumberKeyView {

    public MonthKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
