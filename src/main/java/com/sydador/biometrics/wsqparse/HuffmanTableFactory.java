package com.sydador.biometrics.wsqparse;

import java.util.PriorityQueue;

public class HuffmanTableFactory
{
	private static final HuffmanNode sentinel;

	static {
		// Symbol 0 with frequency 0 marks an extra leaf. Leaves with symbol 0 are not counted as
		// codes, so no real symbol gets the all-ones code.
		sentinel = new HuffmanNode(0, 0);
	}

	/**
	 * Orders leaves by code depth so that symbols come out shortest code first, as the table
	 * layout needs.
	 */
	private static class LeafNode implements Comparable {
		int symbol;
		int depth;

		@Override
		public int compareTo(Object o)
		{
			return(this.compareDepth((LeafNode) o));
		}

		LeafNode(int symbol, int depth) {
			this.symbol = symbol;
			this.depth = depth;
		}

		public int compareDepth(final LeafNode other) {
			return (this.depth < other.depth ? -1 : (this.depth == other.depth ? 0 : 1));
		}
	}

	/**
	 * Build a Huffman table using the specified histogram of symbol frequency values.
	 * If the tree gets deeper than 16 levels, the frequencies are scaled down and the
	 * table is built again.
	 *
	 * @param symbolFrequencies
	 * 	An array of integers that represents the frequency
	 * 	that a symbol (an index into the array) appears in
	 * 	a block of data. Frequency value zero denotes that
	 * 	the symbol is not found in or is not applicable to
	 * 	the block of data.
	 * @return A Huffman table, or null if no symbol has a frequency above zero.
	 * @throws WsqException If a proper Huffman tree cannot be built.
	 */
	public static HuffmanTable buildHuffmanTable(final int[] symbolFrequencies) throws WsqException
	{
		final PriorityQueue<HuffmanNode> queue;
		final HuffmanTable table;
		final HuffmanNode node;
		HuffmanNode right;
		HuffmanNode left;

		// 1) In a forest composed from a set of singly connected nodes, each node uses frequency
		//  value and symbol value from the hist of counts (zeroed entries are not represented).
		queue = new PriorityQueue<HuffmanNode>(symbolFrequencies.length);
		for (int index = symbolFrequencies.length - 1; index >= 0; index--)
		{
			if (symbolFrequencies[index] > 0)
			{
				queue.add(new HuffmanNode(index, symbolFrequencies[index]));
			}
		}
		final int symbolCount = queue.size();
		// An all-zero histogram makes no table. Callers must handle null, since buildTableCost
		// then reports zero bits.
		if (symbolCount == 0)
		{
			// No symbol has a frequency above zero, so no Huffman table is built.
			return(null);
		}

		// 2) Keep the nodes ordered by ascending frequency value in a priority queue.
		// The sentinel node (symbol 0, frequency 0) is added to the forest as well.
		queue.add(sentinel);

		// 3) Add the two base nodes with the lowest frequency values to a parent node. The parent
		//  node is assigned a frequency value that equals the sum of its children. Remove the
		//  children nodes from the forest, add their parent, and sort. Repeat process until only
		//  one node remains.
		while (queue.size() > 1)
		{
			left = queue.remove();
			right = queue.remove();
			queue.add(new HuffmanNode(left.getFrequency() + right.getFrequency(), left, right));
		}

		// Check the rounds of combining frequencies. If the final node's depth
		//  is > 16, then we have to adjust the freq data and re-build the tree
		//  table. The outer 'if' statement below is true only if the tree's
		//  depth is greater than hardcoded value 16.
		node = queue.remove();
		// Codes are limited to 16 bits. Dividing the counts by four flattens the tree, and this
		// repeats until the depth fits.
		if (node.getDepth() > 16)
		{
			final int[] adjustedFrequencies;

			adjustedFrequencies = new int[symbolFrequencies.length];
			for (int index = symbolFrequencies.length - 1; index >= 0; index--)
			{
				int value = symbolFrequencies[index];
				if (value == 0) {
					adjustedFrequencies[index] = 0;
				} else {
					// Shift down the adjusted freq. by 2 bits (divide by 4), keeping at least 1.
					adjustedFrequencies[index] = Math.max(1, value >> 2);
				}
			}
			// Re-calculate building WSQ tree table with the adjusted data.
			return buildHuffmanTable(adjustedFrequencies);
		}

		// If we get here, the code size is not greater than 16, and we can recurse down the node
		// tree of our Huffman tree to produce the code length counts and symbols of the table.
		table = buildTreeTable(node, symbolCount);

		return(table);
	}

	private static HuffmanTable buildTreeTable(final HuffmanNode parent, final int symbolCount) throws WsqException
	{
		final int[] nodeLevelCounts = new int[16];
		final int[] symbols;
		final HuffmanTable table;
		final PriorityQueue<LeafNode> queue = new PriorityQueue<LeafNode>(symbolCount);
		collectCodeLengths(parent, 0, nodeLevelCounts, queue);
		// If a real symbol is lost, or symbol 0 appears as a real symbol, the counts no longer
		// match.
		if (queue.size() != symbolCount) {
			throw new WsqException(WsqExceptionCode.FAILED_TO_BUILD_HUFFMAN_TREE,
				"Failed to build proper huffman tree.");
		}
		symbols = new int[symbolCount];
		for (int index = 0; index < symbolCount; index++) {
			symbols[index] = queue.remove().symbol;
		}
		table = new HuffmanTable();
		table.bitLengthCounts = nodeLevelCounts;
		table.symbols = symbols;
		return(table);
	}

	private static void collectCodeLengths(HuffmanNode node, int depth, int[] histogram, PriorityQueue<LeafNode> queue)
	{
		if (node == null) {
			return;
		}
		if (node.getSymbol() != 0) {
			queue.add(new LeafNode(node.getSymbol(), depth));
			// Depth d is stored at index d-1, so leaves must sit at depth 1 to 16, which the depth
			// check above ensures.
			++histogram[(depth - 1)];
		}
		collectCodeLengths(node.getLeft(), (depth + 1), histogram, queue);
		collectCodeLengths(node.getRight(), (depth + 1), histogram, queue);
	}
}
