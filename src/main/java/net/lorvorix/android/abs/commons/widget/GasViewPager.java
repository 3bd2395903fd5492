/*
 * A BaseViewPager subclass that adds no behavior, so paging stays off until setPagingEnable(true)
 * is called.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GasViewPager extends BaseViewPager {

    private static final String SUB_TAG = GasViewPager.class.getSimpleName();

    public GasViewPager(final Context context) {
        super(context);
    }

    public GasViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }
}
