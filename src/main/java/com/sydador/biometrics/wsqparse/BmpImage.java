package com.sydador.biometrics.wsqparse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BmpImage
{
	// The number of bytes needed in the BMP byte array to store the color table.
	private static final int COLOR_TABLE_SIZE = 4 * 256; // 4 bytes per color times 256 colors.

	// The bytes needed to pad each row so that their lengths are multiples of 4.
	private static final byte[] ZERO_BYTE_PAD = new byte[] {0, 0, 0};

	// The color table for the BMP image. Creates a gray-scale that maps
	// 8-bit unsigned integer values to 32-bit color values that the
	// BMP standard demands.
	private static final byte[] COLOR_TABLE = new byte[COLOR_TABLE_SIZE];
	static
	{
		byte value, red, green, blue;
		// Each of the 256 entries is four bytes: the gray level repeated for the three color
		// bytes, then a zero reserved byte.
		for (int index = 0, byteValue = 0; byteValue < 256; byteValue++)
		{
			value = (byte) (byteValue & 0xFF);
			red = value;
			green = value;
			blue = value;
			value = 0;
			COLOR_TABLE[ index++ ] = red;
			COLOR_TABLE[ index++ ] = green;
			COLOR_TABLE[ index++ ] = blue;
			COLOR_TABLE[ index++ ] = value;
		}
	}

	private final byte[] bytes;
	private final int width;
	private final int height;

	/**
	 * Get the array of bytes of this BMP image.
	 *
	 * @return An array of bytes of this BMP image.
	 */
	public byte[] getBytes()
	{
		return(bytes);
	}

	/**
	 * Height of this BMP image, in pixels.
	 *
	 * @return This BMP image's height, in pixels.
	 */
	public int getHeight()
	{
		return(height);
	}

	/**
	 * Width of this BMP image, in pixels.
	 *
	 * @return This BMP image's width, in pixels.
	 */
	public int getWidth()
	{
		return(width);
	}

	/**
	 * Package-private constructor, called from {@link #fromRawImage(RawImage)}. Construct a BMP image
	 * of the specified width, height, and bytes for the pixel data of the image.
	 *
	 * @param	bytes
	 *			An array of bytes to be included in the body of the image.
	 * @param	width
	 *			The width, in pixels, of this BMP image.
	 * @param	height
	 *			The height, in pixels, of this BMP image.
	 */
	BmpImage(final byte[] bytes, final int width, final int height)
	{
		this.bytes = bytes;
		this.width = width;
		this.height = height;
	}

	/**
	 * Construct a BMP image from the specified raw image.
	 *
	 * @param	rawImage
	 *			The raw image to be converted to a BMP image.
	 * @return	A new BMP image instance.
	 */
	public static BmpImage fromRawImage(final RawImage rawImage)
	{
		final int ppi;
		final int width;
		final int height;
		final int paddingRowSize;
		final int paddingSize;
		int scanLineByteSize;
		final int bodySize;
		final int headerByteSize;
		final int totalByteSize;
		final int resolution;
		final ByteBuffer buffer;
		final byte[] rawPixels;

		ppi = rawImage.getPpi();
		width = rawImage.getWidth();
		height = rawImage.getHeight();

		// We must have row lengths be a multiple of four bytes.
		paddingSize = (4 - (rawImage.getWidth() % 4)) % 4;
		// Total pad bytes over all rows, e.g. width 13 gives 3 pad bytes per row, so a height of
		// 10 adds 30.
		paddingRowSize = height * paddingSize;

		// Pixels-per-inch is stored as pixels-per-meter inside BMP.
		// Adding 0.5 rounds the floating point value after multiplication.
		resolution = (ppi <= 0) ?
			(int)(500.0f * 39.3701f + 0.5f) : // Defaults to 500 pixels per inch
			(int)(ppi * 39.3701f + 0.5f);

		// Calculate the sizes (in bytes) of the BMP file body and total file.
		bodySize = (height * width) + paddingRowSize;
		// 14-byte file header plus 40-byte info header plus the 1024-byte color table, so pixel
		// data always starts at offset 1078.
		headerByteSize = 14 + 40 + COLOR_TABLE_SIZE;
		totalByteSize = bodySize + headerByteSize;

		// Allocate a ByteBuffer to hold everything of the BMP file.
		buffer = ByteBuffer.allocate(totalByteSize);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// @formatter:off
		buffer.put((byte)'B');      // BMP magic bytes - BEGIN HEADER (14 bytes total)
		buffer.put((byte)'M');
		// Both this total and the offset below must match what is actually put into the buffer, or
		// the array will not be filled exactly.
		buffer.putInt(totalByteSize);
		buffer.putShort((short)0);
		buffer.putShort((short)0);
		buffer.putInt(headerByteSize); // END HEADER
		buffer.putInt(40);          // BEGIN BMP Header (40 bytes total)
		buffer.putInt(width);
		// A positive height marks the rows as stored bottom-up, which is why the row loop below
		// starts at the last raw row.
		buffer.putInt(height);
		buffer.putShort((short)1);
		// One plane at 8 bits per pixel, so every pixel is an index into the gray color table.
		buffer.putShort((short)8);
		buffer.putInt(0);           // BMP_RGB (type BI_RGB)
		buffer.putInt(bodySize);    // body size
		buffer.putInt(resolution);
		buffer.putInt(resolution);
		// Colors used and important colors both cover the full 256-entry table.
		buffer.putInt(256);
		buffer.putInt(256);         // END BMP Header (40 bytes total)
		buffer.put(COLOR_TABLE);    // color table
		// @formatter:on

		// Get the raw pixels and place them into the BMP data, bottom row first.
		rawPixels = rawImage.getPixels();
		for (int row = height - 1; row >= 0; row--)
		{
			// Offset of the row's first pixel in the raw array; the raw pixels are read as
			// width*height bytes, one per pixel, top row first.
			scanLineByteSize = (row * width);
			buffer.put(rawPixels, scanLineByteSize, width);
			// Writes 0 to 3 zero bytes so that each stored row ends on a 4-byte boundary.
			buffer.put(ZERO_BYTE_PAD, 0, paddingSize);
		}

		// The buffer was sized to exactly the header plus the body, so its backing array is the
		// whole file.
		return(new BmpImage(buffer.array(), width, height));
	}
}
