/*
 * Holds status, branchOid and servicePointOid for a staff request. A default Gson keys the JSON by
 * field name and drops any null field.
 */
package net.lorvorix.android.abs.fpcollection.model.request;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class AgentStaffRequestBody {
  private String status;
  private String branchOid;
  private String servicePointOid;

  public String toJsonString() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
}
