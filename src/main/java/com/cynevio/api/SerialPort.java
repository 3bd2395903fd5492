/*
 * Drives the printer's serial-port peripheral over a pair of streams, writing hex-encoded commands
 * and reading raw bytes or barcode text within a time limit. Each public operation may first
 * refresh its streams from Setup, then runs checkDevice for activation and licence state, and, if
 * it gets that far, switches the device into mode 5 unless it is already there. The two read
 * methods share one pattern: start a waiter thread and a Timer, poll the volatile available and
 * receiveTimedOut flags every 500 ms, then cancel the timer and do one blocking read. Results come
 * back as a return value plus the returnCode field, which iGetReturnCode exposes.
 */
package com.cynevio.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * The <code>SerialPort</code> class provides an interface for serial port
 * operation. The <code>SerialPort</code> is useful to send and receive character
 * data.
 */
public class SerialPort {
    /** Serial Port operation faild */
    public static final int SP_FAILED = -1;
    /** Serial Port operation success */
    public static final int SP_SUCCESS = 0;
    /** Serial Port operation time out happened */
    public static final int SP_TIME_OUT = -6;
    /** No data recieved */
    public static final int SP_NO_DATA = -2;
    /** Invalid parametter error */
    public static final int SP_PARAM_ERROR = -7;
    /** Demo version error */
    public static final int SP_DEMO_VERSION = -51;
    /** Inactive peripherals error */
    public static final int SP_INACTIVE_PERIPHERAL = -52;
    /** Illegal library version error */
    public static final int SP_ILLEGAL_LIBRARY = -50; 
    /** Device could not be verified against the approved device list */
	public static final int SP_INVALID_DEVICE_ID = -53;

    /**
     * return code SerialPort.SP_SUCCESS indicates serial port function carried
     * out successfully.
     * SerialPort.SP_FAILED indicates serial port function failed
     * SerialPort.SP_TIME_OUT indicates serial port function
     * timeout
     */
    public int returnCode = -1;
    private TimerTask timeoutTask;
    /**
     * 3,600,000 ms is one hour, but both read methods overwrite this with the caller's timeout
     * before calling startTimeout.
     */
    private long timeoutMillis = 3600000;
    InputStream input;
    /**
     * Both flags are volatile because the polling loops read them while other threads change them;
     * in this class receiveTimedOut is never set true and available is set true only by
     * cancelTimeout, so leaving a loop depends on the waiter thread or the reset task.
     */
    volatile boolean receiveTimedOut = false;
    volatile boolean available = false;
    SerialPortAvailabilityWaiter timeoutThread;
    SerialPortJunkFlusher junkThread;
    /**
     * Delay before the junk interrupt task runs, scheduled by startJunkTimer.
     */
    private long junkDelayMillis = 600;
    private static final String TAG = "Prowess SDK SerialPort";
    private Timer junkTimer;
    private TimerTask junkTask;
    // to store output object
    private OutputStream output;
    // flag to indicate junk data flushed
    volatile boolean junkDone = false;

    /**
     * Static, so every SerialPort instance shares one timer slot; cancelTimeout cancels whichever
     * timer was stored last.
     */
    private static Timer timeoutTimer;

    /**
     * Copied from Setup.help when the class loads; it only turns logging on.
     */
    static volatile boolean help = Setup.help;

    // setup object to handle serial port features
    Setup setup;

    /**
     * A constructor for Serial port class initialization.
     * 
     * @param setup
     *            setup for SDK
     * @param inputStream
     *            InputStream to get data from printer
     * @param outputStream
     *            OutputStream to send commands to printer
     * @throws Exception
     *             if any parameter is null
     */
    public SerialPort(Setup setup, OutputStream outputStream, InputStream inputStream)
            throws Exception {
        // Streams can later be replaced by reinitStreams, but the constructor refuses to start
        // without all three references.
        if (setup == null || outputStream == null || inputStream == null) {
            throw new Exception("Null Parameters");
        }
        this.input = inputStream;
        this.output = outputStream;
        this.setup = setup;
    }

    /**
     * Pulls fresh streams from setup and clears the smart-card feature flag, which is the flag the
     * public methods' isSmartCardFeature() test checks before calling this.
     */
    private void reinitStreams() {
        input = setup.getInputStream();
        output = setup.getOutputStream();
        setup.setSmartCardFeature(false);
        if (help) {
            Log.d(TAG, "IO streams Serial Port re initialized");
        }
    }

