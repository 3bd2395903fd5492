/*
 * Lets the user pick a branch for a text field. A click reuses the branch list already loaded, or
 * requests the active branches from the server and handles the reply in the callback. A chosen
 * branch is written into the text field and passed to the service-point and staff listeners, if
 * they are attached, so their setters must run before a selection for those fields to follow the
 * branch. The list is kept in a field, so the server is asked again only while it is null or
 * empty, for example after a failed or empty reply.
 */
package net.lorvorix.android.abs.fpcollection.uievent;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener;
import net.lorvorix.android.abs.fpcollection.model.request.BranchRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.branch.FpCollectionBranch;
import net.lorvorix.android.abs.fpcollection.model.response.branch.FpCollectionBranchResponse;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchClickListener implements View.OnClickListener, IAsyncTaskCallback, SelectionListener<FpCollectionBranch> {

    private Context context;
    private AppCompatEditText editText;

    /**
     * Holds the last value given to onValueSelected, from the dialog or from a single-branch
     * response; stays null until then.
     */
    private FpCollectionBranch selectedBranch;

    private MaterialLoadingAlert loadingAlert;
    private SelectionDialog<FpCollectionBranch> selectionDialog;
    /**
     * Null until a response with code 200 arrives; while it is non-empty, clicks open the dialog
     * from this list without a network call.
     */
    private List<FpCollectionBranch> branches;

    private ServicePointClickListener servicePointClickListener;
    private AgentStaffClickListener staffClickListener;
    private AgentClickListener agentClickListener;


    public BranchClickListener(Context context, AppCompatEditText editText) {
        this.context = context;
        this.editText = editText;
        loadingAlert = new MaterialLoadingAlert(context);
    }

    public FpCollectionBranch getSelectedBranch() {
        return selectedBranch;
    }

    /**
     * Reached from onClick only with a non-empty cached list, and from onResult when the reply
     * holds zero branches or two or more; with zero, the warning is raised before the dialog is
     * built.
     */
    private void showSelectionDialog() {

        if (branches!=null && branches.isEmpty()){
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning), context.getResources().getString(R.string.lbl_no_branch_found));
        }

        selectionDialog = new SelectionDialog<>(context, branches, this);
        selectionDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (branches != null && !branches.isEmpty()) {
            showSelectionDialog();
        } else {
            fetchBranch();
        }
    }

    /**
     * The loading alert shown here stays up until onResult or onError dismisses it or turns it
     * into a failure alert.
     */
    private void fetchBranch() {
        loadingAlert.show(context.getString(R.string.branch_selection), context.getString(R.string.lbl_getting_branch_list));

        // Each request gets a fresh id from AppUtils, plus the service path and operation name
        // that the header carries.
        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(context),
                "fi/branch/v1/get-list-by-bank", "get-list-by-bank");

        BranchRequestBody branchRequestBody = new BranchRequestBody();
        branchRequestBody.setStatus("Active");
        branchRequestBody.setBankOid("010");

        // An empty JSON object is sent as metadata, and this object is the callback, so the reply
        // arrives in onResult or onError.
        new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_BRANCH_LIST_BY_BANK, requestHeader.toJsonString(), new JsonObject().toString(), branchRequestBody.toJsonString(), this).execute();
    }

    @Override
    public void onResult(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without a header object or these keys throws JSONException, and the catch
            // below turns the loading alert into a failure alert with the exception message.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Only a "200" code (compared ignoring case) leads to a full Gson parse; any other
            // code shows the server's responseMessage.
            if (responseCode.equalsIgnoreCase("200")) {
                FpCollectionBranchResponse agentResponse =
                        new GsonBuilder().create().fromJson(response, FpCollectionBranchResponse.class);
                loadingAlert.dismiss();
                branches = agentResponse.getBody().getData();

                // A single branch is selected directly; an empty list shows the "no branch" warning
                if (branches.size() > 1 || branches.isEmpty()) {
                    showSelectionDialog();
                } else {
                    onValueSelected(branches.get(0));
                }

            } else {
                loadingAlert.takeFormOfFailureAlert(responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    @Override
    public void onError(String response, int httpCode) {
        loadingAlert.takeFormOfFailureAlert(response);
    }

    /**
     * Updates the selection and the text, then forwards the branch downstream;
     * ServicePointClickListener empties its outlet field and list when the branch id differs from
     * the one it held.
     */
    @Override
    public void onValueSelected(FpCollectionBranch selectedValue) {
        this.selectedBranch = selectedValue;
        editText.setText(selectedValue.getBranchName());

        if (servicePointClickListener != null) {
            servicePointClickListener.setSelectedBranch(selectedBranch);
        }
        if (staffClickListener != null) {
            staffClickListener.setSelectedBranch(selectedBranch);
        }
    }

    /**
     * Must be set before a branch is chosen, because onValueSelected pushes the branch only to
     * listeners present at that moment.
     */
    public void setServicePointSelectionListener(ServicePointClickListener servicePointClickListener) {
        this.servicePointClickListener = servicePointClickListener;
    }

    public void setStaffClickListener(AgentStaffClickListener staffClickListener) {
        this.staffClickListener = staffClickListener;
    }

    public void setAgentClickListener(AgentClickListener agentClickListener) {
        this.agentClickListener = agentClickListener;
    }
}
