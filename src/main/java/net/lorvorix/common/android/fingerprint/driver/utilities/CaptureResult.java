/*
 * Carries one capture from a driver to onFinishCapture; everything but the WSQ bytes is final, and
 * those are set only by the five-argument constructor.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

import android.graphics.Bitmap;

/**
 * One capture: the image quality (an absolute score or a percentage, as the device gives it), the
 * image, the template as hex (the WSQ hex when the configuration asks for WSQ only) and the WSQ
 * bytes where made.
 */
public class CaptureResult {
    private final Method method;
    private final int imageQuality;
    private final Bitmap bitmap;
    private final String fpHexString;
    /**
     * Null when the four-argument constructor was used.
     */
    private byte[] wsq;

    public CaptureResult(Method method, int imageQuality, Bitmap bitmap, String fpHexString) {
        this.method = method;
        this.imageQuality = imageQuality;
        this.bitmap = bitmap;
        this.fpHexString = fpHexString;
    }

    /**
     * Stores the array reference itself, not a copy, so later changes by the caller show through
     * getWsq.
     */
    public CaptureResult(Method method, int imageQuality, Bitmap bitmap, String fpHexString, byte[] wsq) {
        this(method, imageQuality, bitmap, fpHexString);
        this.wsq = wsq;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFpHexString() {
        return fpHexString;
    }

    public byte[] getWsq() {
        return wsq;
    }

    public enum Method {
        ABSOLUTE,
        PERCENTAGE
    }
}
