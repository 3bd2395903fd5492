/*
 * Extends AppCompatTextView only to apply a font named by the fontName XML attribute, which
 * setParams stores before initUtils sets the typeface. The one-argument constructor skips the
 * attributes, so fontName stays null and the default typeface is used.
 */
package net.lorvorix.android.collector.billcollection.reb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatTextView;

import net.lorvorix.android.R;

public class HeaderTextView extends AppCompatTextView {

    /**
     * Cache of up to 12 typefaces keyed by asset path, shared by every HeaderTextView.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    Context mContext;
    String fontName;

    public HeaderTextView(Context context) {
        super(context);
        mContext = context;
        initUtils();
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setParams(attrs);
        initUtils();
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setParams(attrs);
        initUtils();
    }

    private void initUtils() {
        setTypeface(getTypeface(fontName));

    }

    private void setParams(AttributeSet attrs) {

        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderTextView, 0, 0);

        fontName = typedArray.getString(R.styleable.HeaderTextView_fontName);
        typedArray.recycle();
    }

    /**
     * A null name gives Typeface.DEFAULT. On a cache miss the asset at that path is loaded, and if
     * loading throws a RuntimeException the trace is printed and null goes to setTypeface.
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

}
