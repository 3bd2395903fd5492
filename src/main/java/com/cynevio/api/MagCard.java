package com.cynevio.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * The <code>MagCard</code> class provides interface for card swipe
 * functionality. After reading data using this class, developers can get
 * the return code, Track 1 data and Track 2 data.
 * <p>
 * If a read fails, the reason can be found with {@link #iGetReturnCode()}.
 */
public class MagCard {
    /** Mag operation failed */
    public static final int MAG_FAIL = -1;
    /** Mag operation success */
    public static final int MAG_SUCCESS = 0;
    /** Invalid parametter error. 
     * This means the given timeout is not valid.*/
    public static final int MAG_PARAM_ERROR = -3;
    /** LRC parity check error */
    public static final int MAG_LRC_ERROR = -4;
    /** Read timeout error */
    public static final int MAG_TIME_OUT = -6;
    /** Swipe error for track one card reading */
    public static final int MAG_TRACK1_READERROR = -7;
    /** Swipe error for track two card reading */
    public static final int MAG_TRACK2_READERROR = -8;
    /** Card contains no data */
    public static final int MAG_NO_DATA = -5; 
    /** Demo version error */
    public static final int MAG_DEMO_VERSION = -51;
    /** Inactive peripherals error */
    public static final int MAG_INACTIVE_PERIPHERAL = -52;
    /** Illegal library version error */
    public static final int MAG_ILLEGAL_LIBRARY = -50; 
    /** Device could not be verified against the approved device list */
	public static final int MAG_INVALID_DEVICE_ID = -53;
    /**
     * Most recent error value; the methods shown here never read or write it.
     */
    private int lastError = 0;
    int returnCode = MAG_SUCCESS;
    private String track1Data = "";
    private String track2Data = "";
    private String result = "";
    /**
     * Default wait of one hour (3600000 ms); vReadMagCardData replaces it with the caller's
     * timeout before any read.
     */
    private long timeoutMillis = 3600000;
    InputStream input;
    private OutputStream output;
    /**
     * Set from other threads by the timeout task and read by the polling loop, so it has to be
     * volatile.
     */
    volatile boolean receiveTimedOut = false;
    /**
     * Becomes true only through cancelTimeout, which ends the wait loop in receiveData.
     */
    volatile boolean available = false;
    // Time to wait to remove junk data before waiting for valid data
    private long junkDelayMillis = 200;
    // flag to indicate junk data flushed
    volatile boolean junkDone = false;

    // thread to handle timeout
    MagCardAvailabilityWaiter timeoutThread;
    // thread to handle junk read
    MagCardJunkFlusher junkThread;

    /**
     * Static, so every MagCard instance shares one timer; starting a read on one instance replaces
     * the timer of another.
     */
    private static Timer timeoutTimer;

    static volatile boolean help = Setup.help;
    static String TAG = "Prowess SDK MagCard";

    private TimerTask timeoutTask;

    private Timer junkTimer;

    private TimerTask junkTask;

    // setup object to handle mag card features
    Setup setup;

    /**
     * <p>
     * A constructor for <code>MagCard</code> class initialization.
     * 
     * @param setup
     *            setup used for SDK
     * @param inputStream
     *            InputStream to get data from printer
     * @param outputStream
     *            OutputStream to send commands to printer
     * @throws Exception if any parameter is null
     * 
     */
    public MagCard(Setup setup, OutputStream outputStream, InputStream inputStream)
            throws Exception {
        // All three arguments are required, because every read and device check writes to output
        // and reads from input.
        if (setup == null || outputStream == null || inputStream == null) {
            throw new Exception("Null Parameters");
        }
        this.input = inputStream;
        this.output = outputStream;
        this.setup = setup;
    }

    /**
     * <p>
     * Function for parsing track information
     * <p>
     * 
     * @param buffer
     *            buffer for storing data
     * @param in
     *            InputStream object for reading data from printer
     * @return LRC value of the frame, or -1 on failure
     */
    private int receiveData(StringBuffer buffer, InputStream in) {
        int len = -1;
        // Both flags are cleared before each frame so that a state left over from the previous
        // frame does not end this wait early.
        receiveTimedOut = false;
        available = false;
        if (help) {
            Log.e(TAG, "receiveMagneticStripData");
        }
        if (in != null) {
            try {
                output.flush();
                // A short pause after the flush, before the timeout clock starts.
                Thread.sleep(50);
                startTimeout();
                do {
                    if (help) {
                        Log.e(TAG, "I am wating for input - Rcv : "
                                + receiveTimedOut + ", Avi : " + available);
                    }
                    // The timeout task sets receiveTimedOut; -1 tells readCard that no frame was
                    // received.
                    if (receiveTimedOut) {
                        returnCode = MAG_TIME_OUT;
                        if (help) {
                            Log.e(TAG, "Time out Happened..1..");
                        }
                        cancelTimeout();
                        return -1;
                    }
                    // Polls every 200 ms, so a timeout is noticed up to 200 ms after it fires.
                    SystemClock.sleep(200);
                } while (!available);
                if (help) {
                    Log.e(TAG, "Timer canceling");
                }
                cancelTimeout();
                if (!receiveTimedOut) {
                    if (help) {
                        Log.e(TAG, "Timer cancelled");
                    }
                    // skip bytes until the frame start marker 0x8a
                    byte b;
                    // These reads block with no timeout of their own. A read of -1 at end of
                    // stream ends the search with an exception.
                    do {
                    	if (help) {
                            Log.e(TAG, ">>>>BLOCK..........?");
                        }
                    	int r = in.read();
                    	if (r == -1) {
                    	    throw new EOFException("End of stream");
                    	}
                    	b = (byte) r;
                    	if (help) {
                            Log.e(TAG, ">>>>Really.....?");
                    	}
                    } while (b != (byte) 0x8a);

                    // Setting this after the marker is found keeps a late timer callback from
                    // changing the outcome.
                    receiveTimedOut = true;
                    int ch = in.read();
                    buffer.append((char) ch);
                    // Only frame types 0xd0, 0xd1 and 0xd3 carry a payload, which runs until 0x04;
                    // the byte after 0x04 is taken as the LRC. For any other type, such as 0xd2,
                    // len stays -1.
                    if (ch == 0xd0 || ch == 0xd1 || ch == 0xd3) {
                        while (true) {
                            ch = in.read();
                            if (ch == -1) {
                                throw new EOFException("End of stream");
                            }
                            if (ch == 0x04) {
                                len = in.read();
                                break;
                            } else {
                                buffer.append((char) ch);
                            }
                        }
                    }
                    if (help) {
                        Log.d("Response:", "resp" + buffer);
                    }
                } else {
                    returnCode = MAG_TIME_OUT;
                    if (help) {
                        Log.e(TAG, "Time out Happened..2..");
                    }
                    cancelTimeout();
                }
            } catch (Exception ex) {
                if (help) {
                    Log.d("Exc in receive:", "exc" + ex);
                }
                returnCode = MAG_FAIL;
            }
        } else {
            throw new RuntimeException("Device is not connected...");
        }

        // Returns -1 on timeout, on an exception, or when the frame type has no payload; otherwise
        // it returns the LRC byte.
        return len;
    }

    /**
     * <p>
     * decodes the card data.
     * <p>
     * 
     * @param src
     *            data to be decoded
     * @return decoded data
     */
    private String decodeTrackData(String src) {

        // The first character is the frame type and is not decoded, so the last slot of msg stays
        // '\0'.
        char[] msg = new char[src.length()];
        int decode;
        int[] buff = new int[src.length()];
        String tmp = src.substring(1, src.length());

        for (int i = 0; i < tmp.length(); i++) {
            buff[i] = tmp.charAt(i);
            // Each character is rotated right by the low three bits of the key letter at position
            // i % 10, then inverted. For example, a shift of 1 turns 0x03 into 0x81, and XOR with
            // 255 gives 0x7e.
            for (int j = 0; j < ("IMPRESSIVE".charAt(i % 10) & 7); j++) {
                if ((buff[i] & 1) > 0) {
                    buff[i] = buff[i] >> 1;
                    buff[i] = buff[i] | 128;
                } else {
                    buff[i] = buff[i] >> 1;
                }
            }
            decode = 255;
            buff[i] = (buff[i] ^ decode);
            msg[i] = (char) buff[i];
        }
        return new String(msg);
    }

    /**
     * <p>
     * parses the card data.
     * <p>
     * 
     * @param b
     *            byte buffer for storing data during parsing
     * @param lrc
     *            represent lrc frame for a specific track
     * @return parsed track information
     */

    private String handleTrackFrame(StringBuffer b, int lrc) {
        try {
            // The frame type byte is included in the LRC, matching the check that receiveData
            // reads.
            int dec = computeLrc(new String(b));
            if (dec != lrc) {
                result = "LRC ERROR ";
            } else {
                // 0xd0 is Track 1 and 0xd1 is Track 2. A 0xd3 frame passes the LRC check but fills
                // neither track.
                if (b.charAt(0) == 0xd0) {

                    track1Data = decodeTrackData(new String(b));
                    result = "Track1Data-----\n" + track1Data + "\n";
                    returnCode = MAG_SUCCESS;
                }
                if (b.charAt(0) == 0xd1) {
                    track2Data = decodeTrackData(new String(b));
                    result = "Track2Data-----\n" + track2Data + "\n";
                    returnCode = MAG_SUCCESS;
                }
                if (b.charAt(0) == 0xd2) {
                    result = "Swipe Error-----\n" + b;
                }
            }
        } catch (Exception e) {
            returnCode = MAG_FAIL;
        }
        // result is a field, so a frame with a type not handled here returns the text of the
        // previous frame.
        return result;
    }

    /**
     * <p>
     * starts reading the track.
     * <p>
     * 
     * @param in
     *            for reading data from printer
     * @param millisecondsUntilTimeout
     *            represents timeout value in milliseconds
     */
    private void startReadTrack(InputStream in, long millisecondsUntilTimeout) {
        prepare();
        track1Data = "";
        track2Data = "";

        // The timeout applies to each frame separately, so a full read can wait up to about twice
        // this long.
        timeoutMillis = millisecondsUntilTimeout;
        readCard(in);
    }

    private int computeLrc(String s) {
        int lrc = 0;
        for (int i = 0; i < s.length(); i++) {
            lrc = (lrc ^ s.charAt(i));
        }

        // The final XOR with 4 accounts for the 0x04 terminator, which is not stored in the
        // buffer. For example, "AB" gives 0x41^0x42^4 = 0x07.
        return lrc ^ 4;
    }

    private TimerTask createJunkTask() {
        return new MagCardInterruptTask(this);
    }

    private void startJunkTimer() {
        try {

            if (help) {
                Log.i(TAG, "Start Junk Timer.........");
            }

            this.junkThread = new MagCardJunkFlusher(this);

            this.junkThread.start();
            this.junkTimer = new Timer();
            this.junkTask = this.createJunkTask();
            // After junkDelayMillis (200 ms) the junk task is expected to set junkDone and end the
            // wait in flushJunkData.
            this.junkTimer.schedule(this.junkTask, this.junkDelayMillis);
        } catch (Exception e) {
            returnCode = MAG_FAIL;
        }
    }

    private void cancelJunkTimer() {
        try {

            if (help) {
                Log.i(TAG, "Cancel Junk Timer.........");
            }

            junkThread.interrupt();
            junkThread = null;
            this.junkTimer.cancel();
            this.junkTask = null;
            this.junkTimer = null;
            this.junkThread = null;
            // Setting junkDone here also releases the flushJunkData loop if this method is called.
            junkDone = true;
        } catch (Exception e) {
            returnCode = MAG_FAIL;
        }
    }

    /**
     * <p>
     * reads the entire card.
     * <p>
     * 
     * @param in
     *            for reading data from printer
     */
    private void readCard(InputStream in) {
        StringBuffer b;
        String track1;
        String track2;
        try {
            b = new StringBuffer();

            // Stale bytes are drained before the first frame so that the marker search does not
            // pick up old data.
            flushJunkData();

            int len = receiveData(b, in);
            if (len != -1) {
                track1 = handleTrackFrame(b, len);
                // handleTrackFrame never returns null, so in practice the result here is
                // MAG_SUCCESS or LRC handling.
                if (track1 == null) {
                    returnCode = MAG_TRACK1_READERROR;
                }

                if (track1 != null) {
                    returnCode = MAG_SUCCESS;
                }

                // The second frame is read only when the first one passed its LRC check.
                if (!track1.equals("LRC ERROR ")) {
                    b = new StringBuffer();
                    len = receiveData(b, in);
                    track2 = handleTrackFrame(b, len);

                    if (track2 == null) {
                        returnCode = MAG_TRACK2_READERROR;
                    } else if (returnCode == MAG_SUCCESS && b.length() > 0 && b.charAt(0) == 0xd2) {
                        returnCode = MAG_TRACK2_READERROR;
                    } else if (returnCode == MAG_SUCCESS && track2.equals("LRC ERROR ")) {
                        returnCode = MAG_LRC_ERROR;
                    }
                } else {
                    returnCode = MAG_LRC_ERROR;
                }
            } else {
                if (help) {
                    Log.d(TAG, ">>> ReturnCode: " + returnCode);
                }

                // Reached when no frame was received. An empty buffer after a timeout makes charAt
                // throw, and the catch then keeps MAG_TIME_OUT.
                if (b.charAt(0) == 0xd2) {
                    returnCode = MAG_NO_DATA;

                    // Try to read the junk data from the buffer

                    byte[] junkData = new byte[10];

                    // wait for the junk data to arrive
                    SystemClock.sleep(200);

                    in.read(junkData);

                    // sleep some time to getting the data in
                    // the input stream
                    SystemClock.sleep(200);

                    if (help) {
                        Log.d(TAG, "The leftover junk data is : "
                                + HexString.bufferToHex(junkData));
                    }
                }
            }
            // Settling delay of one second after every read attempt, whether it succeeded or not.
            Thread.sleep(1000);
        } catch (Exception e) {
            if (help) {
                Log.d(TAG, "Exception occoured...." + e);
            }
            // A timeout is kept as the reported cause and is not overwritten by a later exception.
            if (returnCode != MAG_TIME_OUT) {
                returnCode = MAG_FAIL;
            }
        }

    }

    private void flushJunkData() {
        try {
            if (help) {
                Log.i(TAG, "FlushJunkData");
            }

            junkDone = false;

            startJunkTimer();

            // Spins until the junk task or cancelJunkTimer sets junkDone; there is no upper bound
            // on the wait.
            do {
                if (help) {
                    Log.e(TAG, "Waiting for Junk......!");
                }
                Thread.sleep(50);
            } while (!junkDone);

            // The second call runs against fields that are already null, throws inside its own
            // try, and sets returnCode to MAG_FAIL.
            cancelJunkTimer();
            cancelJunkTimer();

            if (help) {
                Log.i(TAG, "Just a sleep......!");
            }
            Thread.sleep(500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TimerTask createTimeoutTask() {
        return new MagCardResetTask(this);
    }

    private void startTimeout() {
        try {

            if (help) {
                Log.d(TAG, "Start Timer.........");
            }

            this.timeoutThread = new MagCardAvailabilityWaiter(this);

            this.timeoutThread.start();
            // Replaces the shared static timer without cancelling a timer already scheduled.
            timeoutTimer = new Timer();
            this.timeoutTask = this.createTimeoutTask();
            timeoutTimer.schedule(this.timeoutTask, this.timeoutMillis);
        } catch (Exception e) {
            if (returnCode != MAG_TIME_OUT) {
                returnCode = MAG_FAIL;
            }
        }
    }

    private void cancelTimeout() {
        try {

            if (help) {
                Log.d(TAG, "Cancel Timer.........");
            }

            timeoutTimer.cancel();
            this.timeoutTask = null;
            timeoutTimer = null;
            timeoutThread = null;
            // Setting available here is what ends the wait loop in receiveData, including on the
            // timeout path.
            available = true;
        } catch (Exception e) {
            if (returnCode != MAG_TIME_OUT) {
                returnCode = MAG_FAIL;
            }
        }
    }

    private void prepare() {

    }

    private void reinitStreams() {
        input = setup.getInputStream();
        output = setup.getOutputStream();
        setup.setSerialFeature(false);
        if (help) {
            Log.d(TAG, "IO streams MagCard re initialized");
        }
    }

    private synchronized int checkDevice() {
    	if (!setup.isPrinterMagEnabled())
    		return MAG_INACTIVE_PERIPHERAL;
        if (!setup.isActivated()) {
            return MAG_ILLEGAL_LIBRARY;
        }

        // Resets the device on every check, which is before every getter and before every read.
        setup.resetDevice(output, input);

        if (setup.getLicenseMode() == LicenseType.DEVICE_LIST) {
            // check wheather the device is in the approved
            // device list
            if (setup.isLibraryReady()) {
                return MAG_SUCCESS;
            } else if (setup.verifyDevice(null, output, input) != 10) {
				return MAG_INVALID_DEVICE_ID;
			}
			return MAG_SUCCESS;
        } else if (setup.getLicenseMode() == LicenseType.FULL_VERSION) {
            return MAG_SUCCESS;
        } else if (setup.getLicenseMode() == LicenseType.DEMO_MODE) {
            return MAG_SUCCESS;
        } else {
            return MAG_ILLEGAL_LIBRARY;
        }

    }

    /**
     * <p>
     * Returns error occured in card swipe.
     * <p>
     * Complete error status can be recieved with the help of this method.
     * 
     * @return int value
     */
    public int iGetReturnCode() {
        // When the serial feature was the last one used, the streams are fetched again from setup
        // and the serial flag is cleared.
        if (setup.isAllFeatures() && setup.isSerialFeature())
            reinitStreams();

        int checkStatus = checkDevice();
        if (checkStatus != MAG_SUCCESS) {
            returnCode = checkStatus;
            return returnCode;
        }
        // The reader works only in mode 1. The mode is switched if needed, and a switch counts as
        // successful only when it returns 10.
        if ((setup.getModeIndex() != 1)
                && (setup.changeMode(1, output, input) != 10)) {
            returnCode = MAG_INACTIVE_PERIPHERAL;
            return returnCode;
        }
        // Returns the result of the last vReadMagCardData call unless a device or mode check fails
        // first.
        return returnCode;
    }

    /**
     * <p>
     * Returns data from Track 1 of card when swiped.
     * 
     * @return Track_1 data
     */
    public String sGetTrack1Data() {
        if (setup.isAllFeatures() && setup.isSerialFeature())
            reinitStreams();

        // Track data is withheld in any mode other than the full version, including demo mode.
        if (!setup.isFullVersion()) {
            returnCode = MAG_DEMO_VERSION;
            return null;
        }
        int checkStatus = checkDevice();
        if (checkStatus != MAG_SUCCESS) {
            returnCode = checkStatus;
            return null;
        }
        if (input == null || output == null) {
            returnCode = MAG_FAIL;
            return null;
        }
        if ((setup.getModeIndex() != 1)
                && (setup.changeMode(1, output, input) != 10)) {
            returnCode = MAG_INACTIVE_PERIPHERAL;
            return null;
        }
        // Returns an empty string until a Track 1 frame has been decoded.
        return track1Data;
    }

    /**
     * <p>
     * Returns data from Track 2 of card when swiped.
     * 
     * @return Track_2 data
     */
    public String sGetTrack2Data() {
        if (setup.isAllFeatures() && setup.isSerialFeature())
            reinitStreams();

        if (!setup.isFullVersion()) {
            returnCode = MAG_DEMO_VERSION;
            return null;
        }
        int checkStatus = checkDevice();
        if (checkStatus != MAG_SUCCESS) {
            returnCode = checkStatus;
            return null;
        }
        if (input == null || output == null) {
            returnCode = MAG_FAIL;
            return null;
        }
        if ((setup.getModeIndex() != 1)
                && (setup.changeMode(1, output, input) != 10)) {
            returnCode = MAG_INACTIVE_PERIPHERAL;
            return null;
        }
        return track2Data;
    }

    /**
     * <p>
     * The mag card read method, waits for a card swipe up to the specified
     * time.
     * <p>
     * 
     * Note: Make sure that method causing the sleeping should be called in
     * separate worker thread means other than GUI thread both for card swipe
     * and data print operation
     * <p>
     * 
     * @param timeOut
     *            indicates number of time MagCard reader should wait (in mili
     *            seconds)
     */
    public void vReadMagCardData(long timeOut) {
        if (setup.isAllFeatures() && setup.isSerialFeature())
            reinitStreams();

        if (input != null && output != null) {
            int checkStatus = checkDevice();
            if (checkStatus != MAG_SUCCESS) {
                returnCode = checkStatus;
                return;
            }

            // A timeout below 1 ms is rejected with MAG_PARAM_ERROR, and nothing is sent to the
            // device.
            if (timeOut >= 1) {
                if (!((setup.getModeIndex() == 1) || (setup
                        .changeMode(1, output, input) == 10))) {
                    returnCode = MAG_INACTIVE_PERIPHERAL;
                    return;
                }
                startReadTrack(input, timeOut);
            } else
                returnCode = MAG_PARAM_ERROR;
        } else {
            returnCode = MAG_FAIL;
        }
    }

}
