/*
 * Holds status and bankOid for a branch request. toJsonString uses a default Gson, so unset fields
 * are left out.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class BranchRequestBody {
  private String status;
  private String bankOid;

  public String toJsonString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}
