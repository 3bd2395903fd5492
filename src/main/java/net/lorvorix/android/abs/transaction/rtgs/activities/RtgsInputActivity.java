/*
 * Runs a two-page RTGS transfer entry flow in a ViewPager: page 0 collects sender, receiver and
 * amount, and page 1 collects the receiving bank either as bank, district and branch or as a
 * routing number. The page fragments push what the user enters into this activity's fields through
 * listener callbacks, and their Done, Prev and Cancel buttons call back here. A valid page 1 sends
 * a get-context request built from those fields; on a 200 header the response and receiver bank
 * info are stored through DAO objects and the review activity opens. A separate QR path looks up
 * the customer's accounts by card code and feeds the chosen account number back into the account
 * fragment.
 */
package net.lorvorix.android.abs.transaction.rtgs.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferRequestCreator;
import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRoutingNumberInput;
import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRtgsAccountInformation;
import net.lorvorix.android.abs.transaction.rtgs.fragments.FragmentRtgsBankInformation;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSReciverBankInfo;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSReciverBankInfoDAO;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSRequestCreator;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponseDAO;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSUrl;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestBody;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Listens to all three page fragments, so each fragment's input ends up in the fields below before
 * the matching Done handler reads them.
 */
public class RtgsInputActivity extends BaseActivity implements
        FragmentRtgsAccountInformation.OnRtgsAccountFragmentInteractionListener,
        FragmentRtgsBankInformation.OnRtgsBankInformationFragmentInteractionListener,
        FragmentRoutingNumberInput.OnRoutingNumberFragmentInteractionListener{

    private static final String SUB_TAG = RtgsInputActivity.class.getSimpleName();
    /**
     * These text fields start as empty strings and are filled only by the fragment callbacks, so a
     * Done press before any input validates empty text rather than null.
     */
    private String receiverbankname = "";
    private String receiverbranchname = "";
    private String receiverjelaname = "";
    private String receiverbranchroutingnumber = "";
    private String remarks = "";
    private String senderaccountno = "";
    private String receiveraccountnumber = "";
    private String receiveraccountname = "";
    private String amount = "";
    private LinearLayout imvLogout;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private RTGSPagerAdapter rtgsPagerAdapter;
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;
    /**
     * Holds the last scanned QR text passed to onQrButtonClicked.
     */
    String qrResult = "";
    /**
     * Set by onRtgsBankInformationFragmentListener or onRoutingNumberFragmentListener, then read
     * when the request body and RTGSReciverBankInfo are built.
     */
    Bank bank;
    DistrictList districtList;
    BranchList branchList;
    /**
     * Non-null only after the routing-number fragment reports a lookup;
     * onRoutingNumberDoneButtonClicked refuses to submit while it is null.
     */
    RoutingNumberResponse routingNumberResponse;
    RTGSReciverBankInfo rtgsReciverBankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_rtgs_input);
        // The order is required: initializeUI looks up the views and sets the adapter that
        // registerUI then attaches listeners to, so swapping them would dereference null views.
        loadData();
        initializeUI();
        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_rtgs));


    }

    private void registerUI() {
        // imvBackInNewHeader is assigned in initializeUI, and this click path is how the user
        // leaves, since onBackPressed does nothing.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(RtgsInputActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, RtgsInputActivity.this);
            }
        });
        // Keeps the tab indicator in step when the pager changes page in code, as the Done and
        // Prev handlers do.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        pager.setOffscreenPageLimit(2); //==> set Offscreen Page Limit 2, the number of FragmentPager will get loaded.

        // Each tab gets its own TextView so its size, colour and weight can be set here and
        // changed by the selection listener below.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab == null)
                continue;
            TextView tabTextView = new TextView(this);
            tab.setCustomView(tabTextView);


            // These lines must follow setCustomView, because the TextView gets layout params only
            // once it is attached to the tab.
            tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

            tabTextView.setText(tab.getText());
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));


            // Tab 0 starts out selected, so only it is drawn bold before any selection event
            // fires.
            if (i == 0) {
                tabTextView.setTypeface(null, Typeface.BOLD);
            }
        }

        // The casts below depend on every tab having been given a TextView custom view in the loop
        // above. Selecting a tab moves the pager and turns that tab bold, and unselecting restores
        // normal weight and colour.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));

            }

            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Passes tab indexes 0 and 1, which are the two pages the adapter provides.
        AppUtils.disableTabs(tab_layout, 0, 1);

        pager.setOffscreenPageLimit(2);

    }

    private void initializeUI() {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pagerInBillCollectionInfo);
        tab_layout = (TabLayout) findViewById(R.id.tabLayoutInBillCollectionInfo);
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_rtgs_account_info).toUpperCase()));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_rtgs_bank_info).toUpperCase()));
        setAdapter();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops the system back action; leaving goes through the header back view or the Cancel
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks what page 1 holds from the text of the latest board menu item, compared
     * case-insensitively. For example, "BY BANK DETAILS" gives which = 1 and the bank, district
     * and branch fragment, while any other text gives 0 and the routing-number fragment.
     */
    private void setAdapter() {
        if (new MenuManagerV2().getLatestBoardMenuItem(RtgsInputActivity.this).getMenuText().equalsIgnoreCase("By Bank Details")) {
            rtgsPagerAdapter = new RTGSPagerAdapter(getSupportFragmentManager(), pager, 1);
            pager.setAdapter(rtgsPagerAdapter);
        }else{
            rtgsPagerAdapter = new RTGSPagerAdapter(getSupportFragmentManager(), pager, 0);
            pager.setAdapter(rtgsPagerAdapter);
        }


    }

    @Override
    public void onRtgsAccountFragmentListener(String senderaccountno, String receiveraccountnumber, String receiveraccountname, String amount, String remarks) {
        this.senderaccountno = senderaccountno;
        this.receiveraccountnumber = receiveraccountnumber;
        this.receiveraccountname = receiveraccountname;
        this.amount = amount;
        this.remarks = remarks;
        LoggerUtils.d(SUB_TAG, "senderaccountno :" + senderaccountno + "\n"
                + "receiveraccountnumber: " + receiveraccountnumber + "\n"
                + "receiveraccountname: " + receiveraccountname + "\n"
                + "amount: " + amount + "\n"
                + "remarks: " + remarks);
    }


    @Override
    public void onDoneButtonClickedBill(View view) {
        // Only sender number, receiver number and receiver name are passed in for the empty-field
        // check; amount is checked separately below.
        boolean isValid = Validators.validateFields(this,
                new String[]{senderaccountno,
                        receiveraccountnumber,
                        receiveraccountname},

                new String[]{
                        getResources().getString(R.string.lbl_sender_account_no_prodan_korun),
                        getResources().getString(R.string.lbl_receiver_account_no_prodan_korun),
                        getResources().getString(R.string.lbl_receiver_account_name_prodan_korun),
                        getResources().getString(R.string.amount_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        // Amount rules: a missing or non-numeric value shows an error. Values under 100000 are rejected, so 99999.99 fails
        // and 100000 passes. Only then does the flow move to page 1.
        if (isValid) {
            if (amount == null || !AppUtils.isDoubleString(amount)) {
                AppUtils.showMessagebtnOK(this, "সতর্ক!", getResources().getString(R.string.amount_error_msg));
            } else if (Double.parseDouble(amount) < 100000) {
                AppUtils.showMessagebtnOK(this, "সতর্ক!", getString(R.string.lbl_over_1_lakh));
            } else {
                // Paging is switched on only around this programmatic move and off again
                // afterwards; both Prev handlers use the same wrap to step back.
                pager.setPagingEnable(true);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                pager.setPagingEnable(false);
            }
        }

    }

    @Override
    public void onCancelButtonClickedBill(View view) {
        cancelOperation(this);
    }

    @Override
    public void onRtgsBankInformationFragmentListener(Bank bank, DistrictList districtList, BranchList branchList) {
        this.bank = bank;
        this.districtList = districtList;
        this.branchList = branchList;
        if (bank != null) {
            receiverbankname = bank.getBankName();
            LoggerUtils.d(SUB_TAG, "bankList :" + bank.toString());
        }
        if (districtList != null) {
            receiverjelaname = districtList.getDistrictName();
            LoggerUtils.d(SUB_TAG, "districtList :" + districtList.toString());
        }
        if (branchList != null) {
            receiverbranchname = branchList.getBranchName();
            receiverbranchroutingnumber = branchList.getRoutingNumber();
            LoggerUtils.d(SUB_TAG, "branchList :" + branchList.toString());
        }
    }

    @Override
    public void onPrevButtonClicked(View v) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        pager.setPagingEnable(false);
    }

    @Override
    public void onDoneButtonClickedbank(View view) {
        // Checks the four receiver-bank strings that onRtgsBankInformationFragmentListener fills.
        boolean isValid = Validators.validateFields(this,
                new String[]{receiverbankname,
                        receiverjelaname,
                        receiverbranchname,
                        receiverbranchroutingnumber
                },

                new String[]{
                        getResources().getString(R.string.lbl_receiver_bank_name_prodan_korun),
                        getResources().getString(R.string.lbl_receiver_jela_name_prodan_korun),
                        getResources().getString(R.string.lbl_receiver_branch_name_prodan_korun),
                        getResources().getString(R.string.lbl_receiver_branch_routing_no_prodan_korun)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (isValid) {
            pager.setPagingEnable(true);
            // Disables the bank fragment's buttons while the request runs; they are enabled again
            // in handleResultOfRtgsGetContext or in the error callback.
            FragmentRtgsBankInformation.setButtonEnability(false);
            networkCallForGetContext();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Exceptions thrown by the base handling are printed here, not passed on.
        try {
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onQrButtonClicked(String s) {
        qrResult = s;


        // The dialog cannot be cancelled or auto-dismissed, so it stays up until the result
        // handler dismisses it or the user presses OK on the error version.
        MaterialDialog materialDialog = new MaterialDialog.Builder(RtgsInputActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);



        new AppUtils.AsyncTaskApiCall(
                RTGSUrl.URL_FUND_TRANSFER_GET_CONTEXT_BY_QR_CARD,
                RTGSRequestCreator.getHeaderForQRCardContext(RtgsInputActivity.this),
                RTGSRequestCreator.getMetaForQRCardContext(),
                FundTransferRequestCreator.getBodyForQRCardContext(s),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                       handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogueQr(materialDialog, msg);

                    }
                }).execute();
    }

    /**
     * A header responseCode of "200" counts as success. Any other code shows the card-activation
     * message, and a JSON parse failure or any other exception shows that exception's message in
     * the same dialog.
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
                // The dialog is closed before parsing the body, so an exception after this line
                // still goes to failureDialogueQr with a dialog that has already been dismissed.
                materialDialog.dismiss();
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The whole response text, header included, is mapped onto SearchByIDResult before
                // being stored through the DAO.
                SearchByIDResult searchByIDResult = gson.fromJson(result, SearchByIDResult.class);
                SearchByIDResultDAO searchByIDResultDAO = new SearchByIDResultDAO();
                searchByIDResultDAO.addSearchByIDResultToJSON(searchByIDResult);

                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else {
                failureDialogueQr(materialDialog, getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));


            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog, e.getMessage());
        }


    }

    /**
     * Builds one "accountNo - productName" label and one title per account, in list order, so a
     * row position in the selection dialog indexes straight back into accounts. With one account
     * its number goes straight to the account fragment; with three, the dialog shows three rows
     * and tapping row 2 loads accounts.get(2). An empty list does nothing.
     */
    private void callTOPopup(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo s : accounts) {
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle());
            // This test is true either for every pass or for none, so with a single account the
            // one pass loads it directly.
            if (accounts.size() == 1) {
                FragmentRtgsAccountInformation.loadDataFromActivity(s.getBankAccountNo());
            }


        }

        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(
                    RtgsInputActivity.this,
                    AppUtils.toArray(accountNumber),
                    AppUtils.toArray(accountTitle), false,
                    new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> pArent, View view, int position, long id) {
                            selectionDialog.dismiss();
                            FragmentRtgsAccountInformation.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View view) {

                        }
                    });
        }
    }

    @Override
    public void onCancelButtonClickedBank(View v) {
        cancelOperation(this);
    }


    /**
     * Sends the bank/district/branch version of the get-context request. amount must be numeric
     * text by now: Double.valueOf throws on anything else, including empty text, before the
     * request is sent.
     */
    private void networkCallForGetContext() {

        long batchEndTime = System.currentTimeMillis();
        long timeDiff = batchEndTime - StaticData.startTime;

        MaterialDialog materialDialog = new MaterialDialog.Builder(RtgsInputActivity.this)
                .title(getResources().getString(R.string.lbl_title_rtgs))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();

        // Both dialog buttons start hidden and disabled while the spinner runs;
        // handleResultOfRtgsGetContext or failureDialogue shows OK again.
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(
                RTGSUrl.URL_RTGS_GET_CONTEXT,
                RTGSRequestCreator.getHeaderForRTGSGetContext(RtgsInputActivity.this),
                RTGSRequestCreator.getMetaForRTGSGetContext(),
                RTGSRequestCreator.getBodyForRTGSGetContext(
                        receiveraccountnumber,
                        senderaccountno,
                        receiveraccountname,
                        remarks,
                        bank,
                        districtList,
                        branchList,
                        Double.valueOf(amount),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleResultOfRtgsGetContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Re-enables the bank fragment's Done button that onDoneButtonClickedbank
                        // disabled, so the user can resubmit after reading the error code and
                        // message.
                        FragmentRtgsBankInformation.setButtonEnability(true);

                        failureDialogue(materialDialog, errorCode + " " + msg);

                    }
                }).execute();
    }

    /**
     * Same request and dialog handling as networkCallForGetContext, except that the receiver bank
     * comes from routingNumberResponse rather than the bank, district and branch objects. On error
     * it re-enables the routing fragment's buttons instead.
     */
    private void networkCallForGetContextWithRoutingNumber() {

        long batchEndTime = System.currentTimeMillis();
        long timeDiff = batchEndTime - StaticData.startTime;

        MaterialDialog materialDialog = new MaterialDialog.Builder(RtgsInputActivity.this)
                .title(getResources().getString(R.string.lbl_title_rtgs))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();

        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(
                RTGSUrl.URL_RTGS_GET_CONTEXT,
                RTGSRequestCreator.getHeaderForRTGSGetContext(RtgsInputActivity.this),
                RTGSRequestCreator.getMetaForRTGSGetContext(),
                RTGSRequestCreator.getBodyForRTGSGetContext(
                        receiveraccountnumber,
                        senderaccountno,
                        receiveraccountname,
                        remarks,
                        routingNumberResponse,
                        Double.valueOf(amount),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleResultOfRtgsGetContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        FragmentRoutingNumberInput.setButtonEnability(true);

                        failureDialogue(materialDialog, errorCode + " " + msg);

                    }
                }).execute();
    }

    /**
     * Shared by both get-context paths. It re-enables the bank fragment's buttons first and falls
     * back to the routing fragment's buttons only if that call throws.
     */
    private void handleResultOfRtgsGetContext(MaterialDialog materialDialog, String result) {

        try {
            FragmentRtgsBankInformation.setButtonEnability(true);
        }
        catch (Exception e){
            e.printStackTrace();
            FragmentRoutingNumberInput.setButtonEnability(true);

        }

        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // On "200" the parsed RTGSResponse and an RTGSReciverBankInfo built from bank, branch
            // and district are both stored through their DAOs before the review activity starts.
            // Any other code shows the server's responseMessage, and a parse or other exception
            // shows the exception's message.
            if (responseCode.equalsIgnoreCase("200")) {


                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                RTGSResponse rtgsResponse = gson.fromJson(result, RTGSResponse.class);
                RTGSResponseDAO rtgsResponseDAO = new RTGSResponseDAO();
                rtgsResponseDAO.addRTGSResponseeDAO(rtgsResponse);

                rtgsReciverBankInfo = new RTGSReciverBankInfo();
                // On the routing-number path these three objects come from
                // onRoutingNumberFragmentListener, so both paths fill the receiver bank info the
                // same way.
                rtgsReciverBankInfo.setBankResponse(bank);
                rtgsReciverBankInfo.setBranchResponse(branchList);
                rtgsReciverBankInfo.setDistrictResponse(districtList);
                RTGSReciverBankInfoDAO rtgsReciverBankInfoDAO = new RTGSReciverBankInfoDAO();
                rtgsReciverBankInfoDAO.addRTGSReciverBankInfoeDAO(rtgsReciverBankInfo);

                startActivity(this, RtgsReviewActivity.class, true);
                materialDialog.dismiss();


            } else {
                failureDialogue(materialDialog, responseMessage);

            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }

    }

    /**
     * Turns the still-open progress dialog into a red error message with one enabled OK button
     * that only dismisses it, leaving the user on the current page.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onRoutingNumberFragmentListener(RoutingNumberResponse routingNumberResponse, Bank bank,
                                                BranchList branchList, DistrictList districtList) {

        this.routingNumberResponse = routingNumberResponse;
        if (routingNumberResponse != null) {
            receiverbankname = routingNumberResponse.getData().getBank().getBankName();
            receiverbranchname = routingNumberResponse.getData().getBranchName();
            receiverbranchroutingnumber = routingNumberResponse.getData().getRoutingNumber();
            receiverjelaname = routingNumberResponse.getData().getDistrictName();
            this.bank = bank;
            this.branchList = branchList;
            this.districtList = districtList;
            // With a non-null response, bank, branchList and districtList must also be non-null,
            // because toString is called on each of them here.
            LoggerUtils.d(SUB_TAG, "bankList :" + bank.toString());
            LoggerUtils.d(SUB_TAG, "branchList :" + branchList.toString());
            LoggerUtils.d(SUB_TAG, "districtList :" + districtList.toString());
        }

    }

    @Override
    public void onRoutingNumberDoneButtonClicked(View view) {
        // This page is checked only for a completed routing-number lookup; the receiver strings
        // are not validated again.
        if (routingNumberResponse == null) {
            AppUtils.showMessagebtnOK(this, "সতর্ক!", getResources().getString(R.string.lbl_receiver_branch_routing_no_prodan_korun));
        } else {
            pager.setPagingEnable(true);
            // Disables the routing fragment's buttons until the result or the error callback
            // enables them again.
            FragmentRoutingNumberInput.setButtonEnability(false);
            networkCallForGetContextWithRoutingNumber();
        }
    }

    @Override
    public void onRoutingNumberCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    @Override
    public void onRoutingNumberPrevButtonClicked(View view) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        pager.setPagingEnable(false);
    }


    /**
     * Same idea as failureDialogue, but the content is set through setContent and OK also clears
     * the account fragment's text fields, so a failed card lookup leaves nothing half-filled.
     */
    private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);

        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                FragmentRtgsAccountInformation.clearTextField();
            }
        });

    }


    /**
     * Always supplies two pages: page 0 is the account form, and page 1 depends on which, as
     * chosen in setAdapter.
     */
    public class RTGSPagerAdapter extends FragmentPagerAdapter {
        private BaseViewPager baseViewPager;
        private int which;

        public RTGSPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, int which) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.which = which;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentRtgsAccountInformation(baseViewPager);
                case 1:
                    // which == 1 gives the bank, district and branch form; any other value gives
                    // the routing-number form, and only that form takes no pager argument.
                    if (which == 1)
                        return new FragmentRtgsBankInformation(baseViewPager);
                    else
                        return new FragmentRoutingNumberInput();
                // Not reached while getCount returns 2, since positions are then only 0 or 1.
                default:
                    return new FragmentRtgsBankInformation(baseViewPager);
            }
        }


        @Override
        public int getCount() {
            return 2;
        }
    }


}
