/*
 * Runs a signatory search for a public limited account on two tabs: a photo ID search, and an
 * account number input that can also be filled from a QR card. The photo ID fragment reports its
 * fields through onSearchByPhotoID; onDoneButtonClicked validates them, rejects a photo ID number
 * already on a signatory in PublicLimitedDAO, stores the request and calls the service. A 200
 * reply routes to a creation, detail or partial screen, depending on personState and the three
 * data flags. The account tab fetches the people on a 13-digit account and lets the user pick one,
 * which feeds the same check-and-search flow. Each of the three service calls shows a
 * non-cancellable progress dialog, which is later dismissed or reused by failureDialogue, and
 * replies pass their trace ID and hop count on to RequestIDHandler.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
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
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Signatory;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimited;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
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
 * Serves as the listener for both tab fragments, so the values they report land in the fields
 * below and their buttons call back into the methods here.
 */
public class PublicLimitedSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {

    LinearLayout fContainer;
    BaseViewPager pagerPublicLimited;
    TabLayout tabLayoutPublicLimited;

    /**
     * Last values reported by the photo ID fragment; they stay empty strings until
     * onSearchByPhotoID runs, and photoIDType holds the value converted by AppUtils, not the text
     * shown to the user.
     */
    String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";
    /**
     * Replaced on every search and also stored in SearchByPhotoIDRequestDAO.
     */
    SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;

    /**
     * Last text reported by the account number fragment; onDone checks it before any lookup is
     * made.
     */
    String accountNumber = "";
    PartnershipAccountPagerAdapter partnershipAccountPagerAdapter;

    /**
     * Set in onQrCaptured; the request body there is built from the method parameter rather than
     * from this field.
     */
    String qrResult = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerUI, because it assigns the header icons that
        // registerUI attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_limited_search_by_photo_id);
        initializeUI();
        loadData();
        registerUI();

