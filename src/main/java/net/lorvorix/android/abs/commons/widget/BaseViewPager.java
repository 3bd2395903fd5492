/*
 * Wraps a ViewPager so that page changes happen only while a paging flag is on. Touch handling,
 * touch interception and both setCurrentItem overloads check the flag before reaching ViewPager.
 * The flag starts false, so setPagingEnable(true) must be called before swipes or programmatic
 * page changes take effect.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    private static final String SUB_TAG = BaseViewPager.class.getSimpleName();

    private boolean pagingEnable = false;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the flag off, && short-circuits, so super is never called and the event is reported
        // unconsumed.
        return pagingEnable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        if (pagingEnable) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pagingEnable) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public boolean isPagingEnable() {
        return pagingEnable;
    }

    public void setPagingEnable(boolean pagingEnable) {
        this.pagingEnable = pagingEnable;
    }
}
