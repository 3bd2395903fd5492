// Stand-in for the cBox animated check box library (not served by Maven Central): a plain
// Android check box.
package com.bigmercu.cBox;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
