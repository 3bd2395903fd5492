/*
 * Uploads collected fingerprint data when its view is clicked. The fingerprint JSON must first be
 * supplied through setFingerprintData; it is mapped by Gson into the request model, together with
 * the login id from StaticData and the person oid read from the stored agent or staff detail
 * response. The reply comes back through onResult or onError, and only a 200 header code with a
 * body reporting the finger saved produces a success alert whose button returns control to the
 * hosting context. The constructor casts the context to GoBackListener, so the host must implement
 * that interface.
 */
package net.lorvorix.android.abs.fpcollection.uievent;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.fpcollection.model.request.FingerprintCollectionRequestBody;
import net.lorvorix.android.abs.fpcollection.model.request.FingerprintFPCollectionModel;
import net.lorvorix.android.abs.fpcollection.model.response.dao.AgentStaffDetailResponseDAO;
import net.lorvorix.android.abs.fpcollection.model.response.fingerprint.FingerprintUploadResponse;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerEnrollmentDoneListener implements View.OnClickListener, IAsyncTaskCallback {

    private Context context;
    private MaterialLoadingAlert loadingAlert;
    private JSONObject fingerprintData;
    private GoBackListener goBack;

    public FingerEnrollmentDoneListener(Context context) {
        this.context = context;
        // The cast throws ClassCastException at construction if the context does not implement
        // GoBackListener.
        goBack = (GoBackListener) context;
        loadingAlert = new MaterialLoadingAlert(context);
    }

    @Override
    public void onClick(View v) {
        loadingAlert.show(context.getString(R.string.title_fp_collection), context.getString(R.string.lbl_uploading_fingerprints));

        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(context), "person/profile/v1/fp-collection", "fp-collection");

        // Relies on an agent or staff detail response already held by the DAO; every getter in the
        // chain must return non-null for the oid to be read.
        String personId = new AgentStaffDetailResponseDAO().getAgentStaffDetailResponse().getBody().getData().getAmperePerson().getOid();
        String loginId = StaticData.loginId;
        FingerprintCollectionRequestBody requestBody = new FingerprintCollectionRequestBody();

        // fingerprintData must have been set before the click; it is serialised back to a string
        // so that Gson can bind it to the request model.
        FingerprintFPCollectionModel fingerprintFPCollectionModel=new GsonBuilder().create().fromJson(fingerprintData.toString(),FingerprintFPCollectionModel.class);
        requestBody.setFingerprint(fingerprintFPCollectionModel);
        requestBody.setLoginId(loginId);
        requestBody.setPersonOid(personId);

        Log.d("www.d.com","body: uploading fingerprint collection request");

        new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_AGENT_STAFF_FP_UPLOAD, requestHeader.toJsonString(), new JsonObject().toString(), requestBody.toJsonString(), this).execute();
    }

    public void setFingerprintData(JSONObject jsonObject) {
        this.fingerprintData = jsonObject;
    }

    @Override
    public void onResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The header code only gates the Gson parse; success is decided by the saved flag in
            // manageResponse.
            if (responseCode.equalsIgnoreCase("200")) {
                FingerprintUploadResponse agentResponse =
                        new GsonBuilder().create().fromJson(response, FingerprintUploadResponse.class);
                manageResponse(agentResponse);
            } else {
                loadingAlert.takeFormOfFailureAlert(responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    /**
     * A 200 reply can still report failure: if isFingerSaved is false, the collection-failed
     * message is shown rather than the success alert.
     */
    private void manageResponse(FingerprintUploadResponse response) {
        if (response.getBody().isFingerSaved()) {
            loadingAlert.takeFormOfSuccessAlert(context.getString(R.string.lbl_fp_successfully_collected),
                    view -> {
                        goBack.onGoBack();
                        loadingAlert.dismiss();
                    },context.getString(R.string.lbl_go_back)
            );
        } else {
            loadingAlert.takeFormOfFailureAlert(context.getString(R.string.lbl_fingerprint_collection_failed));
        }
    }

    @Override
    public void onError(String response, int httpCode) {
        // Transport-level failures show the raw response text; httpCode is not used to pick the
        // message.
        loadingAlert.takeFormOfFailureAlert(response);
    }

    /**
     * Implemented by the activity passed as the context; called only after a confirmed successful
     * upload.
     */
    public interface GoBackListener {
        void onGoBack();
    }
}
