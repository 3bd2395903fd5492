/*
 * Builds the 60 subband blocks from the node rectangles in token.transforms, so
 * SubbandTable.allocate must run first. A quadrant becomes a block only when no tree node is cut
 * from it.
 */
package com.sydador.biometrics.wsqparse;

/**
 * The quantized subbands 0 to 59: the quadrants of the transform nodes that are not split further,
 * numbered by node (19, 15, 16, 17, 18, 6 to 13, 1, 2, 3) and within a node in raster order of the
 * quadrants. The four quarters of the whole image's bottom-right quadrant (subbands 60 to 63) are
 * never coded and get no block.
 */
final class BlockLayout {

    private static final int[] nodeOrder = {19, 15, 16, 17, 18, 6, 7, 8, 9, 10, 11, 12, 13, 1, 2, 3};

    static final class Block {
        final int originX;
        final int originY;
        final int blockWidth;
        final int blockHeight;
        /** Same as blockWidth and blockHeight. */
        final int width;
        final int height;

        Block(SubbandTable.Subband region) {
            originX = region.x;
            originY = region.y;
            blockWidth = width = region.width;
            blockHeight = height = region.height;
        }
    }

    private BlockLayout() {
    }

    static void allocate(Token token) {
        // split[n][q] is true when quadrant q of node n is itself a tree node, and so is not coded
        // as a subband.
        boolean[][] split = new boolean[20][4];
        for (int[] link : SubbandTable.tree) {
            split[link[0]][link[1]] = true;
        }
        // The counts fill the array exactly: 4 from node 19, 3 from node 15, 12 from nodes 16 to
        // 18, 32 from nodes 6 to 13, 1 from node 1, and 4 each from nodes 2 and 3, making 60.
        Block[] blocks = new Block[60];
        int k = 0;
        for (int node : nodeOrder) {
            for (int q = 0; q < 4; q++) {
                if (!split[node][q]) {
                    blocks[k++] = new Block(SubbandTable.quadrant(token.transforms[node], node, q));
                }
            }
        }
        token.subbands = blocks;
    }
}
