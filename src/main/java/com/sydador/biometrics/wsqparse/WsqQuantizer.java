/*
 * Converts wavelet coefficients to integer bin indexes and back. quantize derives per-subband
 * variances and iteratively solves for a common scale. That scale sets the bin widths of the 60
 * subbands in the token's quantization table. quantize then packs the quantized values of every
 * subband with a non-zero bin into one array, subband by subband and row by row. unquantize reads
 * those tables and the packed values from the token, walking the subbands in the same order to
 * rebuild a width-by-height array, so the two traversal orders must stay identical.
 */
package com.sydador.biometrics.wsqparse;

import java.util.Arrays;

class WsqQuantizer {

    /**
     * Weight per subband index: 1 below 52, a fixed value for each of 52 to 59, and 0 from 60 on.
     * It divides the initial bin width, so a larger weight gives a narrower bin.
     */
    private static final float getSizeWeight(final int k) {
        if (k < 52) return 1.00f;
        else if (k == 52) return 1.32f;
        else if (k == 53) return 1.08f;
        else if (k == 54) return 1.42f;
        else if (k == 55) return 1.08f;
        else if (k == 56) return 1.32f;
        else if (k == 57) return 1.42f;
        else if (k == 58) return 1.08f;
        else if (k == 59) return 1.08f;
        else return 0.00f;
    }

    /**
     * Per-subband exponent used when solving for the scale: 1/1024 for subbands 0 to 3, 1/256 for
     * 4 to 50, 1/16 for 51 to 59, and 0 from 60 on.
     */
    private static final float getBinSize(final int k) {
        if (k < 4) return 1.0f / 1024.0f;
        else if (k < 51) return 1.0f /   256.0f;
        else if (k < 60) return 1.0f /    16.0f;
        else return 0.0f;
    }

