/*
 * Runs the search screen that finds an existing customer before an additional account is opened,
 * with one tab for searching by photo ID and one for searching by account number. The tab
 * fragments report input through listener callbacks, which store it in this activity's fields.
 * Their done callbacks validate those fields and start an asynchronous API call behind a progress
 * dialog that cannot be cancelled. Each response handler reads the header's responseCode. On "200"
 * it saves the parsed result through a DAO, copies the trace ID and hop count into
 * RequestIDHandler, and then opens the customer detail screen or shows a selection list. On "401"
 * it goes to the login page, and any other code shows the message in the same dialog. An
 * account-number search lists persons, and picking one runs the photo-ID lookup, while a captured
 * QR code fills in the account-number input.
 */
package net.lorvorix.android.abs.accountcreation.additional.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalAccountCreationRequestCreator;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultDAO;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResult;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResultDAO;
import net.lorvorix.android.abs.accountcreation.additional.utils.AdditionalAccountURL;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Both listener interfaces are implemented here so that the pager's two fragments can pass user
 * input and button clicks straight back to this activity.
 */
public class AdditionalAccountSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByID.OnSearchByIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {
    AdditionalAccountPagerAdapter additionalAccountPagerAdapter;
    LinearLayout fContainer;
    BaseViewPager pagerAdditionalAccount;
    TabLayout tabLayoutAdditionalAccount;
    /**
     * These start empty, so validation sees "" until the search-by-ID fragment reports.
     * photoIDType holds the value converted by AppUtils, not the label the fragment sent.
     */
    String photoIDType = "", photoIDNumber = "", accountNumber = "";
    /**
     * Holds the last captured QR text, set on each capture before the lookup starts.
     */
    String qrResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_search_by_photo_id);

        // initializeUI must run before registerUI, because it assigns the header image views that
        // registerUI attaches click listeners to.
        initializeUI();
        loadData();
        registerUI();
        // Runs after initializeUI has already set the pager's adapter.
        pagerAdditionalAccount.setPagingEnable(true);
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AdditionalAccountSearchByPhotoIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AdditionalAccountSearchByPhotoIDActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_additional_account));
        setSubTitle(getString(R.string.lbl_search));
    }

    private void initializeUI() {

        // These header views are not declared in this class; they are assigned here so registerUI
        // can use them.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        fContainer = findViewById(R.id.fContainer);

        pagerAdditionalAccount = findViewById(R.id.pagerAdditionalAccount);
        tabLayoutAdditionalAccount = findViewById(R.id.tabLayoutAdditionalAccount);

        // Swipes on the pager update the selected tab; the tab listener below handles the other
        // direction, from tab click to pager page.
        pagerAdditionalAccount.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutAdditionalAccount));

        // Tab order must match the adapter positions: tab 0 shows FragmentSearchByID and tab 1
        // shows FragmentAccountNumberInput.
        tabLayoutAdditionalAccount.addTab(tabLayoutAdditionalAccount.newTab().setText(R.string.lbl_tab_search_by_id_));
        tabLayoutAdditionalAccount.addTab(tabLayoutAdditionalAccount.newTab().setText(R.string.lbl_tab_search_by_ac));


        // Each tab gets a plain TextView as its custom view, because the tab listener casts
        // getCustomView() to TextView to restyle it. A tab without one would fail in that cast.
        for (int i = 0; i < tabLayoutAdditionalAccount.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutAdditionalAccount.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // size the custom tab view to its content
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // The first tab starts bold by hand, because the selection listener is attached
                // only after the tabs exist and so never sees the first tab's initial selection.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }


        tabLayoutAdditionalAccount.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the same page as the clicked tab.
                pagerAdditionalAccount.setCurrentItem(tab.getPosition());
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                // Unselected tabs go back to the normal typeface and colour, so only one label
                // looks selected at a time.
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter is set last, after the tabs and listeners are in place.
        setAdapter();
    }

    private void setAdapter() {
        // The pager is handed to the adapter so it can pass it into FragmentSearchByID's
        // constructor.
        additionalAccountPagerAdapter = new AdditionalAccountPagerAdapter(getSupportFragmentManager(),
                pagerAdditionalAccount);
        pagerAdditionalAccount.setAdapter(additionalAccountPagerAdapter);
    }

    @Override
    public void onSearchByID(String photoIDType, String photoIDNumber) {
        // Called each time the fragment's input changes. It overwrites both fields, so validation
        // always uses the latest pair.
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeStringV2(photoIDType);
        this.photoIDNumber = photoIDNumber;
    }

    @Override
    public void onDoneButtonClickedSearchByID(View v) {
        // The values and error messages are passed as parallel arrays matched by index:
        // photoIDType goes with the type message and photoIDNumber with the number message. The
        // callback does nothing when the dialog button is pressed.
        boolean valid = Validators.validateFields(this,
                new String[]{photoIDType, photoIDNumber},
                new String[]{
                        getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (valid) {
            // Arguments go in the order the method declares them, number first and then type.
            serviceCallForGetCustomerbyPhotoID(photoIDNumber, photoIDType);
        }
    }

    private void serviceCallForGetCustomerbyPhotoID(String photoIDNumber, String photoIDType) {

        // The dialog is not cancellable and autoDismiss is off, so it stays up while the request
        // runs. It is then reused to show either success or the failure text.
        final MaterialDialog materialDialog = new MaterialDialog
                .Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_additional_account))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        // The progress animation runs until a response handler or failureDialogue calls
        // stopAnimProgress.
        materialDialog.startAnimProgress(10);

        // The body combines the photo ID with the role ID read from the stored role-ID enquiry
        // request and with the stored enquiry response object, both loaded through new DAO
        // instances.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                AdditionalAccountURL.URL_GET_CUSTOMER_BY_PHOTO_ID,
                AdditionalAccountCreationRequestCreator.getHeaderForGetCustomerByPhotoID(this),
                AdditionalAccountCreationRequestCreator.getMetaForGetCustomerByPhotoID(),
                AdditionalAccountCreationRequestCreator.getBodyForGetCustomerByPhotoID(
                        photoIDNumber,
                        photoIDType,
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfGetCustomerByPhotoID(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The error text is shown as message, then " : ", then code; for example
                        // "Timeout" with 408 becomes "Timeout : 408".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                });

        // The call runs asynchronously; this method returns at once and the callback above handles
        // the result later.
        asyncTaskApiCall.execute();
    }

    private void handleResultOfGetCustomerByPhotoID(MaterialDialog materialDialog, String result) {
        try {
            // The result is parsed twice: as a JSONObject here just to read the header, and with
            // Gson below into the full model. A missing header or key throws, and the catch shows
            // the exception message in the dialog.
            JSONObject jsonObject = new JSONObject(result);
            String responseCode =
                    jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage =
                    jsonObject.getJSONObject("header").getString("responseMessage");

            // The code is compared as a string. Only "200" counts as success, "401" sends the user
            // to login, and every other value is treated as a failure.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The dialog is dismissed straight after its text is changed, before the next
                // screen starts.
                materialDialog.dismiss();

                GetCustomerByPhotoIDResult getCustomerByPhotoIDResult = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, GetCustomerByPhotoIDResult.class);

                // The result is saved through the DAO before the trace data is set, because the
                // next method reads it back from that DAO rather than from the local variable.
                new GetCustomerByPhotoIDResultDAO().addGetCustomerByPhotoIDResultToJSON(getCustomerByPhotoIDResult);

                setTraceIdAndHopCountFromGetCustomerByPhotoIDResult();

                // The detail activity gets the customer from the DAO store filled two steps
                // earlier.
                startActivity(this, AdditionalAccountCustomerDetailActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * A null trace ID becomes "" and a null hop count becomes 0. Any exception, such as a missing
     * header, resets both, so RequestIDHandler never keeps values from an older request.
     */
    private void setTraceIdAndHopCountFromGetCustomerByPhotoIDResult() {

        try {
            GetCustomerByPhotoIDResult getCustomerByPhotoIDResult =
                    new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(
                    getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : ""
            );

            RequestIDHandler.setHopCountFromPreviousRequest(
                    getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    @Override
    public void onCancelButtonClickedSearchByID(View v) {
        // Cancel on the search-by-ID tab and on the account-number tab both lead to
        // cancelOperation.
        cancelOperation(this);
    }

    /**
     * Reuses the open progress dialog to show msg in red with an OK button. Since autoDismiss is
     * off, the OK button needs its own listener to dismiss the dialog.
     */
    private void failureDialogue(
            final MaterialDialog materialDialog,
            String msg
    ) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });

    }

    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        // The latest text from the account-number fragment, checked only when done is pressed.
        accountNumber = data;
    }

    @Override
    public void onDone(View v) {
        // This overload also takes a pattern for each field. The account number must be exactly 13
        // digits, so "1234567890123" passes while a 12-digit number or one containing a dash
        // fails.
        boolean valid = Validators.validateFields(this,
                new String[]{accountNumber},
                new String[]{
                        getResources().getString(R.string.account_number_error_msg)
                },
                new String[]{
                        "[0-9]{13}"
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (valid) {
            serviceCallForGetPhotoIdList(accountNumber);
        }
    }

    private void serviceCallForGetPhotoIdList(String accountNumber) {
        final MaterialDialog materialDialog = new MaterialDialog
                .Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_additional_account))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                AdditionalAccountURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
                AdditionalAccountCreationRequestCreator.getHeaderForGetPhotoIdList(this),
                AdditionalAccountCreationRequestCreator.getMetaForGetPhotoIdList(),
                AdditionalAccountCreationRequestCreator.getBodyForGetPhotoIdList(accountNumber),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleGetPhotoIdResult(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The error is formatted with the code first, for example 500 and "Server
                        // error" become "500 Server error", unlike the photo-ID call's "message :
                        // code".
                        failureDialogue(materialDialog, errorCode + " " + msg);
                    }
                });

        asyncTaskApiCall.execute();
    }

    private void handleGetPhotoIdResult(final MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView()
                        .setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE)
                        .setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                // Parsed with Gson into the person-list model and saved through its DAO, which the
                // trace step below reads back.
                PersonListByBankAccountNumberResult personListByBankAccountNumberResultResponse = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, PersonListByBankAccountNumberResult.class);
                new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(personListByBankAccountNumberResultResponse);

                setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();

                // The returned persons go straight to a selection list; nothing is opened until
                // the user picks one.
                callTOPopupForPhotoIdList(personListByBankAccountNumberResultResponse.getBody().getPersonList());
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Builds parallel lists where index i holds person i: the button label is the photo ID number
     * and type joined by " - ", and the title is the full name. Picking an entry dismisses the
     * list and runs the photo-ID lookup with that person's number and type, passed as the list
     * returned them without the conversion onSearchByID applies.
     */
    private void callTOPopupForPhotoIdList(List<PersonInfo> personInfoList) {

        ArrayList<String> buttonLabelList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();

        for (PersonInfo s : personInfoList) {
            buttonLabelList.add(s.getPhotoIdNo() + " - " + s.getPhotoIdType());
            titleList.add(s.getPersonFullName());
        }

        WidgetUtilities.selectionDialogWithAddAction(this,
                AppUtils.toArray(buttonLabelList),
                AppUtils.toArray(titleList),
                false,
                new WidgetUtilities.SelectionListenerAddAction() {
                    @Override
                    public void onItemClick(
                            AlertDialog selectionDialog,
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id
                    ) {
                        selectionDialog.dismiss();

                        // The position indexes personInfoList directly, which relies on the dialog
                        // showing entries in the same order the lists were built.
                        serviceCallForGetCustomerbyPhotoID(personInfoList.get(position).getPhotoIdNo(), personInfoList.get(position).getPhotoIdType());
                    }

                    @Override
                    public void onClickAddNew(AlertDialog selectionDialog, View v) {
                    }
                });
    }

    /**
     * Same rules as the photo-ID version: a null trace ID becomes "", a null hop count becomes 0,
     * and any exception resets both.
     */
    private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult() {

        try {
            PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult =
                    new PersonListByBankAccountNumberResultDAO().getPersonListResultResponseObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(
                    getPersonListByBankAccountNumberResult.getHeader().getTraceId() != null ? getPersonListByBankAccountNumberResult.getHeader().getTraceId() : ""
            );

            RequestIDHandler.setHopCountFromPreviousRequest(
                    getPersonListByBankAccountNumberResult.getHeader().getHopCount() != null ? getPersonListByBankAccountNumberResult.getHeader().getHopCount() : 0
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    @Override
    public void onCancel(View v) {
        cancelOperation(this);
    }

    @Override
    public void onQrCaptured(String qrResult) {
        // Starts the QR lookup at once; there is no field validation on this path.
        this.qrResult = qrResult;
        final MaterialDialog materialDialog = new MaterialDialog
                .Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                AdditionalAccountURL.URL_GET_CONTEXT_BY_QR_CARD,
                AdditionalAccountCreationRequestCreator.getHeaderForQRCardContext(this),
                AdditionalAccountCreationRequestCreator.getMetaForQRCardContext(),
                AdditionalAccountCreationRequestCreator.getBodyForQRCardContext(qrResult),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Only the message is shown here; the error code is dropped.
                        failureDialogue(materialDialog, msg);
                    }
                });

        asyncTaskApiCall.execute();
    }

    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode =
                    jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage =
                    jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();

                // The QR response uses the SearchByIDResult model, and it is saved through
                // SearchByIDResultDAO, where the trace step reads it back.
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

                // The returned accounts are then used to fill the account-number input, as
                // described on the next method.
                callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {
            // Reads back the SearchByIDResult saved just before, and applies the same null and
            // exception fallbacks as the other trace setters.
            SearchByIDResult getCustomerByPhotoIDResult =
                    new SearchByIDResultDAO().getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(
                    getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : ""
            );
            RequestIDHandler.setHopCountFromPreviousRequest(
                    getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * The result depends on how many accounts came back. With one account, its number goes
     * straight into the account-number input. With two or more, a selection list shows each as
     * "account number - product name", titled with the account title, and the chosen one fills the
     * input. With zero, neither happens and nothing changes on screen.
     */
    private void callTOPopupForQRCardContext(List<AccountInfo> accounts) {

        ArrayList<String> buttonLabelList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();

        for (AccountInfo s : accounts) {
            buttonLabelList.add(s.getBankAccountNo() + " - " + s.getProductName());
            titleList.add(s.getAccountTitle());

            // This is true only when the list has exactly one element, so it fires once, on the
            // only pass through the loop.
            if (accounts.size() == 1) {
                FragmentAccountNumberInput.loadDataFromActivity(s.getBankAccountNo());
            }
        }

        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(this,
                    AppUtils.toArray(buttonLabelList),
                    AppUtils.toArray(titleList),
                    false,
                    new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(
                                AlertDialog selectionDialog,
                                AdapterView<?> parent,
                                View view,
                                int position,
                                long id
                        ) {
                            selectionDialog.dismiss();
                            // The input is filled through a static call on the fragment class, not
                            // through a fragment instance.
                            FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View v) {
                        }
                    });
        }
    }

    /**
     * Serves the pager's two pages, building a new fragment for a position whenever the
     * FragmentPagerAdapter asks for one.
     */
    private class AdditionalAccountPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;

        AdditionalAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gets FragmentSearchByID, which is given the pager. Position 1, and any
            // other position, gets FragmentAccountNumberInput. Since getCount returns 2, the pager
            // only asks for 0 and 1.
            switch (position) {
                case 0:
                    return new FragmentSearchByID(baseViewPager);
                case 1:
                    return new FragmentAccountNumberInput();
                default:
                    return new FragmentAccountNumberInput();
            }

        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs added in initializeUI, or the tabs and pages
            // would no longer line up.
            return 2;
        }
    }
}
