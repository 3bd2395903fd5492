/*
 * Bundles personOid, loginId and the nested fingerprint model into one JSON body. HTML escaping is
 * disabled, so characters such as =, < and & stay literal instead of being written as unicode
 * escapes.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import lombok.Data;

@Data
public class FingerprintCollectionRequestBody {

  private String personOid;
  private String loginId;
  private FingerprintFPCollectionModel fingerprint;

  public String toJsonString() {

    GsonBuilder gsonBuilder = new GsonBuilder();
    Gson gson = gsonBuilder.disableHtmlEscaping().create();

    return gson.toJson(this);
  }
}
