/*
 * Drives a smart-card reader slot over a pair of byte streams through public iSC methods that
 * return int status codes instead of throwing. Most public calls first check the licence and mode
 * through the shared Setup object, may re-read the streams from Setup, run checkDevice and, when a
 * slot choice is pending, switch the device into slot 3 or 4 with selectReaderSlot. File and
 * record commands become APDUs in sendCommand. sendApdu prefixes them with command byte 0x15, and
 * frameBlockA or frameBlockB wrap them in a frame whose PCB alternates between 0x00 and 0x40.
 * sendAndReceive runs the junk-flush handshake, writes the frame and polls the input until bytes
 * arrive or timedOut is raised, with startTimeoutTimer and cancelTimeoutTimer around each
 * exchange. Reply byte 3 carries the reader status, which mapErrorCode turns into negative codes.
 */
package com.cynevio.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The PCB bits, node addresses and commandBuffer are per-instance framing state, and the PCB bit
 * advances on every framed command. Commands on one instance are therefore expected one at a time.
 * Only checkDevice and the input wait in sendAndReceive are synchronized.
 */
public class SmartCard {
    /**
     * Codes -2001 to -2027 equal -(2000 + i) for the i-th entry of ERROR_CODES, which is how
     * mapErrorCode produces them. For example, status 0xE7 sits at index 24 and maps to
     * CARD_RESP_ERROR (-2024), and 0xF7 at index 25 maps to CARD_REMOVED (-2025).
     */
    public static final int ALREADY_CARD_POWERED_DOWN = -2020;
    public static final int BYTE_READING_ERR = -2008;
    public static final int CARD_ABORTED = -2016;
    public static final int CARD_CONSUMING_MORE_POWER = -2026;
    public static final int CARD_MALFUNCTION = -2014;
    public static final int CARD_POWERED_DOWN = -2009;
    public static final int CARD_REMOVED = -2025;
    public static final int CARD_RESET_ERROR = -2012;
    public static final int CARD_RESP_ERROR = -2024;
    public static final int CMD_INCORRECT_PARAM = -2010;
    public static final int IMPOSSIBLE_OP_DRIVER = -2002;
    public static final int INCORRECT_ARGUMENTS = -2003;
    public static final int INCORRECT_TCK_BYTE = -2011;
    public static final int INVALID_PROCEDUREBYTE = -2022;
    public static final int MORE_DATA_SENT_OR_RECV = -2023;
    public static final int MSG_LEN_EXCEEDS = -2007;
    public static final int NOT_IN_SMARTCARD_MODE = -5;
    public static final int PARAM_ERROR = -2;
    public static final int PARITY_ERROR = -2015;
    public static final int PCLINK_CMD_NOT_SUPPORTED = -2021;
    public static final int PROTOCOL_ERROR = -2013;
    public static final int PROTOCOL_PARAM_ERR = -2019;
    public static final int READER_ABORTED = -2017;
    /**
     * Returned by the send paths whenever sendAndReceive gives a negative count, which happens
     * when its wait loop sees timedOut or the exchange throws after a timeout.
     */
    public static final int READ_TIME_OUT = -1;
    public static final int RESP_BUFFER_OVERFLOW = -2005;
    public static final int RESYNCH_SUCCESS = -2018;
    /**
     * SC_MASTER_FILE and SC_CURRENT_FILE share the value 1. The file commands build P1 0x00 for
     * modes 1 and 3, P1 0x04 for mode 2 and P1 0x02 for mode 4, with P2 always 0x04.
     */
    public static final int SC_CURRENT_FILE = 1;
    public static final int SC_DEDICATED_FILE_ID = 3;
    public static final int SC_DEDICATED_FILE_NAME = 2;
    public static final int SC_DEMO_VERSION = -51;
    public static final int SC_ELEMENTARY_FILE_ID = 4;
    /**
     * Only iSetOperatingMode takes these. Mode 22 sends 17 00 45 and mode 21 sends 17 00 47, and
     * the first data byte of the reply must be 0x45 or 0x47.
     */
    public static final int SC_EMV_MODE = 22;
    public static final int SC_FAILURE = -3;
    public static final int SC_HIGH_POWER_USAGE = 14;
    public static final int SC_ILLEGAL_LIBRARY = -50;
    public static final int SC_INACTIVE_PERIPHERAL = -52;
    /**
     * Set by getCardStatus from reply byte 4: 0x00 gives SC_NOT_INSERTED, 0x04 gives 11, 0x06 or
     * 0x07 give 12, 0xF8 gives SC_HIGH_POWER_USAGE and any other value gives CARD_MALFUNCTION.
     */
    public static final int SC_INSERTED_AND_POWERED = 12;
    public static final int SC_INSERTED_BUT_NOT_POWERED = 11;
    public static final int SC_INVALID_DEVICE_ID = -53;
    public static final int SC_ISO_MODE = 21;
    public static final int SC_MASTER_FILE = 1;
    public static final int SC_NOT_INSERTED = -2027;
    /**
     * These are the reader ids accepted by iSelectSCReader; any other value returns PARAM_ERROR
     * (-2).
     */
    public static final int SC_PrimarySCReader = -32;
    /**
     * mapErrorCode does not return this for status 0: status 0 sits at index 0 and maps to -2000.
     * For that reason each caller tests for a zero status before mapping.
     */
    public static final int SC_SUCCESS = 0;
    public static final int SC_SecondarySCReader = -33;
    private static final String TAG = "Prowess SDK Smartcard";
    public static final int UNKNOWN_DRIVER = -2001;
    public static final int UNKNOWN_READER_CMD = -2004;
    public static final int WRONG_RES_UPON_RESET = -2006;
    private static final String PARAM_ERROR_KEY = "SMARTCARD_PARAM_ERROR";
    /**
     * Display names for lookupErrorName, 28 entries in the same order as ERROR_CODES, because both
     * arrays are read at the same index.
     */
    private static final String[] ERROR_NAMES = {"SUCCESSFUL_COMMAND", "UNKNOWN_DRIVER", "IMPOSSIBLE_OP_DRIVER", "INCORRECT_ARGUMENTS", "UNKNOWN_READER_COMMAND", "RESP_BUFFER_OVERFLOW", "WRONG_RES_UPON_RESET", "MSG_LENGTH_EXCEEDS", "BYTE_READING_ERROR", "CARD_POWERED_DOWN", "CMD_INCORRECT_PARAM", "INCORRECT_TCK_BYTE", "CARD_RESET_ERROR", "PROTOCOL_ERROR", "CARD_MALFUNCTION", "PARITY_ERROR", "CARD_ABORTED", "READER_ABORTED", "RESYNCH_SUCCESS", "PROTOCOL_PARAM_ERROR", "ALREADY_CARD_POWERED_DOWN", "PCLINK_CMD_NOT_SUPPORTED", "INVALID_PROCEDUREBYTE", "MORE_DATA_SENT_OR_RECV", "CARD_RESPONSE_ERROR", "CARD_REMOVED", "CARD_CONSUMING_MORE_POWER", "ERR_BAD_ARGUMENT"};
    // Reader status bytes, index-aligned with ERROR_NAMES
    private static final byte[] ERROR_CODES = {0, 1, 2, 3, 4, 5, 16, 18, 19, 21, 27, 29, -96, -95, -94, -93, -92, -91, -90, -89, -88, -80, -28, -27, -25, -9, -8, -5};
    /**
     * Instruction bytes are written as signed Java bytes: -92 is 0xA4, -32 is 0xE0, -28 is 0xE4,
     * -80 is 0xB0, -48 is 0xD0, -42 is 0xD6, -78 is 0xB2, -46 is 0xD2, -36 is 0xDC and -30 is
     * 0xE2. sendCommand places them after the fixed class byte 0x00.
     */
    private static final byte SELECT_FILE_INS = -92;
    private static final byte CREATE_FILE_INS = -32;
    private static final byte DELETE_FILE_INS = -28;
    private static final byte ACTIVATE_FILE_INS = 68;
    private static final byte DEACTIVATE_FILE_INS = 4;
    private static final byte READ_BINARY_INS = -80;
    private static final byte WRITE_BINARY_INS = -48;
    private static final byte UPDATE_BINARY_INS = -42;
    private static final byte ERASE_BINARY_INS = 14;
    private static final byte READ_RECORD_INS = -78;
    private static final byte WRITE_RECORD_INS = -46;
    private static final byte UPDATE_RECORD_INS = -36;
    private static final byte APPEND_RECORD_INS = -30;
    /**
     * Scratch area shared by both frame builders. Each frame is copied out into a new array, so
     * the buffer's contents only matter during one framing call. With three header bytes and one
     * LRC byte, a payload fits only up to 252 bytes.
     */
    byte[] commandBuffer = new byte[256];
    /**
     * Alternates between 0x00 and 0x40 after every frame built for the primary reader. resetPcbA,
     * resetPcbState and togglePcbA change it when prepareReader sees the matching Setup flags.
     */
    private byte pcbA = 0;
    /**
     * First byte of every primary-reader frame. 66 is 0x42, and the reset methods only ever set it
     * back to this value.
     */
    private byte nodeAddressA = 66;
    private byte pcbB = 0;
    private byte nodeAddressB = 66;
    String name;
    private long readTimeout = 5000;
    /**
     * Status side channel within this class. 6 marks a timeout seen by the wait loop, -3 a
     * junk-timer failure and 10 a timeout-timer failure. sendAndReceive clears it to 0 at the
     * start of every exchange.
     */
    int returnCode = 0;
    /**
     * Polled by the wait loop in sendAndReceive and cleared at the start of each exchange. The
     * methods here only ever set it to false, so the loop ends on a timeout only when other code
     * sets it to true.
     */
    boolean timedOut = false;
    InputStream input;
    private OutputStream output;
    /**
     * primaryReader and secondaryReader choose between frameBlockA and frameBlockB. prepareReader
     * rewrites both from Setup before each framed command, so a choice made in iSelectSCReader
     * lasts only until then.
     */
    private boolean primaryReader = true;
    private boolean secondaryReader = false;
    /**
     * Set by the constructor and by iSelectSCReader, and cleared only when selectReaderSlot
     * succeeds. As a result, the next command after a reader change first switches the device's
     * mode.
     */
    private boolean readerSelectPending = false;
    private Setup setup;
    private TimerTask timeoutTask;
    /**
     * Static, so all instances share one timer slot: whichever instance last called
     * startTimeoutTimer owns the reference that cancelTimeoutTimer cancels.
     */
    private static Timer timeoutTimer;
    /**
     * Read once from Setup.help when the class initializes; afterwards it gates every log call in
     * this class.
     */
    static volatile boolean help = Setup.help;
    /**
     * Delay in milliseconds before startJunkTimer's one-shot task runs.
     */
    private long junkDelay = 300;
    SmartCardJunkFlusher junkThread;
    private TimerTask junkTask;
    private Timer junkTimer;
    /**
     * Volatile because it is polled in flushJunkData's sleep loop while the helper thread and
     * timer task, both handed this instance, run on other threads.
     */
    volatile boolean junkFlushed = false;

