package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** 
 * Encapsulation of the data required to create a Huffman table. 
 */
class HuffmanTable {
	/** Identifier of the table, used as its key in the token */
	int tableId;
	int[] bitLengthCounts = null;
	int[] symbols = null;

	/**
	 * Write a WSQ Huffman table on a data stream
	 * 
	 * @param output The data stream to write the header to
	 * @throws IOException In case it is impossible to write to the output stream
	 */
	void write(DataOutput output) throws IOException {
		output.writeShort(WsqMarker.DHT_WSQ.value);
		/* Length field, table id and the 16 bit length counts, plus the symbols */
		int len = 3 + 16;
		for (int i = 0; i < 16; i++)
			len += bitLengthCounts[i];
		output.writeShort(len & 0xFFFF);
		output.writeByte(tableId & 0xFF);
		for (int i = 0; i < bitLengthCounts.length; i++)
			output.writeByte(bitLengthCounts[i] & 0xFF);
		for (int i = 0; i < symbols.length; i++)
			output.writeByte(symbols[i] & 0xFF);
	}

	/**
	 * Reads all Huffman tables of a DHT segment into the token.
	 * @param input
	 * @param token
	 * @throws IOException
	 * @throws WsqException 
	 */
	static void read(DataInput input, Token token) throws IOException, WsqException {
		/* one marker may have multiple Huffman tables in it */
		int hufflen = Math.max(input.readUnsignedShort(), 0x10) - 2;
		if (hufflen <= 0)
			throw new WsqException(WsqExceptionCode.UNEXPECTED_EOF_READING_HT, 
					               "ERROR : getCHuffmanTable : no huffman table bytes remaining, but a table was expected");
		
		while (hufflen > 0) {
			HuffmanTable table = new HuffmanTable();
			table.bitLengthCounts = new int[16];
			table.tableId = input.readUnsignedByte();
			hufflen -= 1;
			/* read count of symbols for each code length */
			int numf = 0;
			for (int i = 0; i < 16; i++) 
				numf += table.bitLengthCounts[i] = input.readUnsignedByte();
			hufflen -= 16;
			// The check runs before the array is allocated, so the largest allocation comes from
			// at most 256 symbols.
			if (numf > 256)
				throw new WsqException(WsqExceptionCode.TOO_MANY_LEAVES_IN_HUFFMAN_TREE,
						               "Too many leaves in Huffman tree");
			/* read the symbols in the current table */
			table.symbols = new int[numf];
			for (int i = 0; i < numf; i++)
				table.symbols[i] = input.readUnsignedByte();
			// The loop continues while declared bytes remain; a length that overstates the content
			// reads past the segment.
			hufflen -= numf;
			
			final Integer k = table.tableId;
			
			if (token.huffmanTables.containsKey(k)) {
				throw new WsqException(WsqExceptionCode.DUPLICATE_HUFFMAN_TABLE,
						               "ERROR : readHuffmanTables : huffman table already defined.");
			}
			
			token.huffmanTables.put(k, table);
		}
	}

	int[] buildCodeLengths() {
		int j = symbols.length;
		int[] code_len = new int[j];
		// Fills from the end with the longest lengths, so lengths ascend through the symbol order.
		// Example: counts[1]=2 and counts[2]=1 give lengths 2, 2, 3.
		for (int i = 16 - 1; i >= 0; i--) {
			int k = bitLengthCounts[i];
			while (k > 0) {
				code_len[--j] = (i + 1);
				k--;
			}
		}
		return code_len;
	}

	/*
	 * Assigns canonical Huffman codes: consecutive codes count up, and the
	 * code is shifted left once for each bit the code length grows.
	 */
	int[] computeCodes(int[] code_len) {
		int j = symbols.length;
		int[] code_arr = new int[j];
		if ((code_len == null) || (code_len.length == 0))
			return code_arr;
		// Example: lengths 2, 2, 3 give codes 00, 01 and then 2 << 1 = 100.
		int codeLen = code_len[0], p = 0, k = 0;

		for (;;) {
			code_arr[p++] = k++;
			if (p == j)
				return code_arr;
			if (code_len[p] != codeLen) {
				// Length counts may be zero for some sizes, so the code is shifted once for each
				// skipped length.
				do {
					codeLen++;
					k <<= 1;
				} while (code_len[p] != codeLen);
			}
		}
	}
}