    /**
     * Checks run in a fixed order: peripheral enabled, library activated, then licence mode; the
     * first failure decides the code. Any licence mode other than the three listed gives
     * SP_ILLEGAL_LIBRARY.
     */
    private synchronized int checkDevice() {
    	if (!setup.isSerialPortEnabled())
    		return SP_INACTIVE_PERIPHERAL;
        if (!setup.isActivated()) {
            return SP_ILLEGAL_LIBRARY;
        }

        // In device-list mode a ready library skips verification; otherwise the device is queried
        // through the current streams.
        if (setup.getLicenseMode() == LicenseType.DEVICE_LIST) {
            // check wheather the device is in the approved
            // device list
            if (setup.isLibraryReady()) {
                return SP_SUCCESS;
            }
			// Any result other than 10 counts as a failed verification.
			if (setup.verifyDevice(null, output, input) != 10)
				return SP_INVALID_DEVICE_ID;
			return SP_SUCCESS;
        } else if (setup.getLicenseMode() == LicenseType.FULL_VERSION) {
            return SP_SUCCESS;
        } else if (setup.getLicenseMode() == LicenseType.DEMO_MODE) {
            return SP_SUCCESS;
        } else {
            return SP_ILLEGAL_LIBRARY;
        }
    }

    /**
     * Returns null when nothing is waiting or the read throws; otherwise waits 500 ms so more
     * bytes can arrive, then does one read of up to 100 bytes.
     */
    private byte[] readAvailableBytes() {
        byte[] response = new byte[100];
        ByteBuffer buff = new ByteBuffer();
        try {
            if (input.available() == 0) {
                return null;
            }
            Thread.sleep(500);
            if (help) {
                Log.d("Available bytes is :", input.available() + "");
            }
            int len = input.read(response);
            if (help) {
                Log.d("New Data", " Current read data length: " + len);
            }
        } catch (Exception ex) {
            if (help) {
                Log.d("Exception is ", ex + "");
            }
            return null;
        }
        if (help) {
            Log.d("Response:", HexString.bufferToHex(response) + "");
        }
        // The whole 100-byte array is returned regardless of how many bytes were read, so
        // positions past the read count stay zero.
        return response;
    }

    /**
     * Writes a fixed five-byte command, waits 500 ms, then reads up to 10 reply bytes; success is
     * decided only by the first reply byte.
     */
    private int sendPollCommand() {
        byte response[] = new byte[10];
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x8a;
        cmd[1] = (byte) 0xc9;
        cmd[2] = (byte) 0x90;
        cmd[3] = (byte) 0x04;
        cmd[4] = (byte) 0x5d;
        if (help) {
            Log.d("Serial port cmd", "cmd  " + HexString.bufferToHex(cmd));
        }
        int len;
        if (input != null && output != null) {
            try {
                output.flush();
                SystemClock.sleep(50);
                output.write(cmd);
                SystemClock.sleep(500);
                len = input.read(response);
                if (help) {
                    Log.d("Serial port cmd", "response" + len);
                }
            } catch (IOException e) {
                if (help) {
                    Log.d("serial port", "Exception Generated...!");
                }
                e.printStackTrace();
            }
            // If the read threw, response is still all zeros, so this test fails and SP_FAILED is
            // stored.
            if (response[0] == (byte) 0x80) {

                if (help) {
                    Log.d("Serial port buff", "m" + response[0]);
                }

                returnCode = SP_SUCCESS;
                return SP_SUCCESS;
            } else {
                returnCode = SP_FAILED;
            }
        }
        return SP_FAILED;
    }

    /**
     * Sends another fixed five-byte command and reads a reply, but returns SP_SUCCESS whenever
     * both streams exist, whatever the reply or any IOException.
     */
    private int sendConfigCommand() {
        byte response[] = new byte[10];
        byte cmd[] = new byte[5];
        cmd[0] = (byte) 0x8a;
        cmd[1] = (byte) 0xc9;
        cmd[2] = (byte) 0x92;
        cmd[3] = (byte) 0x04;
        cmd[4] = (byte) 0x5f;

        int len;
        if (input != null && output != null) {
            try {
                output.flush();
                SystemClock.sleep(50);
                output.write(cmd);
                SystemClock.sleep(500);
                len = input.read(response);
            } catch (IOException e) {
                if (help) {
                    Log.d("serial port", "Exception Generated...!");
                }
                e.printStackTrace();
            }
            return SP_SUCCESS;
        }
        return SP_FAILED;
    }

