package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class decodes images that were compressed with a Huffman encoder. The
 * decoding is table based.
 * 
 */
class HuffmanDecoder {

	/**
	 * Holds unread bits in window; only the low bitCount bits are valid, and older bits above them
	 * are simply shifted out.
	 */
	static final class BitReader {

		private int window = 0;
		private int bitCount = 0;
		private WsqMarker marker = null;
		private final DataInput input;

		BitReader(DataInput data) {
			input = data;
		}

		/**
		 * Unlike peek16, any 0xFF not followed by 0x00 is an error here: raw values inside coded
		 * data must not meet a marker.
		 */
		private final void fillByte() throws IOException, WsqException {

			if (marker != null) {
				throw new IOException("Once a marker is found you " +
						"may not read again until the marker is reset.");
			}
			int tmp = input.readUnsignedByte();
			/* 0xFF must be followed by an escaping 0x00; the 0xFF itself is the data */
			if (tmp == 0xFF && input.readUnsignedByte() != 0) {
				throw new WsqException(WsqExceptionCode.UNESCAPED_0XFF,
				                       "Unescaped 0xFF value found where not expected.");
			}
			bitCount += 8;
			window = (window << 8) | tmp;	
		}

		final void clearBits() {
			bitCount = 0;
		}

		final void skipBits(final int bits) {
			bitCount -= bits;
		}

		/**
		 * Returns every buffered bit, not 16; used only at the end of a block.
		 */
		final int peekBits() {
			return window & ((1 << bitCount) - 1);
		}

		final int getBitCount() {
			return bitCount;
		}

		final WsqMarker getMarker() {
			return marker;
		}

		final boolean peekIsAllOnes() {
			return peekBits() == ((1 << bitCount) - 1);
		}

		final boolean hasNoBits() {
			return bitCount == 0;
		}

		/**
		 * Returns -1 once a marker is hit; the buffered bits are kept so the caller can decode
		 * them.
		 */
		final int peek16() throws IOException, WsqException {

			int tmp;

			while (bitCount < 16) {
				if ( marker != null ) {
					return -1;
				}
				tmp = input.readUnsignedByte();
				if (tmp == 0xFF) {
					/* An escaped 0xFF is data; any other following byte makes a marker */
					final int next = input.readUnsignedByte();
					if (next != 0) {
						this.marker = WsqMarker.fromValue(0xFF00 | next);
						return -1;
					}
				}
				bitCount += 8;
				window = (window << 8) | tmp;
			}
			
			// The top 16 valid bits give the lookup index.
			return (window >> (bitCount - 16)) & 0xFFFF;
		}

		final int read16() throws IOException, WsqException {
			while (bitCount < 16) {
				fillByte();
			}
			bitCount -= 16;
			return (window >> bitCount) & 0xFFFF;
		}

		final int read8() throws IOException, WsqException {
			while (bitCount < 8) {
				fillByte();
			}
			bitCount -= 8;
			return (window >> bitCount) & 0xFF;
		}

		final void clearMarker() {
			marker = null;
		}

		final void setMarker(final WsqMarker r) {
			marker = r;
		}
	}

	/**
	 * Turns decoded Huffman symbols into coefficients, reading any raw
	 * values that follow a symbol from the bit reader.
	 */
	static final class CoefficientDecoder {

		/**
		 * position may jump past the end through run lengths; this is caught only when a value is
		 * next stored.
		 */
		int position = 0;

		final BitReader reader;

		final int[] coefficients;

		CoefficientDecoder(final BitReader reader, final int coefficientArysize) {
			this.reader = reader;
			this.coefficients = new int[coefficientArysize];
		}

		final int[] getCoefficients() {
			return this.coefficients;
		}

		private void storeCoefficient(final int value) throws WsqException {
			if (position < 0 || position >= coefficients.length) {
				throw new WsqException(WsqExceptionCode.INVALID_HEADER_DIMENSIONS,
						"Coefficient position " + position + " lies outside the image of "
								+ coefficients.length + " pixels.");
			}
			coefficients[position++] = value;
		}

		final void consumeSymbol(final int symbol) throws IOException,
				WsqException {
			// Symbols 1 to 100 are runs of zero coefficients. Symbols 107 to 254 are small values
			// offset by 180, so 107 gives -73 and 254 gives 74.
			if (symbol > 0 && symbol < 101) {
				position += symbol;
			} else if (symbol > 106 && symbol < 255) {
				storeCoefficient(symbol - 180);
			} else {
				switch (symbol) {
				case 101:
					storeCoefficient(reader.read8());
					break;
				case 102:
					storeCoefficient(-reader.read8());
					break;
				case 103:
					storeCoefficient(reader.read16());
					break;
				case 104:
					storeCoefficient(-reader.read16());
					break;
				case 105:
					position += reader.read8();
					break;
				case 106:
					position += reader.read16();
					break;
				default:
					throw new WsqException(WsqExceptionCode.INVALID_HUFFMAN_SYMBOL,
							"Unexpected input symbol: " + symbol + ".");
				}
			}
		}
	}

