package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Methods for reading and writing headers in WSQ files. */
class WsqHeaderIo {
	
	/**
	 * Attempt to read the header from the WSQ input stream object that was passed in
	 * 
	 * @param input - The WSQ input stream object
	 * @return
	 *          The WSQ header assuming we can create a valid one
	 * @throws IOException - In the event we have to throw an exception while attempting to parse the WSQ header
	 */
	static WsqHeader readHeader(DataInput input) throws IOException {

		// The length is skipped because the field layout that follows is fixed.
		input.readUnsignedShort(); // Segment length
		final short scanblk = (short) input.readUnsignedByte(); // Lowest graylevel value assigned to blackest pixel
		final short scanwht = (short) input.readUnsignedByte(); // Highest graylevel value assigned to whitest pixel
		final int imgh = input.readUnsignedShort();			    // Image Height
		final int imgw = input.readUnsignedShort();				// Image Width
		// The fixed-point count is read before its value because the header stores it first;
		// swapping the two reads would misparse every field that follows.
		final int shiftBits = input.readUnsignedByte();			/* Number of decimal 
		                                                         * places of the
		                                                         * fixed point value
		                                                         */
		final float mshift = WsqMath.divideByPowerOfTen(input.readUnsignedShort(), shiftBits);
		
		final int scaleBits = input.readUnsignedByte(); /* Number of decimal
		                                                 * places of the
		                                                 * fixed point value
		                                                 */
		final float rscale = WsqMath.divideByPowerOfTen(input.readUnsignedShort(), scaleBits);
				
		final short wsqEncoder = (short) input.readUnsignedByte(); // WSQ encoder
		final int software = input.readUnsignedShort(); // SOFTWARE IMPLEMENTATION NUMBER
		
		return new WsqHeader(scanblk, scanwht, imgh, imgw, mshift, rscale, wsqEncoder, software);
	}
	
	/**
	 * Write the frame header to the WSQ image.
	 * 
	 * @param output - The output object to write the header to
	 * @param width - The width to be written to the header
	 * @param height - The height to be written to the header
	 * @param mShift - The shift value of the image
	 * @param rScale - The scale value of the image
	 * 
	 * @throws IOException When we're unable to write to the output provided
	 */
	static final void writeHeader(DataOutput output, int width, int height, float mShift, float rScale) throws IOException {
		// This method writes the marker itself; readHeader expects it to have been consumed
		// already.
		output.writeShort(WsqMarker.SOF_WSQ.value);
		// 0x0011 = 17 bytes: the length field plus all the fields written below.
		output.writeShort(0x0011);
		output.writeByte(0x00); // Black pixel value
		output.writeByte(0xFF); // White pixel value
		output.writeShort(height);
		output.writeShort(width);
		
		int shiftBits = 0;
		/* Count the decimal places that still fit the value into 16 bits */
		if (mShift != 0f) {
			// Multiplies until the value reaches 65535, then backs off one digit so it fits in 16
			// bits. Example: 1.52 goes to 15200 and then 152000, so shiftBits goes 4 to 3 and
			// 152000 / 10 rounds to 15200.
			while (mShift < 65535f) {
				shiftBits++;
				mShift *= 10f;
			}
			shiftBits--;
		}
		
		// The loop left the value one power of ten too large; dividing by 10 undoes the last
		// multiply, which the decrement also undid. A zero value writes 0 digits and 0.
		if (mShift != 0)
			mShift = (int) Math.round((double) mShift / 10d);
		
		output.writeByte(shiftBits);
		output.writeShort((int) mShift);

		int expBits = 0;
		/* Count the decimal places that still fit the value into 16 bits */
		if (rScale != 0f) {
			while (rScale < 65535f) {
				expBits++;
				rScale *= 10f;
			}
			expBits--;
		}
		
		if (rScale != 0)
			rScale = (int) Math.round((double) rScale / 10d);
		
		output.writeByte(expBits);
		output.writeShort((int) rScale);
		// The encoder byte is always written as 2, whatever the header that was read.
		output.writeByte(0x02);
		output.writeShort(WsqEncoderJava.SOFTWARE_IMPLEMENTATION_NUMBER);
	}

}
