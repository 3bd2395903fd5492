/*
 * Builds the byte frames sent to the fingerprint module. Each command builder takes a fixed table
 * or an assembled body and hands it with RC to getCommandPacket; control packets frame RC alone.
 * The static isCompresses is shared state read when the enrol command is built, so it must be set
 * before getEnrollCommand. Verify bodies are assembled at run time from a Vector of templates.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.util.FPUtil;

/**
 * The fingerprint module's commands, framed as getCommandPacket does: STX, 0x61, then stuffed
 * (sequence byte, command, CRC of the command), then ESC ETX. ACK and NACK are STX, 0x62 or 0x64
 * and the stuffed sequence byte. Templates go out as ISO 19794-2 (format 0x6E); the enrolment
 * with image returns the module's own compressed template (format 0x02).
 */
public class FPCommands {

    /**
     * Whether the next enrolment asks for the compressed image; FPS sets it before each one.
     */
    public static boolean isCompresses = false;

    /**
     * UART settings: baud rate (little endian at 6..9), 8 data bits, 1 stop bit, no parity.
     */
    private static final byte[] UART = {(byte) 0xEE, 0x0D, 0x00, 0x06, 0x0A, 0x00, 0x00, (byte) 0xC2, 0x01, 0x00,
            0x08, 0x01, 0x00, 0x02, 0x00, 0x00};

    /**
     * Sent unchanged by getTemplateCommand.
     */
    private static final byte[] TEMPLATE = {0x21, 0x13, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x01, 0x00, (byte) 0xFF,
            0x34, 0x04, 0x00, (byte) 0xC1, 0x00, 0x00, 0x00, 0x38, 0x01, 0x00, 0x6E};

    /**
     * Only clones are edited, so this array keeps the same bytes across calls.
     */
    private static final byte[] ENROLL = {0x21, 0x1C, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x01, 0x00, (byte) 0xFF,
            0x38, 0x01, 0x00, 0x02, 0x3D, 0x06, 0x00, 0x00, 0x3E, 0x02, 0x00, 0x2C, 0x00, 0x34, 0x04, 0x00, (byte) 0xC1,
            0x00, 0x00, 0x00};

    /**
     * The CRC covers only command, not RC; stuffing covers RC, command and CRC. STX, the type
     * byte, ESC and ETX are written outside the stuffed part, so they are never escaped.
     */
    protected byte[] getCommandPacket(byte[] command, byte RC) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(RC);
        raw.write(command, 0, command.length);
        raw.write(FPUtil.calculateCRC(command), 0, 2);
        byte[] stuffed = FPUtil.stuff(raw.toByteArray());
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(FPConstants.STX);
        packet.write(FPConstants.DATA_PACKET);
        packet.write(stuffed, 0, stuffed.length);
        packet.write(FPConstants.ESC);
        packet.write(FPConstants.ETX);
        return packet.toByteArray();
    }

    /**
     * ACK and NACK share control and differ only in the type byte.
     */
    protected byte[] getACKCommand(byte RC) {
        return control(FPConstants.ACK_PACKET, RC);
    }

    protected byte[] getNACK(byte RC) {
        return control(FPConstants.NACK_PACKET, RC);
    }

    private byte[] control(byte type, byte RC) {
        // RC is stuffed on its own and may grow past one byte, so the packet is sized from
        // seq.length; no CRC or ETX follows.
        byte[] seq = FPUtil.stuff(new byte[]{RC});
        byte[] packet = new byte[seq.length + 2];
        packet[0] = FPConstants.STX;
        packet[1] = type;
        System.arraycopy(seq, 0, packet, 2, seq.length);
        return packet;
    }

    protected byte[] getBaudSetCommand(byte RC) {
        return getCommandPacket(UART, RC);
    }

    /**
     * The UART settings at 9600 baud.
     */
    protected byte[] getReSetBaudCommand(byte RC) {
        // Works on a clone so UART, which getBaudSetCommand sends, is never changed; bytes 6 to 8
        // are replaced and byte 9 is kept.
        byte[] command = UART.clone();
        command[6] = (byte) 0x80;
        command[7] = 0x25;
        command[8] = 0x00;
        return getCommandPacket(command, RC);
    }

    protected byte[] getTemplateCommand(byte RC) {
        return getCommandPacket(TEMPLATE, RC);
    }

    protected byte[] getEnrollCommand(byte RC) {
        byte[] command = ENROLL.clone();
        // Index 22 is the only byte that differs between the two enrol variants, picked from
        // isCompresses when the command is built.
        command[22] = isCompresses ? (byte) 0x3C : (byte) 0x2C;
        return getCommandPacket(command, RC);
    }

    /**
     * Both verify builders share verify and differ only in the format byte written into each
     * template block.
     */
    protected byte[] getVerifyISOCommand(Vector templates, byte RC) {
        return getCommandPacket(verify(templates, (byte) 0x6E), RC);
    }

    protected byte[] getVerifyCommand(Vector templates, byte RC) {
        return getCommandPacket(verify(templates, (byte) 0x02), RC);
    }

    /**
     * Verify (0x20) of the live finger against the templates: time out, match threshold 5, then
     * one block a template (its format and little-endian length before it).
     */
    private byte[] verify(Vector templates, byte format) {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        for (int i = 0; i < templates.size(); i++) {
            // Each element must be a byte array, or the cast throws.
            byte[] template = (byte[]) templates.elementAt(i);
            // Each block starts with eight bytes, ending with the template length low byte first;
            // for example 300 bytes gives 0x2C, 0x01.
            blocks.write(new byte[]{0x40, 0x02, 0x00, (byte) 0xFF, 0x01, format,
                    (byte) template.length, (byte) (template.length >> 8)}, 0, 8);
            blocks.write(template, 0, template.length);
        }
        // Counts all blocks with their headers; one 300-byte template gives 308, and an empty
        // Vector gives 0.
        int length = blocks.size();
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        // length + 8 is the count of bytes after the first three, namely the eight header bytes
        // through the length field plus the blocks. With 308 it is written 0x3C, 0x01, and length
        // itself 0x34, 0x01.
        command.write(new byte[]{0x20, (byte) (length + 8), (byte) ((length + 8) >> 8), 0x00, 0x00, 0x05, 0x00, 0x00,
                0x3F, (byte) length, (byte) (length >> 8)}, 0, 11);
        command.write(blocks.toByteArray(), 0, length);
        return command.toByteArray();
    }
}
