/*
 * Looks up an agent by provider OID through a server call and shows the agent's full name in the
 * given text field. getAgentName opens a loading alert, then builds a header, an empty info object
 * and a body holding the OID. It starts an asynchronous API call with this object as its callback.
 * onResult or onError then either dismisses the alert and stores the agent, or turns the alert
 * into a failure message. getAgent returns null until a lookup has succeeded.
 */
package net.lorvorix.android.abs.fpcollection.uievent;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.fpcollection.model.request.AgentNameRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.agent.AgentResponse;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AmperePerson;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentClickListener implements IAsyncTaskCallback {
    private Context context;
    private AppCompatEditText editText;
    private MaterialLoadingAlert loadingAlert;
    private AmperePerson agent;

    public AgentClickListener(Context context, AppCompatEditText editText) {
        this.context = context;
        this.editText = editText;
        loadingAlert = new MaterialLoadingAlert(context);
    }

    public void getAgentName(String providerOid) {
        loadingAlert.show(context.getString(R.string.agent_selection), context.getString(R.string.lbl_getting_agent_info));
        RequestHeader requestHeaderObject = new RequestHeader(AppUtils.GetUniqueRequestId(context), "agent-network/agent/v1/get-by-oid", "get-by-oid");
        AgentNameRequestBody agentNameRequestBody = new AgentNameRequestBody();
        agentNameRequestBody.setOid(providerOid);
        String requestHeader = requestHeaderObject.toJsonString();
        String requestInfo = new JsonObject().toString();
        String requestBody = agentNameRequestBody.toJsonString();

        // The request runs asynchronously; the result arrives later in onResult or onError, which
        // reuse the same loadingAlert.
        new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_AGENT_BY_OID, requestHeader, requestInfo, requestBody, this).execute();
    }

    @Override
    public void onResult(String jsonObject) {
        try {
            JSONObject responseObject = new JSONObject(jsonObject);
            // A response without a header object, or without responseCode or responseMessage,
            // throws JSONException, which the catch shows as a failure alert.
            String code = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessage = responseObject.getJSONObject("header").getString("responseMessage");
            // Only a responseCode of "200" counts as success; any other code shows the server's
            // message.
            if (code.equalsIgnoreCase("200")) {
                AgentResponse response = new GsonBuilder().create().fromJson(jsonObject, AgentResponse.class);
                // A 200 response without body, data or person is shown in the failure alert.
                if (response == null || response.getBody() == null || response.getBody().getData() == null
                        || response.getBody().getData().getAmperePerson() == null) {
                    loadingAlert.takeFormOfFailureAlert(responseMessage);
                    return;
                }
                loadingAlert.dismiss();
                // agent keeps the last successful lookup, so a later failed lookup leaves the
                // previous value in place.
                agent = response.getBody().getData().getAmperePerson();
                editText.setText(agent.getFullName());
            } else {
                loadingAlert.takeFormOfFailureAlert(responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        loadingAlert.takeFormOfFailureAlert(msg);
    }

    public AmperePerson getAgent() {
        return agent;
    }
}
