/*
 * Runs the search step that adds a customer to a joint account. A two-tab pager lets the user find
 * a person by photo ID or by bank account number, and a scanned QR card can fill in the account
 * number. The account-number and QR searches call a backend, store the parsed reply through a DAO,
 * copy its trace ID and hop count into RequestIDHandler, and show a picker. Picking a person from
 * the account search starts the same photo-ID search as the first tab. The photo-ID search fills
 * the shared searchByPhotoIDRequest field, calls the backend and, after a delay, routes to one of
 * three signatory screens based on state and flag fields in the reply. Fragments report their
 * inputs through listener callbacks, which keep the latest values in fields until the matching
 * done button is pressed.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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

import lombok.NonNull;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResult;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces, so the photo-ID fragment and the account-number
 * fragment hand their input, done, cancel and QR events to this activity rather than calling the
 * backend themselves.
 */
public class CustomerSearchActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {

    /**
     * Log tag used when a body field in the photo-ID search reply cannot be read.
     */
    private static final String TAG = CustomerSearchActivity.class.getSimpleName();
    BaseViewPager pagerCustomerType;
    TabLayout tabLayoutCustomerType;
    CustomerTypePagerAdapter customerTypePagerAdapter;
    LinearLayout fContainer;
    /**
     * A single request object is reused for every photo-ID search. addData overwrites its three
     * fields before each call, and handleSuccessOfSearchByPhotoID saves this same instance to
     * SearchByPhotoIDRequestDAO, so the stored request always matches the last search sent.
     */
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * Latest inputs reported by the fragments and the QR scanner. They start as empty strings so
     * validation and string comparisons never meet null before the user enters anything.
     */
    String accountNumber = "", qrResult = "", photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activity_accountcreation_customer_search_joint);
        // initializeUI must run before registerEvents, because the click listeners attach to the
        // header views that initializeUI looks up. Paging is enabled only once the adapter has
        // been set inside initializeUI.
        initializeUI();
        loadData();
        registerEvents();
        pagerCustomerType.setPagingEnable(true);
    }

    /**
     * Overriding without calling super makes the system back key do nothing on this screen.
     * Leaving goes through the header back icon wired in registerEvents.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void registerEvents() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check builds a new JointAccountDAO and reads the stored joint account
                // again. When no joint account is stored, or it holds at most one customer, going
                // back needs no further choice.
                if (new JointAccountDAO().getJointAccountObject() == null) {
                    goingBack(CustomerSearchActivity.this);
                } else if (new JointAccountDAO().getJointAccountObject() != null && new JointAccountDAO().getJointAccountObject().getCustomerList().size() <= 1) {
                    goingBack(CustomerSearchActivity.this);
                } else {
                    // With two or more customers already added, goingBack gets a callback. The
                    // callback closes the first cancel dialog and then asks whether to return to
                    // the dashboard or to open the joint account details.
                    goingBack(CustomerSearchActivity.this, new GoingBackCallback() {
                        @Override
                        public void onGoingBack(MaterialDialog mdCancel) {
                            mdCancel.dismiss();

                            // This dialog is non-cancelable and does not auto-dismiss, so it
                            // closes only through one of its two buttons.
                            new MaterialDialog.Builder(CustomerSearchActivity.this)
                                    .title(getResources().getString(R.string.lbl_going_back))
                                    .titleColor(getResources().getColor(R.color.black))
                                    .cancelable(false)
                                    .autoDismiss(false)
                                    .content(getResources().getString(R.string.lbl_going_back_message))
                                    .contentColor(getResources().getColor(R.color.gray_high))
                                    .cancelable(false)
                                    .positiveText(getResources().getString(R.string.lbl_dashboard))
                                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                                    .negativeText(getResources().getString(R.string.lbl_dial_account_detail))
                                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The dashboard choice finishes this activity, so it
                                            // is not left on the back stack.
                                            Intent intent = new Intent(CustomerSearchActivity.this, DashBoardActivity.class);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            // The detail choice opens JointAccountDetailActivity
                                            // through the BaseActivity helper.
                                            startActivity(CustomerSearchActivity.this, JointAccountDetailActivity.class,
                                                    true);
                                        }
                                    })
                                    .show();

                        }
                    });
                }
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout icon opens the user profile menu anchored to the tapped view.
                userProfile(v, CustomerSearchActivity.this);
            }
        });
    }

    private void loadData() {
        // Sets the header title and subtitle shown while this search screen is open.
        setTitle(getResources().getString(R.string.
                lbl_new_joint_account));
        setSubTitle(getString(R.string.lbl_search));
    }

    private void initializeUI() {
        searchByPhotoIDRequest = new SearchByPhotoIDRequest();
        fContainer = findViewById(R.id.fContainer);
        pagerCustomerType = findViewById(R.id.pagerCustomerType);
        // The two header image views are inherited fields, since this class does not declare them.
        // They are assigned here so registerEvents can attach its listeners.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        tabLayoutCustomerType = findViewById(R.id.tabLayoutCustomerType);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        // Keeps the tab indicator in step with swipes. The tab listener below moves the pager when
        // a tab is tapped, so each control drives the other.
        pagerCustomerType.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutCustomerType));
        // Tab order matters: position 0 is the photo-ID search and position 1 is the
        // account-number input, matching getItem in CustomerTypePagerAdapter.
        tabLayoutCustomerType.addTab(tabLayoutCustomerType.newTab().setText(R.string.lbl_tab_search_by_id_));
        tabLayoutCustomerType.addTab(tabLayoutCustomerType.newTab().setText(R.string.lbl_tab_search_by_ac));

        for (int i = 0; i < tabLayoutCustomerType.getTabCount(); i++) {
            TabLayout.Tab tabCustomerType = tabLayoutCustomerType.getTabAt(i);
            if (tabCustomerType != null) {
                // Each tab gets a plain TextView as its custom view so that size, color and weight
                // can be set by hand. The selection listener casts getCustomView back to TextView,
                // which relies on this loop having run for every tab.
                TextView textView = new TextView(this);
                tabCustomerType.setCustomView(textView);
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tabCustomerType.getText());

                //Font size
                textView.setTextSize(18);

                //Default color and style
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));


                // Tab 0 is the page shown first, so only it starts bold. It keeps the default text
                // color until a selection event gives it the bold color.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                }

            }
        }
        //Tab listener for tab switching
        tabLayoutCustomerType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches the pager to the tapped tab's page, then marks that tab bold in the
                // bold indicator color.
                pagerCustomerType.setCurrentItem(tab.getPosition());

                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setTypeface(null, Typeface.BOLD);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the tab that lost selection to normal weight and the default indicator
                // color.
                TextView unselectedText = (TextView) tab.getCustomView();
                unselectedText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                unselectedText.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The adapter is attached last, after both tabs exist, so the first page shown lines up
        // with tab 0.
        setAdapter();
    }

    private void setAdapter() {

        // The pager is passed into the adapter so that the photo-ID fragment receives a reference
        // to it when it is built.
        customerTypePagerAdapter = new CustomerTypePagerAdapter(getSupportFragmentManager(), pagerCustomerType);
        pagerCustomerType.setAdapter(customerTypePagerAdapter);
    }

    /**
     * Builds the two pages of the search pager. Each call to getItem creates a fresh fragment
     * instance.
     */
    private class CustomerTypePagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;

        CustomerTypePagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int customerTypeFragmentIndex) {
            // Any index other than 0 yields an account-number page. With getCount returning 2,
            // only indexes 0 and 1 are requested.
            switch (customerTypeFragmentIndex) {
                case 0:
                    return new FragmentSearchByPhotoID(baseViewPager);
                case 1:
                    return new FragmentAccountNumberInput();
                default:
                    return new FragmentAccountNumberInput();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    @Override
    public void onAccountNumberFragmentInteraction(String accountNumberInput) {
        // Only stores the text as typed. No search starts until onDone validates it.
        accountNumber = accountNumberInput;
    }

    @Override
    public void onDone(View accountView) {
        // The search runs only when validateFields returns true for accountNumber, with
        // account_number_error_msg as the message. The callback does nothing when the user closes
        // the validator's dialog.
        if (Validators.validateFields(this, new String[]{accountNumber}, new String[]{getResources().
                getString(R.string.account_number_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {
            serviceCallForGetPhotoIdList(accountNumber);
        }
    }

    private void serviceCallForGetPhotoIdList(String bankAccountNumberInput) {
        // This non-cancelable dialog, which does not auto-dismiss, stays up for the whole call.
        // handleGetPhotoIdResult or failureDialogue later reuse it to show the outcome.
        MaterialDialog mdSearchAccount = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_joint_account))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        mdSearchAccount.startAnimProgress(10);

        // Asks for the people linked to the account number. The header, meta and body all come
        // from CustomerCreationRequestModelCreator, and only the body depends on the input.
        AppUtils.AsyncTaskApiCall asyncTaskApiCallGetAccountList = new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
                CustomerCreationRequestModelCreator.getHeaderForGetPhotoIdList(this),
                CustomerCreationRequestModelCreator.getMetaForGetPhotoIdList(),
                CustomerCreationRequestModelCreator.getBodyForGetPhotoIdList(bankAccountNumberInput),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleGetPhotoIdResult(mdSearchAccount, result);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // The error shows the code before the message. For example, code 500 with
                        // message "Server error" is shown as "500 Server error".
                        failureDialogue(mdSearchAccount, code + " " + msg);
                    }
                }
        );
        asyncTaskApiCallGetAccountList.execute();
    }

    private void handleGetPhotoIdResult(MaterialDialog materialDialog, String getAccountListResponse) {
        try {
            // The reply is parsed once as raw JSON just to read header.responseCode and
            // header.responseMessage. The code is compared as a string, ignoring case.
            JSONObject jsonObject = new JSONObject(getAccountListResponse);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // On "200" the dialog text and button are updated but the dialog is then dismissed at
            // once, and the person picker takes its place.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();

                // Gson parses the whole reply a second time into a typed result, with HTML
                // escaping turned off.
                PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(getAccountListResponse, PersonListByBankAccountNumberResult.class);
                // The result must be stored before the next line, because
                // setTraceIdAndHopCountFromGetPhotoIdListByAccountResult reads it back from the
                // DAO.
                new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(getPersonListByBankAccountNumberResult);

                setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();
                callTOPopupForPhotoIdList(getPersonListByBankAccountNumberResult.getBody().getPersonList());
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A "401" sends the user to the login page with the server's message.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception jsonException) {
            // Any exception, such as a missing header key or a null body in the typed result, ends
            // in failureDialogue with the exception's message.
            jsonException.printStackTrace();
            failureDialogue(materialDialog, jsonException.getMessage());
        }
    }

    private void callTOPopupForPhotoIdList(List<PersonInfo> photoIdList) {
        // Builds two parallel lists in the same order, so position pos in the picker maps to
        // photoIdList.get(pos). For example, number "X123" with type "passport" is shown as "X123
        // - passport", with the person's full name beside it.
        ArrayList<String> photoIdListValues = new ArrayList<>();
        ArrayList<String> customerName = new ArrayList<>();
        for (PersonInfo s : photoIdList) {
            photoIdListValues.add(s.getPhotoIdNo() + " - " + s.getPhotoIdType());
            customerName.add(s.getPersonFullName());
        }
        WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(photoIdListValues),
                AppUtils.toArray(customerName), false, new WidgetUtilities.SelectionListenerAddAction() {
                    @Override
                    public void onItemClick(AlertDialog dialog, AdapterView<?> adapterView, View view, int pos, long itemIndex) {
                        dialog.dismiss();
                        // The chosen person's photo ID type, number and issuance date go straight
                        // into the same photo-ID search that the first tab uses.
                        dialogForNetworkCall(photoIdList.get(pos).getPhotoIdType(), photoIdList.get(pos).getPhotoIdNo(), photoIdList.get(pos).getPhotoIdIssuanceDate());
                    }

                    @Override
                    public void onClickAddNew(AlertDialog dialog, View view) {

                    }
                });
    }

    private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult() {
        try {
            PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult =
                    new PersonListByBankAccountNumberResultDAO().getPersonListResultResponseObject();
            // A null trace ID from the stored header is replaced by an empty string.
            RequestIDHandler.setTraceIDFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getTraceId() != null ? getPersonListByBankAccountNumberResult.getHeader().getTraceId() : "");
            // A null hop count is replaced by 0.
            RequestIDHandler.setHopCountFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getHopCount() != null ? getPersonListByBankAccountNumberResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            // Any failure, such as no stored result or a null header, resets the trace ID to ""
            // and the hop count to 0, so the next request does not carry stale values.
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    @Override
    public void onCancel(View cnacelView) {
        // Cancel from the account-number fragment is handled by the shared BaseActivity
        // cancelOperation.
        cancelOperation(this);
    }

    @Override
    public void onQrCaptured(String qrResult) {
        // Keeps the raw scanned text in the field before the lookup starts.
        this.qrResult = qrResult;

        MaterialDialog materialDialog = new MaterialDialog.
                Builder(CustomerSearchActivity.this).contentColor(getResources().getColor(R.color.gray_high)).
                cancelable(false).
                autoDismiss(false).
                title(getResources().getString(R.string.lbl_qr_card)).
                content(getResources().getString(R.string.lbl_dial_searching_customer)).
                show();
        materialDialog.startAnimProgress(10);
        // Looks up the accounts tied to the scanned QR card. The body is built from the scanned
        // text.
        AppUtils.AsyncTaskApiCall getAccountIdFromQRCardCode = new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_GET_CONTEXT_BY_QR_CARD,
                CustomerCreationRequestModelCreator.getHeaderForQRCardContext(CustomerSearchActivity.this),
                CustomerCreationRequestModelCreator.getMetaForQRCardContext(),
                CustomerCreationRequestModelCreator.getBodyForQRCardContext(qrResult),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String result) {
                        handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Unlike the other calls, this error shows only the message, without the
                        // code in front.
                        failureDialogue(materialDialog, msg);

                    }
                }
        );
        getAccountIdFromQRCardCode.execute();
    }

    /**
     * Follows the same pattern as handleGetPhotoIdResult: "200" shows a picker, "401" goes to
     * login, any other code or any exception turns the dialog into an error.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String getAccountByQRCardCodeResponse) {
        try {
            JSONObject jsonObject = new JSONObject(getAccountByQRCardCodeResponse);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();

                // Parses the reply into SearchByIDResult and stores it. The store must come before
                // setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult, which reads it back from
                // the DAO.
                SearchByIDResult getCustomerByPhotoIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(getAccountByQRCardCodeResponse, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(getCustomerByPhotoIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                // The accounts list in the body drives the next step.
                callTOPopupForQRCardContext(getCustomerByPhotoIDResult.getBody().getAccounts());
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
            failureDialogue(materialDialog, jsonException.getMessage());
        }
    }

    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {
            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
            // A null trace ID becomes "" and a null hop count becomes 0. Any exception resets both
            // values the same way.
            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void callTOPopupForQRCardContext(List<AccountInfo> qrCardList) {

        ArrayList<String> accounList = new ArrayList<>();
        ArrayList<String> customerName = new ArrayList<>();
        for (AccountInfo s : qrCardList) {
            // Each picker label reads "accountNo - productName", with the account title alongside
            // as the second line.
            accounList.add(s.getBankAccountNo() + " - " + s.getProductName());
            customerName.add(s.getAccountTitle());

            // With exactly one account, its number goes straight into the account-number fragment
            // through the static loadDataFromActivity, and no picker is shown. With an empty list
            // nothing happens at all.
            if (qrCardList.size() == 1) {
                FragmentAccountNumberInput.loadDataFromActivity(s.getBankAccountNo());
            }
        }
        // Two or more accounts open a picker. The labels are built in list order, so pos indexes
        // qrCardList directly.
        if (qrCardList.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(accounList),
                    AppUtils.toArray(customerName), false, new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog dialog, AdapterView<?> adapterView, View view, int pos, long itemIndex) {
                            dialog.dismiss();
                            // The chosen account only fills the account-number field. The user
                            // still has to press done there to run the account search.
                            FragmentAccountNumberInput.loadDataFromActivity(qrCardList.get(pos).getBankAccountNo());

                        }

                        @Override
                        public void onClickAddNew(AlertDialog dialog, View view) {

                        }
                    });
        }


    }

    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate)
    {
        // The type arrives as display text and is converted through AppUtils before it is stored.
        // The number and date are kept exactly as given.
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }



    @Override
    public void onDoneButtonClicked(View view) {

        // Validates all three photo-ID inputs, with the three error messages in the same order as
        // the values they belong to.
        if (Validators.validateFields(
                this,
                new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {

                // Refuses to search a photo ID that already belongs to a customer in the joint
                // account. A match only shows an information dialog, and the user stays on this
                // screen.
                if(isPhotoIDNumberAlreadyAddedInList(photoIDNumber)){
                    AppUtils.showOkButtonMaterialMessageDialogue(CustomerSearchActivity.this, getString(R.string.lbl_photo_id_number), getString(R.string.lbl_photo_id_already_searched), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.black);
                }
                else{
                    dialogForNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
                }


        }
    }

    private boolean isPhotoIDNumberAlreadyAddedInList(String photoIDNumber) {
        // Returns false when no joint account is stored, its customer list is null, or the list is
        // empty, so a first search always proceeds.
        if(new JointAccountDAO().getJointAccountObject() == null ||
                new JointAccountDAO().getJointAccountObject().getCustomerList() == null ||
                new JointAccountDAO().getJointAccountObject().getCustomerList().size() <=0 ){
            return false;
        }

        // Logs the whole stored joint account as JSON before the scan.
        LoggerUtils.bigD("", "Joint Account DAO :::: " + new GsonBuilder().create().toJson(new JointAccountDAO().getJointAccountObject()));

        JointAccount jointAccount = new JointAccountDAO().getJointAccountObject();

        for(int i = 0 ; i < jointAccount.getCustomerList().size() ; i ++){
            PersonalCustomerModel personalCustomerModel = jointAccount.getCustomerList().get(i);
            // Compares each customer's KYC photo ID with the input, ignoring case, so "ab12"
            // matches "AB12". Customers with no KYC or no photo ID are skipped.
            if(personalCustomerModel.getCustomerKYC()!= null && personalCustomerModel.getCustomerKYC().getPhotoID()!= null && personalCustomerModel.getCustomerKYC().getPhotoID().compareToIgnoreCase(photoIDNumber) == 0 ){
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCancelButtonClicked(View view)
    {
        // Cancel from the photo-ID fragment uses the same cancelOperation as the account-number
        // fragment.
        cancelOperation(this);
    }

    private boolean checkForValidation()
    {
        return  accountNumber.trim().length() == 13;
    }


    private void handleSuccessOfSearchByBankAccount(MaterialDialog mdSearchAccount, String searchByPhotoIDResponse)
    {
        try {
            JSONObject jsonObject = new JSONObject(searchByPhotoIDResponse);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                mdSearchAccount.getContentView().setText(responseMessage);
                mdSearchAccount.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                mdSearchAccount.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                mdSearchAccount.getActionButton(DialogAction.NEGATIVE).setText(getResources().getString(R.string.lbl_search_again));
                mdSearchAccount.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
                mdSearchAccount.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setAdapter();
                        mdSearchAccount.dismiss();
                    }
                });
                mdSearchAccount.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new JSONObject(searchByPhotoIDResponse).getJSONObject("body").getJSONObject("fpData").toString();
                            PersonalCustomerKYC customerKYC = new GsonBuilder().create().fromJson(new JSONObject(searchByPhotoIDResponse).getJSONObject("body").getJSONObject("customerDetails").toString(), PersonalCustomerKYC.class);
                            PersonalCustomerPhotoCapture customerPhoto = new GsonBuilder().create().fromJson(new JSONObject(searchByPhotoIDResponse).getJSONObject("body").getJSONObject("imageData").toString(), PersonalCustomerPhotoCapture.class);
                            PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
                            personalCustomerModel.setCustomerKYC(customerKYC);
                            personalCustomerModel.setCustomerPhoto(customerPhoto);
                            new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
                            startActivity(new Intent(CustomerSearchActivity.this, CustomerDetailViewActivity.class));
                            finish();

                            mdSearchAccount.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(mdSearchAccount, this, responseMessage);
            }
            else
            {
                mdSearchAccount.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                mdSearchAccount.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                mdSearchAccount.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                mdSearchAccount.getContentView().setTextColor(getResources().getColor(R.color.light_red));
                mdSearchAccount.getContentView().setText(responseMessage);
                mdSearchAccount.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdSearchAccount.dismiss();
                    }
                });
            }
        } catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
            mdSearchAccount.stopAnimProgress();
            mdSearchAccount.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            mdSearchAccount.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            mdSearchAccount.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            mdSearchAccount.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            mdSearchAccount.getContentView().setText("Response data format error "+ jsonException.getMessage());
            mdSearchAccount.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdSearchAccount.dismiss();
                }
            });
        }
    }

    private void dialogForNetworkCall(String photoIDType,String photoIDNo,String photoIDIssueDate)
    {

        // addData must run first, because the network call sends the shared request field that
        // addData fills.
        addData(photoIDType, photoIDNo, photoIDIssueDate);

        networkCallSearchByPhotoID(searchByPhotoIDRequest);
    }

    private void addData(String photoIDType,String photoIDNo,String photoIDIssueDate)
    {

        searchByPhotoIDRequest.setPhotoIDType(photoIDType);

        searchByPhotoIDRequest.setPhotoIDNumber(photoIDNo);

        searchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssueDate);

    }

    private void networkCallSearchByPhotoID(SearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest) {
        MaterialDialog mdSearchByPhotoID = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        mdSearchByPhotoID.startAnimProgress(10);
        // Both dialog buttons stay disabled while the call is running, so the user cannot act on
        // the dialog until the result handler enables them again.
        mdSearchByPhotoID.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mdSearchByPhotoID.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


        // The body combines the request with the stored Ampere enquiry response and with the role
        // ID from the stored authentication response. Both lookups run here, while the request is
        // being built and before the call starts.
        AppUtils.AsyncTaskApiCall asyncTaskApiCallGetBranchList = new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SEARCH_BY_PHOTO_ID_AMPERE,
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestHeader(this),
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestMeta(),
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestBody(
                        personalCustomerSearchByPhotoIDRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String searchByPhotoIDResponse) {
                        // The Handler is bound to the Looper of the thread running onResult. The
                        // reply is handled 3000 ms later, and the dialog keeps its progress
                        // animation until then.
                        Handler handler = new Handler();
                        Runnable handleResult = new Runnable() {
                            public void run() {
                                // The buttons are re-enabled and progress is stopped before
                                // routing, so the dialog can serve as an error dialog if the reply
                                // is not a success.
                                mdSearchByPhotoID.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                mdSearchByPhotoID.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                mdSearchByPhotoID.stopAnimProgress();
                                handleSuccessOfSearchByPhotoID(mdSearchByPhotoID, searchByPhotoIDResponse);
                            }
                        };
                        handler.postDelayed(handleResult, 3000);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Shows the error code before the message, as the account search does.
                        failureDialogue(mdSearchByPhotoID, errorCode + " " + msg);
                    }
                }
        );
        asyncTaskApiCallGetBranchList.execute();
    }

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

    private void failureDialogue(MaterialDialog mdSignatoryCreation, String errorMessage)
    {
        // Turns a progress dialog into an error dialog: it stops the animation, enables a single
        // OK button, hides the negative button and colors the text red.
        mdSignatoryCreation.stopAnimProgress();
        mdSignatoryCreation.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        mdSignatoryCreation.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
        mdSignatoryCreation.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        mdSignatoryCreation.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // A backend validation text containing the bankAccountNo regex phrase is replaced by a
        // localized prompt to enter a correct account number. Any other message is shown as
        // received.
        if(errorMessage.contains("bankAccountNo must match following regex")){
            mdSignatoryCreation.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        }
        else{
            mdSignatoryCreation.setContent(errorMessage);
        }
        // OK only dismisses the dialog, which leaves the user on this screen to try again.
        mdSignatoryCreation.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdSignatoryCreation.dismiss();
            }
        });
    }
    private void handleSuccessOfSearchByPhotoID(MaterialDialog mdSearchByPhotoID, String searchByPhotoIDResponse)
    {
        try {
            // The header is required. If it is missing, the outer catch shows the parse error.
            JSONObject jsonObject = new JSONObject(searchByPhotoIDResponse);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // Body fields default to "" so that routing can still proceed when some of them are
            // absent.
            String personState = "";
            String imageDataFlag = "";
            String fpDataFlag = "";
            String personDetailsFlag = "";
            try {

                // The body fields are read in order inside their own try, so the first missing one
                // stops the rest. For example, if imageDataFlag is absent, fpDataFlag and
                // personDetailsFlag stay "" even when they are present. The failure is only
                // logged.
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
                // The isBankCustomer value is read but not kept. A missing key only ends this
                // inner block.
                jsonObject.getJSONObject("body").getString("isBankCustomer");
            } catch (JSONException exception) {
                exception.printStackTrace();
                LoggerUtils.d(TAG, "handleSuccessOfSearchByPhotoID: ");
            }
            if (responseCode.equalsIgnoreCase("200")) {
                mdSearchByPhotoID.getContentView().setText(responseMessage);
                mdSearchByPhotoID.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                mdSearchByPhotoID.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The new-person route applies when personState is "new" after trimming, in any
                // case, or when personDetailsFlag is "no".
                if (personState.trim().compareToIgnoreCase("new") == 0 || personDetailsFlag.compareToIgnoreCase("no") == 0) {
                    // Each route saves the typed reply and the current searchByPhotoIDRequest
                    // through their DAOs before starting the next screen and dismissing the
                    // dialog.
                    new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(searchByPhotoIDResponse, SearchByPhotoIDResponse.class));
                    new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
                    startActivity(this, SignatoryCustomerCreationActivity.class, true);
                    mdSearchByPhotoID.dismiss();

                } else {
                    // All three flags equal to "yes" leads to the existing-person details screen,
                    // and any other mix leads to partial-person creation. For example, state
                    // "existing" with flags yes, no, yes goes to partial. When every body field
                    // stayed "" after a read failure, neither "new" nor "no" matches, so routing
                    // also ends at partial.
                    if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(searchByPhotoIDResponse, SearchByPhotoIDResponse.class));
                        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
                        startActivity(this, SignatoryCustomerExistingPersonDetailActivity.class, true);
                        mdSearchByPhotoID.dismiss();
                    } else {
                        new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(searchByPhotoIDResponse, SearchByPhotoIDResponse.class));
                        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(searchByPhotoIDRequest);
                        startActivity(this, SignatoryCustomerCreationForPartialPersonActivity.class, true);
                        mdSearchByPhotoID.dismiss();
                    }
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A "401" sends the user to the login page with the server's message. Any other
                // code shows that message as an error.
                gotoLoginPage(mdSearchByPhotoID, this, responseMessage);
            } else {
                failureDialogue(mdSearchByPhotoID, responseMessage);
            }
        } catch (JSONException jsonException)
        {

            // A malformed reply or a missing header turns the dialog into an error that shows the
            // JSON parser's message.
            failureDialogue(mdSearchByPhotoID, jsonException.getMessage());
        }
    }
}
