/*
 * Reads the filter pair from a WSQ stream into token.tableSet and writes the built-in 9/7 pair as
 * a DTT segment. read expects the input at the length field, reads both filter lengths and keeps
 * length / 2 + 1 taps of each, e.g. 5 for length 9 and 4 for length 7.
 */
package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The DTT segment: the analysis lowpass and highpass filters. Both are symmetric with an odd
 * length, so only the centre tap and the taps on one side are stored, each as a sign byte, a
 * decimal exponent byte and a 32-bit unsigned value.
 */
class TransformTable {
    /** The 9/7 biorthogonal pair the lifting transform uses, centre tap first. */
    private static final double[] lowTaps = {
        0.852698679009, 0.377402855613, -0.110624404418, -0.023849465020, 0.037828455507
    };
    private static final double[] highTaps = {
        0.788485616406, -0.418092273222, -0.040689417609, 0.064538882629
    };
    private static final int tapExponent = 9;

    int lowFilterLength;
    int highFilterLength;
    /** Centre tap first, length / 2 + 1 taps. */
    float[] lowFilter;
    float[] highFilter;

    static void read(DataInput input, Token token) throws IOException {
        TransformTable table = new TransformTable();
        input.readUnsignedShort(); // segment length
        table.lowFilterLength = input.readUnsignedByte();
        table.highFilterLength = input.readUnsignedByte();
        table.lowFilter = readTaps(input, table.lowFilterLength / 2 + 1);
        table.highFilter = readTaps(input, table.highFilterLength / 2 + 1);
        token.tableSet = table;
    }

    private static float[] readTaps(DataInput input, int count) throws IOException {
        float[] taps = new float[count];
        for (int i = 0; i < count; i++) {
            int sign = input.readUnsignedByte();
            int exponent = input.readUnsignedByte();
            // Masking reads the 32-bit field as unsigned, so values above Integer.MAX_VALUE stay
            // positive; a nonzero sign byte then negates the result.
            float value = WsqMath.divideByPowerOfTen(input.readInt() & 0xFFFFFFFFL, exponent);
            taps[i] = sign != 0 ? -value : value;
        }
        return taps;
    }

    static void write(DataOutput output) throws IOException {
        output.writeShort(WsqMarker.DTT_WSQ.value);
        // length field, the two filter lengths and 6 bytes per stored tap
        output.writeShort(2 + 2 + 6 * (lowTaps.length + highTaps.length));
        // Full odd lengths rebuilt from the halves: 5 stored taps give 9 and 4 give 7, and the
        // length field written above is 2 + 2 + 6 * 9 = 58.
        output.writeByte(lowTaps.length * 2 - 1);
        output.writeByte(highTaps.length * 2 - 1);
        for (double tap : lowTaps) {
            writeTap(output, tap);
        }
        for (double tap : highTaps) {
            writeTap(output, tap);
        }
    }

    private static void writeTap(DataOutput output, double tap) throws IOException {
        output.writeByte(tap < 0 ? 1 : 0);
        output.writeByte(tapExponent);
        // Each tap is scaled by 10^9 and rounded, e.g. 0.852698679009 becomes 852698679; every tap
        // is below 1 in magnitude, so the result fits a signed int.
        output.writeInt((int) Math.round(Math.abs(tap) * Math.pow(10, tapExponent)));
    }
}
