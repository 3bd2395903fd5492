/*
 * Shows a single centred TextView inside a FrameLayout, with text, colour, font asset and size
 * taken from the NumberKeyView styleable. Every constructor stores the context and reads
 * attributes in setParams, passing null when there is no AttributeSet. It then calls initUtils,
 * which creates the child and copies the fields into it. setNumText later replaces the text and
 * reapplies the stored size, font and colour, so it relies on the child that initUtils created.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class NumberKeyView extends FrameLayout {

    private String numText;
    /**
     * Held in pixels, as returned by TypedArray.getDimension.
     */
    private float numTextSize;
    private String numTextFont;
    private int numTextColor;
    private TextView numTextView;
    FrameLayout.LayoutParams numTextViewLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    private Context context;
    /**
     * Shared by every instance of this class and bounded to 12 entries.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    /**
     * This constructor has no attributes, so the defaults from setParams are applied to the
     * child view.
     */
    public NumberKeyView(@NonNull Context context) {
        super(context);
        this.context = context;
        // With no attribute set, getString yields null text and a null font, so the key shows no
        // text and uses Typeface.DEFAULT.
        setParams(null);
        initUtils();
    }

    public NumberKeyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setParams(attrs);
        initUtils();
    }

    public NumberKeyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setParams(attrs);
        initUtils();
    }

    private void setParams(AttributeSet attributeSet){
        // Styleable indexes are 0 text, 1 colour, 2 font and 3 size. Without a size attribute, the
        // default is 24 passed through convertPixelsToDp, then read as scaled pixels.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet,R.styleable.NumberKeyView,0,0);
        this.numText= typedArray.getString(0);
        this.numTextFont = typedArray.getString(2);
        this.numTextColor = typedArray.getColor(1, Color.BLACK);
        this.numTextSize = typedArray.getDimension(3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        AppUtils.convertPixelsToDp(24,context),
                        context.getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    private void initUtils(){
        numTextView = new TextView(context);
        numTextViewLayoutParams.gravity = Gravity.CENTER;
        // Index 0 places the child ahead of any views added later, and centre gravity centres it
        // both ways within the frame.
        this.addView(numTextView, 0, numTextViewLayoutParams);
        numTextView.setText(numText);
        // The stored dimension is in pixels, so setTextSize reads it as pixels.
        numTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        numTextView.setTypeface(getTypeface(numTextFont));
        numTextView.setTextColor(numTextColor);
        // invalidate and requestLayout make the frame redraw and remeasure with the configured
        // child.
        invalidate();
        requestLayout();
    }

    public String getNumText() {
        return numText;
    }

    public void setNumText(String numText) {
        // numTextView is created in every constructor via initUtils, so it is non-null here.
        this.numText=numText;
        numTextView.setText(numText);
        // Size, font and colour are reapplied from the fields set in setParams, so they match the
        // values used at construction.
        numTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
        numTextView.setTypeface(getTypeface(numTextFont));
        numTextView.setTextColor(numTextColor);
        invalidate();
        requestLayout();
    }

    private Typeface getTypeface(String font) {
        // A null font gives Typeface.DEFAULT. Other names are asset paths, and a RuntimeException
        // while opening one is printed rather than thrown.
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
