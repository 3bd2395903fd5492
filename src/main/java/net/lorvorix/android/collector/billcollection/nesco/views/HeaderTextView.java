/*
 * Extends AppCompatTextView only to apply a font asset named by the first HeaderTextView styleable
 * attribute, while the superclass still handles the usual text attributes. Constructors with an
 * AttributeSet read the name before initUtils applies it. The one-argument constructor skips that
 * read, so fontName stays null and getTypeface falls back to Typeface.DEFAULT.
 */
package net.lorvorix.android.collector.billcollection.nesco.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatTextView;

import net.lorvorix.android.R;

public class HeaderTextView extends AppCompatTextView {

    String fontName;
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    Context mContext;

    public HeaderTextView(Context context) {
        super(context);
        mContext = context;
        initUtils();

    }

    public HeaderTextView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        setParams(set);
        initUtils();

    }

    public HeaderTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        mContext = context;
        setParams(set);
        initUtils();

    }

    private void initUtils() {
        setTypeface(getTypeface(fontName));

    }

    private void setParams(AttributeSet attrs) {
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.HeaderTextView, 0, 0);
        this.fontName = a.getString(0);
        // Recycle only after the font name is read, since the array cannot be used afterwards.
        a.recycle();
    }

    private Typeface getTypeface(String font) {
        // A null name, as from the one-argument constructor or an absent attribute, gives
        // Typeface.DEFAULT. Other names are treated as paths within the app's assets folder.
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
}
