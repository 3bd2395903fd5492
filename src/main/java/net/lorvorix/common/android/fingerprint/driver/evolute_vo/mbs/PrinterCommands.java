/*
 * Turns text into printer packets by slicing its bytes so each packet holds at most a set number
 * of lines, and builds paper-feed packets for blank lines.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

import java.io.ByteArrayOutputStream;

/**
 * Printer packets: STX (0x8A), command, data, ETX (0x04). Text is printed by START_PRINT packets
 * of a number of lines each, with its font byte; a line holds 42 characters in the small fonts
 * and 24 in the large ones.
 */
public class PrinterCommands implements PrinterConstants {

    /**
     * Each entry is its own clone of PaperFeedCommand, so changing one packet leaves the constant
     * and the others intact; zero lines gives an empty array.
     */
    public byte[][] getNextLineCommand(short noOfLines) {
        byte[][] packets = new byte[noOfLines][];
        for (int i = 0; i < noOfLines; i++) {
            packets[i] = PaperFeedCommand.clone();
        }
        return packets;
    }

    public byte[][] getPrintCommands(String text, byte font, byte linesInPacket, boolean smallfont) {
        int perPacket = (smallfont ? 42 : 24) * linesInPacket;
        byte[] bytes = text.getBytes();
        // Byte count divided by perPacket, rounded up, and at least one: 100 bytes in a small font
        // at 2 lines give perPacket 84 and packets of 84 and 16 bytes, while empty text gives one
        // packet with no text.
        byte[][] packets = new byte[Math.max(1, (bytes.length + perPacket - 1) / perPacket)][];
        for (int i = 0; i < packets.length; i++) {
            int length = Math.min(perPacket, bytes.length - i * perPacket);
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(STX);
            packet.write(START_PRINT);
            packet.write(font);
            packet.write(bytes, i * perPacket, length);
            packet.write(ETX);
            packets[i] = packet.toByteArray();
        }
        return packets;
    }
}