    /**
     * Throws a plain Exception if any argument is null. A new instance starts on the primary
     * reader with a slot selection pending, so its first command goes through selectReaderSlot.
     */
    public SmartCard(Setup setup, OutputStream outputStream, InputStream inputStream) throws Exception {
        if (setup == null) {
            throw new Exception("Null Parameters");
        } else if (outputStream == null) {
            throw new Exception("Null Parameters");
        } else if (inputStream == null) {
            throw new Exception("Null Parameters");
        } else {
            this.input = inputStream;
            this.output = outputStream;
            this.setup = setup;
            this.primaryReader = true;
            this.readerSelectPending = true;
            this.secondaryReader = false;
        }
    }

    // Stores the XOR checksum of the first length bytes at index length
    private static byte[] appendLrc(byte[] buffer, int length) {
        byte lrc = 0;
        for (int i = 0; i < length; i++) {
            // Worked example: for the bytes 42 00 01 17 the running XOR is 0x42 ^ 0x00 ^ 0x01 ^
            // 0x17 = 0x54, and that value is stored after them.
            lrc ^= buffer[i];
        }
        buffer[length] = lrc;
        return buffer;
    }

    /**
     * Sends instruction 0xE2 with P1 and P2 as given and the parsed hex as the body; a null or
     * empty string sends no body. Lc is data.length cast to a byte, so a body fits in 1 to 255
     * bytes, and 256 bytes would wrap to Lc 0. Null streams, and hex parsing that throws
     * NumberFormatException, both return PARAM_ERROR (-2).
     */
    private int appendRecord(OutputStream outputStream, InputStream inputStream, byte p1, byte p2, String dataHex, byte[] response) {
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            byte length = 0;
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            return sendCommand(APPEND_RECORD_INS, p1, p2, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Interrupts the flush thread, cancels the junk timer and sets junkFlushed, which also ends
     * any wait in flushJunkData. If the fields are already null, the NullPointerException is
     * caught and only sets returnCode to -3.
     */
    private void cancelJunkTimer() {
        try {
            if (help) {
                Log.i("Prowess SDK Smartcard", "Cancel Junk Timer.........");
            }
            this.junkThread.interrupt();
            this.junkThread = null;
            this.junkTimer.cancel();
            this.junkTask = null;
            this.junkTimer = null;
            this.junkThread = null;
            this.junkFlushed = true;
        } catch (Exception e) {
            this.returnCode = -3;
        }
    }

    /**
     * Cancels the shared timer so the pending timeout task cannot run after a reply has arrived.
     * If no timer is running, the exception is caught and returnCode becomes 10.
     */
    private void cancelTimeoutTimer() {
        try {
            if (help) {
                Log.d("Prowess SDK Smartcard", "Cancel the Timeout Timer");
            }
            timeoutTimer.cancel();
            this.timeoutTask = null;
            timeoutTimer = null;
        } catch (Exception unused) {
            this.returnCode = 10;
        }
    }

    /**
     * Maps mode to P1 with P2 fixed at 0x04: modes 1 and 3 give 0x00, mode 2 gives 0x04 and mode 4
     * gives 0x02. Any other mode returns PARAM_ERROR before anything is sent. For example, mode 1
     * with "1234" builds 00 44 00 04 02 12 34 00.
     */
    private int activateFile(OutputStream outputStream, InputStream inputStream, int mode, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            if (mode == 1) {
                return sendCommand(ACTIVATE_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 2) {
                return sendCommand(ACTIVATE_FILE_INS, (byte) 4, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 3) {
                return sendCommand(ACTIVATE_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode != 4) {
                return -2;
            } else {
                return sendCommand(ACTIVATE_FILE_INS, (byte) 2, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            }
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Holds this instance's lock while checking the licence. An inactive Setup gives
     * SC_ILLEGAL_LIBRARY (-50). Otherwise resetDevice runs on the current streams. DEVICE_LIST
     * passes when the library is ready or verifyDevice returns 10, and gives SC_INVALID_DEVICE_ID
     * (-53) otherwise. FULL_VERSION and DEMO_MODE pass, and any other mode gives -50.
     */
    private int checkDevice() {
        synchronized (this) {
            if (!this.setup.isActivated()) {
                return -50;
            }
            this.setup.resetDevice(this.output, this.input);
            if (this.setup.getLicenseMode() == LicenseType.DEVICE_LIST) {
                if (this.setup.isLibraryReady()) {
                    return 0;
                }
                if (this.setup.verifyDevice(null, this.output, this.input) == 10) {
                    return 0;
                }
                return -53;
            } else if (this.setup.getLicenseMode() == LicenseType.FULL_VERSION) {
                return 0;
            } else {
                if (this.setup.getLicenseMode() == LicenseType.DEMO_MODE) {
                    return 0;
                }
                return -50;
            }
        }
    }

    /**
     * Returns a new task bound to this instance, which startJunkTimer schedules once junkDelay
     * (300 ms) after it starts the flush thread.
     */
    private TimerTask createJunkTask() {
        return new SmartCardInterruptTask(this);
    }

    /**
     * Returns a new task bound to this instance, which startTimeoutTimer schedules 10 seconds
     * ahead unless cancelTimeoutTimer runs first.
     */
    private TimerTask createTimeoutTask() {
        return new SmartCardTimeoutTask(this);
    }

    /**
     * Sends instruction 0xE0 with P1 and P2 both 0 and the parsed hex as the body. Lc and null
     * handling follow appendRecord.
     */
    private int createFile(OutputStream outputStream, InputStream inputStream, String dataHex, byte[] response) {
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            byte length = 0;
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            return sendCommand(CREATE_FILE_INS, (byte) 0, (byte) 0, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Uses the same mode-to-P1 table as activateFile, with instruction 0x04. For example, mode 4
     * with "1234" builds 00 04 02 04 02 12 34 00.
     */
    private int deactivateFile(OutputStream outputStream, InputStream inputStream, int mode, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            if (mode == 1) {
                return sendCommand(DEACTIVATE_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 2) {
                return sendCommand(DEACTIVATE_FILE_INS, (byte) 4, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 3) {
                return sendCommand(DEACTIVATE_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode != 4) {
                return -2;
            } else {
                return sendCommand(DEACTIVATE_FILE_INS, (byte) 2, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            }
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Uses the same mode-to-P1 table as activateFile, with instruction 0xE4. An unknown mode
     * returns -2 after the hex has already been parsed, so bad hex and a bad mode give the same
     * code.
     */
    private int deleteFile(OutputStream outputStream, InputStream inputStream, int mode, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            if (mode == 1) {
                return sendCommand(DELETE_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 2) {
                return sendCommand(DELETE_FILE_INS, (byte) 4, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 3) {
                return sendCommand(DELETE_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode != 4) {
                return -2;
            } else {
                return sendCommand(DELETE_FILE_INS, (byte) 2, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            }
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * When useShortEfId is set, subtracting 128 sets bit 8 of P1. For example, P1 0x05 becomes 0x85. This
     * holds for P1 values 0 to 127.
     */
    private int eraseBinary(OutputStream outputStream, InputStream inputStream, boolean useShortEfId, byte p1, byte p2, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            if (useShortEfId) {
                p1 = (byte) (p1 - 128);
            }
            // Instruction 0x0E. With a 2-byte body the APDU is 00 0E P1 P2 02 d1 d2 00, since
            // sendCommand always appends Le.
            return sendCommand(ERASE_BINARY_INS, p1, p2, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Clears junkFlushed, starts the flush thread and its timer, then checks every 50 ms until
     * junkFlushed is true, with no upper bound on the wait. Afterwards it stops the helpers and
     * sleeps another 500 ms. Any exception, including an interruption, is only printed, and the
     * caller goes on to write its frame.
     */
    private void flushJunkData() {
        try {
            if (help) {
                Log.i("Prowess SDK Smartcard", "FlushJunkData");
            }
            this.junkFlushed = false;
            startJunkTimer();
            do {
                if (help) {
                    Log.e("Prowess SDK Smartcard", "Waiting for Junk......!");
                }
                Thread.sleep(50);
            } while (!this.junkFlushed);
            cancelJunkTimer();
            cancelJunkTimer();
            if (help) {
                Log.i("Prowess SDK Smartcard", "Just a sleep......!");
            }
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the one-byte command 0x17 framed for the active reader and reads the slot state from
     * reply byte 4, not byte 3. A negative count gives READ_TIME_OUT (-1). With no active reader
     * it returns NOT_IN_SMARTCARD_MODE (-5). Because response starts zero-filled, a reply shorter
     * than five bytes leaves byte 4 at 0 and is reported as SC_NOT_INSERTED.
     */
    private int getCardStatus(OutputStream outputStream, InputStream inputStream) {
        byte[] command = HexString.hexToBuffer("17");
        byte[] response = new byte[100];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        prepareReader();
        byte[] frame;
        if (this.primaryReader) {
            frame = frameBlockA(command);
        } else if (!this.secondaryReader) {
            return NOT_IN_SMARTCARD_MODE;
        } else {
            frame = frameBlockB(command);
        }
        startTimeoutTimer();
        int bytesRead = sendAndReceive(frame, (byte) 5, outputStream, inputStream, response);
        cancelTimeoutTimer();
        if (bytesRead < 0) {
            return -1;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "Respose is: 100\n" + HexString.bufferToHex(response));
        }
        if (response[4] == 0) {
            return SC_NOT_INSERTED;
        }
        if (response[4] == 4) {
            return SC_INSERTED_BUT_NOT_POWERED;
        }
        if (response[4] == 6 || response[4] == 7) {
            return SC_INSERTED_AND_POWERED;
        }
        // Only 0xF8 (-8) yields SC_HIGH_POWER_USAGE; 0xA2 (-94) and every other unlisted value
        // yield CARD_MALFUNCTION (-2014).
        return (response[4] == -94 || response[4] != -8) ? CARD_MALFUNCTION : SC_HIGH_POWER_USAGE;
    }

    /**
     * An interruption is printed and swallowed. Thread.sleep clears the interrupt flag when it
     * throws, so the caller does not see the interruption.
     */
    private void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches ERROR_CODES linearly and returns -(2000 + index). For example, 0xA2 at index 14
     * gives -2014 and 0xFB at index 27 gives -2027. A status not in the table gives SC_FAILURE
     * (-3).
     */
    private int mapErrorCode(byte status) {
        int i = 0;
        while (true) {
            if (i >= ERROR_CODES.length) {
                return -3;
            }
            if (ERROR_CODES[i] == status) {
                return (i + 2000) * -1;
            }
            i++;
        }
    }

    /**
     * Returns the matching name followed by the status as two hex digits. %02X on a Byte prints a
     * negative value as its unsigned form, so -25 gives CARD_RESPONSE_ERROR_E7. An unknown status
     * gives an empty string.
     */
    private String lookupErrorName(byte status) {
        int i = 0;
        while (true) {
            if (i >= ERROR_CODES.length) {
                return "";
            }
            if (ERROR_CODES[i] == status) {
                StringBuilder sb = new StringBuilder();
                sb.append(ERROR_NAMES[i]);
                sb.append(String.format("_%02X", Byte.valueOf(ERROR_CODES[i])));
                return sb.toString();
            }
            i++;
        }
    }

    /**
     * Sends the one-byte command 0x11 and reads the reader status from byte 3: 0 gives SC_SUCCESS,
     * and anything else goes through mapErrorCode. Null streams give SC_FAILURE (-3) here, not the
     * PARAM_ERROR (-2) of the file commands. No active reader gives NOT_IN_SMARTCARD_MODE (-5).
     */
    private int powerDown(OutputStream outputStream, InputStream inputStream) {
        byte[] command = HexString.hexToBuffer("11");
        byte[] response = new byte[100];
        if (inputStream == null || outputStream == null) {
            return -3;
        }
        prepareReader();
        byte[] frame;
        if (this.primaryReader) {
            frame = frameBlockA(command);
        } else if (!this.secondaryReader) {
            return NOT_IN_SMARTCARD_MODE;
        } else {
            frame = frameBlockB(command);
        }
        if (inputStream != null && outputStream != null) {
            startTimeoutTimer();
            int bytesRead = sendAndReceive(frame, (byte) 2, outputStream, inputStream, response);
            cancelTimeoutTimer();
            if (bytesRead < 0) {
                return -1;
            }
            if (help) {
                Log.d("Prowess SDK Smartcard", "Respose is: 100\n" + HexString.bufferToHex(response));
            }
            if (response[3] == 0) {
                return 0;
            }
            if (response[3] != 0) {
                return mapErrorCode(response[3]);
            }
        }
        return -3;
    }

    /**
     * Derives the reader flags from Setup before each framed command, with primary smart-card mode
     * taking precedence. It also consumes one-shot Setup flags: peripheral flag M or N resets that
     * reader's address and PCB and is then cleared. The printer flag resets both PCBs to 0x00, or
     * to 0x40 when the scanner flag is also set, and then both flags are cleared. Because this
     * runs before framing, the next frame carries the PCB those resets leave.
     */
    private void prepareReader() {
        if (this.setup.isPrimarySmartCardMode()) {
            this.primaryReader = true;
            this.secondaryReader = false;
            if (this.setup.isPeripheralFlagM()) {
                resetPcbA();
                this.setup.setPeripheralFlagM(false);
            }
        } else {
            this.primaryReader = false;
            if (this.setup.isSecondarySmartCardMode()) {
                this.secondaryReader = true;
                if (this.setup.isPeripheralFlagN()) {
                    resetPcbB();
                    this.setup.setPeripheralFlagN(false);
                }
            } else {
                this.secondaryReader = false;
            }
        }
        if (this.setup.isPrinterFeature()) {
            resetPcbState();
            if (help) {
                Log.d("Prowess SDK Smartcard", "The PCBs are Reset....!");
            }
            if (this.setup.isScannerFeature()) {
                togglePcbA();
                togglePcbB();
                this.setup.setScannerFeature(false);
                if (help) {
                    Log.d("Prowess SDK Smartcard", "The PCBs are Toggled....!");
                }
            }
            this.setup.setPrinterFeature(false);
        }
    }

    /**
     * Takes both streams from Setup and clears Setup's contactless flag, so the swap happens once
     * each time that flag is raised. Public callers do this before checkDevice, so the device
     * reset uses the new streams.
     */
    private void reinitStreams() {
        this.input = this.setup.getInputStream();
        this.output = this.setup.getOutputStream();
        this.setup.setContactlessFeature(false);
        if (help) {
            Log.d("Prowess SDK Smartcard", "IO streams SmartCard re initialized");
        }
    }

    /**
     * Sets reader A back to address 0x42 and PCB 0x00, so its next frame starts the alternation
     * from 0x00.
     */
    void resetPcbA() {
        this.nodeAddressA = (byte) 66;
        this.pcbA = (byte) 0;
    }

    void resetPcbB() {
        this.nodeAddressB = (byte) 66;
        this.pcbB = (byte) 0;
    }

    /**
     * Resets both readers together. prepareReader calls this when Setup's printer flag is set,
     * before any scanner-driven toggle.
     */
    private void resetPcbState() {
        this.pcbA = (byte) 0;
        this.nodeAddressA = (byte) 66;
        this.pcbB = (byte) 0;
        this.nodeAddressB = (byte) 66;
    }

    /**
     * Only Le is sent (CLA INS P1 P2 Le); there is no Lc or data. For example, useShortEfId set with P1 1, P2
     * 0 and Le 0x10 gives 00 B0 81 00 10.
     */
    private int readBinary(OutputStream outputStream, InputStream inputStream, boolean useShortEfId, byte p1, byte p2, byte le, byte[] response) {
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        if (useShortEfId) {
            p1 = (byte) (p1 - 128);
        }
        // Lc 0 with an empty body makes sendCommand emit only the header and Le, and Le 0 is still
        // sent as a byte: for example 00 B0 00 00 00.
        return sendCommand(READ_BINARY_INS, p1, p2, (byte) 0, data, le, outputStream, inputStream, response);
    }

    /**
     * P1 and P2 pass through unchanged with no body: for example P1 1, P2 4, Le 0 gives 00 B2 01
     * 04 00.
     */
    private int readRecord(OutputStream outputStream, InputStream inputStream, byte p1, byte p2, byte le, byte[] response) {
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        return sendCommand(READ_RECORD_INS, p1, p2, (byte) 0, data, le, outputStream, inputStream, response);
    }

    /**
     * Uses the same mode-to-P1 table as activateFile, with instruction 0xA4. For example, mode 2
     * with a 5-byte body gives 00 A4 04 04 05, the five bytes, then 00.
     */
    private int selectFile(OutputStream outputStream, InputStream inputStream, int mode, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            if (mode == 1) {
                return sendCommand(SELECT_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 2) {
                return sendCommand(SELECT_FILE_INS, (byte) 4, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode == 3) {
                return sendCommand(SELECT_FILE_INS, (byte) 0, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            } else if (mode != 4) {
                return -2;
            } else {
                return sendCommand(SELECT_FILE_INS, (byte) 2, (byte) 4, length, data, (byte) 0, outputStream, inputStream, response);
            }
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Asks Setup to switch the device to mode 3 for the primary reader or 4 for the secondary
     * reader. Only a result of 10 counts as success and clears readerSelectPending; any other
     * result gives SC_FAILURE, which the public callers report as -52. With neither reader flag
     * set it returns SC_INACTIVE_PERIPHERAL (-52) without touching the device.
     */
    private int selectReaderSlot() {
        int mode;
        if (this.primaryReader) {
            mode = 3;
        } else if (!this.secondaryReader) {
            return -52;
        } else {
            mode = 4;
        }
        if (this.setup.changeMode(mode, this.output, this.input) != 10) {
            return -3;
        }
        this.readerSelectPending = false;
        return 0;
    }

    /**
     * Creates a new flush thread and a new timer that runs the junk task once after junkDelay.
     * Every call makes new objects, so cancelJunkTimer has to follow each call. A failure while
     * starting only sets returnCode to -3.
     */
    private void startJunkTimer() {
        try {
            if (help) {
                Log.i("Prowess SDK Smartcard", "Start Junk Timer.........");
            }
            this.junkThread = new SmartCardJunkFlusher(this);
            this.junkThread.start();
            this.junkTimer = new Timer();
            this.junkTask = createJunkTask();
            this.junkTimer.schedule(this.junkTask, this.junkDelay);
        } catch (Exception e) {
            this.returnCode = -3;
        }
    }

    /**
     * Instruction 0xD6, with the same bit-8 adjustment of P1 as eraseBinary when useShortEfId is
     * set.
     */
    private int updateBinary(OutputStream outputStream, InputStream inputStream, boolean useShortEfId, byte p1, byte p2, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            if (useShortEfId) {
                p1 = (byte) (p1 - 128);
            }
            return sendCommand(UPDATE_BINARY_INS, p1, p2, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Instruction 0xDC, with P1 and P2 passed through unchanged and the parsed hex as the body.
     */
    private int updateRecord(OutputStream outputStream, InputStream inputStream, byte p1, byte p2, String dataHex, byte[] response) {
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            byte length = 0;
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            return sendCommand(UPDATE_RECORD_INS, p1, p2, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Instruction 0xD0, with the same P1 adjustment as eraseBinary and the same one-byte Lc limit
     * as appendRecord.
     */
    private int writeBinary(OutputStream outputStream, InputStream inputStream, boolean useShortEfId, byte p1, byte p2, String dataHex, byte[] response) {
        byte length = 0;
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                if (help) {
                    Log.d("Prowess SDK Smartcard", "The stBinaryData Length is: " + data.length);
                }
                length = (byte) data.length;
                if (help) {
                    // Logs the cast Lc as signed decimal and as hex, and the two differ above 127:
                    // a 200-byte body logs "-56 - C8".
                    Log.d("Prowess SDK Smartcard", "The Lc Length is: " + ((int) length) + " : " + String.format("%d - %02X", Byte.valueOf(length), Byte.valueOf(length)));
                }
            }
            if (useShortEfId) {
                p1 = (byte) (p1 - 128);
            }
            return sendCommand(WRITE_BINARY_INS, p1, p2, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Instruction 0xD2. Without data, only 00 D2 P1 P2 00 is sent.
     */
    private int writeRecord(OutputStream outputStream, InputStream inputStream, byte p1, byte p2, String dataHex, byte[] response) {
        byte[] data = new byte[0];
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        try {
            byte length = 0;
            if (dataHex != null && !dataHex.equals("")) {
                data = HexString.hexToBuffer(dataHex);
                length = (byte) data.length;
            }
            return sendCommand(WRITE_RECORD_INS, p1, p2, length, data, (byte) 0, outputStream, inputStream, response);
        } catch (NumberFormatException unused) {
            return -2;
        }
    }

    /**
     * Shared guard order for the file commands. A demo licence gives SC_DEMO_VERSION (-51). Mode
     * index 3 without the primary reader enabled, or 4 without secondary smart-card mode, gives
     * -52. Streams are re-read when the all-features and contactless flags are both set.
     * checkDevice must return 0. A slot switch runs if one is pending, and its failure gives -52.
     * Only then are the streams checked and the command sent.
     */
    public int iSCActivateFile(int mode, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        // The refresh happens before checkDevice, so the device reset and licence check use the
        // streams Setup now holds.
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        // selectReaderSlot passes 3 or 4 to changeMode, the same values tested here. The slot is
        // therefore re-selected whenever Setup's mode index is anything else, even if no selection
        // is pending.
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return activateFile(this.output, inputStream, mode, dataHex, response);
    }

    /**
     * Returns the reply data length with the data copied into response, or a negative code. The
     * response array must hold at least 256 bytes, or sendApdu rejects it with -2.
     */
    public int iSCAppendRecord(byte p1, byte p2, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return appendRecord(this.output, inputStream, p1, p2, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. The body is whatever hex the caller passes; this class adds
     * only the header, Lc and a trailing Le of 00.
     */
    public int iSCCreateFile(String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return createFile(this.output, inputStream, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. mode follows the table at SC_CURRENT_FILE, and an unknown mode
     * returns -2 only after the device checks and any slot switch have run.
     */
    public int iSCDeactivateFile(int mode, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return deactivateFile(this.output, inputStream, mode, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. A card error returns the mapped code after the reply payload
     * has been copied into response.
     */
    public int iSCDeleteFile(int mode, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return deleteFile(this.output, inputStream, mode, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. With useShortEfId set, P1 should be 0 to 127 so that
     * subtracting 128 sets bit 8.
     */
    public int iSCEraseBinary(boolean useShortEfId, byte p1, byte p2, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return eraseBinary(this.output, inputStream, useShortEfId, p1, p2, dataHex, response);
    }

    /**
     * Skips the full-version check, so a demo licence can also query the slot. The result is a
     * slot state such as SC_INSERTED_AND_POWERED (12) or a negative code.
     */
    public int iSCGetCardStatus() {
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return getCardStatus(this.output, inputStream);
    }

    /**
     * Skips the full-version check. It tests for null streams before checkDevice, so it returns
     * SC_FAILURE (-3) without resetting the device in that case.
     */
    public int iSCPowerDown() {
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        if (this.input == null || this.output == null) {
            return -3;
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        return powerDown(this.output, this.input);
    }

    /**
     * Runs checkDevice, including Setup's device reset, before the mode guards, so that reset
     * happens even when the call then fails with -52. option becomes the second command byte: 0x01
     * sends 12 01.
     */
    public int iSCPowerUpCommand(byte option) {
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return powerUpCard(this.output, inputStream, option);
    }

    /**
     * le sets the requested length in the APDU. The return value is the payload length actually
     * received, which a single read may make shorter.
     */
    public int iSCReadBinary(boolean useShortEfId, byte p1, byte p2, byte le, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return readBinary(this.output, inputStream, useShortEfId, p1, p2, le, response);
    }

    /**
     * Guarded like iSCActivateFile. P1 and P2 reach the card unchanged, with no body and a
     * trailing Le.
     */
    public int iSCReadRecord(byte p1, byte p2, byte le, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return readRecord(this.output, inputStream, p1, p2, le, response);
    }

    /**
     * Guarded like iSCActivateFile. mode takes one of SC_MASTER_FILE, SC_DEDICATED_FILE_NAME,
     * SC_DEDICATED_FILE_ID or SC_ELEMENTARY_FILE_ID, and dataHex is the command body as hex.
     */
    public int iSCSelectFile(int mode, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return selectFile(this.output, inputStream, mode, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. A body longer than 252 bytes does not fit commandBuffer once
     * the 0x15 prefix and APDU header are added.
     */
    public int iSCUpdateBinary(boolean useShortEfId, byte p1, byte p2, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return updateBinary(this.output, inputStream, useShortEfId, p1, p2, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. An empty dataHex sends just the header and Le.
     */
    public int iSCUpdateRecord(byte p1, byte p2, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return updateRecord(this.output, inputStream, p1, p2, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. A malformed dataHex that throws NumberFormatException returns
     * -2 without any I/O.
     */
    public int iSCWriteBinary(boolean useShortEfId, byte p1, byte p2, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return writeBinary(this.output, inputStream, useShortEfId, p1, p2, dataHex, response);
    }

    /**
     * Guarded like iSCActivateFile. The return value is a length, so 0 means the card returned
     * status 0 with no data.
     */
    public int iSCWriteRecord(byte p1, byte p2, String dataHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return writeRecord(this.output, inputStream, p1, p2, dataHex, response);
    }

    /**
     * Only records the choice and sets readerSelectPending; the device switch happens in
     * selectReaderSlot on the next command. checkDevice must pass and the chosen reader must be
     * enabled in Setup, else -52, and ids other than -32 and -33 give -2. prepareReader may still
     * override the flags from Setup before the next frame.
     */
    public int iSelectSCReader(int readerId) {
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if (readerId == SC_SecondarySCReader) {
            if (!this.setup.isSecondarySmartCardEnabled()) {
                return -52;
            }
            this.primaryReader = false;
            this.secondaryReader = true;
        } else if (readerId != SC_PrimarySCReader) {
            return -2;
        } else {
            if (!this.setup.isPrimarySmartCardEnabled()) {
                return -52;
            }
            this.primaryReader = true;
            this.secondaryReader = false;
        }
        this.readerSelectPending = true;
        return 0;
    }

    /**
     * Sends a caller-built APDU given as hex and bypasses sendCommand, so the caller supplies CLA
     * and every length byte. response must hold at least 256 bytes. A 0xE7 status followed by 0x61
     * triggers an automatic fetch of the remaining data.
     */
    public int iSendReceiveApduCommand(String apduHex, byte[] response) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        return sendApdu(this.output, inputStream, apduHex, response);
    }

    /**
     * Runs the full file-command guards before validating mode, so an unsupported mode returns -2
     * only after the device checks and any slot switch.
     */
    public int iSetOperatingMode(int mode) {
        if (!this.setup.isFullVersion()) {
            return -51;
        }
        if (this.setup.getModeIndex() == 3 && !this.setup.isPrimarySmartCardEnabled()) {
            return -52;
        }
        if (this.setup.getModeIndex() == 4 && !this.setup.isSecondarySmartCardMode()) {
            return -52;
        }
        if (this.setup.isAllFeatures() && this.setup.isContactlessFeature()) {
            reinitStreams();
        }
        int deviceStatus = checkDevice();
        if (deviceStatus != 0) {
            return deviceStatus;
        }
        if ((this.readerSelectPending || !(this.setup.getModeIndex() == 3 || this.setup.getModeIndex() == 4)) && selectReaderSlot() != 0) {
            return -52;
        }
        InputStream inputStream = this.input;
        if (inputStream == null || this.output == null) {
            return -3;
        }
        if (mode != SC_ISO_MODE && mode != SC_EMV_MODE) {
            return -2;
        }
        byte[] response = new byte[270];
        int result = sendHexCommand(this.output, inputStream, mode == SC_ISO_MODE ? "170047" : mode == SC_EMV_MODE ? "170045" : "", response);
        // Negative codes pass straight through. A reply with no data bytes returns 0, equal to
        // SC_SUCCESS, without any echo check.
        if (result < 1) {
            return result;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "Resp: " + HexString.bufferToHex(response, 0, 1));
        }
        // Both echoes are accepted whichever mode was requested.
        String modeEcho = HexString.bufferToHex(response, 0, 1);
        if (!modeEcho.equals("47") && !modeEcho.equals("45")) {
            return -3;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "Resp:.......... " + modeEcho);
        }
        return 0;
    }

    /**
     * Builds command 0x12 followed by option as two hex digits. With neither reader flag set, the
     * unframed command is picked, but NOT_IN_SMARTCARD_MODE (-5) is returned before anything is
     * sent. The status is read from byte 3, for example 0xA2 gives -2014.
     */
    private int powerUpCard(OutputStream outputStream, InputStream inputStream, byte option) {
        byte[] command = HexString.hexToBuffer("12" + String.format("%02X", Byte.valueOf(option)));
        byte[] response = new byte[100];
        if (inputStream == null || outputStream == null) {
            return -3;
        }
        prepareReader();
        byte[] frame = this.primaryReader ? frameBlockA(command) : this.secondaryReader ? frameBlockB(command) : command;
        if (!this.primaryReader && !this.secondaryReader) {
            return NOT_IN_SMARTCARD_MODE;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "PowerUp Command:\n" + HexString.bufferToHex(frame));
        }
        startTimeoutTimer();
        int bytesRead = sendAndReceive(frame, (byte) 2, outputStream, inputStream, response);
        cancelTimeoutTimer();
        if (bytesRead < 0) {
            return -1;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "Respose is: 100\n" + HexString.bufferToHex(response, 0, bytesRead));
        }
        if (response[3] != 0) {
            return mapErrorCode(response[3]);
        }
        if (response[3] == 0) {
            return 0;
        }
        return -3;
    }

    /**
     * Creates a new timer for each exchange and schedules the timeout task once after 10000 ms.
     * The field is static, so starting one on any instance replaces the reference that
     * cancelTimeoutTimer will cancel.
     */
    private void startTimeoutTimer() {
        try {
            if (help) {
                Log.d("Prowess SDK Smartcard", "Start the Timeout Timer");
            }
            timeoutTimer = new Timer();
            this.timeoutTask = createTimeoutTask();
            timeoutTimer.schedule(this.timeoutTask, 10000L);
        } catch (Exception unused) {
            this.returnCode = 10;
        }
    }

    // Builds the APDU (CLA 00, INS, P1, P2 [, Lc, data] [, Le]) and sends it as a hex string
    private int sendCommand(byte ins, byte p1, byte p2, byte lc, byte[] data, byte le, OutputStream outputStream, InputStream inputStream, byte[] response) {
        ByteBuffer byteBuffer = new ByteBuffer();
        byte[] header = {0, ins, p1, p2};
        // Masking puts both lengths in 0 to 255, so in practice two layouts occur. Lc 0 sends the
        // header plus Le, and Lc 1 to 255 sends header, Lc, data and Le. Le is appended in both
        // cases, as 00 when zero.
        int lcLength = lc & 255;
        int leLength = le & 255;
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        if (lcLength < 0 && leLength < 0) {
            byteBuffer.appendBytes(header);
        } else if (lcLength <= 0 && leLength >= 0) {
            byteBuffer.appendBytes(header);
            byteBuffer.appendByte(le);
        } else if (lcLength > 0 && leLength < 0) {
            byteBuffer.appendBytes(header);
            byteBuffer.appendByte(lc);
            byteBuffer.appendBytes(data);
        } else if (lcLength <= 0 || leLength < 0) {
            return -2;
        } else {
            byteBuffer.appendBytes(header);
            byteBuffer.appendByte(lc);
            byteBuffer.appendBytes(data);
            byteBuffer.appendByte(le);
        }
        // The APDU goes on as hex text and is parsed back in sendApdu after the 15 prefix. For
        // example, SELECT mode 1 with body 12 34 becomes "00A4000402123400".
        String apduHex = HexString.bufferToHex(byteBuffer.getBuffer());
        if (help) {
            Log.d("Prowess SDK Smartcard", "Command Sent:\n<" + apduHex + ">");
        }
        return sendApdu(outputStream, inputStream, apduHex, response);
    }

    /**
     * Prefixes command byte 0x15 and frames the APDU for the active reader before the null and
     * size checks. A frame is therefore built, and the PCB advanced, even when those checks then
     * return -2. A response buffer under 256 bytes is rejected.
     */
    private int sendApdu(OutputStream outputStream, InputStream inputStream, String apduHex, byte[] response) {
        byte[] command = HexString.hexToBuffer("15" + apduHex);
        byte[] reply = new byte[300];
        prepareReader();
        byte[] frame;
        if (this.primaryReader) {
            frame = frameBlockA(command);
        } else if (!this.secondaryReader) {
            return -2;
        } else {
            frame = frameBlockB(command);
        }
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        if (response.length < 256) {
            return -2;
        }
        // Apart from the flush wait, an exchange takes at least 1.45 s: 200 ms here, then 500, 50,
        // 200 and 500 ms inside sendAndReceive and flushJunkData.
        SystemClock.sleep(200L);
        int bytesRead = 0;
        try {
            startTimeoutTimer();
            bytesRead = sendAndReceive(frame, (byte) 7, outputStream, inputStream, reply);
            cancelTimeoutTimer();
        } catch (Exception unused) {
            if (this.returnCode == 6) {
                return -1;
            }
        }
        // A negative read result means the wait loop saw timedOut or the exchange threw.
        if (bytesRead < 0) {
            return -1;
        }
        // A usable reply needs the three frame header bytes, the status byte and one trailing
        // byte, so fewer than five bytes gives SC_FAILURE.
        if (bytesRead < 5) {
            return SC_FAILURE;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "Respose is: 300\n" + HexString.bufferToHex(reply, 0, bytesRead));
        }
        // Mapped here but returned only for a non-zero status other than 0xE7.
        int errorCode = mapErrorCode(reply[3]);
        if (reply[3] != 0) {
            if (reply[3] == -25 && reply[4] == 97) {
                // More response data is pending: fetch it with GET RESPONSE
                SystemClock.sleep(200L);
                byte[] moreData = new byte[270];
                // The nested GET RESPONSE asks for up to 0xFF bytes and goes through the same
                // checks. Another 0xE7 61 reply chains a further request, and moreData's 270 bytes
                // pass the 256-byte check.
                int moreLength = sendApdu(outputStream, inputStream, "00C00000FF", moreData);
                if (moreLength < 0) {
                    return moreLength;
                }
                System.arraycopy(moreData, 0, response, 0, moreLength);
                return moreLength;
            }
            // Status 0xE7 without 0x61 in the next byte reaches the copy below and is returned as
            // a normal length.
            if (reply[3] != -25) {
                if (reply[3] != 0) {
                    // Error replies still copy their payload before returning the mapped code. For
                    // example, status 0xA2 in an 8-byte reply copies 3 bytes and returns -2014.
                    System.arraycopy(reply, 4, response, 0, bytesRead - 5);
                    return errorCode;
                }
                return SC_FAILURE;
            }
        }
        // Example: a 9-byte reply with status 0 copies reply[4] to reply[7] into response and
        // returns 4.
        int dataLength = bytesRead - 5;
        System.arraycopy(reply, 4, response, 0, dataLength);
        return dataLength;
    }

    /**
     * Returns the byte count from a single read, 0 when responseType is 0 or less, -1 on timeout, and 0 when
     * the streams are null. An exception returns -2 after a timeout, otherwise SC_FAILURE (-3).
     */
    private int sendAndReceive(byte[] frame, byte responseType, OutputStream outputStream, InputStream inputStream, byte[] reply) {
        this.timedOut = false;
        this.returnCode = 0;
        if (inputStream == null || outputStream == null) {
            return 0;
        }
        try {
            // Every exchange first runs the flush handshake, which blocks until junkFlushed is set
            // and then sleeps 500 ms.
            flushJunkData();
            outputStream.flush();
            SystemClock.sleep(50L);
            outputStream.write(frame);
            SystemClock.sleep(200L);
            if (help) {
                Log.d("Prowess SDK Smartcard", "Sent Data:" + HexString.bufferToHex(frame));
            }
            // Busy-waits without sleeping until a byte is available or timedOut turns true, and
            // holds the input stream's lock the whole time.
            synchronized (inputStream) {
                do {
                    if (this.timedOut) {
                        if (help) {
                            Log.d("Prowess SDK Smartcard", "Timeout Occourred");
                        }
                        this.returnCode = 6;
                        return -1;
                    }
                } while (inputStream.available() <= 0);
                int read;
                if (responseType > 0) {
                    // Only one read call is made, so whatever has arrived after this 500 ms pause
                    // is what gets returned.
                    SystemClock.sleep(500L);
                    read = inputStream.read(reply);
                } else {
                    read = 0;
                }
                return read;
            }
        } catch (Exception unused) {
            if (help) {
                Log.d("Prowess SDK Smartcard", "Send Exception generated");
            }
            if (this.returnCode == 6) {
                return -2;
            }
            return SC_FAILURE;
        }
    }

    /**
     * Works like sendApdu, but frames the raw hex payload without the 0x15 prefix and needs a
     * 260-byte response buffer. On a 0xE7 61 reply it fetches the rest through sendApdu with 00 C0
     * 00 00 14, asking for 0x14 (20) bytes.
     */
    private int sendHexCommand(OutputStream outputStream, InputStream inputStream, String payloadHex, byte[] response) {
        byte[] command = HexString.hexToBuffer(payloadHex);
        byte[] reply = new byte[300];
        if (help) {
            Log.d("Prowess SDK Smartcard", "b " + this.primaryReader);
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "b " + HexString.bufferToHex(command));
        }
        prepareReader();
        byte[] frame;
        if (this.primaryReader) {
            frame = frameBlockA(command);
        } else if (!this.secondaryReader) {
            return -2;
        } else {
            frame = frameBlockB(command);
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "b " + HexString.bufferToHex(frame));
        }
        if (inputStream == null || outputStream == null) {
            return -2;
        }
        if (response.length < 260) {
            return -2;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "d " + frame);
        }
        SystemClock.sleep(200L);
        int bytesRead = 0;
        try {
            startTimeoutTimer();
            bytesRead = sendAndReceive(frame, (byte) 7, outputStream, inputStream, reply);
            cancelTimeoutTimer();
        } catch (Exception unused) {
            if (this.returnCode == 6) {
                return -1;
            }
        }
        if (bytesRead < 0) {
            return -1;
        }
        if (bytesRead < 5) {
            return SC_FAILURE;
        }
        if (help) {
            Log.d("Prowess SDK Smartcard", "Respose is: 300\n" + HexString.bufferToHex(reply, 0, bytesRead));
        }
        int errorCode = mapErrorCode(reply[3]);
        // Unlike sendApdu, status 0xE7 without a following 0x61 counts as an error here and
        // returns -2024 after copying the payload.
        if (reply[3] == 0) {
            int dataLength = bytesRead - 5;
            System.arraycopy(reply, 4, response, 0, dataLength);
            return dataLength;
        } else if (reply[3] != -25 || reply[4] != 97) {
            if (reply[3] != 0) {
                System.arraycopy(reply, 4, response, 0, bytesRead - 5);
                return errorCode;
            }
            return SC_FAILURE;
        } else {
            SystemClock.sleep(200L);
            byte[] moreData = new byte[270];
            int moreLength = sendApdu(outputStream, inputStream, "00C0000014", moreData);
            if (moreLength < 0) {
                return moreLength;
            }
            System.arraycopy(moreData, 0, response, 0, moreLength);
            return moreLength;
        }
    }

    // Frame layout: node address, PCB, length, payload, LRC
    private byte[] frameBlockA(byte[] payload) {
        // The mask keeps the size in 0 to 255. The frame adds node address, PCB and length before
        // the payload and an LRC after it, so it is length + 4 bytes.
        int length = payload.length & 255;
        byte[] frame = new byte[length + 4];
        this.commandBuffer[0] = this.nodeAddressA;
        this.commandBuffer[1] = this.pcbA;
        // The length byte comes from parsing the size as hex text: a 16-byte payload gives "10"
        // and so 0x10.
        this.commandBuffer[2] = HexString.hexToBuffer(Integer.toHexString(payload.length))[0];
        for (int i = 0; i < length; i++) {
            this.commandBuffer[i + 3] = payload[i];
        }
        this.commandBuffer = appendLrc(this.commandBuffer, length + 3);
        // The PCB flips after each frame, so consecutive frames to reader A carry 0x00, 0x40,
        // 0x00, and so on.
        if (this.pcbA == 0) {
            this.pcbA = (byte) 64;
        } else {
            this.pcbA = (byte) 0;
        }
        System.arraycopy(this.commandBuffer, 0, frame, 0, length + 4);
        return frame;
    }

    private byte[] frameBlockB(byte[] payload) {
        // Same layout as frameBlockA, but the length is a plain byte cast. Example: payload 17
        // with address 0x42 and PCB 0 gives 42 00 01 17 54, after which pcbB is 0x40.
        byte length = (byte) payload.length;
        byte[] frame = new byte[length + 4];
        this.commandBuffer[0] = this.nodeAddressB;
        this.commandBuffer[1] = this.pcbB;
        this.commandBuffer[2] = length;
        for (int i = 0; i < length; i++) {
            this.commandBuffer[i + 3] = payload[i];
        }
        this.commandBuffer = appendLrc(this.commandBuffer, length + 3);
        if (this.pcbB == 0) {
            this.pcbB = (byte) 64;
        } else {
            this.pcbB = (byte) 0;
        }
        System.arraycopy(this.commandBuffer, 0, frame, 0, length + 4);
        return frame;
    }

    /**
     * Flips the PCB without sending anything. prepareReader calls it right after a reset, so
     * reader A then starts at 0x40.
     */
    private void togglePcbA() {
        if (this.pcbA == 0) {
            this.pcbA = (byte) 64;
        } else {
            this.pcbA = (byte) 0;
        }
    }

    /**
     * Same flip for reader B, applied alongside togglePcbA when the scanner flag is set.
     */
    private void togglePcbB() {
        if (this.pcbB == 0) {
            this.pcbB = (byte) 64;
        } else {
            this.pcbB = (byte) 0;
        }
    }
}
