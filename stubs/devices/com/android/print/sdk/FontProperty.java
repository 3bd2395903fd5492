// Stand-in for the printer SDK's font settings of a canvas print (com.android.print.sdk).
package com.android.print.sdk;

import android.graphics.Typeface;

public class FontProperty {

    public void setFont(boolean bold, boolean italic, boolean underline, boolean strikeout, int size, Typeface typeface) {
    }
}
