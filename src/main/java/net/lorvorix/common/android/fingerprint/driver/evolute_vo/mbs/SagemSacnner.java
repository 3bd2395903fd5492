/*
 * Drives a fingerprint scanner through the handler. Each command is built by inherited FPCommands
 * helpers with the shared sequence byte RC, sent, and confirmed by getACKrNACK before any reply
 * frame is read. Reply frames are unstuffed, CRC-checked and acknowledged one by one in
 * getResponse or getResponse1, which keep reading while more packets are announced. A 0xC1 packet
 * is split by processPacket, which stores its template in the static fpData vector that verifyLast
 * later sends back. RC, fpData and the progress counters are static, so all instances share them,
 * and resetRC restarts the sequence at 1.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.ByteBuffer;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.FPUtil;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;

public class SagemSacnner extends FPCommands implements FPConstants {

    /**
     * Holds the template most recently cut out of a 0xC1 packet by processPacket; the same array
     * is also appended to fpData.
     */
    public static byte[] fpTemplate;
    /**
     * Sequence byte placed in each outgoing command; getACKrNACK increments it after every
     * matching acknowledgement, and as a byte it wraps from 127 to -128.
     */
    public static byte RC = (byte) 0x01;
    /**
     * Templates gathered by processPacket across calls; verifyLast sends all of them in one
     * command and then empties the vector.
     */
    public static Vector fpData = new Vector(1);
    /**
     * Counts consecutive CRC failures within one response; after three NACKs the next bad packet
     * is ACKed anyway and the count restarts.
     */
    public static int ER_COUNT = 0;
    /**
     * Computed as totalSize / 1024 + 1, so a totalSize of 4096 gives 5.
     */
    public static int totalPackets = 0;
    public static int currentPacket = 0;
    /**
     * Payload length read from the header of a 0xC1 packet in processPacket; it keeps its last
     * value (2 at start) if parsing fails.
     */
    private int totalSize = 2;
    BluetoothHandler handler = new BluetoothHandler();
    /**
     * Reply to the last command sent through sendFPPackets or sendFPPackets1, set back to null
     * before each send.
     */
    byte[] res = null;
    /**
     * Raw, still stuffed frame kept and returned by getResponse1.
     */
    public byte[] resp = null;
    /**
     * Payload of the latest non-0xC1 packet read by getResponse, and that method's return value.
     */
    public byte[] resp1 = null;
    public byte[] resp2 = null;
    private FPS fps = null;
    public boolean enroll_Timeout = false;
    public boolean imageCompressedEnroll_Timeout = false;
    public boolean imageUnCompressedEnroll_Timeout = false;


    public static void resetRC() {
        RC = (byte) 0x01;
    }

    /**
     * Byte 4 of the verify reply must equal 1 for a match. A null reply or any other exception is
     * swallowed and gives false, and fpData is cleared only when the reply was read without error.
     */
    public boolean verifyLast() {
        boolean ver = false;
        try {
            ver = (verifyFp(fpData)[4] == 1) ? true : false;
            fpData.removeAllElements();
        } catch (Exception e) {
        }
        return ver;
    }

    /**
     * Returns byte 2 of the unstuffed reply frame, which is also echoed back in the ACK; returns 0
     * when the command is not acknowledged, and wraps any exception in a RuntimeException.
     */
    public byte resetSagemto9600() {
        byte ackRC = 0;
        try {
            handler.send("FPS Mode", getReSetBaudCommand(RC), (byte) 0x00, false, false);
            if (getACKrNACK(RC)) {
                byte[] res = handler.receive((byte) 0x02, (byte) 0x03);
                res = FPUtil.unStuff(res);
                ackRC = res[2];
                sendFpACK(res[2]);
            }
            return ackRC;
        } catch (Exception e) {
            throw new RuntimeException("" + e);
        }
    }

    /**
     * Reads a fixed 12-byte reply after a matching acknowledgement; returns false when there is no
     * acknowledgement or on any exception.
     */
    public boolean setSagemBaudRate15200() {
        try {
            handler.send("FPS Mode", getBaudSetCommand(RC), (byte) 0x00, false, false);
            if (getACKrNACK(RC)) {
                byte[] res = handler.receive(12);
                res = FPUtil.unStuff(res);
                sendFpACK(res[2]);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * The command carries the given templates and the current RC; the result is whatever
     * sendFPPackets returns, null when the command is not acknowledged.
     */
    public byte[] verifyFpISO(Vector templates) throws Exception {
        byte[] command = getVerifyISOCommand(templates, RC);
        Log.addLog("SagemSacnner-->verifyFpISO", "Verify FP Command:" + HexString.bufferToHex(command));
        return sendFPPackets(new byte[][]{command}, RC);
    }

    public byte[] verifyFp(Vector templates) throws Exception {
        byte[] command = getVerifyCommand(templates, RC);
        Log.addLog("SagemSacnner-->verifyFpISO", "Verify FP Command:" + HexString.bufferToHex(command));
        return sendFPPackets(new byte[][]{command}, RC);
    }

    public byte[] getFPTemplate() throws Exception {
        byte[] command = getTemplateCommand(RC);
        return sendFPPackets(new byte[][]{command}, RC);
    }

    /**
     * Unlike getFPTemplate, the reply goes through getResponse1, so the caller receives the raw
     * framed reply kept in resp rather than unstuffed payload.
     */
    public byte[] getFpImage() throws Exception {
        byte[] command = getEnrollCommand(RC);
        return sendFPPackets1(new byte[][]{command}, RC);
    }


    public byte[] getFpImage2() throws Exception {
        byte[] command = getEnrollCommand(RC);
        return sendFPPackets1(new byte[][]{command}, RC);
    }


    /**
     * The receive buffer is cleared before each send so stale bytes are not read as the reply;
     * only the reply to the last packet is returned.
     */
    private byte[] sendFPPackets(byte[][] packets, byte RC) throws Exception {
        for (int i = 0; i < packets.length; i++) {
            res = null;
            handler.clearBuffer();
            handler.send("FPS Mode", packets[i], (byte) 0x00, false, false);
            // When the ACK fails, null is returned instead of a response.
            if (getACKrNACK(RC)) {
                res = getResponse();
            }
        }
        return res;
    }

    private byte[] sendFPPackets1(byte[][] packets, byte RC) throws Exception {
        for (int i = 0; i < packets.length; i++) {
            res = null;
            handler.clearBuffer();
            handler.send("FPS Mode", packets[i], (byte) 0x00, false, false);
            if (getACKrNACK(RC)) {
                res = getResponse1();
            }
        }
        return res;
    }

    /**
     * Replies shorter than three bytes fail. Otherwise the bytes from index 2 onward are
     * unstuffed, and the first resulting byte must equal the RC sent while byte 1 equals 0xe2.
     */
    private boolean getACKrNACK(byte RC) throws Exception {

        byte[] res = handler.receiveACKrNACK();
        if (res.length < 3) {
            return false;
        }
        byte[] rxdRC = new byte[res.length - 2];
        System.arraycopy(res, 2, rxdRC, 0, rxdRC.length);
        if (res[1] == (byte) 0xe2 && FPUtil.unStuff(rxdRC)[0] == RC) {
            // Increments the static field, not the parameter that shadows it, so the next command
            // carries the next number.
            SagemSacnner.RC++;
            return true;
        }
        return false;
    }

    /**
     * Callers pass the sequence byte taken from the received frame, so the ACK names the packet
     * being confirmed.
     */
    public void sendFpACK(byte RC) throws Exception {
        byte[] ackCommand = getACKCommand(RC);
        handler.send("FPS Mode", ackCommand, (byte) 0x00, false, false);
    }


    public void sendFpNACK(byte RC) throws Exception {
        byte[] nackCommand = getNACK(RC);
        handler.send("FPS Mode", nackCommand, (byte) 0x00, false, false);
    }

    private boolean getACK() throws Exception {

        byte[] response = handler.receive(3);
        if (response != null && response.length == 3) {
            if (response[1] == (byte) 0xe2 && response[3] == RC) {
                RC++;
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the total size, resets the progress counters, extracts the template into fpTemplate
     * and fpData, and returns the bytes from the image section to the end.
     */
    private byte[] processPacket(byte[] data) {
        try {
            // The length is stored low byte first: data[1]=0x00 and data[2]=0x10 give hex "1000",
            // so totalSize becomes 4096.
            byte[] len = new byte[]{data[2], data[1]};
            this.totalSize = Integer.parseInt(HexString.bufferToHex(len), 16);
        } catch (Exception e) {
        }
        totalPackets = (totalSize / 1024) + 1;
        currentPacket = 1;
        showGuage(totalPackets);
        // the template length follows the FFFFFFFF02 marker in the first bytes
        String s = HexString.bufferToHex(data, 0, 20);
        // indexOf counts hex characters, two per byte, so adding the 10-character marker and
        // halving gives the byte right after it; a marker starting at byte 3 gives pos 16 and
        // offset 8.
        int pos = s.indexOf("FFFFFFFF02") + 10;
        int offset = pos / 2;
        fpTemplate = new byte[FPUtil.getLen(data, offset, false)];
        // Skips the two length bytes read by FPUtil.getLen.
        offset += 2;
        System.arraycopy(data, offset, fpTemplate, 0, fpTemplate.length);

        fpData.addElement(fpTemplate);

        offset += fpTemplate.length;

        if (data[offset + 7] == 0 && data[offset + 8] == 10) {
            offset += 7;
        } else {
            offset += 3;
        }

        byte[] imgHeader = new byte[12];
        System.arraycopy(data, offset, imgHeader, 0, imgHeader.length);
        // The returned slice runs from the chosen offset to the end of the packet, so it still
        // contains the twelve bytes copied into imgHeader.
        byte[] imgData = new byte[data.length - offset];
        System.arraycopy(data, offset, imgData, 0, imgData.length);
        return imgData;
    }

    /**
     * Reads reply frames until no further packet is announced, ACKing or NACKing each by its CRC.
     * Returns resp1, which only non-0xC1 packets set, so a reply made of a 0xC1 packet alone
     * leaves resp1 as it was before the call.
     */
    public byte[] getResponse() throws Exception {
        boolean recursive = false;
        enroll_Timeout = false;
        ByteBuffer buffer = new ByteBuffer();
        int packet = 0;
        ER_COUNT = 0;
        try {
            do {
                byte[] response = handler.receive((byte) 0x02, (byte) 0x03);
                if (response == null || response.length == 0) {
                    throw new RuntimeException("Not able to receive Sagem Response");
                }
                Log.addLog("SagemSacnner-->getResponse", "Got STX & ETX");
                Log.addLog("SagemSacnner-->getResponse", "Respnse" + HexString.bufferToHex(response));
                byte pac_ID = response[1];
                byte[] dataForUnstuff = new byte[response.length - 4];    //except STX, ETX & PAC_ID
                System.arraycopy(response, 2, dataForUnstuff, 0, dataForUnstuff.length);
                byte[] unStuffed = FPUtil.unStuff(dataForUnstuff);
                // unStuffed holds the sequence byte at index 0 and the CRC in its last two bytes.
                // The CRC covers everything in between: for 10 unstuffed bytes, indices 1 to 7.
                byte[] temp = new byte[unStuffed.length - 3];
                System.arraycopy(unStuffed, 1, temp, 0, temp.length);
                byte[] crc = FPUtil.calculateCRC(temp);

                if (crc[0] == unStuffed[unStuffed.length - 2] && crc[1] == unStuffed[unStuffed.length - 1]) // CRC OK
                {
                    sendFpACK(unStuffed[0]);
                    ER_COUNT = 0;
                    Log.addLog("SagemSacnner-->getResponse", "CRC OK :" + packet);
                } else {
                    // With ER_COUNT at 0, 1 and 2 the packet is NACKed. A fourth consecutive
                    // failure is ACKed, the counter is reset, and that packet's data is dropped.
                    if (ER_COUNT >= 3) {
                        sendFpACK(unStuffed[0]);
                        ER_COUNT = 0;
                    } else {
                        sendFpNACK(unStuffed[0]);
                        ER_COUNT++;
                        recursive = true;
                    }
                    Log.addLog("SagemSacnner-->getResponse", "CRC Failed :" + packet);
                    // After a NACK the loop waits for the resent packet; a packet ACKed anyway
                    // leaves recursive unchanged.
                    continue;
                }
                byte functionID = unStuffed[1];
                // Reading continues while FPUtil.hasNextPacket reports a following packet or the
                // function ID is 0x71; 0x71 packets are acknowledged but not stored.
                recursive = FPUtil.hasNextPacket(pac_ID) || functionID == (byte) 0x71;


                if (functionID != (byte) 0x71) {
                    // The payload drops the sequence byte and the two CRC bytes.
                    byte[] data = new byte[unStuffed.length - 3];
                    System.arraycopy(unStuffed, 1, data, 0, data.length);
                    if (pac_ID != (byte) 0xC1) {
                        packet++;
                        buffer.appendBytes(data);
                        // Only processPacket updates totalSize, so these counters use the size
                        // from the latest 0xC1 packet.
                        totalPackets = (totalSize / 1024) + 1;
                        currentPacket = packet;
                        resp1 = data;
                    } else {
                        packet = 1;
                        buffer.appendBytes(processPacket(data));
                    }
                }
            } while (recursive);


        } catch (Exception e) {
            Log.addLog("SagemSacnner-->getResponse", "Exc in getResponse" + e);

            throw e;
        }
        return resp1;
    }

    /**
     * Runs the same packet loop as getResponse but returns resp, a raw frame. The first frame
     * longer than 25 bytes is kept, while every frame of 25 bytes or fewer replaces resp, so the
     * result is the last short frame if one arrived.
     */
    public byte[] getResponse1() throws Exception {
        boolean recursive = false;
        ByteBuffer buffer = new ByteBuffer();
        int packet = 0;
        int count = 0;
        ER_COUNT = 0;

        try {
            do {
                byte[] response = handler.receive((byte) 0x02, (byte) 0x03);
                if (response == null || response.length == 0) {
                    throw new RuntimeException("Not able to receive Sagem Response");
                }
                Log.addLog("SagemSacnner-->getResponse1", "Got STX & ETX");
                Log.addLog("SagemSacnner-->getResponse1", "Response" + HexString.bufferToHex(response));
                if (response.length > 25) {
                    if (count < 1) {
                        resp = response;
                        count++;
                    }
                } else {
                    resp = response;
                }
                byte pac_ID = response[1];
                byte[] dataForUnstuff = new byte[response.length - 4];    //except STX, ETX & PAC_ID
                System.arraycopy(response, 2, dataForUnstuff, 0, dataForUnstuff.length);
                byte[] unStuffed = FPUtil.unStuff(dataForUnstuff);
                byte[] temp = new byte[unStuffed.length - 3];
                System.arraycopy(unStuffed, 1, temp, 0, temp.length);
                byte[] crc = FPUtil.calculateCRC(temp);

                if (crc[0] == unStuffed[unStuffed.length - 2] && crc[1] == unStuffed[unStuffed.length - 1]) // CRC OK
                {
                    sendFpACK(unStuffed[0]);
                    ER_COUNT = 0;
                    Log.addLog("SagemSacnner-->getResponse1", "CRC OK :" + packet);
                } else {
                    if (ER_COUNT >= 3) {
                        sendFpACK(unStuffed[0]);
                        ER_COUNT = 0;
                    } else {
                        sendFpNACK(unStuffed[0]);
                        ER_COUNT++;
                        recursive = true;
                        // If the kept long frame fails its CRC, count is reset so that the resent
                        // copy replaces it.
                        if (resp == response && response.length > 25) {
                            count = 0;
                        }
                    }
                    Log.addLog("SagemSacnner-->getResponse1", "CRC Failed :" + packet);
                    // In a do-while, continue jumps to the while test. When the first packet is
                    // ACKed despite a bad CRC, recursive is still false and reading stops.
                    continue;
                }
                byte functionID = unStuffed[1];
                recursive = FPUtil.hasNextPacket(pac_ID) || functionID == (byte) 0x71;

                if (functionID != (byte) 0x71) {
                    byte[] data = new byte[unStuffed.length - 3];
                    System.arraycopy(unStuffed, 1, data, 0, data.length);
                    if (pac_ID != (byte) 0xC1) {
                        packet++;
                        buffer.appendBytes(data);
                        totalPackets = (totalSize / 1024) + 1;
                        currentPacket = packet;
                    } else {
                        packet = 1;
                        buffer.appendBytes(processPacket(data));
                    }
                }
            } while (recursive);
        } catch (Exception e) {
            Log.addLog("SagemSacnner-->getResponse1", "Exc in getResponse" + e);
            throw e;
        }
        return resp;
    }

    /**
     * The acknowledgement result is ignored and a reply frame is read regardless. Byte 2 of the
     * whole unstuffed frame is echoed as the ACK's sequence byte.
     */
    public void setLMHighBaudRate() throws Exception {
        byte[] setBaud = new byte[]{(byte) 0x7E, (byte) 0xBD, (byte) 0x04, (byte) 0xB9};
        handler.send("FPS Mode", getCommandPacket(setBaud, RC), (byte) 0x00, false, false);
        getACKrNACK(RC);
        byte[] data = handler.receive((byte) 0x02, (byte) 0x03);
        byte[] unsT = FPUtil.unStuff(data);
        sendFpACK(unsT[2]);
    }

    private void showGuage(int packets) {
    }


    /**
     * Drops the first three bytes; input shorter than three bytes throws
     * NegativeArraySizeException.
     */
    public byte[] removeHeader(byte[] data) {
        byte[] data1 = new byte[data.length - 3];
        System.arraycopy(data, 3, data1, 0, data1.length);
        return data1;
    }

    /**
     * The value goes to Thread.sleep, which counts milliseconds; an interrupt is printed and the
     * method returns early.
     */
    public void delay(int secs) {
        try {
            Thread.sleep(secs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
