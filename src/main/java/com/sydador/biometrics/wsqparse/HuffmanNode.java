/*
 * Represents a node of a Huffman code tree: a leaf carries a symbol and its frequency, while an
 * inner node joins two subtrees and records their combined frequency and its own height. Nodes
 * compare by frequency alone, so a sorted collection or priority queue of them yields the least
 * frequent node first.
 */
package com.sydador.biometrics.wsqparse;

class HuffmanNode implements Comparable {

    private final int symbol;
    private final int frequency;
    private final HuffmanNode left;
    private final HuffmanNode right;
    /**
     * Height of the subtree under this node: 0 for a leaf, and one more than the taller child for
     * an inner node.
     */
    private final int depth;

    @Override
    public int compareTo(Object o) {
        return compareByFrequency((HuffmanNode)o);
    }

    public int getSymbol() {
        return symbol;
    }

    public int getFrequency() {
        return frequency;
    }

    public HuffmanNode getLeft() {
        return left;
    }

    public HuffmanNode getRight() {
        return right;
    }

    public int getDepth() {
        return depth;
    }

    HuffmanNode(int symbol, int frequency) {
        this.symbol = symbol;
        this.frequency = frequency;
        this.left = null;
        this.right = null;
        this.depth = 0;
    }

    HuffmanNode(int frequency, HuffmanNode left, HuffmanNode right) {
        this.symbol = 0;
        this.frequency = frequency;
        this.left = left;
        this.right = right;
        // Both children must be non-null, because their depths are read here; two leaves give a
        // depth of 1, and joining that node with a leaf gives 2.
        this.depth = Math.max(left.depth, right.depth) + 1;
    }

    /**
     * Compares two Huffman nodes based on their frequency attributes.
     *
     * @param other The other Huffman node to compare against.
     * @return -1 if `this` frequency is lower, 0 if equal, or 1 if greater.
     */
    public int compareByFrequency(HuffmanNode other) {
        final int f1 = this.frequency;
        final int f2 = other.frequency;
        return (f1 < f2) ? -1 : ((f1 == f2) ? 0 : 1);
    }

}