        pagerPublicLimited.setPagingEnable(true);

    }

    /**
     * Attaches click handling to the header icons found in initializeUI; the logout icon opens the
     * user profile action of the base activity.
     */
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PublicLimitedSearchByPhotoIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_public_limited_account));
        setSubTitle(getString(R.string.lbl_signatory_search));
    }

    /**
     * Finds the views, builds both tabs with custom labels, links pager and tabs, and only then
     * installs the adapter.
     */
    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        fContainer = findViewById(R.id.fContainer);
        pagerPublicLimited = findViewById(R.id.pagerPublicLimited);
        tabLayoutPublicLimited = findViewById(R.id.tabLayoutPublicLimited);
        // This keeps the tab indicator following swipes; the opposite direction, from tab click to
        // page, is handled in onTabSelected below.
        pagerPublicLimited.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPublicLimited));

        // Tab order must match the adapter positions: 0 is the photo ID search and 1 is the
        // account number input.
        tabLayoutPublicLimited.addTab(tabLayoutPublicLimited.newTab().setText(R.string.lbl_tab_search_by_id_));
        tabLayoutPublicLimited.addTab(tabLayoutPublicLimited.newTab().setText(R.string.lbl_tab_search_by_ac));


        for (int i = 0; i < tabLayoutPublicLimited.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutPublicLimited.getTabAt(i);
            if (tab != null) {
                // Each tab gets a TextView as its custom view, because the selection listener
                // casts getCustomView() to TextView and restyles it, and would fail if no custom
                // view were set.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // Layout params are read after setCustomView has attached the view to its tab.
                tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Tab 0 is the page shown first, so only its label starts bold.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }


        // Moves the pager to the clicked tab, sets that label bold in the bold colour, and resets
        // the label of the tab being left.
        tabLayoutPublicLimited.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            public void onTabSelected(TabLayout.Tab tab) {
                pagerPublicLimited.setCurrentItem(tab.getPosition());
                TextView text = ((TextView) tab.getCustomView());
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = ((TextView) tab.getCustomView());
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));

            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setAdapter();
    }

    /**
     * The pager is handed to the adapter so that the photo ID fragment can receive it.
     */
    private void setAdapter() {
        partnershipAccountPagerAdapter = new PartnershipAccountPagerAdapter(getSupportFragmentManager(), pagerPublicLimited);
        pagerPublicLimited.setAdapter(partnershipAccountPagerAdapter);
    }

    /**
     * Only stores the values and does not validate them; the type string is converted here, so
     * later code and the stored request see the converted value.
     */
    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }

    /**
     * The two arrays are paired by index, so message i belongs to field i; adding a field means
     * adding its message at the same position. The search starts only when validateFields returns
     * true.
     */
    @Override
    public void onDoneButtonClicked(View v) {

        String[] fields = {photoIDType, photoIDNumber, photoIDIssuanceDate};
        String[] toastMessages = {
                getResources().getString(R.string.photo_id_type_error_msg),
                getResources().getString(R.string.photo_id_number_error_msg),
                getResources().getString(R.string.photo_id_issuance_date_error_msg)
        };
        boolean allFieldsValid = Validators.validateFields(this, fields, toastMessages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        });
        if (allFieldsValid) {
            searchUnlessAlreadyAdded(photoIDType, photoIDNumber, photoIDIssuanceDate);
        }

    }

    /**
     * Shared by the manual search and by a pick from the account person list. When the number
     * already belongs to a signatory, only a dialog appears; no request is stored and no call is
     * made.
     */
    private void searchUnlessAlreadyAdded(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        if (isPhotoIDNumberAlreadyAddedInList(photoIDNumber)) {
            AppUtils.showOkButtonMaterialMessageDialogue(this, getString(R.string.lbl_photo_id_number), getString(R.string.lbl_photo_id_already_searched), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.black);
            return;
        }
        saveDataAndNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
    }

    /**
     * The request is stored in its DAO before the call is sent, so it is kept even when the call
     * later fails.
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
     * The dialog is built non-cancellable and without auto-dismiss, so it stays open while the
     * call runs; the same instance is then passed to the success or failure handler. On error the
     * text is the message followed by the code, so "Not found" with 404 gives "Not found 404".
     */
    private void serviceCallForSearchProprietorByPhotoID(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SEARCH_BY_PHOTO_ID, CorporateAccountRequestCreator.getHeaderForSignatorySearchByPhotoID(getBaseContext()), CorporateAccountRequestCreator.getMetaForSignatorySearchByPhotoID(), CorporateAccountRequestCreator.getBodyForSignatorySearchByPhotoID(proprietorSearchByPhotoIDRequest), new IAsyncTaskCallback() {


            @Override
            public void onResult(String result) {
                handleSuccessForProprietorSearchByPhotoID(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(materialDialog, msg + " " + errorCode);

            }
        });
        asyncTaskApiCall.execute();


    }

    /**
     * When RequestIDHandler throws for any reason, both values are reset to an empty trace ID and
     * a hop count of 0.
     */
    private void setTraceIDAndHopCountFromResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * responseCode and responseMessage are required; a missing header makes the outer catch show
     * the exception message. The body fields are optional, but they are read in order inside one
     * try, so the first missing one leaves it and all later ones empty. For example, a body with
     * personState but no imageDataFlag also leaves fpDataFlag and personDetailsFlag as "".
     */
    private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            String personState = "", imageDataFlag = "", fpDataFlag = "", personDetailsFlag = "";
            try {
                personState = jsonObject.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObject.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObject.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObject.getJSONObject("body").getString("personDetailsFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Read in its own try so that missing trace data never stops the routing below.
            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // responseCode is compared as text, so only the string "200", in any case, counts as
            // success.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The dialog is updated and then closed at once, before the next screen or alert
                // is shown.
                materialDialog.dismiss();
                // personState "new", trimmed and in any case, goes to signatory creation and
                // stores no response. For any other state, personDetailsFlag "no" only shows an
                // alert. If all three flags are "yes", the detail screen opens; any other mix
                // opens the partial screen. For example, image "yes", fp "no" and details "yes"
                // leads to the partial screen, as does a reply with no body, since the empty
                // strings are neither "new", "no" nor "yes".
                if (personState.trim().compareToIgnoreCase("new") == 0) {

                    startActivity(this, PublicLimitedSignatoryCreationActivity.class, true);
                } else {
                    if (personDetailsFlag.compareToIgnoreCase("no") == 0) {
                        AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));
                    } else {
                        if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0 && personDetailsFlag.compareToIgnoreCase("yes") == 0) {
                            // The parsed response is stored in SearchByPhotoIDResponseDAO before
                            // the next screen starts. disableHtmlEscaping only changes JSON that
                            // this Gson instance writes, not how it reads.
                            SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder()
                                    .disableHtmlEscaping()
                                    .create()
                                    .fromJson(result, SearchByPhotoIDResponse.class);

                            new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

                            startActivity(this, PublicLimitedExistingSignatoryDetailActivity.class, true);//only show detail activity
                        } else {

                            SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder()
                                    .disableHtmlEscaping()
                                    .create()
                                    .fromJson(result, SearchByPhotoIDResponse.class);

                            new SearchByPhotoIDResponseDAO().addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);

                            startActivity(this, PublicLimitedPartialSignatoryActivity.class, true);
                        }
                    }

                }
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }


    /**
     * Compares photo ID numbers case-insensitively, so "ab12" matches a stored "AB12", and
     * signatories with no photo ID are skipped. With no stored object, no signatory list or an
     * empty list, the result is false. Each new PublicLimitedDAO() in the condition fetches the
     * object again. photoIDNumber must not be null once a signatory with a photo ID is compared.
     */
    private boolean isPhotoIDNumberAlreadyAddedInList(String photoIDNumber) {

        if (new PublicLimitedDAO().getPublicLimitedObject() != null
                && new PublicLimitedDAO().getPublicLimitedObject().getSignatories() != null
                && new PublicLimitedDAO().getPublicLimitedObject().getSignatories().size() > 0) {

            PublicLimited publicLimited = new PublicLimitedDAO().getPublicLimitedObject();

            for (int i = 0; i < publicLimited.getSignatories().size(); i++) {
                Signatory signatory = publicLimited.getSignatories().get(i);
                if (signatory.getPhotoID() != null && signatory.getPhotoID().compareToIgnoreCase(photoIDNumber) == 0) {
                    return true;
                }
            }
            return false;
        } else return false;
    }


    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    /**
     * Turns the progress dialog into an error message. A server message that contains the
     * bankAccountNo regex text is replaced with the localized account number message; any other
     * message is shown as given. Because the dialog was built without auto-dismiss, the OK button
     * needs the explicit dismiss listener set below.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();

        materialDialog.setCancelable(false);
        if (msg != null && msg.contains("bankAccountNo must match following regex"))
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        else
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
        accountNumber = data;
    }

    /**
     * Each array has one entry for the single field. The pattern describes exactly 13 digits, such
     * as 1234567890123, and the lookup runs only when validation passes.
     */
    @Override
    public void onDone(View v) {

        String[] fields = {accountNumber};
        String[] toastMessages = {
                getResources().getString(R.string.account_number_error_msg),
        };
        String[] patterns = {"[0-9]{13}"};
        boolean allFieldsValid = Validators.validateFields(this, fields, toastMessages, patterns, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
        if (allFieldsValid) {
            serviceCallForGetPhotoIdList(accountNumber);
        }
    }

    /**
     * Unlike the photo ID search, the error text puts the code first, so 404 with "Not found"
     * shows "404 Not found".
     */
    private void serviceCallForGetPhotoIdList(String accountNumber) {

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_partnership_account))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO, CorporateAccountRequestCreator.getHeaderForGetPhotoIdList(this), CorporateAccountRequestCreator.getMetaForGetPhotoIdList(), CorporateAccountRequestCreator.getBodyForGetPhotoIdList(accountNumber), new IAsyncTaskCallback() {


            @Override
            public void onResult(String result) {
                handleGetPhotoIdResult(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(materialDialog, errorCode + " " + msg);

            }
        });
        asyncTaskApiCall.execute();

    }

    /**
     * On 200, the reply is stored in PersonListByBankAccountNumberResultDAO before
     * setTraceIdAndHopCountFromGetPhotoIdListByAccountResult runs, because that method reads the
     * stored object back; swapping the two lines would read an older or missing result. A missing
     * body or person list throws and is shown through failureDialogue.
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

                new PersonListByBankAccountNumberResultDAO().addPersonListResultResponseToJSON(personListByBankAccountNumberResult);
                setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();
                callTOPopupForPhotoIdList(personListByBankAccountNumberResult.getBody().getPersonList());

            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }

    /**
     * Builds two lists in the same order as personInfoList: a label "number - type" and a subtitle
     * holding the full name. For example, number 1234 with type T gives "1234 - T". The clicked
     * position therefore indexes personInfoList directly.
     */
    private void callTOPopupForPhotoIdList(List<PersonInfo> personInfoList) {

        ArrayList<String> photoIdList = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();


        for (PersonInfo s : personInfoList) {
            photoIdList.add(s.getPhotoIdNo() + " - " + s.getPhotoIdType());
            accountTitle.add(s.getPersonFullName());

        }

        WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(photoIdList), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                selectionDialog.dismiss();
                // The server's photo ID type is passed as is, without the string-to-value
                // conversion done in onSearchByPhotoID. Choosing a person runs the same
                // duplicate check and save-and-search flow as a manual search.
                searchUnlessAlreadyAdded(personInfoList.get(position).getPhotoIdType(), personInfoList.get(position).getPhotoIdNo(), personInfoList.get(position).getPhotoIdIssuanceDate());

            }

            @Override
            public void onClickAddNew(AlertDialog selectionDialog, View view) {

            }


        });

    }


    /**
     * A null trace ID becomes "" and a null hop count becomes 0. Any exception, such as a missing
     * stored result or header, resets both values.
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
        cancelOperation(this);
    }

    /**
     * Looks up the accounts linked to the scanned QR text. On error, only the message is shown,
     * without the code.
     */
    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult = qrResult;
        MaterialDialog materialDialog = new MaterialDialog
            .Builder(this)
            .contentColor(getResources().getColor(R.color.gray_high))
            .cancelable(false)
            .autoDismiss(false)
            .title(getResources().getString(R.string.lbl_qr_card))
            .content(getResources().getString(R.string.lbl_dial_searching_customer))
            .show();
        materialDialog.startAnimProgress(10);
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils
            .AsyncTaskApiCall(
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
                });
        asyncTaskApiCall.execute();
    }
    /**
     * As with the person list, the reply is stored in SearchByIDResultDAO before the trace method
     * reads it back, and only then are the accounts offered. A missing body or account list is
     * caught and shown as a failure.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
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
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());

            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }
    /**
     * Reads the stored QR lookup result back, turning a null trace ID into "" and a null hop count
     * into 0. Any exception resets both values.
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
     * Labels read "account number - product name", with the account title as the subtitle. With no
     * accounts, nothing is filled and no dialog appears. The local list named accountNumber hides
     * the field of the same name, and the field is not changed here.
     */
    private void callTOPopupForQRCardContext(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for(AccountInfo s : accounts) {
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle());
            // a single account is filled in directly, several are offered for selection
            if(accounts.size() == 1)
                FragmentAccountNumberInput.loadDataFromActivity(s.getBankAccountNo());
        }

        if(accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(
                this,
                AppUtils.toArray(accountNumber),
                AppUtils.toArray(accountTitle),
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
                        // The position indexes accounts directly, because both label lists were
                        // built in the same order.
                        FragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                    }
                    
                    @Override
                    public void onClickAddNew(AlertDialog selectionDialog, View view) {
                    
                    }
                }
            );
        }
    }

    /**
     * Provides the two pages in the same order as the tabs: the photo ID search at 0 and the
     * account number input elsewhere.
     */
    private class PartnershipAccountPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;

        /**
         * The pager is kept only to pass it to FragmentSearchByPhotoID when page 0 is created.
         */
        PartnershipAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is held yet, so
         * each page is normally created once and then reused.
         */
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

        /**
         * Must equal the number of tabs added in initializeUI, so that each page has a tab.
         */
        @Override
        public int getCount() {
            return 2;
        }

    }
}
