/*
 * Runs the private-limited search step. A fragment reports the phone, name and legal ID details;
 * the activity validates them, saves the request and calls the search-by-legal-ID-and-name service
 * behind a progress dialog. A 200 reply is parsed into a SearchByIDResult and stored, and it seeds
 * the trace ID and hop count for the next request. Its accounts are then listed in a selection
 * dialog whose add action opens PrivateLimitedBusinessCreationActivity. Other codes, transport
 * errors and parse failures all end in failureDialog.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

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

public class PrivateLimitedBusinessSearchByLegalIDActivity extends BaseActivity implements FragmentSearchByLegalIDAndName.OnSearchByLegalIDAndNameFragmentListener {
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    FragmentSearchByLegalIDAndName fragmentSearchByLegalID;
    LinearLayout linLayoutFragmentContainer;
    /**
     * Created once in initializeUI and reused, so a repeated search overwrites this same request
     * object before it is saved again.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;
    /**
     * These start as empty strings and are overwritten on each fragment callback; the done button
     * validates and sends whatever values were reported last.
     */
    String legalIDType = "";
    String legalIDNumber = "";
    String legalIDIssuanceDate = "";
    String name = "";
    String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_limited_search_by_legal_id_and_name);

        // Must run before registerActions, because it looks up the header views that
        // registerActions attaches listeners to; in the other order those calls would be made on
        // null.
        initializeUI();

        loadData();

        registerActions();

    }


    private void registerActions() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PrivateLimitedBusinessSearchByLegalIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(PrivateLimitedBusinessSearchByLegalIDActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_private_limited_account));
        fragmentSearchByLegalID = new FragmentSearchByLegalIDAndName();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so the container holds only this fragment even if loadData
        // runs again.
        fragmentTransaction.replace(R.id.linLayoutFragmentContainerPrivateLimited, fragmentSearchByLegalID);
        fragmentTransaction.commit();
    }

    private void initializeUI() {
        searchByLegalIDRequest = new SearchByLegalIDRequest();

        // These header fields are inherited from BaseActivity and are not declared in this class.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        linLayoutFragmentContainer = findViewById(R.id.linLayoutFragmentContainerPrivateLimited);
    }

    @Override
    public void onSearchByLegalIDAndName(String phoneNumber,
                                         String name,
                                         String legalIDType,
                                         String legalIDNumber,
                                         String legalIDIssuanceDate,
                                         String issuanceAuthorityString) {
        // The type arrives as the text chosen in the fragment and is stored as the value AppUtils
        // maps it to; that mapped value is what gets validated and sent.
        this.legalIDType = AppUtils.getLegalIDTypeValueFromLegalIDTypeString(legalIDType);
        this.legalIDNumber = legalIDNumber;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.legalIDIssuanceDate = legalIDIssuanceDate;
    }

    @Override
    public void onSearchByLegalIDDoneButtonClicked(View view) {
        // Values and messages are matched by position, so the fifth value, the issuance date,
        // reports the fifth message, and reordering one array without the other mismatches the
        // errors. The request is saved and sent only when validation passes.
        if (Validators.validateFields(PrivateLimitedBusinessSearchByLegalIDActivity.this,
                new String[]{phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate},
                new String[]{getResources().getString(R.string.phone_number_error_msg),
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.legal_id_type_error_msg),
                        getResources().getString(R.string.legal_id_number_error_msg),
                        getResources().getString(R.string.legal_id_issuance_date_error_msg),
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            saveDataToDAOAndNetworkCall();


        }
    }

    private void saveDataToDAOAndNetworkCall() {
        // Copies the latest values into the request before saving, so the stored copy and the
        // network body describe the same search.
        searchByLegalIDRequest.setLegalIDType(legalIDType);
        searchByLegalIDRequest.setPhoneNumber(phoneNumber);
        searchByLegalIDRequest.setName(name);
        searchByLegalIDRequest.setLegalIDNumber(legalIDNumber);
        searchByLegalIDRequest.setLegalIDIssuanceDate(legalIDIssuanceDate);

        SearchByLegalIDRequestDAO searchByLegalIDRequestDAO = new SearchByLegalIDRequestDAO();
        searchByLegalIDRequestDAO.addSearchByLegalIDInformationToDAO(searchByLegalIDRequest);

        networkCallForSearchByLegalID(searchByLegalIDRequest);
    }

    @Override
    public void onSearchByLegalIDCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    private void networkCallForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
        // Built as not cancellable and with both buttons disabled, so it stays up until
        // handleSearchByLegalID or failureDialog changes it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_legal_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        IAsyncTaskCallback iAsyncTaskCallback = new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSearchByLegalID(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Joins the message and the code with a space; for example, "Timeout" and 408 give
                // "Timeout 408".
                failureDialog(dialog, msg + " " + errorCode);
            }
        };

        // Header, meta and body are built when the call is set up, from this activity and from the
        // request just saved.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_SEARCH_BY_LEGAL_ID_AND_NAME,
                CorporateAccountRequestCreator.getHeaderForSearchByLegalIDAndName(PrivateLimitedBusinessSearchByLegalIDActivity.this),
                CorporateAccountRequestCreator.getMetaForSearchByLegalIDAndName(),
                CorporateAccountRequestCreator.getBodyForSearchByLegalIDAndName(searchByLegalIDRequest),
                iAsyncTaskCallback);
        asyncTaskApiCall.execute();
    }

    private void failureDialog(MaterialDialog dialog, String responseMessage) {
        // Turns the waiting dialog into an error notice: the progress stops, the positive button
        // becomes an enabled OK that dismisses the dialog, the negative button is hidden and the
        // message shows in red. Non-200 codes, transport errors and exceptions while handling a
        // reply all end here.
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
     * Reads back the SearchByIDResult that the DAO has just stored, so it must run after
     * addSearchByIDResultToJSON; the trace ID and hop count from its header go to RequestIDHandler
     * for the next request. If anything fails, such as no stored result or a missing header, both
     * are reset to "" and 0.
     */
    private void setTraceIDAndHopCount() {

        try {
            SearchByIDResultDAO dao = new SearchByIDResultDAO();
            SearchByIDResult proxyAccountCreationResult = dao.getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(proxyAccountCreationResult.getHeader().getTraceId());
            RequestIDHandler.setHopCountFromPreviousRequest(proxyAccountCreationResult.getHeader().getHopCount());
        } catch (Exception e) {
            //just eat this exception
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Reads header.responseCode and header.responseMessage first; if either key is missing, the
     * JSONException lands in the catch and the dialog shows it. The code is compared as text, so
     * "200" goes on, and any other value, such as "400", goes to failureDialog with the server's
     * message.
     */
    private void handleSearchByLegalID(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.setCancelable(false);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The dialog is dismissed only after the results are shown, so if parsing fails,
                // failureDialog updates a dialog that is still shown.
                SearchByIDResult searchByIDResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, SearchByIDResult.class);

                SearchByIDResultDAO searchByIDResultDAO = new SearchByIDResultDAO();
                // Stored before setTraceIDAndHopCount runs, because that method reads this stored
                // copy back.
                searchByIDResultDAO.addSearchByIDResultToJSON(searchByIDResult);

                setTraceIDAndHopCount();

                // If the body or its accounts list is null, the resulting exception is caught
                // below and shown through failureDialog.
                showPopup(searchByIDResult.getBody().getAccounts());
                dialog.dismiss();

            } else {
                failureDialog(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Prefixes the exception text; for example, a missing key shows "Exception Occured= "
            // followed by the JSON parser's message.
            failureDialog(dialog, "Exception Occured= " + e.getMessage());
        }
    }

    private void showPopup(List<AccountInfo> accounts) {

        // The two lists are built in step, so index i in both describes the same account. The main
        // line joins the bank account number and the product name with " - ", and the second line
        // joins the title and the branch name the same way.
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo s : accounts) {
            // A null entry in the accounts list throws here, and handleSearchByLegalID catches it.
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle() + " - " + s.getBranchName());

        }

        WidgetUtilities.selectionDialogWithAddAction(this,
                AppUtils.toArray(accountNumber),
                AppUtils.toArray(accountTitle), true, new WidgetUtilities.SelectionListenerAddAction() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {


                    }

                    @Override
                    public void onClickAddNew(AlertDialog selectionDialog, View view) {
                        // Dismissed first, so the selection dialog does not stay open over this
                        // activity when the next one starts.
                        selectionDialog.dismiss();
                        startActivity(PrivateLimitedBusinessSearchByLegalIDActivity.this,
                                PrivateLimitedBusinessCreationActivity.class,
                                true);
                    }
                });

    }


}
