/*
 * Fingerprint upload result whose saved flag arrives as a string.
 */
package net.lorvorix.android.abs.fpcollection.model.response.fingerprint;

import lombok.Data;

@Data
public class FingerprintUploadResponseBody {
   private String isFingerprintSaved;
   public boolean isFingerSaved(){
      // The match ignores case, so "YES" also counts; a null flag throws NullPointerException.
      return isFingerprintSaved.equalsIgnoreCase("Yes");
   }

}
