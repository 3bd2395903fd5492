package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Quantization Table.
 * Reads and writes the DQT marker segment: the segment length, the bin center
 * exponent and value, then for each of the 64 subbands the exponent and value
 * of the quantization bin and of the zero bin.
 */
public class QuantizationTable
{
	private static final byte[] zeroBytes = new byte[] {0, 0, 0, 0, 0, 0};

	public float	binCenter;
	public char		dqtDef;
	public float[]	qBin;
	public float[]	zBin;

	/**
	 * QuantizationTable default constructor.
	 */
	public QuantizationTable()
	{
		qBin = new float[64];
		zBin = new float[64];
	}

	/**
	 * Read a quantization table marker segment from the stream and store it
	 * in the token.
	 */
	static void readQuantTable(final DataInput wsqStream, final Token token) throws IOException {
		int f1, f2;
		char c;
		float f;
		token.quantTable = new QuantizationTable();
		// 1. Get header length.
		int lenSeg = wsqStream.readUnsignedShort();
		// 2. Get bin center exponent, bin center value
		final int BinCtrExpon = wsqStream.readUnsignedByte();
		// Value and exponent give the value divided by 10 to the exponent; divideByPowerOfTen does
		// the division.
		final int BinCtrVal = wsqStream.readUnsignedShort();
		// 3a. Get bin center value
		token.quantTable.binCenter = WsqMath.divideByPowerOfTen(BinCtrVal, BinCtrExpon);
		// 3. Get quantization bins, size bins
		for (int index = 0; index < 64; ++index) {
			// 3b. Get Quantization bin Exponent and value
			f2 = wsqStream.readUnsignedByte();
			c = (char) wsqStream.readUnsignedShort();
			// 3c. Setup Quantization bin
			f1 = (int) c;
			f = WsqMath.divideByPowerOfTen(f1, f2);
			token.quantTable.qBin[index] = f;
			// 3d. Get size bin Exponent
			f2 = wsqStream.readUnsignedByte();
			// 3e. Get size bin value
			c = (char) wsqStream.readUnsignedShort();
			// 3f. Setup Size bin value
			f1 = (int) c;
			f = WsqMath.divideByPowerOfTen(f1, f2);
			token.quantTable.zBin[index] = f;
		}
		// Marks that a quantization table has been read into the token.
		token.quantTable.dqtDef = (char) 1;
	}

	/**
	 * Write a Quantization table given its data member values to the
	 * specified stream.
	 *
	 * @param	wsqStream
	 *			The DataOutput stream to write to.
	 * @param	token
	 *			Token whose Quantization table should be written.
	 */
	static final void writeQuantTable(final DataOutput wsqStream, final Token token)
	throws IOException, WsqException
	{
		float qValue;
		float zValue;

		// The bin center is always written as exponent 2 and value 44,
		// whatever the token holds.
		wsqStream.writeShort(WsqMarker.DQT_WSQ.value);
		// 389 = 2 length bytes + 3 bin center bytes + 64 subbands times 6 bytes each.
		wsqStream.writeShort(389); // segment length
		wsqStream.writeByte(0x02); // bin center exponent
		wsqStream.writeShort(44); // bin center value
		for (int binIndex = 0; binIndex < 64; ++binIndex) {
			// Reject values beyond the valid range:
			// negative values and values that exceed 2 bytes unsigned integer.
			qValue = token.quantTable.zBin[binIndex];
			zValue = token.quantTable.qBin[binIndex];

			if ((qValue < 0 || qValue >= 65535)) {
				throw new WsqException(WsqExceptionCode.QBIN_VALUE_OUT_OF_RANGE,
					"qBin value [" + qValue + "] for subband [" + binIndex + "] is outside the allowable range of 0 to 65535.");
			}
			if ((zValue < 0 || zValue >= 65535)) {
				throw new WsqException(WsqExceptionCode.ZBIN_VALUE_OUT_OF_RANGE,
					"zBin value [" + zValue + "] for subband [" + binIndex + "] is outside the allowable range of 0 to 65535.");
			}
			// Subbands 60 to 63 are not used and are written as zeros.
			if (binIndex < 60) {
				writeBinValue(wsqStream, qValue);
				writeBinValue(wsqStream, zValue);
			} else {
				wsqStream.write(zeroBytes);
			}
		}
	}

	private static final void writeBinValue(final DataOutput wsqStream, float v)
	throws IOException {
		int exp = 0;
		if (v > 0) {
			// Scale the value up by powers of ten while it still fits in 16 bits.
			while (v < 6553.5f) {
				++exp;
				v *= 10;
			}
			// Round to nearest integer and write the exponent
			// used along with the int value.
			wsqStream.writeByte(0xFF & exp);
			wsqStream.writeShort((short) (0xFFFF & Math.round(v)));
		} else {
			// Zero or negative values are written as exponent 0 and value 0.
			wsqStream.writeByte(0);
			wsqStream.writeShort(0);
		}
	}
}
