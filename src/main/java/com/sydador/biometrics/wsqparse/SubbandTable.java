/*
 * Works out the rectangle of every transform node from the image size. allocate starts from the
 * whole image and cuts each child out of its parent with quadrant, in tree order. The static block
 * derives each child's row and column band order from which quadrant of its parent the child is,
 * and quadrant uses those flags to size the halves. BlockLayout and the inverse transform read the
 * rectangles stored in the token.
 */
package com.sydador.biometrics.wsqparse;

/**
 * The twenty regions of the image that the WSQ wavelet decomposition splits, each into four
 * quadrants (top-left, top-right, bottom-left, bottom-right). Node 0 is the whole image; every other
 * node is a quadrant of an earlier one, so splitting in index order (and undoing in reverse)
 * follows the tree.
 */
final class SubbandTable {

    /** {parent node, quadrant of the parent, child node}; parents come before their children. */
    static final int[][] tree = {
        {0, 0, 1}, {0, 1, 2}, {0, 2, 3},
        {1, 0, 14}, {1, 1, 4}, {1, 2, 5},
        {4, 0, 6}, {4, 1, 7}, {4, 2, 8}, {4, 3, 9},
        {5, 0, 10}, {5, 1, 11}, {5, 2, 12}, {5, 3, 13},
        {14, 0, 15}, {14, 1, 16}, {14, 2, 17}, {14, 3, 18},
        {15, 0, 19}
    };

    /**
     * 1 where the node's row transform puts the high band left of the low band. A quadrant lying in
     * the right half of its parent is spectrally reversed in x, so its halves are swapped to keep
     * the low frequencies on the outer side.
     */
    static final int[] rowOrder = new int[20];

    /** As rowOrder, for the column transform of nodes in the bottom half of their parent. */
    static final int[] columnOrder = new int[20];

    static {
        for (int[] link : tree) {
            // Bit 0 of the quadrant index means right and bit 1 means bottom: quadrant 3 sets both
            // flags, and quadrant 2 gives row 0 and column 1. Node 0 is nobody's child, so it
            // keeps 0 in both.
            rowOrder[link[2]] = link[1] & 1;
            columnOrder[link[2]] = link[1] >> 1;
        }
    }

    static final class Subband {
        final int x;
        final int y;
        final int width;
        final int height;
        /** Same as x and y: where the region starts in the image buffer. */
        final int xOffset;
        final int yOffset;

        Subband(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.xOffset = x;
            this.yOffset = y;
        }
    }

    private SubbandTable() {
    }

    /**
     * Quadrant q of a split node. A transform of n samples gives (n + 1) / 2 low and n / 2 high
     * coefficients, the low band first unless the node's order is reversed.
     */
    static Subband quadrant(Subband node, int nodeIndex, int q) {
        // The low band takes the extra sample of an odd size: width 7 gives a left part of 4 (low)
        // in the normal order, or 3 (high) when the order is reversed.
        int leftWidth = rowOrder[nodeIndex] == 0 ? (node.width + 1) / 2 : node.width / 2;
        int topHeight = columnOrder[nodeIndex] == 0 ? (node.height + 1) / 2 : node.height / 2;
        boolean right = (q & 1) != 0;
        boolean bottom = (q & 2) != 0;
        return new Subband(right ? node.x + leftWidth : node.x,
                           bottom ? node.y + topHeight : node.y,
                           right ? node.width - leftWidth : leftWidth,
                           bottom ? node.height - topHeight : topHeight);
    }

    static void allocate(Token token, int width, int height) {
        Subband[] nodes = new Subband[20];
        nodes[0] = new Subband(0, 0, width, height);
        // One pass is enough because the tree lists every parent before its children.
        for (int[] link : tree) {
            nodes[link[2]] = quadrant(nodes[link[0]], link[0], link[1]);
        }
        token.transforms = nodes;
    }
}
