/*
 * Carries a personOid, written by a default Gson under that key, which omits the key when the
 * value is null.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class AgentStaffDetailRequestBody {
  private String personOid;

  public String toJsonString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}
