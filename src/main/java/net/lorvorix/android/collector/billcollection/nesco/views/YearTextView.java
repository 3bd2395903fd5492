/*
 * Shows one centred TextView inside a vertical LinearLayout, with label, colour, font asset and
 * size from the YearTextView styleable. The constructors that take an AttributeSet read these in
 * setParams before initUtils builds the child. The one-argument constructor skips setParams, so
 * the child starts with a null label, colour 0 (fully transparent), size 0 and the default
 * typeface. setYearLabel changes the text later and reapplies the stored colour, size and font.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class YearTextView extends LinearLayout {

    private TextView yearTextView;
    private LinearLayout.LayoutParams yearTextViewLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    private String yearLabel;
    private String yearLabelFont;
    private int yearLabelColor;
    private float yearLabelSize;
    private Context context;

    /**
     * Shared by every instance of this class and bounded to 12 entries.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    public YearTextView(@NonNull Context context) {
        super(context);
        this.context = context;
        initUtils();
    }

    public YearTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    public YearTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setParams(attrs);
        initUtils();
    }

    private void setParams(AttributeSet attrs) {
        // Indexes are 0 label, 1 colour, 2 font and 3 size. Without a size attribute, the default
        // is 54 passed through convertPixelsToDp, then read as scaled pixels.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YearTextView, 0, 0);
        yearLabel = typedArray.getString(0);
        yearLabelColor = typedArray.getColor(1, Color.BLACK);
        yearLabelFont = typedArray.getString(2);
        // getDimension returns pixels, so a size of 20sp given in XML arrives as 60 at a
        // scaledDensity of 3.0.
        yearLabelSize = typedArray.getDimension(3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        AppUtils.convertPixelsToDp(54, context),
                        context.getResources().getDisplayMetrics())
        );
        // The array is recycled only once every index has been read.
        typedArray.recycle();
    }

    private void initUtils() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Vertical orientation with centre gravity centres the single child horizontally and
        // vertically within this layout.
        this.setGravity(Gravity.CENTER);

        yearTextView = new TextView(context);
        yearTextViewLayoutParams.gravity = Gravity.CENTER;
        // Index 0 keeps the child first, ahead of any views added after construction.
        this.addView(yearTextView, 0, yearTextViewLayoutParams);

        yearTextView.setText(yearLabel);
        yearTextView.setTextColor(yearLabelColor);
        // The float dimension is handed to setTextSize as is, in raw pixels.
        yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, yearLabelSize);
        yearTextView.setTypeface(getTypeface(yearLabelFont));

        invalidate();
        // Redraw and remeasure now that the child carries its text and style.
        requestLayout();
    }

    public String getYearLabel() {
        return yearLabel;
    }

    public void setYearLabel(String yearLabel) {
        // yearTextView exists from construction, since every constructor calls initUtils.
        this.yearLabel = yearLabel;
        yearTextView.setText(yearLabel);
        yearTextView.setTextColor(yearLabelColor);
        // Because the unit is pixels, a stored 60 stays 60 pixels whatever the screen density.
        yearTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, yearLabelSize);
        yearTextView.setTypeface(getTypeface(yearLabelFont));
    }

    private Typeface getTypeface(String font) {
        // A null font returns Typeface.DEFAULT. A non-null name is opened as an asset path, and a
        // RuntimeException there is printed, not rethrown.
        if (font != null) {
            Typeface tf = sTypefaceCache.get(font);
            if (tf == null) {
                try {
                    tf = Typeface
                            .createFromAsset(context.getAssets(), font);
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
