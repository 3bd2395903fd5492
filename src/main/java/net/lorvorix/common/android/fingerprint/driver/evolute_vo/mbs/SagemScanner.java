/*
 * Drives a fingerprint module over a Bluetooth link with a framed, acknowledged packet protocol.
 * Each command is built by an inherited FPCommands builder tagged with the static sequence byte RC
 * and sent through the handler. getACKrNACK then checks the ACK, and reply frames delimited by
 * 0x02 and 0x03 are unstuffed, CRC-checked and ACKed or NACKed one by one in getResponse or
 * getResponse1. RC advances once per accepted ACK and is shared by all instances; resetRC puts it
 * back to 1. The static fpData, fpTemplate, totalPackets and currentPacket are also shared:
 * processPacket stores the extracted template in fpData, and verifyLast sends it back and then
 * empties it.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.ByteBuffer;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.FPUtil;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.HexString;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;

public class SagemScanner extends FPCommands implements FPConstants {

    /**
     * Starts at 1 and is raised only by a matching ACK in getACKrNACK. As a Java byte it wraps
     * from 127 to -128 after enough commands.
     */
    public static byte RC = 0x01;
    public static byte[] fpTemplate;
    /**
     * Filled by processPacket with each template it extracts. verifyLast clears it only after
     * verifyFp has returned a reply with at least five bytes.
     */
    public static Vector<byte[]> fpData = new Vector(1);
    /**
     * Counts consecutive CRC failures in the frame being read. Each getResponse or getResponse1
     * call sets it to 0, and every good frame sets it back to 0.
     */
    public static int ER_COUNT = 0;
    public static int totalPackets = 0;
    public static int currentPacket = 0;
    /**
     * Payload size taken from the first frame by processPacket. The initial 2 gives (2 / 1024) + 1
     * = 1 packet until a size is parsed.
     */
    private int totalSize = 2;
    BluetoothHandler handler = new BluetoothHandler();
    byte res[] = null;
    /**
     * getResponse1 returns this raw framed reply. resp1 holds the payload of the latest non-0xC1
     * frame seen by getResponse.
     */
    public byte[] resp = null;
    public byte[] resp1 = null;
    public byte[] resp2 = null;
    private FPS fps = null;
    public boolean enroll_Timeout = false;
    public boolean imageCompressedEnroll_Timeout = false;
    public boolean imageUnCompressedEnroll_Timeout = false;
    /**
     * To reset the packet sequence counter RC
     */
    public static void resetRC() {
        RC = 0x01;
    }

    /**
     * To verify last enrolled FP Data
     */
    public boolean verifyLast() {

        boolean ver = false;

        try {
            // A reply byte 4 equal to 1 means a match. A null reply (no ACK) throws inside the
            // try, so the result is false and fpData is kept.
            ver = (verifyFp(fpData)[4] == 1) ? true : false;
            fpData.removeAllElements();
        } catch (Exception e) {
        }
        return ver;
    }

    /**
     * After an ACK, reads one delimited frame and takes unstuffed byte 2 as the module's sequence
     * number. It ACKs that number and returns it, or returns 0 when no ACK came. Any exception is
     * rethrown wrapped in a RuntimeException.
     */
    public byte resetSagemto9600() {
        byte ackRC = 0;
        try {
            handler.send("FPS Mode", getReSetBaudCommand(RC), (byte) 0, false, false);
            if (getACKrNACK(RC)) {
                byte[] res = handler.receive((byte) 0x02, (byte) 0x03);
                res = FPUtil.unStuff(res);
                ackRC=res[2];
                sendFpACK(res[2]);
            }
            return ackRC;
        } catch (Exception e) {
            throw new RuntimeException("" + e);
        }


    }

    /**
     * Unlike the other readers, this one takes a fixed 12 bytes rather than a delimited frame.
     * Exceptions are swallowed, so any failure returns false.
     */
    public boolean setSagemBaudRate15200() {
        try {
            handler.send("FPS Mode", getBaudSetCommand(RC), (byte) 0, false, false);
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
     * Verifies the given FP
     * @param fp
     * @throws Exception
     */
    public byte[] verifyFpISO(Vector fp) throws Exception {


        // Returns the payload from getResponse, or null when the command is not ACKed.
        byte[] command = getVerifyISOCommand(fp, RC);
        FPLoggerUtils.d("SagemScanner-->verifyFpISO", "Verify FP Command:" + HexString.bufferToHex(command));
        return sendFPPackets(new byte[][]{command}, RC);
    }

    public byte[] verifyFp(Vector fp) throws Exception {


        // Differs from verifyFpISO only in the command builder; the log tag is shared with it.
        byte[] command = getVerifyCommand(fp, RC);
        FPLoggerUtils.d("SagemScanner-->verifyFpISO", "Verify FP Command:" + HexString.bufferToHex(command));
        return sendFPPackets(new byte[][]{command}, RC);
    }

    /**
     * Acquires the FP Template
     */
    public byte[] getFPTemplate() throws Exception {

        byte[] command = getTemplateCommand(RC);
        return sendFPPackets(new byte[][]{command}, RC);
    }

    public byte[] getFpImage() throws Exception {

        // Goes through sendFPPackets1, so the result is the raw frame kept by getResponse1, not a
        // stripped payload.
        byte[] command = getEnrollCommand(RC);
        return sendFPPackets1(new byte[][]{command}, RC);

    }

    public byte[] getFpImage2() throws Exception {

        // Same command and path as getFpImage.
        byte[] command = getEnrollCommand(RC);
    	return sendFPPackets1(new byte[][]{command}, RC);
    }
    
    /**
     * Sends each command and keeps only the last response. When no ACK arrives, null is
     * returned instead.
     */
    private byte[] sendFPPackets(byte[][] c, byte RC) throws Exception {

        // The parameter RC shadows the static field, so the ACK is checked against the value at
        // call time. res is cleared on each pass, so the result comes only from the last command
        // and is null if that command got no ACK.
        for (int i = 0; i < c.length; i++) {
            res = null;
            // Clearing first keeps stale bytes from being read as this command's ACK.
            handler.clearBuffer();
            handler.send("FPS Mode", c[i], (byte) 0, false, false);

            if (getACKrNACK(RC)) {
                res = getResponse();
            }
        }

        return res;
    }


    /**
     * Same loop as sendFPPackets, but replies are read by getResponse1.
     */
    private byte[] sendFPPackets1(byte[][] c, byte RC) throws Exception {

        for (int i = 0; i < c.length; i++) {
            res = null;
            handler.clearBuffer();
            handler.send("FPS Mode", c[i], (byte) 0, false, false);

            if (getACKrNACK(RC)) {
                res = getResponse1();
            }
        }

        return res;

    }

    private boolean getACKrNACK(byte RC) throws Exception {

        byte[] res = handler.receiveACKrNACK();
        // Frames shorter than 3 bytes are rejected without touching RC.
        if (res.length < 3) {
            return false;
        }
        byte[] rxdRC = new byte[res.length - 2];
        System.arraycopy(res, 2, rxdRC, 0, rxdRC.length);

        // Bytes from index 2 are unstuffed first, since the echoed sequence byte may be escaped.
        // Example: with RC = 5 and a frame x, 0xE2, 0x05, the check passes and the static RC
        // becomes 6.
        if (res[1] == (byte) 0xE2 && FPUtil.unStuff(rxdRC)[0] == RC) {
            // Written with the class name because the parameter RC hides the static field.
            SagemScanner.RC++;
            return true;
        } else {
            return false;
        }

    }

    public void sendFpACK(byte RC) throws Exception {

        handler.send("FPS Mode", getACKCommand(RC), (byte) 0, false, false);
    }

    public void sendFpNACK(byte RC) throws Exception {

        handler.send("FPS Mode", getNACK(RC), (byte) 0, false, false);
    }

    public byte[] removeHeader(byte[] data){
        // Drops the first three bytes; an input shorter than three bytes throws
        // NegativeArraySizeException.
        byte[] data1 = new byte[data.length - 3];
        System.arraycopy(data, 3, data1, 0, data1.length);

        return data1;
    }

    private boolean getACK() throws Exception {

        // Reads three raw bytes with no unstuffing; a null or short read gives false.
        byte[] res = handler.receive(3);

        if (res == null || res.length != 3) {
            return false;
        } else if (res[1] != (byte) 0xE2 || res[3] != RC) {
            return false;
        } else {
            RC++;
            return true;
        }

    }

    private byte[] processPacket(byte[] data) {
        try {
            // Total size comes from bytes 1 and 2 read low byte first. Example: data[1] = 0x00 and
            // data[2] = 0x10 give "1000", which is 4096 and (4096 / 1024) + 1 = 5 packets.
            byte[] temp = new byte[2];
            temp[0] = data[2];
            temp[1] = data[1];
            // If parsing throws, totalSize keeps its previous value.
            totalSize = Integer.parseInt(HexString.bufferToHex(temp), 16);
        } catch (Exception e) {
        }

        int packetCount = (totalSize / 1024) + 1;
        totalPackets = packetCount;
        currentPacket = 1;
        showGuage(packetCount);
        // Looks for the hex marker FFFFFFFF02 in the first 20 bytes; adding 10 skips the marker's
        // characters. If it is absent, indexOf gives -1, so the byte index becomes (−1 + 10) / 2 =
        // 4.
        String header = HexString.bufferToHex(data, 0, 20);
        int index = header.indexOf("FFFFFFFF02") + 10;

        // hex string offset to byte offset
        index = index / 2;
        // The template length is read at index, and its bytes begin two bytes later.
        int len = FPUtil.getLen(data, index, false);

        fpTemplate = new byte[len];
        index += 2;
        System.arraycopy(data, index, fpTemplate, 0, fpTemplate.length);
        fpData.addElement(fpTemplate);

        index += fpTemplate.length;

        // The bytes 7 and 8 past the template decide whether the image data begins 7 or 3 bytes
        // after it.
        if (data[index + 7] == 0x00 && data[index + 8] == 0x0A) {
            index += 7;
        } else {
            index += 3;
        }

        byte[] header1 = new byte[12];
        System.arraycopy(data, index, header1, 0, header1.length);

        // Everything from the chosen index to the end is returned as image data.
        byte[] imgData = new byte[data.length - index];
        System.arraycopy(data, index, imgData, 0, imgData.length);
        return imgData;
    }

    public byte[] getResponse() throws Exception {

        // Reads frames until the module stops sending follow-on packets. Each frame is unstuffed
        // from byte 2 up to the last two. After unstuffing, byte 0 is the sequence number used for
        // ACK and NACK, byte 1 is the function ID, and the last two bytes are the CRC over the
        // bytes between.
        boolean next = false;
        enroll_Timeout = false;
        ByteBuffer buffer = new ByteBuffer();
        int i = 0;
        ER_COUNT = 0;
        byte pac_ID = 0;
        byte functionID = 0;
        try {

            do {
                byte[] response = handler.receive((byte) 0x02, (byte) 0x03);
                if (response.length == 0 || response == null) {
                    throw new RuntimeException("Not able to receive Sagem Response");
                }

                FPLoggerUtils.d("SagemScanner-->getResponse", "Got STX & ETX");
                FPLoggerUtils.d("SagemScanner-->getResponse", "Respnse" + HexString.bufferToHex(response));

                pac_ID = response[1];
                byte[] temp = new byte[response.length - 4];
                System.arraycopy(response, 2, temp, 0, temp.length);
                temp = FPUtil.unStuff(temp);

                // Example: an unstuffed length of 10 gives a CRC over indexes 1 to 7, compared
                // with bytes 8 and 9.
                byte[] crcShuld = new byte[temp.length - 3];
                System.arraycopy(temp, 1, crcShuld, 0, crcShuld.length);
                byte[] crcCalc = FPUtil.calculateCRC(crcShuld);
                if (crcCalc[0] == temp[temp.length - 2] && crcCalc[1] == temp[temp.length - 1]) {
                    sendFpACK(temp[0]);
                    ER_COUNT = 0;
                    FPLoggerUtils.d("SagemScanner-->getResponse", "CRC OK :" + i);
                    functionID = temp[1];
                    // Frames with function 0x71 are ACKed and keep the loop going but add no data.
                    if (FPUtil.hasNextPacket((byte) pac_ID) || functionID == (byte) 0x71) {
                        next = true;
                    } else {
                        next = false;
                    }

                    if (functionID != (byte) 0x71) {
                        byte[] processData = new byte[temp.length - 3];
                        System.arraycopy(temp, 1, processData, 0, processData.length);
                        // A frame with packet ID 0xC1 goes through processPacket, which extracts
                        // the template and sets the packet count. Other frames are counted and
                        // appended, and each one replaces resp1.
                        if(pac_ID!=(byte)0xC1){
                            i++;
                            buffer.appendBytes(processData);
                            totalPackets = (totalSize / 1024) + 1;
                            currentPacket = i;
                            resp1 = processData;
                        }else{
                            i = 1;
                            buffer.appendBytes(processPacket(processData));
                        }
                    }

                } else {
                    // After three NACKed CRC failures it ACKs the frame anyway, so the module
                    // stops resending. After a NACK the loop waits for the resent frame.
                    if (ER_COUNT >= 3) {
                        sendFpACK(temp[0]);
                        // next keeps its true value from the preceding NACK, so the loop still
                        // waits for another frame.
                        ER_COUNT = 0;
                    } else {
                        sendFpNACK(temp[0]);
                        ER_COUNT++;
                        next = true;
                    }

                    FPLoggerUtils.d("SagemScanner-->getResponse", "CRC Failed :" + i);

                }
            } while (next);
        } catch (Exception ex) {
            FPLoggerUtils.d("SagemScanner-->getResponse", "Exc in getResponse" + ex);
            throw ex;
        }


        // resp1 is not cleared at the start of this method. If no non-0xC1 frame arrived, it
        // returns whatever an earlier call left there, or null.
        return resp1;
    }

    public byte[] getResponse1() throws Exception {

        // Runs the same frame loop as getResponse but returns the raw, still-stuffed frame chosen
        // into resp.
        boolean next = false;
        ByteBuffer buffer = new ByteBuffer();
        int i = 0;
        ER_COUNT = 0;
        byte pac_ID = 0;
        byte functionID = 0;
        int loopLimit = 0;
        try {

            do {
                byte[] response = handler.receive((byte) 0x02, (byte) 0x03);
                if (response.length == 0 || response == null) {
                    throw new RuntimeException("Not able to receive Sagem Response");
                }

                FPLoggerUtils.d("SagemScanner-->getResponse1", "Got STX & ETX");
                FPLoggerUtils.d("SagemScanner-->getResponse1", "Response" + HexString.bufferToHex(response));
                // only the first long response is kept; short ones always replace it
                if (response.length > 25) {
                	
                    if (loopLimit < 1) {
                    	this.resp = response;
                        loopLimit++;
                    }
                    
                }else {
                	this.resp = response;
                	
                }

                pac_ID = response[1];
                byte[] temp = new byte[response.length - 4];
                System.arraycopy(response, 2, temp, 0, temp.length);
                temp = FPUtil.unStuff(temp);

                byte[] crcShuld = new byte[temp.length - 3];
                System.arraycopy(temp, 1, crcShuld, 0, crcShuld.length);
                byte[] crcCalc = FPUtil.calculateCRC(crcShuld);
                if (crcCalc[0] == temp[temp.length - 2] && crcCalc[1] == temp[temp.length - 1]) {
                    sendFpACK(temp[0]);
                    ER_COUNT = 0;
                    FPLoggerUtils.d("SagemScanner-->getResponse1", "CRC OK :" + i);
                    functionID = temp[1];
                    if (FPUtil.hasNextPacket((byte) pac_ID) || functionID == (byte) 0x71) {
                        next = true;
                    } else {
                        next = false;
                    }

                    if (functionID != (byte) 0x71) {
                        byte[] processData = new byte[temp.length - 3];
                        System.arraycopy(temp, 1, processData, 0, processData.length);
                        if(pac_ID!=(byte)0xC1){
                            i++;
                            buffer.appendBytes(processData);
                            totalPackets = (totalSize / 1024) + 1;
                            currentPacket = i;
                        }else{
                            i = 1;
                            buffer.appendBytes(processPacket(processData));
                        }
                    }

                } else {
                    if (ER_COUNT >= 3) {
                        sendFpACK(temp[0]);
                        ER_COUNT = 0;
                    } else {
                        sendFpNACK(temp[0]);
                        ER_COUNT++;
                        next = true;
                        // When the kept long frame fails its CRC, loopLimit is reset so the resent
                        // copy can replace it.
                        if (this.resp == response && response.length > 25) {
                            loopLimit = 0;
                        }
                    }

                    FPLoggerUtils.d("SagemScanner-->getResponse1", "CRC Failed :" + i);

                }
            } while (next);
        } catch (Exception ex) {
            FPLoggerUtils.d("SagemScanner-->getResponse1", "Exc in getResponse" + ex);
            throw ex;
        }


        // The result is the received frame as delivered, without unstuffing.
        return this.resp;
    }

    public void setLMHighBaudRate() throws Exception {
        byte[] reqTob = new byte[]{0x7E, (byte) 0xBD, 0x04, (byte) 0xB9};
        // A fixed payload is wrapped in a command packet with RC. The ACK result is ignored, so a
        // frame is read either way, and byte 2 of the unstuffed whole frame is ACKed.
        handler.send("FPS Mode", getCommandPacket(reqTob, RC), (byte) 0, false, false);
        getACKrNACK(RC);
        byte[] res = handler.receive((byte) 0x02, (byte) 0x03);
        byte[] unsT = FPUtil.unStuff(res);
        sendFpACK(unsT[2]);

    }

    private void showGuage(int max) {
    }

	public void delay(int millis) {

		try {
			// An interrupt ends the sleep early, and the method prints the trace and returns
			// normally.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
