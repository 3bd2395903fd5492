package com.mantra.mfs100;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.fingerprint.Minutiae;
import standin.fingerprint.Scanner;

/**
 * Stand-in for the Mantra MFS100 SDK's scanner (the SDK is not in the tree). Given the
 * application context it reports the plugged scanner (standin.fingerprint.Scanner) as attached
 * with permission (vendor 11279, product 4101), as the SDK's USB receiver does. AutoCapture
 * waits up to its timeout (milliseconds) for the finger a test laid on the scanner and returns
 * its image, ISO 19794-2 template and quality as the device computes them
 * (standin.fingerprint.Minutiae); MatchISO returns the score of two templates (0..100).
 */
public class MFS100 {

    private static final int NO_DEVICE = -1307;
    private static final int TIMEOUT = -1140;
    private static final int ABORTED = -1141;
    private static final int INVALID_TEMPLATE = -1206;

    private final MFS100Event event;
    private final AtomicBoolean stopped = new AtomicBoolean();
    private boolean initialized;

    public MFS100(MFS100Event event) {
        this.event = event;
    }

    public void SetApplicationContext(Context context) {
        if (Scanner.isPlugged()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    event.OnDeviceAttached(11279, 4101, true);
                }
            });
        }
    }

    public int Init() {
        initialized = Scanner.isPlugged();
        return initialized ? 0 : NO_DEVICE;
    }

    public int UnInit() {
        initialized = false;
        return 0;
    }

    public void Dispose() {
        initialized = false;
    }

    public int LoadFirmware() {
        return 0;
    }

    public String GetCertification() {
        return "stand-in";
    }

    public DeviceInfo GetDeviceInfo() {
        return new DeviceInfo();
    }

    public String GetErrorMsg(int code) {
        switch (code) {
            case TIMEOUT:
                return "Capture timeout";
            case ABORTED:
                return "Capture stopped";
            case INVALID_TEMPLATE:
                return "Invalid template";
            default:
                return "No device connected";
        }
    }

    public int AutoCapture(FingerData fingerData, int timeout, boolean detectFinger) {
        if (!initialized || !Scanner.isPlugged()) {
            return NO_DEVICE;
        }
        stopped.set(false);
        Scanner.Finger finger = Scanner.await(timeout, stopped);
        if (finger == null) {
            return stopped.get() ? ABORTED : TIMEOUT;
        }
        fingerData.set(finger.grey, finger.width, finger.height,
                Minutiae.isoTemplate(finger.grey, finger.width, finger.height),
                Minutiae.quality(finger.grey, finger.width, finger.height));
        return 0;
    }

    public int StopAutoCapture() {
        stopped.set(true);
        return 0;
    }

    public int MatchISO(byte[] probe, byte[] gallery) {
        int score = Minutiae.score(probe, gallery);
        return score < 0 ? INVALID_TEMPLATE : score;
    }
}
