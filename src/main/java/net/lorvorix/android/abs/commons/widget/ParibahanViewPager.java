package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behavior; paging rules all come from BaseViewPager.
 */
public class ParibahanViewPager extends BaseViewPager {

    private static final String SUB_TAG = ParibahanViewPager.class.getSimpleName();

    public ParibahanViewPager(final Context context) {
        super(context);
    }

    public ParibahanViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }
}
