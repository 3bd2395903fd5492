/*
 * Finds an FDR account by one of three inputs and then opens FDRCustomerDetailActivity with the
 * account context loaded. A two-page pager holds an account-number fragment and an ID-search
 * fragment, and both report input back to this activity through listener callbacks that fill its
 * fields. A photo ID search or a QR card scan returns a list of accounts. Choosing from the photo
 * ID list, or entering an account number directly, leads to the account-context call. Each backend
 * call shows a progress dialog that its handler later dismisses or turns into an error dialog, and
 * each success is saved through a DAO before its trace id and hop count are copied into
 * RequestIDHandler.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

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
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationRequestCreator;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.utils.FDRUrls;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Hosts both search fragments and receives their callbacks. FragmentSearchByID sends the photo ID
 * type and number and the QR scan; FragmentAccountNumberInput sends the account number.
 */
public class FDRSearchByIDActivity extends BaseActivity implements
        FragmentSearchByID.OnSearchByIDFragmentListener,
        FragmentAccountNumberInput.OnFragmentInteractionListener {

    LinearLayout fContainer;
    BaseViewPager pagerFDR;
    TabLayout tabLayoutFDR;
    FDRPagerAdapter fdrPagerAdapter;
    /**
     * Hold the latest values the fragments have reported, so the done handlers can validate and
     * send them later. They start as empty strings until a fragment calls back.
     */
    String photoIDType = "", photoIDNumber = "", accountNumber = "", qrResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initializeUI looks up the header views that registerUI attaches
        // listeners to, and it also sets the adapter before paging is enabled on the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdr_search_by_id);
        initializeUI();
        loadData();
        registerUI();
        pagerFDR.setPagingEnable(true);
    }

    /**
     * Serves one fragment per tab, in the same order the tabs are added in initializeUI.
     */
    private class FDRPagerAdapter extends FragmentPagerAdapter {

        /**
         * Kept so it can be handed to FragmentSearchByID, which takes the pager in its
         * constructor.
         */
        BaseViewPager baseViewPager;

        FDRPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the account-number page. Every other position gives the ID search
            // page, and getCount limits positions to 0 and 1.
            switch (position) {
                case 0:
                    //by a/c number
                    return new FragmentAccountNumberInput();
                case 1:
                default:
                    //by id
                    return new FragmentSearchByID(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            // Must match the two tabs added in initializeUI, or pages and tabs fall out of step.
            return 2;
        }
    }


    private void registerUI() {

        // The header image views are inherited from BaseActivity and are assigned in initializeUI,
        // which runs before this.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, FDRSearchByIDActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(FDRSearchByIDActivity.this);
            }
        });

    }

    private void loadData() {
        // Sets the screen's header text through BaseActivity.
        setTitle(getResources().getString(R.string.lbl_fdr_account));
        setSubTitle(getString(R.string.lbl_search));
    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        fContainer = findViewById(R.id.fContainerFDR);

        pagerFDR = findViewById(R.id.pagerFDR);

        tabLayoutFDR = findViewById(R.id.tabLayoutFDR);
        // Swiping the pager updates the selected tab. The tab listener set further down does the
        // reverse, so the two stay in step both ways.
        pagerFDR.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutFDR));

        tabLayoutFDR.addTab(tabLayoutFDR.newTab().setText(R.string.lbl_tab_search_by_ac));
        tabLayoutFDR.addTab(tabLayoutFDR.newTab().setText(R.string.lbl_tab_search_by_id_));

        // Each tab's label is replaced with a plain TextView so that its size, colour and weight
        // can be set by hand.
        for (int i = 0; i< tabLayoutFDR.getTabCount(); i++){

            TabLayout.Tab tab = tabLayoutFDR.getTabAt(i);

            if(tab!= null){

                TextView tabTextView = new TextView(this);
                // A new TextView has no layout params until the tab adds it as its custom view, so
                // getLayoutParams is read only after this call.
                tab.setCustomView(tabTextView);

                //Now we'll be able to update the view
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());

                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Tab 0 starts bold because the pager opens on page 0. Selection later switches
                // bold and colour through the listener below.
                if(i==0){
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager and bolds its label; unselecting restores the normal
        // style. The cast relies on every tab having the TextView custom view set in the loop
        // above.
        tabLayoutFDR.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerFDR.setCurrentItem(tab.getPosition());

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


        // The adapter is attached last, after both sync listeners are registered.
        setAdapter();
    }

    private void setAdapter() {
        // Uses the support fragment manager so that the pager's fragments belong to this activity.
        fdrPagerAdapter = new FDRPagerAdapter(getSupportFragmentManager(), pagerFDR);

        pagerFDR.setAdapter(fdrPagerAdapter);
    }


    @Override
    public void onSearchByID(String photoIDType, String photoIDNumber) {

        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeStringV2(photoIDType);
        this.photoIDNumber = photoIDNumber;

    }

    @Override
    public void onDoneButtonClickedSearchByID(View v) {

        // The search starts only when Validators.validateFields accepts the type and number, each
        // paired by index with its error message. Clicking the validation dialog does nothing
        // more.
        if (Validators.validateFields(this,
                new String[]{photoIDType, photoIDNumber},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            serviceCallForGetAccountByPhotoID();

        }
    }

    @Override
    public void onCancelButtonClickedSearchByID(View v) {

        // Leaves the flow through BaseActivity's cancel handling.
        cancelOperation(this);

    }

    //service call for get account numbers by photo id type & number
    private void serviceCallForGetAccountByPhotoID() {
        // The dialog cannot be cancelled and does not auto-dismiss, so it stays up until the
        // result handler dismisses it or failureDialogue gives it an OK button. The same instance
        // is handed to both callbacks.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fdr_account))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        // Sends the header, meta and body built by FDRAccountCreationRequestCreator to the account
        // endpoint. The raw response text goes to onResult, and transport failures go to onError.
        new AppUtils.AsyncTaskApiCall(
                FDRUrls.URL_FDR_GET_ACCOUNT,
                FDRAccountCreationRequestCreator.getHeaderForSearchForAccountNumber(this),
                FDRAccountCreationRequestCreator.getMetaForSearchForAccountNumber(),
                FDRAccountCreationRequestCreator.getBodyForSearchForAccountNumber(photoIDType, photoIDNumber),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String result) {

                        handleResultOfGetAccountByID(materialDialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        failureDialogue(materialDialog, msg);
                    }
                }
        ).execute();
    }


    private void handleResultOfGetAccountByID(MaterialDialog materialDialog, String result) {
        try {

            // A missing header object or missing field throws here, and the catch at the end shows
            // the exception message in the dialog.
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The response code is compared as text, so "200" succeeds, "401" sends the user to
            // login, and any other code shows the server's message.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                // The whole response is mapped onto SearchByIDResult with Gson. HTML escaping is
                // disabled so characters such as < or & keep their literal form if the object is
                // serialised again.
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, SearchByIDResult.class);

                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                // Must run after the save above, because it reads the result back through
                // SearchByIDResultDAO.
                setTraceIdAndHopCountFromGetCustomerByPhotoIDResult();

                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, FDRSearchByIDActivity.this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }


        } catch (Exception e) {
            // Any failure here, whether from JSON parsing, Gson or the popup, ends in the error
            // dialog. The message may be null.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    //call to Popup
    private void callTOPopup(List<AccountInfo> accounts) {
        // Builds two parallel lists: labels such as "number - product" and the matching account
        // titles. Index i in each list is accounts.get(i), which lets the clicked position map
        // back to its account.
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo account : accounts) {
            accountNumber.add(account.getBankAccountNo() + " - " + account.getProductName());
            accountTitle.add(account.getAccountTitle());
        }
        WidgetUtilities.selectionDialogWithAddAction
                (this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false,
                        new WidgetUtilities.SelectionListenerAddAction() {
                            @Override
                            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                                selectionDialog.dismiss();
                                //callSearch acc.. by selected account no
                                serviceCallForGetAccountContext(accounts.get(position).getBankAccountNo());
                            }

                            @Override
                            public void onClickAddNew(AlertDialog selectionDialog, View view) {

                            }
                        });
    }

    //service call for get account context by account number
    private void serviceCallForGetAccountContext(String accountNumber) {
        // Same non-cancellable progress dialog as the photo ID search, with different wording.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fdr_account))
                .content(getResources().getString(R.string.lbl_dial_searching_account_information))
                .show();
        materialDialog.startAnimProgress(10);


        new AppUtils.AsyncTaskApiCall(
                FDRUrls.URL_FDR_GET_CONTEXT,
                FDRAccountCreationRequestCreator.getHeaderForGetAccountContext(this),
                FDRAccountCreationRequestCreator.getMetaForGetAccountContext(),
                FDRAccountCreationRequestCreator.getBodyForGetAccountContext(accountNumber),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String result) {

                        handleGetAccountContextResult(materialDialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // This path puts the error code before the message, so code 500 with
                        // "timeout" shows as "500 timeout".
                        failureDialogue(materialDialog, errorCode + " " + msg);
                    }
                }
        ).execute();

    }


    private void handleGetAccountContextResult(MaterialDialog materialDialog, String result) {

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

                // The context response is mapped and saved the same way as the search result, so
                // the next screen can read it through FDRGetAccountContextResultDAO.
                FDRGetAccountContextResult fdrAccountResponse = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, FDRGetAccountContextResult.class);

                new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);

                // Runs after the save because it reads the saved object back.
                setTraceIdAndHopCountFromGetContextByAccountResult();

                // Opens the detail screen through BaseActivity's startActivity helper.
                startActivity(this, FDRCustomerDetailActivity.class, true);

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(materialDialog, FDRSearchByIDActivity.this, responseMessage);

            } else {
                failureDialogue(materialDialog, responseMessage);
            }


        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reads the saved search result back and forwards its trace id and hop count, using "" and 0
     * when either is null. If reading fails, both are overwritten with "" and 0 instead of keeping
     * values from an earlier request.
     */
    private void setTraceIdAndHopCountFromGetCustomerByPhotoIDResult() {
        try {
            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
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
     * Does the same for the saved account-context result, with the same "" and 0 defaults on null
     * values or failure.
     */
    private void setTraceIdAndHopCountFromGetContextByAccountResult() {
        try {
            FDRGetAccountContextResult getCustomerByPhotoIDResult =
                    new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();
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
     * Turns the existing progress dialog into an error dialog instead of opening a new one. The
     * animation stops, the text turns red and an OK button appears.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);


        // The server's account number regex error is swapped for a localized "enter a correct
        // account number" message; every other message is shown as is. A null msg, which a caught
        // exception can give, is passed through as is.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }


        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // Because the dialog was built with autoDismiss false, this click listener is the only
        // thing here that closes it.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                materialDialog.dismiss();
            }
        });
    }

    @Override
    public void onAccountNumberFragmentInteraction(String data) {
        // Holds the latest account number reported by the fragment, for onDone to check.
        accountNumber = data;
    }

    //OnDone click event
    @Override
    public void onDone(View v) {
        // The fourth array gives each field a pattern, and [0-9]{13} describes thirteen decimal
        // digits. For example, "1234567890123" fits and "12345" does not.
        if (Validators.validateFields(this,
                new String[]{accountNumber},
                new String[]{getResources().getString(R.string.account_number_error_msg)},
                new String[]{"[0-9]{13}"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            // Goes straight to the context lookup. The account list step used by the photo ID
            // search is skipped because the account is already known.
            serviceCallForGetAccountContext(accountNumber);

        }
    }

    @Override
    public void onCancel(View v) {
        cancelOperation(this);
    }

    //search customer accounts by qr card
    @Override
    public void onQrCaptured(String qrResult) {

        this.qrResult = qrResult;

        // Same progress dialog pattern, with the QR card title.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);


        // Sends the scanned text to the QR context endpoint. Success goes to the QR handler, and
        // onError shows the message without the code.
        new AppUtils.AsyncTaskApiCall(
                FDRUrls.URL_FDR_GET_CONTEXT_BY_QR_CARD,
                FDRAccountCreationRequestCreator.getHeaderForQRCardContext(this),
                FDRAccountCreationRequestCreator.getMetaForQRCardContext(),
                FDRAccountCreationRequestCreator.getBodyForQRCardContext(qrResult),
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
     * Follows the same code checks and saves as the photo ID handler. On success, though, the
     * result fills the account-number fragment instead of starting a context lookup.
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

                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(result, SearchByIDResult.class);

                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                // Runs after the save so the trace id and hop count come from this QR response.
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

                callTOPopupForQRCardContext(searchByIDResult.getBody().getAccounts());

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, FDRSearchByIDActivity.this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }


        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reads the same SearchByIDResultDAO entry that the QR handler just saved, with the same ""
     * and 0 defaults.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {
            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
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

    //call to Popup for qr card context
    private void callTOPopupForQRCardContext(List<AccountInfo> accounts) {
        // The lists are built as in callTOPopup. With exactly one account, the loop runs once and
        // passes that account number straight to the account-number fragment.
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo account : accounts) {
            accountNumber.add(account.getBankAccountNo() + " - " + account.getProductName());
            accountTitle.add(account.getAccountTitle());
            if (accounts.size() == 1) FragmentAccountNumberInput.loadDataFromActivity(account.getBankAccountNo());
        }

        // Only a list of two or more accounts opens the chooser, and picking one passes its number
        // to FragmentAccountNumberInput without making any service call. An empty list does
        // nothing, and the progress dialog is already dismissed.
        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction
                    (this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false,
                            new WidgetUtilities.SelectionListenerAddAction() {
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

}