    /**
     * This routine takes in the subband decomposition array coefficients
     * and Quantizes (bins) them according to the WSQ specification.  Also
     * returned is a packed array which only contains the Quantized
     * coefficient values of the subbands with a non-zero bin.
     *
     * @param token Token.
     * @param pyramid Wavelet transform coefficients and subband information.
     * @param width Width of image.
     * @param height Height of image.
     *
     * @return Quantized transform coefficient array.
     */
    static final int[] quantize(Token token, float[] pyramid, int width, int height) {

        final int noOfSubbands = 60;
        float sigma[] = new float[noOfSubbands];
        int p[] = new int[noOfSubbands];
        int q[] = new int[noOfSubbands];
        // Marks subbands dropped from the working set during the iteration; a flag, once set, is
        // never cleared.
        boolean parentDiscarded[] = new boolean[noOfSubbands];

        // Calculate the variance for each of the subbands except for
        // the last three high frequency ones.
        float var[] = calculateVariance(token, pyramid, width, height);

        // Initialize all the quantization bins.
        for (int i = 0; i < 64; i++)
            token.quantTable.zBin[i] = token.quantTable.qBin[i] = 0.0f;

        for (int k = 0; k < 60; k++) {
            final float v = var[k];
            // Subbands with variance under 1.01 get no bin and are left out of the output. The
            // first four get a base width of 1, and the rest get 10 / (weight * ln v), which is
            // positive because v exceeds 1; for v = e^5 and weight 1 that is 10 / 5 = 2.
            if (v < 1.01f) {
                token.quantTable.zBin[k] = 0.0f;
            } else if (k < 4) {
                token.quantTable.zBin[k] = 1.0f;
            } else {
                token.quantTable.zBin[k] = 10.0f / ((getSizeWeight(k) * (float) Math.log(v)));
            }
        }

        // Initialize the indexes array and set the sigma
        int j = 0;
        for (int k = 0; k < 60; k++) {
            if (var[k] >= 1.01f) {
                // p keeps the full list of subbands that have a bin, and q starts as a working
                // copy that the loop below shrinks; j ends as their count.
                p[j] = q[j] = k;
                sigma[k] = (float) Math.sqrt(var[k]);
                j++;
            }
        }
        int num = j;

        boolean noChange = false;
        float s = 0.0f;
        while (!noChange) {
            float den = 0.0f;
            for (int k = 0; k < num; k++) {
                den += getBinSize(q[0+k]);
            }

            float num2 = 1.0f;
            for (int k = 0; k < num; k++) {
                num2 *= Math.pow(sigma[q[0+k]] / token.quantTable.zBin[q[0+k]], getBinSize(q[0+k]));
            }
            // den sums the exponents of the subbands still in the working set, and num2 multiplies
            // each (sigma / base width) raised to its exponent; then s = 2^(binCenter / den - 1) /
            // 2.5 / num2^(1 / den).
            s = (float) Math.pow(2.0, token.quantTable.binCenter / den - 1.0f) / 2.5f / (float) Math.pow(num2, 1.0f / den);

            // Drop the subbands whose bins come out too wide for their sigma.
            noChange = true;
            for (int k = 0; k < num; k++) {
                // A subband whose scaled width zBin / s reaches five times its sigma is flagged,
                // and the next pass recomputes s without it; the loop ends once a pass flags
                // nothing.
                if ((token.quantTable.zBin[q[0+k]] / s) >= (5.0 * sigma[q[0+k]])) {
                    parentDiscarded[q[0+k]] = true;
                    noChange = false;
                }
            }

            if (!noChange) {
                int kept = 0;
                // Compacts q in place and keeps the order, so the first kept entries are the
                // subbands still in play.
                for (int k = 0; k < num; k++) {
                    if (!parentDiscarded[q[0+k]]) {
                        q[kept + 0] = q[0+k];
                        kept++;
                    }
                }
                num = kept;
            }
        }
        // Reset and recompute the bins for every subband selected before
        // the loop above.
        Arrays.fill(q, 0, 60, 0);
        // From here on, q is a 0/1 flag array indexed by subband number instead of a list of
        // subband indexes.
        for (int k = 0; k < j; k++) {
            q[p[k] + 0] = 1;
        }
        // Compute the bin sizes
        for (int k = 0; k < 60; k++) {
            if (q[0+k] != 0)
                token.quantTable.zBin[k] = token.quantTable.zBin[k] / s;
            else
                token.quantTable.zBin[k] = 0.0f;
            // qBin is always 1.2 times the final zBin, and both are 0 for subbands without a bin.
            token.quantTable.qBin[k] = token.quantTable.zBin[k] * 1.2f;
        }

        // Compute the size and make a Quantized image.
        int size = 0;
        for (int k = 0; k < 60; k++) {
            // The output length is the total area of every subband with a non-zero bin, which
            // matches the number of entries written below.
            if (token.quantTable.zBin[k] != 0)
                size = size + (token.subbands[k].blockWidth * token.subbands[k].blockHeight);
        }
        int[] quantdImg = new int[size];
        int iq = 0;
        for (int k = 0; k < 60; k++) {
            if (token.quantTable.zBin[k] != 0) {
                // The pyramid is one width-strided array, and the subband's top-left corner is at
                // row originY, column originX.
                int ip = token.subbands[k].originY * width + token.subbands[k].originX;
                float z = token.quantTable.qBin[k] / 2.0f;
                for (int i = 0; i < token.subbands[k].blockHeight; i++) {
                    for (int j2 = 0; j2 < token.subbands[k].blockWidth; j2++) {
                        // Values within half of qBin of zero map to 0. Others are shifted past
                        // that dead zone, divided by zBin and moved one step out, and the int cast
                        // truncates toward zero. With zBin 1.0 and qBin 1.2, 2.0 gives (2.0 - 0.6)
                        // / 1.0 + 1 = 2.4, stored as 2, and -2.0 gives -2.
                        if (-z <= pyramid[ip] && pyramid[ip] <= z)
                            quantdImg[iq] = 0;
                        else if (pyramid[ip] > 0)
                            quantdImg[iq] = (int) ((pyramid[ip] - z) / token.quantTable.zBin[k] + 1.0);
                        else
                            quantdImg[iq] = (int) ((pyramid[ip] + z) / token.quantTable.zBin[k] - 1.0);
                        iq++;
                        ip++;
                    }
                    // Skips the rest of the pyramid row to reach the start of this subband's next
                    // row.
                    ip += (width - token.subbands[k].blockWidth);
                }
            }
        }

        return quantdImg;
    }

    /**
     * This routine checks the definition of the quantization parameters.
     *
     * @param token Token containing tables.
     */
    static final void checkQuantizationDefined(final Token token) throws WsqException {
        // Check for definition of quantization parameters.
        if (!(token.quantTable.dqtDef == '\1')) {
            // Any dqtDef other than 1 throws MISSING_QUANTIZATION_TABLE, so unquantize stops
            // before it reads the tables.
            throw new WsqException(WsqExceptionCode.MISSING_QUANTIZATION_TABLE,
                    "ERROR: unquantize : quantization table parameters not defined!");
        }
    }

