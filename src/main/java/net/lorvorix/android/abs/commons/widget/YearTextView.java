/*
 * A vertical, centered LinearLayout with one TextView showing a year label, styled from the
 * YearTextView styleable attributes. Constructors create the layout params and fill the label
 * fields before initUtils adds the child and applies them. Without attributes the fields are black
 * and a converted 54. setYearLabel later swaps the text and reapplies the stored style.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class YearTextView extends LinearLayout {

    private TextView yearTextView;
    /**
     * Created in each constructor before initUtils, which sets its gravity and hands it to
     * addView.
     */
    private LinearLayout.LayoutParams yearTextViewLayoutParams;

    private static LruCache<String, Typeface> sTypefaceCache
            = new LruCache<String, Typeface>(12);

    private Context context;

    private String yearLabel,yearLabelFont;
    private int yearLabelColor;
    private float yearLabelSize;

    public YearTextView(Context context) {
        super(context);
        yearTextViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        // Without attributes, yearLabel and yearLabelFont stay null, so the label is empty and the
        // default typeface is used.
        yearLabelColor = Color.BLACK;
        yearLabelSize = AppUtils.convertPixelsToDp(54.0f, context);
        initUtils();
    }

    public YearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        yearTextViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    public YearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        yearTextViewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    /**
     * Worked size example: a 48 px attribute on a display with scaledDensity 3 gives 48 / 3 = 16.
     * setTextSize later treats that as 16 sp, so the text renders at the 48 pixels that were
     * given. hasValue picks this branch over the fallback.
     */
    private void setParams(AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.YearTextView, 0, 0);
        yearLabel = a.getString(0);
        yearLabelColor = a.getColor(1, Color.BLACK);
        yearLabelFont = a.getString(2);
        // The fallback size is 54 run through convertPixelsToDp, while a given attribute is
        // converted from pixels to scaled pixels.
        yearLabelSize = a.hasValue(3)
                ? a.getDimension(3, 0f) / context.getResources().getDisplayMetrics().scaledDensity
                : AppUtils.convertPixelsToDp(54.0f, context);
        // Recycled after hasValue and getDimension, since a recycled TypedArray must not be read.
        a.recycle();
    }

    private void initUtils() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        yearTextView = new TextView(context);
        yearTextViewLayoutParams.gravity = Gravity.CENTER;
        addView(yearTextView, 0, yearTextViewLayoutParams);
        yearTextView.setText(yearLabel);
        yearTextView.setTextColor(yearLabelColor);
        // setTextSize(float) reads yearLabelSize as scaled pixels.
        yearTextView.setTextSize(yearLabelSize);
        yearTextView.setTypeface(getTypeface(yearLabelFont));
        invalidate();
        requestLayout();
    }

    public String getYearLabel() {
        return yearLabel;
    }

    /**
     * Needs initUtils to have run, since yearTextView is created there. Unlike setNumText in
     * NumberKeyView, it calls neither invalidate nor requestLayout itself.
     */
    public void setYearLabel(String numText) {
        this.yearLabel = numText;
        yearTextView.setText(numText);
        yearTextView.setTextColor(yearLabelColor);
        yearTextView.setTextSize(yearLabelSize);
        yearTextView.setTypeface(getTypeface(yearLabelFont));
    }

    private Typeface getTypeface(String fontName) {
        // A null font name returns Typeface.DEFAULT.
        if (fontName != null) {
            Typeface tf = sTypefaceCache.get(fontName);
            if (tf == null) {
                try {
                    tf = Typeface.createFromAsset(
                            context.getAssets(), fontName);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                tf = Typeface.DEFAULT;
            }
            return tf;
        }
        return Typeface.DEFAULT;
    }
}
