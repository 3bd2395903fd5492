/*
 * Passes an agent staff detail response to the shared ModelManager singleton and reads it back by
 * key.
 */
package net.lorvorix.android.abs.fpcollection.model.response.dao;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AgentStaffDetailResponse;

public class AgentStaffDetailResponseDAO {

  private ModelManager modelManager = ModelManager.getInstance();

  public void addStaffDetailResponseToJSON(AgentStaffDetailResponse agentStaffDetailResponse){
    try {
      modelManager.addToJson(agentStaffDetailResponse);
    } catch (JsonException e) {
      e.printStackTrace();
    }
  }

  public AgentStaffDetailResponse getAgentStaffDetailResponse(){
    // The cast assumes the object stored under this key is an AgentStaffDetailResponse.
    return (AgentStaffDetailResponse) modelManager.getObject("AgentStaffDetailResponse");
  }

}
