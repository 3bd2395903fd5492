/*
 * Lets the user pick an outlet (service point) of the branch chosen earlier. A click is refused
 * with a warning until setSelectedBranch has run; after that it reuses the cached outlet list or
 * requests the outlets for that branch id. After a load, one outlet is selected automatically,
 * several open a dialog and none shows a warning. A selection fills the text field, hands the
 * service point to the staff listener and asks the agent listener to look up the agent by the
 * outlet's agent oid. Switching to a branch with a different id clears the field, the selection
 * and the cached list, so the next click fetches again.
 */
package net.lorvorix.android.abs.fpcollection.uievent;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestCreator;
import net.lorvorix.android.abs.accountenrollment.personal.models.ServicePoint;
import net.lorvorix.android.abs.accountenrollment.personal.models.ServicePointResponse;
import net.lorvorix.android.abs.accountenrollment.personal.utils.ExistingPersonalCustomerURL;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener;
import net.lorvorix.android.abs.fpcollection.model.response.branch.FpCollectionBranch;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePointClickListener implements View.OnClickListener, IAsyncTaskCallback, SelectionListener<ServicePoint> {

    private Context context;
    private AppCompatEditText editText;
    private FpCollectionBranch selectedBranch;
    private ServicePoint selectedServicePoint;
    /**
     * Null before the first successful fetch; emptied in place by clear, which makes onClick fetch
     * again.
     */
    private List<ServicePoint> servicePoints;

    private MaterialLoadingAlert loadingAlert;
    private SelectionDialog<ServicePoint> selectionDialog;

    private AgentStaffClickListener staffClickListener;
    private AgentClickListener agentClickListener;

    public ServicePointClickListener(Context context, AppCompatEditText editText) {
        this.context = context;
        this.editText = editText;
        loadingAlert = new MaterialLoadingAlert(context);
    }

    /**
     * Called only from onClick after the null check on selectedBranch, so getBranchId is safe to
     * call here; header, metadata and body come from the personal-customer request helpers.
     */
    private void fetchServicePoints() {
        loadingAlert.show(context.getString(R.string.outlet_selection), context.getString(R.string.lbl_getting_outlet_list));

        String requestHeader = ExistingPersonalCustomerRequestCreator.getListOfServicePointsRequestHeader(AppUtils.GetUniqueRequestId(context));
        String metaData = ExistingPersonalCustomerRequestCreator.getMetaForExistingPersonalCustomerContext();
        String body = ExistingPersonalCustomerRequestCreator.getListOfServicePointsRequestBody(selectedBranch.getBranchId());
        new AppUtils.AsyncTaskApiCall(ExistingPersonalCustomerURL.URL_GET_SERVICE_POINT_LIST, requestHeader, metaData, body, this).execute();
    }

    /**
     * A list of exactly one outlet is selected without a dialog, two or more open the dialog, an
     * empty list shows the warning, and a null list does nothing.
     */
    private void showSelectionDialog() {

        if (servicePoints != null && servicePoints.size() == 1) {
            onValueSelected(servicePoints.get(0));
        } else if (servicePoints != null && servicePoints.size() > 1) {
            selectionDialog = new SelectionDialog<>(context, servicePoints, this);
            selectionDialog.show();
        } else if (servicePoints != null && servicePoints.isEmpty()){
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning), context.getResources().getString(R.string.lbl_no_outlet_found));
        }
    }

    @Override
    public void onResult(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                ServicePointResponse servicePointResponse =
                        new GsonBuilder().create().fromJson(response, ServicePointResponse.class);
                servicePoints = servicePointResponse.getBody().getData();
                // The loading alert is closed before the list is acted on, and the cached list is
                // replaced by the new reply.
                loadingAlert.dismiss();
                showSelectionDialog();

            } else {
                // Non-200 codes leave servicePoints as it was and show the server's message.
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

    @Override
    public void onValueSelected(ServicePoint selectedValue) {
        // Fed by the dialog or by the single-outlet shortcut; the staff listener gets the outlet,
        // and the agent listener starts a lookup by the outlet's agent oid.
        this.selectedServicePoint = selectedValue;
        editText.setText(selectedValue.getServicePointName());

        if (staffClickListener != null) {
            staffClickListener.setSelectedServicePoint(selectedServicePoint);
        }
        if (agentClickListener != null) {
            agentClickListener.getAgentName(selectedServicePoint.getAgentOid());
        }
    }

    public ServicePoint getSelectedServicePoint() {
        return selectedServicePoint;
    }

    @Override
    public void onClick(View v) {
        // Without a branch there is no id to query by, so the user is warned and nothing is
        // fetched.
        if (selectedBranch == null) {
            AppUtils.showMessagebtnOK(context, context.getResources().getString(R.string.lbl_warning), context.getResources().getString(R.string.lbl_select_branch));
            return;
        }

        if (servicePoints != null && !servicePoints.isEmpty()) {
            showSelectionDialog();
        } else {
            fetchServicePoints();
        }
    }

    // Changing to a different branch discards the outlets loaded for the previous one
    public void setSelectedBranch(FpCollectionBranch selectedBranch) {
        // The id comparison ignores case: moving from branch id "B1" to "b1" keeps the outlets,
        // while moving to "B2" clears them. The very first branch also triggers clear, which
        // leaves a null list untouched.
        if (this.selectedBranch==null || !this.selectedBranch.getBranchId().equalsIgnoreCase(selectedBranch.getBranchId())){
            clear();
        }
        this.selectedBranch = selectedBranch;
    }

    /**
     * Empties the visible text and the selection together, so the field never shows an outlet that
     * is no longer selected.
     */
    private void clear() {
        editText.getText().clear();
        this.selectedServicePoint = null;
        if (servicePoints!=null)
        this.servicePoints.clear();
    }

    /**
     * Must be attached before an outlet is chosen; onValueSelected forwards only to listeners
     * present at that moment.
     */
    public void setStaffSelectionListener(AgentStaffClickListener staffClickListener) {
        this.staffClickListener = staffClickListener;
    }

    public void setAgentClickListener(AgentClickListener agentClickListener) {
        this.agentClickListener = agentClickListener;
    }
}
