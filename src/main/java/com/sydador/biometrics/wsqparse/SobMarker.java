/*
 * Holds the start-of-block segment that names the Huffman table for the coded data that follows.
 * read expects the marker already consumed and takes only the length and table id.
 */
package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/* The SOB segment is at the start of the binary WSQ segment */
class SobMarker {
	final int segmentLength;
	final int blockId;
	
	SobMarker(final int huffmanTableId) {
		// Three bytes: the two-byte length field itself plus the one-byte table id.
		this.segmentLength = 3;
		this.blockId = huffmanTableId;
	}
	
	private SobMarker(final int huffmanTableId, final int len) {
		this.segmentLength = len;
		this.blockId = huffmanTableId;
	}
	
	final void write(DataOutput output) throws IOException {
		output.writeShort(WsqMarker.SOB_WSQ.value);
		output.writeShort(segmentLength);
		output.writeByte(blockId & 0xFF);
	}
	
	static final SobMarker read(DataInput input) throws IOException {
		final int len = input.readUnsignedShort();
		final int tableId = input.readUnsignedByte();
		return new SobMarker(tableId, len);
	}
}
