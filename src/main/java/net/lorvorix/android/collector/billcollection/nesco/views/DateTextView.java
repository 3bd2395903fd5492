/*
 * Builds a vertical LinearLayout that holds one centred TextView. The TextView's label, colour,
 * font asset and size come from the DateTextView styleable attributes. Each constructor stores the
 * context. The two constructors that take an AttributeSet read it in setParams first. All of them
 * then call initUtils, which copies the fields into the child once.
 */
package net.lorvorix.android.collector.billcollection.nesco.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

    private TextView dateTextView;
    LinearLayout.LayoutParams dateTextViewLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    String label;
    String fontName;
    int color;
    float fontSize;

    Context mContext;
    /**
     * Shared by every instance of this class and bounded to 12 entries.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    public DateTextView(Context context) {
        super(context);
        mContext = context;
        // No attributes are read here, so the child gets the fields' Java defaults: a null label,
        // a null font, and zero colour and size.
        initUtils();
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setParams(attrs);
        initUtils();
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setParams(attrs);
        initUtils();
    }

    private void initUtils() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        dateTextView = new TextView(mContext);
        dateTextViewLayoutParams.gravity = Gravity.CENTER;
        // Index 0 puts the child ahead of any views added later, such as children inflated from
        // XML.
        this.addView(dateTextView, 0, dateTextViewLayoutParams);

        dateTextView.setText(label);
        dateTextView.setTypeface(getTypeface(fontName));
        dateTextView.setTextColor(color);
        dateTextView.setTextSize(AppUtils.convertPixelsToDp(fontSize, mContext));

        invalidate();
        requestLayout();
    }

    private void setParams(AttributeSet attrs) {
        // Indexes are 0 label, 1 colour, 2 font and 3 size. Without a size attribute the default
        // is 16 dp converted to pixels, for example 32 at a density of 2.0.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.DateTextView, 0, 0);
        this.fontName = a.getString(2);
        this.color = a.getColor(1, Color.BLACK);
        this.fontSize = a.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics()));
        this.label = a.getString(0);
        // Recycling returns the array to the shared pool, so every read must come before it.
        a.recycle();
    }

    private Typeface getTypeface(String font) {
        // A null name yields Typeface.DEFAULT. Any other name is opened as a path inside the
        // assets folder, and a RuntimeException there is only printed, so construction carries on.
        if (font != null) {
            Typeface tf = sTypefaceCache.get(font);
            if (tf == null) {
                try {
                    tf = Typeface
                            .createFromAsset(mContext.getAssets(), font);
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
        // Only the field changes; the child's typeface was set once in initUtils and is not
        // reloaded here.
        this.fontName = fontName;
    }
}
