/*
 * Holds a photo ID and its type. toJsonString writes both with a default Gson and omits whichever
 * is null.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class GetPersonByPhotoIdRequestBody {

  private String photoId;
  private String photoIdType;

  public String toJsonString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}
