/*
 * Camera capture screen whose file prefix switches between customer photo and business card on a
 * shared static flag.
 */
package net.lorvorix.android.abs.commons.camera.cameraforcustomer;

import net.lorvorix.android.abs.commons.camera.utils.CameraCaptureActivity;
import net.lorvorix.android.abs.commons.utils.StaticData;

/**
 * Customer photo (or business card, when StaticData.isBusinessCardImage is set); returns the path
 * under "imagepath".
 */
public class CustomerCaptureActivity extends CameraCaptureActivity {

    @Override
    protected String fileName() {
        // The flag is read when the picture is saved, so it must stay set until the result
        // returns.
        return StaticData.isBusinessCardImage ? "BusinessCard" : "Customer";
    }

    @Override
    protected String resultKey() {
        return "imagepath";
    }
}
