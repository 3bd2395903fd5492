/*
 * Drives a Morpho fingerprint scanner through MorphoSmartSDK6 and turns each finished scan into a
 * CaptureResult for the caller's listener. initDevice must run first because it creates the SDK
 * wrapper that every other method uses; connect checks permission and enumerates devices, and
 * capture starts a live scan. The SDK reports progress and the final scan by calling back
 * updateImageView, which on the UI thread copies the template and raw image out of the SDK,
 * optionally encodes the image as WSQ, and reports success only when the quality score reaches the
 * configured threshold. Matching sends two hex-decoded templates to the SDK and scores 1 on
 * success, else 0.
 */
package net.lorvorix.common.android.fingerprint.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.sydador.biometrics.wsqparse.RawImage;
import com.sydador.biometrics.wsqparse.WsqEncoder;
import com.sydador.biometrics.wsqparse.WsqEncoderJava;

import java.nio.ByteBuffer;

import net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk.AuthBfdCap;
import net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk.Errors;
import net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk.MorphoSmartSDK6;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;

/**
 * Passes itself to the SDK as the AuthBfdCap callback, so progress and result reports from the SDK
 * arrive through updateImageView.
 */
public class CscopeMorphoLollipopFpDriver extends MinutiaeMatcherCscopeFpApi implements AuthBfdCap {
    private MorphoSmartSDK6 morphoSmartSDK6;
    /**
     * Template bytes and raw image copied from the SDK when a success message is handled;
     * convertRAWtoBitmap reads the image as one gray byte per pixel.
     */
    private byte[] data = null;
    private byte[] image = null;
    /**
     * Size of that raw image; convertRAWtoBitmap sizes its bitmap from these, so they must be set
     * before it runs.
     */
    private int lastImageHeight;
    private int lastImageWidth;
    private ImageView imageView;
    private Bitmap bitmap = null;
    private Activity activity;
    /**
     * Quality of the last scored capture; -1 after capture() resets it.
     */
    private int imageQuality = -1;
    private String fpHexString = "";
    private FingerListener.OnCaptureListener fingerCapture = null;
    /**
     * Set once a success message is handled, so repeated success reports in one capture give only
     * one listener callback; capture() clears it.
     */
    private boolean isCapturedFinish = false;
    private FpConfiguration fpConfiguration;
    CaptureResult captureResult;

    @Override
    public void initDevice(Activity activity, FpConfiguration fpConfig, FingerListener.OnInitDeviceListener onInitDeviceListener) {
        this.activity = activity;
        this.fpConfiguration = fpConfig;
        // The init listener is handed to the wrapper and is not called here.
        morphoSmartSDK6 = new MorphoSmartSDK6(this.activity, fpConfig, this, onInitDeviceListener);
        this.activity = activity;
    }

    @Override
    public void connect(FingerListener.OnConnectionListener onConnectionListener) {
        // With permission, devices are enumerated and the listener gets 0; without it, a
        // permission request is made and -1 is reported at once, without waiting for the outcome
        // of that request.
        if (morphoSmartSDK6.isDevicesHasPermission()) {
            morphoSmartSDK6.grantPermission();
            morphoSmartSDK6.enumerateMorphoDevice();
            onConnectionListener.onFinishConnection(0);
        } else {
            morphoSmartSDK6.grantPermission();
            onConnectionListener.onFinishConnection(-1);
        }
    }

