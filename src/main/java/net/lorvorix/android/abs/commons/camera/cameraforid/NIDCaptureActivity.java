/*
 * Camera capture screen for an ID card, whose front or back file prefix follows a shared static
 * flag.
 */
package net.lorvorix.android.abs.commons.camera.cameraforid;

import net.lorvorix.android.abs.commons.camera.utils.CameraCaptureActivity;
import net.lorvorix.android.abs.commons.utils.StaticData;

/**
 * Photo ID card, the back side when the caller set StaticData.isNIDBack; returns the path under
 * "imagepath".
 */
public class NIDCaptureActivity extends CameraCaptureActivity {

    @Override
    protected String fileName() {
        // The flag is read at save time, in onActivityResult, not at launch.
        return StaticData.isNIDBack ? "NIDBack" : "NIDFront";
    }

    @Override
    protected String resultKey() {
        return "imagepath";
    }
}
