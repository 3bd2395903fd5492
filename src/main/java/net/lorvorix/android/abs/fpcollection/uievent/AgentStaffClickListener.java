/*
 * Lets the user pick an agent staff member for the selected branch and service point, and puts the
 * chosen name into the given text field. A click first checks that a branch and a service point
 * have both been set. It then either shows the cached staff list or fetches it from the server.
 * When the response arrives the list is cached and shown: a single entry is picked at once,
 * several open a selection dialog, and none shows a warning. Changing the branch or service point
 * to a different ID clears the cached list, the text field and the picked staff.
 */
package net.lorvorix.android.abs.fpcollection.uievent;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.models.ServicePoint;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener;
import net.lorvorix.android.abs.fpcollection.model.request.AgentStaffRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.branch.FpCollectionBranch;
import net.lorvorix.android.abs.fpcollection.model.response.staff.AgentStaff;
import net.lorvorix.android.abs.fpcollection.model.response.staff.AgentStaffResponse;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentStaffClickListener implements View.OnClickListener, IAsyncTaskCallback, SelectionListener<AgentStaff> {

    private Context context;
    private AppCompatEditText editText;
    private List<AgentStaff> agentStaffs;
    private SelectionDialog<AgentStaff> selectionDialog;
    private MaterialLoadingAlert loadingAlert;
    private FpCollectionBranch selectedBranch;
    private ServicePoint selectedServicePoint;
    private AgentStaff selectedAgentStaff;

    public AgentStaffClickListener(Context context, AppCompatEditText editText) {
        this.context = context;
        this.editText = editText;
        loadingAlert = new MaterialLoadingAlert(context);
    }

    @Override
    public void onClick(View v) {
        // Branch is checked before service point, so with neither set only the branch warning
        // shows.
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

        // A cached non-empty list skips the server call; an empty or missing list is fetched
        // again.
        if (agentStaffs != null && !agentStaffs.isEmpty()) {
            showSelectionDialog();
        } else {
            fetchStaff();
        }
    }

    private void fetchStaff() {
        loadingAlert.show(context.getString(R.string.staff_selection), context.getString(R.string.lbl_getting_staff_list));
        RequestHeader requestHeaderObject = new RequestHeader(AppUtils.GetUniqueRequestId(context),
                "agent-network/dropdown/v2/get-agent-staff-list-by-servicepointid", "get-agent-staff-list-by-servicepointid");
        AgentStaffRequestBody agentStaffRequestBody = new AgentStaffRequestBody();
        // Both IDs come from selections that onClick has just checked are not null.
        agentStaffRequestBody.setBranchOid(selectedBranch.getBranchId());
        agentStaffRequestBody.setServicePointOid(selectedServicePoint.getServicePointId());
        String requestHeader = requestHeaderObject.toJsonString();
        String requestInfo = new JsonObject().toString();
        String requestBody = agentStaffRequestBody.toJsonString();

        new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_AGENT_STAFF_LIST_BY_BRANCH,
                requestHeader, requestInfo, requestBody, this).execute();
    }

    private void showSelectionDialog() {
        // A one-entry list is chosen directly without asking the user.
        if (agentStaffs != null && agentStaffs.size() == 1) {
            onValueSelected(agentStaffs.get(0));
        } else if (agentStaffs != null && agentStaffs.size() > 1) {
            selectionDialog = new SelectionDialog<>(context, agentStaffs, this);
            selectionDialog.show();
        } else if (agentStaffs != null && agentStaffs.isEmpty()) {
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning),
                    context.getResources().getString(R.string.lbl_no_staff_found));
        }
    }

    @Override
    public void onResult(String jsonObject) {
        try {
            JSONObject responseObject = new JSONObject(jsonObject);
            String statusCode = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessageText = responseObject.getJSONObject("header").getString("responseMessage");
            if (statusCode.equalsIgnoreCase("200")) {
                AgentStaffResponse response = new GsonBuilder().create().fromJson(jsonObject, AgentStaffResponse.class);
                // The new list replaces the cache, so later clicks reuse it without another
                // request.
                agentStaffs = response.getBody().getData();
                loadingAlert.dismiss();
                showSelectionDialog();

            } else {
                // A non-200 code leaves the cache unchanged and shows the server's message.
                loadingAlert.takeFormOfFailureAlert(responseMessageText);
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

    public void setSelectedServicePoint(ServicePoint selectedServicePoint) {
        // A first selection or a new ID clears the old staff data; selecting the same ID again,
        // compared ignoring case, keeps it.
        if (this.selectedServicePoint == null ||
                !this.selectedServicePoint.getServicePointId().equalsIgnoreCase(selectedServicePoint.getServicePointId())) {
            clear();
        }
        this.selectedServicePoint = selectedServicePoint;
    }

    public void setSelectedBranch(FpCollectionBranch selectedBranch) {
        // Same rule as for the service point: a branch with another ID drops the cached staff and
        // the chosen name.
        if (this.selectedBranch == null || !this.selectedBranch.getBranchId().equalsIgnoreCase(selectedBranch.getBranchId())) {
            clear();
        }
        this.selectedBranch = selectedBranch;
    }

    private void clear() {
        // Emptying the list makes the next click fetch the staff again.
        if (agentStaffs != null)
            agentStaffs.clear();
        editText.getText().clear();
        selectedAgentStaff = null;
    }

    @Override
    public void onValueSelected(AgentStaff selectedValue) {
        // Called by the dialog and also directly for a one-entry list; the choice is kept for
        // getSelectedAgentStaff.
        selectedAgentStaff = selectedValue;
        editText.setText(selectedValue.getAgentstaffname());
    }

    /**
     * Returns null until a staff member is picked, and again after any clear().
     */
    public AgentStaff getSelectedAgentStaff() {
        return selectedAgentStaff;
    }
}
