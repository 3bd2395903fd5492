package com.sydador.biometrics.wsqparse;

/**
 * Precomputed Huffman codes and code sizes by symbol, used when writing
 * entropy coded data.
 */
final class HuffmanEncodeTable {

	/* Code and code size of each symbol, indexed by symbol value */
	final int[] codes;
	final int[] codeSizes;

	/* The symbols 101 to 106 announce raw values or run lengths that follow
	 * as plain bits (positive and negative bytes and shorts, skipped bytes
	 * and shorts), so their codes are cached here.
	 */
	final int codePosByte;
	final int sizePosByte;
	final int codeNegByte;
	final int sizeNegByte;
	final int codePosShort;
	final int sizePosShort;
	final int codeNegShort;
	final int sizeNegShort;
	final int codeSkipByte;
	final int sizeSkipByte;
	final int codeSkipShort;
	final int sizeSkipShort;
	
	/**
	 * Precomputes the code and code size of each symbol.
	 * @param huffmanTable the table to build the codes from
	 * @throws WsqException If there is a symbol encountered in the Huffman table that not between 1 and 254 inclusive
	 */
	public HuffmanEncodeTable(HuffmanTable huffmanTable) throws WsqException {
		// The codes are built with the same methods the decoder uses, so both sides assign
		// identical codes.
		final int[] codeSizes = huffmanTable.buildCodeLengths();
		final int[] codes = huffmanTable.computeCodes(codeSizes);
		// Size 255 allows direct indexing by symbols 1 to 254; entries for unused symbols stay 0
		// with size 0.
		this.codes = new int[255];
		this.codeSizes = new int[255];
		for (int i = 0; i < huffmanTable.symbols.length; i++) {
			final int symbol = huffmanTable.symbols[i];
			
			if (symbol < 1 || symbol > 254) {
				throw new WsqException(WsqExceptionCode.INVALID_HUFFMAN_SYMBOL,
						               "Invalid symbol \""+symbol+"\" encountered while building Huffman encode table.");
			}
			
			this.codes[symbol] = codes[i];
			this.codeSizes[symbol] = codeSizes[i];
		}
		// The codes for symbols 101 to 106 are cached, so symbols absent from the table give code
		// 0 with size 0.
		codePosByte = this.codes[101];
		sizePosByte = this.codeSizes[101];
		codeNegByte = this.codes[102];
		sizeNegByte = this.codeSizes[102];
		codePosShort = this.codes[103];
		sizePosShort = this.codeSizes[103];
		codeNegShort = this.codes[104];
		sizeNegShort = this.codeSizes[104];
		codeSkipByte = this.codes[105];
		sizeSkipByte = this.codeSizes[105];
		codeSkipShort = this.codes[106];
		sizeSkipShort = this.codeSizes[106];
	}
}
