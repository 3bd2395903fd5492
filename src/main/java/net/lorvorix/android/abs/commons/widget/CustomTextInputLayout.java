/*
 * Subclasses the Material TextInputLayout with the three standard view constructors, so it can be
 * built in code or inflated from XML, with or without a style attribute. Both typeface setters
 * forward to the single setTypeface, so the order of the calls decides the result.
 */
package net.lorvorix.android.abs.commons.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * TextInputLayout whose hint typeface can be set per state. TextInputLayout keeps one hint
 * typeface, so the last one given applies to both the collapsed and the expanded hint.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCollapsedTypeface(Typeface typeface) {
        setTypeface(typeface);
    }

    public void setExpandedTypeface(Typeface typeface) {
        setTypeface(typeface);
    }
}
