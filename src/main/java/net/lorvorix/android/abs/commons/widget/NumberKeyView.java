/*
 * A FrameLayout that centers one TextView showing a key label, with color, size and font asset
 * taken from the NumberKeyView styleable attributes. Constructors fill the style fields first:
 * black and a converted 24 without attributes, the attribute values otherwise. Then initUtils
 * creates the child and applies those fields. setNumText replaces the label after construction and
 * reapplies the stored style.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class NumberKeyView extends FrameLayout {

    private TextView numTextView;
    /**
     * Built at field initialization, before any constructor body runs, so initUtils can set its
     * gravity and pass it to addView.
     */
    LayoutParams numTextViewLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private String numText, numTextFont;
    private int numTextColor;
    private float numTextSize;

    private static LruCache<String, Typeface> sTypefaceCache
            = new LruCache<String, Typeface>(12);

    private Context context;

    public NumberKeyView(Context context) {
        super(context);
        this.context = context;
        // Without attributes, numText and numTextFont stay null, so the key shows no text in the
        // default typeface.
        numTextColor = Color.BLACK;
        numTextSize = AppUtils.convertPixelsToDp(24.0f, context);
        initUtils();
    }

    public NumberKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    public NumberKeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    private void setParams(AttributeSet attributeSet) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.NumberKeyView, 0, 0);
        numText = a.getString(0);
        numTextFont = a.getString(2);
        numTextColor = a.getColor(1, Color.BLACK);
        // The given attribute, or the fallback size of 24, is run through convertPixelsToDp.
        numTextSize = AppUtils.convertPixelsToDp(a.getDimension(3, 24.0f), context);
        // Recycled only after the last of the four reads.
        a.recycle();
    }

    private void initUtils() {
        numTextView = new TextView(context);
        numTextViewLayoutParams.gravity = Gravity.CENTER;
        addView(numTextView, 0, numTextViewLayoutParams);
        numTextView.setText(numText);
        // numTextSize has already gone through convertPixelsToDp, and setTextSize reads the number
        // as scaled pixels.
        numTextView.setTextSize(numTextSize);
        numTextView.setTypeface(getTypeface(numTextFont));
        numTextView.setTextColor(numTextColor);
        invalidate();
        requestLayout();
    }

    public String getNumText() {
        return numText;
    }

    /**
     * Needs initUtils to have run, since numTextView is created there. Only the text changes;
     * size, typeface and color are reapplied from the unchanged fields.
     */
    public void setNumText(String numText) {
        this.numText = numText;
        numTextView.setText(numText);
        numTextView.setTextSize(numTextSize);
        numTextView.setTypeface(getTypeface(numTextFont));
        numTextView.setTextColor(numTextColor);
        // New text can change the child's measured size, so a layout pass is requested after the
        // redraw.
        invalidate();
        requestLayout();
    }

    private Typeface getTypeface(String fontName) {
        // A null font name, from the no-attribute constructor or an unset attribute, returns
        // Typeface.DEFAULT.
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