	/**
	 * This is the bit table decoding method. See the header info for details.
	 * 
	 * @param table
	 *            table to use for decoding
	 * @param reader
	 *            the bit reader positioned at the coded data
	 * @param coefficientDecoder
	 *            receives the decoded symbols
	 */
	private final static void decodeSymbols(final HuffmanDecodeTable table, 
                                            final BitReader reader, 
                                            final CoefficientDecoder coefficientDecoder) throws IOException, WsqException {
		// clearMarker lets each block read past the marker set by the caller.
		final short[] lookupTable = table.getLookup();
		reader.clearMarker();
		int tmp = reader.peek16();
		while (tmp != -1) {
			final short symbol = lookupTable[tmp];
			// Mask 0x1F00 extracts the code length from the high byte.
			reader.skipBits((symbol & 0x1F00) >> 8);
			coefficientDecoder.consumeSymbol(symbol & 0xFF);
			tmp = reader.peek16();
		}

		// A tail of all ones is the padding written by alignToByte, so decoding stops there.
		while (!reader.hasNoBits() && !reader.peekIsAllOnes()) {
			/*
				A marker was hit with fewer than 16 bits left. Look the
				remaining bits up as the leading part of an index until
				none are left or only the padding ones remain.
			*/
			int index = reader.peekBits() << (16 - reader.getBitCount());
			short symbol = lookupTable[index];
			reader.skipBits((symbol & 0x1F00) >> 8);
			coefficientDecoder.consumeSymbol(symbol & 0xFF);
		}
		
		/* Discard the remaining padding bits */
		reader.clearBits();
	}


	/**
	 * Decodes the Huffman coded blocks and reads the other segments found
	 * between them into the token.
	 * 
	 * @param dataIn the main reading stream.
	 * @param token storage for the WSQ tables
	 * @return the integer array 
	 */
	static int[] decodeCoefficients(final DataInput dataIn, final Token token)
			throws IOException, WsqException {

		// The product is computed in long so two 16-bit dimensions cannot overflow an int before
		// the size check.
		final long pixelCount = (long) token.header.getWidth() * (long) token.header.getHeight();
		if (pixelCount < 0 || pixelCount > Integer.MAX_VALUE) {
			throw new WsqException(WsqExceptionCode.INVALID_HEADER_DIMENSIONS,
					"Image dimensions " + token.header.getWidth() + "x" + token.header.getHeight() + " are too large.");
		}
		final int coefficientArysize = (int) pixelCount; /* number of image pixels */
		
		final BitReader reader = new BitReader(dataIn);

		final CoefficientDecoder coefficientDecoder = new CoefficientDecoder(reader, coefficientArysize);

		/* Read the first marker */
		reader.setMarker(WsqMarker.readMarker(dataIn, WsqMarker.headerSet));

		/* Id of the Huffman table used for the current block */
		Integer huffmanTableId = 0;
		/* Decode tables are cached by Huffman table id */
		final Map<Integer, HuffmanDecodeTable> huffmanDecodeTables = new HashMap<Integer, HuffmanDecodeTable>();

		/* Detect end of coefficient stuff here. */
		while (reader.getMarker() != WsqMarker.EOI_WSQ) {
			// A null marker means the previous block ended without a marker, so the same table is
			// used again.
			if (reader.getMarker() != null) {
				
				/* Read other markers (COM, DQT, DTT) until we find either another
				 * SOB or an EOI
				 */
				while ((reader.getMarker() != WsqMarker.SOB_WSQ) &&
					   (reader.getMarker() != WsqMarker.EOI_WSQ)) {
					/* We still need to read the markers like: dqt, dtt, com */
					WsqDecoderJava.readSegment(dataIn, token, reader.getMarker());
					reader.setMarker(WsqMarker.readMarker(dataIn, WsqMarker.headerSet));
				}
				
				/* If we broke out due to the detection of another SOB marker, we have some
				 * decoding to do.
				 */
				if (reader.getMarker() != WsqMarker.EOI_WSQ) {
					// The table id applies to the data that follows this SOB segment.
					huffmanTableId = SobMarker.read(dataIn).blockId;
				} else {
					/* We broke out because we encountered an EOI marker, so break out of this
					 * loop to return the decoded pixel data.
					 */
					break;
				}
			}
			// Each decode table fills 65536 entries, so it is built once per table id and reused.
			HuffmanDecodeTable decodeMethod = huffmanDecodeTables.get(huffmanTableId);
			if (decodeMethod == null) {
				/* The Huffman table must have been read before it is referenced */
				HuffmanTable huffmanEncodeTable = token.huffmanTables.get(huffmanTableId);
				if (huffmanEncodeTable == null) {
					throw new WsqException(WsqExceptionCode.MISSING_HUFFMAN_TABLE,
							       "Huffman table "+huffmanTableId+" is undefined. Huffman tables must appear within the file before they are referenced.");
				}
				decodeMethod = new HuffmanDecodeTable(huffmanEncodeTable);
				huffmanDecodeTables.put(huffmanTableId, decodeMethod);
			}
			decodeSymbols(decodeMethod, reader, coefficientDecoder);
		}
		
		return coefficientDecoder.getCoefficients();
	}
}
