/*
 * Receives a capture report from the fingerprint device, stores it, and posts itself to the UI
 * thread, where run turns it into a CaptureResult for the capture listener. The template, quality
 * and configuration must be set through the setters before the report arrives, as run reads them
 * then. A zero error code means success: the image is optionally encoded to WSQ per the
 * configuration, and the result is delivered only if the quality meets the configured threshold.
 * Non-zero codes become an error kind, with -1140 reported as a timeout.
 */
package net.lorvorix.common.android.fingerprint.driver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk.AuthBfdCap;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;

/**
 * The same instance is both callback and Runnable, so run reads whatever the most recent
 * updateImageView call stored.
 */
public class MFS100Callback implements AuthBfdCap, Runnable {

    private ImageView mImageView;
    private Activity activity;
    private Bitmap mBitmap;
    private String mMessage;
    private int mRetError;
    private boolean mBooleanValue;
    private String fpHexString = "";
    private FingerListener.OnCaptureListener fingerCapture;
    private FpConfiguration fpConfiguration;
    private byte[] iso_fmr_template;
    private byte[] rawImageData;
    private int width;
    private int height;
    private int quality;

    public MFS100Callback(Activity activity){
        this.activity = activity;
    }

    public void setFingerCapture(FingerListener.OnCaptureListener fingerCapture) {
        this.fingerCapture = fingerCapture;
    }

    public void setFpConfiguration(FpConfiguration fpConfiguration) {
        this.fpConfiguration = fpConfiguration;
    }

    /**
     * Must be set before a zero-code report, because run hex-encodes it as the minutiae string.
     */
    public void setIso_fmr_template(byte[] iso_fmr_template) {
        this.iso_fmr_template = iso_fmr_template;
    }

    public void setRawImageData(byte[] rawImageData) {
        this.rawImageData = rawImageData;
    }