    private TimerTask createJunkTask() {
        return new SerialPortInterruptTask(this);
    }

    /**
     * Converts the text to hex and then to bytes, writes them, waits 500 ms and reads up to 10
     * reply bytes into len.
     */
    private int sendHexCommand(String text) {
        byte response[] = new byte[10];
        byte[] cmd = HexString.hexToBuffer(HexString.stringToHex(text));
        int len = 0;
        if (input != null && output != null) {
            try {
                output.flush();
                SystemClock.sleep(50);
                output.write(cmd);
                SystemClock.sleep(500);
                len = input.read(response);
            } catch (IOException e) {
                if (help) {
                    Log.d("serial port", "Exception Generated...!");
                }
                e.printStackTrace();
                len = 0;
            }
            // len holds the count returned by read, or 0 after an IOException; only a value of
            // -128 stores SP_SUCCESS.
            if (len == -128) {
                returnCode = SP_SUCCESS;
                return SP_SUCCESS;
            } else {
                returnCode = SP_FAILED;
            }
        }
        return SP_FAILED;
    }

    /**
     * Starts the flusher thread first, then schedules the interrupt task after junkDelayMillis
     * (600 ms); any exception here stores SP_FAILED.
     */
    private void startJunkTimer() {
        try {

            if (help) {
                Log.i(TAG, "Start Junk Timer.........");
            }

            this.junkThread = new SerialPortJunkFlusher(this);

            this.junkThread.start();
            this.junkTimer = new Timer();
            this.junkTask = this.createJunkTask();
            this.junkTimer.schedule(this.junkTask, this.junkDelayMillis);
        } catch (Exception e) {
            returnCode = SP_FAILED;
        }
    }

    /**
     * An InterruptedException is swallowed, so the caller carries on with the thread's interrupt
     * flag not set.
     */
    private void pause(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {

        }
    }

