// Stand-in for the ShapeRipple library (not served by Maven Central): an empty view; the app only
// declares a field of this type.
package com.rodolfonavalon.shaperipplelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShapeRipple extends View {

    public ShapeRipple(Context context) {
        super(context);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
