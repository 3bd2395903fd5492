package com.sydador.biometrics.wsqparse;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HuffmanEncoder
{
	/**
	 * The ten fixed layouts that map subbands 0 to 59 onto Huffman table ids.
	 */
	private static final List<SubbandTableAssignment> tables;

	static
	{
		final ArrayList<SubbandTableAssignment> list;
		SubbandTableAssignment assignment;

		list = new ArrayList<SubbandTableAssignment>();

		// Subband table assignment 0
		assignment = new SubbandTableAssignment(0);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 59);
		list.add(assignment);

		// Subband table assignment 1
		assignment = new SubbandTableAssignment(1);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 50);
		assignment.assignRange(2, 51, 59);
		list.add(assignment);

		// Subband table assignment 2
		assignment = new SubbandTableAssignment(2);
		assignment.assignRange(0, 0, 18);     // Assign ranges [0 - 18] to table 0
		assignment.assignRange(1, 19, 50);    // Assign ranges [19 - 50] to table 1
		assignment.assignRange(2, 51, 52);    // Assign range [51 - 52] to table 2
		assignment.assign(2, 54);
		assignment.assignRange(2, 56, 57);
		assignment.assign(3, 53);              // Assign subbands 53, 55  to table 3
		assignment.assign(3, 55);
		assignment.assignRange(3, 58, 59);    // Assign range [58 - 59]  to table 3
		list.add(assignment);

		// Subband table assignment 3
		assignment = new SubbandTableAssignment(3);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 50);
		assignment.assignRange(2, 51, 52);
		assignment.assign(2, 56);
		assignment.assignRange(3, 53, 55);
		assignment.assignRange(3, 57, 59);
		list.add(assignment);

		// Subband table assignment 4
		assignment = new SubbandTableAssignment(4);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 50);
		assignment.assignRange(2, 51, 52);
		assignment.assign(2, 56);
		assignment.assign(3, 54);
		assignment.assign(3, 57);
		assignment.assign(4, 53);
		assignment.assign(4, 55);
		assignment.assignRange(4, 58, 59);
		list.add(assignment);

		// Subband table assignment 5
		assignment = new SubbandTableAssignment(5);
		assignment.assignRange(0, 0, 21);
		assignment.assignRange(0, 35, 37);
		assignment.assignRange(1, 22, 34);
		assignment.assignRange(1, 38, 50);
		assignment.assignRange(2, 51, 52);
		assignment.assign(2, 56);
		assignment.assign(3, 54);
		assignment.assign(3, 57);
		assignment.assign(4, 53);
		assignment.assign(4, 55);
		assignment.assignRange(4, 58, 59);
		list.add(assignment);

		// Subband table assignment 6
		assignment = new SubbandTableAssignment(6);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 34);
		assignment.assignRange(2, 35, 50);
		assignment.assignRange(3, 51, 52);
		assignment.assign(3, 56);
		assignment.assign(4, 54);
		assignment.assign(4, 57);
		assignment.assign(5, 53);
		assignment.assign(5, 55);
		assignment.assignRange(5, 58, 59);
		list.add(assignment);

		// Subband table assignment 7
		assignment = new SubbandTableAssignment(7);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 50);
		assignment.assign(2, 51);
		assignment.assign(3, 52);
		assignment.assign(4, 56);
		assignment.assign(5, 54);
		assignment.assign(5, 57);
		assignment.assign(6, 53);
		assignment.assign(6, 55);
		assignment.assignRange(6, 58, 59);
		list.add(assignment);

		// Subband table assignment 8
		assignment = new SubbandTableAssignment(8);
		assignment.assignRange(0, 0, 18);
		assignment.assignRange(1, 19, 34);
		assignment.assignRange(2, 35, 50);
		assignment.assign(3, 51);
		assignment.assign(4, 52);
		assignment.assign(5, 56);
		assignment.assign(6, 54);
		assignment.assign(6, 57);
		assignment.assign(7, 53);
		assignment.assign(7, 55);
		assignment.assignRange(7, 58, 59);
		list.add(assignment);

		// Subband table assignment 9
		assignment = new SubbandTableAssignment(9);
		assignment.assignRange(0, 0, 21);
		assignment.assignRange(0, 35, 37);
		assignment.assignRange(1, 22, 34);
		assignment.assignRange(1, 38, 50);
		assignment.assign(2, 51);
		assignment.assign(3, 52);
		assignment.assign(4, 56);
		assignment.assign(5, 54);
		assignment.assign(5, 57);
		assignment.assign(6, 53);
		assignment.assign(6, 55);
		assignment.assignRange(6, 58, 59);
		list.add(assignment);

		// The list holds the same assignment objects, so the set replacement below is visible
		// through it.
		tables = Collections.unmodifiableList(list);

		// Process and remove duplicate subband sets.
		{
			final List<Set<Integer>> uniques;
			int index;

			uniques = new ArrayList<Set<Integer>>();

			for (SubbandTableAssignment assign : list)
			{
				for (Map.Entry<Integer, Set<Integer>> entry : assign.subbandsByTable.entrySet())
				{
					Set<Integer> subbands;
					Set<Integer> shared;

					subbands = entry.getValue();

					index = uniques.indexOf(subbands);
					if (index >= 0)
					{
						// If this set of subbands is already in our 'unique set' collection,
						// replace the subband set that is being used for this subband table
						// with the subband set from 'uniques.'
						entry.setValue(uniques.get(index));
					}
					else
					{
						// The hash is fixed here so that the shared set can be used as a cache key
						// in selectBestTable at a constant cost.
						final int hash = subbands.hashCode();

						// Equal subband sets across layouts become one shared instance, so each
						// table cost is built only once.
						shared = new HashSet<Integer>(subbands)
							{
								private static final long serialVersionUID = 1L;
								@Override
								public final int hashCode()
								{
									return(hash); // Always return the same hash code.
								}
							};
						shared = Collections.unmodifiableSet(shared);
						entry.setValue(shared);
						uniques.add(shared);
					}
				}
			}
		}
	}

	private static
	int[][] buildHistograms(final Token token)
	{
		final int[] quant;
		final int[][] histograms;
		BlockLayout.Block block;

		quant = token.coefficients;
		// Symbol slots per subband: 0 to 100 zero-run lengths, 101 to 106 escape codes, and 107 to
		// 254 for values -73 to 74 offset by 180.
		histograms = new int[60][255];

		for (int index = 0, subband = 0; subband < 60; subband++)
		{
			// Subbands with a zero zBin have no coefficients stored, so index moves forward only
			// for the others.
			if (token.quantTable.zBin[subband] != 0.0f)
			{
				block = token.subbands[subband];
				accumulateHistogram(quant, index, block.width * block.height, histograms[subband]);
				index += block.width * block.height;
			}
		}

		return(histograms);
	}

	private static final
	void accumulateHistogram(final int[] coefficients, int offset, final int size, final int[] hist)
	{
		int value, end, rcnt, runStart;

		for (end = offset + size; offset < end; offset++)
		{
			value = coefficients[offset];
			if (value == 0)
			{
				// Count the run of zeros, at most 0xFFFF long and not past the end.
				// Ends the scan at the end of the block, or 0xFFFF positions on, whichever comes
				// first.
				rcnt = end > (offset + 0xFFFF) ? (offset + 0xFFFF) : end;

				for (runStart = offset; ++offset < rcnt;)
				{
					if (coefficients[ offset ] != 0)
					{
						break;
					}
				}
				rcnt = offset - runStart;
				if (rcnt <= 100)
				{
					// Runs up to 100 have their own symbol; longer runs use the byte escape (105)
					// or the 16-bit escape (106).
					hist[rcnt]++;
				}
				else if (rcnt <= 255)
				{
					hist[ 105 ]++;
				}
				else
				{
					hist[ 106 ]++;
				}
				offset--; // The loop increment moves to the end of the run
			}
			else if (value > 74)
			{
				if (value > 255)
				{
					hist[ 103 ]++;
				}
				else
				{
					hist[ 101 ]++;
				}
			}
			else if (value < -73)
			{
				if (value < -255)
				{
					hist[ 104 ]++;
				}
				else
				{
					hist[ 102 ]++;
				}
			}
			else
			{
				// Maps -73 to 74 onto symbols 107 to 254, e.g. -73 becomes 107.
				hist[value + 180]++;
			}
		}
	}

	/**
	 * Perform Huffman encoding operations on the specified token data.
	 *
	 * @param	token
	 *			Token data to be encoded.
	 * @param	out
	 *			The output stream to place the result, Huffman encoded data.
	 * @throws	IOException
	 *			If writing to the output stream fails.
	 * @throws	WsqException
	 *			If a Huffman table cannot be built or is missing.
	 */
	public static
	void encode(final Token token, final DataOutput out)
	throws IOException, WsqException
	{
		final int[][] histograms;
		final TableSelection tableSelection;

		// Build histograms from token data.
		histograms = buildHistograms(token);

		// Build the Huffman tables for the subband table assignments and tally the total
		// bit length of the encoded output. Only the first assignment is tried here.
		tableSelection = selectBestTable(histograms, false);

		// Write each Huffman table in a DHT (Define Huffman Table) marker segment and an
		// SOB (Start Of Block) marker segment before each block of encoded data, followed by
		// the Huffman codes of variable bit length packed into bytes.
		writeEncodedData(token, out, tableSelection );
	}

	private static
	void writeEncodedData(final Token token, final DataOutput out, final TableSelection selection)
	throws IOException, WsqException
	{
		final BitWriter destination;
		HuffmanEncodeTable et;
		final HuffmanEncodeTable[] encodeTables;
		int[] quant;
		int currentTableId, tableId;
		int index, subband, size;
		BlockLayout.Block block;

		destination = new BitWriter(out);
		et = null;
		// Up to eight table ids; each table is written the first time its id is used.
		encodeTables = new HuffmanEncodeTable[8];

		// Iterate over each subband and write encoded data into 'destination'.
		currentTableId = -1;
		for (index = 0, subband = 0; subband < 60; subband++)
		{
			// Skip subband if instructed
			if (token.quantTable.zBin[subband] == 0.0f)
			{
				continue;
			}

			// Get the table id for the current subband.
			tableId = selection.layout.tableOfSubband[subband];

			// NOTE The subband conditions force an SOB marker segment at subbands 19 and 52.
			if ((tableId != currentTableId) || (subband == 19) || (subband == 52))
			{
				destination.alignToByte();

				currentTableId = tableId;

				et = encodeTables[tableId];
				if (et == null)
				{
					// This table has not been written yet. Get its Huffman table and
					// encode table from the 'selection'.

					// Write table to output stream
					final HuffmanTable table;

					table = selection.tables[tableId];
					if (table == null)
					{
						throw new WsqException(WsqExceptionCode.MISSING_HUFFMAN_TABLE,
							"Huffman table with id " + tableId + " is missing from the encode token.");
					}

					table.tableId = tableId;
					// The DHT segment goes straight to out and not through the bit writer; this is
					// fine only because the writer was just aligned.
					table.write(out);

					et = selection.encoders[tableId];
					if (et == null)
					{
						throw new WsqException(WsqExceptionCode.MISSING_HUFFMAN_TABLE,
							"Huffman encode table with id " + tableId + " is missing from the encode token.");
					}
					encodeTables[tableId] = et;
				}

				// Write the current SOB code
				new SobMarker(tableId).write(out);
			}

			// Encode subband data
			quant = token.coefficients;
			block = token.subbands[subband];

			size = block.width * block.height;
			encodeCoefficients(quant, index, size, et, destination);
			index += size;
		}

		destination.alignToByte();
	}

	private static class TableCost {
		HuffmanTable table = null;
		HuffmanEncodeTable encoder = null;
		long bits = 0;

		private TableCost(HuffmanTable table, HuffmanEncodeTable encoder, long bits) {
			this.table = table;
			this.encoder = encoder;
			this.bits = bits;
		}
	}

	private static class TableSelection {
		SubbandTableAssignment layout = null;
		HuffmanTable[] tables = null;
		HuffmanEncodeTable[] encoders = null;
	}

	private static TableCost buildTableCost(Collection<Integer> subbands, int[][] histograms)
	throws WsqException {
		int[] freq = new int[255];
		for (Integer index : subbands) {
			int[] hist = histograms[index];
			for (int n = 254; n >= 0; --n) {
				freq[n] += hist[n];
			}
		}

		HuffmanTable table = HuffmanTableFactory.buildHuffmanTable(freq);
		HuffmanEncodeTable encoder = null;
		long bits = 0;
		if (table != null) {
			encoder = new HuffmanEncodeTable(table);

			for (int n = 0; n < 255; ++n) {
				// Total encoded bits for these subbands: each symbol's code length times its
				// count.
				bits += encoder.codeSizes[n] * freq[n];
			}
			// Adds the table's own cost: its count bytes, its symbol bytes and 40 bits of
			// overhead.
			bits += (table.bitLengthCounts.length * 8) + 40 + (table.symbols.length * 8);
		}

		return new TableCost(table, encoder, bits);
	}

	private static
	TableSelection selectBestTable(final int[][] histograms, boolean isCompliant)
	throws WsqException
	{
		HuffmanTable[] tables;
		HashMap<Collection<Integer>, TableCost> costs;
		// The layout with the smallest total bit cost wins; ties keep the earlier layout.
		long modSize, prevSize;

		TableSelection selection = new TableSelection();
		costs = new HashMap<Collection<Integer>, TableCost>(20);

		prevSize = Long.MAX_VALUE;

		for (SubbandTableAssignment table : HuffmanEncoder.tables)
		{
			final HuffmanEncodeTable[] encoders;
			modSize = 0;
			tables = new HuffmanTable[8];
			encoders = new HuffmanEncodeTable[8];

			for (final Collection<Integer> subbands : table.subbandsByTable.values())
			{
				// Check cache for cost.
				TableCost cost = costs.get(subbands);
				// Keyed by the shared subband sets, so layouts that share a set reuse the cost
				// already built.
				if (cost == null) {
					// Not in cache, build table and put in cache, we'll need it again for another assignment.
					cost = buildTableCost(subbands, histograms);
					costs.put(subbands, cost);
				}

				// Every subband in a set maps to the same table id, so the first one gives the id.
				Integer n = subbands.iterator().next();
				int id = table.tableOfSubband[n];

				tables[id] = cost.table;
				encoders[id] = cost.encoder;
				modSize += cost.bits;
			}

			// Select Huffman tables that produce the smallest output, in number bits.
			if (modSize < prevSize)
			{
				selection.layout = table;
				selection.encoders = encoders;
				selection.tables = tables;
				prevSize = modSize;
			}

			// Unless compliant mode is set, only the first layout is costed and used.
			if (!isCompliant) {
				break;
			}
		}

		return selection;
	}

	private static final
	void encodeCoefficients(final int[] coefficients, int offset, final int size, final HuffmanEncodeTable et, final BitWriter dest)
	throws IOException {
		for (int index = offset, end = offset + size; index < end; index++)
		{
			int v = coefficients[ index ];
			if (v == 0) {
				// Count the run of zeros, at most 0xFFFF long and not past the end.
				int runLen = end > (index + 0xFFFF) ? (index + 0xFFFF) : end;
				int runStart;
				for (runStart = index; ++index < runLen;) {
					if (coefficients[ index ] != 0) {
						break;
					}
				}
				runLen = index - runStart;
				if (runLen <= 100) {
					dest.writeBits(et.codes[runLen], et.codeSizes[runLen]);
				} else if(runLen <= 255) {
					dest.writeBits(et.codeSkipByte, et.sizeSkipByte);
					// The run length follows the escape code as a raw 8-bit field, or a 16-bit
					// field for longer runs.
					dest.writeBits(runLen, 8);
				} else {
					dest.writeBits(et.codeSkipShort, et.sizeSkipShort);
					dest.writeBits(runLen, 16);
				}
				index--; // The loop increment moves to the end of the run
			} else if (v > 74) {
				if (v > 255) {
					dest.writeBits(et.codePosShort, et.sizePosShort);
					dest.writeBits(v, 16);
				} else {
					dest.writeBits(et.codePosByte, et.sizePosByte);
					dest.writeBits(v, 8);
				}
			} else if (v < -73) {
				if (v < -255) {
					dest.writeBits(et.codeNegShort, et.sizeNegShort);
					// The magnitude is written and the escape code carries the sign.
					dest.writeBits(-v, 16);
				} else {
					dest.writeBits(et.codeNegByte, et.sizeNegByte);
					dest.writeBits(-v, 8);
				}
			} else {
				// Same symbol mapping as in accumulateHistogram; the two must stay in step.
				v += 180;
				dest.writeBits(et.codes[v], et.codeSizes[v]);
			}
		}
	}
}
