/*
 * Collects a new BEFTN beneficiary in two paged steps and posts it to the affiliation endpoint.
 * The account page's Done callback fills the account fields of one shared request model and, if
 * they pass validation, moves to the bank page. The bank page's Done callback fills the bank,
 * district, branch and routing fields, validates them and sends the request. A credit account
 * number passed in the launching intent is forwarded to the account page at creation. The back
 * button and both Cancel callbacks end with RESULT_CANCELED, and only a successful post ends with
 * RESULT_OK.
 */
package net.lorvorix.android.abs.transaction.beftn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.CommonTabConfiguration;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.apiutil.client.AsyncPostClient;
import net.lorvorix.android.abs.commons.utils.apiutil.header.RequestHeaderImpl;
import net.lorvorix.android.abs.commons.utils.apiutil.responsehandler.ResponseHandlerImpl;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.beftn.adapters.BeneficiaryAffiliationPagerAdapter;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryAccountInformationFragment;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryBankInformationFragment;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeftnBeneficiaryAffiliationRequestModel;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeneficiaryAccountInfo;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeneficiaryBankInfo;
import net.lorvorix.android.abs.transaction.beftn.url.AffiliateBeneficiaryUrl;

public class BeneficiaryAffiliationActivity extends BaseActivity
        implements BeneficiaryAccountInformationFragment.FragmentInteractionListener,
        BeneficiaryBankInformationFragment.FragmentInteractionListener {


    private TabLayout tabLayout;
    private BeneficiaryAffiliationPagerAdapter pagerAdapter;
    private BaseViewPager viewPager;
    /**
     * Created empty in loadData, then filled in two stages by the account and bank callbacks; the
     * same instance is the body that affiliateBeneficiary posts.
     */
    private BeftnBeneficiaryAffiliationRequestModel affiliationRequestModel;
    /**
     * Becomes true only after the server reports success, so later bank Done clicks skip the
     * request and the beneficiary is not affiliated twice.
     */
    private boolean isBeneAffiliated = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficiary_affiliation);
        // Order matters: views must be found before registerControl uses them, and registerControl
        // builds the pager adapter that deliverCreditAccountNumber needs.
        initViews();
        registerControl();
        loadData();
        deliverCreditAccountNumber();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The shared model is rebuilt empty on recreation, so the account page must be done again.
        viewPager.setPagingEnable(true);
        viewPager.setCurrentItem(0);
        viewPager.setPagingEnable(false);
    }

    /**
     * Either result reaches the caller only if it started this activity for a result.
     */
    private void finishCurrentActivityWithCancelStatus() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishCurrentActivityWithOkStatus() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Swiping is turned off outside this method, so paging is enabled only for a programmatic
     * page change and then disabled. Without that, users could skip the account step by swiping.
     */
    private void moveToNextPage() {
        viewPager.setPagingEnable(true);
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        viewPager.setPagingEnable(false);
    }

    private void registerControl() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivityWithCancelStatus();
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, BeneficiaryAffiliationActivity.this);
            }
        });

        // Tab order must match the adapter's fragment order: tab 0 is account info, tab 1 is bank
        // info.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.lbl_tab_title_rtgs_account_info)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.lbl_tab_title_rtgs_bank_info)));
        // With this behavior only the visible fragment reaches the resumed state; the off-screen
        // page stays at most started.
        pagerAdapter = new BeneficiaryAffiliationPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);
        CommonTabConfiguration tabConfiguration = new CommonTabConfiguration(viewPager, getResources());
        tabConfiguration.configureTab(tabLayout, this);
    }

    private void loadData() {
        setTitle(getString(R.string.lbl_title_beftn));
        setSubTitle(getString(R.string.lbl_beneficiary_affiliation));
        affiliationRequestModel = new BeftnBeneficiaryAffiliationRequestModel();
    }

    private void initViews() {

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        tabLayout = findViewById(R.id.tab_layout_beneficiary_affiliation);
        viewPager = findViewById(R.id.view_pager_beneficiary_affiliation);
    }

    /**
     * Runs once, at creation, so a number entered later on the account page is not overwritten
     * on resume. A missing key yields a null number, which is still forwarded.
     */
    private void deliverCreditAccountNumber() {
        Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            Bundle args = incomingIntent.getExtras();
            if (args != null) {
                String creditAccNum = args.getString("credit_account_key");
                // The adapter is built in onCreate before this runs, so this check only
                // matters if the ordering changes.
                if (pagerAdapter != null) {
                    pagerAdapter.getBeneficiaryAccountListener()
                            .onBeneficiaryAccountNumberBeingAvailable(creditAccNum);
                }
            }
        }
    }

    @Override
    public void onBeneficiaryAccountInfoDoneButtonClicked(
            final BeneficiaryAccountInfo beneficiaryAccountInfo, final AmpereEnquiryGetInfoByRoleIdResponseBody tellerRole) {

        // Both arguments are dereferenced directly, so the account fragment must pass non-null
        // objects, including the teller role that supplies the login id.
        affiliationRequestModel.setBeneficiaryAccountNo(beneficiaryAccountInfo.getAccountNumber());
        affiliationRequestModel.setAccountTitle(beneficiaryAccountInfo.getAccountTitle());
        affiliationRequestModel.setBeneficiaryType(beneficiaryAccountInfo.getBeneficiaryType());
        affiliationRequestModel.setShortName(beneficiaryAccountInfo.getShortName());
        affiliationRequestModel.setMobileNo(beneficiaryAccountInfo.getMobileNumber());
        affiliationRequestModel.setLoginId(tellerRole.getAgentStaffLoginId());

        // Fields and messages are paired by position, so a new field needs its message at the same
        // index. Beneficiary type is stored but not checked.
        String[] fieldsToValidate = {affiliationRequestModel.getBeneficiaryAccountNo(),
                affiliationRequestModel.getAccountTitle(),
                affiliationRequestModel.getShortName(),
                affiliationRequestModel.getMobileNo()
        };
        String[] errorMsg = {getString(R.string.lbl_provide_bene_account_number),
                getString(R.string.lbl_provide_bene_account_title),
                getString(R.string.lbl_provide_bene_short_name),
                getString(R.string.lbl_provide_bene_mobile_number),
        };
        // The callback does nothing, so a failed check leaves the user on the account page; only a
        // true result advances.
        Validators.FieldValidatorCallback callback = (dialog, which) -> { };
        if (Validators.validateFields(this, fieldsToValidate, errorMsg, callback)) {
            moveToNextPage();
        }
    }

    @Override
    public void onBeneficiaryAccountInfoCancelClicked() {
        finishCurrentActivityWithCancelStatus();
    }

    @Override
    public void onBeneficiaryBankInfoDoneButtonClicked(BeneficiaryBankInfo beneficiaryBankInfo) {
        // A missing bank, branch or district becomes "" rather than null, so validation sees an
        // empty value and reports it. For example, with no branch chosen, branchName is "" and the
        // branch message is paired with it.
        affiliationRequestModel.setBankName(beneficiaryBankInfo.getBank() == null ? "" : beneficiaryBankInfo.getBank().getBankName());
        affiliationRequestModel.setBankOid(beneficiaryBankInfo.getBank() == null ? "" : beneficiaryBankInfo.getBank().getBankOid());

        affiliationRequestModel.setBranchName(beneficiaryBankInfo.getBranch() == null ? "" : beneficiaryBankInfo.getBranch().getBranchName());
        affiliationRequestModel.setBranchCode(beneficiaryBankInfo.getBranch() == null ? "" : beneficiaryBankInfo.getBranch().getBranchCode());

        affiliationRequestModel.setDistrictName(beneficiaryBankInfo.getDistrict() == null ? "" : beneficiaryBankInfo.getDistrict().getDistrictName());
        affiliationRequestModel.setDistrictCode(beneficiaryBankInfo.getDistrict() == null ? "" : beneficiaryBankInfo.getDistrict().getDistrictCode());

        // Routing number and the codes and oid are copied but not validated below, so they may be
        // sent as "".
        affiliationRequestModel.setRoutingNumber(beneficiaryBankInfo.getRoutingNumber() != null ? beneficiaryBankInfo.getRoutingNumber().getRoutingNumber() : "");

        String[] fieldsToValidate = {affiliationRequestModel.getBankName(),
                affiliationRequestModel.getDistrictName(),
                affiliationRequestModel.getBranchName()};

        String[] errorMsg = {getString(R.string.lbl_select_bank),
                getString(R.string.lbl_select_district),
                getString(R.string.lbl_select_bene_branch)};


        if (Validators.validateFields(this, fieldsToValidate, errorMsg, (dialog, which) -> {
        })) {
            // Prevents a second post after success while the success alert is still open.
            if (!isBeneAffiliated) {
                affiliateBeneficiary();

            }
        }
    }

    /**
     * Shows a loading alert, then posts the shared model asynchronously; the alert is changed in
     * place into either a success or a failure alert.
     */
    private void affiliateBeneficiary() {

        final MaterialLoadingAlert loadingAlert = new MaterialLoadingAlert(this);
        loadingAlert.show(getString(R.string.please_wait), getString(R.string.lbl_affiliating_beneficiary));

        new AsyncPostClient(
                new AffiliateBeneficiaryUrl(),
                new RequestHeaderImpl(),
                affiliationRequestModel,
                new ResponseHandlerImpl(new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Marked before the success alert so any further Done click is ignored;
                        // pressing OK finishes with RESULT_OK.
                        isBeneAffiliated = true;
                        loadingAlert.takeFormOfSuccessAlert(getString(R.string.msg_beneficiary_added),
                                v -> finishCurrentActivityWithOkStatus(), getString(R.string.lbl_ok));
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The flag stays false, so the user remains on the bank page and can press
                        // Done again to retry.
                        loadingAlert.takeFormOfFailureAlert(msg);
                    }
                })
        ).execute();
    }

    @Override
    public void onBeneficiaryBankInfoCancelClicked() {
        finishCurrentActivityWithCancelStatus();
    }
}
