/*
 * Camera capture screen for a paper bill. Its files start with BillReceipt, and the path comes
 * back under its own key, separate from the photo screens.
 */
package net.lorvorix.android.abs.commons.camera.cameraforid;

import net.lorvorix.android.abs.commons.camera.utils.CameraCaptureActivity;

/**
 * Paper bill; returns the path under "billreceiptimagepath".
 */
public class BillReceiptCaptureActivity extends CameraCaptureActivity {

    @Override
    protected String fileName() {
        return "BillReceipt";
    }

    @Override
    protected String resultKey() {
        return "billreceiptimagepath";
    }
}
