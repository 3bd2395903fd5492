/*
 * Drives a fingerprint module through a Device link and a SagemSacnner helper. It switches the
 * device between two modes, captures templates or images, and matches a stored template against a
 * live finger. Every public operation starts by resetting returnCode and returnMsg, then records
 * its outcome in them, so a caller must read getReturnCode and getReturnMsg after one call and
 * before the next. Mode switches send a fixed command through dev.send and record the new mode in
 * FPSManager. Capture and verify calls go through sagem and judge the reply by a single byte.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.FPSManager;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.FPUtil;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

/**
 * The status fields are plain instance state with no locking, so concurrent calls on one instance
 * overwrite each other's results.
 */
public class FPS {
    /**
     * NO_ERROR is the value resetReturnCodes restores; FAILED is only ever stored in returnCode
     * and never returned by a method.
     */
    public final static int NO_ERROR = 0;
    public final static int ENROLL_FAILED = 1;
    public final static int VERIFY_SUCCESSFUL = 2;
    public final static int VERIFY_FAILED = 3;
    public final static int FAILED = 10;

    /**
     * Used for buffer clearing and the raw mode commands; set once in the constructor.
     */
    private Device dev = null;
    
    /**
     * Performs the capture and match exchanges with the scanner.
     */
    SagemSacnner sagem=new SagemSacnner();

    /**
     * Holds the last verify reply; a later call that fails before getting a reply leaves it
     * unchanged.
     */
    byte[] response = null;
    /**
     * Raw reply to the last mode command, null when the send returned nothing.
     */
    private byte[] res;
    /**
     * Messages in call order, with msgIndex pointing at the next free slot; each reset installs a
     * new array, so a caller still holding the old array keeps the previous call's messages.
     */
    private String[] returnMsg = new String[1000];
    private int msgIndex = 0;

    public int returnCode = 0;
    public int type;

