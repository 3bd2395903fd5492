/*
 * Finds the guardian for a school account in one of three ways: by photo ID, by bank account
 * number, or by scanning a QR card, with the first two on a two-tab pager. The fragments report
 * input through listener callbacks that store values in fields. Their done callbacks validate
 * those fields and start an async API call behind a progress dialog that cannot be cancelled. A
 * 200 response is parsed with Gson, saved through a DAO and routed to a next activity or a
 * selection dialog; a 401 goes to the login page, and any other code or exception turns the dialog
 * into an error. Picking a person from the account-number result re-enters the photo-ID search,
 * and a QR result fills the account-number fragment.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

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
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountRequestCreator;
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
 * The fields below hold the latest values the two fragments report. The done handlers read these
 * fields, not the fragment views. The header image views assigned in initializeUI are not declared
 * here, so they come from BaseActivity.
 */
public class SchoolGuardianSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {

    LinearLayout fContainer;
    BaseViewPager pagerProprietorAccount;
    TabLayout tabLayoutProprietorAccount;
    /**
     * Built in setAdapter, which runs at the end of initializeUI.
     */
    ProprietorAccountPagerAdapter proprietorAccountPagerAdapter;
    /**
     * Rebuilt on every search, either from typed input or from a person picked in the
     * account-number result.
     */
    SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;

    /**
     * These start as empty strings rather than null, so validate() can call trim() on them before
     * any fragment has reported a value.
     */
    String photoIDType = "";
    String photoIDNumber = "";
    String photoIDIssuanceDate = "";
    String accountNumber = "";

    /**
     * Holds the raw QR text from the most recent onQrCaptured call.
     */
    String qrResult = "";


