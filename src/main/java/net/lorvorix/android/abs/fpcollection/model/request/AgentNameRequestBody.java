/*
 * Carries one oid and writes it with a default Gson, so an unset oid yields {}.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class AgentNameRequestBody {
  private String oid;

  public String toJsonString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}
