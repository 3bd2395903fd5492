/*
 * Moves from staff selection to the person detail screen once a branch, a service point and a
 * staff member are chosen. A click checks the three selections in that order, then fetches the
 * staff member's person detail by person OID. On a 200 response the detail is handed to
 * AgentStaffDetailResponseDAO. If the body says no fingerprint has been saved,
 * PersonDetailActivity starts with the activity title as an extra; otherwise the loading alert
 * shows an already-collected message. The selections arrive only through the setters, so the
 * caller must pass them in before the click.
 */
package net.lorvorix.android.abs.fpcollection.uievent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.models.ServicePoint;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.fpcollection.activities.PersonDetailActivity;
import net.lorvorix.android.abs.fpcollection.model.request.AgentStaffDetailRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.branch.FpCollectionBranch;
import net.lorvorix.android.abs.fpcollection.model.response.dao.AgentStaffDetailResponseDAO;
import net.lorvorix.android.abs.fpcollection.model.response.staff.AgentStaff;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AgentStaffDetailResponse;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentStaffNextClickListener implements View.OnClickListener, IAsyncTaskCallback {
    private Context context;
    private MaterialLoadingAlert loadingAlert;
    private FpCollectionBranch selectedBranch;
    private ServicePoint selectedServicePoint;
    private AgentStaff selectedAgentStaff;
    private String activityTitle;

    public AgentStaffNextClickListener(Context context) {
        this.context = context;
        loadingAlert = new MaterialLoadingAlert(context);
    }


    @Override
    public void onResult(String jsonObject) {
        try {
            JSONObject responseObject = new JSONObject(jsonObject);
            // A missing header or header field throws JSONException and ends as a failure alert
            // with the exception message.
            String statusCode = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessageText = responseObject.getJSONObject("header").getString("responseMessage");
            if (statusCode.equalsIgnoreCase("200")) {
                AgentStaffDetailResponse response = new GsonBuilder().create().fromJson(jsonObject, AgentStaffDetailResponse.class);
                // The response goes to the DAO before the fingerprint check, so this happens in
                // both branches.
                new AgentStaffDetailResponseDAO().addStaffDetailResponseToJSON(response);
                // Only a body reporting no saved fingerprint leads on; a saved fingerprint stops
                // here with a message.
                if (!response.getBody().isFingerprintSaved()) {
                    loadingAlert.dismiss();
                    Intent intent = new Intent(context, PersonDetailActivity.class);
                    // The title travels under the key "activity_title"; if setActivityTitle was
                    // never called, a null extra is passed.
                    intent.putExtra("activity_title", activityTitle);
                    context.startActivity(intent);
                } else {
                    loadingAlert.takeFormOfFailureAlert(context.getString(R.string.lbl_fp_already_collected));
                }

            } else {
                loadingAlert.takeFormOfFailureAlert(responseMessageText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        // Call errors reuse the same alert and turn it into a failure message.
        loadingAlert.takeFormOfFailureAlert(msg);
    }

    @Override
    public void onClick(View v) {
        if (selectedBranch == null) {
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning),
                    context.getResources().getString(R.string.lbl_select_branch));
            return;
        }
        if (selectedServicePoint == null) {
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning),
                    context.getResources().getString(R.string.lbl_select_outlet));
            return;
        }

        // Staff is checked last, so the branch and outlet warnings take priority.
        if (selectedAgentStaff == null) {
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning),
                    context.getResources().getString(R.string.lbl_select_staff_name));
            return;
        }

        fetchAgentStaffDetail();
    }

    private void fetchAgentStaffDetail() {
        // The alert opened here stays up until onResult or onError dismisses it or turns it into a
        // failure.
        loadingAlert.show(context.getString(R.string.staff), context.getString(R.string.lbl_getting_staff_detail));
        RequestHeader requestHeaderObject = new RequestHeader(AppUtils.GetUniqueRequestId(context),
                "person/profile/v1/get-person-by-id", "get-person-by-id");
        AgentStaffDetailRequestBody agentStaffRequestBody = new AgentStaffDetailRequestBody();
        // Only the person OID goes into the body; branch and service point are checked but not
        // sent.
        agentStaffRequestBody.setPersonOid(selectedAgentStaff.getPersonOid());
        String requestHeader = requestHeaderObject.toJsonString();
        String requestInfo = new JsonObject().toString();
        String requestBody = agentStaffRequestBody.toJsonString();

        new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_AGENT_STAFF_DETAIL_BY_PERSON_OID,
                requestHeader, requestInfo, requestBody, this).execute();
    }

    /**
     * Unlike AgentStaffClickListener, these setters clear nothing; each one simply overwrites its
     * field.
     */
    public void setSelectedBranch(FpCollectionBranch selectedBranch) {
        this.selectedBranch = selectedBranch;
    }

    public void setSelectedServicePoint(ServicePoint selectedServicePoint) {
        this.selectedServicePoint = selectedServicePoint;
    }

    public void setSelectedAgentStaff(AgentStaff selectedAgentStaff) {
        this.selectedAgentStaff = selectedAgentStaff;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
