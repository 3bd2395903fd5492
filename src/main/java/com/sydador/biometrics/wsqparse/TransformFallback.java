/*
 * Undoes the wavelet decomposition in place on token.binCenters, a row-major image of the given
 * width, visiting nodes in the order the decode mode lists them. For each node, every row is
 * rebuilt first and then every column, and the column pass reads the rows it has just rebuilt. The
 * synthesis taps are computed once from the filter table, and token.transforms must already hold
 * the node rectangles.
 */
package com.sydador.biometrics.wsqparse;

/**
 * Inverse wavelet transform by plain convolution, for filters other than the 9/7 pair or subbands
 * too small for the lifting path. Low coefficients sit on the even and high ones on the odd sample
 * positions, every row and column is extended symmetrically about its first and last sample, and
 * the synthesis filters come from the DTT's analysis filters:
 * g0[n] = c (-1)^n h1[n], g1[n] = c (-1)^n h0[n], with c = 2 / (H0(1) H1(-1)).
 */
final class TransformFallback {

    private TransformFallback() {
    }

    static void apply(Token token, int width, WsqDecoderJava.DecodeMode decodeMode) {
        float[] h0 = token.tableSet.lowFilter;
        float[] h1 = token.tableSet.highFilter;
        // This is c from the class comment; response supplies H0(1) and H1(-1) from the
        // half-stored taps.
        double scale = 2.0 / (response(h0, 1) * response(h1, -1));
        double[] g0 = modulate(h1, scale);
        double[] g1 = modulate(h0, scale);
        float[] data = token.binCenters;

        for (int node : decodeMode.getWavelets()) {
            SubbandTable.Subband sb = token.transforms[node];
            // One buffer sized for the longer side serves both the row and the column passes.
            float[] line = new float[Math.max(sb.width, sb.height)];
            float[] out = new float[line.length];
            for (int row = 0; row < sb.height; row++) {
                int start = (sb.y + row) * width + sb.x;
                System.arraycopy(data, start, line, 0, sb.width);
                synthesize(line, sb.width, SubbandTable.rowOrder[node] != 0, g0, g1, out);
                System.arraycopy(out, 0, data, start, sb.width);
            }
            for (int col = 0; col < sb.width; col++) {
                int start = sb.y * width + sb.x + col;
                for (int i = 0; i < sb.height; i++) {
                    line[i] = data[start + i * width];
                }
                synthesize(line, sb.height, SubbandTable.columnOrder[node] != 0, g0, g1, out);
                for (int i = 0; i < sb.height; i++) {
                    data[start + i * width] = out[i];
                }
            }
        }
    }

    /** Sum of the taps of a symmetric filter (stored centre first) times z^n, for z = 1 or -1. */
    private static double response(float[] half, int z) {
        double sum = half[0];
        for (int n = 1; n < half.length; n++) {
            // Every tap except the centre occurs twice, and at z = -1 the odd offsets flip sign:
            // the half {a, b, c} gives a + 2b + 2c at 1 and a - 2b + 2c at -1.
            sum += 2 * half[n] * (z < 0 && (n & 1) != 0 ? -1 : 1);
        }
        return sum;
    }

    private static double[] modulate(float[] half, double scale) {
        double[] taps = new double[half.length];
        for (int n = 0; n < half.length; n++) {
            // Taps at n and -n have the same parity, so modulating the stored half yields the
            // stored half of the modulated filter.
            taps[n] = ((n & 1) != 0 ? -scale : scale) * half[n];
        }
        return taps;
    }

    /** Rebuilds n samples from (n + 1) / 2 low and n / 2 high coefficients held in one line. */
    private static void synthesize(float[] in, int n, boolean highFirst, double[] g0, double[] g1, float[] out) {
        // Sample position m reads low coefficient m / 2 when m is even and high coefficient m / 2
        // when m is odd. For n = 5 the 3 low coefficients come before the 2 high ones, or after
        // them when highFirst is set (lowStart 2, highStart 0).
        int lowStart = highFirst ? n / 2 : 0;
        int highStart = highFirst ? 0 : (n + 1) / 2;
        for (int p = 0; p < n; p++) {
            double sum = 0;
            // Offsets cover the full symmetric filter, from -(len - 1) to len - 1, and each tap is
            // taken by absolute offset.
            for (int k = 1 - g0.length; k < g0.length; k++) {
                int m = reflect(p - k, n);
                if ((m & 1) == 0) {
                    sum += g0[Math.abs(k)] * in[lowStart + m / 2];
                }
            }
            for (int k = 1 - g1.length; k < g1.length; k++) {
                int m = reflect(p - k, n);
                if ((m & 1) != 0) {
                    sum += g1[Math.abs(k)] * in[highStart + m / 2];
                }
            }
            out[p] = (float) sum;
        }
    }

    /** Position m folded into 0..n-1 by mirroring about the first and last samples. */
    private static int reflect(int m, int n) {
        if (n == 1) {
            return 0;
        }
        // n = 1 returns early because the period would be 0. For n = 5 the period is 8, so -2 maps
        // to 2, 6 maps to 2 and 5 maps to 3.
        int period = 2 * (n - 1);
        m = Math.abs(m) % period;
        return m < n ? m : period - m;
    }
}
