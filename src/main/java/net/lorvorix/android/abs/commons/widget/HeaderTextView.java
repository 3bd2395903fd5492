/*
 * A text view that sets its typeface from a font asset path given in the HeaderTextView styleable
 * attribute at index 0. The constructors that take an AttributeSet read that path in setParams
 * before initUtils applies it. The single-argument constructor skips setParams, so fontName stays
 * null and the default typeface is used.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatTextView;

import net.lorvorix.android.R;

public class HeaderTextView extends AppCompatTextView {

	private static LruCache<String, Typeface> sTypefaceCache
			= new LruCache<String, Typeface>(12);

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
		TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs,
				R.styleable.HeaderTextView, 0, 0);
		fontName = a.getString(0);
		a.recycle();
	}

	private Typeface getTypeface(String fontName) {
		// A null path, from a missing attribute or the no-attribute constructor, returns
		// Typeface.DEFAULT.
		if (fontName != null) {
			Typeface tf = sTypefaceCache.get(fontName);
			if (tf == null) {
				try {
					tf = Typeface.createFromAsset(
							mContext.getAssets(), fontName);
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