    /**
     * This routine takes in the Quantized subband values and produces
     * wavelet coefficients which approximate the original ones.
     *
     * @param token Token.
     *
     * @return Coefficients approximating the original wavelet coefficients.
     */
    static float[] unquantize(final Token token) throws WsqException {

        int idx1;
        int ip;
        float z;

        // Get the image dimensions.
        final int width = token.header.getWidth();
        final int height = token.header.getHeight();
        // Packed values in the order quantize writes them: subbands 0 to 59 with a non-zero qBin,
        // each one row by row.
        final int[] quantdImg = token.coefficients;

        // Allocate memory for the coefficients.
        float[] pyramid = new float[height * width];

        checkQuantizationDefined(token);

        // Bin center used to reconstruct the coefficients.
        final double c = token.quantTable.binCenter;

        // A new float array starts at 0, so subbands with a zero qBin stay zero in the result.
        idx1 = 0;
        for (int k = 0; k < 60; k++) {

            final float q = token.quantTable.qBin[k];
            // Subbands with a zero qBin have no packed entries, so idx1 advances only inside this
            // branch.
            if (q != 0.0) {
                final BlockLayout.Block subband = token.subbands[k];
                ip = subband.originY * width + subband.originX;
                final int offset = width - subband.blockWidth;

                z = (float) (q * c - token.quantTable.zBin[k] / 2.0);
                // A nonzero index i maps to i * qBin, pulled toward zero by qBin * binCenter and
                // pushed out by zBin / 2, the same way for both signs. With qBin 1.0, zBin 1.2 and
                // binCenter 0.44, index 2 gives 2 - 0.44 + 0.6 = 2.16, and index -2 gives -2.16.
                final float qm05z = (float) (-q * c + token.quantTable.zBin[k] / 2.0);
                for (int h = subband.blockHeight; h > 0; h--) {
                    for (int w = subband.blockWidth; w > 0; w--) {
                        final int i = quantdImg[idx1];
                        if (i == 0) {
                            pyramid[ip] = 0.0f;
                        } else if (i < 0) {
                            pyramid[ip] = ((float) i * q + z);
                        } else pyramid[ip] = ((float) i * q + qm05z);

                        ip = ip + 1;
                        idx1 = idx1 + 1;
                    }
                    // Jumps to the start of this subband's next row in the pyramid.
                    ip += offset;
                }
            }
        }

        return pyramid;
    }

    /**
     * This routine computes the variance of each subband except for the
     * last three high frequency subbands, bands 60-63.  This variance is
     * used to compute the quantization bin widths.
     *
     * @param token Token.
     * @param pyramid Wavelet transform coefficients and subband information.
     * @param width Width of image.
     * @param height Height of image.
     *
     * @return Array containing variances of subbands 0 through 59.
     */
    private static final float[] calculateVariance(Token token, final float[] pyramid,
                                                  final int width, int height) {
        // Sized 64, but only entries 0 to 59 are filled; entries 60 to 63 stay 0.
        float var[] = new float[64];

        // Find the variance of the central area of subbands 0 through 3.
        float varianceSum = 0.0f;
        for (int k = 0; k < 4; k++) {
            final BlockLayout.Block b = token.subbands[k];
            int ip = b.originY * width + b.originX;
            // The window skips an eighth of the width and 9/32 of the height, and covers 3/4 of
            // the width and 7/16 of the height. A 64x64 subband gives a 48 by 28 window at offset
            // (8, 18), so count is 1344.
            final int x = b.blockWidth / 8;
            final int y = b.blockHeight * 9 / 32;
            final int lenX = b.blockWidth * 3 / 4;
            final int lenY = b.blockHeight * 7 / 16;
            ip = ip + (y * width + x);
            float sum = 0.0f;
            float squaredSum = 0.0f;
            for (int row = 0; row < lenY; row++) {
                for (int col = 0; col < lenX; col++) {
                    sum += pyramid[ip];
                    squaredSum += pyramid[ip] * pyramid[ip];
                    ip++;
                }
                // Moves to the start of the window's next row.
                ip += width - lenX;
            }
            final float count = lenX * lenY;
            // Sample variance from running sums: (sum of squares - sum^2 / n) / (n - 1).
            var[k] = (squaredSum - sum * sum / count) / (count - 1.0f);
            varianceSum += var[k];
        }

        // If these subbands are flat, compute the variances over whole subbands.
        // If not, compute the variances of subbands 4 through 59 over their
        // central area only.
        if (varianceSum < 20000.0) {
            // This branch also overwrites subbands 0 to 3 with whole-block variances, while the
            // other branch keeps their window values.
            for (int k = 0; k < 60; k++) {
                final BlockLayout.Block b = token.subbands[k];
                int ip = b.originY * width + b.originX;
                final int lenX = b.blockWidth;
                final int lenY = b.blockHeight;
                float sum = 0.0f;
                float squaredSum = 0.0f;
                for (int row = 0; row < lenY; row++) {
                    for (int col = 0; col < lenX; col++) {
                        sum += pyramid[ip];
                        squaredSum += pyramid[ip] * pyramid[ip];
                        ip++;
                    }
                    ip += width - lenX;
                }
                final int count = lenX * lenY;
                var[k] = (float) ((squaredSum - sum * sum / count) / (count - 1.0));
            }
        } else {
            for (int k = 4; k < 60; k++) {
                final BlockLayout.Block b = token.subbands[k];
                int ip = b.originY * width + b.originX;
                final int x = b.blockWidth / 8;
                final int y = b.blockHeight * 9 / 32;
                final int lenX = b.blockWidth * 3 / 4;
                final int lenY = b.blockHeight * 7 / 16;
                ip = ip + (y * width + x);
                float sum = 0.0f;
                float squaredSum = 0.0f;
                for (int row = 0; row < lenY; row++) {
                    for (int col = 0; col < lenX; col++) {
                        sum += pyramid[ip];
                        squaredSum += pyramid[ip] * pyramid[ip];
                        ip++;
                    }
                    ip += width - lenX;
                }
                final int count = lenX * lenY;
                var[k] = (float) ((squaredSum - sum * sum / count) / (count - 1.0));
            }
        }

        return var;
    }

}
