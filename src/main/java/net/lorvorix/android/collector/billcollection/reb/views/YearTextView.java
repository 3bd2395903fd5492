/*
 * Shows a year label as a centred TextView inside a vertical LinearLayout, styled from the
 * YearTextView XML attributes. setParams stores the text, colour, font and a size in sp, initUtils
 * builds the TextView from them, and setYearLabel replaces the text while reapplying that styling.
 * The one-argument constructor skips setParams, leaving the label and font null.
 */
package net.lorvorix.android.collector.billcollection.reb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class YearTextView extends LinearLayout {

    /**
     * Cache of 12 typefaces keyed by asset path, shared by every YearTextView.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);
    private String yearLabel;
    private TextView yearTextView;
    private int yearLabelColor;
    private String yearLabelFont;
    private float yearLabelSize;
    private Context context;
    private LayoutParams yearTextViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


    public YearTextView(Context context) {
        super(context);
        this.context = context;
        initUtils();
    }

    public YearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    public YearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    private void setParams(AttributeSet attrs) {
        // Values are resolved through the context's theme, and the array is recycled after the
        // four reads.
        TypedArray _attrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YearTextView, 0, 0);
        yearLabel = _attrs.getString(R.styleable.YearTextView_yearLabel);
        yearLabelColor = _attrs.getColor(R.styleable.YearTextView_yearLabelColor, 0xFF000000);
        yearLabelFont = _attrs.getString(R.styleable.YearTextView_yearLabelFont);
        // The fallback of 54 is converted from pixels to dp, while a supplied dimension is converted
        // from pixels to sp. Both values then go to setTextSize, which reads them as sp.
        yearLabelSize = _attrs.hasValue(R.styleable.YearTextView_yearLabelSize)
                ? _attrs.getDimension(R.styleable.YearTextView_yearLabelSize, 0) / context.getResources().getDisplayMetrics().scaledDensity
                : AppUtils.convertPixelsToDp(54, context);
        _attrs.recycle();
    }

    /**
     * Adds the TextView at index 0; the constructors call this once, and setYearLabel relies on
     * the view it creates.
     */
    private void initUtils() {

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        yearTextView = new TextView(context);
        yearTextViewLayoutParams.gravity = Gravity.CENTER;
        addView(yearTextView, 0, yearTextViewLayoutParams);
        yearTextView.setText(yearLabel);
        yearTextView.setTextColor(yearLabelColor);
        // setTextSize(float) reads yearLabelSize as sp. With scaledDensity 2, a 32 px attribute
        // was stored as 16 and is drawn at 32 px again.
        yearTextView.setTextSize(yearLabelSize);
        yearTextView.setTypeface(getTypeface(yearLabelFont));

        invalidate();
        requestLayout();

    }

    public String getYearLabel() {
        return yearLabel;
    }

    /**
     * Reapplies colour, size and font along with the text, so those stay as setParams left them.
     */
    public void setYearLabel(String yearLabel) {
        this.yearLabel = yearLabel;

        yearTextView.setText(yearLabel);
        yearTextView.setTextColor(yearLabelColor);
        yearTextView.setTextSize(yearLabelSize);
        yearTextView.setTypeface(getTypeface(yearLabelFont));
    }

    /**
     * A null name gives Typeface.DEFAULT. On a cache miss the asset at that path is loaded, and a
     * RuntimeException from loading is printed, leaving null for setTypeface.
     */
    private Typeface getTypeface(String fontName) {

        if (fontName != null) {
            Typeface tf = sTypefaceCache.get(fontName);
            if (tf == null) {
                try {
                    tf = Typeface.createFromAsset(context.getAssets(), fontName);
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
