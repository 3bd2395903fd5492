/*
 * Runs a two-step loan application screen: a tab pager first shows customer details built from a
 * stored FDR account context, then a loan information input page. Both pages call back into this
 * activity, which copies the chosen product, sub-product and amount into fields and into a
 * LoanSaveRequest loaded from a DAO. When the input page reports done, the sub-product code and
 * amount are validated and the request is saved. A get-document service call then runs. On a "200"
 * response the parsed result is stored, its trace id and hop count are carried forward and
 * RequiredDocumentsForLoanActivity is opened; any other outcome shows an error in the same
 * progress dialog.
 */
package net.lorvorix.android.abs.servicerequest.loan.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.fragments.FragmentFDRCustomerDetail;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.servicerequest.loan.fragments.FragmentLoanInformationInput;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanGetDocResultDAO;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanRequestCreator;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanRequiredDocResult;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequest;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestDao;
import net.lorvorix.android.abs.servicerequest.loan.utils.LoanUrls;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces so the two pager pages report button presses and
 * input values back to this activity.
 */
public class CustomerDetailForLoanActivity extends BaseActivity implements FragmentFDRCustomerDetail.OnFragmentInteractionListener, FragmentLoanInformationInput.OnFragmentInteractionListener {
    private static final String SUB_TAG = CustomerDetailForLoanActivity.class.getSimpleName();

    LinearLayout fContainer;

    BaseViewPager pagerForLoan;

    TabLayout tabLayoutForLoan;

    LoanPagerAdapter loanPagerAdapter;
    FDRGetAccountContextResult fdrAccountResponse;

