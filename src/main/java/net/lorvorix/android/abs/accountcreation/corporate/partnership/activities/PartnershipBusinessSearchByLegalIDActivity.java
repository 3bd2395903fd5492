/*
 * Runs the partnership-account search by legal ID. It hosts a FragmentSearchByLegalIDAndName,
 * collects its values through the listener callbacks, validates them, stores the request in the
 * shared model store and posts it to the v2 search-by-legalid endpoint. One progress dialog
 * follows the call. On failure it turns into an error view. On a "200" response code the parsed
 * result is stored and the matching accounts are offered in a selection dialog, whose add-new
 * action opens PartnershipBusinessCreationActivity. Values live in activity fields, so until
 * onSearchByLegalIDAndName runs, the done button sees empty strings.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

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

public class PartnershipBusinessSearchByLegalIDActivity extends BaseActivity implements FragmentSearchByLegalIDAndName.OnSearchByLegalIDAndNameFragmentListener{

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    FragmentSearchByLegalIDAndName fragmentSearchByLegalID;

    LinearLayout linLayoutFragmentContainer;

    /**
     * Created once in initializeUI and reused, so each search overwrites the values set by the one
     * before.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;

    /**
     * These fields are filled only by onSearchByLegalIDAndName and stay empty strings until the
     * fragment reports values.
     */
    String legalIDType = "";
    String legalIDNumber = "";
    String legalIDIssuanceDate = "";
    String issuanceAuthorityString = "";
    String phoneNumber = "";
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership_search_by_legal_id);

        // initializeUI must run first: it creates searchByLegalIDRequest and binds the header
        // views that registerActions attaches listeners to.
        initializeUI();
        loadData();
        registerActions();
    }

    private void registerActions() {
        // The header buttons hand off to inherited handlers for the user profile and for going
        // back.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PartnershipBusinessSearchByLegalIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(PartnershipBusinessSearchByLegalIDActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_partnership_account));

        fragmentSearchByLegalID = new FragmentSearchByLegalIDAndName();
        fragmentManager = getSupportFragmentManager();

        // replace removes any fragment already in the partnership container before adding the
        // search fragment, and the transaction is not added to the back stack.
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.linLayoutFragmentContainerPartnership, fragmentSearchByLegalID);
        fragmentTransaction.commit();
    }

    private void initializeUI() {
        searchByLegalIDRequest = new SearchByLegalIDRequest();

        // The header views are cast to LinearLayout, so the layout must declare them as that type
        // or the cast throws.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        linLayoutFragmentContainer = (LinearLayout) findViewById(R.id.linLayoutFragmentContainerPartnership);
    }

    @Override
    public void onSearchByLegalIDAndName(String phoneNumber, String name, String legalIDType, String legalIDNumber, String legalIDIssuanceDate, String issuanceAuthorityString) {
        // The displayed legal ID type is converted here, so legalIDType holds the converted value,
        // not the text shown, and that value is validated and sent.
        this.legalIDType = AppUtils.getLegalIDTypeValueFromLegalIDTypeString(legalIDType);
        this.legalIDNumber = legalIDNumber;
        this.legalIDIssuanceDate = legalIDIssuanceDate;
        this.issuanceAuthorityString = issuanceAuthorityString;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSearchByLegalIDDoneButtonClicked(View v) {
        // The fields and errorMessages arrays are paired by index, so reordering one needs the
        // same change in the other.
        String[] fields = new String[] {name, phoneNumber, legalIDType, legalIDNumber, legalIDIssuanceDate};
        String[] errorMessages = new String[] {getResources().getString(R.string.name_error_msg),
                getResources().getString(R.string.phone_number_error_msg),
                getResources().getString(R.string.legal_id_type_error_msg),
                getResources().getString(R.string.legal_id_number_error_msg),
                getResources().getString(R.string.legal_id_issuance_date_error_msg)};

        // The dialog callback does nothing; the search starts only when validateFields returns
        // true.
        if(Validators.validateFields(this, fields, errorMessages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        })) {
            saveDataToDAOAndNetworkCall();
        }
    }

    private void saveDataToDAOAndNetworkCall() {
        // Copies the current field values onto the shared request object, so the stored copy and
        // the sent body see the same values.
        searchByLegalIDRequest.setLegalIDType(legalIDType);
        searchByLegalIDRequest.setPhoneNumber(phoneNumber);
        searchByLegalIDRequest.setName(name);
        searchByLegalIDRequest.setLegalIDNumber(legalIDNumber);
        searchByLegalIDRequest.setLegalIDIssuanceDate(legalIDIssuanceDate);

        SearchByLegalIDRequestDAO searchByLegalIDRequestDAO = new SearchByLegalIDRequestDAO();
        // The request is stored before the call, so it is in the model store even if the search
        // fails.
        searchByLegalIDRequestDAO.addSearchByLegalIDInformationToDAO(searchByLegalIDRequest);

        networkCallForSearchByLegalID(searchByLegalIDRequest);
    }

    @Override
    public void onSearchByLegalIDCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    private void networkCallForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
        // Non-cancelable and without auto-dismiss, this dialog stays open until
        // handleSearchByLegalID or the OK button set by failureDialog dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_legal_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();

        dialog.startAnimProgress(10);
        // Both actions are disabled while the request runs; failureDialog later re-enables
        // POSITIVE and hides NEGATIVE.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The header, meta and body are built before execute, from the request as it stands at
        // this moment.
        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_SEARCH_BY_LEGAL_ID_AND_NAME,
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
                        // For example, the message "timeout" with code 504 is shown as "timeout
                        // 504".
                        failureDialog(dialog, msg + " " + errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Reuses the progress dialog as an error view: it stops the animation, shows the message in
     * red, hides NEGATIVE and turns POSITIVE into an OK button that dismisses the dialog.
     */
    private void failureDialog(final MaterialDialog dialog, String responseMessage) {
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
     * Expects a JSON object whose "header" holds responseCode and responseMessage; a missing key
     * or a result that is not JSON throws and ends in the outer catch as an error dialog.
     */
    private void handleSearchByLegalID(final MaterialDialog dialog, String result) {
        String responseCode;
        String responseMessage;

        try {
            JSONObject jsonObject = new JSONObject(result);

            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // traceId and hopCount are optional: if they are missing, the failure is only printed
            // and handling goes on.
            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID,hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The code is compared as text, ignoring case; any other value, such as "404", shows
            // responseMessage as an error.
            if(responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.setCancelable(false);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The dialog is dismissed only after the results are shown, so a parse failure
                // below opens the error view on a dialog that is still shown.

                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
                // The whole response, header included, was parsed into SearchByIDResult; it is
                // kept in the model store through the DAO.
                SearchByIDResultDAO searchByIDResultDAO = new SearchByIDResultDAO();
                searchByIDResultDAO.addSearchByIDResultToJSON(searchByIDResult);

                // A null body or a null accounts list throws here, and the catch below shows the
                // exception message in the dialog.
                showPopup(searchByIDResult.getBody().getAccounts());
                dialog.dismiss();
            } else {
                failureDialog(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // For example, a result that is not JSON shows "Exception Occured= " followed by the
            // parser's message.
            failureDialog(dialog, "Exception Occured= " + e.getMessage());
        }
    }

    /**
     * Builds two parallel arrays with one entry per account, where the first line reads "account
     * number - product name" and the second "title - branch". For example, account 123 with
     * product "Savings" gives "123 - Savings". An empty list gives empty arrays.
     */
    private void showPopup(List<AccountInfo> accounts) {

        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo s : accounts) {
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle() + " - " + s.getBranchName());
        }

        WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), true, new WidgetUtilities.SelectionListenerAddAction() {
            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onClickAddNew(AlertDialog selectionDialog, View view) {
                // Add-new closes the chooser before opening the partnership creation screen.
                selectionDialog.dismiss();
                startActivity(PartnershipBusinessSearchByLegalIDActivity.this, PartnershipBusinessCreationActivity.class, true);

            }
        });

    }

    /**
     * Records the trace ID and hop count from the response. If either setter throws, both are
     * reset, to an empty trace ID and a hop count of zero, so they are never left half updated.
     */
    private void setTraceIDAndHopCountFromResponse(String traceID,int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }
}
