/*
 * Base activity that hands picture taking to the system camera app, then saves the bitmap returned
 * in the data extra as a JPEG under a prefix the subclass gives. Subclasses supply only that
 * prefix and the result extra key. onCreate launches the camera, and onActivityResult saves the
 * picture, sets the result and finishes on every path.
 */
package net.lorvorix.android.abs.commons.camera.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one picture with the device camera (the camera intent) and hands the path of the JPEG it
 * writes back to the caller under resultKey(); a cancelled or failed capture returns
 * RESULT_CANCELED.
 */
public abstract class CameraCaptureActivity extends Activity {

    private static final String TAG = CameraCaptureActivity.class.getSimpleName();
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    /** Name the picture file starts with. */
    protected abstract String fileName();

    /** Extra the caller reads the picture path from. */
    protected abstract String resultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only on a fresh start keeps a recreated activity, such as after rotation, from
        // opening a second camera.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No camera found", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled is set first, so every path that misses the success line returns
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File photoFile = AppUtils.getImageFile(fileName());
            try {
                FileOutputStream out = new FileOutputStream(photoFile);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra(resultKey(), photoFile.getAbsolutePath()));
            } catch (IOException | NullPointerException e) {
                LoggerUtils.d(TAG, "picture not saved: " + e.getMessage());
            }
        }
        // Finishing on every path, success or failure, returns the caller straight to its own
        // screen.
        finish();
    }
}
