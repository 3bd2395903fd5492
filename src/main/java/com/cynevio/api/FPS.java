package com.cynevio.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One instance wraps one pair of streams and one setup, but the static fields below are shared by
 * all instances, so two instances talking to devices at the same time would interleave sequence
 * numbers and overwrite each other's command bytes and parsed template.
 */
public class FPS {

    /**
     * Every status code here is negative, including SUCCESS (-5), so callers must compare against
     * these constants rather than test the sign. TIME_OUT has the value -2, which is also the
     * literal invalid-operation result of sendVerifyMatchPackets; the match wrappers therefore
     * test that result as a literal -2 and not as TIME_OUT.
     */
    public static final int FAILURE = -1;
    public static final int VERIFYMATCH_INVALID_RESPONSE = -7;
    public static final int TIME_OUT = -2;
    public static final int SUCCESS = -5;
    public static final int INVALID_OPERATION = -8;
    public static final int PARAMETER_ERROR = -3;
    public static final int FPS_ILLEGAL_LIBRARY = -50;
    public static final int FPS_DEMO_VERSION = -51;
    public static final int FPS_INACTIVE_PERIPHERAL = -52;
    public static final int FPS_INVALID_DEVICE_ID = -53;
    private static final String TAG = "Prowess SDK FPS";
    private static final int NO_ERROR = 0;
    /**
     * Positive, unlike the public codes; captureEnroll stores it in returnCode when the device
     * reports a failed capture or when it is given a finger count other than 0 or 1.
     */
    private static final int ENROLL_FAILED = 13;
    /**
     * Every frame this class writes is STX, a type byte, the stuffed body and then ESC ETX;
     * readFrame looks for the same pair to find where a reply frame ends.
     */
    private static final byte STX_BYTE = 0x02;
    private static final byte ETX_BYTE = 0x03;
    /**
     * ESC also starts each stuffed pair, so a data ESC travels as ESC ESC and readFrame has to
     * count ESC runs to tell a real terminator from data.
     */
    private static final byte ESC_BYTE = 0x1B;
    /**
     * Type bytes of the device's ACK and NAK replies; checkAckFor and the chunked sender look for
     * ACK_BYTE at index 1 of the reply, whereas the host's own ACK and NAK frames use types 0x62
     * and 0x64.
     */
    private static final byte ACK_BYTE = (byte) 0xE2;
    private static final byte NAK_BYTE = (byte) 0xE4;
    /**
     * Type byte of every single-frame command, both those built by buildPacket and those built by
     * buildVerifyFrame.
     */
    private static final byte CMD_FP_DATA = 0x61;
    /**
     * CMD_FINAL_PACKET marks the reply frame whose payload processPacket parses. CMD_ENROLL_END
     * and CMD_CONTINUE are the only types isDataPacketType treats as non-data, so they end a
     * receive loop unless the payload begins with CMD_RESPONSE.
     */
    private static final byte CMD_FINAL_PACKET = (byte) 0xC1;
    private static final byte CMD_ENROLL_END = (byte) 0xA1;
    private static final byte CMD_CONTINUE = (byte) 0xE1;
    private static final byte CMD_RESPONSE = 0x71;
    /**
     * Public names for finger-position codes. iGetCurrentFingerPosition hands back the device's
     * byte as it came, so a value outside this list comes straight from the reply.
     */
    public static final int MOVE_FINGER_UP = 1;
    public static final int MOVE_FINGER_DOWN = 2;
    public static final int MOVE_FINGER_LEFT = 3;
    public static final int MOVE_FINGER_RIGHT = 4;
    public static final int PRESS_FINGER_HARDER = 5;
    public static final int LATENT = 6;
    public static final int REMOVE_FINGER = 7;
    public static final int FINGER_OK = 8;
    public static final int NO_FINGER = 0;
    /**
     * Copied from Setup.help once, when the class is initialised; later changes to Setup.help are
     * not seen here. It gates every debug log call in this class.
     */
    static volatile boolean help = Setup.help;
    /**
     * computeCrc indexes this table and crcTableLow with the same byte: this one gives the new
     * first CRC byte and the other the value XORed into the second. Both must keep 256 entries in
     * matching order.
     */
    private static final byte[] crcTableHigh = new byte[]{
            0, 33, 66, 99, -124, -91, -58, -25,
            8, 41, 74, 107, -116, -83, -50, -17,
            49, 16, 115, 82, -75, -108, -9, -42,
            57, 24, 123, 90, -67, -100, -1, -34,
            98, 67, 32, 1, -26, -57, -92, -123,
            106, 75, 40, 9, -18, -49, -84, -115,
            83, 114, 17, 48, -41, -10, -107, -76,
            91, 122, 25, 56, -33, -2, -99, -68,
            -60, -27, -122, -89, 64, 97, 2, 35,
            -52, -19, -114, -81, 72, 105, 10, 43,
            -11, -44, -73, -106, 113, 80, 51, 18,
            -3, -36, -65, -98, 121, 88, 59, 26,
            -90, -121, -28, -59, 34, 3, 96, 65,
            -82, -113, -20, -51, 42, 11, 104, 73,
            -105, -74, -43, -12, 19, 50, 81, 112,
            -97, -66, -35, -4, 27, 58, 89, 120,
            -120, -87, -54, -21, 12, 45, 78, 111,
            -128, -95, -62, -29, 4, 37, 70, 103,
            -71, -104, -5, -38, 61, 28, 127, 94,
            -79, -112, -13, -46, 53, 20, 119, 86,
            -22, -53, -88, -119, 110, 79, 44, 13,
            -30, -61, -96, -127, 102, 71, 36, 5,
            -37, -6, -103, -72, 95, 126, 29, 60,
            -45, -14, -111, -80, 87, 118, 21, 52,
            76, 109, 14, 47, -56, -23, -118, -85,
            68, 101, 6, 39, -64, -31, -126, -93,
            125, 92, 63, 30, -7, -40, -69, -102,
            117, 84, 55, 22, -15, -48, -77, -110,
            46, 15, 108, 77, -86, -117, -24, -55,
            38, 7, 100, 69, -94, -125, -32, -63,
            31, 62, 93, 124, -101, -70, -39, -8,
            23, 54, 85, 116, -109, -78, -47, -16};
    private static final byte[] crcTableLow = new byte[]{
            0, 16, 32, 48, 64, 80, 96, 112,
            -127, -111, -95, -79, -63, -47, -31, -15,
            18, 2, 50, 34, 82, 66, 114, 98,
            -109, -125, -77, -93, -45, -61, -13, -29,
            36, 52, 4, 20, 100, 116, 68, 84,
            -91, -75, -123, -107, -27, -11, -59, -43,
            54, 38, 22, 6, 118, 102, 86, 70,
            -73, -89, -105, -121, -9, -25, -41, -57,
            72, 88, 104, 120, 8, 24, 40, 56,
            -55, -39, -23, -7, -119, -103, -87, -71,
            90, 74, 122, 106, 26, 10, 58, 42,
            -37, -53, -5, -21, -101, -117, -69, -85,
            108, 124, 76, 92, 44, 60, 12, 28,
            -19, -3, -51, -35, -83, -67, -115, -99,
            126, 110, 94, 78, 62, 46, 30, 14,
            -1, -17, -33, -49, -65, -81, -97, -113,
            -111, -127, -79, -95, -47, -63, -15, -31,
            16, 0, 48, 32, 80, 64, 112, 96,
            -125, -109, -93, -77, -61, -45, -29, -13,
            2, 18, 34, 50, 66, 82, 98, 114,
            -75, -91, -107, -123, -11, -27, -43, -59,
            52, 36, 20, 4, 116, 100, 84, 68,
            -89, -73, -121, -105, -25, -9, -57, -41,
            38, 54, 6, 22, 102, 118, 70, 86,
            -39, -55, -7, -23, -103, -119, -71, -87,
            88, 72, 120, 104, 24, 8, 56, 40,
            -53, -37, -21, -5, -117, -101, -85, -69,
            74, 90, 106, 122, 10, 26, 42, 58,
            -3, -19, -35, -51, -67, -83, -99, -115,
            124, 108, 92, 76, 60, 44, 28, 12,
            -17, -1, -49, -33, -81, -65, -113, -97,
            110, 126, 78, 94, 46, 62, 14, 30};
    /**
     * Sequence number of the next outgoing frame. Builders embed the current value; checkAckFor
     * increments it only when the matching ACK arrives, and the chunked sender bumps it by hand
     * after each non-final chunk. As a byte it wraps from 127 to -128.
     */
    private static byte packetSeq = 0x01;
    /**
     * 22-byte capture request body, patched in place. Index 4 takes the time-out written by
     * captureTemplate and index 7 takes 0x01 or 0x03 written by buildCaptureCommand; being static,
     * both keep their last values for the next caller, including captureLiveFinger, which never
     * rewrites index 4.
     */
    private static byte[] captureCommand = new byte[]{0x21, 0x13, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01, 0x01, 0x00, (byte) 0xFF, 0x34, 0x04,
            0x00, (byte) 0xC1, 0x00, 0x00, 0x00, 0x38, 0x01, 0x00, 0x6E};
    /**
     * 31-byte body that sendCaptureCommand sends for image captures. Index 4 holds the time-out
     * written by the image-capture methods, and index 22 is set by buildMatchCommand from the
     * capturing flag, 0x2C for uncompressed and 0x3C for compressed.
     */
    private static byte[] verifyCommand = new byte[]{0x21, 0x1C, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x01, 0x01, 0x00, (byte) 0xFF, 0x38, 0x01, 0x00,
            0x6E, 0x3D, 0x06, 0x00, 0x00, 0x3E, 0x02, 0x00,
            0x3C, 0x00, 0x34, 0x04, 0x00, (byte) 0xC1, 0x00, 0x00, 0x00};
    /**
     * Set just before sendCaptureCommand runs: false by the uncompressed capture, true by the
     * compressed one; buildMatchCommand reads it to choose byte 22.
     */
    private static boolean capturing = false;
    /**
     * processPacket appends each template it parses; the vector is static, so it collects entries
     * across all instances and calls.
     */
    private static Vector templates = new Vector(1);
    /**
     * Consecutive CRC failures in the current receive loop. Each loop resets it at its start and
     * after every good frame, and after three NAKs in a row the next bad frame is ACKed instead.
     */
    private static int retryCount = 0;
    /**
     * Progress counters: totalPackets is totalSize / 1024 + 1, so a size of 2500 gives 3, and
     * packetIndex is the count of data frames received so far.
     */
    private static int totalPackets = 0;
    private static int packetIndex = 0;
    Setup setup;
    /**
     * lastResponse is the reply the senders hand back; firstResponse is the frame
     * getResponseTemplate later re-parses to cut out the template.
     */
    private byte[] lastResponse, firstResponse;
    /**
     * Byte 10 of the latest reply frame whose byte 7 is 1, written while getResponse or
     * getResponseTemplate is reading.
     */
    private byte fingerPosition;
    private Timer junkTimer;
    private TimerTask junkTimerTask;
    /**
     * Reply of the last single-template verify: byte 3 equal to 0xFA means time-out and byte 4
     * equal to 1 means match.
     */
    byte[] lastResult = null;
    private int pendingLength = 0;
    /**
     * Status of the last operation, read back by iGetReturnCode. Methods that return null, such as
     * the template capture and the data getters, report their reason only through this field.
     */
    private int returnCode = 0;
    /**
     * Starts at 2 so totalSize / 1024 + 1 gives 1 before any reply has been parsed; processPacket
     * replaces it with the size read from the final packet.
     */
    private int totalSize = 2;
    private OutputStream outputStream;
    InputStream inputStream;
    /**
     * Payload of the last non-final data frame seen by getResponse, that is the bytes between
     * sequence and CRC. bGetMinutiaeData drops its first 12 bytes in template mode.
     */
    private byte[] templateData = null;
    private boolean responseReady = false;
    private int count = 0;
    /**
     * Null until the first image capture. The image receive loop refills it on each capture, and a
     * time-out in either image capture replaces it with an empty buffer.
     */
    private ByteBuffer imageBuffer = null;
    private String[] logBuffer = new String[100];
    private byte qualityByte = 0;
    /**
     * Has two writers with different scales: the receive loops store the quality byte scaled to
     * 0..100, while processPacket stores the raw signed byte at template offset 26. Which one the
     * getter sees depends on which ran last.
     */
    private int qualityPercent = 0;
    /**
     * Set by vSetAsyncInstance and cleared when getResponse or getResponseTemplate finishes;
     * iGetCurrentFingerPosition answers only while it is set.
     */
    boolean asyncReady = false;
    FpsJunkFlusher junkThread;
    /**
     * Chooses what bGetMinutiaeData returns. The public capture methods reset it to INVALID_MODE
     * before capturing, and the capture methods set a real mode only once the device reply shows
     * no time-out.
     */
    private ImageMode captureMode = ImageMode.INVALID_MODE;
    /**
     * Delay in milliseconds before the timer task created in startJunkTimer runs once.
     */
    private long junkDelayMs = 200L;
    /**
     * flushJunkData spins until this turns true; volatile so that a write made on another thread
     * becomes visible to the polling loop.
     */
    volatile boolean junkFlushed = false;
    /**
     * Template cut out of the final packet by processPacket. It is static, and sendPacketsRaw
     * empties it before each image capture, so an image capture that yields no parsed template
     * leaves bGetMinutiaeData returning FAILURE.
     */
    private static byte[] fpTemplate;

    /**
     * Requires a setup and both streams; if any is null it throws instead of building an object
     * that could not talk to the device. The streams may later be replaced by reinitStreams
     * whenever setup reports both feature flags.
     */
    public FPS(final Setup setupInstance,
               final OutputStream os, final InputStream is) throws Exception {
        if (setupInstance != null && os != null && is != null) {
            inputStream = is;
            outputStream = os;
            setup = setupInstance;
        } else {
            throw new Exception("Null Parameters");
        }
    }

