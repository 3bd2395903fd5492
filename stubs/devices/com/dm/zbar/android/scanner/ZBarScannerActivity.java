// Stand-in for the ZBar camera scanner screen (com.dm.zbar, not served by any registry): no camera;
// it returns, as the real screen returns a scan, the code a test's own call put on it, or is
// cancelled when there is none.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ZBarScannerActivity extends Activity {

    private static String nextCode;

    /** A test's own call: the code the next scan reads. */
    public static void setNextCode(String code) {
        nextCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nextCode != null) {
            setResult(RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, nextCode));
            nextCode = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
