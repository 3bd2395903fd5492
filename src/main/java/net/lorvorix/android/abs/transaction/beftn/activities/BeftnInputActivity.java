/*
 * Runs a three-step BEFTN transfer entry screen whose pages are held in a locked ViewPager, with
 * data collected through fragment callbacks into the activity's fields. The first page's Done
 * validates the two account numbers and looks up the beneficiary by credit account with a GET
 * request, offering to add a beneficiary when the server answers 404. A successful lookup moves to
 * the account-info page and hands the beneficiary to it. Account-info Done validates the five
 * transfer fields and passes the beneficiary to the bank-info page. Bank-info Done posts a
 * pre-process request built from these shared fields, then opens the review screen and finishes.
 */
package net.lorvorix.android.abs.transaction.beftn.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.apiutil.client.AsyncGetClient;
import net.lorvorix.android.abs.commons.utils.apiutil.client.AsyncPostClient;
import net.lorvorix.android.abs.commons.utils.apiutil.header.RequestHeaderImpl;
import net.lorvorix.android.abs.commons.utils.apiutil.responsehandler.ResponseHandlerImpl;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryFindListener;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnAccountInformation;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnAccountSearch;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnBankInformation;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnRoutingNumberInput;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeftnPreProcessRequestModel;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BEFTNPreProcessResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BeftnPreProcessResponse;
import net.lorvorix.android.abs.transaction.beftn.url.GetBeftnBeneficiaryUrl;
import net.lorvorix.android.abs.transaction.beftn.url.PreProcessBeftnUrl;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestBody;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class BeftnInputActivity extends BaseActivity implements FragmentBeftnAccountSearch.BeftnBenficiaryAccountSearchListener, FragmentBeftnAccountInformation.BeftnAccountInfoListener, FragmentBeftnBankInformation.BeftnBankInfoListener, FragmentBeftnRoutingNumberInput.BeftnRoutingNumberListener {


    /**
     * Checked again in onActivityResult, so a result from the beneficiary-add screen triggers a
     * fresh lookup only when the codes match.
     */
    private static final int ADD_BENEFICIARY_REQUEST_CODE = 101; 
    /**
     * Extra keys are public so the screens started from here can read the values under the same
     * names.
     */
    public static final String CREDIT_ACCOUNT_KEY = "credit_account_key";
    public static final String DEBIT_ACCOUNT_KEY = "debit_account_key";
    public static final String REMARKS_KEY = "remarks_key";
    private static final String SUB_TAG = BeftnInputActivity.class.getSimpleName();

    private LinearLayout imvLogout;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private BEFTNPagerAdapter beftnPagerAdapter;
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;
    private String creditAccountBankName = "";
    private String creditAccountBranchName= "";
    private String creditAccountZilaName = "";
    private String creditAccountBranchRoutingNumber="";
    private String debitAccountNumber="";
    private String creditAccountNumber="";
    private String creditAccountName="";
    private String creditAccountTitle="";
    private String remarks="";
    private String amount="";
    /**
     * Both listeners are captured in the adapter's instantiateItem, not created here; they stay
     * null until the pager has built pages 1 and 2.
     */
    private BeneficiaryFindListener accountInfoBeneFindListener;
    private BeneficiaryFindListener bankInfoBeneFindListener;
    /**
     * Set only by a successful beneficiary lookup and then read by both later Done handlers, so
     * pages 1 and 2 always see the most recent lookup.
     */
    private BeftnBeneficiaryResponse beneResponse;
    private BeftnPreProcessRequestModel beftnPreProcessRequestModel;
    private BeftnPreProcessResponse beftnPreProcessResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerUI, because registerUI uses the views it finds and
        // loops over the three tabs it adds.
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_beftn_input);
        loadData();
        initializeUI();
        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_beftn));
    }

    private void registerUI() {
        // imvBackInNewHeader is assigned in initializeUI, which runs first, so it is not null
        // here.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(BeftnInputActivity.this);
            }
        });


        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, BeftnInputActivity.this);
            }
        });

        // Keeps the selected tab in step with whichever page the pager shows, including the code's
        // own page moves.
        pager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // A limit of 2 with only three pages means every page is created up front. instantiateItem
        // therefore runs for positions 1 and 2 early, which sets accountInfoBeneFindListener and
        // bankInfoBeneFindListener before any Done handler uses them.
        pager.setOffscreenPageLimit(2);

        for(int i=0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if(tab!=null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // The params are read only after setCustomView, which attaches the TextView to the
                // tab's view.
                tabTextView.getLayoutParams().width  = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // The selection listener is registered below, after the first tab is already
                // selected, so the first tab gets its bold face here instead.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                // The cast relies on every tab having received a TextView custom view in the loop
                // above.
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

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs 0, 1 and 2 are passed to AppUtils.disableTabs, and the screen changes page through
        // moveToNextPage and moveToPreviousPage, driven by the fragments' buttons.
        AppUtils.disableTabs(tab_layout, 0, 1, 2);
        pager.setOffscreenPageLimit(2);
    }

    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        pager = findViewById(R.id.pagerInBillCollectionInfo);
        tab_layout = findViewById(R.id.tabLayoutInBillCollectionInfo);
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_rtgs_account_search).toUpperCase()));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_rtgs_account_info).toUpperCase()));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_rtgs_bank_info).toUpperCase()));
        setAdapter();
    }

    private void setAdapter() {

        // Passing 1 selects the bank-information fragment for page 2, and only that choice fills
        // bankInfoBeneFindListener, which onBeftnAccountInfoDoneClicked calls.
        beftnPagerAdapter = new BEFTNPagerAdapter(getSupportFragmentManager(), pager, 1);
        pager.setAdapter(beftnPagerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with RESULT_OK from the beneficiary-add screen repeats the lookup with the same
        // creditAccountNumber; any other result leaves the search page as it is.
        if (requestCode == ADD_BENEFICIARY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                getBeneficiaryByAccountNumber(getString(R.string.lbl_getting_bene_info));
            }
        }
    }

    /**
     * Turns a progress dialog into an error state: the progress stops, the message shows in red,
     * and only an OK button stays visible, which dismisses the dialog.
     */
    public void failureDialogue(MaterialDialog materialDialog, String responseMessage) {

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    private void moveToPreviousPage() {
        // Paging is switched on just for this programmatic move and off again. From page 0 the
        // target is -1, which ViewPager clamps to 0, so the page does not change.
        pager.setPagingEnable(true);
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        pager.setPagingEnable(false);
    }

    private void moveToNextPage() {
        // From page 2 the target is 3, which ViewPager clamps to the last index of 2, so the pager
        // stays on the bank-info page.
        pager.setPagingEnable(true);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        pager.setPagingEnable(false);
    }

    /**
     * The class is inner, not static, so instantiateItem can write the activity's listener fields.
     * Its page count is fixed at three.
     */
    public class BEFTNPagerAdapter extends FragmentPagerAdapter {

        private BaseViewPager baseViewPager;
        private int which;

        public BEFTNPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, int which) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.which = which;
        }

        @Override
        public Fragment getItem(int position) {
            // With getCount returning 3, only positions 0 to 2 are requested, so the default
            // branch is not reached by the pager.
            switch (position) {
                case 0:
                    return new FragmentBeftnAccountSearch(baseViewPager);
                case 1:
                    // instantiateItem keeps the page as the listener that receives the
                    // beneficiary after a successful lookup.
                    return new FragmentBeftnAccountInformation(baseViewPager);
                case 2:
                    if(which == 1) {
                        return new FragmentBeftnBankInformation(baseViewPager);
                    }else {
                        // Any value of which other than 1 puts the routing-number fragment on page
                        // 2; this activity passes 1.
                        return new FragmentBeftnRoutingNumberInput();
                    }
                default:
                    return new FragmentBeftnBankInformation(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment the FragmentManager already holds when one
            // exists, for example after the activity is recreated. Capturing the listeners here
            // rather than in getItem therefore also catches reused fragments.
            Object fragment = super.instantiateItem(container, position);
            if (position == 1 && fragment instanceof BeneficiaryFindListener) {
                accountInfoBeneFindListener = (BeneficiaryFindListener) fragment;
            } else if (position == 2 && which == 1 && fragment instanceof BeneficiaryFindListener) {
                bankInfoBeneFindListener = (BeneficiaryFindListener) fragment;
            }
            return fragment;
        }


    }

    /**
     * Both routing-number handlers are empty, because this activity builds the adapter with 1 and
     * so never shows the routing-number page.
     */
    @Override
    public void onRoutingNumberFragmentListener(RoutingNumberResponse routingNumberResponse, Bank bank, BranchList branchList, DistrictList districtList) {
    }

    @Override
    public void onRoutingNumberDoneButtonClicked(View view) {
    }

    @Override
    public void onRoutingNumberCancelButtonClicked(View view) {
        // Every page's Cancel button goes through the same cancelOperation call.
        cancelOperation(this);
    }

    @Override
    public void onRoutingNumberPrevButtonClicked(View view) {
        moveToPreviousPage();
    }


    /**
     * These values are cached for onBeftnAccountInfoDoneClicked, so the fragment must report them
     * before its Done button is pressed, or the validation sees the earlier or empty strings.
     */
    @Override
    public void onBeftnAccountFragmentListener(String debitAccountNumber,
                                               String creditAccountNumber,
                                               String creditAccountName,
                                               String amount,
                                               String remarks) {
        this.debitAccountNumber = debitAccountNumber;
        this.creditAccountNumber = creditAccountNumber;
        this.creditAccountName = creditAccountName;
        this.amount = amount;
        this.remarks = remarks;
    }

    @Override
    public void onBeftnAccountInfoDoneClicked(View view) {
        // The two arrays line up by index. For example, an empty amount at index 3 is paired with
        // msg_enter_amount at index 3, so the order of both lists must change together.
        String[] valuesToValidate = {debitAccountNumber,creditAccountNumber,creditAccountName,amount, remarks};
        String[] msg = {getString(R.string.lbl_sender_account_no_prodan_korun),
                getString(R.string.lbl_receiver_account_no_prodan_korun),
                getString(R.string.lbl_receiver_account_name_prodan_korun),
                getString(R.string.msg_enter_amount),
                getString(R.string.remarks_error)
        };

        boolean isFormValid = Validators.validateFields(this, valuesToValidate, msg, (dialog, which) -> {});
        if (!isFormValid) return;
        // The pager moves first and the bank-info page is notified afterwards. It gets the debit
        // account and the beneResponse from the last successful lookup.
        moveToNextPage();
        bankInfoBeneFindListener.onBeneficiaryFound(debitAccountNumber, beneResponse);
    }

    @Override
    public void onBeftnAccountInfoCancelClicked(View view) {
        cancelOperation(this);
    }

    @Override
    public void onBeftnAccountInfoPrevButtonClicked(View view) {
        moveToPreviousPage();
    }

    @Override
    public void onBeftnAccountInfoQrClicked(String qrResult) {

    }

    /**
     * Only the two account numbers come from the search page. They overwrite any values cached
     * earlier, including a debit number set by a QR scan.
     */
    @Override
    public void onBeftnAccountSearch(String debitAccountString, String creditAccountString) {
        debitAccountNumber = debitAccountString;
        creditAccountNumber = creditAccountString;
    }

    @Override
    public void onBeftnAccountSearchDoneClicked(View view) {
        // Both numbers must pass before the network lookup starts, so no request is sent for an
        // incomplete form.
        String[] valuesToValidate = {debitAccountNumber, creditAccountNumber};
        String[] msg = {
                getResources().getString(R.string.lbl_sender_account_no_prodan_korun),
                getResources().getString(R.string.lbl_receiver_account_no_prodan_korun)
        };

        boolean isFormValid = Validators.validateFields(this, valuesToValidate, msg, (dialog, which) -> {});
        if(!isFormValid) return;

        getBeneficiaryByAccountNumber(getString(R.string.lbl_searching_beftn_beneficiary));
    }
    /**
     * The lookup always uses the creditAccountNumber field; loaderTitle only sets the dialog text.
     * It is called both from the search page and after a beneficiary has been added.
     */
    private void getBeneficiaryByAccountNumber(String loaderTitle) {

        // The dialog cannot be cancelled or auto-dismissed, so it stays up until one of the
        // callbacks below closes it or turns it into an error.
        MaterialDialog materialDialog =
                new MaterialDialog
                    .Builder(this)
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_beftn_beneficiary))
                    .content(loaderTitle)
                    .show();

        materialDialog.startAnimProgress(10);

        new AsyncGetClient(
            new GetBeftnBeneficiaryUrl(creditAccountNumber),
            new RequestHeaderImpl(),
            new ResponseHandlerImpl(new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    materialDialog.dismiss();
                    // The parsed response is kept in beneResponse for the later pages and also
                    // stored through BeftnBeneficiaryResponseDAO.
                    beneResponse = new Gson().fromJson(result, BeftnBeneficiaryResponse.class);
                    new BeftnBeneficiaryResponseDAO().addBeftnBeneficiaryResponse(beneResponse);
                    moveToNextPage();
                    // The notification relies on accountInfoBeneFindListener having been captured
                    // by instantiateItem, which the offscreen page limit of 2 arranges.
                    accountInfoBeneFindListener.onBeneficiaryFound(debitAccountNumber, beneResponse);
                }

                @Override
                public void onError(String msg, int errorCode) {
                    // A 404 means no beneficiary matches the credit account. The user is asked
                    // whether to add one, and Yes opens BeneficiaryAffiliationActivity with that
                    // account number for a result.
                    if (errorCode == 404) {
                        materialDialog.dismiss();

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(BeftnInputActivity.this);
                        builder1.setMessage(BeftnInputActivity.this.getString(R.string.lbl_msg_for_asking_bene_add_confirmation));
                        builder1.setCancelable(true);
                        builder1.setPositiveButton(BeftnInputActivity.this.getString(R.string.lbl_yes), (dialog, id) -> {
                            Intent affiliationIntent = new Intent(BeftnInputActivity.this, BeneficiaryAffiliationActivity.class);
                            affiliationIntent.putExtra(CREDIT_ACCOUNT_KEY, creditAccountNumber);
                            // The result comes back to onActivityResult under
                            // ADD_BENEFICIARY_REQUEST_CODE, which repeats the lookup when the
                            // result is RESULT_OK.
                            startActivityForResult(affiliationIntent, ADD_BENEFICIARY_REQUEST_CODE);
                        });

                        builder1.setNegativeButton(BeftnInputActivity.this.getString(R.string.lbl_no), (dialog, id) -> {
                            dialog.cancel();
                        });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();

                    }

                    // This runs for every error code, including after the 404 branch above has
                    // dismissed the dialog and shown its own prompt.
                    failureDialogueQr(materialDialog, msg);
                }
            })
        ).execute();
    }


    @Override
    public void onBeftnAccountSearchCancelClicked(View view) {
        cancelOperation(this);
    }

    /**
     * A scanned QR code sets only the debit account. The credit account still has to come from
     * onBeftnAccountSearch.
     */
    @Override
    public void onBeftnAccountSearchQrScanned(String qrResult) {
        debitAccountNumber = qrResult;
    }

    @Override
    public void onBeftnBankInformationListener(Bank bank, DistrictList districtList, BranchList branchList) {
    }

    @Override
    public void onBeftnBankInfoDoneClicked(View view) {
        // The request combines beneResponse, the body of the stored role enquiry response, and the
        // cached debit account, amount and remarks. The credit account name and number cached from
        // page 1 are not passed.
        BeftnPreProcessRequestModel requestModel = new BeftnPreProcessRequestModel(
                beneResponse
                , new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody()
                , debitAccountNumber
                , amount
                , remarks
        );

        preProcessBeftnRequest(requestModel);

    }

    /**
     * Shows a loading alert, posts the request, and on success hands over to the review screen. On
     * failure the same alert shows the error message.
     */
    private void preProcessBeftnRequest(BeftnPreProcessRequestModel requestModel) {
        MaterialLoadingAlert loadingAlert = new MaterialLoadingAlert(this);

        loadingAlert.show(getString(R.string.please_wait), getString(R.string.lbl_beftn_preprocess_request));

        new AsyncPostClient(
            new PreProcessBeftnUrl(),
            new RequestHeaderImpl(),
            requestModel,
            new ResponseHandlerImpl(new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    loadingAlert.dismiss();

                    // The pre-process response is parsed and stored through
                    // BEFTNPreProcessResponseDAO, and is not passed in the intent. Only the
                    // remarks and debit account go along as extras, read from the request model.
                    beftnPreProcessResponse = new Gson().fromJson(result, BeftnPreProcessResponse.class);
                    new BEFTNPreProcessResponseDAO().addBEFTNPreProcessResponseDAO(beftnPreProcessResponse);

                    Intent reviewActivityIntent = new Intent(BeftnInputActivity.this, BeftnReviewActivity.class);
                    reviewActivityIntent.putExtra(REMARKS_KEY, requestModel.getRemarks());
                    reviewActivityIntent.putExtra(DEBIT_ACCOUNT_KEY, requestModel.getDebitAccountNo());
                    startActivity(reviewActivityIntent);

                    // finish removes this input screen, so going back from the review screen does
                    // not return to it.
                    finish();
                }

                @Override
                public void onError(String msg, int errorCode) {
                    // On error the loading alert is turned into a failure alert, and the activity
                    // stays on the bank-info page, so Done can be pressed again.
                    loadingAlert.takeFormOfFailureAlert(msg);
                }
            })
        ).execute();
    }

    @Override
    public void onBeftnBankInfoCancelClicked(View view) {
        cancelOperation(this);
    }

    @Override
    public void onBeftnBankInfoPrevButtonClicked(View view) {
        moveToPreviousPage();
    }

    /**
     * Works like failureDialogue, with one difference: pressing OK here also clears the
     * account-information fields through the static
     * FragmentBeftnAccountInformation.clearTextField.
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
            public void onClick(View v) {
                materialDialog.dismiss();
                FragmentBeftnAccountInformation.clearTextField();
            }
        });
    }
}
