/*
 * Builds a vertical, centered LinearLayout holding one TextView whose label, color, size and font
 * come from the DateTextView styleable attributes. Each constructor creates the layout params and
 * stores the context first. When an AttributeSet is given, it then reads the attributes, and only
 * after that does it call initUtils to add and style the child. That order matters because
 * initUtils reads the fields that setParams fills.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class DateTextView extends LinearLayout {

	private TextView dateTextView;
	LinearLayout.LayoutParams dateTextViewLayoutParams;

	private static LruCache<String, Typeface> sTypefaceCache
			= new LruCache<String, Typeface>(12);

	Context mContext;

    String fontName,label;
	int color;
	float fontSize;

	/**
	 * Without attributes, label and fontName stay null and color and fontSize stay 0, so the child
	 * gets no text and color 0.
	 */
	public DateTextView(Context context) {
		super(context);
		dateTextViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mContext = context;
		initUtils();
	}

	public DateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dateTextViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mContext = context;
		setParams(attrs);
		initUtils();
	}

	public DateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dateTextViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mContext = context;
		setParams(attrs);
		initUtils();
	}

	private void initUtils() {

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		dateTextView = new TextView(mContext);
		dateTextViewLayoutParams.gravity = Gravity.CENTER;
		addView(dateTextView, 0, dateTextViewLayoutParams);
        dateTextView.setText(label);
		dateTextView.setTypeface(getTypeface(fontName));
		dateTextView.setTextColor(color);
		// fontSize holds the value from getDimension, in pixels. It is passed through
		// AppUtils.convertPixelsToDp before setTextSize, which treats the number as scaled pixels.
		dateTextView.setTextSize(AppUtils.convertPixelsToDp(fontSize, mContext));
		invalidate();
		requestLayout();

	}

	private void setParams(AttributeSet attrs) {
		TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs,
				R.styleable.DateTextView, 0, 0);
		fontName = a.getString(2);
		color = a.getColor(1, Color.BLACK);
		// If no size is given, the fallback is 16 dp turned into pixels by applyDimension, so both
		// paths leave fontSize in pixels.
		fontSize = a.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16.0f, mContext.getResources().getDisplayMetrics()));
		label = a.getString(0);
		// The TypedArray goes back to the pool only after the last read.
		a.recycle();
	}

	private Typeface getTypeface(String fontName) {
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

	public String getFontName() {
		return fontName;
	}

	/**
	 * Only the field changes; the TextView built in initUtils keeps its typeface.
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	
}
