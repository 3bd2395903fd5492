package com.ZALBEZA;

import java.util.Arrays;

import standin.fingerprint.Minutiae;
import standin.fingerprint.Scanner;

/**
 * Stand-in, not vendor code: the LAPI native library (biofp_e_lapi, not in the tree) for the calls
 * the driver makes, which LAPI routes here. A frame is the finger laid on the scanner
 * (standin.fingerprint.Scanner) on the 208 x 288 glass, blank (white) where none lies; quality and
 * ISO 19794-2 template are computed as the sensor's firmware does (standin.fingerprint.Minutiae).
 */
final class NativeLapi {

    private NativeLapi() {
    }

    static long OpenDevice(int usbHandle) {
        return 1;
    }

    static int GetImage(long dev, byte[] image) {
        Arrays.fill(image, (byte) 0xFF);
        Scanner.Finger finger = Scanner.finger();
        for (int y = 0; finger != null && y < Math.min(finger.height, LAPI.HEIGHT); y++) {
            System.arraycopy(finger.grey, y * finger.width, image, y * LAPI.WIDTH, Math.min(finger.width, LAPI.WIDTH));
        }
        return dev == 0 ? LAPI.FALSE : LAPI.TRUE;
    }

    static int GetImageQuality(byte[] image) {
        return Minutiae.quality(image, LAPI.WIDTH, LAPI.HEIGHT);
    }

    static int CreateISOTemplate(byte[] image, byte[] fmr) {
        byte[] template = Minutiae.isoTemplate(image, LAPI.WIDTH, LAPI.HEIGHT);
        System.arraycopy(template, 0, fmr, 0, template.length);
        return template.length;
    }
}
