/*
 * Drives a photo-ID customer search: a paged fragment reports the chosen ID type, number and
 * issuance date, the done button validates them, and a network call sends them and routes to one
 * of three account-creation screens depending on the reply. The three string fields are written by
 * onSearchByPhotoID and read by onDoneButtonClicked, so the fragment callback must run before the
 * search can pass validation. A single request object is filled, sent, and on success stored in a
 * DAO together with the parsed response before the trace ID and hop count are set and the next
 * activity starts. One progress dialog is reused throughout, first as a spinner and then as the
 * success or error message box.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.adapters.SearchByPhotoIDPagerAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NoFrillsSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener {
    BaseViewPager searchByPhotoIDPager;
    SearchByPhotoIDPagerAdapter searchByPhotoIDPagerAdapter;
    /**
     * Created once in initializeUI and reused for every search, so each call overwrites the
     * previous ID values in place; after a successful reply this same object is the one saved to
     * the request DAO.
     */
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * Empty until the fragment calls onSearchByPhotoID; the validator rejects the search while any
     * of them is still empty.
     */
    String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_frills_accountcreation_search_by_photo_id);
        // initializeUI must run before registerUIEvents, because the header image views it looks
        // up are the ones that get click listeners.
        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * Reads the stored personal-customer search response and copies its header trace ID and hop
     * count into RequestIDHandler for the next request.
     */
    private void setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse() {
        try {
            PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse = new PersonalCustomerSearchByPhotoIDResponseDAO().getPersonalCustomerSearchByPhotoIDResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(personalCustomerSearchByPhotoIDResponse.getHeader().getTraceId());
            RequestIDHandler.setHopCountFromPreviousRequest(personalCustomerSearchByPhotoIDResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void registerUIEvents() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, NoFrillsSearchByPhotoIDActivity.this);
            }
        });

        // Clears every stored model except the agent result before leaving, so a later search
        // starts without data from this one.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(NoFrillsSearchByPhotoIDActivity.this);
            }
        });
    }

    private void saveDataAndNetworkCall() {
        searchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);
        searchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        searchByPhotoIDRequest.setPhotoIDType(photoIDType);
        networkCall(searchByPhotoIDRequest);
    }

    /**
     * Shows a non-cancelable progress dialog with both buttons disabled, then sends header, meta
     * and body built from the request plus role information read from two DAOs. The role ID is
     * read from the stored authentication response while the body is built, before the async task
     * runs.
     */
    private void networkCall(SearchByPhotoIDRequest searchByPhotoIDRequest) {
        // autoDismiss(false) keeps the dialog open when its buttons are tapped, so the success,
        // error and login paths below can reuse it and decide themselves when to dismiss it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SEARCH_BY_PHOTO_ID_AMPERE, CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestHeader(NoFrillsSearchByPhotoIDActivity.this), CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestMeta(),
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestBody(searchByPhotoIDRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                final Handler handler = new Handler();
                // Waits 3000 ms before re-enabling the buttons, stopping the progress animation
                // and handing the raw JSON to handleSuccessOfSearchByPhotoID.
                handler.postDelayed(new Runnable() {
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
                // The error code is appended after a space, so a message "Server error" with code
                // 500 is shown as "Server error 500".
                failureDialogue(dialog, msg + " " + errorCode);
            }
        }).execute();
    }

    /**
     * Turns the progress dialog into an error box: animation stopped, negative button hidden, red
     * text, and a single OK button that dismisses it.
     */
    private void failureDialogue(MaterialDialog dialog, String message) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(message);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses the header first; a missing header, responseCode or responseMessage throws
     * JSONException and falls through to the error dialog with the exception text.
     */
    private void handleSuccessOfSearchByPhotoID(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            String personState = "", imageDataFlag = "", fpDataFlag = "", personDetailsFlag = "", isBankCustomer = "";
            // Body fields are read in order inside their own try, so a missing key keeps the
            // values already read and leaves the later ones as empty strings. If personState is
            // missing, all five stay empty and a 200 reply ends up in the partial-person branch.
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
                isBankCustomer = jsonObject.getJSONObject("body").getString("isBankCustomer");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Brand-new persons, or persons whose personDetailsFlag is present and equals "no"
                // in any case, go to full account creation. For example personState "New" matches,
                // as does personState "existing" with personDetailsFlag "NO" even when the other
                // flags are "yes".
                if (personState.trim().compareToIgnoreCase("new") == 0 || (personDetailsFlag.trim().length() > 0 && personDetailsFlag.compareToIgnoreCase("no") == 0)) {
                    dialog.dismiss();
                    // The raw JSON is mapped to SearchByPhotoIDResponse with HTML escaping
                    // disabled before storing; the request is stored as well so the next screen
                    // can read both.
                    new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                    new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
                    setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
                    // The trace ID and hop count are set just before this call so the next
                    // screen's requests carry them.
                    startActivity(NoFrillsSearchByPhotoIDActivity.this, NoFrillsAccountCreationActivity.class, true);
                } else {
                    // Only when image, fingerprint and person-details flags are all "yes",
                    // ignoring case, is the person treated as a complete existing record; any
                    // other mix, including empty flags, reaches the partial-person screen.
                    if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {
                        dialog.dismiss();
                        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                        setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
                        startActivity(NoFrillsSearchByPhotoIDActivity.this, NoFrillsAccountExistingPersonDetailActivity.class, true);
                    } else {
                        dialog.dismiss();
                        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class));
                        setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
                        startActivity(NoFrillsSearchByPhotoIDActivity.this, NoFrillsAccountCreationForPartialPersonActivity.class, true);
                    }
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 reply is handed to gotoLoginPage together with the dialog and the server's
                // message.
                gotoLoginPage(dialog, NoFrillsSearchByPhotoIDActivity.this, responseMessage);
            } else {
                // Every other response code shows the server's responseMessage as an error.
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException ex) {
            failureDialogue(dialog, ex.getMessage());
        }
    }

    @Override
    public void hideKeyboard(AppCompatEditText editText) {
        // Making the field non-focusable before hiding the soft keyboard stops it from taking
        // focus and reopening the keyboard.
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_search_customer));
    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        // The request object must exist before any search, because saveDataAndNetworkCall writes
        // into it without creating one.
        searchByPhotoIDRequest = new SearchByPhotoIDRequest();
        searchByPhotoIDPager = findViewById(R.id.noFrillsSearchByPhotoIDPager);
        setAdapter();
    }

    private void setAdapter() {
        // The adapter receives the pager itself as well as the fragment manager.
        searchByPhotoIDPagerAdapter = new SearchByPhotoIDPagerAdapter(getSupportFragmentManager(), searchByPhotoIDPager);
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
     * With the system back press ignored, the only way back is the header back button, which also
     * clears the stored models.
     */
    @Override
    public void onBackPressed() {
        //override default back press - DO NOTHING
    }

    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        // The type shown to the user is converted by AppUtils into the value the request carries,
        // while the number and date are stored as given.
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDIssuanceDate = photoIDIssuanceDate;
        this.photoIDNumber = photoIDNumber;
    }

    @Override
    public void onDoneButtonClicked(View view) {
        // Each value is checked against the error message at the same index, so the arrays must
        // stay in matching order. The dialog callback does nothing, and the request is sent only
        // when validateFields returns true.
        if (Validators.validateFields(this,
                new String[]{this.photoIDType, this.photoIDNumber, this.photoIDIssuanceDate},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)
                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            saveDataAndNetworkCall();
        }
    }

    /**
     * Cancelling is delegated to cancelOperation, and nothing stored by this screen is cleared
     * here.
     */
    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(NoFrillsSearchByPhotoIDActivity.this);
    }
}