    /**
     * Order matters here. initializeUI finds the views that loadData and registerUI use, and
     * registerUI attaches listeners to the header views, so calling it first would act on
     * unassigned views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_search_by_photo_id);

        initializeUI();
        loadData();
        registerUI();

        // This runs after setAdapter inside initializeUI, so the pager already has both pages when
        // paging is switched on.
        pagerProprietorAccount.setPagingEnable(true);

    }



    /**
     * Wires the header icons. Logout opens the user profile and back calls goingBack; both helpers
     * are inherited from BaseActivity.
     */
    private void registerUI() {


        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, SchoolGuardianSearchByPhotoIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(SchoolGuardianSearchByPhotoIDActivity.this);

            }
        });
    }


    /**
     * Sets the school-account title and the guardian-search subtitle through the base activity's
     * header setters.
     */
    private void loadData() {

                setTitle(getResources().getString(R.string.lbl_school_account));
                setSubTitle(getString(R.string.lbl_guardian_search));

    }

    /**
     * Finds the views, then links pager and tabs in both directions. The page-change listener
     * selects the tab when the user swipes, and the tab-selected listener moves the pager when a
     * tab is tapped, so the two stay in step.
     */
    private void initializeUI() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        fContainer = findViewById(R.id.fContainer);
        pagerProprietorAccount = findViewById(R.id.pagerGuardian);
        tabLayoutProprietorAccount = findViewById(R.id.tabLayoutGuardian);


        // Swiping to a page updates which tab is shown as selected.
        pagerProprietorAccount.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutProprietorAccount));

        // The tab order must match the adapter positions: tab 0 is the photo-ID search page and
        // tab 1 is the account-number page.
        tabLayoutProprietorAccount.addTab(tabLayoutProprietorAccount.newTab().setText(R.string.lbl_tab_search_by_id_));
        tabLayoutProprietorAccount.addTab(tabLayoutProprietorAccount.newTab().setText(R.string.lbl_tab_search_by_ac));

        // Replaces each tab's default label with a TextView so the listener below can restyle the
        // text. That listener casts getCustomView() to TextView, so every tab needs one from this
        // loop.
        for (int i = 0; i < tabLayoutProprietorAccount.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutProprietorAccount.getTabAt(i);
            if (tab != null) {

                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // This relies on setCustomView having attached the view; a view without a parent
                // has null layout params, so reading them first would throw.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Tab 0 starts bold because it is the first page shown, but it keeps the normal
                // color until a selection event applies the bold color.
                if (i == 0)
                    tabTextView.setTypeface(null, Typeface.BOLD);
            }

        }

        // On select, the pager switches to the tab's position and the text becomes bold with the
        // highlight color. On unselect, it goes back to normal weight and color. Reselecting does
        // nothing.
        tabLayoutProprietorAccount.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerProprietorAccount.setCurrentItem(tab.getPosition());


                // The cast holds because the loop above gave every tab a TextView custom view.
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();

                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

        setAdapter();


    }

    /**
     * Passes the pager into the adapter so the photo-ID fragment at position 0 can receive it.
     */
    private void setAdapter() {

        proprietorAccountPagerAdapter = new ProprietorAccountPagerAdapter(getSupportFragmentManager(), pagerProprietorAccount);
        pagerProprietorAccount.setAdapter(proprietorAccountPagerAdapter);

    }


    /**
     * Only records the input; no request is sent until onDoneButtonClicked. The display type
     * string is converted to its request value through AppUtils before it is stored.
     */
    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;

    }

    /**
     * The validator receives two parallel arrays, so value i is checked against error message i.
     * Only when it returns true does the search start. The dialog callback is empty.
     */
    @Override
    public void onDoneButtonClicked(View v) {

        if (Validators.validateFields(this, new String[]{
                photoIDType,
                photoIDNumber,
                photoIDIssuanceDate
        }, new String[]{
                getResources().getString(R.string.photo_id_type_error_msg),
                getResources().getString(R.string.photo_id_number_error_msg),
                getResources().getString(R.string.photo_id_issuance_date_error_msg)
        },new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        })) {

            saveDataAndNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
        }

    }

    /**
     * Saves the request through the DAO before sending it, so the stored request matches what was
     * sent. The account-number path also calls this with the chosen PersonInfo's raw type, number
     * and date, which skips both the AppUtils type conversion and field validation.
     */
    private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequest();
        proprietorSearchByPhotoIDRequest.setPhotoIDType(photoIDType);
        proprietorSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        proprietorSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);

        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(proprietorSearchByPhotoIDRequest);

        serviceCallForSearchProprietorByPhotoID(proprietorSearchByPhotoIDRequest);
    }


    /**
     * The dialog is non-cancelable and has auto-dismiss off, so it stays open until the result
     * handler dismisses it or failureDialogue turns it into an error. On error, the shown text is
     * the message, then a space, then the numeric code.
     */
    private void serviceCallForSearchProprietorByPhotoID(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_GUARDIAN_SEARCH_BY_PHOTO_ID,
                MinorAccountRequestCreator.getHeaderForGuardianSearchByPhotoID(getBaseContext()),
                MinorAccountRequestCreator.getMetaForGuardianSearchByPhotoID(),
                MinorAccountRequestCreator.getBodyForGuardianSearchByPhotoID(proprietorSearchByPhotoIDRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessForProprietorSearchByPhotoID(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(materialDialog, msg + " " + errorCode);
                    }
                }
        ).execute();
    }


    /**
     * Reads responseCode and responseMessage from the header. A missing header or malformed JSON
     * throws into the outer catch, which shows the exception message. A 200 dismisses the dialog
     * and routes by person state and flags, a 401 goes to the login page, and any other code shows
     * the server message.
     */
    private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog materialDialog, String result) {

        try {

            String personState = "";
            String imageDataFlag = "";
            String fpDataFlag = "";
            String personDetailsFlag = "";

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            // Body fields are read in their own try so a missing body does not abort the flow. If
            // one key is missing, every flag read after it stays "". For example, with
            // imageDataFlag absent, personState is set but the other three flags stay empty.
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();



                // The checks run in order. A "new" person goes to guardian creation whatever the
                // flags say. A details flag of "no" shows an alert and stays here. All three flags
                // "yes" opens the existing-person screen, and anything else, including empty
                // flags, goes to partial creation. For example, image "yes", fp "no", details
                // "yes" leads to partial. Only personState is trimmed, so a flag of " no" would
                // not match.
                if (personState.trim().compareToIgnoreCase("new") == 0) {
                    startActivity(this, GuardianCreationActivity.class, true);

                } else if (personDetailsFlag.compareToIgnoreCase("no") == 0) {
                    AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));

                } else if ((imageDataFlag.compareToIgnoreCase("yes") == 0) && (fpDataFlag.compareToIgnoreCase("yes") == 0) && (personDetailsFlag.compareToIgnoreCase("yes") == 0)) {

                    // The full response JSON is parsed and saved through the DAO before the next
                    // activity starts.
                    SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create()
                            .fromJson(result, SearchByPhotoIDResponse.class);

                    new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

                    startActivity(this, GuardianExistingPersonDetailActivity.class, true);

                } else {
                    // This is the same parse and save as the branch above, but the flow then goes
                    // to partial-person creation.
                    SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create()
                            .fromJson(result, SearchByPhotoIDResponse.class);

                    new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

                    startActivity(this, GuardianCreationForPartialPersonActivity.class, true);

                }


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
     * Returns true only when all three photo-ID fields have non-blank text after trimming. For
     * example, a number of "  " fails.
     */
    private boolean validate() {

        return (photoIDType.trim().length() > 0)
                && (photoIDNumber.trim().length() > 0)
                && (photoIDIssuanceDate.trim().length() > 0);

    }


    /**
     * Hands cancellation to the base activity's cancelOperation.
     */
    @Override
    public void onCancelButtonClicked(View v) {


        cancelOperation(SchoolGuardianSearchByPhotoIDActivity.this);

    }

    /**
     * Turns an open progress dialog into an error dialog that closes only through its OK button,
     * because the dialog was built non-cancelable and without auto-dismiss.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg){
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);

        // The server's account-number regex validation text is replaced with a localized prompt;
        // any other message is shown as it came.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        }
        else {
            materialDialog.setContent(msg);
        }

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

    /**
     * Stores the latest account number typed in the account-number fragment, which onDone reads.
     */
    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        accountNumber=data;
    }

    /**
     * Checks that the account number is not empty, with one value and one message, before
     * requesting the list of people linked to that account.
     */
    @Override
    public void onDone(View v) {

        if (Validators.validateFields(this, new String[]{
                accountNumber
        }, new String[]{
                getResources().getString(R.string.account_number_error_msg)
        },new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        })) {

            serviceCallForGetPhotoIdList(accountNumber);

        }


    }



    /**
     * Uses the same dialog pattern as the photo-ID search, but the error text puts the code first
     * and the message second, the reverse order of that path.
     */
    private void serviceCallForGetPhotoIdList(String accountNumber) {

        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_minor_account))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();

        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
                CorporateAccountRequestCreator.getHeaderForGetPhotoIdList(SchoolGuardianSearchByPhotoIDActivity.this),
                CorporateAccountRequestCreator.getMetaForGetPhotoIdList(),
                CorporateAccountRequestCreator.getBodyForGetPhotoIdList(accountNumber),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleGetPhotoIdResult(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(materialDialog,errorCode + " " + msg);
                    }
                }
        ).execute();
    }

    /**
     * On a 200, the response is parsed into a person list, saved, its trace ID and hop count are
     * copied into RequestIDHandler, and the people are offered for selection. A 401 or other code
     * is handled as in the photo-ID path, and any exception here, including a null body, goes to
     * the catch.
     */
    private void handleGetPhotoIdResult(MaterialDialog materialDialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();


                    PersonListByBankAccountNumberResult personListByBankAccountNumberResult = new GsonBuilder()
                            .disableHtmlEscaping()
                            .create()
                            .fromJson(result, PersonListByBankAccountNumberResult.class);

                    // This must come before the next call, because that call reads the result back
                    // from the DAO rather than from the local object.
                    new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(personListByBankAccountNumberResult);

                    setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();

                    callTOPopupForPhotoIdList(personListByBankAccountNumberResult.getBody().getPersonList());
                }
             else if (responseCode.equalsIgnoreCase("401")) {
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
     * Builds two parallel lists, so entry i in each describes person i. The main line is "number -
     * type" and the second line is the full name; for example, number A1 and type T give "A1 - T".
     * Choosing an entry re-runs the photo-ID search with that person's type, number and issuance
     * date. The add-new action does nothing.
     */
    private void callTOPopupForPhotoIdList(final List<PersonInfo> personInfoList) {

        ArrayList<String> photoIdList = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (PersonInfo personInfo : personInfoList) {
            photoIdList.add(personInfo.getPhotoIdNo() + " - "+ personInfo.getPhotoIdType());
            accountTitle.add(personInfo.getPersonFullName());
        }


        WidgetUtilities.selectionDialogWithAddAction(SchoolGuardianSearchByPhotoIDActivity.this, AppUtils.toArray(photoIdList),AppUtils.toArray(accountTitle),false, new WidgetUtilities.SelectionListenerAddAction() {
            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                selectionDialog.dismiss();
                
                // The position indexes personInfoList directly because both display arrays were
                // filled in the same order from it.
                saveDataAndNetworkCall(personInfoList.get(position).getPhotoIdType(), personInfoList.get(position).getPhotoIdNo(), personInfoList.get(position).getPhotoIdIssuanceDate());


            }

            @Override
            public void onClickAddNew(AlertDialog selectionDialog, View view) {

            }
        });

    }

    /**
     * Reads the stored person-list result back from the DAO. A null trace ID becomes "" and a null
     * hop count becomes 0. Any exception, such as a missing header, resets both to those defaults,
     * so the next request does not keep the previous values.
     */
    private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult(){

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


    /**
     * The account-number fragment's cancel goes through the same base-activity cancelOperation as
     * the photo-ID cancel.
     */
    @Override
    public void onCancel(View v) {
        cancelOperation(SchoolGuardianSearchByPhotoIDActivity.this);
    }

    /**
     * Sends the scanned QR text to the QR-card context lookup. Unlike the other two paths, onError
     * shows only the message, without the error code.
     */
    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult=qrResult;
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_GET_CONTEXT_BY_QR_CARD,
                CorporateAccountRequestCreator.getHeaderForQRCardContext(this),
                CorporateAccountRequestCreator.getMetaForQRCardContext(),
                CorporateAccountRequestCreator.getBodyForQRCardContext(qrResult),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(materialDialog, msg);
                    }
                }
        ).execute();
    }

    /**
     * Follows the same header handling as the other handlers. A 200 parses a SearchByIDResult,
     * saves it through the DAO, copies its trace ID and hop count into RequestIDHandler, and then
     * offers its accounts.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog,String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();


                SearchByIDResult searchByIDResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, SearchByIDResult.class);

                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                // This reads the result back from the DAO, so it depends on the save on the line
                // above having happened first.
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

                callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());
            }
             else if (responseCode.equalsIgnoreCase("401")) {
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
     * This is the QR counterpart of the person-list version. It reads the stored SearchByIDResult,
     * replaces a null trace ID with "" and a null hop count with 0, and resets both on any
     * exception.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult(){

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
     * With exactly one account, its number goes straight into the account-number fragment through
     * a static call, with no dialog. With more than one, the user picks from a dialog whose
     * entries are "account - product" with the account title below. An empty list changes nothing.
     */
    private void callTOPopupForQRCardContext(final List<AccountInfo> accounts) {

        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo accountInfo : accounts) {
            accountNumber.add(accountInfo.getBankAccountNo() + " - "+ accountInfo.getProductName());
            accountTitle.add(accountInfo.getAccountTitle());
            // The size check sits inside the loop but is true only when there is one element, so
            // this runs at most once.
            if (accounts.size()==1) {
                FragmentAccountNumberInput.loadDataFromActivity(accountInfo.getBankAccountNo());
            }
        }

        if (accounts.size()>1) {
            WidgetUtilities.selectionDialogWithAddAction(SchoolGuardianSearchByPhotoIDActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
                @Override
                public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                    selectionDialog.dismiss();

                   // The position maps straight into accounts, because the display lists were
                   // filled from it in order.
                   FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());

                }

                @Override
                public void onClickAddNew(AlertDialog selectionDialog, View view) {

                }
            });
        }

    }






    /**
     * Supplies the pager's two pages. Position 0 is the photo-ID search fragment, which is given
     * the pager; position 1, and the default branch, are the account-number fragment. getCount()
     * returns 2, so the pager only asks for positions 0 and 1.
     */
    private class ProprietorAccountPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;

        ProprietorAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int pos) {

            switch (pos) {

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

}
