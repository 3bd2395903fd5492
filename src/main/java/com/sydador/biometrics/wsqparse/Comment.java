/*
 * Reads and writes WSQ comment segments and pulls key/value fields out of NIST_COM comments.
 * readComment appends each segment's text to the token's comment list, findComField searches that
 * list, and parsePpi turns the PPI field into an int. writeComment writes the caller's comments in
 * order and adds a generated NIST_COM comment only if none of them starts with NIST_COM.
 */
package com.sydador.biometrics.wsqparse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class Comment {
   private Comment() {
   }

   /**
    * Gives -1 when no NIST_COM comment has a PPI field or its value is not an integer; for
    * example, a line "PPI 500" gives 500.
    */
   static int parsePpi(List<String> token) {
      int ppi = -1;

      String strPpi = findComField(token, "PPI");
      if (strPpi != null) {
         try {
            ppi = Integer.parseInt(strPpi);
         } catch (NumberFormatException e) {
            // Not a number; keep -1.
         }
      }

      return ppi;
   }

   /**
    * Only comments starting with NIST_COM are decoded, and the first one holding the key wins. A
    * null list or a missing key gives null.
    */
   static String findComField(List<String> token, String key) {
      if (token != null) {
         for (String comment : token) {
            String val;
            if (comment != null && comment.startsWith("NIST_COM")) {
               Map<String, String> decoded = parseComment(comment);
               if (decoded != null && (val = decoded.get(key)) != null) {
                  return val;
               }
            }
         }
      }

      return null;
   }

   private static Map<String, String> parseComment(String com) {
      Map<String, String> token = new LinkedHashMap<>();
      if (com != null && com.startsWith("NIST_COM")) {
         Scanner scan = null;

         try {
            scan = new Scanner(com);

            while(scan.hasNextLine()) {
               String line = scan.nextLine();
               // Each line is split at its first space (code 32), so "PPI 500" gives key "PPI" and
               // value "500". Lines with no space are skipped, and a repeated key keeps its last
               // value.
               int sep = line.indexOf(32);
               if (sep >= 0) {
                  String key = URLDecoder.decode(line.substring(0, sep), "UTF-8");
                  String value = URLDecoder.decode(line.substring(sep + 1), "UTF-8");
                  token.put(key, value);
               }
            }
         } catch (UnsupportedEncodingException e) {
            // A null map is handled by findComField, which then moves on to the next comment.
            token = null;
         } finally {
            if (scan != null) {
               scan.close();
            }

         }
      }

      return token;
   }

   static void readComment(DataInput wsqStream, Token token) throws IOException {
      int lenOfSeg = wsqStream.readUnsignedShort();
      // The segment length counts its own two bytes, so a length of 102 leaves 100 text bytes.
      byte[] bytes = new byte[lenOfSeg - 2];
      wsqStream.readFully(bytes);
      token.comments.add(new String(bytes, "UTF-8"));
   }

   static final void writeComment(DataOutput wsqStream, RawImage image, float R, String[] comments) throws IOException, WsqException {
      boolean addNew = true;
      if (comments != null) {
         for (String com : comments) {
            if (com != null) {
               writeComText(wsqStream, com);
               if (com.startsWith("NIST_COM")) {
                  // Comments after the first NIST_COM comment are not written.
                  addNew = false;
                  break;
               }
            }
         }
      }

      if (addNew) {
         // toPlainString writes the bitrate without exponent notation.
         String Rstr = (new BigDecimal(R)).toPlainString();
         writeComText(wsqStream, String.format("NIST_COM 9\r\nPIX_WIDTH %d\r\nPIX_HEIGHT %d\r\nPPI %d\r\nPIX_DEPTH 8\r\nLOSSY 1\r\nCOLORSPACE GRAY\r\nCOMPRESSION WSQ\r\nWSQ_BITRATE %s\r\n", image.getWidth(), image.getHeight(), image.getPpi(), Rstr));
      }

   }

   private static final void writeComText(DataOutput wsqStream, String text) throws IOException {
      wsqStream.writeShort(WsqMarker.COM_WSQ.value);
      byte[] bytes = text.getBytes("UTF-8");
      // The length counts itself, so 100 text bytes are written as length 102.
      int len = bytes.length + 2 & 0xffff;
      wsqStream.writeShort(len);
      wsqStream.write(bytes);
   }
}
