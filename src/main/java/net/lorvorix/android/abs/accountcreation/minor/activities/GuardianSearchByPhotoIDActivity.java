/*
 * Lets the user find a guardian for a minor account, either by photo ID (type, number, issuance
 * date) on the first pager tab or by a bank account number on the second tab, which a QR card
 * lookup can also fill. The two fragments report user input through listener callbacks that this
 * activity keeps in fields, and their done buttons validate those fields before starting an
 * asynchronous API call behind a progress dialog. The photo ID search response decides which
 * guardian screen opens next, based on the person's state and three data flags. The account search
 * instead lists the photo IDs of the people on that account, and picking one reruns the photo ID
 * search. Parsed responses are kept through DAO classes, and the trace ID and hop count of some
 * responses are handed to RequestIDHandler.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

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
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResult;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResultDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces, so each tab's fragment reports its input and its
 * done or cancel clicks back to this one activity.
 */
public class GuardianSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {

    /**
     * Pager holding the two search fragments, kept in sync with the tab layout in both directions.
     */
    BaseViewPager pagerProprietorAccount;

    TabLayout tabLayoutProprietorAccount;

    /**
     * Created in setAdapter; its page count must match the number of tabs added in initializeUI.
     */
    ProprietorAccountPagerAdapter proprietorAccountPagerAdapter;

    LinearLayout fContainer;

    /**
     * Rebuilt on each photo ID search, whether the values come from the form or from a person
     * picked after an account search.
     */
    SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;

