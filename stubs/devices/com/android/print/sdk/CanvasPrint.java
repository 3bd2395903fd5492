// Stand-in for the printer SDK's canvas page settings (com.android.print.sdk); the app only configures
// it, the bitmap itself goes to PrinterInstance.
package com.android.print.sdk;

public class CanvasPrint {

    public void init(PrinterType type) {
    }

    public void setUseSplit(boolean useSplit) {
    }

    public void setTextAlignRight(boolean alignRight) {
    }

    public void setFontProperty(FontProperty fontProperty) {
    }
}
