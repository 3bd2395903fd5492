/*
 * Converts an 8-bit grayscale image to floats centred on its mean and scaled into roughly -128 to
 * 128, and converts such floats back to bytes. computeStats produces the normalized pixels
 * together with the mean and scale. quantizeToBytes must be given that same mean and scale to
 * invert the mapping. For large images it splits the work across threads, each filling a disjoint
 * slice of one shared output array.
 */
package com.sydador.biometrics.wsqparse;

import java.util.ArrayList;
import java.util.List;

abstract class ImageNormalizer {

    /**
     * Upper bound on the number of worker threads that quantizeToBytes starts.
     */
    private static final int processors = Runtime.getRuntime().availableProcessors();

    static class NormalizationStats {
        private final float[] values;
        private final float mean;
        /**
         * Holds the scale from computeStats, which is the larger distance from the mean to the
         * minimum or maximum, divided by 128; it is not a standard deviation.
         */
        private final float stdDev;

        private NormalizationStats(float[] values, float mean, float stdDev) {
            this.values = values;
            this.mean = mean;
            this.stdDev = stdDev;
        }

        public float[] getValues() {
            return values;
        }

        public float getMean() {
            return mean;
        }

        public float getStdDev() {
            return stdDev;
        }
    }

    private static void quantizeRange(final float[] normalizedImage, final int start, final int len, final float mean, final float stdDev, final byte[] dst) {
        // Adding 0.5 before the cast rounds to the nearest value instead of truncating. bottom and
        // top are the normalized values that map back to 0 and 255; with mean 100 and scale
        // 0.78125, top is (255 - 100.5) / 0.78125 = 197.76.
        final float halfPlusMean = (0.5f + mean);
        final float bottom = ((0.0f - halfPlusMean) / stdDev);
        final float top = ((255.0f - halfPlusMean) / stdDev);
        for (int i = start + len - 1; i >= start; i--) {
            final float pixel = normalizedImage[i];

            // Undo the normalization; values above the range become 255,
            // values below it stay 0.
            if (pixel > top) {
                dst[i] = (byte) 255;
            } else if (pixel >= bottom) {
                // With that mean and scale, pixel 128 gives 128 * 0.78125 + 100.5 = 200.5, which
                // is stored as 200.
                dst[i] = (byte) (pixel * stdDev + halfPlusMean);
            }
        }
    }

    static byte[] quantizeToBytes(final float[] normalizedImage, final int size, final float mean, final float stdDev) {
        final byte[] dst = new byte[size];
        if (size >= 1024*1024) {
            // Large images are split into chunks handled by separate threads.
            final int noOfTasks = Math.max(Math.min(processors, size / (1024*1024)), 2);
            // Ceiling division makes the chunks cover every pixel. The min below shortens the last
            // chunk, so offset lands exactly on size and the loop ends.
            final int chunkSize = (size + noOfTasks - 1) / noOfTasks;
            int offset = 0;
            final List<Thread> threads = new ArrayList<>(noOfTasks);
            while (offset != size) {
                final int len = Math.min(size - offset, chunkSize);
                final int start = offset;
                final Thread thread = new Thread() {
                    @Override
                    public void run() {
                        quantizeRange(normalizedImage, start, len, mean, stdDev, dst);
                    }
                };
                thread.start();
                threads.add(thread);
                offset += len;
            }
            for (Thread thread : threads) {
                try {
                    // Joining each thread makes its writes to dst visible to this thread before
                    // dst is returned.
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // If interrupted while waiting, the calling thread quantizes the whole image
                    // itself and skips the remaining joins.
                    quantizeRange(normalizedImage, 0, size, mean, stdDev, dst);
                    break;
                }
            }
        } else {
            quantizeRange(normalizedImage, 0, size, mean, stdDev, dst);
        }
        return dst;
    }

    /**
     * Normalizes the image around its mean. Each pixel is shifted by the
     * mean and divided by a scale, which is the larger of (mean - min) and
     * (max - mean), divided by 128.
     *
     * @param image The image to normalize.
     *
     * @return NormalizationStats holding the normalized pixels, the mean
     * and the scale.
     */
    static final NormalizationStats computeStats(byte[] image) {

        if (image == null) {
            throw new IllegalArgumentException("Image cannot be null");
        }

        final int size = image.length;
        final float[] normalizedImage = new float[size];

        long sum = 0;
        int max = 0;
        int min = 255;

        // First find the image's minimum, maximum and pixel sum. Use a long
        // to add up all pixel values to avoid overflow on larger images.
        for (byte b : image) {
            // Masking turns the signed Java byte into its unsigned gray level, 0 to 255.
            int value = b & 0xff;
            if (value > max) max = value;
            if (value < min) min = value;
            sum += value;
        }

        final float mean = (float) (((double) sum / ((double) size)));
        float stdDev;
        float std1 = mean - min;
        float std2 = max - mean;
        if (std1 >= std2) {
            // For pixels {0, 100, 200} the mean is 100 and both distances are 100, so the scale is
            // 100 / 128 = 0.78125; 0 and 200 then normalize to -128 and 128.
            stdDev = std1 / 128.0f;
        } else {
            stdDev = std2 / 128.0f;
        }

        // Lookup table of the normalized value of every gray level
        float[] f = new float[256];
        // Computing all 256 values once replaces a subtraction and a division per pixel with one
        // table read.
        int i = 255;
        while (i >= 0) {
            f[i] = ((i - mean) / stdDev);
            i--;
        }

        i = size -1;
        while (i >= 0) {
            // map each pixel to the normalized table value
            normalizedImage[i] = f[image[i] & 0xff];
            i--;
        }

        return new NormalizationStats(normalizedImage, mean, stdDev);
    }

}