    /**
     * Set Instance of Capture
     */
    public synchronized void vSetAsyncInstance() {
        // Prologue shared by every public method: when setup reports both feature flags the
        // streams are re-read from setup, which also clears the gps flag. checkDeviceState then
        // validates licence and device, and the device is switched to mode 2 unless it is already
        // there.
        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }
        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return;
        }
        // changeMode is called only when the mode index is not already 2; any reply other than
        // 0x0A is reported as FPS_INACTIVE_PERIPHERAL and no capture is armed.
        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return;
        }
        // Reached only after both checks pass. The flag stays set until a receive loop ends its
        // exchange, and any failure above leaves it unchanged, with the reason only in returnCode.
        asyncReady = true;
    }

    /**
     * Check Instance of capture
     */
    public synchronized boolean blGetAsyncInstance() {
        // Answering runs the full prologue, so merely checking the flag can reset the device and
        // switch its mode; a failed check returns false and records the reason in returnCode.
        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }
        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return false;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return false;
        }

        // True from a successful vSetAsyncInstance until the next receive loop in getResponse or
        // getResponseTemplate finishes.
        return asyncReady;
    }

    /**
     * API to return FPS finger position
     */
    public synchronized int iGetCurrentFingerPosition() {

        // The getters are synchronized on this while the capture methods are not, so this can run
        // on one thread while a capture on another thread is still writing fingerPosition.
        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }
        // The null-stream test comes before checkDeviceState here, so checkDeviceState and
        // setup.resetDevice are not reached without both streams.
        if (inputStream == null || outputStream == null) {
            return FAILURE;
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        // Outside the window opened by vSetAsyncInstance the stored position is not reported.
        if (asyncReady) {

            if (help) {
                Log.d(TAG, "asyncdata libpos" + asyncReady);
            }
            // Byte.intValue keeps the sign, so a position byte of 0x80 or above comes back as a
            // negative int.
            Byte bi = new Byte(fingerPosition);
            return bi.intValue();
        }
        // -1 is also the value of FAILURE, so a caller cannot tell from the value alone whether no
        // capture was armed or the call failed.
        return -1;
    }

    /**
     * API to return FPS finger quality
     */
    public synchronized int iGetCurrentFingerQuality() {

        int devStateStatus;
        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }
        if (inputStream == null || outputStream == null) {
            return FAILURE;
        }
        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }
        // Unlike the position getter, this returns the stored quality without checking asyncReady;
        // it is 0 until some reply carried a quality byte, and its scale depends on which writer
        // ran last.
        if (help) {
            Log.d(TAG, "asyncdata liblog3qual" + asyncReady);
        }
        if (help) {
            Log.d(TAG, "print value of iGlbFingerQuality" + qualityPercent);
        }
        return qualityPercent;
    }

    /**
     * Captures an uncompressed finger image into the given buffer and returns
     * the number of bytes copied, or an error code.
     */
    public int iGetFingerImageUnCompressed(byte[] imageArray,
                                           FpsConfig fpsConfig) {
        // The licence check comes first and, unlike in the verify methods, none of the early
        // returns here store their code in returnCode; the caller gets the code only as the return
        // value.
        int devStateStatus;
        if (!setup.isFullVersion()) {
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            return FPS_INACTIVE_PERIPHERAL;
        }
        // Cleared before capturing, so a capture that stops before setting a mode cannot leave
        // bGetMinutiaeData returning an earlier capture's data.
        captureMode = ImageMode.INVALID_MODE;
        // Returns the number of reply bytes copied into imageArray, or a negative status code.
        return captureUncompressedImage(outputStream, inputStream, imageArray,
                fpsConfig);
    }

    /**
     * Captures a compressed finger image into the given buffer and returns
     * the number of bytes copied, or an error code.
     */
    public int iGetFingerImageCompressed(byte[] imageArray,
                                         FpsConfig fpsConfig) {
        int devStateStatus;
        // Same flow as the uncompressed capture; the only difference lies inside
        // captureCompressedImage, which sets capturing so byte 22 of the request becomes 0x3C.
        if (!setup.isFullVersion()) {
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            return FPS_INACTIVE_PERIPHERAL;
        }
        // Cleared here for the same reason as in the uncompressed capture; the compressed capture
        // sets Compresed_Mode only when the reply shows no time-out.
        captureMode = ImageMode.INVALID_MODE;
        return captureCompressedImage(outputStream, inputStream, imageArray,
                fpsConfig);
    }

    /**
     * Matches the given template against the array of templates.
     *
     * @return a positive value on match, otherwise an error code
     */
    public int iFpsVerifyMatch(byte[] templateData, byte[][] templates) {

        // Compares one stored template with each entry of the array on the device, with no finger
        // captured. The template and every entry must carry the 12-byte header with the
        // little-endian length at offset 10, because verifyMatchTemplates strips them with
        // extractTemplate.
        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            returnCode = FAILURE;
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        // Returns the matching entry's index plus one, so 1 means templates[0]; other results are
        // the codes mapped in verifyMatchTemplates.
        return verifyMatchTemplates(templateData, templates, outputStream,
                inputStream);

    }

    /**
     * Matches the given minutiae against the array of minutiae.
     *
     * @return a positive value on match, otherwise an error code
     */
    public int iFpsVerifyMatchMinutiae(byte[] templateData,
                                       byte[][] templates) {

        // Same flow as iFpsVerifyMatch, but the probe and entries are sent as given, so they must
        // already be bare minutiae with no header to strip.
        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            returnCode = FAILURE;
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        return verifyMatchMinutiae(templateData, templates, outputStream,
                inputStream);

    }

    /**
     * Captures a template and matches it against the array of templates.
     *
     * @return a positive value on match, otherwise an error code
     */
    public int iFpsVerifyMany(byte[][] templates) {

        // Captures a live finger first, strips its header, then compares it with each entry; the
        // entries must carry the 12-byte header because verifyMatchRaw strips them as well.
        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            returnCode = FAILURE;
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        // Returns the matching entry's index plus one on a match; otherwise the codes mapped in
        // verifyMatchRaw.
        return verifyMatchRaw(templates, outputStream, inputStream);
    }

    /**
     * Captures a template and matches it against the array of minutiae.
     *
     * @return a positive value on match, otherwise an error code
     */
    public int iFpsVerifyManyMinutiae(byte[][] templates) {

        // Captures a live finger and strips its header, but the entries are sent unchanged, so
        // they must already be bare minutiae.
        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            returnCode = FAILURE;
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        return searchMatch(templates, outputStream, inputStream);
    }

    /**
     * API to capture template of Fps data
     */
    public byte[] bFpsCaptureTemplate(FpsConfig fpsConfig) {
        // There is no full-version check on this path, only the device checks in the prologue. On
        // success it returns the device reply with its header, and on failure null with the reason
        // in returnCode.
        int devStateStatus;
        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return null;
        }

        if (inputStream == null || outputStream == null) {
            returnCode = FAILURE;
            return null;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return null;
        }
        // Reset before capturing; captureTemplate sets Template_Mode only when the reply shows no
        // time-out.
        captureMode = ImageMode.INVALID_MODE;
        return captureTemplate(outputStream, inputStream, fpsConfig);
    }

    /**
     * API to verify against captured template
     */
    public int iFpsVerifyTemplate(byte[] template, FpsConfig config) {
        int devStateStatus;

        // Both streams and the template are checked before the prologue. The template must carry
        // its length at offsets 10 and 11, little-endian, because verifyTemplate parses it that
        // way.
        if (inputStream == null || outputStream == null || template == null) {
            returnCode = FAILURE;
            return FAILURE;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        // Returns SUCCESS on a match, FAILURE on a mismatch or error, TIME_OUT when the device
        // reports one, or PARAMETER_ERROR for a time-out outside 0 to 120.
        return verifyTemplate(outputStream, inputStream, template, config);
    }

    /**
     * API to verify minutiae against captured template
     */
    public int iFpsVerifyMinutiae(byte[] data, FpsConfig config) {
        int devStateStatus;
        // Accepts bare minutiae and wraps them in the same 12-byte header that iFpsVerifyTemplate
        // expects, so both paths end in verifyTemplate.
        if (inputStream == null || outputStream == null || data == null) {
            returnCode = FAILURE;
            return FAILURE;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        byte[] template = null;
        try {
            // 12-byte header with the little-endian minutiae length at offset 10
            ByteBuffer ioBuffer = new ByteBuffer();
            byte[] header = new byte[12];
            int length = data.length;
            // For 300 bytes of minutiae, 300 is 0x012C, so header[10] becomes 0x2C and header[11]
            // becomes 0x01; verifyTemplate reads 300 back from these bytes and copies from offset
            // 12.
            header[0x0A] = (byte) (length & 0xFF);
            header[0x0B] = (byte) ((length >> 8) & 0xFF);
            ioBuffer.appendBytes(header);
            ioBuffer.appendBytes(data);
            template = ioBuffer.getBuffer();
        } catch (Exception e) {
            if (help) {
                Log.d(TAG, "The Minutae conversion error occoured");
            }
            e.printStackTrace();
        }

        return verifyTemplate(outputStream, inputStream, template, config);
    }

    /**
     * API to get FPS images
     */
    public byte[] bGetImageData() {
        int devStateStatus;
        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return null;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return null;
        }

        // The mode test in inverted form: proceed when the device is already in mode 2 or the
        // switch answers 0x0A.
        if (setup.getModeIndex() == 2
                || setup.changeMode(2, outputStream,
                inputStream) == 0x0A) {
            try {
                // imageBuffer is null before the first image capture, and the exception that
                // follows is caught and returned as null without touching returnCode. After a
                // capture it holds what the last image receive loop left: the bytes after the
                // template in the final packet, or every data payload when no final packet came.
                byte[] imageData = imageBuffer.getBuffer();
                if (help) Log.d(TAG, "Inside Get Image Data() Value = " + HexString.bufferToHex(imageBuffer.getBuffer()));
                return imageData;
            } catch (Exception e) {
                return null;
            }
        }
        returnCode = FPS_INACTIVE_PERIPHERAL;
        return null;
    }

    /**
     * API to get minutiae data of the last capture
     */
    public byte[] bGetMinutiaeData() {
        if (help) {
            Log.d(TAG, "bGetMinutiaeData");
        }
        int devStateStatus;
        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return null;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return null;
        }

        if (setup.getModeIndex() == 2
                || setup.changeMode(2, outputStream,
                inputStream) == 0x0A) {

            if (help) {
                Log.e(TAG, "Mode of API : " + captureMode.toString());
            }

            // What comes back depends on the last capture: after an image capture, the template
            // processPacket cut out of the final packet; after a template capture, templateData
            // without its 12-byte header.
            if (captureMode == ImageMode.Uncompressed_Mode) {
                if (help) {
                    Log.d(TAG, "UN COMPRESSED");
                }

                // fpTemplate is static and emptied by sendPacketsRaw before each image capture, so
                // an empty array here means the last image capture produced no parsable template.
                if (fpTemplate == null || fpTemplate.length == 0) {
                    returnCode = FAILURE;
                    return null;
                }

                return fpTemplate;

            } else if (captureMode == ImageMode.Compresed_Mode) {
                if (help) {
                    Log.d(TAG, "COMPRESSED");
                }

                if (fpTemplate == null || fpTemplate.length == 0) {
                    returnCode = FAILURE;
                    return null;
                }

                return fpTemplate;
            } else if (captureMode == ImageMode.Template_Mode) {
                if (help) {
                    Log.d(TAG, "TEMPLATE");
                }
                // For a 312-byte templateData the copy runs from byte 12 to byte 311, returning
                // 300 bytes.
                byte[] minutiae = new byte[templateData.length - 12];
                System.arraycopy(templateData, 12, minutiae, 0, minutiae.length);
                if (help) {
                    Log.d(TAG, "Inside Get minutiae data() value = " + HexString.bufferToHex(minutiae));
                }
                return minutiae;
            } else {
                if (help) {
                    Log.d(TAG, "INVALID");
                }
                // INVALID_MODE covers both "no capture yet" and "the last capture failed or timed
                // out".
                returnCode = FAILURE;
                return null;
            }
        }
        returnCode = FPS_INACTIVE_PERIPHERAL;
        return null;
    }

    /**
     * @return the result code of the last operation, or a device state error
     */
    public int iGetReturnCode() {

        // Reading the code runs the whole prologue, including a device reset inside
        // checkDeviceState; when a check fails, returnCode is overwritten with that failure first,
        // so the previous operation's code is lost.
        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        // Here the value is the status of the last operation that wrote it, which may be 0 after
        // resetState if nothing has written a code since.
        return returnCode;
    }

    /**
     * Captures a fingerprint template with the finger count and time out of
     * the given config.
     */
    private byte[] captureTemplate(final OutputStream outputStream,
                                   final InputStream inputStream, FpsConfig config) {

        // Accepts a finger setting of 0 or 1 and a time-out from 0 to 120; anything else is
        // PARAMETER_ERROR with no device traffic.
        if (((config.getNoOfFinger() == 0 || config.getNoOfFinger() == 1)
                && config.getTimeOut() >= 0 && config.getTimeOut() <= 120) == true) {
            byte[] fpscapture = null;
            try {

                // A config value of 1 becomes 3 here, and buildCaptureCommand then writes 0x03 at
                // index 7; a value of 0 writes 0x01.
                int noOfFingers = 3;

                if (config.getNoOfFinger() == 0) {
                    noOfFingers = 0;
                }

                // The byte written is config.timeOutValue and not getTimeOut(); a time-out of 0
                // writes 0 to index 4.
                if (config.getTimeOut() > 0) {
                    captureCommand[4] = config.timeOutValue;
                } else {
                    captureCommand[4] = 0;
                }

                fpscapture = sendEnrollCommand(outputStream, inputStream,
                        noOfFingers);
                if (help) Log.d(TAG, "Data is " + HexString.bufferToHex(fpscapture));

                // Byte 3 of the reply, read as a hex pair, equal to FA counts as a time-out; any
                // other value counts as success, while any exception on the way ends in the catch
                // block as FAILURE.
                if (HexString.bufferToHex(fpscapture, 3, 1).equalsIgnoreCase(
                        "FA")) {
                    if (help) {
                        Log.d(TAG, "Enroll FPS Failed");
                    }
                    captureMode = ImageMode.INVALID_MODE;
                    returnCode = TIME_OUT;
                    return null;
                } else {
                    if (help) {
                        Log.d(TAG, "Enroll FPS Success");
                    }
                    captureMode = ImageMode.Template_Mode;
                    returnCode = SUCCESS;
                }

            } catch (Exception e) {
                if (help) Log.d(TAG, "Exception in Capture " + e);
                captureMode = ImageMode.INVALID_MODE;
                returnCode = FAILURE;
                return null;
            }
            if (help) {
                Log.d(TAG, "Recv fpscapture" + HexString.bufferToHex(fpscapture));
            }

            returnCode = SUCCESS;
            return fpscapture;
        } else {
            if (help) {
                Log.d(TAG, "Parameter Error ");
            }
            captureMode = ImageMode.INVALID_MODE;
            returnCode = PARAMETER_ERROR;
            return null;

        }

    }

    /**
     * @return byte[] , Array of bytes containing Captured fingerprint Template
     */
    private byte[] captureEnroll(OutputStream outputStream,
                                 InputStream inputStream, int noOfFingers) {

        // Unlike captureTemplate, this checks activation, full version and sensor enable itself.
        // It returns the reply even when byte 3 signals failure and then only sets ENROLL_FAILED,
        // so callers must check the reply or returnCode.
        if (!setup.isActivated()) {
            returnCode = FPS_ILLEGAL_LIBRARY;
            return null;
        }

        if (!setup.isFullVersion()) {
            returnCode = FPS_DEMO_VERSION;
            return null;
        }

        if (!setup.isFpsEnabled()) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return null;
        } else {
            // Starts as an empty array, so an exception before the reply arrives returns zero
            // bytes, which captureLiveFinger rejects as shorter than 12.
            byte[] fpscapture = new byte[]{};
            resetState();

            if (noOfFingers != 0 && noOfFingers != 1) {
                if (help) Log.d(TAG, "Enroll FPS Failed ");
                returnCode = ENROLL_FAILED;
                return null;
            }

            try {

                int fingerNo;
                // 0 maps to 0, which becomes 0x01 at index 7 of the request, and 1 maps to 3,
                // which becomes 0x03.
                if (noOfFingers == 0) {
                    fingerNo = 0;
                } else {
                    fingerNo = 3;
                }

                fpscapture = sendEnrollCommand(outputStream, inputStream,
                        fingerNo);
                if (help) Log.d(TAG, "Data is " + HexString.bufferToHex(fpscapture));

                if (HexString.bufferToHex(fpscapture, 3, 1).equalsIgnoreCase(
                        "FA")) {
                    if (help) Log.d(TAG, "Enroll FPS Failed ");
                    returnCode = ENROLL_FAILED;
                } else {
                    if (help) Log.d(TAG, "Enroll FPS Success ");

                }

            } catch (Exception e) {
                if (help) Log.d(TAG, "Exception in Capture " + e);
                returnCode = FAILURE;
            }

            return fpscapture;
        }
    }

    /**
     * Captures an uncompressed image and copies the response into imagebuffer.
     */
    private int captureUncompressedImage(final OutputStream outputStream,
                                         final InputStream inputStream, final byte[] imagebuffer,
                                         FpsConfig config) {

        // false makes buildMatchCommand put 0x2C at byte 22 of the request.
        capturing = false;

        if ((config.getTimeOut() >= 0 && config.getTimeOut() <= 120) == true) {
            byte[] response = null;
            try {

                // The time-out goes into byte 4 of verifyCommand, the body that image captures
                // send.
                if (config.getTimeOut() > 0) {
                    verifyCommand[4] = config.timeOutValue;
                } else {
                    verifyCommand[4] = 0;
                }

                response = sendCaptureCommand(outputStream, inputStream);
                if (help) Log.d(TAG, "Data is  " + HexString.bufferToHex(response));
                // Image replies carry their status at byte 6, not at byte 3 as template replies
                // do.
                if (HexString.bufferToHex(response, 6, 1).equalsIgnoreCase("FA")) {
                    if (help) Log.d(TAG, "Uncompressed Enroll FPS Timeout");
                    captureMode = ImageMode.Uncompressed_Mode;
                    // On time-out the image data of any earlier capture is discarded, so
                    // bGetImageData no longer returns it.
                    imageBuffer = new ByteBuffer();
                    captureMode = ImageMode.INVALID_MODE;
                    return TIME_OUT;
                } else {
                    if (help) Log.d(TAG, "Uncompressed Enroll FPS Success");
                    captureMode = ImageMode.Uncompressed_Mode;
                }
            } catch (Exception e) {
                if (help) {
                    Log.d(TAG, "Exception occoured iGetUncmpImg  " + e);
                    e.printStackTrace();
                }
                captureMode = ImageMode.INVALID_MODE;
                return FAILURE;
            }

            try {
                // The caller's array must be at least as long as the reply; a shorter one ends as
                // PARAMETER_ERROR, with captureMode already set to Uncompressed_Mode.
                System.arraycopy(response, 0, imagebuffer, 0,
                        response.length);
            } catch (final Exception e) {
                e.printStackTrace();
                if (help) Log.d(TAG, "Parameter Error  ARRAY OUT BOUND");
                return PARAMETER_ERROR;
            }
            if (help) {
                Log.d(TAG, "recv fpscapture" + HexString.bufferToHex(imagebuffer, 0, response.length));
            }
            // The return value is the reply length, so callers read only that many bytes of
            // imagebuffer.
            return response.length;

        } else {
            if (help) Log.d(TAG, "Parameter error");
            captureMode = ImageMode.INVALID_MODE;
            return PARAMETER_ERROR;
        }
    }

    /**
     * Captures a compressed image and copies the response into imagebuffer.
     */
    private int captureCompressedImage(final OutputStream outputStream,
                                       final InputStream inputStream, final byte[] imagebuffer,
                                       FpsConfig config) {

        if (help) {
            Log.d(TAG, "FP1 ");
        }

        // true makes buildMatchCommand put 0x3C at byte 22, the only difference from the
        // uncompressed request.
        capturing = true;
        if (((config.getTimeOut() >= 0 && config.getTimeOut() <= 120) == true)) {
            {
                byte[] response = null;
                try {

                    if (config.getTimeOut() > 0) {
                        verifyCommand[4] = config.timeOutValue;
                    } else {
                        verifyCommand[4] = 0;
                    }
                    response = sendCaptureCommand(outputStream, inputStream);

                    if (help) {
                        Log.d(TAG, "getFpImage_new Data is :\n"
                                + HexString.bufferToHex(response));
                    }
                    // Same status byte 6 as the uncompressed capture; a time-out also empties
                    // imageBuffer.
                    if (HexString.bufferToHex(response, 6, 1).equalsIgnoreCase(
                            "FA")) {
                        if (help) {
                            Log.d(TAG, "Capture FPS with image compressed Timeout");
                        }
                        imageBuffer = new ByteBuffer();
                        captureMode = ImageMode.INVALID_MODE;
                        return TIME_OUT;
                    } else {
                        if (help) {
                            Log.d(TAG, "Capture FPS with image compressedSuccess");
                        }
                        captureMode = ImageMode.Compresed_Mode;
                    }

                } catch (Exception e) {
                    if (help) Log.d(TAG, "Exception occoured in iGetCmpImg " + e);
                    captureMode = ImageMode.INVALID_MODE;
                    return FAILURE;
                }

                try {
                    if (help) Log.d(TAG, "am in try2 " + response.length);
                    // As in the uncompressed capture, a caller array shorter than the reply gives
                    // PARAMETER_ERROR after the mode was already set.
                    System.arraycopy(response, 0, imagebuffer, 0,
                            response.length);

                } catch (final Exception e) {
                    e.printStackTrace();
                    if (help) Log.d(TAG, "Parameter Error  ARRAY OUT BOUND");
                    return PARAMETER_ERROR;
                }

                if (help) {
                    Log.d(TAG, "recv fpscapture"
                            + HexString.bufferToHex(imagebuffer, 0, response.length));
                }

                return response.length;
            }
        } else {
            if (help) {
                Log.d(TAG, "Parameter error");
            }
            captureMode = ImageMode.INVALID_MODE;
            return PARAMETER_ERROR;
        }
    }

    /**
     * Reads a two-byte length at offset: fullLength true means high byte first, false means low
     * byte first. Example: bytes 0x2C, 0x01 with false give temp {0x01, 0x2C}, hex 012C, value
     * 300. The result lies in 0 to 65535, and offset + 1 must be inside the array.
     */
    private static int parseLength(byte[] in, int offset, boolean fullLength) {

        byte[] temp = new byte[2];
        if (fullLength == true) {
            temp[0] = in[offset];
            temp[1] = in[offset + 1];
        } else {
            temp[0] = in[offset + 1];
            temp[1] = in[offset];
        }
        if (help) {
            Log.d(TAG, "HexLen" + Integer.toHexString(temp[0] & 0xFF)
                    + Integer.toHexString(temp[1] & 0xFF));
        }
        if (help) {
            Log.d(TAG, "IntLen " + Integer.parseInt(HexString.bufferToHex(temp), 16));
        }

        return Integer.parseInt(HexString.bufferToHex(temp), 16);

    }

    /**
     * Verifies the live finger against a template whose length is at offset 10.
     *
     * @return SUCCESS, FAILURE, TIME_OUT or PARAMETER_ERROR
     */
    private int verifyTemplate(OutputStream outputStream,
                               InputStream inputStream, byte[] fpdata, FpsConfig config) {

        if (((config.getTimeOut() >= 0 && config.getTimeOut() <= 120) == true)) {
            try {
                int result = 0;

                if (help) Log.d(TAG, "fpdata is : " + HexString.bufferToHex(fpdata));

                // fpdata[10] and fpdata[11] hold the little-endian template length, and the copy
                // starts at 12, so fpdata must hold at least 12 + length bytes or the copy throws
                // into the catch below.
                int templateLength = parseLength(fpdata, 10, false);

                if (help) Log.d(TAG, "Length is " + templateLength);

                byte[] tempTemplate = new byte[templateLength];
                System.arraycopy(fpdata, 12, tempTemplate, 0, tempTemplate.length);

                if (help) Log.d(TAG, "Template: " + HexString.bufferToHex(tempTemplate));

                Vector templ = new Vector(1);
                templ.addElement(tempTemplate);
                // sendVerifyVector flushes stale input first, then waits for the ACK with the
                // frame's own sequence before reading the reply.
                lastResult = sendVerifyVector(templ, outputStream, inputStream, config);

                // A fixed one-second pause follows every reply, whatever the outcome.
                sleepMs(1000);
                // 0xFA at reply byte 3 (-6 as a signed byte) is the time-out marker; byte 4 equal
                // to 1 is the only result treated as a match.
                if (lastResult[3] == -6) {
                    returnCode = TIME_OUT;
                    return TIME_OUT;
                }

                result = ((lastResult != null) && (lastResult.length > 4) && (lastResult[4] == 1)) ? 1
                        : 0;


                if (result != 0) {
                    if (help) Log.d(TAG, "Verify FPS Success ");
                    returnCode = SUCCESS;
                    return SUCCESS;
                } else {
                    if (help) Log.d(TAG, "Verify FPS Failed ");
                    returnCode = FAILURE;
                    return FAILURE;
                }
            } catch (Exception e) {
                if (help) Log.d(TAG, "" + e);
                returnCode = FAILURE;
                return FAILURE;
            }
        } else {
            return PARAMETER_ERROR;
        }
    }

    /**
     * Verifies against an ISO template whose length is at offset 13.
     */
    private int verifyFromBuffer(byte[] data, FpsConfig config) {
        // Same prologue as the public verify methods, then the data goes to verifyTemplateDirect,
        // which reads the length at offsets 13 and 14 and the template from 15.
        if (!setup.isFullVersion()) {
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null || data == null) {
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        return verifyTemplateDirect(outputStream, inputStream, data, config);
    }

    /**
     * Verifies against an ISO template whose length is at offset 17.
     */
    private int verifyBuffer(byte[] data, FpsConfig config) {
        // Same prologue again, handing off to verifyWithTemplateLength, which reads the length at
        // offsets 17 and 18 and the template from 19.
        if (!setup.isFullVersion()) {
            return FPS_DEMO_VERSION;
        }

        if (setup.isAllFeatures() && setup.isGpsFeature()) {
            reinitStreams();
        }

        int devStateStatus = checkDeviceState();
        if (devStateStatus != SUCCESS) {
            returnCode = devStateStatus;
            return devStateStatus;
        }

        if (inputStream == null || outputStream == null) {
            return FAILURE;
        }

        if (setup.getModeIndex() != 2
                && setup.changeMode(2, outputStream,
                inputStream) != 0x0A) {
            returnCode = FPS_INACTIVE_PERIPHERAL;
            return FPS_INACTIVE_PERIPHERAL;
        }

        return verifyWithTemplateLength(outputStream, inputStream, data, config);
    }

    /**
     * Captures the live finger with mode 0 for a match. Returns null when the capture failed
     * (captureEnroll has set returnCode) or when the reply is shorter than the 12-byte header or
     * is a time-out reply (0xFA at byte 3); returnCode is then FAILURE.
     */
    private byte[] captureLiveFinger(OutputStream outputStream, InputStream inputStream) {
        // Mode 0 becomes 0x01 at index 7 of the capture request; byte 4 keeps whatever time-out
        // captureTemplate last wrote into the static array.
        byte[] capture = captureEnroll(outputStream, inputStream, 0);
        if (capture == null) {
            return null;
        }
        if (capture.length < 12 || capture[3] == (byte) 0xFA) {
            returnCode = FAILURE;
            return null;
        }
        return capture;
    }

    /**
     * Candidates are stripped with extractTemplate before any finger is captured; an exception
     * there is not caught in this method and reaches the caller of iFpsVerifyMany.
     */
    private int verifyMatchRaw(byte[][] data, OutputStream outputStream,
                               InputStream inputStream) {
        resetState();
        int length = data.length;
        byte[][] input = new byte[length][];
        int result = 0;
        for (int i = 0; i < length; i++) {
            input[i] = extractTemplate(data[i]);
        }
        byte[] liveTemplate = captureLiveFinger(outputStream, inputStream);
        if (liveTemplate == null) {
            return FAILURE;
        }
        try {
            liveTemplate = extractTemplate(liveTemplate);
        } catch (Exception e) {
            returnCode = FAILURE;
            return FAILURE;
        }
        // result is the matching candidate's index plus one, 0 for a finished reply without a
        // match, or one of the negative codes of sendVerifyMatchPackets.
        result = sendVerifyMatchPackets(
                liveTemplate,
                input, length, outputStream, inputStream);

        if (result > 0) {
            returnCode = SUCCESS;
            if (help) {
                Log.d(TAG, "Verify Match Success ");
            }
            return result;
        } else if (result == 0) {
            returnCode = VERIFYMATCH_INVALID_RESPONSE;
            if (help) {
                Log.d(TAG, "Verify Match Failed ");
            }
            return VERIFYMATCH_INVALID_RESPONSE;

        } else if (result == FAILURE) {
            returnCode = FAILURE;
            if (help) {
                Log.d(TAG, "Invalid Response for Verify Match Operation ");
            }
            return FAILURE;

        } else if (result == -2) {
            returnCode = INVALID_OPERATION;
            if (help) {
                Log.d(TAG, "Verify Match Invalid Operation");
            }
            return FAILURE;
        } else if (result == -4) {
            returnCode = TIME_OUT;
            if (help) {
                Log.d(TAG, "Verify Match Operation timeout.....!");
            }
            return TIME_OUT;
        }
        return FAILURE;
    }

    /**
     * The live template is stripped of its 12-byte header, while candidates are copied and sent as
     * given.
     */
    private int searchMatch(byte[][] data, OutputStream outputStream,
                            InputStream inputStream) {
        resetState();
        int length = data.length;
        byte[][] input = new byte[length][];
        int result = 0;
        for (int i = 0; i < length; i++) {
            input[i] = copyTemplate(data[i]);
        }
        byte[] rawTemplate = captureLiveFinger(outputStream, inputStream);
        if (rawTemplate == null) {
            return FAILURE;
        }
        if (help) {
            Log.e(TAG, "The Search Template :\n"
                    + HexString.bufferToHex(rawTemplate));
        }
        try {
            // A live reply whose length field points past its end throws here and is reported as
            // FAILURE.
            rawTemplate = extractTemplate(rawTemplate);
        } catch (Exception e) {
            returnCode = FAILURE;
            return FAILURE;
        }
        if (help) {
            Log.d(TAG, "The STRIPED Search Template :\n"
                    + HexString.bufferToHex(rawTemplate));
        }

        result = sendVerifyMatchPackets(rawTemplate, input, length,
                outputStream, inputStream);

        if (result > 0) {
            returnCode = SUCCESS;
            if (help) {
                Log.d(TAG, "Verify Match Success ");
            }
            return result;
        } else if (result == 0) {
            returnCode = VERIFYMATCH_INVALID_RESPONSE;
            if (help) {
                Log.d(TAG, "Verify Match Failed ");
            }
            return VERIFYMATCH_INVALID_RESPONSE;

        } else if (result == FAILURE) {
            returnCode = FAILURE;
            if (help) {
                Log.d(TAG, "Invalid Response for Verify Match Operation ");
            }
            return FAILURE;

        } else if (result == -2) {
            returnCode = INVALID_OPERATION;
            if (help) {
                Log.d(TAG, "Verify Match Invalid Operation");
            }
            return FAILURE;
        } else if (result == -4) {
            returnCode = TIME_OUT;
            if (help) {
                Log.d(TAG, "Verify Match Operation timeout.....!");
            }
            return TIME_OUT;
        }
        return FAILURE;
    }

    /**
     * No capture takes place: the probe and each candidate are stripped with extractTemplate and
     * then sent in one command.
     */
    private int verifyMatchTemplates(byte[] template, byte[][] data,
                                     OutputStream outputStream, InputStream inputStream) {
        resetState();
        int length = data.length;
        byte[][] input = new byte[length][];
        int result = 0;
        for (int i = 0; i < length; i++) {
            input[i] = extractTemplate(data[i]);
        }
        result = sendVerifyMatchPackets(extractTemplate(template), input, length,
                outputStream, inputStream);

        if (result > 0) {
            returnCode = SUCCESS;
            if (help) {
                Log.d(TAG, "Verify Match Success ");
            }
            return result;
        } else if (result == 0) {
            returnCode = VERIFYMATCH_INVALID_RESPONSE;
            if (help) {
                Log.d(TAG, "Verify Match Failed ");
            }
            return VERIFYMATCH_INVALID_RESPONSE;

        } else if (result == FAILURE) {
            returnCode = FAILURE;
            if (help) {
                Log.d(TAG, "Invalid Response for Verify Match Operation ");
            }
            return FAILURE;

        } else if (result == -2) {
            returnCode = INVALID_OPERATION;
            if (help) {
                Log.d(TAG, "Verify Match Invalid Operation");
            }
            return FAILURE;
        } else if (result == -4) {
            returnCode = TIME_OUT;
            if (help) {
                Log.d(TAG, "Verify Match Operation timeout.....!");
            }
            return TIME_OUT;
        }
        return FAILURE;
    }

    /**
     * Probe and candidates are copied without stripping, so they must already be bare minutiae.
     */
    private int verifyMatchMinutiae(byte[] template, byte[][] data,
                                    OutputStream outputStream, InputStream inputStream) {
        resetState();
        int length = data.length;
        byte[][] input = new byte[length][];
        int result = 0;
        for (int i = 0; i < length; i++) {
            input[i] = copyTemplate(data[i]);
        }
        result = sendVerifyMatchPackets(copyTemplate(template), input,
                length, outputStream, inputStream);

        if (result > 0) {
            returnCode = SUCCESS;
            if (help) {
                Log.d(TAG, "Verify Match Success ");
            }
            return result;
        } else if (result == 0) {
            returnCode = VERIFYMATCH_INVALID_RESPONSE;
            if (help) {
                Log.d(TAG, "Verify Match Failed ");
            }
            return VERIFYMATCH_INVALID_RESPONSE;

        } else if (result == FAILURE) {
            returnCode = FAILURE;
            if (help) {
                Log.d(TAG, "Invalid Response for Verify Match Operation ");
            }
            return FAILURE;

        } else if (result == -2) {
            returnCode = INVALID_OPERATION;
            if (help) {
                Log.d(TAG, "Verify Match Invalid Operation");
            }
            return FAILURE;
        } else if (result == -4) {
            returnCode = TIME_OUT;
            if (help) {
                Log.d(TAG, "Verify Match Operation timeout.....!");
            }
            return TIME_OUT;
        }
        return FAILURE;
    }

    /**
     * Flushes and then writes the ACK frame, which is STX, type and the stuffed sequence byte with
     * no CRC and no ESC ETX trailer.
     */
    private void sendAck(final byte expectAck, final OutputStream outputStream,
                         final InputStream inputStream) throws IOException {

        final byte[] ackCommand = buildAckCommand(expectAck);

        outputStream.flush();
        outputStream.write(ackCommand);
    }

    /**
     * Catching InterruptedException clears the thread's interrupt flag; the method records FAILURE
     * in returnCode and returns early.
     */
    private void sleepMs(final int durationMs) {
        try {
            Thread.sleep(durationMs);
        } catch (final InterruptedException e) {
            e.printStackTrace();
            returnCode = FAILURE;
        }
    }

    /**
     * Stuffs one byte into one or two bytes; for example 0x11 becomes 0x1B 0x12.
     */
    private static byte[] stuffSingleByte(final byte data) {
        return stuffBytes(new byte[]{data});
    }

    private static byte[] withPrefix(byte toPrepend, byte[] originalBytes) {
        return prependByte(toPrepend, originalBytes);
    }

    /**
     * Returns a new array one byte longer, with toPrepend at index 0 and the input copied after
     * it; the input array itself is not changed.
     */
    private static byte[] prependByte(byte toPrepend, byte[] originalBytes) {

        final byte[] newByte = new byte[originalBytes.length + 1];
        newByte[0] = toPrepend;
        System.arraycopy(originalBytes, 0, newByte, 1, originalBytes.length);

        return newByte;
    }

    /**
     * Accepts a reply only if its type is ACK_BYTE and its unstuffed sequence byte equals
     * expectAck. Example: sequence 0x1B arrives as 02 E2 1B 1B, and bytes from index 2 unstuff to
     * {0x1B}. On success packetSeq moves on by one; a NAK or another sequence returns false and
     * leaves it unchanged.
     */
    private boolean checkAckFor(byte expectAck, InputStream inputStream) {

        byte[] packetStream = readAckNak(inputStream);

        // Fewer than three bytes cannot hold STX, type and sequence.
        if (packetStream.length < 3) {
            return false;
        }

        final byte[] totalResponseHex = new byte[packetStream.length - 2];
        System.arraycopy(packetStream, 2, totalResponseHex, 0,
                totalResponseHex.length);

        if (packetStream[1] == ACK_BYTE && unstuffBytes(totalResponseHex)[0] == expectAck) {
            packetSeq++;
            return true;
        }

        return false;
    }

    private boolean checkAckPacket(InputStream inputStream) {
        byte[] response = receiveBytes(3, inputStream);
        if (response != null && response.length == 3 && response[1] == ACK_BYTE) {
            byte ackSq = response[3];
            byte expected = packetSeq;
            if (ackSq == expected) {
                packetSeq = (byte) (expected + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the image request from verifyCommand, flushes stale input and sends it through
     * sendPacketsRaw, whose receive loop parses the template out of the reply frames. The packet
     * is built with the current packetSeq before flushJunkData, which does not change it.
     */
    private byte[] sendCaptureCommand(OutputStream os, InputStream in)
            throws IOException {

        final byte[] captureCommand = buildMatchCommand(packetSeq);

        this.flushJunkData();

        if (help) {
            Log.e(TAG, "The Command is :\n"
                    + HexString.bufferToHex(captureCommand));
        }

        final byte[][] commandPacket = new byte[][]{captureCommand};

        return sendPacketsRaw(commandPacket, packetSeq, os, in);

    }

    /**
     * Discards bytes until STX, then collects bytes through an ESC ETX pair that is not itself
     * escaped data. It holds the stream's monitor for the whole frame, so the other readers, which
     * lock the same stream, wait; end of stream surfaces as an IOException from readStreamByte.
     */
    private byte[] readFrame(final byte stx, final byte etx,
                             final InputStream inputStream) throws IOException {
        byte responseByte = 0;
        byte lastByte = 0;
        byte prevByte = 0;
        final ByteBuffer responseBuffer = new ByteBuffer();

        synchronized (inputStream) {
            do {
                prevByte = readStreamByte(inputStream);
            } while (prevByte != stx);

            responseBuffer.appendByte(prevByte);

            while (true) {
                responseByte = readStreamByte(inputStream);
                responseBuffer.appendByte(responseByte);

                if (responseByte == etx && prevByte == ESC_BYTE) {
                    if (lastByte != ESC_BYTE) {
                        break;
                    }

                    // An odd run of escapes before the ESC-ETX pair means the frame ends here
                    byte[] temp = responseBuffer.getBuffer();
                    // Trace: a tail D, 1B, 1B, 1B, 03 counts one ESC starting at length - 4, which
                    // is odd, so the frame ends; a tail D, 1B, 1B, 03 counts none, which is even,
                    // meaning an escaped ESC followed by a data byte 0x03, so reading goes on.
                    int indexPos = temp.length - 4;
                    int escCnt = 0;

                    while (temp[indexPos] == ESC_BYTE) {
                        escCnt++;
                        indexPos--;
                    }

                    if ((escCnt % 2) != 0) {
                        break;
                    }
                }
                // lastByte and prevByte slide along so the test always sees the two bytes before
                // the current one.
                lastByte = prevByte;
                prevByte = responseByte;
            }
        }

        byte[] buffer = responseBuffer.getBuffer();
        if (buffer.length == 0) {
            return null;
        }

        return buffer;
    }

    /**
     * Turns the -1 end-of-stream result into an IOException, so the framing loops stop on a closed
     * stream instead of reading 0xFF forever.
     */
    private static byte readStreamByte(final InputStream inputStream) throws IOException {
        final int value = inputStream.read();
        if (value == -1) {
            throw new IOException("End of stream");
        }
        return (byte) value;
    }

    /**
     * Blocks until numBytes reads succeed. An exception from a read is logged and ends the wait,
     * returning the bytes read so far.
     */
    private byte[] receiveBytes(int numBytes, final InputStream inputStream) {

        if (inputStream == null) {
            throw new RuntimeException("Device is not connected...");
        }
        if (help) {
            Log.d(TAG, "About to receive(n) " + numBytes);
        }

        int bytesRead = 0;
        ByteBuffer responseBuffer = new ByteBuffer();

        synchronized (inputStream) {
            while (bytesRead < numBytes) {
                try {
                    // read() returning -1 at end of stream is stored as 0xFF and still counted, so
                    // the loop ends after numBytes reads either way.
                    responseBuffer.appendByte((byte) inputStream.read());
                    bytesRead++;
                } catch (Exception e) {
                    if (help) Log.d(TAG, "Exception is " + e);
                    break;
                }
            }
        }

        byte[] totalResponse = responseBuffer.getBuffer();

        // Returns null only when the very first read failed.
        if (totalResponse.length == 0) {
            return null;
        }

        if (help) {
            Log.d(TAG, "receive(n) Response: " + HexString.bufferToHex(totalResponse));
        }

        return totalResponse;
    }

    /**
     * Returns null at once when nothing is buffered; otherwise it reads exactly three bytes,
     * blocking for any that have not arrived yet. A failure is logged and gives null.
     */
    private byte[] receiveAvailable(final InputStream inputStream) {
        if (help) {
            Log.d(TAG, "About to receive ");
        }
        if (inputStream == null) {
            throw new RuntimeException("Device is not connected...");
        }

        ByteBuffer responseBuffer = new ByteBuffer();
        byte[] totalResponse = null;

        try {
            synchronized (inputStream) {
                if (inputStream.available() == 0) {
                    return null;
                }
                if (help) {
                    Log.e(TAG, "receive Available bytes is : " + inputStream.available());
                }
                inputStream.available();
                int bytesRead = 0;
                do {
                    responseBuffer.appendByte((byte) inputStream.read());
                } while (++bytesRead < 3);
            }
            totalResponse = responseBuffer.getBuffer();
            if (help) {
                Log.d(TAG, "receive Response: " + HexString.bufferToHex(totalResponse));
            }
        } catch (Exception e) {
            if (help) {
                Log.d(TAG, "receive Exception is " + e);
            }
            e.printStackTrace();
        }
        return totalResponse;
    }

    /**
     * Reads the three-byte ACK or NAK reply plus one more byte when the third, the sequence, is
     * ESC, since a stuffed sequence takes two bytes. The loop only counts to three; an exception
     * is logged and null returned.
     */
    private byte[] readAckNak(final InputStream inputStream) {
        byte[] totalResponse = null;
        byte responseByte = 0x00;
        int byteCounter = 0;

        try {
            final ByteBuffer responseBuffer = new ByteBuffer();

            if (help) {
                Log.d(TAG, "inside in ACKrNAK: ");
            }
            while (true) {
                synchronized (inputStream) {
                    responseByte = (byte) inputStream.read();
                    responseBuffer.appendByte(responseByte);

                    byteCounter++;
                    if (byteCounter != 3) {
                        continue;
                    }
                    // an escaped third byte is followed by one more byte
                    if (responseByte == ESC_BYTE) {
                        responseBuffer.appendByte((byte) inputStream.read());
                    }
                }
                break;
            }

            totalResponse = responseBuffer.getBuffer();
            if (help) {
                Log.d(TAG, "ACKrNAK: " + HexString.bufferToHex(totalResponse));
            }

            if (totalResponse.length == 0) {
                return null;
            }

        } catch (final Exception e) {
            if (help) Log.d(TAG, "Exc in ACKrNAK: " + e);
        }
        return totalResponse;
    }

    /**
     * Writes one frame and, when expectedResponseLength is above 0, reads that many bytes; the
     * length is a byte, so at most 127 can be requested. With 0 it returns null right after
     * writing, and errors are only logged and also give null.
     */
    private byte[] sendPacket(final String sMode, final byte[] onePacket,
                              final byte expectedResponseLength, final OutputStream outputStream,
                              final InputStream inputStream) {
        ByteBuffer inbuffer = new ByteBuffer();
        byte[] respBuffer = null;
        byte readLength = 0x00;

        try {
            outputStream.write(onePacket);
            outputStream.flush();

            if (help) {
                Log.e(TAG, ">>>>>>> Sent Length: " + onePacket.length);
            }
            if (help) {
                Log.e(TAG, "Sent data : " + HexString.bufferToHex(onePacket));
            }

            if (expectedResponseLength > 0) {
                while (readLength < expectedResponseLength) {
                    inbuffer.appendByte((byte) inputStream.read());
                    readLength++;
                }

                respBuffer = inbuffer.getBuffer();

                if (help) {
                    Log.d(TAG, "Response: " + HexString.bufferToHex(respBuffer));
                }
            } else {
                if (help) {
                    Log.d(TAG, "Not reading any Response");
                }
            }

        } catch (final IOException ex) {
            if (help) {
                Log.e(TAG, "...Exc in Sending: " + ex);
            }
        } catch (final NumberFormatException nfe) {
            if (help) {
                Log.e(TAG, "...no excep Exc in Sending: " + nfe);
            }
        } catch (final Exception e) {
            if (help) {
                Log.e(TAG, "...Exception Caught " + e);
            }
        }
        return respBuffer;
    }

    /**
     * Send fingerprint verify command
     */
    private byte[] sendVerifyVector(Vector vector,
                                    final OutputStream outputStream, final InputStream inputStream,
                                    FpsConfig config) throws IOException {

        // Builds the verify frame with the current packetSeq, flushes stale input, then sends and
        // waits for the ACK carrying that same number before reading the reply through
        // getResponse.
        byte[] verifyVector = buildVerifyFrame(vector, packetSeq, config);

        this.flushJunkData();

        if (help) {
            Log.d(TAG, "Verify FP Command: " + HexString.bufferToHex(verifyVector));
        }

        final byte[][] commandPacket = new byte[][]{verifyVector};

        return sendPacketsAndWaitAck(commandPacket, packetSeq, outputStream,
                inputStream);

    }

    /**
     * Sends the search template and candidate templates in 1024-byte packets.
     *
     * @return matched index + 1, 0 for no match, -1 invalid response,
     * -2 invalid operation, -4 time out
     */
    private int sendVerifyMatchPackets(byte[] rawTemplate,
                                       byte[][] rawTemplates, int tempLength, OutputStream outputStream,
                                       InputStream inputStream) {


        // header opens the probe block and subHeader opens each candidate block; both come after a
        // 0x3F marker and a little-endian block length equal to the template length plus 8.
        byte[] header = new byte[]{0x40, 0x02, 0x00, 0x00, 0x00, 0x6E};
        byte[] subHeader = new byte[]{0x40, 0x02, 0x00, (byte) 0xFF, 1, 0x6E};
        int result = 0;


        try {

            flushJunkData();

            int rawTempLength = rawTemplate.length;
            if (rawTemplate == null) {
                return -2;
            }
            if (tempLength == 0 && tempLength >= 0X14) {
                return -2;
            }

            int dataLength = 0;
            byte[] temp = new byte[0X34BC];
            // Sized at 650 bytes per template, probe included; a candidate block is at most 11 +
            // 592 = 603 bytes because a dataLength above 600 is rejected below.
            byte[] response = new byte[650 * (tempLength + 1)];
            int j = 0;

            // Command head: 0x23, two length bytes patched once the body is complete, 0x05 0x00,
            // then the probe's 0x3F marker.
            response[j] = (byte) 0x23;
            j++;
            response[j] = 0x00;
            j++;
            response[j] = 0x00;
            j++;
            response[j] = 0x05;
            j++;
            response[j] = 0x00;
            j++;
            response[j] = 0x3F;
            j++;
            // dataLength counts the 6-byte header, the 2-byte template length and the template
            // itself, so a 300-byte probe gives 308.
            dataLength = rawTempLength + 8;
            temp = intToBytes(dataLength, false);
            response[j] = temp[0];
            j++;
            response[j] = temp[1];
            j++;

            for (int i = 0; i < header.length; i++) {
                response[j] = header[i];
                j++;
            }

            temp = intToBytes(rawTempLength, false);
            response[j] = temp[0];
            j++;
            response[j] = temp[1];
            j++;

            for (int i = 0; i < rawTempLength; i++) {
                response[j] = rawTemplate[i];
                j++;
            }

            for (int i = 0; i < tempLength; i++) {
                temp = rawTemplates[i];

                response[j] = 0x3F;
                j++;
                dataLength = temp.length + 8;
                // A candidate longer than 592 bytes makes the whole call return -2 before anything
                // is sent.
                if (dataLength > 600) {
                    return -2;
                }

                temp = intToBytes(dataLength, false);
                response[j] = temp[0];
                j++;
                response[j] = temp[1];
                j++;

                for (int k = 0; k < subHeader.length; k++) {
                    response[j] = subHeader[k];
                    j++;
                }

                temp = intToBytes(rawTemplates[i].length, false);
                response[j] = temp[0];
                j++;
                response[j] = temp[1];
                j++;

                for (int k = 0; k < rawTemplates[i].length; k++) {
                    response[j] = rawTemplates[i][k];
                    j++;
                }
            }

            // Bytes 1 and 2 receive the little-endian length of everything after the first three
            // bytes.
            temp = intToBytes(j - 3, false);
            response[1] = temp[0];
            response[2] = temp[1];


            if (help) Log.e(TAG, "=============================");
            if (help) Log.e(TAG, "The real Verify Match Command length : " + j);

            byte[] responseBuffer = null;

            // Commands longer than 1024 bytes go out in 1024-byte chunks. Example: j = 2500 gives
            // 2 full chunks and a remainder of 452, so 3 packets: type 0x41 first, 0x01 in the
            // middle and 0x21 last; a command of 1024 bytes or less goes as one packet of type
            // 0x61.
            if (j > 1024) {
                if (help) Log.d(TAG, "More than One Packet");

                int packetCount = j / 1024;
                int remainder = j % 1024;
                if (remainder != 0) {
                    packetCount++;
                }
                if (help) {
                    Log.d(TAG, "Total Packets: " + packetCount + ", : ");
                }

                if (help) {
                    Log.e(TAG, ">>>>>>>=============================");
                }

                for (int n = 0; n < packetCount; n++) {

                    byte[] data = new byte[10500];
                    if (n == 0) {
                        if (help) {
                            Log.d(TAG, "Expecting First Packet n=0 :" + n);
                        }
                        if (help) {
                            Log.e(TAG, "=============================");
                        }

                        byte[] rawData = new byte[1024];
                        // data keeps the chunk at offset 3 so it can be copied back after rawData
                        // is reallocated with room for the sequence byte and CRC.
                        System.arraycopy(response, 0, data, 3, rawData.length);
                        System.arraycopy(response, 0, rawData, 0, rawData.length);

                        // The CRC covers only the chunk and not the sequence byte, the same rule
                        // buildPacket follows.
                        byte[] dataCRC = computeCrc(rawData);
                        rawData = new byte[1024 + 3];
                        rawData[0] = packetSeq;

                        System.arraycopy(data, 3, rawData, 1, rawData.length - 3);

                        rawData[rawData.length - 2] = dataCRC[0];
                        rawData[rawData.length - 1] = dataCRC[1];

                        data = stuffBytes(rawData);

                        rawData = new byte[data.length + 4];

                        System.arraycopy(data, 0, rawData, 2, data.length);

                        rawData[0] = 0x02;
                        rawData[1] = 0x41;

                        rawData[rawData.length - 2] = 0x1B;
                        rawData[rawData.length - 1] = 0x03;

                        if (help) {
                            Log.d(TAG, "First data packet :\n"
                                    + HexString.bufferToHex(rawData));
                        }

                        flushJunkData();
                        sendPacket("FPS Mode", rawData, (byte) 0,
                                outputStream, inputStream);

                        if (help) {
                            Log.i(TAG, "Data is Sent.....");
                        }

                        // Non-final chunks get no checkAckFor call, so the sequence number is
                        // advanced by hand here before the 3-byte reply is read.
                        packetSeq++;

                        // Waits 1.5 s, then checks only index 1 of the reply for ACK_BYTE;
                        // anything else aborts the whole transfer with -1.
                        Thread.sleep(1500L);
                        byte[] resBuff = receiveBytes(3, inputStream);

                        if (resBuff[1] != ACK_BYTE) {
                            return -1;
                        }

                    } else if (n == (packetCount - 1)) {
                        if (help) {
                            Log.d(TAG, "Expecting Last Packet n=noofPackets " + n);
                        }
                        if (help) {
                            Log.e(TAG, ">>>>>>>=============================");
                        }

                        byte[] rawData = null;

                        // Both branches send the bytes from (packetCount - 1) * 1024 up to j: for
                        // j = 2500 that is 452 bytes from offset 2048, and for j = 2048 a full
                        // 1024.
                        if (remainder == 0) {
                            if (help) {
                                Log.i(TAG, "Current offsets> j: " + j);
                            }
                            int packetLength = (packetCount - 1) * 1024;
                            packetLength = (j - packetLength);
                            if (help) {
                                Log.i(TAG, "Current offsets>  packetLength: " + packetLength);
                            }
                            System.arraycopy(response, ((packetCount - 1) * 1024), data, 3, packetLength);

                            rawData = new byte[packetLength];
                            System.arraycopy(response, ((packetCount - 1) * 1024), rawData, 0, rawData.length);
                        } else {
                            if (help) {
                                Log.i(TAG, "Current offsets> j: " + j);
                            }
                            int packetLength = ((packetCount - 1) * 1024);
                            packetLength = (j - packetLength);
                            if (help) {
                                Log.i(TAG, "Current offsets>  packetLength: " + packetLength);
                            }
                            System.arraycopy(response, ((packetCount - 1) * 1024), data, 3, packetLength);
                            rawData = new byte[packetLength];
                            System.arraycopy(response, ((packetCount - 1) * 1024), rawData, 0,
                                    packetLength);
                        }


                        byte[] dataCRC = computeCrc(rawData);
                        rawData = new byte[rawData.length + 3];
                        rawData[0] = packetSeq;
                        System.arraycopy(data, 3, rawData, 1, rawData.length - 3);

                        rawData[rawData.length - 2] = dataCRC[0];
                        rawData[rawData.length - 1] = dataCRC[1];

                        data = stuffBytes(rawData);

                        rawData = new byte[data.length + 4];

                        System.arraycopy(data, 0, rawData, 2, data.length);

                        rawData[0] = 0x02;
                        rawData[1] = 0x21;

                        rawData[rawData.length - 2] = 0x1B;
                        rawData[rawData.length - 1] = 0x03;

                        if (help) {
                            Log.d(TAG, "Last data packet :\n"
                                    + HexString.bufferToHex(rawData));
                        }

                        flushJunkData();
                        // The last chunk goes through sendFpPackets, which waits for its ACK and
                        // then reads the reply frames; the last raw frame is unstuffed for the
                        // checks below.
                        responseBuffer = unstuffBytes(sendFpPackets(new byte[][]{rawData},
                                packetSeq, outputStream, inputStream));

                        if (help) {
                            Log.d(TAG, "responseBuffer is :"
                                    + HexString.bufferToHex(responseBuffer));
                        }

                    } else {
                        if (help) {
                            Log.d(TAG, "Expecting Intermediate Packets n= " + n);
                        }
                        if (help) {
                            Log.e(TAG, ">>>>>>>=============================");
                        }

                        int offset = n * 1024;

                        byte[] chunk = new byte[1024];

                        System.arraycopy(response, offset, chunk, 0, chunk.length);

                        byte[] dataCRC = computeCrc(chunk);
                        byte[] rawData = new byte[1024 + 3];
                        rawData[0] = packetSeq;
                        System.arraycopy(chunk, 0, rawData, 1, chunk.length);

                        rawData[rawData.length - 2] = dataCRC[0];
                        rawData[rawData.length - 1] = dataCRC[1];

                        data = stuffBytes(rawData);

                        rawData = new byte[data.length + 4];

                        System.arraycopy(data, 0, rawData, 2, data.length);

                        rawData[0] = 0x02;
                        rawData[1] = 0x01;

                        rawData[rawData.length - 2] = 0x1B;
                        rawData[rawData.length - 1] = 0x03;

                        if (help) {
                            Log.d(TAG, "Intermidiate data packet :\n"
                                    + HexString.bufferToHex(rawData));
                        }

                        flushJunkData();
                        // Intermediate chunks are written like the first one, with no reply read
                        // inside sendPacket; the ACK is read separately after the pause.
                        sendPacket("FPS Mode", rawData, (byte) 0,
                                outputStream, inputStream);

                        packetSeq++;

                        Thread.sleep(1500L);
                        byte[] resBuff = receiveBytes(3, inputStream);

                        if (resBuff[1] != ACK_BYTE) {
                            return -1;
                        }
                    }
                }

            } else {
                if (help) {
                    Log.d(TAG, "Only One Packet");
                }

                if (help) {
                    Log.e(TAG, ">>>>>>>=============================");
                }

                byte[] data = new byte[0X34BC];

                System.arraycopy(response, 0, data, 3, j);

                byte[] rawData = new byte[j];
                System.arraycopy(response, 0, rawData, 0, j);

                byte[] dataCRC = computeCrc(rawData);
                rawData = new byte[j + 3];

                rawData[0] = packetSeq;
                System.arraycopy(data, 3, rawData, 1, rawData.length - 3);

                rawData[rawData.length - 2] = dataCRC[0];
                rawData[rawData.length - 1] = dataCRC[1];

                data = stuffBytes(rawData);

                rawData = new byte[data.length + 4];

                System.arraycopy(data, 0, rawData, 2, data.length);

                rawData[0] = 0x02;
                rawData[1] = 0x61;

                rawData[rawData.length - 2] = 0x1B;
                rawData[rawData.length - 1] = 0x03;

                if (help) {
                    Log.d(TAG, "First data packet :\n"
                            + HexString.bufferToHex(rawData));
                }

                flushJunkData();
                // A lone packet is also sent through sendFpPackets, so it is acknowledged through
                // checkAckFor, which advances packetSeq.
                responseBuffer = unstuffBytes(sendFpPackets(new byte[][]{rawData},
                        packetSeq, outputStream, inputStream));

                if (help) {
                    Log.d(TAG, "responseBuffer is :"
                            + HexString.bufferToHex(responseBuffer));
                }

            }

            // Status 5, at byte 4 or at byte 5 when byte 2 is ESC, is a finished reply without a
            // match result; 0xFA at byte 6 or 7 turns it into -4 (time-out), and otherwise 0 is
            // returned.
            if ((responseBuffer[2] == 0X1B && responseBuffer[5] == 5)
                    || (responseBuffer[2] != 0X1B && responseBuffer[4] == 5)) {
                if ((responseBuffer[6] == (byte) 0xFA)
                        || (responseBuffer[7] == (byte) 0xFA)) {
                    result = -4;
                    if (help) Log.e(TAG, "Resbuff FA Timeout happened Verify Match : " + result);
                }
                return result;
            }

            // A '#' (0x23) reply with 3 at byte 4 carries the match: byte 7 equal to 1 and byte 8
            // other than 0xFF give the candidate index at byte 8, returned plus one so 0 can mean
            // no match; for byte 8 = 2 the result is 3.
            if (responseBuffer[3] == '#') {
                if (responseBuffer[4] == 3) {
                    if ((responseBuffer[7] == 1) && (responseBuffer[8] != -1)) {
                        result = responseBuffer[8] + 1;
                        if (help) Log.d(TAG, "Resbuff Verify Match : " + result + ", resbuf: " + responseBuffer[8]);
                    } else {
                        if (help) Log.d(TAG, "In else Verify DID NOT Match : " + result);
                    }
                }
                if (help) Log.e(TAG, "Result of Verify Match : " + result);
                return result;
            }

            // Any other reply shape, and any exception on the way, gives -2.
            return -2;

        } catch (Exception e) {
            if (help) {
                Log.e(TAG, ">>> Exception in Verify Match : " + e);
                e.printStackTrace();
            }
            return -2;
        }


    }

    /**
     * Writes each packet, waits for the ACK of sequenceNumber, and only then collects the reply
     * frames. Without an ACK, null is returned.
     */
    private byte[] sendFpPackets(byte[][] commandPackets, byte sequenceNumber,
                                 OutputStream outputStream, InputStream inputStream)
            throws IOException {

        // Only the last packet's outcome is returned, since lastResponse is overwritten for each
        // packet; without the ACK the reply frames are not read at all.
        for (int i = 0; i < commandPackets.length; i++) {

            if (help) {
                Log.d(TAG, "resp12 and 13 ");
            }

            byte[] commandPacket = commandPackets[i];

            outputStream.flush();

            if (help) {
                Log.e(TAG, "SendFpPackets Command :\n"
                        + HexString.bufferToHex(commandPacket));
            }

            // The reply loop used is getResponseLoop, which returns the last raw frame still
            // framed and stuffed.
            outputStream.write(commandPacket);

            boolean status = checkAckFor(sequenceNumber, inputStream);

            if (status) {
                lastResponse = getResponseLoop(outputStream, inputStream);
            } else {
                lastResponse = null;
            }
        }
        return lastResponse;
    }

    /**
     * Pauses 50 ms before each write, then requires the ACK for sequenceNumber; the reply is read
     * through getResponse, which also updates finger position and quality while frames arrive.
     * Every caller passes a single packet built with sequenceNumber.
     */
    private byte[] sendPacketsAndWaitAck(byte[][] commandPackets,
                                         byte sequenceNumber, OutputStream outputStream,
                                         InputStream inputStream) throws IOException {

        for (int i = 0; i < commandPackets.length; i++) {

            if (help) {
                Log.e(TAG, "Packet i: " + i + "\n"
                        + HexString.bufferToHex(commandPackets[i]));
            }

            byte[] commandPacket = commandPackets[i];

            outputStream.flush();
            SystemClock.sleep(50);

            outputStream.write(commandPacket);

            boolean status = checkAckFor(sequenceNumber, inputStream);

            if (status) {

                if (help) {
                    Log.d(TAG, "ack rcvd");
                }

                lastResponse = getResponse(outputStream, inputStream);
            } else {
                lastResponse = null;
            }
        }

        return lastResponse;
    }

    /**
     * Empties the static fpTemplate before waiting, so only a template parsed from this capture's
     * final packet is left afterwards. Without the ACK, lastResponse is not reassigned here and
     * keeps the previous exchange's reply.
     */
    private byte[] sendPacketsRaw(byte[][] commandPackets,
                                  byte sequenceNumber, OutputStream outputStream,
                                  InputStream inputStream) throws IOException {

        for (int i = 0; i < commandPackets.length; i++) {

            byte[] commandPacket = commandPackets[i];

            outputStream.flush();
            outputStream.write(commandPacket);

            fpTemplate = new byte[0];

            if (checkAckFor(sequenceNumber, inputStream)) {
                lastResponse = getResponseTemplate(outputStream, inputStream);
            }
        }

        return lastResponse;
    }

    /**
     * Each of ESC, 0x11 and 0x13 takes two bytes after stuffing, so {0x05, 0x11, 0x1B} needs 5
     * bytes.
     */
    private static int countStuffedLength(final byte[] originalData) {
        int length = originalData.length;

        for (int i = 0; i < originalData.length; i++) {
            switch (originalData[i]) {
                case ESC_BYTE:
                case 0x11:
                case 0x13:
                    length++;
                    break;
            }
        }

        return length;
    }

    /**
     * Replaces ESC with ESC ESC, 0x11 with ESC 0x12 and 0x13 with ESC 0x14, so {0x05, 0x11, 0x1B}
     * becomes {0x05, 0x1B, 0x12, 0x1B, 0x1B}. The output size comes from countStuffedLength, so
     * both switches must list the same bytes.
     */
    private static byte[] stuffBytes(final byte[] originalData) {
        int length = countStuffedLength(originalData);
        byte[] resultData = new byte[length];
        int idx = 0;
        try {

            for (int i = 0; i < originalData.length; i++) {
                switch (originalData[i]) {
                    case ESC_BYTE:
                        resultData[idx] = (byte) ESC_BYTE;
                        idx++;
                        resultData[idx] = ESC_BYTE;
                        break;
                    case 0x11:
                        resultData[idx] = (byte) ESC_BYTE;
                        idx++;
                        resultData[idx] = 0x12;
                        break;
                    case 0x13:
                        resultData[idx] = (byte) ESC_BYTE;
                        idx++;
                        resultData[idx] = 0x14;
                        break;
                    default:
                        resultData[idx] = originalData[i];
                        break;
                }

                idx++;
            }

            return resultData;
        } catch (Exception e) {
        }
        return resultData;
    }

    /**
     * Reverses stuffBytes. An ESC followed by any other byte drops both, which is how an ESC ETX
     * trailer disappears when a whole frame is unstuffed; a lone ESC at the end throws at ++i, is
     * caught, and the output stops before it.
     */
    private static byte[] unstuffBytes(final byte[] originalData) {
        final ByteBuffer responseBuffer = new ByteBuffer();

        try {
            for (int i = 0; i < originalData.length; i++) {
                if (originalData[i] == ESC_BYTE) {
                    switch (originalData[++i]) {
                        case ESC_BYTE:
                            responseBuffer.appendByte((byte) ESC_BYTE);
                            break;
                        case 0x12:
                            responseBuffer.appendByte((byte) 0x11);
                            break;
                        case 0x14:
                            responseBuffer.appendByte((byte) 0x13);
                            break;
                        default:
                            break;
                    }
                } else {
                    responseBuffer.appendByte(originalData[i]);
                }
            }
        } catch (final Exception e) {
            if (help) Log.d(TAG, "Exception while unstuffing: " + e);
        }

        return responseBuffer.getBuffer();
    }

    /**
     * Strips a 12-byte header whose little-endian length at offsets 10 and 11 says how many bytes
     * follow from offset 12. Example: 0x2C, 0x01 gives 300, so bytes 12 to 311 are returned. A
     * buffer shorter than 12 + length makes the copy throw, and the exception goes to the caller.
     */
    private byte[] extractTemplate(final byte[] buffer) {

        int length = parseLength(buffer, 10, false);
        if (help) {
            Log.d(TAG, "Length is " + length);
        }
        byte[] extracted = new byte[length];
        System.arraycopy(buffer, 12, extracted, 0, length);
        if (help) {
            Log.d(TAG, "Template: " + HexString.bufferToHex(extracted));
        }

        return extracted;

    }

    /**
     * Copies into a new array, so later changes to the caller's array do not alter what is sent.
     */
    private byte[] copyTemplate(final byte[] buffer) {

        int length = buffer.length;
        byte[] copied = new byte[length];
        System.arraycopy(buffer, 0, copied, 0, length);
        if (help) {
            Log.d(TAG, "Template: " + HexString.bufferToHex(copied));
        }

        return copied;

    }

    /**
     * Layout before stuffing: sequence, body, then the CRC of the body only. Everything after STX
     * and the type is stuffed and ESC ETX closes the frame; for the 22-byte capture body the raw
     * part is 25 bytes and grows by one for each ESC, 0x11 or 0x13 in it, such as the 0x13 at
     * index 1.
     */
    private byte[] buildPacket(final byte[] commandData, final byte sequenceNumber) {
        final byte[] rawData = new byte[commandData.length + 3];

        rawData[0] = sequenceNumber;
        System.arraycopy(commandData, 0, rawData, 1, commandData.length);

        final byte[] crc = computeCrc(commandData);
        rawData[rawData.length - 2] = crc[0];
        rawData[rawData.length - 1] = crc[1];

        final byte[] stuffedData = stuffBytes(rawData);

        final byte[] finalPacket = new byte[stuffedData.length + 2 + 2];

        finalPacket[0] = STX_BYTE;
        finalPacket[1] = CMD_FP_DATA;
        System.arraycopy(stuffedData, 0, finalPacket, 2, stuffedData.length);
        finalPacket[finalPacket.length - 2] = ESC_BYTE;
        finalPacket[finalPacket.length - 1] = ETX_BYTE;

        return finalPacket;
    }

    /**
     * Builds one verify frame. Layout before stuffing: seq, 0x20, total length (little-endian), an
     * 8-byte header, the template blocks, then the CRC. Each block is the 6-byte minutiae head,
     * the template length (little-endian), then the template. For one 300-byte template the block
     * is 308 bytes, the length field is 316, offset ends at 322, and the CRC sits at 322 and 323.
     */
    private byte[] buildVerifyFrame(final Vector vector,
                                    final byte sequenceNumber, FpsConfig config) {
        byte[] newCommand;

        if (help) Log.d(TAG, "Inside verify FP ");

        int length = 0;
        byte[] lengthBytes = null;

        if (help) Log.d(TAG, "v: " + vector);

        int len = 0;

        byte[][] blocks = new byte[vector.size()][];

        // var fills offsets 6 to 13 of the frame: byte 0 the time-out, byte 1 zero, then 0x05 0x00
        // 0x00 0x3F and a 2-byte length.
        byte[] var = new byte[]{0x00, 0x00, 0x05, 0x00, 0x00, 0x3F, 0x00, 0x00};
        byte[] mintueHead = new byte[]{0x40, 0x02, 0x00, (byte) 0xFF, 1, 0x6E};

        for (int n = 0; n < vector.size(); n++) {

            byte[] temp = (byte[]) vector.elementAt(n);

            if (help) {
                Log.d(TAG, "template is : " + HexString.bufferToHex(temp));
            }

            length = temp.length;

            if (help) {
                Log.d(TAG, "Int to Hex " + Integer.toHexString(temp.length));
            }
            if (help) {
                Log.d(TAG, "template length is : " + length);
            }

            lengthBytes = intToBytes(length, false);

            if (help) {
                Log.d(TAG, "template size is : " + HexString.bufferToHex(lengthBytes));
            }

            // len sums the blocks, 8 bytes of head and length plus the template each; it later
            // also takes 6 of the fixed bytes.
            len = len + length + 8;

            blocks[n] = new byte[length + 8];

            blocks[n][0] = mintueHead[0];
            blocks[n][1] = mintueHead[1];
            blocks[n][2] = mintueHead[2];
            blocks[n][3] = mintueHead[3];
            blocks[n][4] = mintueHead[4];
            blocks[n][5] = mintueHead[5];

            blocks[n][6] = lengthBytes[0];
            blocks[n][7] = lengthBytes[1];

            System.arraycopy(temp, 0, blocks[n], 8, length);
            if (help) Log.d(TAG, "data in loop  is : " + HexString.bufferToHex(blocks[n]));

            // After the loop, lengthBytes holds the length of the last block, and that is what the header
            // records at var[6..7].
            lengthBytes = intToBytes(blocks[n].length, false);

            if (help) Log.d(TAG, "templatesize2  is : " + HexString.bufferToHex(lengthBytes));
        }

        // getTimeOut() is stored here directly, whereas the capture paths store timeOutValue.
        var[0] = config.getTimeOut();
        if (help) Log.d(TAG, "Verify time out is : " + config.getTimeOut());

        var[1] = 0;

        var[6] = lengthBytes[0];
        var[7] = lengthBytes[1];

        if (help) Log.d(TAG, "ISOTemp loop  is : " + HexString.bufferToHex(mintueHead));

        // The total length, blocks plus the 8 bytes of var, is built high byte first and then
        // stored swapped in bytes 4 and 5, so the frame holds it low byte first.
        lengthBytes = intToBytes(len + 8, true);
        if (help) Log.d(TAG, "totlen  is : " + HexString.bufferToHex(lengthBytes));

        len = len + 6;

        // The frame has 16 fixed bytes: STX, type, sequence, 0x20, two length bytes, eight of var
        // and two CRC bytes; len already includes 6 of them, so 10 more are added.
        int findatalen = 10 + len;

        byte[] findata = new byte[findatalen];

        if (help) Log.d(TAG, "findata  length is : " + findatalen);

        findata[0] = STX_BYTE;
        findata[1] = CMD_FP_DATA;
        findata[2] = sequenceNumber;

        findata[3] = 0x20;

        findata[4] = lengthBytes[1];
        findata[5] = lengthBytes[0];

        if (help) Log.d(TAG, "HERD2  length is : " + HexString.bufferToHex(var));
        System.arraycopy(var, 0, findata, 6, 8);
        if (help) {
            Log.d(TAG, "findata  is : " + HexString.bufferToHex(findata));
        }

        int offset = 14;
        for (int p = 0; p < vector.size(); p++) {

            System.arraycopy(blocks[p], 0, findata, offset, blocks[p].length);
            offset = offset + blocks[p].length;

        }

        if (help) Log.d(TAG, "findata  is :" + HexString.bufferToHex(findata));

        byte[] crc = null;
        try {
            // The CRC covers bytes 3 to offset - 1, leaving out STX, type and the sequence byte,
            // as buildPacket does.
            byte[] crcData = new byte[offset - 3];
            System.arraycopy(findata, 3, crcData, 0, crcData.length);
            crc = computeCrc(crcData);
        } catch (Exception e) {
            if (help) Log.d(TAG, "Exc : " + e);
            System.out.println("Exc :" + e);
        }
        findata[offset] = crc[0];
        findata[offset + 1] = crc[1];
        // Copies from index 2 through the CRC (offset bytes), so the sequence byte is stuffed along
        // with the payload. STX and the type byte stay unstuffed.
        byte[] temptemp = new byte[offset];
        System.arraycopy(findata, 2, temptemp, 0, temptemp.length);

        newCommand = stuffBytes(temptemp);

        byte[] command = new byte[newCommand.length + 4];

        System.arraycopy(newCommand, 0, command, 2, newCommand.length);

        command[0] = STX_BYTE;
        command[1] = CMD_FP_DATA;

        command[command.length - 2] = 0x1B;
        command[command.length - 1] = 0x03;

        return command;
    }

    /**
     * Patches byte 22 of the static verifyCommand from the capturing flag and frames it with
     * buildPacket; the patch stays for the next caller.
     */
    private byte[] buildMatchCommand(final byte sequenceNumber) {

        byte[] data = null;
        if (!capturing) {

            verifyCommand[22] = 0x2C;
            capturing = false;

        } else {
            verifyCommand[22] = 0x3C;

        }
        data = verifyCommand;

        return buildPacket(data, sequenceNumber);
    }

    /**
     * 0 fingers writes 0x01 at index 7 and any other count writes 0x03; captureTemplate and
     * captureEnroll pass only 0 or 3.
     */
    private byte[] buildCaptureCommand(final byte sequenceNumber,
                                       int noOfFingers) {

        if (noOfFingers == 0) {

            captureCommand[7] = 0x01;

        } else {
            captureCommand[7] = 0x03;

        }
        return buildPacket(captureCommand, sequenceNumber);
    }

    /**
     * STX, type 0x62 and the stuffed sequence, with no CRC or trailer; for sequence 0x11 the frame
     * is 02 62 1B 12.
     */
    private byte[] buildAckCommand(final byte sequenceNumber) {
        final byte[] bData = stuffSingleByte(sequenceNumber);

        final byte[] rawData = new byte[bData.length + 2];

        rawData[0] = STX_BYTE;
        rawData[1] = 0x62;
        System.arraycopy(bData, 0, rawData, 2, bData.length);

        return rawData;
    }

    private byte[] getResponse(OutputStream outputStream,
                               InputStream inputStream) {
        responseReady = false;
        byte[] frame = null;
        boolean hasNextPacket = false;
        ByteBuffer responseBuffer = new ByteBuffer();
        int packetCounter = 0;
        // retryCount is static, so it is reset here to keep CRC failures of an earlier exchange
        // from counting against this one.
        retryCount = 0;

        try {

            do {

                frame = readFrame(STX_BYTE, ETX_BYTE, inputStream);

                if ((frame.length == 0) || (frame == null)) {
                    throw new RuntimeException(
                            "Not able to receive Sagem Response");
                }
                if (help) {
                    Log.d(TAG, "Got STX & ETX ");
                }
                if (help) {
                    Log.d(TAG, "Respnse " + HexString.bufferToHex(frame));
                }
                // Progress frames: byte 7 equal to 1 carries the finger position at byte 10; 0x80
                // or 0x40 carries quality at byte 10, scaled to 0..100, so 200 gives 200 / 255 =
                // 0.78 and is stored as 78. These offsets refer to the raw frame before
                // unstuffing.
                if (frame[7] == 1) {
                    fingerPosition = frame[10];
                } else if (frame[7] == -128 || frame[7] == 64) {
                    qualityByte = frame[10];

                    Byte byteQ = new Byte(qualityByte);
                    if (help) Log.d(TAG, "print value of bytequality" + qualityByte);
                    int val = (byteQ & 0xFF);
                    float qualityfloat = (float) val / 255;
                    qualityPercent = (int) (qualityfloat * 100);


                }

                byte dataPacketType = frame[1];

                // Drops STX and type at the front and ESC ETX at the end before unstuffing, which
                // leaves sequence, data and two CRC bytes.
                final byte[] totalResponseHex = new byte[frame.length - 4];
                System.arraycopy(frame, 2, totalResponseHex, 0,
                        totalResponseHex.length);
                final byte[] actResponse = unstuffBytes(totalResponseHex);

                final byte[] actDataHex = new byte[actResponse.length - 3];
                System.arraycopy(actResponse, 1, actDataHex, 0,
                        actDataHex.length);
                final byte[] crc = computeCrc(actDataHex);

                // On a CRC mismatch the frame is NAKed up to three times in a row; the fourth bad
                // frame is ACKed to move the device on and retryCount starts over. continue jumps
                // to the loop test with hasNextPacket from the last good frame, so a bad first
                // frame ends the loop.
                if ((crc[0] != actResponse[actResponse.length - 2])
                        || (crc[1] != actResponse[actResponse.length - 1])) {
                    if (retryCount >= 3) {
                        sendAck(actResponse[0], outputStream, inputStream);
                        retryCount = 0;
                    } else {
                        sendNak(actResponse[0], outputStream, inputStream);
                        retryCount++;
                    }
                    if (help) {
                        Log.d(TAG, "CRC Failed : " + packetCounter);
                    }
                    continue;
                }

                // The ACK carries the received frame's own sequence byte, not packetSeq.
                sendAck(actResponse[0], outputStream, inputStream);
                retryCount = 0;

                if (help) Log.d(TAG, "CRC OK : " + packetCounter);
                // Reading continues while the type is a data type or while the payload starts with
                // CMD_RESPONSE.
                hasNextPacket = isDataPacketType(dataPacketType)
                        || actResponse[1] == CMD_RESPONSE;

                if (actResponse[1] != CMD_RESPONSE) {
                    final byte[] actDataHex2 = new byte[actResponse.length - 3];
                    System.arraycopy(actResponse, 1, actDataHex2, 0,
                            actDataHex2.length);

                    // Non-final data payloads are saved in templateData, so the method returns the
                    // last one; a final-type frame only feeds processPacket, which sets fpTemplate
                    // and quality.
                    if (dataPacketType != CMD_FINAL_PACKET) {
                        packetCounter++;
                        responseBuffer.appendBytes(actDataHex2);
                        totalPackets = (totalSize / 1024) + 1;
                        packetIndex = packetCounter;
                        templateData = actDataHex2;
                        processPacket(actDataHex2);
                    } else {
                        byte[] leftOver = processPacket(actDataHex2);
                        responseBuffer.appendBytes(leftOver);
                        packetCounter = 1;
                    }
                }

            } while (hasNextPacket);
            asyncReady = false;
            if (help) Log.d(TAG, "asyndata liblog1" + asyncReady);

        } catch (Exception e) {
            if (help) Log.d(TAG, "> > > Exc in getResponse " + e);
            e.printStackTrace();
        }
        // asyncReady is cleared whether the loop ended normally or by exception, which closes the
        // window in which iGetCurrentFingerPosition answers.
        asyncReady = false;
        if (help) Log.d(TAG, "asyndata liblog2" + asyncReady);
        return templateData;
    }

    /**
     * Starts an FpsJunkFlusher thread and schedules the FpsInterruptTask from createTimerTask to
     * run once after junkDelayMs; both receive this instance. Any failure only sets returnCode to
     * FAILURE, leaving whichever part had already started.
     */
    private void startJunkTimer() {
        try {
            if (help) {
                Log.i(TAG, "Start Junk Timer.........");
            }
            junkThread = new FpsJunkFlusher(this);
            junkThread.start();
            junkTimer = new Timer();
            junkTimerTask = createTimerTask();

            junkTimer.schedule(junkTimerTask, junkDelayMs);
        } catch (Exception e) {
            returnCode = FAILURE;

        }
    }

    /**
     * Interrupts the flusher thread, cancels the timer, drops the references and sets junkFlushed
     * to true; an exception inside sets returnCode to FAILURE and stops the rest of the teardown.
     */
    private void cancelJunkTimer() {

        try {

            if (help) {
                Log.i(TAG, "Cancel Junk Timer.........");
            }
            junkThread.interrupt();
            junkThread = null;
            junkTimer.cancel();
            junkTimerTask = null;
            junkTimer = null;
            junkThread = null;
            junkFlushed = true;
        } catch (Exception e) {
            returnCode = FAILURE;
        }

    }

    /**
     * Builds the capture request with the current packetSeq, flushes stale input, then sends it
     * and waits for the ACK with that same number; the result is the last data payload collected
     * by getResponse.
     */
    private byte[] sendEnrollCommand(OutputStream outputStream,
                                     InputStream inputStream, int noOfFingers) throws IOException {

        final byte[] captureCommand = buildCaptureCommand(packetSeq,
                noOfFingers);

        this.flushJunkData();

        if (help) Log.e(TAG, "Command is : " + HexString.bufferToHex(captureCommand));

        final byte[][] commandPacket = new byte[][]{captureCommand};

        return sendPacketsAndWaitAck(commandPacket, packetSeq, outputStream,
                inputStream);

    }

    /**
     * Builds the same frame as sendVerifyVector but sends it without calling flushJunkData first.
     */
    private byte[] sendIsoVerify(Vector vector,
                                 final OutputStream outputStream, final InputStream inputStream,
                                 FpsConfig config) throws IOException {

        byte[] verifyCommand = buildVerifyFrame(vector, packetSeq, config);

        if (help) {
            Log.d(TAG, "Verify ISO FP Command: " + HexString.bufferToHex(verifyCommand));
        }

        final byte[][] commandPacket = new byte[][]{verifyCommand};

        return sendPacketsAndWaitAck(commandPacket, packetSeq, outputStream,
                inputStream);

    }

    /**
     * Takes fresh streams from setup and clears the gps flag, so the prologue re-reads the streams
     * only once each time setup sets that flag again.
     */
    private void reinitStreams() {
        inputStream = setup.getInputStream();
        outputStream = setup.getOutputStream();
        setup.setGpsFeature(false);

        if (help) Log.d(TAG, "IO streams FPS re initialized");
    }

    /**
     * Asks the device to resend the frame with this sequence; like sendAck it flushes before
     * writing.
     */
    private void sendNak(byte nakSeq, OutputStream outputStream,
                         InputStream inputStream) throws IOException {

        byte[] nakCommand = buildNakCommand(nakSeq);
        outputStream.flush();
        outputStream.write(nakCommand);
    }

    /**
     * Same layout as the ACK frame, but with type 0x64.
     */
    private byte[] buildNakCommand(byte nakSeq) {

        final byte[] bData = stuffSingleByte(nakSeq);

        final byte[] rawData = new byte[bData.length + 2];

        rawData[0] = STX_BYTE;
        rawData[1] = 0x64;
        System.arraycopy(bData, 0, rawData, 2, bData.length);

        return rawData;

    }

    /**
     * Table-driven 16-bit CRC that starts from zero. Each input byte XORed with crc[1] gives an
     * index; crc[1] becomes crcTableLow[index] XOR the old crc[0], and crc[0] becomes
     * crcTableHigh[index]. Every builder writes {crc[0], crc[1]} in this order and every reader
     * compares it in this order.
     */
    private static byte[] computeCrc(final byte[] commandData) {

        final byte[] crc = new byte[2];

        for (int i = 0; i < commandData.length; i++) {
            final short idx = (short) ((crc[1] ^ commandData[i]) & 0xFF);
            crc[1] = (byte) (crcTableLow[idx] ^ crc[0]);
            crc[0] = crcTableHigh[idx];
        }

        return crc;
    }

    /**
     * Reads the length at offsets 17 and 18 and the template from 19. Unlike verifyTemplateDirect
     * there is no time-out range check here, and returnCode is set only on a time-out.
     */
    private int verifyWithTemplateLength(OutputStream outputStream,
                                         InputStream inputStream, byte[] resultArray, FpsConfig config) {
        try {

            if (resultArray == null && help) Log.d(TAG, "Data is null ");

            if (help) Log.d(TAG, "Data is  " + HexString.bufferToHex(resultArray));

            int templateLength = parseLength(resultArray, 17, false);
            if (help) {
                Log.d(TAG, "length is  " + templateLength);
            }

            byte[] newTemp = new byte[templateLength];
            System.arraycopy(resultArray, 19, newTemp, 0, newTemp.length);
            if (help) Log.d(TAG, "Template: " + HexString.bufferToHex(newTemp));

            Vector vector = new Vector(1);
            vector.addElement(newTemp);
            lastResult = sendIsoVerify(vector, outputStream, inputStream,
                    config);

            // Same one-second pause and reply rules as verifyTemplate: byte 3 equal to 0xFA means
            // time-out and byte 4 equal to 1 means match.
            sleepMs(1000);

            if (lastResult[3] == -6) {
                returnCode = TIME_OUT;
                return TIME_OUT;
            }

            if (help) {
                Log.d(TAG, "response of verify is "
                        + HexString.bufferToHex(lastResult));
            }

            int value = 0;
            if ((lastResult != null) && (lastResult.length > 4)
                    && (lastResult[4] == 1)) {
                value = 1;
            }

            if (value != 0) {
                if (help) Log.d(TAG, "Verify FPS Success ");
                return SUCCESS;
            } else {
                if (help) Log.d(TAG, "Verify FPS Failed ");
                return FAILURE;
            }
        } catch (Exception e) {
            if (help) Log.d(TAG, " " + e);
            return FAILURE;

        }

    }

    /**
     * Like verifyTemplate, but the length sits at offsets 13 and 14 and the template starts at 15,
     * and success or mismatch is only returned, not stored in returnCode.
     */
    private int verifyTemplateDirect(OutputStream outputStream,
                                     InputStream inputStream, byte[] fpdata, FpsConfig config) {

        if (((config.getTimeOut() >= 0 && config.getTimeOut() <= 120) == true)) {
            try {
                int result = 0;

                if (fpdata == null && help) Log.d(TAG, "Data is null ");

                if (help) Log.d(TAG, "Data is  " + HexString.bufferToHex(fpdata));

                int templateLength = parseLength(fpdata, 13, false);
                if (help) {
                    Log.d(TAG, "length is " + templateLength);
                }

                byte[] tempTemplate = new byte[templateLength];
                System.arraycopy(fpdata, 15, tempTemplate, 0,
                        tempTemplate.length);
                if (help) {
                    Log.d(TAG, "Template: " + HexString.bufferToHex(tempTemplate));
                }

                Vector templ = new Vector(1);
                templ.addElement(tempTemplate);
                lastResult = sendIsoVerify(templ, outputStream, inputStream,
                        config);

                sleepMs(1000);
                if (help) Log.d(TAG, "response of verify is  " + HexString.bufferToHex(lastResult));

                if (lastResult[3] == -6) {
                    returnCode = TIME_OUT;
                    return TIME_OUT;
                }

                result = ((lastResult != null) && (lastResult.length > 4) && (lastResult[4] == 1)) ? 1
                        : 0;

                if (result != 0) {
                    if (help) Log.d(TAG, "Verify FPS Success ");
                    return SUCCESS;
                } else {
                    if (help) Log.d(TAG, "Verify FPS Failed ");
                    return FAILURE;
                }
            } catch (Exception e) {
                if (help) Log.d(TAG, " " + e);
                return FAILURE;
            }
        } else {
            return PARAMETER_ERROR;
        }

    }

    /**
     * Wraps this instance in an FpsInterruptTask for startJunkTimer to schedule.
     */
    private TimerTask createTimerTask() {
        final TimerTask fpsFlushJunkTimerTask = new FpsInterruptTask(this);
        return fpsFlushJunkTimerTask;
    }

    /**
     * Parses a final-packet payload: the total size from bytes 1 and 2, then a template found
     * through the marker FFFFFFFF6E in the first 20 bytes. Results go to shared fields (totalSize,
     * fpTemplate, qualityPercent, templates), and the return value is the rest of the payload
     * after the template; on any exception the whole input comes back, with fields set before the
     * failure kept.
     */
    private byte[] processPacket(byte[] totalResponse) {
        int indexPos;
        try {
            // Bytes 2 and 1 in that order form a big-endian hex pair, so 0x34 at byte 1 and 0x12
            // at byte 2 give 0x1234 = 4660, and totalPackets = 4660 / 1024 + 1 = 5.
            byte[] totalRespLen = new byte[]{totalResponse[2],
                    totalResponse[1]};
            totalSize = Integer.parseInt(
                    HexString.bufferToHex(totalRespLen), 16);
            if (help) {
                Log.d(TAG, "ProcessPacket totalSize : " + totalSize);
            }
            totalPackets = (totalSize / 1024) + 1;
            packetIndex = 1;

            String hexString = HexString.bufferToHex(totalResponse, 0, 20);
            // indexOf gives a hex-character position; +10 skips the five marker bytes and /2 turns
            // the result into a byte index. A marker at byte 8 gives (16 + 10) / 2 = 13, so the
            // length is read at 13; with no marker the result is (-1 + 10) / 2 = 4.
            indexPos = hexString.indexOf("FFFFFFFF6E") + 10;
            indexPos = indexPos / 2;
            if (help) {
                Log.e(TAG, "ProcessPacket offset : " + indexPos);
            }
            if (help) {
                Log.e(TAG, "ProcessPacket Data Length: "
                        + totalResponse.length);
            }
            if (help) {
                Log.e(TAG, "ProcessPacket Data Received at ZERO   : "
                        + HexString.bufferToHex(totalResponse));
            }
            if (help) {
                Log.d(TAG, "ProcessPacket Data at offset : "
                        + HexString.bufferToHex(totalResponse, indexPos, 20));
            }

            // The template length is read low byte first, and the template starts right after
            // those two bytes.
            int tempLen = parseLength(totalResponse, indexPos, false);
            fpTemplate = new byte[tempLen];
            indexPos = indexPos + 2;

            System.arraycopy(totalResponse, indexPos, fpTemplate, 0,
                    fpTemplate.length);
            if (help) {
                Log.e(TAG, "ProcessPacket Current offset : " + indexPos);
            }
            if (help) {
                Log.e(TAG, "ProcessPacket Current fpTemplate Length : " + fpTemplate.length);
            }
            if (help) Log.d(TAG, "ProcessPacket Current fpTemplate : " + HexString.bufferToHex(fpTemplate));
            String qualityHex = String.format("%X", fpTemplate[26]);

            // Quality here is the raw signed byte at template offset 26, not the 0..100 scale used
            // by the receive loops.
            qualityPercent = fpTemplate[26];

            if (help) {
                Log.e(TAG, "ProcessPacket Current Quality : " + qualityHex + ", Val: " + fpTemplate[26]);
            }

            templates.addElement(fpTemplate);

            // Skips the template plus 7 bytes; unless the bytes 0x00, 0x0A stand there, the
            // position steps back 4. The return value is everything from that point to the end.
            indexPos = indexPos + fpTemplate.length + 7;

            if (!((totalResponse[indexPos] == 0) && (totalResponse[indexPos
                    + 1] == 0x0A))) {
                indexPos = indexPos - 4;
            }

            byte xx[] = new byte[12];
            System.arraycopy(totalResponse, indexPos, xx, 0, xx.length);

            int newTempLength = totalResponse.length - indexPos;
            byte[] newData = new byte[newTempLength];
            System.arraycopy(totalResponse, indexPos, newData, 0,
                    newData.length);

            return newData;

        } catch (Exception e) {
            if (help) {
                Log.e(TAG, ">ProcessPacket Exception " + e);
                e.printStackTrace();
            }
            return totalResponse;
        }

    }

    /**
     * Converts through a hex string into two bytes: ascending true gives the high byte first,
     * false the low byte first. Example: 80 is hex 50, a single byte, so ba = {0x00, 0x50}, and
     * with false the result is {0x50, 0x00}.
     */
    private static byte[] intToBytes(final int value, boolean ascending) {

        byte[] ba = new byte[2];
        byte poss[] = HexString.hexToBuffer(Integer.toHexString(value));

        if (poss.length == 1) {
            ba[1] = poss[0];
        } else {
            ba = poss;
        }

        if (ascending == true) {
            return ba;
        } else {
            byte temp = ba[0];
            ba[0] = ba[1];
            ba[1] = temp;
            return ba;
        }
    }

    /**
     * Runs before each command is written. It resets junkFlushed, starts the flusher and timer,
     * polls every 50 ms until junkFlushed becomes true, tears both down and then waits another 500
     * ms, so each command spends at least 550 ms here; the polling loop has no time limit of its
     * own.
     */
    private void flushJunkData() {
        try {
            if (help) {
                Log.i(TAG, "FlushJunkData");
            }
            junkFlushed = false;
            this.startJunkTimer();
            while (true) {
                if (help) {
                    Log.e(TAG, "Waiting for Junk......!");
                }
                Thread.sleep(50);
                if (junkFlushed) {
                    break;
                }
            }
            this.cancelJunkTimer();
            this.cancelJunkTimer();
            if (help) {
                Log.i(TAG, "Just a sleep......!");
            }
            Thread.sleep(500);

        } catch (Exception e) {


            e.printStackTrace();
        }
    }

    /**
     * Every type except CMD_ENROLL_END and CMD_CONTINUE counts as data, CMD_FINAL_PACKET included,
     * so a final packet alone does not stop a receive loop.
     */
    private static boolean isDataPacketType(final byte packetType) {
        return !(packetType == CMD_ENROLL_END || packetType == CMD_CONTINUE);

    }

    /**
     * Same receive loop as getResponse but without position and quality tracking, and it rethrows
     * failures instead of swallowing them. It returns the last raw frame, still framed and
     * stuffed, which sendVerifyMatchPackets then unstuffs.
     */
    private byte[] getResponseLoop(OutputStream outputStream,
                                   InputStream inputStream) throws IOException {

        responseReady = false;
        byte[] frame = null;
        boolean hasNextPacket = false;
        final ByteBuffer responseBuffer = new ByteBuffer();
        int packetCounter = 0;
        retryCount = 0;

        try {
            do {

                frame = readFrame(STX_BYTE, ETX_BYTE, inputStream);

                if ((frame.length == 0) || (frame == null)) {
                    throw new RuntimeException(
                            "Not able to receive Sagem Response");
                }

                if (help) {
                    Log.d(TAG, "Got STX & ETX ");
                }
                if (help) {
                    Log.d(TAG, "Respnse " + HexString.bufferToHex(frame));
                }

                byte dataPacketType = frame[1];

                final byte[] totalResponseHex = new byte[frame.length - 4];
                System.arraycopy(frame, 2, totalResponseHex, 0,
                        totalResponseHex.length);
                final byte[] actResponse = unstuffBytes(totalResponseHex);

                final byte[] actDataHex = new byte[actResponse.length - 3];
                System.arraycopy(actResponse, 1, actDataHex, 0,
                        actDataHex.length);
                final byte[] crc = computeCrc(actDataHex);

                // Same NAK-three-times-then-ACK rule as getResponse, with the same exit through
                // the loop test when no good frame has come yet.
                if ((crc[0] != actResponse[actResponse.length - 2])
                        || (crc[1] != actResponse[actResponse.length - 1])) {
                    if (retryCount >= 3) {
                        sendAck(actResponse[0], outputStream, inputStream);
                        retryCount = 0;
                    } else {
                        sendNak(actResponse[0], outputStream, inputStream);
                        retryCount++;
                    }
                    continue;
                }

                sendAck(actResponse[0], outputStream, inputStream);
                retryCount = 0;

                hasNextPacket = isDataPacketType(dataPacketType)
                        || actResponse[1] == CMD_RESPONSE;

                if (actResponse[1] != CMD_RESPONSE) {
                    final byte[] actDataHex2 = new byte[actResponse.length - 3];
                    System.arraycopy(actResponse, 1, actDataHex2, 0,
                            actDataHex2.length);

                    if (dataPacketType != CMD_FINAL_PACKET) {
                        packetCounter++;
                        responseBuffer.appendBytes(actDataHex2);
                        totalPackets = (totalSize / 1024) + 1;
                        packetIndex = packetCounter;
                    } else {
                        final byte[] leftOver = processPacket(actDataHex2);
                        responseBuffer.appendBytes(leftOver);
                        packetCounter = 1;
                    }
                }

            } while (hasNextPacket);

        } catch (Exception e) {
            throw e;
        }

        return frame;
    }

    private byte[] getResponseTemplate(OutputStream outputStream,
                                       InputStream inputStream) {
        byte[] frame = null;
        boolean hasNextPacket = false;
        byte[] fpTempData = null;
        imageBuffer = new ByteBuffer();
        int packetCounter = 0;
        retryCount = 0;
        count = count + 1;
        int j = 0;

        try {

            do {

                frame = readFrame(STX_BYTE, ETX_BYTE, inputStream);

                if ((frame.length == 0) || (frame == null)) {
                    throw new RuntimeException(
                            "Not able to receive Sagem Response");
                }

                if (help) {
                    Log.d(TAG, ">>>>>>>>>>>>> Receiving Data");
                }

                // The first frame longer than 25 bytes is kept, but shorter frames always replace
                // firstResponse, so a short frame arriving after the long one takes its place.
                if (frame.length > 25) {
                    if (j < 1) {
                        firstResponse = frame;
                        j++;
                    }
                } else {
                    firstResponse = frame;
                }

                if (frame[7] == 1) {
                    fingerPosition = frame[10];
                } else if (frame[7] == -128 || frame[7] == 64) {
                    qualityByte = frame[10];

                    Byte byteQ = new Byte(qualityByte);
                    if (help) Log.d(TAG, "print value of bytequality" + qualityByte);
                    int val = (byteQ & 0xFF);
                    float qualityfloat = (float) val / 255;
                    qualityPercent = (int) (qualityfloat * 100);
                }

                byte dataPacketType = frame[1];

                final byte[] totalResponseHex = new byte[frame.length - 4];
                System.arraycopy(frame, 2, totalResponseHex, 0,
                        totalResponseHex.length);
                final byte[] actResponse = unstuffBytes(totalResponseHex);

                if (help) Log.e(TAG, "Unstuffed Response New :\n"
                        + HexString.bufferToHex(actResponse));

                final byte[] actDataHex = new byte[actResponse.length - 3];
                System.arraycopy(actResponse, 1, actDataHex, 0,
                        actDataHex.length);
                final byte[] crc = computeCrc(actDataHex);

                if ((crc[0] != actResponse[actResponse.length - 2])
                        || (crc[1] != actResponse[actResponse.length - 1])) {
                    if (retryCount >= 3) {
                        sendAck(actResponse[0], outputStream, inputStream);
                        retryCount = 0;
                    } else {
                        sendNak(actResponse[0], outputStream, inputStream);
                        retryCount++;
                    }
                    if (help) Log.d(TAG, "CRC Failed : " + packetCounter);
                    continue;
                }

                sendAck(actResponse[0], outputStream, inputStream);
                retryCount = 0;

                if (help) Log.d(TAG, "CRC OK : " + packetCounter);
                hasNextPacket = isDataPacketType(dataPacketType)
                        || actResponse[1] == CMD_RESPONSE;

                if (help) Log.i(TAG, "hasNextPacket: " + hasNextPacket);

                final byte[] actDataHex2 = new byte[actResponse.length - 3];
                System.arraycopy(actResponse, 1, actDataHex2, 0,
                        actDataHex2.length);

                // Data frames accumulate in imageBuffer; a final-type frame restarts it with only
                // the bytes processPacket leaves after the template.
                if (dataPacketType != CMD_FINAL_PACKET) {
                    packetCounter++;
                    if (help) Log.d(TAG, "Packet : " + packetCounter);
                    imageBuffer.appendBytes(actDataHex2);
                    totalPackets = (totalSize / 1024) + 1;
                    packetIndex = packetCounter;
                } else {
                    imageBuffer = new ByteBuffer();
                    final byte[] leftOver = processPacket(actDataHex2);
                    imageBuffer.appendBytes(leftOver);
                    packetCounter = 1;
                }

            } while (hasNextPacket);
            asyncReady = false;

        } catch (Exception e) {
            if (help) {
                Log.d(TAG, ">> Exc in getResponse1 " + e);
            }
            e.printStackTrace();
        }

        asyncReady = false;

        // After the loop the kept frame is parsed again: the whole raw frame is unstuffed, the
        // marker is searched in its first 25 bytes, and the result keeps bytes 0 through the end
        // of the template, STX and type included. A marker at byte 8 puts the length at 13, and a
        // length of 300 ends the copy at 13 + 2 + 300 = 315.
        try {

            int index_1 = 0;

            byte[] temp = new byte[firstResponse.length];

            System.arraycopy(firstResponse, 0, temp, 0, firstResponse.length);

            temp = unstuffBytes(temp);

            String val45 = HexString.bufferToHex(temp);

            if (help) Log.e(TAG, "<><><><><> Data in resp:\n" + val45);

            String dd = HexString.bufferToHex(temp, 0, 25);

            index_1 = dd.indexOf("FFFFFFFF6E") + 10;

            index_1 = index_1 / 2;

            if (help) Log.e(TAG, "Current 1 offset : "
                    + index_1);

            if (help) {
                Log.e(TAG, "Current resp Length: " + temp.length);
            }

            int tempLen = parseLength(temp, index_1, false);
            if (help) {
                Log.d(TAG, "Current data at offset: " + HexString.bufferToHex(temp, 0, index_1));
            }
            index_1 = index_1 + 2 + tempLen;

            if (help) {
                Log.e(TAG, "Current 2 offset : " + index_1);
            }

            if (help) {
                Log.d(TAG,
                        "========\n========\nFinal Packet Data upto offset : \n"
                                + HexString.bufferToHex(temp, 0, index_1));
            }

            // The hex round trip yields a new array holding exactly the first index_1 bytes.
            fpTempData = HexString
                    .hexToBuffer(HexString.bufferToHex(temp, 0, index_1));

            if (help) {
                Log.e(TAG, "Returning Template.......!");
            }

            return fpTempData;

        } catch (Exception e) {
            if (help) Log.e(TAG, "Exception in parsing data : " + e);
            e.printStackTrace();

            // On any failure the unparsed firstResponse is returned, which is null if no frame was
            // read.
            fpTempData = firstResponse;

            return fpTempData;
        }

    }

    /**
     * Same receive loop as getResponseTemplate, without quality tracking and without the template
     * parse; it returns firstResponse as received, still framed and stuffed.
     */
    private byte[] getRawResponse(OutputStream outputStream,
                                  InputStream inputStream) {
        byte[] frame = null;
        boolean hasNextPacket = false;
        imageBuffer = new ByteBuffer();
        int packetCounter = 0;
        retryCount = 0;
        count = count + 1;
        int j = 0;

        try {

            do {

                frame = readFrame(STX_BYTE, ETX_BYTE, inputStream);

                if ((frame.length == 0) || (frame == null)) {
                    throw new RuntimeException(
                            "Not able to receive Sagem Response");
                }

                if (help) {
                    Log.d(TAG, "Response 1 :\n" + HexString.bufferToHex(frame));
                }

                if (frame.length > 25) {
                    if (j < 1) {
                        firstResponse = frame;
                        j++;
                    }
                } else {
                    firstResponse = frame;
                }

                byte dataPacketType = frame[1];

                final byte[] totalResponseHex = new byte[frame.length - 4];
                System.arraycopy(frame, 2, totalResponseHex, 0,
                        totalResponseHex.length);
                final byte[] actResponse = unstuffBytes(totalResponseHex);

                final byte[] actDataHex = new byte[actResponse.length - 3];
                System.arraycopy(actResponse, 1, actDataHex, 0,
                        actDataHex.length);
                final byte[] crc = computeCrc(actDataHex);

                if ((crc[0] != actResponse[actResponse.length - 2])
                        || (crc[1] != actResponse[actResponse.length - 1])) {
                    if (retryCount >= 3) {
                        sendAck(actResponse[0], outputStream, inputStream);
                        retryCount = 0;
                    } else {
                        sendNak(actResponse[0], outputStream, inputStream);
                        retryCount++;
                    }
                    if (help) Log.d(TAG, "CRC Failed : " + packetCounter);
                    continue;
                }

                sendAck(actResponse[0], outputStream, inputStream);
                retryCount = 0;

                if (help) Log.d(TAG, "CRC OK : " + packetCounter);
                hasNextPacket = isDataPacketType(dataPacketType)
                        || actResponse[1] == CMD_RESPONSE;

                final byte[] actDataHex2 = new byte[actResponse.length - 3];
                System.arraycopy(actResponse, 1, actDataHex2, 0,
                        actDataHex2.length);

                if (dataPacketType != CMD_FINAL_PACKET) {
                    packetCounter++;
                    if (help) Log.d(TAG, "Packet : " + packetCounter);
                    imageBuffer.appendBytes(actDataHex2);
                    totalPackets = (totalSize / 1024) + 1;
                    packetIndex = packetCounter;
                } else {
                    imageBuffer = new ByteBuffer();
                    final byte[] leftOver = processPacket(actDataHex2);
                    imageBuffer.appendBytes(leftOver);
                    packetCounter = 1;
                }

            } while (hasNextPacket);

        } catch (Exception e) {
            if (help) {
                Log.d(TAG, ">> Exc in getResponse1 " + e);
            }
            e.printStackTrace();
        }

        return firstResponse;
    }

    private String[] getLogBuffer() {
        return logBuffer;
    }

    /**
     * Sets returnCode back to 0 (NO_ERROR) and empties the log buffer; every match and enrollment
     * starts here, so an earlier status cannot leak into the new result.
     */
    private void resetState() {
        returnCode = 0;
        logBuffer = new String[100];
    }

    /**
     * Locks on this, so it serializes with the synchronized getters but not with a capture running
     * on another thread. A disabled sensor stops the check at once, before any reset.
     */
    private int checkDeviceState() {
        synchronized (this) {
            if (!setup.isFpsEnabled()) {
                return FPS_INACTIVE_PERIPHERAL;
            }

            // An inactive licence only records FPS_ILLEGAL_LIBRARY in returnCode; the check goes
            // on and can still return SUCCESS.
            if (!setup.isActivated()) {
                returnCode = FPS_ILLEGAL_LIBRARY;
            }
            // The device is reset on every call, including calls from plain getters such as
            // iGetReturnCode.
            setup.resetDevice(outputStream, inputStream);
            // Device-list licences pass when the library is ready or verifyDevice answers 10;
            // otherwise the result is FPS_INVALID_DEVICE_ID.
            if (setup.getLicenseMode() == LicenseType.DEVICE_LIST) {

                if (setup.isLibraryReady()) {
                    return SUCCESS;
                } else {
                    if (setup.verifyDevice(null, outputStream, inputStream) == 10) {
                        return SUCCESS;
                    } else {
                        return FPS_INVALID_DEVICE_ID;
                    }
                }
            } else if (setup.getLicenseMode() == LicenseType.FULL_VERSION) {
                return SUCCESS;
            } else if (setup.getLicenseMode() == LicenseType.DEMO_MODE) {
                return SUCCESS;
            }

        }
        // Reached only for a licence mode other than the three handled above.
        return FPS_ILLEGAL_LIBRARY;
    }

}
