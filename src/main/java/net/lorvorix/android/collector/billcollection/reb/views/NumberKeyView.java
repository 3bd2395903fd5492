/*
 * Draws one key of a number pad: a FrameLayout with a centred TextView whose text, font, colour
 * and pixel size come from the NumberKeyView XML attributes. Each constructor reads the attributes
 * in setParams, then initUtils builds the TextView from those fields. setNumText later swaps the
 * text and reapplies the same styling.
 */
package net.lorvorix.android.collector.billcollection.reb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class NumberKeyView extends FrameLayout {

    /**
     * Up to 12 typefaces keyed by asset path, shared by every NumberKeyView.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);
    FrameLayout.LayoutParams numTextViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private Context context;
    private String numText;
    private String numTextFont;
    private int numTextColor;
    private float numTextSize;
    private TextView numTextView;

    /**
     * This constructor applies the default attribute values and builds numTextView.
     */
    public NumberKeyView(Context context) {
        super(context);
        this.context = context;
        setParams(null);
        initUtils();
    }

    public NumberKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    public NumberKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    private void setParams(AttributeSet attributeSet) {
        // The TypedArray is recycled once all four values are read and must not be touched
        // afterwards.
        TypedArray _attrs = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.NumberKeyView, 0, 0);
        numText = _attrs.getString(R.styleable.NumberKeyView_numText);
        numTextFont = _attrs.getString(R.styleable.NumberKeyView_numTextFont);
        numTextColor = _attrs.getColor(R.styleable.NumberKeyView_numTextColor, 0xFF000000);
        // The attribute dimension arrives in pixels and is applied as pixels. The fallback of 24 is
        // density-converted first, then scaled from sp to pixels.
        numTextSize = _attrs.getDimension(R.styleable.NumberKeyView_numTextSize, AppUtils.convertPixelsToDp(24, context) * context.getResources().getDisplayMetrics().scaledDensity);
        _attrs.recycle();
    }

    /**
     * Must run after setParams because it reads the stored fields, and before setNumText, which
     * dereferences numTextView; every constructor keeps that order.
     */
    private void initUtils() {


        numTextView = new TextView(context);
        numTextViewLayoutParams.gravity = Gravity.CENTER;
        addView(numTextView, 0, numTextViewLayoutParams);
        numTextView.setText(numText);
        // COMPLEX_UNIT_PX applies numTextSize as raw pixels, matching the pixel value getDimension
        // returned.
        numTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        numTextView.setTypeface(getTypeface(numTextFont));
        numTextView.setTextColor(numTextColor);

        invalidate();
        requestLayout();

    }

    public String getNumText() {
        return numText;
    }

    /**
     * Restyles the TextView from the stored font, colour and pixel size along with the new text,
     * then requests a redraw and a relayout.
     */
    public void setNumText(String numText) {
        this.numText = numText;

        numTextView.setText(numText);
        numTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        numTextView.setTypeface(getTypeface(numTextFont));
        numTextView.setTextColor(numTextColor);
        invalidate();
        requestLayout();
    }

    /**
     * A null name gives Typeface.DEFAULT. On a cache miss the asset at that path is loaded, and if
     * loading throws a RuntimeException the trace is printed and null is returned to setTypeface.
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
