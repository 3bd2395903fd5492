/*
 * Lets the user search for a business's existing accounts by legal ID, name and phone number. A
 * hosted fragment reports the entered values through onSearchByLegalIDAndName, and the activity
 * keeps them in fields. Its done button validates those fields, stores the request and sends it
 * asynchronously behind a progress dialog. The response header decides the outcome: success stores
 * the parsed result and lists the matching accounts, 401 goes to login, and anything else shows
 * the message in the same dialog. From the account list, the add action opens
 * BusinessCreationActivity.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.fragments.FragmentSearchByLegalIDAndName;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class BusinessSearchByLegalIDActivity extends BaseActivity implements FragmentSearchByLegalIDAndName.OnSearchByLegalIDAndNameFragmentListener {
    LinearLayout linLayoutFragmentContainer;
    FragmentSearchByLegalIDAndName fragmentSearchByLegalID;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    SearchByLegalIDRequest searchByLegalIDRequest;

    /**
     * Filled only when the fragment calls onSearchByLegalIDAndName, so they start empty and the
     * done button validates whatever the fragment last reported.
     */
    String legalIDType = "";
    String legalIDNumber = "";
    String legalIDIssuanceDate = "";
    String phoneNumber = "";
    String name = "";
    String issuanceAuthorityString = "";

    /**
     * initializeUI must run before registerActions because the header image views it assigns are
     * the ones that receive click listeners there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_legal_id);
        initializeUI();
        loadData();
        registerActions();
    }

    /**
     * The logout icon opens the user profile through the inherited helper, and the back icon
     * delegates to goingBack with this activity.
     */
    private void registerActions() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, BusinessSearchByLegalIDActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(BusinessSearchByLegalIDActivity.this);
            }
        });
    }

    /**
     * replace swaps out whatever the container holds, so only this one search fragment is shown;
     * commit schedules the transaction rather than running it at once.
     */
    private void loadData() {
        this.setTitle(getResources().getString(R.string.lbl_proprietorship_account));
        fragmentSearchByLegalID = new FragmentSearchByLegalIDAndName();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.linLayoutFragmentContainer, fragmentSearchByLegalID);
        fragmentTransaction.commit();
    }

    private void initializeUI() {
        // One request object is created per activity and is overwritten by every search rather
        // than recreated.
        searchByLegalIDRequest = new SearchByLegalIDRequest();
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        linLayoutFragmentContainer = findViewById(R.id.linLayoutFragmentContainer);
    }

    /**
     * Copies the latest field values into the shared request, stores it through its DAO, then
     * sends that same object, so the stored copy matches what was sent.
     */
    private void saveDataToDAOAndNetworkCall(){
        searchByLegalIDRequest.setLegalIDType(legalIDType);
        searchByLegalIDRequest.setPhoneNumber(phoneNumber);
        searchByLegalIDRequest.setName(name);
        searchByLegalIDRequest.setLegalIDNumber(legalIDNumber);
        searchByLegalIDRequest.setLegalIDIssuanceDate(legalIDIssuanceDate);

        new SearchByLegalIDRequestDAO().addSearchByLegalIDInformationToDAO(searchByLegalIDRequest);
        networkCallForSearchByLegalID(searchByLegalIDRequest);
    }

    @Override
    public void onSearchByLegalIDAndName(String phoneNumber, String name, String legalIDType, String legalIDNumber, String legalIDIssuanceDate, String issuanceAuthorityString) {
        // The type label shown in the form is converted by AppUtils into the value the request
        // carries, and only the converted value is kept.
        this.legalIDType = AppUtils.getLegalIDTypeValueFromLegalIDTypeString(legalIDType);
        this.legalIDNumber = legalIDNumber;
        this.legalIDIssuanceDate = legalIDIssuanceDate;
        this.issuanceAuthorityString = issuanceAuthorityString;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSearchByLegalIDDoneButtonClicked(View v) {

        // validateFields pairs each value with the message at the same index, so both arrays must
        // keep the order name, phone, type, number, issuance date; the search runs only when it
        // returns true.
        if(Validators.validateFields(this, new String[]{this.name, this.phoneNumber, this.legalIDType, this.legalIDNumber, this.legalIDIssuanceDate}, new String[]{
                getResources().getString(R.string.name_error_msg),
                getResources().getString(R.string.phone_number_error_msg),
                getResources().getString(R.string.legal_id_type_error_msg),
                getResources().getString(R.string.legal_id_number_error_msg),
                getResources().getString(R.string.legal_id_issuance_date_error_msg)
        }, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                
            }
        })){
            saveDataToDAOAndNetworkCall();
        }
    }

    @Override
    public void onSearchByLegalIDCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    private void networkCallForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
        // The dialog cannot be cancelled and both buttons start disabled, so the user cannot close
        // it while the call runs; the same dialog is passed on to show the result or the error.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_legal_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SEARCH_BY_LEGAL_ID_AND_NAME,
                CorporateAccountRequestCreator.getHeaderForSearchByLegalIDAndName(this),
                CorporateAccountRequestCreator.getMetaForSearchByLegalIDAndName(),
                CorporateAccountRequestCreator.getBodyForSearchByLegalIDAndName(searchByLegalIDRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSearchByLegalID(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The shown text is the message followed by the code, for example "Server
                        // error" with 500 gives "Server error 500".
                        failureDialog(dialog, msg + " " + errorCode);
                    }
                });
        asyncTaskApiCall.execute();
    }

    /**
     * Turns the progress dialog into an error notice: stops the animation, shows only an enabled
     * OK button and sets the text red. The dialog was built with autoDismiss off, so the explicit
     * listener is what closes it.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps the response's trace ID and hop count in RequestIDHandler; if storing them throws,
     * both are reset to an empty string and 0.
     */
    private void setTraceIDAndHopCountFromResponse(String traceID, int hopCount){
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        }
        catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * responseCode and responseMessage are required, and a missing one throws into the outer
     * catch, which shows "Exception Occured = " plus the exception text. traceId and hopCount sit
     * in their own try, so a response without them still proceeds.
     */
    private void handleSearchByLegalID(MaterialDialog dialog, String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            try{
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            }catch (Exception e){
                e.printStackTrace();
            }

            // On success the full response is parsed again with Gson into the result model, which
            // is stored before the account list is shown, and then the dialog is closed.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.setCancelable(false);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The whole response is parsed a second time into the result model, and a body
                // without accounts fails at showPopup and ends in the outer catch.
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                showPopup(searchByIDResult.getBody().getAccounts());
                dialog.dismiss();
            }
            else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and message to the inherited login redirect instead of
                // showing an error here.
                gotoLoginPage(dialog, this, responseMessage);
            }
            else {
                failureDialog(dialog, responseMessage);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            failureDialog(dialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Builds two parallel lists in which index i of each describes the same account. For example,
     * account 1001 with product Current at branch Main gives "1001 - Current" and "<title> -
     * Main". An empty list still opens the dialog with its add action.
     */
    private void showPopup(List<AccountInfo> accounts){
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo accountInfo : accounts) {
            accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
            accountTitle.add(accountInfo.getAccountTitle() + " - " + accountInfo.getBranchName());
        }
        WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), true, new WidgetUtilities.SelectionListenerAddAction() {
            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onClickAddNew(AlertDialog selectionDialog, View view) {
                // The add action closes the list before opening the business creation screen.
                selectionDialog.dismiss();
                startActivity(BusinessSearchByLegalIDActivity.this, BusinessCreationActivity.class, true);
            }
        });
    }
}
