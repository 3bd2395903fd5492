/*
 * Collects a photo ID type and number from a paged search fragment, validates them, and asks the
 * server for the person behind that ID. The fragment reports input through onSearchByPhotoID and
 * button presses through onDoneButtonClicked and onCancelButtonClicked, and the stored fields are
 * the only link between these calls. A 200 reply is saved to PersonByPhotoIdResponseDAO and the
 * search inputs to SearchByPhotoIDRequestDAO, then PersonFpCollectionDetailActivity is started to
 * read them. Other replies go to login or to an error dialog built on the same progress dialog.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.fpcollection.adapters.PersonFpSearchByPhotoIDPagerAdapter;
import net.lorvorix.android.abs.fpcollection.model.request.GetPersonByPhotoIdRequestBody;
import net.lorvorix.android.abs.fpcollection.model.response.person.GetPersonByPhotoIdResponse;
import net.lorvorix.android.abs.fpcollection.model.response.person.PersonByPhotoIdResponseDAO;
import net.lorvorix.android.abs.fpcollection.util.FpCollectionURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonFpSearchByPhotoIDActivity extends BaseActivity
        implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener {

    BaseViewPager searchByPhotoIDPager;

    PersonFpSearchByPhotoIDPagerAdapter searchByPhotoIDPagerAdapter;

    /**
     * Start as empty strings, so the validator and the request never see null before the fragment
     * reports input.
     */
    String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_fp_search_by_photo_id);

        initializeUI();

        loadData();

        registerUIEvents();

    }

    /**
     * The header back icon first clears every stored model except the agent result through
     * ModelContainerDAO, then navigates back.
     */
    private void registerUIEvents() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PersonFpSearchByPhotoIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(PersonFpSearchByPhotoIDActivity.this);
            }
        });
    }

    /**
     * Uses one non-cancellable dialog whose buttons stay disabled until the reply arrives; the
     * same dialog is then reused to show the outcome.
     */
    private void getPersonByPhotoIdApiRequest() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_searching_person_by_photo_id))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(this), "common/profile/v1/get-person-by-photoid", "get-person-by-photoid");

        GetPersonByPhotoIdRequestBody requestBody = new GetPersonByPhotoIdRequestBody();

        requestBody.setPhotoId(photoIDNumber);
        requestBody.setPhotoIdType(photoIDType);

        AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(FpCollectionURL.URL_GET_PERSON_BY_PHOTO_ID,
                requestHeader.toJsonString(), new JsonObject().toString(), requestBody.toJsonString(), new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {

                // The reply is processed only after a further 3000 ms, which keeps the progress
                // animation on screen; errors skip this delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

                        dialog.stopAnimProgress();

                        handleSuccessOfGetPersonByPhotoID(dialog, result);

                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {

                System.out.println("Fp Api 1 response found failure");

                // Shows the message with the code appended after a space, so "Timeout" and 408
                // become "Timeout 408".
                PersonFpSearchByPhotoIDActivity.this.failureDialogue(dialog, msg + " " + errorCode);
            }
        });

        apiCall.execute();
    }

    /**
     * Turns the progress dialog into a red error with a lone OK that only dismisses it, so the
     * user stays on the search form.
     */
    private void failureDialogue(final MaterialDialog dialog, String stringCommitErrorMsg){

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
     * Branches on the header's responseCode, compared as text. Missing header keys raise
     * JSONException, and its message is shown instead.
     */
    private  void handleSuccessOfGetPersonByPhotoID(MaterialDialog dialog, String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if(responseCode.equalsIgnoreCase("200")){

                GetPersonByPhotoIdResponse getPersonByPhotoIdResponse = new GsonBuilder().create().fromJson(result, GetPersonByPhotoIdResponse.class);

                // Stored before the detail activity starts, because that activity's loadData reads
                // it back through a new PersonByPhotoIdResponseDAO.
                new PersonByPhotoIdResponseDAO().addResponse(getPersonByPhotoIdResponse);
                AppUtils.getNameByFilter(getPersonByPhotoIdResponse.getBody().getPersonName(), 11); // the capture screen's subtitle

                // Saves the inputs that produced the match alongside the response; the type is
                // already in the converted form set by onSearchByPhotoID.
                SearchByPhotoIDRequest request = new SearchByPhotoIDRequest();
                request.setPhotoIDType(photoIDType);
                request.setPhotoIDNumber(photoIDNumber);
                new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(request);

                startActivity(PersonFpSearchByPhotoIDActivity.this, PersonFpCollectionDetailActivity.class, true);

            }else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(dialog, PersonFpSearchByPhotoIDActivity.this, responseMessage);

            }else if(responseCode.equalsIgnoreCase("500")){

                gotoLoginPage(dialog, PersonFpSearchByPhotoIDActivity.this, responseMessage);
            }
            else{

                failureDialogue(dialog, responseMessage);

            }

        }catch (JSONException je){

            failureDialogue(dialog, je.getMessage());

        }

    }

    /**
     * Called by the fragment to remove focus from the field and hide the soft keyboard, both
     * through the window input flag and through the input method manager using the field's window
     * token.
     */
    @Override
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_fp_collection));
    }

    private void initializeUI() {

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        // The pager hosts the search fragment; setAdapter runs here so the pager has its adapter
        // once view binding finishes in onCreate.
        searchByPhotoIDPager = (BaseViewPager) findViewById(R.id.searchByPhotoIDPager);


        setAdapter();

    }

    private void setAdapter() {

        searchByPhotoIDPagerAdapter = new PersonFpSearchByPhotoIDPagerAdapter(getSupportFragmentManager(), searchByPhotoIDPager);

        searchByPhotoIDPager.setAdapter(searchByPhotoIDPagerAdapter);


    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty so the hardware back key does nothing; leaving goes through the header back icon
     * or the cancel button.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The type arrives as a display string and is converted to its value by AppUtils before
     * storage. All three fields are overwritten on every report, so onDoneButtonClicked validates
     * the latest fragment input.
     */
    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {

        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDIssuanceDate = photoIDIssuanceDate;
        this.photoIDNumber = photoIDNumber;


    }

    @Override
    public void onDoneButtonClicked(View v) {

        // Each value is checked against the error message at the same index. The dialog callback
        // does nothing, and only a true result sends the request, so a failed check leaves the
        // user on the form.
        boolean validated = Validators.validateFields(this,
                new String[]{photoIDType, photoIDNumber},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }

                });

        if(validated){

            getPersonByPhotoIdApiRequest();

        }




    }

    @Override
    public void onCancelButtonClicked(View v) {

        // Delegates to the base class cancel flow without clearing the stored models, unlike the
        // header back icon.
        cancelOperation(PersonFpSearchByPhotoIDActivity.this);

    }
}
