/*
 * Runs the signatory search screen for a private limited account, with two tabs: search by photo
 * ID, and search by account number (also filled from a QR card). The fragment callbacks only store
 * typed values in fields, and the done and cancel callbacks act on them. A photo-ID search is
 * validated, checked against signatories already held in PrivateLimitedDAO, saved through
 * SearchByPhotoIDRequestDAO and sent to the server. The response header's responseCode and the
 * body's flags then pick the next screen. The account-number and QR paths fetch lists, show a
 * picker, and feed the choice back into the photo-ID search or the account field. Each successful
 * response also records its trace ID and hop count in RequestIDHandler for the next request.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedDAO;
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
 * Hosts both tab fragments and receives their callbacks: photo-ID entry, done and cancel from
 * FragmentSearchByPhotoID, and account number, done, cancel and QR capture from
 * FragmentAccountNumberInput.
 */
public class PrivateLimitedSearchByPhotoIDActivity extends BaseActivity implements FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener, FragmentAccountNumberInput.OnFragmentInteractionListener {

    LinearLayout fContainer;

    TabLayout tabLayoutPrivateLimited;
    /**
     * Start empty so the done-button validation rejects a search before the photo-ID fragment has
     * reported anything. photoIDType holds the converted value from AppUtils, not the text shown
     * to the user.
     */
    String photoIDType = "",
            photoIDNumber = "",
            photoIDIssuanceDate = "";
    BaseViewPager pagerPrivateLimited;
    /**
     * Latest text reported by the account-number fragment; onDone checks it before any request is
     * built.
     */
    String accountNumber = "";
    PartnershipAccountPagerAdapter partnershipAccountPagerAdapter;
    /**
     * Rebuilt on every photo-ID search, so it always describes the most recent search that was
     * sent.
     */
    SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * Raw text of the last scanned QR card; the network call in onQrCaptured uses its parameter
     * directly rather than this field.
     */
    String qrResult = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_limited_search_by_photo_id);
        // Must run before registerUI, which attaches listeners to the header views that
        // initializeUI looks up.
        initializeUI();
        loadData();
        registerUI();
        // Turns on paging for the custom pager only after initializeUI has attached the adapter.
        pagerPrivateLimited.setPagingEnable(true);

    }

    private void registerUI() {
        // The header logout icon opens the user profile action inherited from BaseActivity.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PrivateLimitedSearchByPhotoIDActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_private_limited_account));
        setSubTitle(getString(R.string.lbl_signatory_search));
    }

    /**
     * Looks up the inherited header views and the pager and tabs, and links them both ways. Page
     * changes move the tab indicator through TabLayoutOnPageChangeListener, and tab taps move the
     * pager in the selection listener below.
     */
    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        fContainer = findViewById(R.id.fContainer);
        pagerPrivateLimited = (BaseViewPager) findViewById(R.id.pagerPrivateLimited);
        tabLayoutPrivateLimited = (TabLayout) findViewById(R.id.tabLayoutPrivateLimited);

        pagerPrivateLimited.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPrivateLimited));
        // Tab order must match the adapter's positions: index 0 is the photo-ID fragment and index
        // 1 is the account-number fragment.
        tabLayoutPrivateLimited.addTab(tabLayoutPrivateLimited.newTab().setText(R.string.lbl_tab_search_by_id_));
        tabLayoutPrivateLimited.addTab(tabLayoutPrivateLimited.newTab().setText(R.string.lbl_tab_search_by_ac));

        // Each tab gets its own TextView as a custom view, so the selection listener can restyle
        // it. That listener casts getCustomView() back to TextView, so every tab needs one.
        for (int i = 0; i < tabLayoutPrivateLimited.getTabCount(); i++) {
            //noinspection ConstantConditions
            TabLayout.Tab tab = tabLayoutPrivateLimited.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);

                //noinspection ConstantConditions
                tab.getCustomView().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tab.getCustomView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Tab 0 is the one selected at start, so only its typeface is set to bold here.
                // Its colour stays the normal indicator colour until a selection event applies the
                // bold colour.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // On selection the pager moves to the tab's position and the label turns bold in the bold
        // colour. On unselection the label goes back to normal weight and colour. Reselection
        // changes nothing.
        tabLayoutPrivateLimited.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerPrivateLimited.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();
                //noinspection ConstantConditions
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                //noinspection ConstantConditions
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last, after both tabs exist, so the pager's pages line up with tabs already in
        // place.
        setAdapter();
    }

    private void setAdapter() {
        // The pager is passed in so the adapter can hand it to the photo-ID fragment it creates.
        partnershipAccountPagerAdapter = new PartnershipAccountPagerAdapter(getSupportFragmentManager(), pagerPrivateLimited);
        pagerPrivateLimited.setAdapter(partnershipAccountPagerAdapter);
    }

    /**
     * Only records the values and does not search. The search starts when the done button runs
     * onDoneButtonClicked, which reads these fields.
     */
    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);

        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }


    /**
     * Passes the three values to Validators together with error messages matched by index (type,
     * number, issuance date). The search goes ahead only when the validator returns true; its
     * callback does nothing.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        if (Validators.validateFields(PrivateLimitedSearchByPhotoIDActivity.this,
                new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)
                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            searchUnlessAlreadyAdded(photoIDType, photoIDNumber, photoIDIssuanceDate);
        }
    }

    /**
     * Shared by typed searches and by people picked from the account-number list. If the photo ID
     * number already belongs to a signatory, it shows an OK-only notice and returns without making
     * any network call.
     */
    private void searchUnlessAlreadyAdded(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        if (isPhotoIDNumberAlreadyAddedInList(photoIDNumber)) {
            AppUtils.showOkButtonMaterialMessageDialogue(PrivateLimitedSearchByPhotoIDActivity.this,
                    getString(R.string.lbl_photo_id_number),
                    getString(R.string.lbl_photo_id_already_searched),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.black
            );
            return;
        }

        saveDataAndNetworkCall(photoIDType, photoIDNumber, photoIDIssuanceDate);
    }

    /**
     * Stores the request through SearchByPhotoIDRequestDAO before the service call, so it is
     * recorded even when the call later fails.
     */
    private void saveDataAndNetworkCall(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequest();
        proprietorSearchByPhotoIDRequest.setPhotoIDType(photoIDType);
        proprietorSearchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        proprietorSearchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);

        SearchByPhotoIDRequestDAO searchByPhotoIDRequestDAO = new SearchByPhotoIDRequestDAO();
        searchByPhotoIDRequestDAO.addSearchByPhotoIDRequestInformationToDAO(proprietorSearchByPhotoIDRequest);

        serviceCallForSearchProprietorByPhotoID(proprietorSearchByPhotoIDRequest);
    }

    private void serviceCallForSearchProprietorByPhotoID(SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {

        // The progress dialog cannot be cancelled and does not dismiss itself. It stays until the
        // success handler dismisses it or the user presses OK on the error that failureDialogue
        // turns it into.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(PrivateLimitedSearchByPhotoIDActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_photo_id_small))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SEARCH_BY_PHOTO_ID,
                CorporateAccountRequestCreator.getHeaderForSignatorySearchByPhotoID(getBaseContext()),
                CorporateAccountRequestCreator.getMetaForSignatorySearchByPhotoID(),
                CorporateAccountRequestCreator.getBodyForSignatorySearchByPhotoID(proprietorSearchByPhotoIDRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessForProprietorSearchByPhotoID(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Transport errors show the message followed by the code, for example
                        // "Timeout 408".
                        failureDialogue(materialDialog, msg + " " + errorCode);
                    }
                }).execute();
    }

    /**
     * Header responseCode and responseMessage are required. If either is missing, the
     * JSONException reaches the outer catch and its message is shown as the failure. The body
     * flags and the trace fields are read in separate try blocks, so their absence leaves the
     * flags as "" and keeps the previous trace values.
     */
    private void handleSuccessForProprietorSearchByPhotoID(MaterialDialog materialDialog, String result) {
        try {

            JSONObject jsonObj = new JSONObject(result);
            String personState = "", imageDataFlag = "", fpDataFlag = "", personDetailsFlag = "";
            String responseCode = jsonObj.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObj.getJSONObject("header").getString("responseMessage");
            try {
                personState = jsonObj.getJSONObject("body").getString("personState");
                imageDataFlag = jsonObj.getJSONObject("body").getString("imageDataFlag");
                fpDataFlag = jsonObj.getJSONObject("body").getString("fpDataFlag");
                personDetailsFlag = jsonObj.getJSONObject("body").getString("personDetailsFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String traceID = jsonObj.getJSONObject("header").getString("traceId");
                int hopCount = jsonObj.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The code is compared as text, case-insensitively, so only the exact string "200"
            // counts as success.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                // Routing order: personState "new" (trimmed, any case) opens signatory creation.
                // Otherwise personDetailsFlag "no" shows an alert and stays here. Otherwise all
                // three flags "yes" opens the existing-signatory detail screen, and anything else
                // opens the partial screen. For example, state "existing" with image "yes",
                // fingerprint "no" and details "yes" goes to the partial screen. So does a body
                // with no flags at all, because the empty strings match neither "no" nor "yes".
                if (personState.trim().compareToIgnoreCase("new") == 0) {
                    startActivity(this, PrivateLimitedSignatoryCreationActivity.class, true);
                } else if (personDetailsFlag.compareToIgnoreCase("no") == 0) {
                    AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_atleast_person_details_is_reuqired));
                } else if (imageDataFlag.compareToIgnoreCase("yes") == 0 && fpDataFlag.compareToIgnoreCase("yes") == 0
                        && personDetailsFlag.compareToIgnoreCase("yes") == 0
                ) {
                    // Both branches that open a screen for an existing person first save the whole
                    // parsed response through SearchByPhotoIDResponseDAO. The creation branch and
                    // the alert branch save nothing.
                    SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create()
                            .fromJson(result, SearchByPhotoIDResponse.class);

                    SearchByPhotoIDResponseDAO proprietorSearchByPhotoIDResponseDAO = new SearchByPhotoIDResponseDAO();
                    proprietorSearchByPhotoIDResponseDAO.addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);
                    startActivity(this, PrivateLimitedExistingSignatoryDetailActivity.class, true);
                } else {
                    SearchByPhotoIDResponse proprietorSearchByPhotoIDResponse = new GsonBuilder().disableHtmlEscaping().create()
                            .fromJson(result, SearchByPhotoIDResponse.class);
                    SearchByPhotoIDResponseDAO proprietorSearchByPhotoIDResponseDAO = new SearchByPhotoIDResponseDAO();
                    proprietorSearchByPhotoIDResponseDAO.addSearchByPhotoIDResponseInformationToDAO(proprietorSearchByPhotoIDResponse);
                    startActivity(this, PrivateLimitedPartialSignatoryActivity.class, true);
                }
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * If storing either value throws, both are reset to "" and 0, so the trace ID and hop count
     * never stay half updated.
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
     * True only when all three photo-ID values are non-empty after trimming; " " counts as empty.
     */
    private boolean validate() {
        return photoIDType.trim().length() > 0 && photoIDNumber.trim().length() > 0 && photoIDIssuanceDate.trim().length() > 0;
    }

    /**
     * Reads the signatories held by PrivateLimitedDAO and compares each non-null photo ID with the
     * given number, ignoring case. For example, "ab123" matches a stored "AB123". With no object,
     * no list or an empty list it returns false.
     */
    private boolean isPhotoIDNumberAlreadyAddedInList(String photoIDNumber) {
        if (new PrivateLimitedDAO().getPrivateLimitedObject() != null &&
                new PrivateLimitedDAO().getPrivateLimitedObject().getSignatories() != null &&
                new PrivateLimitedDAO().getPrivateLimitedObject().getSignatories().size() > 0) {
            PrivateLimited privateLimited = new PrivateLimitedDAO().getPrivateLimitedObject();
            for (int index = 0; index < privateLimited.getSignatories().size(); index++) {
                Signatory signatory = privateLimited.getSignatories().get(index);
                if (signatory.getPhotoID() != null && signatory.getPhotoID().compareToIgnoreCase(photoIDNumber) == 0) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(PrivateLimitedSearchByPhotoIDActivity.this);
    }

    /**
     * Turns the running progress dialog into an error message in light red with an OK button that
     * dismisses it. A null message is checked before contains() and passed to setContent
     * unchanged.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // A server message about the bankAccountNo pattern is replaced by the localized "enter
        // correct account number" text; any other message is shown as received.
        if (msg != null && msg.contains("bankAccountNo must match following regex"))
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        else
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
                });
    }

    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        accountNumber = data;
    }

    /**
     * Passes the account number to the validator with the pattern [0-9]{13}. "1234567890123" fits
     * it, while a 12-digit value or one containing a dash does not. The list request is sent only
     * when validation returns true.
     */
    @Override
    public void onDone(View view) {
        if (Validators.validateFields(PrivateLimitedSearchByPhotoIDActivity.this,
                new String[]{accountNumber},
                new String[]{getResources().getString(R.string.account_number_error_msg),},
                new String[]{"[0-9]{13}"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {
            serviceCallForGetPhotoIdList(accountNumber);
        }
    }

    /**
     * Asks the server for the people linked to the account number, using the same non-cancellable
     * progress dialog pattern as the photo-ID search.
     */
    private void serviceCallForGetPhotoIdList(String accountNumber) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(PrivateLimitedSearchByPhotoIDActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_partnership_account))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_GET_PHOTO_ID_LIST_BY_ACC_NO,
                CorporateAccountRequestCreator.getHeaderForGetPhotoIdList(PrivateLimitedSearchByPhotoIDActivity.this),
                CorporateAccountRequestCreator.getMetaForGetPhotoIdList(),
                CorporateAccountRequestCreator.getBodyForGetPhotoIdList(accountNumber),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleGetPhotoIdResult(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // On this path the code comes before the message, for example "408
                        // Timeout", the reverse of the photo-ID search.
                        failureDialogue(materialDialog, errorCode + " " +msg);
                    }
                }).execute();
    }

    /**
     * On a "200" header it parses the whole response, saves it through
     * PersonListByBankAccountNumberResultDAO, then records the trace values and shows the picker.
     * Any parse failure, including a missing body or person list, is shown through
     * failureDialogue.
     */
    private void handleGetPhotoIdResult(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String responseCode = jsonObj.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObj.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                PersonListByBankAccountNumberResult personListByBankAccountNumberResult = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, PersonListByBankAccountNumberResult.class);
                PersonListByBankAccountNumberResultDAO personListByBankAccountNumberResultDAO = new PersonListByBankAccountNumberResultDAO();
                personListByBankAccountNumberResultDAO.addPersonListResultResponseToJSON(personListByBankAccountNumberResult);
                // Must follow the DAO save above, because it reads the trace ID and hop count back
                // from the stored result rather than from this response.
                setTraceIdAndHopCountFromGetPhotoIdListByAccountResult();
                callTOPopupForPhotoIdList(personListByBankAccountNumberResult.getBody().getPersonList());
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Builds two parallel lists, a label "photoIdNo - photoIdType" and a subtitle with the full
     * name. The same index therefore maps a tapped row back into personInfoList. For example, row
     * 2 searches with the type, number and issuance date of personInfoList.get(2).
     */
    private void callTOPopupForPhotoIdList(List<PersonInfo> personInfoList) {
        ArrayList<String> arrayListPhotoId = new ArrayList<>();
        ArrayList<String> arrayListAccTitle = new ArrayList<>();
        for (PersonInfo personInfo : personInfoList) {
            arrayListPhotoId.add(personInfo.getPhotoIdNo() + " - " + personInfo.getPhotoIdType());
            arrayListAccTitle.add(personInfo.getPersonFullName());
        }
        WidgetUtilities.selectionDialogWithAddAction(
                PrivateLimitedSearchByPhotoIDActivity.this,
                AppUtils.toArray(arrayListPhotoId),
                AppUtils.toArray(arrayListAccTitle),
                false,
                new WidgetUtilities.SelectionListenerAddAction() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                        selectionDialog.dismiss();
                        // A picked person is searched by photo ID exactly as if typed on the first
                        // tab, so it goes through the same success handling and screens; the
                        // duplicate check in onDoneButtonClicked is applied on this path too.
                        searchUnlessAlreadyAdded(personInfoList.get(position).getPhotoIdType(), personInfoList.get(position).getPhotoIdNo(), personInfoList.get(position).getPhotoIdIssuanceDate());
                    }

                    // The dialog's add-new action is given an empty handler, so only picking an
                    // existing person continues the flow.
                    @Override
                    public void onClickAddNew(AlertDialog selectionDialog, View view) {

                    }
                });


    }

    /**
     * A null trace ID or hop count in the stored header falls back to "" or 0. Any exception, such
     * as nothing stored, resets both values.
     */
    private void setTraceIdAndHopCountFromGetPhotoIdListByAccountResult() {
        try {
            PersonListByBankAccountNumberResultDAO personListByBankAccountNumberResultDAO = new PersonListByBankAccountNumberResultDAO();
            PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult = personListByBankAccountNumberResultDAO.getPersonListResultResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getTraceId() != null ? getPersonListByBankAccountNumberResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getPersonListByBankAccountNumberResult.getHeader().getHopCount() != null ? getPersonListByBankAccountNumberResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Cancelling from the account-number tab does the same as cancelling from the photo-ID tab.
     */
    @Override
    public void onCancel(View view) {
        cancelOperation(PrivateLimitedSearchByPhotoIDActivity.this);
    }

    /**
     * Sends the scanned QR text to the server to look up its accounts. The response goes to
     * handleResultOfGetAccountByQRCardCode, which fills the account-number field rather than
     * starting a search.
     */
    @Override
    public void onQrCaptured(String result) {
        qrResult = result;
        final MaterialDialog materialDialog = new MaterialDialog.Builder(PrivateLimitedSearchByPhotoIDActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_GET_CONTEXT_BY_QR_CARD,
                CorporateAccountRequestCreator.getHeaderForQRCardContext(PrivateLimitedSearchByPhotoIDActivity.this),
                CorporateAccountRequestCreator.getMetaForQRCardContext(),
                CorporateAccountRequestCreator.getBodyForQRCardContext(result),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Unlike the other two calls, only the message is shown here; the error
                        // code is dropped.
                        failureDialogue(materialDialog, msg);
                    }
                }).execute();
    }

    /**
     * On a "200" header it saves the parsed SearchByIDResult through SearchByIDResultDAO before
     * reading the trace values back from it, then offers the returned accounts. A non-200 header
     * or any parse error becomes the failure message.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String responseCode = jsonObj.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObj.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                SearchByIDResult searchByIDResult =
                        new GsonBuilder().disableHtmlEscaping().create()
                                .fromJson(result, SearchByIDResult.class);

                SearchByIDResultDAO searchByIDResultDAO = new SearchByIDResultDAO();
                searchByIDResultDAO.addSearchByIDResultToJSON(searchByIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }

    }

    /**
     * Reads the trace ID and hop count from the stored QR result. Null fields fall back to "" and
     * 0, and any exception resets both values.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {
            SearchByIDResultDAO searchByIDResultDAO = new SearchByIDResultDAO();
            SearchByIDResult getCustomerByPhotoIDResult = searchByIDResultDAO.getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * With exactly one account, its number is pushed straight into the account-number fragment
     * without a dialog. With two or more, a picker shows "accountNo - productName" rows with the
     * account title as subtitle, and the chosen row's number is pushed. With none, nothing happens
     * and the field is left as it was.
     */
    private void callTOPopupForQRCardContext(List<AccountInfo> accountData) {
        ArrayList<String> arrayListAccountNumber = new ArrayList<>();
        ArrayList<String> arrayListAccTitle = new ArrayList<>();
        for (AccountInfo accountInfo : accountData) {
            arrayListAccountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
            arrayListAccTitle.add(accountInfo.getAccountTitle());
            // When the list has one element the loop runs once, so the number is pushed a single
            // time.
            if (accountData.size() == 1) {
                FragmentAccountNumberInput.loadDataFromActivity(accountInfo.getBankAccountNo());
            }
        }
        if (accountData.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(
                    PrivateLimitedSearchByPhotoIDActivity.this,
                    AppUtils.toArray(arrayListAccountNumber),
                    AppUtils.toArray(arrayListAccTitle),
                    false,
                    new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position,
                                                long id) {
                            selectionDialog.dismiss();
                            FragmentAccountNumberInput.loadDataFromActivity(accountData.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View view) {

                        }
                    });
        }
    }

    /**
     * Supplies the two tab pages in the same order as the tabs. The photo-ID fragment gets the
     * pager passed in, and the account-number fragment needs no arguments.
     */
    private class PartnershipAccountPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;

        PartnershipAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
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
                // Because getCount returns 2 the pager only asks for positions 0 and 1, so this
                // branch gives the same fragment as position 1.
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