    /**
     * Interrupts the flusher thread, cancels the timer and sets junkDone so the wait in
     * flushJunkData can end.
     */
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
            junkDone = true;
        } catch (Exception e) {
            returnCode = SP_FAILED;
        }
    }

    /**
     * Resets junkDone, starts the flusher and interrupt timer, and blocks until junkDone turns
     * true, then pauses 500 ms more.
     */
    private void flushJunkData() {
        try {
            if (help) {
                Log.i(TAG, "FlushJunkData");
            }

            junkDone = false;

            startJunkTimer();

            // Nothing in this method sets junkDone before the loop, so it ends only when another
            // thread sets it; it re-checks every 50 ms.
            do {
                if (help) {
                    Log.e(TAG, "Waiting for Junk......!");
                }
                Thread.sleep(50);
            } while (!junkDone);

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
        return new SerialPortResetTask(this);
    }

    /**
     * Starts the availability waiter thread, then schedules the reset task to run once after
     * timeoutMillis on a new Timer stored in the static field.
     */
    private void startTimeout() {
        try {

            if (help) {
                Log.d(TAG, "Start Timer.........");
            }

            this.timeoutThread = new SerialPortAvailabilityWaiter(this);

            this.timeoutThread.start();
            timeoutTimer = new Timer();
            this.timeoutTask = this.createTimeoutTask();
            timeoutTimer.schedule(this.timeoutTask, this.timeoutMillis);
        } catch (Exception e) {
            returnCode = SP_FAILED;
        }
    }

    /**
     * Sets available true after cancelling, so a later poll of that flag reads as finished; the
     * waiter thread reference is dropped without being interrupted or joined.
     */
    private void cancelTimeout() {
        try {

            if (help) {
                Log.d(TAG, "Cancel Timer.........");
            }

            timeoutTimer.cancel();
            this.timeoutTask = null;
            timeoutTimer = null;
            timeoutThread = null;
            available = true;
        } catch (Exception e) {
            returnCode = SP_FAILED;
        }
    }

    /**
     * Method for receiving binary data from the serial port, waiting up to the
     * given time out.
     * 
     * @param millisecondsTimeOut
     *            allowed time out millieseconds.
     * @param length
     *            data buffer length to read the data bytes.
     * @return if successfully retrieved date from the device, return the data
     *         in byte[] else return null, but corresponding return code can be
     *         found using {@link #iGetReturnCode()}
     * @see #iGetReturnCode()
     */

    public byte[] bReadBinaryData(long millisecondsTimeOut, int length) {
    	// The full-version check runs before any stream refresh or device query, so demo builds
    	// return at once with SP_DEMO_VERSION.
    	if (!setup.isFullVersion()) {
            returnCode = SP_DEMO_VERSION;
            return null;
        }
        if (setup.isAllFeatures() && setup.isSmartCardFeature())
            reinitStreams();

        int checkStatus = checkDevice();
        if (checkStatus != SP_SUCCESS) {
            returnCode = checkStatus;
            return null;
        }
        if (input == null || output == null) {
            returnCode = SP_FAILED;
            return null;
        }
        // A timeout of 0 or below stores SP_PARAM_ERROR and falls through to the final return null
        // without touching the device.
        if (millisecondsTimeOut < 1) {
            returnCode = SP_PARAM_ERROR;
        } else if ((setup.getModeIndex() == 5)
                || (setup.changeMode(5, output, input) == 10)) {
            // Reaching here means the mode index was already 5 or changeMode(5, ...) returned 10;
            // the || short-circuits, so changeMode runs only when the mode differs.
            timeoutMillis = millisecondsTimeOut;
            
            receiveTimedOut = false;
            available = false;
            // Allocated outside the try, so a negative length throws NegativeArraySizeException to
            // the caller instead of setting returnCode.
            byte data[] = new byte[length];

            try {
                output.flush();
                Thread.sleep(50);
                // flush and the 50 ms sleep come before the timer starts, so the timeout counts
                // from here, not from the method entry.
                startTimeout();
                do {
                    if (help) {
                        Log.e(TAG, "I am wating for input - Rcv : "
                                + receiveTimedOut + ", Avi : " + available);
                    }
                    // Checked before each sleep, so a timeout is seen up to about 500 ms late; for
                    // a 1200 ms timeout the exit comes at the third or fourth poll.
                    if (receiveTimedOut) {
                        cancelTimeout();
                        returnCode = SP_TIME_OUT;
                        return null;
                    }

                    SystemClock.sleep(500);
                } while (!available);

                // Cancelling before the read stops the reset task from firing during the blocking
                // read below.
                cancelTimeout();
                if (!receiveTimedOut) {

                    ByteBuffer buff = new ByteBuffer();
                    int len;

                    // Extra 500 ms so more of the reply can arrive before the single read.
                    Thread.sleep(500);
                    // A single read, so fewer than length bytes may come back. The array is
                    // trimmed to the bytes actually read; end of stream gives SP_NO_DATA.
                    len = input.read(data);
                    if (help) {
                        Log.d("New Data", " Current read data length: " + len);
                    }
                    if (len < 0) {
                        returnCode = SP_NO_DATA;
                        return null;
                    }
                    // For length 64 and a read of 20 bytes, the result is a 20-byte copy; a
                    // zero-length request gives an empty array with SP_SUCCESS.
                    if (len < data.length) {
                        data = Arrays.copyOf(data, len);
                    }
                    returnCode = SP_SUCCESS;
                    return data;
                } else {
                    cancelTimeout();
                    returnCode = SP_TIME_OUT;
                    return null;
                }

            } catch (Exception ex) {
                if (help) {
                    Log.d("Exception", "generated");
                }
                ex.printStackTrace();

                // A timeout already stored is kept; any other exception becomes SP_FAILED.
                if (returnCode != SP_TIME_OUT) {
                    returnCode = SP_FAILED;
                }
                return null;
            }

        } else
            returnCode = SP_INACTIVE_PERIPHERAL;
        // Reached on the parameter-error and inactive-peripheral paths, whose codes are already in
        // returnCode.
        return null;
    }

    /**
     * Method retrieves the return code.
     * 
     * @return return code
     */

    public int iGetReturnCode() {
        // Not a plain getter: it may refresh streams, query the device in checkDevice and switch
        // modes, and it overwrites returnCode when any of these fails.
        if (setup.isAllFeatures() && setup.isSmartCardFeature())
            reinitStreams();

        int checkStatus = checkDevice();
        if (checkStatus != SP_SUCCESS) {
            returnCode = checkStatus;
            return returnCode;
        }
        if ((setup.getModeIndex() != 5)
                && (setup.changeMode(5, output, input) != 10)) {
            returnCode = SP_INACTIVE_PERIPHERAL;
            return returnCode;

        }
        // When all checks pass, the code stored by the last operation is returned unchanged.
        return returnCode;
    }

    /**
     * <p>
     * Method used for scanning the bar code values.
     * <p>
     * 
     * @param timeOut
     *            indicates how long the bar code reader should wait (in
     *            mili seconds)
     * @return one of the following:
     *         <ul>
     *         <li>Barcode value as a <code>String</code>
     *         <li>null on failure, see {@link #iGetReturnCode()}
     *         </ul>
     */
    public String stScanBarCode(long timeOut) {
        if (!setup.isFullVersion()) {
            returnCode = SP_DEMO_VERSION;
            return null;
        }

        if (setup.isAllFeatures() && setup.isSmartCardFeature())
            reinitStreams();

        int checkStatus = checkDevice();
        if (checkStatus != SP_SUCCESS) {
            returnCode = checkStatus;
            return null;
        }
        if (input == null || output == null) {
            returnCode = SP_FAILED;
            return null;
        }
        // Same shape as bReadBinaryData: a timeout below 1 stores SP_PARAM_ERROR and ends at the
        // final return null.
        if (timeOut < 1) {
            returnCode = SP_PARAM_ERROR;
        } else if ((setup.getModeIndex() == 5)
                || (setup.changeMode(5, output, input) == 10)) {
            timeoutMillis = timeOut;
            
            receiveTimedOut = false;
            available = false;
            // Fixed 100-byte buffer; a longer barcode is cut to what one read returns, at most 100
            // bytes.
            byte data[] = new byte[100];

            try {
                output.flush();
                Thread.sleep(50);
                startTimeout();
                do {
                    if (help) {
                        Log.e(TAG, "I am wating for input - Rcv : "
                                + receiveTimedOut + ", Avi : " + available);
                    }
                    if (receiveTimedOut) {
                        cancelTimeout();
                        returnCode = SP_TIME_OUT;
                        return null;
                    }

                    SystemClock.sleep(500);
                } while (!available);

                cancelTimeout();
                if (!receiveTimedOut) {

                    ByteBuffer buff = new ByteBuffer();
                    int len;

                    Thread.sleep(500);
                    // Bytes past len stay zero from allocation and are still passed to the
                    // conversion below.
                    len = input.read(data);
                    if (help) {
                        Log.d("New Data", " Current read data length: " + len);
                    }
                    if (len < 0) {
                        returnCode = SP_NO_DATA;
                        return null;
                    }

                    // The whole 100-byte buffer is converted, not just len bytes; trim() then
                    // strips leading and trailing characters at or below the space character.
                    String s = HexString.hexToString(HexString
                            .bufferToHex(data));
                    returnCode = SP_SUCCESS;
                    return s.trim();
                } else {
                    cancelTimeout();
                    returnCode = SP_TIME_OUT;
                    return null;
                }

            } catch (Exception ex) {
                if (help) {
                    Log.d("Exception", "generated");
                }
                ex.printStackTrace();

                if (returnCode != SP_TIME_OUT) {
                    returnCode = SP_FAILED;
                }
                return null;
            }

        } else
            returnCode = SP_INACTIVE_PERIPHERAL;

        return null;
    }

    /**
     * Sends caller-supplied hex without waiting for or reading any reply; SP_SUCCESS only means
     * flush and write did not throw.
     */
    public void vSendData(String hexCommand) {
        if (!setup.isFullVersion()) {
            returnCode = SP_DEMO_VERSION;
            return;
        }
        if (setup.isAllFeatures() && setup.isSmartCardFeature())
            reinitStreams();

        int checkStatus = checkDevice();
        if (checkStatus != SP_SUCCESS) {
            returnCode = checkStatus;
            return;
        }
        // A null command is treated like missing streams and stores SP_FAILED rather than
        // SP_PARAM_ERROR.
        if (input == null || output == null || hexCommand == null) {
            returnCode = SP_FAILED;
            return;
        }
        if ((setup.getModeIndex() == 5)
                || (setup.changeMode(5, output, input) == 10)) {
            byte[] cmd;
            try {
                // Text that cannot be parsed as hex raises NumberFormatException, which maps to
                // SP_PARAM_ERROR before anything is written.
                cmd = HexString.hexToBuffer(hexCommand);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                returnCode = SP_PARAM_ERROR;
                return;
            }
            try {
                output.flush();
                output.write(cmd);
                returnCode = SP_SUCCESS;
                if (help) {
                    Log.d("Send Data", " cmd" + HexString.bufferToHex(cmd));
                }
                return;

            } catch (IOException e) {
                returnCode = SP_FAILED;
                e.printStackTrace();
                return;
            }
        } else {
            returnCode = SP_INACTIVE_PERIPHERAL;
            return;
        }

    }

}