    /**
     * Compared in run with the configured threshold; a lower value is reported as
     * CAPTURE_THRESHOLD_BELOW.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }


    @Override
    public void updateImageView(ImageView mImageView, Bitmap mBitmap, String mMessage, boolean mBooleanValue, int mRetError) {
        this.mImageView = mImageView;
        this.mBitmap = mBitmap;
        this.mMessage = mMessage;
        this.mBooleanValue = mBooleanValue;
        this.mRetError = mRetError;
        // The listener is called later on the UI thread, not within this method.
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {

        if(mImageView != null){
            mImageView.setImageBitmap(mBitmap);
        }

        // Every zero-code report is processed; no flag stops a repeated success from reaching the
        // listener twice.
        if(mRetError == 0){
            try {
                this.fpHexString = HexStringUtils.bufferToHex(iso_fmr_template);

                // WSQ data is encoded from the bitmap passed with the report, not from
                // rawImageData.
                Bitmap bitmap = mBitmap;
                byte[] bufWsq = null;
                // With WSQ and minutiae both enabled, fpHexString stays the template hex and the
                // WSQ bytes go separately in the result; with WSQ only, fpHexString becomes the
                // WSQ hex unless encoding returned null.
                if (this.fpConfiguration.isWsqConvertion() && this.fpConfiguration.isBothWsqAndMinutae()) {
                    bufWsq = CscopeMorphoLollipopFpDriver.encodeImage(bitmap, activity);
                    if(bufWsq != null){
                        String mLog = "";
                        for (int i = 0; i < bufWsq.length; i++) {
                            mLog += bufWsq[i] + ", ";
                        }

                        // Long dumps are logged in 4000-character slices; 9500 characters give
                        // slices 0-4000, 4000-8000 and 8000 to the end.
                        if(mLog.length() > 4000){
                            int maxLogSize = 4000;
                            int gcd = mLog.length() / maxLogSize;
                            for(int i = 0; i <= gcd; i++) {
                                int max = i + 1;
                                max = max * maxLogSize;
                                if(max >= mLog.length())
                                    Log.d("WSQ_BYTE", " : " + "partition "+ i + " of "+ (gcd) +":" + mLog.substring((i * maxLogSize)));
                                else
                                    Log.d("WSQ_BYTE", " : " + "partition "+ i + " of "+ (gcd) +":" + mLog.substring((i * maxLogSize), max));
                            }
                        }
                        else
                            Log.d("WSQ_BYTE", " : "+ mLog);
                    }else{
                        Log.d("WSQ_BYTE", "null");
                    }

                } else if (this.fpConfiguration.isWsqConvertion()) {
                    bufWsq = CscopeMorphoLollipopFpDriver.encodeImage(bitmap, activity);
                    if(bufWsq != null) {
                        this.fpHexString = HexStringUtils.bufferToHex(bufWsq);
                        String mLog = "";
                        for (int i = 0; i < bufWsq.length; i++) {
                            mLog += bufWsq[i] + ", ";
                        }

                        if(mLog.length() > 4000){
                            int maxLogSize = 4000;
                            int gcd = mLog.length() / maxLogSize;
                            for(int i = 0; i <= gcd; i++) {
                                int max = i + 1;
                                max = max * maxLogSize;
                                if(max >= mLog.length())
                                    Log.d("WSQ_BYTE", " : " + "partition "+ i + " of "+ (gcd) +":" + mLog.substring((i * maxLogSize)));
                                else
                                    Log.d("WSQ_BYTE", " : " + "partition "+ i + " of "+ (gcd) +":" + mLog.substring((i * maxLogSize), max));
                            }
                        }
                        else
                            Log.d("WSQ_BYTE", " : "+ mLog);
                    }else{
                        Log.d("WSQ_BYTE", "null");
                    }

                }
                CaptureResult captureResult = new CaptureResult(CaptureResult.Method.ABSOLUTE, this.quality, bitmap, this.fpHexString, bufWsq);
                myLog("updateImageView FpDeviceCapturingThreshold: "+this.fpConfiguration.getFpDeviceCapturingThreshold());
                // A non-numeric threshold throws here; the catch maps mRetError, which is 0 on
                // this path, so the error is UNKNOWN_PROBLEM.
                if (quality >= Integer.parseInt(this.fpConfiguration.getFpDeviceCapturingThreshold())) {
                    fingerCapture.onFinishCapture(captureResult);
                } else {
                    fingerCapture.onErrorCapture(new FingerError("Finger capturing threshold bellow", FingerError.ERROR.CAPTURE_THRESHOLD_BELOW));
                }
            } catch (Exception e) {
                e.printStackTrace();
                fingerCapture.onErrorCapture(new FingerError(e.getMessage(), getConventionalErrorCode(mRetError)));
            }
        }
        else{
            fingerCapture.onErrorCapture(new FingerError(mMessage, getConventionalErrorCode(this.mRetError)));
        }
    }

    /**
     * Only -1140 maps to CAPTURE_TIMEOUT; every other code, including 0, maps to UNKNOWN_PROBLEM.
     */
    private FingerError.ERROR getConventionalErrorCode(int deviceErrorCode){
        if(deviceErrorCode == -1140){
            return FingerError.ERROR.CAPTURE_TIMEOUT;
        }
        else{
            return FingerError.ERROR.UNKNOWN_PROBLEM;
        }
    }

    /**
     * Decodes rawImageData with BitmapFactory, so the bytes must be an encoded image format rather
     * than bare pixels; BitmapFactory returns null for bytes it cannot decode.
     */
    private Bitmap convertRAWtoBitmap() {
        Bitmap bmp = BitmapFactory.decodeByteArray(this.rawImageData, 0, this.rawImageData.length);
        myLog("bitmap width after conversion: " + bmp.getWidth());
        myLog("bitmap height after conversion: " + bmp.getHeight());
        return bmp;
    }

    private void myLog(String msg) {
        Log.d("www.d.com", msg);
    }
}
