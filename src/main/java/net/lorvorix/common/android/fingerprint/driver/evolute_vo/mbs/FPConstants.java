/*
 * Constants shared by the module's frame code; the type byte after STX tells a data packet from an
 * acknowledgement or a rejection.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs;

/**
 * Frame bytes of the fingerprint module's serial link: a frame is STX, its type, the stuffed
 * bytes, then ESC ETX.
 */
public interface FPConstants {
    byte STX = 0x02;
    byte ETX = 0x03;
    byte ESC = 0x1B;
    byte DATA_PACKET = 0x61;
    byte ACK_PACKET = 0x62;
    byte NACK_PACKET = 0x64;
}
