/*
 * Builds a vertical, centred LinearLayout holding one TextView whose label, colour, text size and
 * font come from the DateTextView XML attributes. Constructors given an AttributeSet read those
 * attributes in setParams, and then initUtils creates the TextView and applies the stored values,
 * so setParams must run first. Fonts are loaded from assets by path through getTypeface.
 */
package net.lorvorix.android.collector.billcollection.reb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class DateTextView extends LinearLayout {

    /**
     * Shared by all DateTextView instances, keyed by asset path, holding at most 12 typefaces.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);
    Context mContext;
    String fontName;
    int color;
    float fontSize;
    String label;
    private TextView dateTextView;
    LayoutParams dateTextViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public DateTextView(Context context) {
        super(context);
        mContext = context;
        initUtils();
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setParams(attrs);
        initUtils();
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setParams(attrs);
        initUtils();
    }

    /**
     * Each call adds another TextView at index 0, and each constructor calls it once. setFontName
     * changes only the field, so calling it after construction does not restyle the text.
     */
    private void initUtils() {

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        dateTextView = new TextView(mContext);
        dateTextViewLayoutParams.gravity = Gravity.CENTER;
        addView(dateTextView, 0, dateTextViewLayoutParams);
        dateTextView.setText(label);
        dateTextView.setTypeface(getTypeface(fontName));
        dateTextView.setTextColor(color);
        // fontSize holds pixels; it passes through AppUtils.convertPixelsToDp, and setTextSize
        // reads the result as sp.
        dateTextView.setTextSize(AppUtils.convertPixelsToDp(fontSize, mContext));

        invalidate();
        requestLayout();

    }

    private void setParams(AttributeSet attrs) {

        // Values are resolved through the context's theme, and the TypedArray is recycled once all
        // four are read.
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.DateTextView, 0, 0);

        fontName = typedArray.getString(R.styleable.DateTextView_fontName);
        color = typedArray.getColor(R.styleable.DateTextView_textColor, 0xFF000000);
        // The default of 16 dp is given in pixels, matching what getDimension returns.
        fontSize = typedArray.getDimension(R.styleable.DateTextView_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics()));
        label = typedArray.getString(R.styleable.DateTextView_label);

        typedArray.recycle();
    }

    /**
     * A null name gives Typeface.DEFAULT. When the cache has no entry, the name is loaded as an
     * asset path; a RuntimeException from loading is printed and null is returned, which
     * TextView.setTypeface accepts.
     */
    private Typeface getTypeface(String fontName) {

        if (fontName != null) {
            Typeface tf = sTypefaceCache.get(fontName);
            if (tf == null) {
                try {
                    tf = Typeface.createFromAsset(mContext.getAssets(), fontName);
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

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
