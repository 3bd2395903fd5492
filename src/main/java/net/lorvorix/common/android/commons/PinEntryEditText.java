/*
 * Clears the EditText background and draws its own line at the bottom in onDraw, after the text.
 * The line's width is picked on each draw from focus state, so the redraw on a focus change
 * updates it. setmLineExtendedStrokeSelected changes only the focused width and invalidates.
 */
package net.lorvorix.common.android.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Single-line entry field for PINs and numbers, drawn over one underline that thickens to
 * mLineExtendedStrokeSelected while the field has focus. setMaxLength caps the number of
 * characters.
 */
public class PinEntryEditText extends AppCompatEditText {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineStroke;
    private float mLineExtendedStrokeSelected;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the line is 2 px, or 4 px while focused.
        lineStroke = density;
        mLineExtendedStrokeSelected = 2 * density;
        // Removing the background drops the platform's own underline, so only the line from onDraw
        // shows.
        setBackground(null);
        // The colour is copied once here, so later text colour changes do not recolour the line.
        linePaint.setColor(getCurrentTextColor());
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter with this one, so any filter set earlier is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setmLineExtendedStrokeSelected(float stroke) {
        mLineExtendedStrokeSelected = stroke;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = isFocused() ? mLineExtendedStrokeSelected : lineStroke;
        linePaint.setStrokeWidth(stroke);
        // The stroke is centred half its width above the bottom edge, so a 4 px line fills exactly
        // the last 4 px. The scroll offsets keep it under the visible area while text scrolls.
        float y = getScrollY() + getHeight() - stroke / 2;
        canvas.drawLine(getScrollX() + getPaddingLeft(), y, getScrollX() + getWidth() - getPaddingRight(), y, linePaint);
    }
}
