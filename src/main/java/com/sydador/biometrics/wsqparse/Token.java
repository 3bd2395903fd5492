/*
 * Holds the state shared across WSQ processing: the header, comments, transform, quantization and
 * Huffman tables, and coefficient buffers. prepareBuffers fills the subband arrays for a w by h
 * image.
 */
package com.sydador.biometrics.wsqparse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Token {
   SubbandTable.Subband[] transforms;
   BlockLayout.Block[] subbands;
   WsqHeader header = null;
   List<String> comments = new ArrayList<>();
   TransformTable tableSet = null;
   QuantizationTable quantTable = null;
   Map<Integer, HuffmanTable> huffmanTables = new HashMap<>(3);
   byte[] data = null;
   int[] coefficients = null;
   float[] binCenters = null;

   static void prepareBuffers(Token token, int w, int h) {
      SubbandTable.allocate(token, w, h);
      BlockLayout.allocate(token);
   }
}
