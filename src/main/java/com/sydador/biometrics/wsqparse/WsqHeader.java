/*
 * Immutable holder for the frame-header values. WsqHeaderIo.readHeader builds it from the stream
 * after converting the shift and scale from fixed-point decimal to float. HuffmanDecoder
 * multiplies width by height to size its coefficient array.
 */
package com.sydador.biometrics.wsqparse;

/** Provides a class to expose the information read from the frame header of a WSQ file. */
public class WsqHeader {
	
	private final short scannerBlack;
	private final short scannerWhite;
	private final int height;
	private final int width;
	/**
	 * This value has already been divided by ten to the power of the stored decimal places; for
	 * example, a raw value of 152 with 2 places gives 1.52.
	 */
	private final float mShift;
	private final float rScale;
	private final short wsqEncoder;
	private final int software;
	
	/* Package-private constructor */
	WsqHeader(short scanblk, short scanwht, int imgHeight, int imgWidth, float shift, float scale, short encoder, int softwareVersion) {
		this.scannerBlack = scanblk;
		this.scannerWhite = scanwht;
		this.height = imgHeight;
		this.width = imgWidth;
		this.mShift = shift;
		this.rScale = scale;
		this.wsqEncoder = encoder;
		this.software = softwareVersion;
	}

	public short getScannerBlack() {
		return scannerBlack;
	}

	public short getScannerWhite() {
		return scannerWhite;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public float getmShift() {
		return mShift;
	}

	public float getrScale() {
		return rScale;
	}

	public short getWsqEncoder() {
		return wsqEncoder;
	}

	public int getSoftware() {
		return software;
	}
	
	
}