    public FPS(Device device) {
        dev = device;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String[] getReturnMsg() {
        return returnMsg;
    }

    /**
     * Called at the start of each operation so status from a previous call never mixes into the
     * next call's results.
     */
    private void resetReturnCodes() {
        returnCode = 0;
        returnMsg = new String[1000];
        msgIndex = 0;
    }

    public boolean enterFPSMode() {

        resetReturnCodes();

        //Clear Buffer
        dev.clearBuffer();
        res = null;
        // The hex string is turned into command bytes by HexString.hexToBuffer; only the first
        // byte of the reply is examined below.
        res = dev.send("FPS Mode", HexString.hexToBuffer("8ac991045c"), (byte) 1, false, false);
        // res[0] is compared with -128 because Java bytes are signed and 0x80 reads as -128;
        // delay(1000) waits one second first.
        delay(1000);
        // 0x80 acknowledges the command
        if (res != null && (res[0] == -128)) {
            // enterFPSMode records mode 1 and enterPrinterMode mode 2, so FPSManager follows the
            // last acknowledged switch.
            FPSManager.setDeviceMode(1);
            Log.addLog("FPS-->enterFPSMode", "Entering FPS Mode Success");
            returnMsg[msgIndex++] = "Entering FPS Mode Success";
            return true;
        } else {
            Log.addLog("FPS-->enterFPSMode", "Entering FPS Mode Failed");
            returnMsg[msgIndex++] = "Entering FPS Mode Failed";
            // A null reply and a reply with any other first byte are handled alike.
            returnCode = FAILED;
            return false;
        }
    }


    /**
     * Returns whatever sagem.getFPTemplate produced, even on failure, so callers must check
     * returnCode rather than the array; if the scanner call throws, the empty array is returned.
     */
    public byte[] captureFP() {
        dev.clearBuffer();
        byte[] data = new byte[0];
        resetReturnCodes();

        try {

            data = sagem.getFPTemplate();

            Log.addLog("FPS-->captureFP()", "Data is " + HexString.bufferToHex(data));
            // bufferToHex(data, 3, 1) renders the single byte at index 3; FA in either letter case
            // marks a failed capture, so a reply whose fourth byte is 0xFA sets ENROLL_FAILED.
            if (!(HexString.bufferToHex(data, 3, 1)).equalsIgnoreCase("FA")) {
                Log.addLog("FPS-->captureFP", "Enroll FPS Success");
                returnMsg[msgIndex++] = "Capture FPS Success";

            } else {
                Log.addLog("FPS-->captureFP", "Enroll FPS Failed");
                returnMsg[msgIndex++] = "Capture FPS Failed";
                returnCode = ENROLL_FAILED;
            }

        } catch (Exception e) {
            // Exceptions here map to ENROLL_FAILED, whereas both image captures map them to
            // FAILED.
            Log.addLog("FPS-->captureFP", "Exception in Capture" + e);
            returnMsg[msgIndex++] = "Exception in Capture" + e;
            returnCode = ENROLL_FAILED;
        }
        return data;
    }

    /**
     * Same flow as captureFP, but uses getFpImage and reads the status byte at index 6 instead of
     * 3.
     */
    public byte[] captureWithImageCompressed() {
        dev.clearBuffer();
        resetReturnCodes();
        // Sets the static flag in FPCommands before the scanner call; it stays true for later
        // calls until captureWithImageUnCompressed sets it false.
        FPCommands.isCompresses = true;

        byte[] data = new byte[0];
        try {

            data=sagem.getFpImage();

            Log.addLog("FPS-->captureWithImageCompressed", "Data is " + HexString.bufferToHex(data));
            if (!(HexString.bufferToHex(data, 6, 1)).equalsIgnoreCase("FA")) {
                Log.addLog("FPS-->captureWithImageCompressed", "Capture FPS with image compressedSuccess");
                returnMsg[msgIndex++] = "Capture FPS with image compressed Success";
            } else {
                Log.addLog("FPS-->captureWithImageCompressed", "Capture FPS with image compressed Failed");
                returnMsg[msgIndex++] = "Capture FPS with image compressed Failed";
                returnCode = ENROLL_FAILED;
            }
        } catch (Exception e) {
            Log.addLog("FPS-->captureWithImageCompressed", "Exception is " + e);
            returnMsg[msgIndex++] = "Exception in Capture" + e;
            returnCode = FAILED;
        }
        return data;
    }

    /**
     * Like captureWithImageCompressed, with the FPCommands flag cleared and getFpImage2 used; the
     * status byte is again at index 6.
     */
    public byte[] captureWithImageUnCompressed() {
        dev.clearBuffer();
        byte[] data = new byte[0];
        resetReturnCodes();

        dev.clearBuffer();
        FPCommands.isCompresses = false;
        try {

            data=sagem.getFpImage2();

            Log.addLog("FPS-->captureWithImageUnCompressed", "Data is " + HexString.bufferToHex(data));
            if (!(HexString.bufferToHex(data, 6, 1)).equalsIgnoreCase("FA")) {
                Log.addLog("FPS-->captureWithImageUnCompressed", "Enroll FPS Success");
                returnMsg[msgIndex++] = "Capture FPS with image uncompressed Success";
            } else {
                Log.addLog("FPS-->captureWithImageUnCompressed", "Enroll FPS Failed");
                returnMsg[msgIndex++] = "Capture FPS with image uncompressed Failed";
                returnCode = ENROLL_FAILED;
            }
        } catch (Exception e) {
            Log.addLog("FPS-->captureWithImageUnCompressed", "Exception is 2" + e);
            returnMsg[msgIndex++] = "Exception in Capture" + e;
            returnCode = FAILED;
        }
        return data;
    }


    /**
     * Treats fpdata as a stored record: FPUtil.getLen reads a length at offset 10 and the template
     * starts at offset 12, right after that field; only this slice goes to verifyFpISO.
     */
    public int basicVerify(byte[] fpdata) {

        dev.clearBuffer();
        resetReturnCodes();
        Log.addLog("FPS-->method", "fpdata is :" + HexString.bufferToHex(fpdata));
        boolean fpv = false;
        // Match 2 fingerprint templates
        try {

            // Compare template from memory with template from Fingerprint sensor
            int len = FPUtil.getLen(fpdata, 10, false);
            Log.addLog("FPS-->basicVerify", "Length is" + len);
            byte[] templateFromFile = new byte[len];
            // If getLen reports 400, bytes 12 through 411 are copied, so fpdata needs at least 412
            // bytes; a shorter array makes arraycopy throw and the catch reports an error.
            System.arraycopy(fpdata, 12, templateFromFile, 0, len);
            Log.addLog("FPS-->basicVerify", "Template:" + HexString.bufferToHex(templateFromFile));

            // The scanner's verify calls take a Vector of templates, so the single template is
            // wrapped here.
            Vector templateFromFileVector = new Vector();
            templateFromFileVector.addElement(templateFromFile);
            response=sagem.verifyFpISO(templateFromFileVector);

            delay(1000);

            // A match needs a reply longer than four bytes with value 1 at index 4; a null or
            // short reply counts as a mismatch, not an error.
            fpv = response != null && response.length > 4 && response[4] == 1;

            if (fpv) {
                Log.addLog("FPS-->basicVerify", "Verify FPS Success");
                returnMsg[msgIndex++] = "Verify FPS Success";
                returnCode = VERIFY_SUCCESSFUL;
                return VERIFY_SUCCESSFUL;
            } else {
                Log.addLog("FPS-->basicVerify", "Verify FPS Failed");
                returnMsg[msgIndex++] = "Verify FPS Failed";
                returnCode = VERIFY_FAILED;
                return VERIFY_FAILED;
            }
        } catch (Exception e) {
            // On any exception the method still returns VERIFY_FAILED, but returnCode becomes
            // FAILED, which is how a caller tells an error from a mismatch.
            Log.addLog("FPS-->basicVerify", "" + e);
            returnCode = FAILED;
            returnMsg[msgIndex++] ="Exception in verify";
            return VERIFY_FAILED;
        }
    }

    /**
     * Same steps as basicVerify for records from the compressed image capture: length at offset
     * 13, template from offset 15, matched with verifyFp rather than verifyFpISO.
     */
    public int verifyWithImageCompressed(byte[] fpdata) {
        dev.clearBuffer();
        resetReturnCodes();
        // Match 2 fingerprint templates
        try {
            // The null check only logs and does not return, so a null fpdata continues into
            // parsing and any exception it raises ends in the catch below.
            if (fpdata == null)
                Log.addLog("FPS-->verifyWithImageCompressed", "Data is null");
            Log.addLog("FPS-->verifyWithImageCompressed", "Data is " + HexString.bufferToHex(fpdata));
            boolean fpv = false;

            // Compare template from memory with template from Fingerprint sensor
            int len = FPUtil.getLen(fpdata, 13, false);
            Log.addLog("FPS-->verifyWithImageCompressed", "length is " + len);
            byte[] templateFromFile = new byte[len];
            // For a reported length of 250, bytes 15 through 264 are copied, so fpdata needs at
            // least 265 bytes.
            System.arraycopy(fpdata, 15, templateFromFile, 0, len);
            Log.addLog("FPS-->verifyWithImageCompressed", "Template:" + HexString.bufferToHex(templateFromFile));

            Vector templateFromFileVector = new Vector();
            templateFromFileVector.addElement(templateFromFile);
            response=sagem.verifyFp(templateFromFileVector);

            delay(1000);
            Log.addLog("FPS-->verifyWithImageCompressed", "response of verify is " + HexString.bufferToHex(response));
            fpv = response != null && response.length > 4 && response[4] == 1;

            if (fpv) {
                Log.addLog("FPS-->verifyWithImageCompressed", "Verify FPS Success");
                returnMsg[msgIndex++] = "Verify FPS with image compressed Success";
                returnCode = VERIFY_SUCCESSFUL;
                return VERIFY_SUCCESSFUL;
            } else {
                Log.addLog("FPS-->verifyWithImageCompressed", "Verify FPS Failed");
                returnMsg[msgIndex++] = "Verify FPS with image compressed  Failed";
                returnCode = VERIFY_FAILED;
                return VERIFY_FAILED;
            }
        } catch (Exception e) {
            Log.addLog("FPS-->verifyWithImageCompressed", "" + e);
            returnCode = FAILED;
            returnMsg[msgIndex++] ="Exception in verify";
            return VERIFY_FAILED;
        }
    }

    /**
     * Uncompressed-record variant of verifyWithImageCompressed: the length sits at offset 17 and
     * the template starts at offset 19, four bytes further in; matching again uses verifyFp.
     */
    public int verifyWithImageUncompressed(byte[] fpdata) {
        dev.clearBuffer();
        resetReturnCodes();
        // Match 2 fingerprint templates
        try {
            if (fpdata == null)
                Log.addLog("FPS-->verifyWithImageUncompressed", "Data is null");
            Log.addLog("FPS-->verifyWithImageUncompressed", "Data is " + HexString.bufferToHex(fpdata));

            boolean fpv = false;
            // Compare template from memory with template from Fingerprint sensor
            int len = FPUtil.getLen(fpdata, 17, false);
            Log.addLog("FPS-->verifyWithImageUncompressed", "length is " + len);
            byte[] templateFromFile = new byte[len];
            System.arraycopy(fpdata, 19, templateFromFile, 0, len);
            Log.addLog("FPS-->verifyWithImageUncompressed", "Template:" + HexString.bufferToHex(templateFromFile));
            Vector templateFromFileVector = new Vector();
            templateFromFileVector.addElement(templateFromFile);

            response=sagem.verifyFp(templateFromFileVector);

            delay(1000);
            Log.addLog("FPS-->verifyWithImageUncompressed", "response of verify is " + HexString.bufferToHex(response));
            fpv = response != null && response.length > 4 && response[4] == 1;

            if (fpv) {
                Log.addLog("FPS-->verifyWithImageUncompressed", "Verify FPS Success");
                returnMsg[msgIndex++] = "Verify FPS with image uncompressed Success";
                returnCode = VERIFY_SUCCESSFUL;
                return VERIFY_SUCCESSFUL;
            } else {
                Log.addLog("FPS-->verifyWithImageUncompressed", "Verify FPS Failed");
                returnMsg[msgIndex++] = "Verify FPS with image uncompressed Failed";
                returnCode = VERIFY_FAILED;
                return VERIFY_FAILED;
            }
        } catch (Exception e) {
            Log.addLog("FPS-->verifyWithImageUncompressed", "" + e);
            returnCode = FAILED;
            returnMsg[msgIndex++] ="Exception in verify";
            return VERIFY_FAILED;
        }
    }

    /**
     * Sends a different fixed command and records mode 2 when the reply's first byte is 0x80;
     * unlike enterFPSMode it does not clear the device buffer first, and its success texts
     * describe leaving fingerprint mode.
     */
    public boolean enterPrinterMode() {

        resetReturnCodes();
        res = null;
        res = dev.send("Printer Mode", HexString.hexToBuffer("8ac992045f"), (byte) 1, false, false);
        delay(1000);
        // 0x80 acknowledges the command
        if (res != null && (res[0] == -128)) {
            FPSManager.setDeviceMode(2);
            Log.addLog("FPS-->exitFPSMode", "Exit from FPS Mode Success");
            returnMsg[msgIndex++] = "Exit from FPS Mode Success";
            return true;
        } else {
            Log.addLog("FPS-->enterFPSMode", "Entering FPS Mode Failed");
            returnMsg[msgIndex++] = "Entering FPS Mode Failed";
            // A null or unacknowledged reply fails exactly as in enterFPSMode, leaving the
            // recorded mode unchanged.
            returnCode = FAILED;
            return false;
        }

    }

    /**
     * The argument goes straight to Thread.sleep and is therefore in milliseconds; an interrupt
     * cuts the wait short and sets returnCode to FAILED, which stays unless the caller later
     * assigns returnCode, as the verify methods do but the mode switches' success branches do not.
     */
    private void delay(int secs) {
        try {
            Thread.sleep(secs);
        } catch (InterruptedException e) {
            e.printStackTrace();
            returnCode = FAILED;
        }
    }


}
