package com.morpho.morphosmart.sdk;

import java.lang.reflect.Field;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.fingerprint.Minutiae;
import standin.fingerprint.Scanner;

/**
 * Stand-in for the MorphoSmart SDK's device (MSO 1300 over USB; the SDK is not in the tree). It
 * captures the finger a test laid on standin.fingerprint.Scanner: it waits for one up to the
 * capture timeout (seconds), sends the prompt and a live frame to the observer, and fills the
 * template list with the ISO 19794-2 template, its quality and the image, computed as the
 * device does on board (standin.fingerprint.Minutiae). Like the real SDK, whose native code
 * writes into the Integer objects it is handed, it sets the device count and the matching score
 * in the Integer given.
 */
public class MorphoDevice {

    private static final int TIMEOUT = -19;
    private static final int ABORTED = -26;
    private static final int NO_DEVICE = -1;
    private static final int MATCH_SCORE = 40;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private boolean open;

    public int initUsbDevicesNameEnum(Integer nbUsbDevice) {
        write(nbUsbDevice, Scanner.isPlugged() ? 1 : 0);
        return 0;
    }

    public String getUsbDeviceName(int index) {
        return "MSO1300";
    }

    public int openUsbDevice(String sensorName, int timeout) {
        open = Scanner.isPlugged();
        return open ? 0 : NO_DEVICE;
    }

    public int closeDevice() {
        open = false;
        return 0;
    }

    public int getInternalError() {
        return 0;
    }

    public int ping() {
        return open && Scanner.isPlugged() ? 0 : NO_DEVICE;
    }

    public String getProductDescriptor() {
        return "MSO1300";
    }

    public String getSensorDescriptor() {
        return "500 dpi";
    }

    public String getSoftwareDescriptor() {
        return "stand-in";
    }

    public int cancelLiveAcquisition() {
        cancelled.set(true);
        return 0;
    }

    public int capture(int timeout, int acquisitionThreshold, int advancedSecurityLevelsRequired, int fingerNumber,
                       TemplateType templateType, TemplateFVPType templateFVPType, int maxSizeTemplate,
                       EnrollmentType enrollmentType, LatentDetection latentDetection, Coder coder, int detectModeChoice,
                       CompressionAlgorithm compressionAlgorithm, int compressRate, TemplateList templateList,
                       int callbackCmd, Observer callback) {
        if (!open || !Scanner.isPlugged()) {
            return NO_DEVICE;
        }
        cancelled.set(false);
        callback.update(null, new CallbackMessage(1, 0));
        Scanner.Finger finger = Scanner.await(timeout * 1000L, cancelled);
        if (finger == null) {
            return cancelled.get() ? ABORTED : TIMEOUT;
        }
        callback.update(null, new CallbackMessage(2, MorphoImage.toLive(finger.height, finger.width, finger.grey)));
        Template template = new Template();
        template.setTemplateType(templateType);
        template.setData(Minutiae.isoTemplate(finger.grey, finger.width, finger.height));
        template.setTemplateQuality(Minutiae.quality(finger.grey, finger.width, finger.height));
        templateList.putTemplate(template);
        templateList.putImage(new MorphoImage(finger.height, finger.width, finger.grey));
        return 0;
    }

    /**
     * 0 when the first templates of the two lists match (at least 40 of 100, see Minutiae.score),
     * -8 when they do not, -17 when one is not an ISO template; the score goes into matchingScore.
     */
    public int verifyMatch(int farThreshold, TemplateList search, TemplateList reference, Integer matchingScore) {
        int score = Minutiae.score(search.getTemplate(0).getData(), reference.getTemplate(0).getData());
        if (score < 0) {
            return -17;
        }
        write(matchingScore, score);
        return score >= MATCH_SCORE ? 0 : -8;
    }

    private static void write(Integer out, int value) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Integer.class.getDeclaredField("value"));
            unsafeClass.getMethod("putInt", Object.class, long.class, int.class).invoke(unsafe, out, offset, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
