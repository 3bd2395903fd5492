/*
 * Drives a smart card reader attached to a Device by sending command byte strings through dev.send
 * and reading status bytes from each reply, after a fixed sleep. Each public action except
 * sendReceiveAPDU and delay first calls resetReturnCodes, so getReturnCode and getReturnMsg
 * describe only the latest such action. Outcomes are also written to Log. After a successful
 * power-up, any remaining reply bytes are pulled through a fresh BluetoothHandler.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

public class PrimarySmartCard {

    public static final int NO_ERROR = 0;
    public static final int FAILED = 10;
    public static final int PRIMARYSMARTCARD_MODE_FAILED = 1;
    public static final int PRIMARYSMARTCARD_NOT_INSERTED = 2;
    public static final int PRIMARYSMARTCARD_POWERED = 3;
    public static final int PRIMARYSMARTCARD_NOT_POWERED = 4;
    public static final int PRIMARYSMARTCARD_MALFUNCTION = 5;
    public static final int PRIMARYSMARTCARD_HIGHPOWER_USAGE = 6;
    private Device dev = null;
    /**
     * Holds up to 100 messages, but each reset action adds at most one, so msgIndex stays at 0 or
     * 1 afterwards.
     */
    private String[] returnMsg = new String[100];
    private int msgIndex = 0;
    private int returnCode = 0;

    public PrimarySmartCard(Device device) {
        this.dev = device;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String[] getReturnMsg() {
        return returnMsg;
    }

    /**
     * Replaces the array rather than clearing it, so a caller that kept the old array still sees
     * the old messages.
     */
    private void resetReturnCodes() {
        returnCode = 0;
        returnMsg = new String[100];
        msgIndex = 0;
    }

    /**
     * The buffer is cleared before sending so that only this command's reply is read.
     */
    public boolean enterSmartCardMode() {
        resetReturnCodes();
        dev.clearBuffer();
        byte[] res = dev.send("Smart Card Mode", HexString.hexToBuffer("8AC993045E"), (byte) 1, false, false);
        delay(1000);
        // Success needs the first reply byte to equal -128, the signed Java value of 0x80. On
        // success returnCode keeps the 0 set by the reset, unless delay was interrupted and set
        // FAILED.
        if (res[0] == -128) {
            Log.addLog("PrimarySmartCard-->enterSmartCardMode", "Entering SmartCard-1 Mode Success");
            returnMsg[msgIndex++] = "Entering SmartCard-1 Mode Success";
            return true;
        } else {
            Log.addLog("PrimarySmartCard-->enterSmartCardMode", "Entering SmartCard-1 Mode Failed");
            returnMsg[msgIndex++] = "Entering SmartCard-1 Mode Failed";
            returnCode = PRIMARYSMARTCARD_MODE_FAILED;
            return false;
        }
    }

    public boolean powerUP() {
        resetReturnCodes();
        byte[] res = dev.send("PowerUP", HexString.hexToBuffer("12"), (byte) 5, true, true);
        delay(2000);
        // Failure needs all five bytes to match: res[0] 36, res[2] 1, res[3] -5, and res[4] either
        // -34 or -98. Any other reply counts as success, so the reply must have at least five
        // bytes.
        if ((res[0] == 36) && (res[2] == 1) && (res[3] == -5) && ((res[4] == -34) || (res[4] == -98))) {
            Log.addLog("PrimarySmartCard-->powerUP", "Primary SmartCard PowerUP Failed");
            returnMsg[msgIndex++] = "Primary SmartCard PowerUP Failed";
            returnCode = PRIMARYSMARTCARD_NOT_INSERTED;
            return false;
        } else {
            Log.addLog("PrimarySmartCard-->powerUP", "Primary SmartCard PowerUP Success");
            returnMsg[msgIndex++] = "Primary SmartCard PowerUP Success";
            returnCode = PRIMARYSMARTCARD_POWERED;
            try {
                // res[2] gives the count of bytes still to read, less one. For example, res[2] = 9
                // makes receive read 8 bytes. Any exception turns the success into FAILED and
                // returns false.
                int bytes = res[2] - 1;
                BluetoothHandler handler = new BluetoothHandler();
                handler.receive(bytes);
                Log.addLog("PrimarySmartCard-->powerUP", "No of Bytes to Read " + bytes);
            } catch (Exception e) {
                returnMsg[msgIndex++] = "Exception in PrimarySmartCard" + e;
                returnCode = FAILED;
                return false;
            }
            return true;
        }
    }


    public boolean powerUPSLE() {
        resetReturnCodes();
        byte[] res = dev.send("PowerUPSLE", HexString.hexToBuffer("1227"), (byte) 5, true, true);
        delay(2000);
        // Uses the same failure test as powerUP, for a different command.
        if ((res[0] == 36) && (res[2] == 1) && (res[3] == -5) && ((res[4] == -34) || (res[4] == -98))) {
            Log.addLog("PrimarySmartCard-->powerUPSLE", "Primary SmartCard PowerUP Failed");
            returnMsg[msgIndex++] = "Primary SmartCard PowerUP Failed";
            returnCode = PRIMARYSMARTCARD_NOT_INSERTED;
            return false;
        } else {
            Log.addLog("PrimarySmartCard-->powerUPSLE", "Primary SmartCard PowerUP Success");
            returnMsg[msgIndex++] = "Primary SmartCard PowerUP Success";
            returnCode = PRIMARYSMARTCARD_POWERED;
            try {
                // Reads the rest of the reply exactly as powerUP does.
                int bytes = res[2] - 1;
                BluetoothHandler handler = new BluetoothHandler();
                handler.receive(bytes);
                Log.addLog("PrimarySmartCard-->powerUPSLE", "No of Bytes to Read " + bytes);
            } catch (Exception e) {
                returnMsg[msgIndex++] = "Exception in PrimarySmartCard" + e;
                returnCode = FAILED;
                return false;
            }
            return true;
        }
    }

    /**
     * The status is taken from res[4] alone. A value not matched below sets NO_ERROR and adds no
     * message. The returned value is always the same as returnCode.
     */
    public int getCardStatus() {
        resetReturnCodes();
        byte[] res = dev.send("Detect Card", HexString.hexToBuffer("17"), (byte) 11, true, true);
        delay(2000);
        if (res[4] == 0) {
            Log.addLog("PrimarySmartCard-->getCardStatus", "Primary SmartCard Not Inserted");
            returnMsg[msgIndex++] = "Primary SmartCard Not Inserted";
            returnCode = PRIMARYSMARTCARD_NOT_INSERTED;
        } else if (res[4] == 4) {
            Log.addLog("PrimarySmartCard-->getCardStatus", "Primary SmartCard Inserted but not powered");
            returnMsg[msgIndex++] = "Primary SmartCard Inserted but not powered";
            returnCode = PRIMARYSMARTCARD_NOT_POWERED;
        } else if (res[4] == 6) {
            Log.addLog("PrimarySmartCard-->getCardStatus", "Primary SmartCard Inserted and Powered");
            returnMsg[msgIndex++] = "Primary SmartCard Inserted and Powered";
            returnCode = PRIMARYSMARTCARD_POWERED;
        } else if (res[4] == -94) {
            Log.addLog("PrimarySmartCard-->getCardStatus", "Primary SmartCard Malfunction");
            returnMsg[msgIndex++] = "Primary SmartCard Malfunction";
            returnCode = PRIMARYSMARTCARD_MALFUNCTION;
        } else if (res[4] == -8) {
            Log.addLog("PrimarySmartCard-->getCardStatus", "Primary SmartCard High Power Usage");
            returnMsg[msgIndex++] = "Primary SmartCard High Power Usage";
            returnCode = PRIMARYSMARTCARD_HIGHPOWER_USAGE;
        } else {
            returnCode = NO_ERROR;
        }

        return returnCode;
    }

    /**
     * The command is the hex string with "15" placed in front. The reply buffer is cleared after
     * the read, and the reply is returned as text. returnCode and messages are left as the
     * previous action set them.
     */
    public String sendReceiveAPDU(String apduCommand) {
        byte[] res = dev.send("Send APDU", HexString.hexToBuffer("15" + apduCommand), (byte) 7, true, true);
        delay( 1000);
        dev.clearBuffer();
        return HexString.hexToString(HexString.bufferToHex(res));
    }

    /**
     * Sends without waiting or checking a reply, so it always returns true and always records
     * success.
     */
    public boolean exitSmartCardMode() {
        resetReturnCodes();
        dev.send("Printer Mode", HexString.hexToBuffer("8ac992045f"),
                (byte) 0, false, false);
        Log.addLog("PrimarySmartCard-->exitSmartCardMode", "Exit from SmartCard-1 Mode Success");
        returnMsg[msgIndex++] = "Exit from SmartCard-1 Mode Success";
        return true;
    }

    /**
     * The reply is ignored, so it always returns true and records no message.
     */
    public boolean powerDown() {
        resetReturnCodes();
        dev.send("Power Down", HexString.hexToBuffer("11"), (byte) 5, true, true);
        return true;
    }

    /**
     * The argument goes straight to Thread.sleep, which counts milliseconds. An interrupt sets
     * returnCode to FAILED, which a later branch in the caller may overwrite.
     */
    public void delay(int secs) {
        try {
            Thread.sleep(secs);
        } catch (InterruptedException e) {
            e.printStackTrace();
            returnCode = FAILED;
        }
    }


}