    /**
     * All start empty, so a done click before the fragments report anything fails validation
     * instead of sending blank values. photoIDType holds the value converted by AppUtils, not the
     * text shown to the user.
     */
    String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "", accountNumber = "", qrResult = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initializeUI finds the header views that registerUI attaches
        // listeners to, and paging is enabled only after setAdapter has given the pager its
        // fragments.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_search_by_photo_id);
        initializeUI();
        loadData();
        registerUI();
        pagerProprietorAccount.setPagingEnable(true);
    }

    /**
     * The two header views are fields declared outside this class, and they are assigned in
     * initializeUI. That is why this method runs after it.
     */
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, GuardianSearchByPhotoIDActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(GuardianSearchByPhotoIDActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getString(R.string.lbl_guardian_search));
    }

    private void initializeUI() {
        // These header views are the ones registerUI wires up, so they must be found before it
        // runs.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        fContainer = (LinearLayout) findViewById(R.id.fContainer);
        pagerProprietorAccount = (BaseViewPager) findViewById(R.id.pagerGuardian);

        tabLayoutProprietorAccount = (TabLayout) findViewById(R.id.tabLayoutGuardian);
        // Moves the tab indicator when the user swipes the pager. The tab listener set below
        // handles the other direction.
        pagerProprietorAccount.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutProprietorAccount));
        tabLayoutProprietorAccount.addTab(tabLayoutProprietorAccount.newTab().setText(R.string.lbl_tab_search_by_id_));
        tabLayoutProprietorAccount.addTab(tabLayoutProprietorAccount.newTab().setText(R.string.lbl_tab_search_by_ac));
        // Replaces each tab's default label with a TextView so that font weight and colour can be
        // switched on selection. Both selection callbacks cast getCustomView to TextView, so they
        // depend on this loop setting one for every tab.
        for (int i = 0; i < tabLayoutProprietorAccount.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutProprietorAccount.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // Set only after setCustomView, which adds the view to the tab and so gives it
                // layout params to change.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // The pager opens on page 0, so the first tab starts with a bold face. It keeps
                // the normal colour until it is selected.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        tabLayoutProprietorAccount.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks drive the pager. Styling the selected tab's TextView bold and in the
                // bold colour marks it as current.
                pagerProprietorAccount.setCurrentItem(tab.getPosition());
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                // Restores the unselected style so that only the current tab looks selected.
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last so that the pager already has its page-change listener when the adapter is
        // attached.
        setAdapter();

    }

    private void setAdapter() {
        // The pager itself is passed on so the photo ID fragment can reach it.
        proprietorAccountPagerAdapter = new ProprietorAccountPagerAdapter(getSupportFragmentManager(), pagerProprietorAccount);
        pagerProprietorAccount.setAdapter(proprietorAccountPagerAdapter);
    }

    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }

    @Override
    public void onDoneButtonClicked(View v) {
        // The three values are paired by index with the three error messages, so the order of the
        // two arrays must match. The search starts only if validateFields returns true. The
        // callback is empty, so closing an error message does nothing further.
        if (
                Validators.validateFields(
                        GuardianSearchByPhotoIDActivity.this,
                        new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                        new String[]{
                                getResources().getString(R.string.photo_id_type_error_msg),
                                getResources().getString(R.string.photo_id_number_error_msg),
                                getResources().getString(R.string.photo_id_issuance_date_error_msg)
                        },
                        new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }
                )
        ) {
            saveDataAndNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
        }
    }

    /**
     * Shared by the form search and by a person picked in callTOPopupForPhotoIdList. In the second
     * path the photo ID type comes straight from PersonInfo without the AppUtils conversion. The
     * request is stored through the DAO before the network call is made.
     */
    private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequest();
        proprietorSearchByPhotoIDRequest.setPhotoIDType(photoIDType);
        proprietorSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        proprietorSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);
        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(proprietorSearchByPhotoIDRequest);

        serviceCallForSearchProprietorByPhotoID(proprietorSearchByPhotoIDRequest);
    }

    private void serviceCallForSearchProprietorByPhotoID(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
        // The dialog can't be cancelled and doesn't dismiss itself, so every result path must
        // close it, either directly or through failureDialogue's OK button.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        // The progress animation runs until a handler stops it.
        materialDialog.startAnimProgress(10);

        IAsyncTaskCallback iAsyncTaskCallback = new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSuccessForProprietorSearchByPhotoID(materialDialog, result);
            }

            @Override
            public void onError(String msg, int error_code) {
                // Network errors show the message followed by the error code, for example "Timeout
                // 504".
                failureDialogue(materialDialog, msg + " " + error_code);
            }
        };

        // Uses the minor account URL and request helpers. The header is built from getBaseContext
        // rather than the activity.
        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_GUARDIAN_SEARCH_BY_PHOTO_ID,
                MinorAccountRequestCreator.getHeaderForGuardianSearchByPhotoID(getBaseContext()),
                MinorAccountRequestCreator.getMetaForGuardianSearchByPhotoID(),
                MinorAccountRequestCreator.getBodyForGuardianSearchByPhotoID(proprietorSearchByPhotoIDRequest),
                iAsyncTaskCallback
        ).execute();
    }

    /**
     * The header's responseCode and responseMessage are read outside the inner try, so a reply
     * with no header goes to the outer catch and shows the exception message. The body fields are
     * read inside it, so a missing body field only stops the remaining reads and leaves them
     * empty.
     */
    private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = "", personState = "";
            String imageDataFlag = "";
            String fpDataFlag = "";
            String personDetailsFlag = "";
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // getString throws at the first missing key, so the fields after it keep their empty
            // defaults. For example, with code 200, personState "existing" and no imageDataFlag,
            // the three flags stay "". Since "" is not "no", the code reaches the last branch and,
            // because not every flag is "yes", it opens GuardianCreationForPartialPersonActivity.
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (responseCode.equalsIgnoreCase("200")) {
                // The dialog's text and button are changed and then the dialog is dismissed at
                // once, so it is closed before the next screen starts.
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                // Only personState is trimmed. A match with "new", ignoring case, opens
                // GuardianCreationActivity without storing the response.
                if (personState.trim().compareToIgnoreCase("new") == 0) {
                    startActivity(GuardianSearchByPhotoIDActivity.this, GuardianCreationActivity.class, true);
                } else {
                    // An existing person with personDetailsFlag "no" gets an alert and stays on
                    // this screen.
                    if (personDetailsFlag.compareToIgnoreCase("no") == 0) {
                        AppUtils.showMessagebtnOK(
                                GuardianSearchByPhotoIDActivity.this,
                                getResources().getString(R.string.lbl_alert),
                                getResources().getString(R.string.lbl_atleast_person_details_is_reuqired)
                        );
                    } else {
                        // All three flags "yes" means a complete person, who goes to the detail
                        // screen. Any other mix goes to partial creation. Both branches store the
                        // Gson-parsed response through the DAO before starting the next activity.
                        if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {
                            SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class);
                            new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);
                            startActivity(GuardianSearchByPhotoIDActivity.this, GuardianExistingPersonDetailActivity.class, true);
                        } else {
                            SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPhotoIDResponse.class);
                            new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);
                            startActivity(GuardianSearchByPhotoIDActivity.this, GuardianCreationForPartialPersonActivity.class, true);
                        }
                    }
                }

            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 code hands the server message to gotoLoginPage along with the dialog.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                // Any code other than 200 or 401 shows the server's responseMessage in the same
                // dialog.
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(GuardianSearchByPhotoIDActivity.this);
    }

    /**
     * Reuses the progress dialog as an error box: the animation stops and the message appears in
     * red with an OK button. autoDismiss was turned off when the dialog was built, so the button
     * needs its own listener to close it.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);

        // The null check covers exception messages, which can be null. A server message containing
        // this regex text is replaced with a localized prompt to enter a correct account number.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else
            materialDialog.setContent(msg);

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        accountNumber = data;
    }

    @Override
    public void onDone(View v) {
        // The pattern describes exactly 13 digits, for example "1234567890123", and a 12-digit
        // entry should not match it. If validateFields returns true, the account number is sent to
        // serviceCallForGetPhotoIdList.
        if (
                Validators.validateFields(
                        GuardianSearchByPhotoIDActivity.this,
                        new String[]{accountNumber},
                        new String[]{
                                getResources().getString(R.string.photo_id_type_error_msg)
                        },
                        new String[]{
                                "[0-9]{13}"
                        },
                        new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }
                )
        ) {
            serviceCallForGetPhotoIdList(accountNumber);
        }
    }

    /**
     * Uses the corporate account URL and request helpers to list the people linked to an account
     * number. Its error text puts the code before the message.
     */
    private void serviceCallForGetPhotoIdList(String accountNumber) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_minor_account))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        materialDialog.startAnimProgress(10);

        IAsyncTaskCallback iAsyncTaskCallback = new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleGetPhotoIdResult(materialDialog, result);
            }

            @Override
            public void onError(String msg, int error_code) {
                failureDialogue(materialDialog, error_code + " " + msg);
            }
        };

        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
                CorporateAccountRequestCreator.getHeaderForGetPhotoIdList(this),
                CorporateAccountRequestCreator.getMetaForGetPhotoIdList(),
                CorporateAccountRequestCreator.getBodyForGetPhotoIdList(accountNumber),
                iAsyncTaskCallback
        ).execute();
    }

    /**
     * Follows the same 200, 401 and other-code branching as the photo ID handler.
     */
    private void handleGetPhotoIdResult(MaterialDialog materialDialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = "";
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                PersonListByBankAccountNumberResult personListByBankAccountNumberResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, PersonListByBankAccountNumberResult.class);
                // The stored result must be written before the next call, because that call reads
                // it back from the DAO rather than taking it as an argument.
                new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(personListByBankAccountNumberResult);
                setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();
                // A null body or person list throws inside the try and falls through to the catch
                // below.
                callTOPopupForPhotoIdList(personListByBankAccountNumberResult.getBody().getPersonList());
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
     * Builds two lists in the same order as personInfoList, with rows such as "123 - X" above each
     * person's full name. The clicked position then indexes back into personInfoList.
     */
    private void callTOPopupForPhotoIdList(List<PersonInfo> personInfoList) {


        ArrayList<String> photoIdList = new ArrayList<>();

        ArrayList<String> accountTitle = new ArrayList<>();

        for (PersonInfo personInfo : personInfoList) {
            photoIdList.add(personInfo.getPhotoIdNo() + " - " + personInfo.getPhotoIdType());
            accountTitle.add(personInfo.getPersonFullName());
        }

        WidgetUtilities.selectionDialogWithAddAction(GuardianSearchByPhotoIDActivity.this, AppUtils.toArray(photoIdList),
                AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                        selectionDialog.dismiss();
                        // Choosing a person reruns the photo ID search with that person's stored
                        // type, number and issuance date.
                        saveDataAndNetworkCall(personInfoList.get(position).getPhotoIdType(),
                                personInfoList.get(position).getPhotoIdNo(),
                                personInfoList.get(position).getPhotoIdIssuanceDate());
                    }

                    // The add-new action is left empty, so tapping it does nothing here.
                    @Override
                    public void onClickAddNew(AlertDialog selectionDialog, View view) {

                    }
                });
    }

    /**
     * Reads the stored person list result back and passes its trace ID and hop count to
     * RequestIDHandler. A null trace ID becomes "" and a null hop count becomes 0. Any exception,
     * such as a missing stored result or header, resets both values.
     */
    private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult() {
        try {
            PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult = new PersonListByBankAccountNumberResultDAO().getPersonListResultResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getTraceId() != null ? getPersonListByBankAccountNumberResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getHopCount() != null ? getPersonListByBankAccountNumberResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    @Override
    public void onCancel(View v) {
        cancelOperation(GuardianSearchByPhotoIDActivity.this);
    }

    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult = qrResult;
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        IAsyncTaskCallback iAsyncTaskCallback = new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfGetAccountByQRCardCode(materialDialog, result);
            }

            @Override
            public void onError(String msg, int error_code) {
                failureDialogue(materialDialog, msg);
            }
        };

        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_GET_CONTEXT_BY_QR_CARD,
                CorporateAccountRequestCreator.getHeaderForQRCardContext(GuardianSearchByPhotoIDActivity.this),
                CorporateAccountRequestCreator.getMetaForQRCardContext(),
                CorporateAccountRequestCreator.getBodyForQRCardContext(qrResult),
                iAsyncTaskCallback
        ).execute();
    }

    /**
     * On success, the response is parsed as SearchByIDResult and stored before the trace values
     * are read back from that store. Its accounts are then offered to the account number tab.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = "";
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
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

    /**
     * Same fallback as for the person list: a null trace ID becomes "", a null hop count becomes
     * 0, and any exception resets both.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {

            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    /**
     * This local list shadows the accountNumber field. With exactly one account, the loop puts its
     * number straight into the account number fragment. With two or more, a picker opens and fills
     * the fragment with the chosen number. With none, nothing is shown. The fragment is only
     * filled, so the user still presses done to search.
     */
    private void callTOPopupForQRCardContext(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo accountInfo : accounts
        ) {
            accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
            accountTitle.add(accountInfo.getAccountTitle());
            if (accounts.size() == 1) {
                FragmentAccountNumberInput.loadDataFromActivity(accountInfo.getBankAccountNo());
            }
        }
        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(GuardianSearchByPhotoIDActivity.this, AppUtils.toArray(accountNumber),
                    AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                            selectionDialog.dismiss();
                            FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View view) {

                        }
                    });
        }
    }


    /**
     * Supplies the two pages: position 0 is the photo ID form and position 1 the account number
     * form. The default case is never reached while getCount returns 2. FragmentPagerAdapter calls
     * getItem only when it needs to create a page's fragment.
     */
    private class ProprietorAccountPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;

        ProprietorAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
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
            // Must equal the number of tabs added in initializeUI, or tab positions and pages
            // would stop lining up.
            return 2;
        }
    }
}