    /**
     * Stays NONE unless the stored operation instruction type reads joint or single; page 0
     * receives this value when its fragment is created.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    LoanSaveRequest loanSaveRequest;
    /**
     * These values are empty until the matching input callback sets them; onDone hands
     * subProductCode and loanAmount to the validator as they stand.
     */
    String subProductCode = "";
    String subProductName = "";
    String productType = "";
    String productName = "";
    String productCode = "";
    String loanAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_detail_for_loan);

        // registerUI sets listeners on the header views that initializeUI looks up, so this order
        // must be kept.
        initializeUI();
        loadData();
        registerUI();
        // Paging is switched on only after the tabs, adapter and account context are set up.
        pagerForLoan.setPagingEnable(true);

    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, CustomerDetailForLoanActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(CustomerDetailForLoanActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_apply_for_loan));
    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        fContainer = findViewById(R.id.fContainerLoan);
        pagerForLoan = findViewById(R.id.pagerLoan);
        tabLayoutForLoan = findViewById(R.id.tabLayoutLoan);
        // Keeps the tab indicator in step when the pager changes page by swipe or code.
        pagerForLoan.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutForLoan));

        tabLayoutForLoan.addTab(tabLayoutForLoan.newTab().setText(R.string.lbl_tab_loan_customer_detail));
        tabLayoutForLoan.addTab(tabLayoutForLoan.newTab().setText(R.string.lbl_tab_customer_loan_info));
        // Loaded here so the input callbacks always have a request object to write into.
        loanSaveRequest = new LoanSaveRequestDao().getLoanRequestObject();

        // Each tab label is replaced by a plain TextView, which the selection listener below later
        // casts back from getCustomView. The first tab starts bold because it is the initially
        // selected page.
        for (int i = 0; i < tabLayoutForLoan.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutForLoan.getTabAt(i);
            if (null == tab) continue;
            TextView textView = new TextView(this);
            tab.setCustomView(textView);
            // Layout params are read after setCustomView because the view only has them once it is
            // attached to the tab.
            textView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            textView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            textView.setText(tab.getText());
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            if (i == 0) {
                textView.setTypeface(null, Typeface.BOLD);
            }

        }

        tabLayoutForLoan.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index and bolds that label;
                // unselecting restores the normal style and colour.
                pagerForLoan.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        AppUtils.disableTabs(tabLayoutForLoan, 0, 1);
        // With only two pages, a limit of 2 keeps both fragments alive, so values typed on either
        // page survive switching between them.
        pagerForLoan.setOffscreenPageLimit(2);
        setAdapter();

        // The adapter's getItem reads this response and the operation type when it builds page 0.
        fdrAccountResponse = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();
        // The type is matched ignoring case, so "JOINT" gives JOINT and "Single" gives SINGLE. Any
        // other value shows a message and leaves the type as NONE.
        if (fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            AppUtils.showMessagebtnOK(this, "FDR", "AOI Type doesn't found");
            return;
        }

    }

    private void setAdapter() {
        loanPagerAdapter = new LoanPagerAdapter(getSupportFragmentManager(), pagerForLoan);
        pagerForLoan.setAdapter(loanPagerAdapter);
    }


    @Override
    public void onDoneButtonClickedFDRCustomerDetails(View view) {
        // Paging is turned on around the programmatic move to the information page, then turned
        // off again once the move is done.
        pagerForLoan.setPagingEnable(true);
        pagerForLoan.setCurrentItem(1);
        pagerForLoan.setPagingEnable(false);
    }


    @Override
    public void onCancelButtonClickedFDRCustomerDetails(View view) {
        cancelOperation(this);
    }

    @Override
    public void onInputListener(String subProductName, String subProductCode) {
        // Each input callback writes both the field, which onDone validates, and the matching
        // setter on loanSaveRequest, which gets persisted.
        this.subProductCode = subProductCode;
        this.subProductName = subProductName;
        loanSaveRequest.setProductSubCategoryId(this.subProductCode);
        loanSaveRequest.setProductSubCategoryName(this.subProductName);
    }

    @Override
    public void onInputListenerForProduct(String productType, String productName, String productCode) {
        this.productType = productType;
        this.productName = productName;
        this.productCode = productCode;
        loanSaveRequest.setProductType(this.productType);
        loanSaveRequest.setProductName(this.productName);
        loanSaveRequest.setProductOid(this.productCode);

    }

    @Override
    public void onInputLoanAmountListener(String amount) {
        loanAmount = amount;
        loanSaveRequest.setLoanAmount(loanAmount);
    }

    @Override
    public void onDone(View view) {
        // The values and the error messages are paired by position: the sub-product code with its
        // message, then the loan amount with its message. The dialog callback does nothing. Saving
        // and the service call happen only when validateFields returns true.
        if (Validators.validateFields(this, new String[]{subProductCode, loanAmount}, new String[]{getResources().getString(R.string.sub_product_code_error_msg), getResources().getString(R.string.loan_amount_error_msg)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {
            // The request is persisted before the network call, so the stored copy holds the
            // latest product and amount.
            addDataToDAO();
            serviceCallForGetRequiredDocument(subProductCode);
        }
    }

    private void addDataToDAO() {
        new LoanSaveRequestDao().addLoanRequestToJSON(loanSaveRequest);
    }


    private void serviceCallForGetRequiredDocument(String subProductCode) {


        // autoDismiss is false, so the dialog's buttons do not close it. failureDialogue attaches
        // its own dismiss handler, and the success path dismisses it directly.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_loan))
                .content(getResources().getString(R.string.lbl_dial_required_doc_needed))
                .show();
        materialDialog.startAnimProgress(10);

        // The header, meta and body for the get-document call are built by LoanRequestCreator from
        // this activity and the sub-product code. The outcome comes back through the result or
        // error callback.
        AppUtils.AsyncTaskApiCall asyncTaskApiCallAccountCreation = new AppUtils.AsyncTaskApiCall(
                LoanUrls.URL_GET_DOC,
                LoanRequestCreator.getHeaderForGetDoc(this),
                LoanRequestCreator.getMetaForGetDoc(),
                LoanRequestCreator.getBodyForGetDoc(subProductCode),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleGetDocResult(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // The error text puts the code before the message; for example, 500 with
                        // "Server error" becomes "500 Server error".
                        failureDialogue(materialDialog, code + " " + msg);
                    }
                }
        );
        asyncTaskApiCallAccountCreation.execute();
    }

    private void handleGetDocResult(MaterialDialog materialDialog, String result) {
        try {
            JSONObject responseJSON = new JSONObject(result);
            // A reply without a header object or these keys throws a JSONException. The catch
            // below turns it into a failure dialog.
            String responseCode = responseJSON.getJSONObject("header").getString("responseCode");
            String responseMessage = responseJSON.getJSONObject("header").getString("responseMessage");

            // The response code is compared as a string, ignoring case, against "200".
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                // The same raw reply is parsed again with Gson into a typed result, with HTML
                // escaping disabled, and then stored through the DAO.
                LoanRequiredDocResult loanRequiredDocResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create().fromJson(result, LoanRequiredDocResult.class);

                new LoanGetDocResultDAO().addLoanDocResponseToJSON(loanRequiredDocResult);
                // Must run after the result is stored, because it reads the document result back
                // from the DAO rather than using the local object.
                setTraceIdAndHopCountFromGetDocResult();
                startActivity(this, RequiredDocumentsForLoanActivity.class, true);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            // Any exception here, from JSON, Gson or the DAO, ends in the failure dialog showing
            // the exception's message.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    private void setTraceIdAndHopCountFromGetDocResult() {
        try {
            LoanRequiredDocResult loanRequiredDocResult = new LoanGetDocResultDAO().getDocResponseObject();

            // A null trace id becomes "" and a null hop count becomes 0, so the next request
            // always gets a value.
            RequestIDHandler.setTraceIDFromPreviousRequest((loanRequiredDocResult.getHeader().getTraceId() != null) ? loanRequiredDocResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(loanRequiredDocResult.getHeader().getHopCount() != null ? loanRequiredDocResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            // If reading the stored result fails, both values are reset to "" and 0, so no stale
            // values from an earlier request are kept.
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void failureDialogue(MaterialDialog materialDialog, String responseMessage) {
        // Reuses the open progress dialog instead of opening a new one: the text turns red and
        // shows the message, and the OK button closes it. That button is the only way to close the
        // dialog, since it is neither cancelable nor auto-dismissing.
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(responseMessage);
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
    public void onCancel(View view) {
        cancelOperation(this);
    }


    /**
     * Serves exactly two pages. Index 0 is the customer detail page and index 1 is the loan
     * information input page.
     */
    private class LoanPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;

        LoanPagerAdapter(FragmentManager fragmentManager, BaseViewPager baseViewPager) {
            super(fragmentManager);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    // The fragment receives the account response and operation type as they stand
                    // when the pager first creates this page.
                    return new FragmentFDRCustomerDetail(fdrAccountResponse, accountOperationInstructionType);
                case 1:
                    return new FragmentLoanInformationInput();
                default:
                    // getCount returns 2, so the pager only asks for indices 0 and 1, and this
                    // default branch serves no page in that range.
                    return new FragmentLoanInformationInput();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
