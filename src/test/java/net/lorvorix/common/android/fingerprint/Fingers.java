/*
 * Builds a repeatable grey finger image from a seed: the same person always gives the same bytes,
 * so a person's whole and partial images share ridges and minutiae.
 */
package net.lorvorix.common.android.fingerprint;

import java.util.Random;

/**
 * Test fingers: synthetic 8-bit grey finger images, one ridge pattern per person. Ridges run
 * straight at a person's own angle, and each of the person's minutiae is a phase singularity
 * (a ridge ends or forks there), placed by the person's seed.
 */
public final class Fingers {

    private Fingers() {
    }

    public static byte[] image(long person, int width, int height) {
        return partial(person, width, height, 100);
    }

    /**
     * The finger pressed on the top percent of the glass only; the rest stays blank.
     */
    public static byte[] partial(long person, int width, int height, int percent) {
        Random random = new Random(person);
        // The seed draws the ridge angle first and then the points, so changing the order of these
        // draws changes every person's finger.
        double angle = random.nextDouble() * Math.PI;
        double[][] points = new double[16][];
        for (int i = 0; i < points.length; i++) {
            // Points stay 30 pixels in from each edge, which needs a width and height above 60.
            // Each point carries a sign of +1 or -1.
            points[i] = new double[]{30 + random.nextDouble() * (width - 60), 30 + random.nextDouble() * (height - 60),
                    random.nextBoolean() ? 1 : -1};
        }
        byte[] grey = new byte[width * height];
        for (int y = 0; y < height * percent / 100; y++) {
            for (int x = 0; x < width; x++) {
                // Ridges repeat every 9 pixels across the angle, and each point's atan2 term adds
                // a full turn of plus or minus 2π around it.
                double phase = 2 * Math.PI / 9 * (x * Math.cos(angle) + y * Math.sin(angle));
                for (double[] p : points) {
                    phase += p[2] * Math.atan2(y - p[1], x - p[0]);
                }
                // Unsigned, the grey runs from 28 to 228.
                grey[y * width + x] = (byte) (128 + 100 * Math.cos(phase));
            }
        }
        // Rows from height·percent/100 onward are filled with 200: for 296 rows at 40 percent,
        // rows 118 to 295 stay blank.
        for (int i = width * (height * percent / 100); i < grey.length; i++) {
            grey[i] = (byte) 200;
        }
        return grey;
    }
}
