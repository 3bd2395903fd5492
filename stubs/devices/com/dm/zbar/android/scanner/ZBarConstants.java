// Stand-in for the ZBar scanner library's extras (com.dm.zbar, not served by any registry).
package com.dm.zbar.android.scanner;

public class ZBarConstants {
    public static final String SCAN_MODES = "SCAN_MODES";
    public static final String SCAN_RESULT = "SCAN_RESULT";
}