    @Override
    public void disconnect(FingerListener.OnDisconnectionListener onDisconnectionListener) {
        // Acquisition is cancelled before the device is closed; a release success is always
        // reported as 0, and an exception from the cancel call becomes DEVICE_NOT_DISCONNECTED.
        try {
            morphoSmartSDK6.cancelLiveAcquisition();
            releaseDevice(new FingerListener.OnReleaseDeviceListener() {
                @Override
                public void onFinishReleaseDevice(int resCode) {
                    onDisconnectionListener.onFinishDisconnection(0);
                }

                @Override
                public void onErrorReleaseDevice(FingerError fingerError) {
                    onDisconnectionListener.onErrorDisconnection(fingerError);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onDisconnectionListener.onErrorDisconnection(new FingerError(e.getMessage(), FingerError.ERROR.DEVICE_NOT_DISCONNECTED));
        }
    }

    @Override
    public void releaseDevice(FingerListener.OnReleaseDeviceListener onReleaseDeviceListener) {
        // Close failures reach the listener as DEVICE_NOT_RELEASE instead of being thrown, so
        // disconnect sees them only through onErrorReleaseDevice.
        try {
            morphoSmartSDK6.closeDevice();
            onReleaseDeviceListener.onFinishReleaseDevice(0);
        } catch (Exception e) {
            e.printStackTrace();
            onReleaseDeviceListener.onErrorReleaseDevice(new FingerError(e.getMessage(), FingerError.ERROR.DEVICE_NOT_RELEASE));
        }
    }

    @Override
    public void cancelLiveAcquisition() {
        // Does nothing before initDevice has created the wrapper.
        if (morphoSmartSDK6 != null) {
            morphoSmartSDK6.cancelLiveAcquisition();
        }
    }

    @Override
    public void capture(ImageView imageView, FingerListener.OnCaptureListener fingerCapture) {
        // Built from the previous capture's bitmap, hex and quality, before they are reset below.
        captureResult = new CaptureResult(CaptureResult.Method.ABSOLUTE, imageQuality, bitmap, fpHexString);
        this.imageView = imageView;
        this.bitmap = null;
        this.fpHexString = null;
        this.imageQuality = -1;
        this.fingerCapture = fingerCapture;
        // Needs a wrapper with device permission, else the listener gets DEVICE_NOT_CONNECTED; the
        // scan's outcome arrives later through updateImageView.
        if (isDeviceConnected()) {
            try {
                isCapturedFinish = false;
                morphoSmartSDK6.setViewToUpdate(imageView);
                morphoSmartSDK6.onDeviceStart(this.fingerCapture);

            } catch (Exception e) {
                e.printStackTrace();
                this.fingerCapture.onErrorCapture(new FingerError(e.getMessage(), FingerError.ERROR.SCANNER_START_PROBLEM));
            }
        } else {
            this.fingerCapture.onErrorCapture(new FingerError("Fp Device not connected", FingerError.ERROR.DEVICE_NOT_CONNECTED));
        }
    }

    @Override
    public void verifyByMinutiae(String minutiae1, String minutiae2, FingerListener.OnMatchListener onMatchListener) {
        VerifyMatchingResult verifyMatchingResult = new VerifyMatchingResult(VerifyMatchingResult.Method.DECISION, 0);
        Errors res;
        // A null template skips the SDK and yields INVALID_TEMPLATE; any result other than SUCESS
        // leaves the score at 0. The listener is called before this method returns.
        if (minutiae1 != null && minutiae2 != null) {
            res = morphoSmartSDK6.verifyMatch(HexStringUtils.hexToBuffer(minutiae1), HexStringUtils.hexToBuffer(minutiae2));
        } else {
            res = Errors.INVALID_TEMPLATE;
        }
        switch (res) {
            case SUCESS:
                verifyMatchingResult.setMatchingScore(1);
                break;
        }
        onMatchListener.onFinishMatch(verifyMatchingResult);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return morphoSmartSDK6.getDevieInfo();
    }


    @Override
    public void updateImageView(final ImageView imageView, final Bitmap bitmap, final String msg, final boolean booleanValue, final int retError) {
        // Runs on the UI thread, so the view update and every capture listener callback happen
        // there, after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                // Only the success text (ignoring case), seen first in this capture, starts result
                // processing; other messages only update the image, and report an error only when
                // retError is non-zero.
                if (msg.equalsIgnoreCase("Finger captured successfully") && !isCapturedFinish) {
                    try {
                        isCapturedFinish = true;
                        data = morphoSmartSDK6.templateBuffer;
                        image = morphoSmartSDK6.lastImage;
                        // Copied before convertRAWtoBitmap, which sizes its bitmap from these
                        // fields.
                        lastImageHeight = morphoSmartSDK6.lastImageHeight;
                        lastImageWidth = morphoSmartSDK6.lastImageWidth;
                        fpHexString = HexStringUtils.bufferToHex(data);
                        CscopeMorphoLollipopFpDriver.this.bitmap = convertRAWtoBitmap(image);
                        byte[] bufWsq = null;
                        // With WSQ and minutiae both enabled, fpHexString keeps the template hex
                        // and the WSQ bytes go separately in the result; with WSQ only,
                        // fpHexString becomes the WSQ hex; otherwise bufWsq stays null.
                        if (fpConfiguration.isWsqConvertion() && fpConfiguration.isBothWsqAndMinutae()) {
                            bufWsq = encodeImage(CscopeMorphoLollipopFpDriver.this.bitmap, activity);
                            if(bufWsq != null){
                                String mLog = "";
                                for (int i = 0; i < bufWsq.length; i++) {
                                    mLog += bufWsq[i] + ", ";
                                }

                                // Long dumps are logged in 4000-character slices: for 9500
                                // characters gcd is 2, giving 0-4000, 4000-8000, then 8000 to the
                                // end once max (12000) passes the length.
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

                        } else if (fpConfiguration.isWsqConvertion()) {
                            bufWsq = encodeImage(CscopeMorphoLollipopFpDriver.this.bitmap, activity);
                            // If encoding returns null, fpHexString keeps the template hex set
                            // above.
                            if(bufWsq != null) {
                                fpHexString = HexStringUtils.bufferToHex(bufWsq);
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
                        // The threshold is stored as a string and parsed here; a non-numeric value
                        // throws and is reported through the catch below.
                        imageQuality = (int) morphoSmartSDK6.getFingerprintImageQualityScore();
                        captureResult = new CaptureResult(CaptureResult.Method.ABSOLUTE, imageQuality, CscopeMorphoLollipopFpDriver.this.bitmap, fpHexString, bufWsq);
                        if (imageQuality >= Integer.parseInt(fpConfiguration.getFpDeviceCapturingThreshold())) {
                            fingerCapture.onFinishCapture(captureResult);
                        } else {
                            fingerCapture.onErrorCapture(new FingerError("Finger capturing threshold bellow", FingerError.ERROR.CAPTURE_THRESHOLD_BELOW));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A code of -19 is reported as CAPTURE_TIMEOUT; any other code is appended
                        // to the message as UNKNOWN_PROBLEM.
                        if (retError == -19) {
                            fingerCapture.onErrorCapture(new FingerError(e.getMessage(), FingerError.ERROR.CAPTURE_TIMEOUT));
                        } else {
                            fingerCapture.onErrorCapture(new FingerError(e.getMessage() + retError, FingerError.ERROR.UNKNOWN_PROBLEM));
                        }
                    }
                } else {
                    // A zero code with any other message counts as progress and gives no callback.
                    if (retError != 0) {
                        if (retError == -19) {
                            fingerCapture.onErrorCapture(new FingerError(msg, FingerError.ERROR.CAPTURE_TIMEOUT));
                        } else {
                            fingerCapture.onErrorCapture(new FingerError(msg + retError, FingerError.ERROR.UNKNOWN_PROBLEM));
                        }
                    }
                }
            }
        });
    }


    /**
     * Copies each gray byte into red, green and blue of one opaque ARGB pixel: a 256x360 buffer of
     * 92160 bytes becomes 368640 bytes, the size of an ARGB_8888 bitmap of those dimensions;
     * copyPixelsFromBuffer throws if the buffer is too short.
     */
    public Bitmap toGrayscale(byte[] mImageBuffer, int mImageWidth, int mImageHeight) {
        byte[] Bits = new byte[mImageBuffer.length * 4];
        for (int i = 0; i < mImageBuffer.length; i++) {
            Bits[i * 4] = Bits[i * 4 + 1] = Bits[i * 4 + 2] = mImageBuffer[i];
            Bits[i * 4 + 3] = -1;// 0xff, that's the alpha.
        }
        Bitmap bmpGrayscale = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        bmpGrayscale.copyPixelsFromBuffer(ByteBuffer.wrap(Bits));
        return bmpGrayscale;
    }

    /**
     * Any exception in conversion or encoding is swallowed and returned as null, which callers
     * treat as no WSQ; the image is tagged 500 ppi.
     */
    public static byte[] encodeImage(Bitmap bmp, Context c) {
        RawImage imRaw;
        WsqEncoder wsqEncoder;
        byte[] buff = null;
        try {
            imRaw = convert(bmp, 500);

            wsqEncoder = WsqEncoderJava.getInstance();
            buff = wsqEncoder.encode(imRaw, new String[]{"A B C D E"});

            return buff;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Averages red, green and blue into one gray byte per pixel, row by row, ignoring alpha: red
     * 200, green 100 and blue 30 give 110.
     */
    public static RawImage convert(Bitmap bmp, int ppi) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        byte[] data = new byte[w * h];
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < data.length; i++) {
            int p = pixels[i];
            data[i] = (byte) ((int) ((Color.red(p) + Color.green(p) + Color.blue(p)) / 3.0) & 0xff);
        }
        return new RawImage(data, w, h, ppi);
    }

    /**
     * *************************************************** Private Methods ****************************************************
     */

    private boolean isDeviceConnected() {
        // True only when the wrapper exists and reports device permission.
        return morphoSmartSDK6 != null && morphoSmartSDK6.isDevicesHasPermission();
    }

    /**
     * Same expansion as toGrayscale, but uses the stored lastImageWidth and lastImageHeight, so
     * they must describe this buffer.
     */
    public Bitmap convertRAWtoBitmap(byte[] bufferRawImage) {
        byte[] Bits = new byte[bufferRawImage.length * 4];
        for (int i = 0; i < bufferRawImage.length; i++) {
            Bits[i * 4] = Bits[i * 4 + 1] = Bits[i * 4 + 2] = bufferRawImage[i];
            Bits[i * 4 + 3] = -1;// 0xff, that's the alpha.
        }
        Bitmap bitmap = Bitmap.createBitmap(lastImageWidth, lastImageHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(Bits));
        return bitmap;
    }

    @Override
    public VerifyMatchingResult matchMinutiae(String minutiae1, String minutiae2) {
        // Same decision as verifyByMinutiae, returned directly instead of passed to a listener.
        VerifyMatchingResult verifyMatchingResult = new VerifyMatchingResult(VerifyMatchingResult.Method.DECISION, 0);
        Errors res;
        if (minutiae1 != null && minutiae2 != null) {
            res = morphoSmartSDK6.verifyMatch(HexStringUtils.hexToBuffer(minutiae1), HexStringUtils.hexToBuffer(minutiae2));
        } else {
            res = Errors.INVALID_TEMPLATE;
        }
        switch (res) {
            case SUCESS:
                verifyMatchingResult.setMatchingScore(1);
                break;
        }
        return verifyMatchingResult;
    }

}
