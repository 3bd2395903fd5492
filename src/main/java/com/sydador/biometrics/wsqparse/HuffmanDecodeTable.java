package com.sydador.biometrics.wsqparse;

/**
 * Decode method:
 * <p>
 * There are 256 possible bit sequences in a byte (8 bits). Before we start
 * decoding we create a lookup array of 64K (65536) short integers. Then, for
 * each Huffman code in the table, we enter the symbol it represents in each
 * slot of the lookup table that corresponds to that code. To illustrate,
 * consider the following example using five-bit bytes and 32 possible byte
 * values:
 * <p>
 * 
 * <pre>
 * Code  Symbol
 * 001   B
 * 11011 C
 * 0000  A
 * 0001  D
 * </pre>
 * <p>
 * In this example there would be a 32 slot lookup table ( 2^[number of bits
 * in byte]). The letters represent the decoded symbols:
 * <p>
 * 
 * <pre>
 * [ 00000 ][ 00001 ][ 00010 ][ 00011 ]
 * [ A ][ A ][ D ][ D ]
 * 
 * [ 00100 ][ 00101 ][ 00110 ][ 00111 ]
 * [ B ][ B ][ B ][ B ]
 * 
 * [ 01000 ][ 01001 ][ 01010 ][ 01011 ]
 * [ ][ ][ ][ ]
 * 
 * [ 01100 ][ 01101 ][ 01110 ][ 01111 ]
 * [ ][ ][ ][ ]
 * 
 * [ 10000 ][ 10001 ][ 10010 ][ 10011 ]
 * [ ][ ][ ][ ]
 * 
 * [ 10100 ][ 10101 ][ 10110 ][ 10111 ]
 * [ ][ ][ ][ ]
 * 
 * [ 11000 ][ 11001 ][ 11010 ][ 11011 ]
 * [ ][ ][ ][ C ]
 * 
 * [ 11100 ][ 11101 ][ 11110 ][ 11111 ]
 * [ ][ ][ ][ ]
 * </pre>
 * <p>
 * Now, if we read two bytes and peek at the next 16 bits, we can do a direct
 * array lookup to get the decoded symbol. If the number of unread bits in the
 * stream is less than 16, then we know we have reached the end of the stream
 * and can then decide how to handle it.
 * <p>
 */
final class HuffmanDecodeTable {
	
	/**
	 * Each entry holds the code length in the high byte and the symbol in the low byte. An entry
	 * of 0 means no code; it has length 0, so a lookup there consumes no bits.
	 */
	private final short[] lookup;
	
	HuffmanDecodeTable(HuffmanTable table) {
	
		final int[] codeLengths = table.buildCodeLengths();
		final int[] codes = table.computeCodes(codeLengths);
		lookup = new short[65536]; /* 2^16 entries */
		// Codes are filled from last to first, so where two codes share a slot the earlier code
		// wins.
		for (int i = codes.length - 1; i >= 0; i--) {
			final int codeLen = codeLengths[i];
			final int code = codes[i];
			// Example: code 001 of length 3 gives 0x2000 and fills slots 0x2000 to 0x3FFF, which
			// is 2^13 entries.
			final int codeShifted = code << (16 - codeLen);
			/* Code length in the high byte, symbol in the low byte */
			final short symbol = (short) ((codeLen << 8) | table.symbols[i]);
			int currentIdx = 1 << (16 - codeLen);
			/* Fill every slot whose leading bits are this code */
			WHILEOUTER: while (true) {
				final int codeLenKeep = currentIdx - 1;
				if (currentIdx <= 0)
					break WHILEOUTER;
				lookup[codeShifted | codeLenKeep] = symbol;
				currentIdx = codeLenKeep;
			}
		}
	}
	
	short[] getLookup() {
		return lookup;
	}
}
