/*
 * Round-trips a synthetic whorl image through WsqEncoderJava and WsqDecoderJava, checking size,
 * resolution, compression ratio and pixel loss, and checks that a cut-off stream is reported as a
 * read error.
 */
package com.sydador.biometrics.wsqparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class WsqCodecTest {
    private static final int WIDTH = 256;
    private static final int HEIGHT = 300;

    /** Concentric ridges around a point off the centre, like a whorl. */
    private static byte[] ridges() {
        byte[] pixels = new byte[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double r = Math.hypot(x - 120, y - 160);
                // Values stay within 128±90, that is 38 to 218, so the byte cast loses nothing;
                // values above 127 are stored negative and read back with & 0xff.
                pixels[y * WIDTH + x] = (byte) (128 + 90 * Math.sin(r / 1.6));
            }
        }
        return pixels;
    }

    private static byte[] encode(byte[] pixels) throws WsqException {
        // as the fingerprint drivers call it
        return WsqEncoderJava.getInstance().encode(new RawImage(pixels, WIDTH, HEIGHT, 500), new String[]{"A B C D E"});
    }

    @Test
    public void encodedImageDecodesToTheSameSizeWithSmallLoss() throws Exception {
        byte[] pixels = ridges();
        byte[] wsq = encode(pixels);

        RawImage decoded = WsqDecoderJava.getInstance().decode(wsq).getRawImage();

        // The 256 by 300 image is 76800 bytes, so the encoding must be under 19200 bytes.
        assertTrue("compressed to " + wsq.length + " bytes", wsq.length < pixels.length / 4);
        assertEquals(WIDTH, decoded.getWidth());
        assertEquals(HEIGHT, decoded.getHeight());
        assertEquals(500, decoded.getPpi());
        long error = 0;
        for (int i = 0; i < pixels.length; i++) {
            error += Math.abs((pixels[i] & 0xff) - (decoded.getPixels()[i] & 0xff));
        }
        // Mean absolute difference per pixel over all 76800 pixels, in grey levels.
        double meanError = (double) error / pixels.length;
        assertTrue("mean abs error " + meanError, meanError < 4);
    }

    @Test
    public void truncatedWsqRaisesReadError() throws Exception {
        // Keeps only the first 2000 bytes of a valid encoding, so the decoder runs out of input.
        byte[] wsq = Arrays.copyOf(encode(ridges()), 2000);

        WsqException e = assertThrows(WsqException.class, () -> WsqDecoderJava.getInstance().decode(wsq));

        assertEquals(WsqExceptionCode.INPUT_STREAM_READ_ERROR, e.getExceptionCode());
    }
}
