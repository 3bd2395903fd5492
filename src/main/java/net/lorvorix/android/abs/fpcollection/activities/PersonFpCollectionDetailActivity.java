/*
 * Shows the details of a person found by photo ID and lets the user check whether that person's
 * fingerprints are already on record. onCreate binds the views first. loadData then fills the
 * image, the seven detail rows and the photoIDType and photoIDNumber fields from the stored
 * person-by-photo-ID response, and registerUI wires the header icons and the button area. The
 * positive button sends the two ID fields to the fingerprint lookup endpoint behind a single
 * progress dialog. handleSuccessOfSearchByPhotoID then opens the collection screen, reports an
 * existing record and returns to the dashboard, sends the user to login, or turns the dialog into
 * an error message.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.fpcollection.model.request.PersonFpGetDetailsByPhotoIdRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.person.GetPersonByPhotoIdResponseBody;
import net.lorvorix.android.abs.fpcollection.model.response.person.PersonByPhotoIdResponseDAO;
import net.lorvorix.android.abs.fpcollection.model.response.person.PersonFpSearchByPhotoIdResponse;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonFpCollectionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by loadData from the stored response and sent as the request body by
     * searchFpApiRequest, so they hold whatever values that response carried.
     */
    String photoIDType, photoIDNumber;

    /**
     * Row containers from the layout; each detail area receives one label and value row in
     * loadData, and buttonArea hosts the positive and negative actions.
     */
    View accountNameArea, mothersNameArea, fathersNameArea, dateOfBirthArea, phoneNumberArea,
            photoIDTypeArea, photoIDNumberArea, buttonArea;

    ImageView customerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_fp_collection_detail);

        setTitle(getResources().getString(R.string.lbl_fp_collection));

        // Views must be bound before loadData writes into them and before registerUI attaches
        // listeners, since both read these fields.
        initializeUI();

        loadData();

        registerUI();

    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);

        // The positive action starts the fingerprint lookup; the negative action hands off to the
        // base class cancel flow.
        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                PersonFpCollectionDetailActivity.this.searchFpApiRequest();
            }

            @Override
            public void onNegativeClick(View v) {

                cancelOperation(PersonFpCollectionDetailActivity.this);

            }
        });
    }



    /**
     * Builds one dialog that serves as progress indicator, error box or success box for the whole
     * request. It cannot be cancelled or auto-dismissed, and both action buttons stay disabled
     * while the call runs, so the user cannot act on an unfinished lookup.
     */
    private void searchFpApiRequest() {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_checking_person_fingerprit))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The header carries a fresh request id plus the endpoint path and operation name; the
        // call's middle argument is an empty JSON object.
        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(this), "person/fp-collection/v1/get-details-by-photo-id", "get-details-by-photo-id");

        PersonFpGetDetailsByPhotoIdRequestBody requestBody = new PersonFpGetDetailsByPhotoIdRequestBody();

        requestBody.setPhotoIdNo(photoIDNumber);
        requestBody.setPhotoIdType(photoIDType);

        AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_SEARCH_FP_BY_PHOTO_ID,
                requestHeader.toJsonString(), new JsonObject().toString(), requestBody.toJsonString(), new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {

                // The result is held for 3000 ms before the buttons are re-enabled and the
                // response is processed, so the progress animation stays visible at least that
                // long after a reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

                        dialog.stopAnimProgress();

                        handleSuccessOfSearchByPhotoID(dialog, result);

                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {

                System.out.println("Fp Api 1 response found failure");
                // Error text is the message with the code appended after a space, so "Timeout" and
                // 408 give "Timeout 408". This path applies no delay.
                PersonFpCollectionDetailActivity.this.failureDialogue(dialog, msg + " " + errorCode);

            }
        });

        apiCall.execute();
    }

    /**
     * Converts the running progress dialog into a red error message with a single OK button that
     * only dismisses it, leaving the user on this screen to try again.
     */
    private void failureDialogue(final MaterialDialog dialog, String stringCommitErrorMsg) {

        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(stringCommitErrorMsg);

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }

    /**
     * Does the same conversion as failureDialogue but in the primary colour. Here OK also opens
     * the dashboard and finishes this activity, so back does not return to these details.
     */
    private void successDialogue(final MaterialDialog dialog, String message) {

        dialog.stopAnimProgress();

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        dialog.getContentView().setText(message);

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Go to dashboard
                startActivity(PersonFpCollectionDetailActivity.this, DashBoardActivity.class, true);
                PersonFpCollectionDetailActivity.this.finish();
            }
        });

    }

    /**
     * The header's responseCode decides the branch and is compared as text, ignoring case. A
     * missing header, responseCode or responseMessage throws JSONException, whose message is shown
     * in the error dialog.
     */
    private void handleSuccessOfSearchByPhotoID(MaterialDialog dialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                PersonFpSearchByPhotoIdResponse searchByPhotoIdResponse = new GsonBuilder().create().fromJson(result, PersonFpSearchByPhotoIdResponse.class);

                // A 200 reply with null body data means no fingerprint is stored for this photo
                // ID, so the dialog closes and the collection screen opens. Any non-null data is
                // reported as an existing fingerprint.
                if(searchByPhotoIdResponse.getBody().getData() == null){
                    dialog.dismiss();
                    startActivity(PersonFpCollectionDetailActivity.this, PersonFpCollectionActivity.class, true);
                } else {
                    successDialogue(dialog, "Person fingerprint already exists!");
                }

            } else if (responseCode.equalsIgnoreCase("401")) {

                // A 401 hands the dialog and the server message to the base class login redirect.
                gotoLoginPage(dialog, PersonFpCollectionDetailActivity.this, responseMessage);

            } else {

                failureDialogue(dialog, responseMessage);

            }

        } catch (JSONException je) {

            failureDialogue(dialog, je.getMessage());

        }

    }


    /**
     * Reads back the response that the search screen stores with addResponse before it opens this
     * activity. The ID type and number are kept for the later lookup request.
     */
    private void loadData() {

        GetPersonByPhotoIdResponseBody photoIdResponseBody = new PersonByPhotoIdResponseDAO().getResponse().getBody();
        photoIDType = photoIdResponseBody.getPhotoIdType();
        photoIDNumber = photoIdResponseBody.getPhotoId();

        // With no photo content the view keeps its layout background. Otherwise the background
        // resource is cleared with 0 and the decoded bitmap is shown instead.
        if (photoIdResponseBody.getPhotoContent() != null) {
            customerImage.setBackgroundResource(0);
            customerImage.setImageBitmap(AppUtils.createImageFromString(photoIdResponseBody.getPhotoContent()));
        }


        // Each row pairs a numbered label string with a field caption and the response value. The
        // photo ID type and number rows show the same values stored in the fields above.
        ViewUtilities.addRowItem(accountNameArea, getResources().getString(R.string.label_2_numberpad), "",
                getResources().getString(R.string.lbl_name), 0,
                photoIdResponseBody.getPersonName(), "", "", true, true,
                false);

        ViewUtilities.addRowItem(fathersNameArea, getResources().getString(R.string.label_3_numberpad), "",
                getResources().getString(R.string.lbl_father_name), 0,
                photoIdResponseBody.getFatherName(), "", "", true, true,
                false);

        ViewUtilities.addRowItem(mothersNameArea, getResources().getString(R.string.label_4_numberpad), "",
                getResources().getString(R.string.lbl_mother_name), 0,
                photoIdResponseBody.getMotherName(), "", "", true, true,
                false);

        ViewUtilities.addRowItem(dateOfBirthArea, getResources().getString(R.string.label_5_numberpad), "",
                getResources().getString(R.string.lbl_dob), 0,
                photoIdResponseBody.getDateOfBirth(), "", "", true, true,
                false);

        ViewUtilities.addRowItem(phoneNumberArea, getResources().getString(R.string.label_6_numberpad), "",
                getResources().getString(R.string.lbl_mobile_number), 0,
                photoIdResponseBody.getMobileNo(), "", "", true, true,
                false);

        ViewUtilities.addRowItem(photoIDTypeArea, getResources().getString(R.string.label_7_numberpad), "",
                getResources().getString(R.string.lbl_photo_id_type), 0,
                photoIdResponseBody.getPhotoIdType(), "", "", true, true,
                false);


        ViewUtilities.addRowItem(photoIDNumberArea, getResources().getString(R.string.label_8_numberpad), "",
                getResources().getString(R.string.lbl_photo_id_number), 0,
                photoIdResponseBody.getPhotoId(), "", "", true, true,
                false);

    }

    @Override
    public void onClick(View v) {
        // Only the two header icons use this listener; the button area is handled through
        // ViewUtilities.buttonController.
        switch (v.getId()) {

            case R.id.imvBackInNewHeader: {
                goingBack(this);
            }

            break;



            case R.id.imvLogoutInNewHeader: {
                userProfile(v, this);
            }

            break;
        }
    }

    private void initializeUI() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        customerImage = findViewById(R.id.imvInFragmentCustomerDetail);
        accountNameArea = findViewById(R.id.accountNameAreaInFragmentCustomerDetail);
        fathersNameArea = findViewById(R.id.fathersNameAreaInFragmentCustomerDetail);
        mothersNameArea = findViewById(R.id.mothersNameAreaInFragmentCustomerDetail);
        dateOfBirthArea = findViewById(R.id.dobAreaInFragmentCustomerDetail);
        phoneNumberArea = findViewById(R.id.phoneNumberAreaInFragmentCustomerDetail);
        photoIDTypeArea = findViewById(R.id.photoIDTypeAreaInFragmentCustomerDetail);
        photoIDNumberArea = findViewById(R.id.photoIDNumberAreaInFragmentCustomerDetail);

        buttonArea = findViewById(R.id.buttonAreaFpPersonDetail);

    }
}
