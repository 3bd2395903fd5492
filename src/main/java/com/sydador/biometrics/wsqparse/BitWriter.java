package com.sydador.biometrics.wsqparse;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes bits MSB aka: "left to right" one byte at a time to a
 * DataOutput.
 * 
 */
final class BitWriter {
	/* The cached byte to write out to the DataOutput */
	private int buffer;
	/* The number of bits left inside the cached byte to be written out */
	private int bitsLeft = 8;
	/* The output the bytes are written to */
	private final DataOutput output;

	/**
	 * Constructor for the {@code BitWriter}
	 * 
	 * @param output
	 *            The non-null output stream to write data out on
	 */
	BitWriter(DataOutput output) {
		// Fails at construction, so writeBits never has to check for a missing output.
		if (output == null)
			throw new IllegalArgumentException(
					"The DataOutput object cannot be null");
		this.output = output;
	}

	/**
	 * Align the symbols in the internal buffer to the byte boundaries by
	 * padding the trailing bits with 1
	 * @throws IOException When the underlying data wouldn't write
	 */
	final void alignToByte() throws IOException {
		if (bitsLeft < 8) {
			// Shifts the pending bits to the top of the byte and fills the bitsLeft low bits with
			// ones. Example: 3 bits left gives (buffer << 3) | 0x07.
			buffer = (buffer << bitsLeft) | BIT_MASKS[bitsLeft];
			emitByte();
		}
	}

	private final static int[] BIT_MASKS = { 0x00, 0x01, 0x03, 0x07, 0x0F,
			0x1F, 0x3F, 0x7F, 0xFF };

	/**
	 * Write the specified number of bits to the DataOutput
	 * @param bits
	 *           The bits to chop off the tail of and save in the buffer
	 * @param bitCount
	 *           The number of bits to chop off the tail of bits
	 * @throws IOException When the underlying data can't be written
	 */
	final void writeBits(int bits, int bitCount) throws IOException {
		// A count of zero or less writes nothing; this is also how the recursion below ends.
		if (bitCount <= 0)
			return;

		// write from 1 to 8 bits
		int actualBits = Math.min(bitCount, bitsLeft);
		// At most bitsLeft bits go into the current byte; any remaining low bits are written by
		// the recursive call.
		buffer <<= actualBits;

		// Example: 10 bits with 8 free takes the top 8 now (bits >>> 2), and the recursion writes
		// the last 2.
		int shiftBits = bitCount - actualBits;
		buffer |= ((bits >>> shiftBits) & BIT_MASKS[actualBits]);

		if (bitsLeft == actualBits) {
			emitByte();
			writeBits(bits, shiftBits);
		} else {
			bitsLeft -= actualBits;
		}
	}

	/**
	 * Output the current byte and reset the cache for the next byte.
	 * @throws IOException When the byte could not be written
	 */
	final void emitByte() throws IOException {
		// An escaped 0xFF counts as a single data byte when read back, so marker detection is not
		// confused by it.
		output.write(buffer);
		/* A 0xFF data byte is escaped with a following 0x00 */
		
		if (buffer == 0xFF) 
			output.write(0);
		buffer = 0;
		bitsLeft = 8;
	}
	
}
