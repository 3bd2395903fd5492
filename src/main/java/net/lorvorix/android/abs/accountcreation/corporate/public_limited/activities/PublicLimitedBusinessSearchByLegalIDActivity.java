/*
 * Runs the public limited account search by legal ID, phone number and name.
 * FragmentSearchByLegalIDAndName collects the inputs and reports them through
 * onSearchByLegalIDAndName, which keeps them in this activity's fields. The done callback
 * validates those fields, copies them into a SearchByLegalIDRequest, stores it through its DAO and
 * posts it to the search URL behind a progress dialog. The response header's trace ID and hop
 * count are stored in RequestIDHandler. Code 200 then lists the matched accounts, whose add action
 * opens PublicLimitedBusinessCreationActivity; 401 sends the user to login; any other code turns
 * the same dialog into an error message.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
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

public class PublicLimitedBusinessSearchByLegalIDActivity extends BaseActivity implements
        FragmentSearchByLegalIDAndName.OnSearchByLegalIDAndNameFragmentListener {

    FragmentSearchByLegalIDAndName fragmentSearchByLegalID;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Created once in initializeUI and reused, so a repeated search overwrites the same object
     * before it is saved and sent.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;

    /**
     * These hold the latest values reported by the fragment. If the fragment never reports, they
     * stay empty strings, so validation and the request never receive null from here.
     */
    String legalIDType = "";
    String legalIDNumber = "";
    String legalIDIssuanceDate = "";
    String name = "";
    String phoneNumber = "";

    LinearLayout linLayoutFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerActions, because the header image views that get
        // click listeners are only looked up there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_limited_search_by_legal_id_and_name);
        initializeUI();
        loadData();
        registerActions();
    }

    private void registerActions() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PublicLimitedBusinessSearchByLegalIDActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(PublicLimitedBusinessSearchByLegalIDActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_public_limited_account));
        fragmentSearchByLegalID = new FragmentSearchByLegalIDAndName();
        fragmentManager =getSupportFragmentManager();
        // replace, not add, so the container holds only this fragment. Its listener callbacks
        // arrive through the interface this activity implements.
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.linLayoutFragmentContainerPublicLimited, fragmentSearchByLegalID);
        fragmentTransaction.commit();
    }

    private void initializeUI() {
        searchByLegalIDRequest= new SearchByLegalIDRequest();
        imvBackInNewHeader=findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader=findViewById(R.id.imvLogoutInNewHeader);
        linLayoutFragmentContainer = findViewById(R.id.linLayoutFragmentContainerPublicLimited);
    }

    @Override
    public void onSearchByLegalIDAndName(String PhoneNumber, String Name, String LegalIDType, String LegalIDNumber,
                                         String IssuanceDate, String IssuanceAuthority) {

        // The fragment passes the legal ID type as its display string, and AppUtils turns it into
        // the value the request carries.
        this.legalIDType = AppUtils.getLegalIDTypeValueFromLegalIDTypeString(LegalIDType);
        this.legalIDNumber = LegalIDNumber;
        this.name = Name;
        this.phoneNumber = PhoneNumber;
        this.legalIDIssuanceDate = IssuanceDate;

    }

    @Override
    public void onSearchByLegalIDDoneButtonClicked(View view) {
        // The two arrays are parallel: the value at each index is checked with the error message
        // at the same index, so changing the order of one means changing the other. The network
        // call only runs when validateFields returns true.
        if ( Validators.validateFields(PublicLimitedBusinessSearchByLegalIDActivity.this,
                new String[]{phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate},
                new String[]{getResources().getString(R.string.phone_number_error_msg),
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.legal_id_type_error_msg),
                        getResources().getString(R.string.legal_id_number_error_msg),
                        getResources().getString(R.string.legal_id_issuance_date_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
        ) {
            saveDataToDAOAndNetworkCall();
        }
    }

    private void saveDataToDAOAndNetworkCall() {
        searchByLegalIDRequest.setLegalIDType(legalIDType);
        searchByLegalIDRequest.setPhoneNumber(this.phoneNumber);
        searchByLegalIDRequest.setName(name);
        searchByLegalIDRequest.setLegalIDNumber(legalIDNumber);
        searchByLegalIDRequest.setLegalIDIssuanceDate(legalIDIssuanceDate);

        // The request is stored before the call, so the stored copy exists whether the search
        // later succeeds, fails or errors.
        new SearchByLegalIDRequestDAO().addSearchByLegalIDInformationToDAO(searchByLegalIDRequest);
        networkCallForSearchByLegalID(searchByLegalIDRequest);
    }

    @Override
    public void onSearchByLegalIDCancelButtonClicked(View view) {
        cancelOperation(this);
    }


    /**
     * The dialog can't be cancelled or auto-dismissed and both buttons stay disabled while the
     * call runs. The same instance is handed to the result handlers, which turn it into the
     * outcome or dismiss it.
     */
    private void networkCallForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
        // openLoaderDialog
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor( getResources().getColor( R.color.gray_high ) )
                .cancelable( false )
                .autoDismiss( false )
                .title(getResources().getString(R.string.lbl_search_by_legal_id_small))
                .content( getResources().getString( R.string.lbl_dial_searching ) )
                .show();

        dialog.startAnimProgress( 10 );
        dialog.getActionButton( DialogAction.POSITIVE ).setEnabled( false );
        dialog.getActionButton( DialogAction.NEGATIVE ).setEnabled( false );

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SEARCH_BY_LEGAL_ID_AND_NAME,
                CorporateAccountRequestCreator.getHeaderForSearchByLegalIDAndName(this),
                CorporateAccountRequestCreator.getMetaForSearchByLegalIDAndName(),
                CorporateAccountRequestCreator.getBodyForSearchByLegalIDAndName(searchByLegalIDRequest), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSearchByLegalID(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The message and code are joined with a space; for example, msg "Not found" with
                // code 404 shows "Not found 404".
                failureDialog(dialog, msg + " " + errorCode);
            }
        }).execute();

    }


    /**
     * If either setter throws, both values are reset to an empty trace ID and a hop count of 0, so
     * a half-set pair never remains.
     */
    private void setTraceIDAndHopCountFromResponse(String traceId, int hopCount)
    {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceId);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        }catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    /**
     * Reuses the progress dialog as the error view: it stops the animation, turns the positive
     * button into an enabled OK, hides the negative button and shows the message in red. OK only
     * dismisses the dialog, so the user stays on this screen and can edit and search again.
     */
    private void failureDialog(final MaterialDialog dialog, final String responseMessage){
        dialog.stopAnimProgress();
        dialog.getActionButton( DialogAction.POSITIVE ).setText( getResources().getString( R.string.lbl_ok ) );
        dialog.getActionButton( DialogAction.POSITIVE ).setEnabled( true );
        dialog.getActionButton( DialogAction.NEGATIVE ).setVisibility( View.GONE );
        dialog.getContentView().setTextColor( getResources().getColor( R.color.light_red ) );
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton( DialogAction.POSITIVE ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    private void handleSearchByLegalID( final MaterialDialog dialog,  String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // responseCode and responseMessage are required: if either is missing, JSONObject
            // throws, and the outer catch reports it through failureDialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The trace ID and hop count have their own try, so a response without them still goes
            // on to be handled by its response code.
            try {
                String traceId = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceId,hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The code is compared as a string. For example, "200" lists the accounts, "401" goes
            // to login, and "500" shows that response's responseMessage as an error.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.setCancelable(false);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The dialog is set up with the message and an OK button and dismissed once the
                // account picker is shown, so on success the user never sees those changes.
                GsonBuilder builder = new GsonBuilder();
                builder.disableHtmlEscaping();
                Gson gson = builder.create();
                // The whole response string is parsed a second time, this time into the typed
                // result that carries the body's account list.
                SearchByIDResult searchByIDResult = gson.fromJson(result, SearchByIDResult.class);

                // The parsed result is stored before the account list is shown, so it is kept even
                // if showing the list then throws.
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                // A missing body or a null accounts list throws here. The outer catch then shows
                // it as an "Exception Occured" error on the dialog, which is still shown.
                showPopup(searchByIDResult.getBody().getAccounts());
                dialog.dismiss();



            } else if (responseCode.equalsIgnoreCase("401")) {
                // Login handling receives the dialog so it can deal with it along with the
                // response message.
                gotoLoginPage(dialog, this, responseMessage);

            } else {
                failureDialog(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or runtime failure above ends here, with the exception message appended,
            // for example "Exception Occured= " followed by the JSONException text.
            failureDialog( dialog, "Exception Occured= " + e.getMessage() );

        }

    }

    /**
     * Builds two parallel lists, so entry i in each describes account i. For example, account
     * number "123" with product "Current" gives "123 - Current". A null getter value is
     * concatenated as the text "null".
     */
    private void showPopup(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo s : accounts) {
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle() + " - " + s.getBranchName());
        }

        // The account rows only display the matches; selecting a row does nothing here. Continuing
        // is done through the add action.
        WidgetUtilities.selectionDialogWithAddAction(PublicLimitedBusinessSearchByLegalIDActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), true, new WidgetUtilities.SelectionListenerAddAction() {
            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onClickAddNew(AlertDialog selectionDialog, View view) {
                // The selection dialog is closed first, then PublicLimitedBusinessCreationActivity
                // is started.
                selectionDialog.dismiss();
                startActivity(PublicLimitedBusinessSearchByLegalIDActivity.this, PublicLimitedBusinessCreationActivity.class,true);
            }
        });
    }
}
