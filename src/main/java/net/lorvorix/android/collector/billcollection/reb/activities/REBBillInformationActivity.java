/*
 * Gathers the details for one utility bill collection across two tabs of a view pager, then
 * submits them to a server. The first tab's fragment reports mobile number, due date, last date
 * and bill months, and the second tab's fragment reports book number, account number, VAT, total
 * amount, bank account number and receipt photo. The fragments report through the listener
 * callbacks, which only store the values in this activity's fields. Each tab's done handler
 * validates its fields, copies them into one shared ValidateUtilityBillRequestBody and stores that
 * body back into ValidateUtilityBillRequestDAO. The bill tab's done handler then runs either an
 * account search or a bill validation call, and a 200 response is parsed, saved to a DAO and
 * followed by the next activity.
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.reb.adapters.REBBillCollectionPagerAdapter;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillColeectionDueDateView;
import net.lorvorix.android.collector.billcollection.reb.fragments.FragmentBillCollectionBillView;
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchRequestBody;
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchResponse;
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequestDAO;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.utils.REBBillCollectionURL;
import net.lorvorix.android.collector.billcollection.reb.utils.REBInfoProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces, so each fragment can hand its current inputs to
 * this activity and forward its done, cancel and prev clicks here.
 */
public class REBBillInformationActivity extends BaseActivity implements FragmentBillColeectionDueDateView.OnCustomerBillCollectionDueDateFragmentInteractionListener, FragmentBillCollectionBillView.OnBillCollectionBillFragmentInteractionListener{
    private LinearLayout imvLogout;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private REBBillCollectionPagerAdapter rebBillCollectionPagerAdapter;
    /**
     * Shared request body that both done handlers fill, each with its own part of the fields.
     * loadData takes it from the DAO's stored request when one exists, so fields already saved
     * there stay in place until overwritten.
     */
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;
    /**
     * Built fresh by serviceCallForAccountSearch on every call, from bankAccNo and the stored role
     * info.
     */
    private AccountSearchRequestBody accountSearchRequestBody;

    /**
     * Each value starts as an empty string and is replaced only by the fragment listener
     * callbacks. The done handlers validate these fields rather than reading the fragments
     * directly.
     */
    private String mobileNo = "";
    private String dueDate = "";
    private String lastDate = "";
    private String billMonths = "";
    private String bookNo = "";
    private String rebAccNo = "";
    private String vat = "";
    private String totalBillAmount = "";
    private String bankAccNo = "";
    private String billReceiptPhoto = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_reb_bill_information);
        // loadData runs first so the request body exists before any fragment can fire a done
        // callback. initializeUI must run before registerUI, which attaches listeners to the views
        // and tabs that initializeUI finds and creates.
        loadData();
        initializeUI();
        registerUI();
    }

    private static final String SUB_TAG = REBBillInformationActivity.class.getSimpleName();

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_bill_collection));
        // The DAO's request and its body are both null-checked before reuse; if either is missing,
        // a new empty body is used and only enters the DAO on the first successful done click.
        if(new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject()!=null && new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody()!=null){
            validateUtilityBillRequestBody = new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody();
        }else {
            validateUtilityBillRequestBody = new ValidateUtilityBillRequestBody();
        }

    }

    private void registerUI() {
        // The header back button is the way out of this screen through goingBack, because
        // onBackPressed below ignores the system back key.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(REBBillInformationActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, REBBillInformationActivity.this);
            }
        });
        // Keeps the tab indicator in step with the pager when the page changes programmatically
        // from the done and prev handlers.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // With only two pages, a limit of 2 keeps both fragments alive, so the inputs on the
        // hidden tab are not torn down while the other tab is shown.
        pager.setOffscreenPageLimit(2);

        /*set tab text*/
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tv = new TextView(this);
                // The custom view is attached before its layout params are read; a freshly created
                // TextView has no layout params until it is added to a parent.
                tab.setCustomView(tv);
                tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setText(tab.getText());
                tv.setTextSize(18);
                tv.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        // Selecting a tab moves the pager to that position and bolds its label, and unselecting
        // restores the normal style and colour. The casts rely on the loop above having set a
        // TextView as the custom view of each tab.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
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

        // All three callbacks are empty, so this listener changes nothing when pages move.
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
        // From here on, the handlers below move between pages with setCurrentItem, opening paging
        // only around each move.
        AppUtils.disableTabs(tab_layout, 0, 1);
        pager.setOffscreenPageLimit(2);
    }

    private void initializeUI() {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pagerInBillCollectionInfo);
        tab_layout = (TabLayout) findViewById(R.id.tabLayoutInBillCollectionInfo);

        // Tabs are added in the order date info, then bill info. Positions 0 and 1 are the indices
        // onPrevButtonClicked and onDoneButtonClickedDate pass to setCurrentItem.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_reb_bill_date_info).toUpperCase()));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_reb_bill_bill_info).toUpperCase()));

        // The adapter is attached after the tabs exist and before registerUI adds the page
        // listeners.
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
     * Left empty without calling super, so the system back key does nothing on this screen.
     * Leaving goes through the header back button or a cancel button.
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

    private void setAdapter() {
        // The adapter receives the pager as well as the fragment manager.
        rebBillCollectionPagerAdapter = new REBBillCollectionPagerAdapter(getSupportFragmentManager(), pager);
        pager.setAdapter(rebBillCollectionPagerAdapter);

    }

    /**
     * Only stores the bill tab's values, with accountNo kept as rebAccNo. Nothing is validated or
     * submitted until onDoneButtonClickedBill.
     */
    @Override
    public void onCustomerBillCOllectionBillFragmentListener(String bookNo, String accountNo, String vat, String totalBillAmount, String bankAccNo, String billReceiptPhoto) {
        this.bookNo = bookNo;
        this.rebAccNo = accountNo;
        this.vat = vat;
        this.totalBillAmount = totalBillAmount;
        this.bankAccNo = bankAccNo;
        this.billReceiptPhoto = billReceiptPhoto;
    }

    @Override
    public void onDoneButtonClickedBill(View v) {
        // The value and message arrays are parallel: the i-th message belongs to the i-th value.
        // bankAccNo and billReceiptPhoto are not passed in. Only the boolean result gates the
        // submit, because the dialog callback is empty.
        boolean isValid = Validators.validateFields(REBBillInformationActivity.this,
                new String[]{bookNo, rebAccNo, vat, totalBillAmount},
                new String[]{getResources().getString(R.string.book_number_prodan_korun), getResources().getString(R.string.account_no_prodan_korun), getResources().getString(R.string.vat_prodan_korun), getResources().getString(R.string.total_bill_amount_message)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (isValid) {

            // Net amount is total minus VAT; for example, total "1150" and VAT "150" give 1000.0.
            // parseDouble throws NumberFormatException on text that is not a number, and nothing
            // in this method catches it.
            double netAmount = Double.parseDouble(totalBillAmount) - Double.parseDouble(vat);
            validateUtilityBillRequestBody.setBillReferenceNumber(bookNo);
            validateUtilityBillRequestBody.setRebAccountNumber(rebAccNo);
            validateUtilityBillRequestBody.setVatAmount(Double.parseDouble(vat));
            validateUtilityBillRequestBody.setTotalBillAmount(Double.parseDouble(totalBillAmount));
            validateUtilityBillRequestBody.setNetBillAmount(netAmount);

            // If the DAO already holds a request, only its body is replaced. Otherwise a new
            // request wrapping the body is created and added.
            if(new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject()!=null){
                new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().setBody(validateUtilityBillRequestBody);
            }else {
                ValidateUtilityBillRequest validateUtilityBillRequest = new ValidateUtilityBillRequest();
                validateUtilityBillRequest.setBody(validateUtilityBillRequestBody);
                new ValidateUtilityBillRequestDAO().addValidateUtiltityBillRequestToDAO(validateUtilityBillRequest);
            }

            // The fragment's done button is turned off here, and only the onResult and onError
            // callbacks of the service calls turn it back on. It therefore stays off while a
            // request is outstanding.
            pager.setPagingEnable(true);
            FragmentBillCollectionBillView.setButtonEnability(false);

            // A non-empty bank account number sends the flow to account search, and then to the
            // customer detail screen. A null or empty one validates the bill directly and goes on
            // to the review screen.
            if(bankAccNo !=null && !bankAccNo.isEmpty()){
                serviceCallForAccountSearch();
            }else{
                serviceCallForValidateUtiltyBill();
            }

        }
    }



    @Override
    public void onCancelButtonClickedBill(View v) {
        cancelOperation(REBBillInformationActivity.this);
    }

    @Override
    public void onCustomerBillCollectionDueDateFragmentListener(String mobileNo, String dueDate, String lastDate, String nillMonths) {
        this.mobileNo = mobileNo;
        this.dueDate = dueDate;
        this.lastDate = lastDate;
        this.billMonths = nillMonths;
    }

    @Override
    public void onPrevButtonClicked(View v) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(0);
        pager.setPagingEnable(false);


    }

    @Override
    public void onDoneButtonClickedDate(View v) {
        // Same parallel-array validation as the bill tab, here over mobile number, due date, last
        // date and bill months.
        boolean isValid = Validators.validateFields(REBBillInformationActivity.this,
                new String[]{mobileNo, dueDate, lastDate, billMonths},
                new String[]{getResources().getString(R.string.phone_number_error_msg), getResources().getString(R.string.due_date_error_msg), getResources().getString(R.string.last_date_error_msg), getResources().getString(R.string.nill_months_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (isValid) {
            // The months text is split on commas and each part is trimmed, so "x, y ,z" becomes
            // ["x","y","z"]. Empty parts between consecutive commas are kept as empty strings.
            String[] billMonthsAsArray = billMonths.split(",");
            for(int i=0;i<billMonthsAsArray.length;i++){
                billMonthsAsArray[i] = billMonthsAsArray[i].trim();
            }
            validateUtilityBillRequestBody.setCustomerMobileNumber(mobileNo);
            validateUtilityBillRequestBody.setDueDate(dueDate);
            validateUtilityBillRequestBody.setLastPaymentDate(lastDate);
            validateUtilityBillRequestBody.setBillPaymentMonths(billMonthsAsArray);

            // Role and device identifiers come from the stored role-info response. The call chain
            // has no null checks, so that response and its body must already be in the DAO.
            AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
            validateUtilityBillRequestBody.setAgentId(ampereEnquiryGetInfoByRoleIdResponseBody.getAgentOid());
            validateUtilityBillRequestBody.setBankId(ampereEnquiryGetInfoByRoleIdResponseBody.getBankOid());
            validateUtilityBillRequestBody.setBiometricDeviceAddress(ampereEnquiryGetInfoByRoleIdResponseBody.getFingerprintIdentifierId());
            validateUtilityBillRequestBody.setBranchId(ampereEnquiryGetInfoByRoleIdResponseBody.getBranchOid());
            // Company and zone come from the static selections in REBInfoProvider.
            // selectedCompanyZone must already be set, or getZoneOid throws.
            validateUtilityBillRequestBody.setCompanyId(REBInfoProvider.selectedCompanyOID);
            validateUtilityBillRequestBody.setRoleId(ampereEnquiryGetInfoByRoleIdResponseBody.getRoleId());
            validateUtilityBillRequestBody.setServiceClientDeviceAddress(ampereEnquiryGetInfoByRoleIdResponseBody.getClientDeviceIdentifierId());
            validateUtilityBillRequestBody.setServicePointId(ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointOid());
            validateUtilityBillRequestBody.setServiceTerminalId(ampereEnquiryGetInfoByRoleIdResponseBody.getServiceTerminalOid());
            // The teller is the logged-in user id held in StaticData.
            validateUtilityBillRequestBody.setTellerId(StaticData.loginId);
            validateUtilityBillRequestBody.setZoneId(REBInfoProvider.selectedCompanyZone.getZoneOid());
            validateUtilityBillRequestBody.setZoneName(REBInfoProvider.selectedCompanyZone.getZoneName());

            // Stores the body back the same way as in the bill handler, so both tabs' fields end
            // up on one request in the DAO.
            if(new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject()!=null){
                new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().setBody(validateUtilityBillRequestBody);
            }else {
                ValidateUtilityBillRequest validateUtilityBillRequest = new ValidateUtilityBillRequest();
                validateUtilityBillRequest.setBody(validateUtilityBillRequestBody);
                new ValidateUtilityBillRequestDAO().addValidateUtiltityBillRequestToDAO(validateUtilityBillRequest);
            }


            // Moves to the bill tab, opening paging only for this move.
            pager.setPagingEnable(true);
            pager.setCurrentItem(1);
            pager.setPagingEnable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancelButtonClickedDate(View v) {
        cancelOperation(REBBillInformationActivity.this);
    }

    /**
     * Reads the trace id and hop count from whatever validate response the DAO holds and passes
     * them to RequestIDHandler for the next request. Both service calls use it after a 200
     * response.
     */
    private void setTraceIDAndHopCountFromValidateUtilityBillResonse() {
        try {
            ValidateUtilityBillResponse validateUtilityBillResponse = new ValidateUtilityBillResponseDAO().getValidateUtilityBillResponseObject();

            // A null trace id is replaced by an empty string.
            String traceID = validateUtilityBillResponse.getHeader().getTraceId() != null ? validateUtilityBillResponse.getHeader().getTraceId() : "";
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(validateUtilityBillResponse.getHeader().getHopCount());

        } catch (Exception e) {
            // Any exception, such as a missing stored response or header, resets the values to an
            // empty trace id and a hop count of 0.
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void serviceCallForValidateUtiltyBill() {

        // Milliseconds elapsed since StaticData.startTime, sent in the request meta; for example,
        // a start of 1000 and a current time of 4500 give 3500.
        long procTime = System.currentTimeMillis() - StaticData.startTime;

        // The progress dialog cannot be cancelled and does not auto-dismiss. Both buttons are
        // hidden and disabled while the request runs, and failureDialogue later reveals an OK
        // button.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_title_bill_collection))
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

        // Header, meta and body are built by REBBillCollectionRequestModelCreator. The body wraps
        // the shared request body filled by both done handlers.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                REBBillCollectionURL.URL_VALIDATE_UTILITY_BILL,
                REBBillCollectionRequestModelCreator.getHeaderForValidateUtilityBill(this),
                REBBillCollectionRequestModelCreator.getMetaForValidateUtilityBill(procTime),
                REBBillCollectionRequestModelCreator.getBodyForValidateUtilityBill(validateUtilityBillRequestBody),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Turned back on before parsing, so the button comes back on success, on a
                        // non-200 code and on a parse error alike.
                        FragmentBillCollectionBillView.setButtonEnability(true);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A response without a header object or these keys throws
                            // JSONException. The catch below then shows the exception message in
                            // the dialog.
                            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
                            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

                            // The code is compared as the string "200", without regard to case.
                            // Any other value shows the server's responseMessage.
                            if (responseCode.equalsIgnoreCase("200")) {
                                materialDialog.dismiss();
                                ValidateUtilityBillResponse validateUtilityBillResponse = new GsonBuilder()
                                        .disableHtmlEscaping()
                                        .create().fromJson(result, ValidateUtilityBillResponse.class);
                                // The parsed response must be stored before the next call, which
                                // reads the trace id and hop count back out of this DAO.
                                new ValidateUtilityBillResponseDAO().addValidateUtiltityBillResponseToDAO(validateUtilityBillResponse);

                                setTraceIDAndHopCountFromValidateUtilityBillResonse();

                                startActivity(REBBillInformationActivity.this, REBBillInformationReviewActivity.class, false);
                            } else {
                                failureDialogue(materialDialog, responseMessage);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            failureDialogue(materialDialog, ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        FragmentBillCollectionBillView.setButtonEnability(true);
                        // The dialog text is the code, a space, then the message; for example, 500
                        // and "Server error" become "500 Server error".
                        failureDialogue(materialDialog, code + " " + msg);
                    }
                });

        // Starts the request in the background; the outcome arrives through onResult or onError.
        asyncTaskApiCall.execute();
    }

    private void serviceCallForAccountSearch() {
        long procTime = System.currentTimeMillis() - StaticData.startTime;

        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_title_bill_collection))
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

        // Read once here and captured by the request body below. Like the date handler, it assumes
        // the role-info response is already stored.
        final AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        // A fresh body carries only the bank account number and three identifiers from the role
        // info.
        accountSearchRequestBody = new AccountSearchRequestBody();
        accountSearchRequestBody.setBankAccountNo(bankAccNo);
        accountSearchRequestBody.setRoleId(ampereEnquiryGetInfoByRoleIdResponseBody.getRoleId());
        accountSearchRequestBody.setServiceTerminalId(ampereEnquiryGetInfoByRoleIdResponseBody.getServiceTerminalOid());
        accountSearchRequestBody.setServiceClientDeviceAddress(ampereEnquiryGetInfoByRoleIdResponseBody.getClientDeviceIdentifierId());

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                REBBillCollectionURL.URL_ACCOUNT_SEARCH,
                REBBillCollectionRequestModelCreator.getHeaderForAccountSearch(this),
                REBBillCollectionRequestModelCreator.getMetaForAccountSearch(procTime),
                REBBillCollectionRequestModelCreator.getBodyForAccountSearch(accountSearchRequestBody),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The raw response is logged before any parsing.
                        LoggerUtils.myLog("AccountSearch Response: " + result);
                        FragmentBillCollectionBillView.setButtonEnability(true);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
                            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

                            // Same header check as the validate call: only "200" stores the parsed
                            // search response and moves on.
                            if (responseCode.equalsIgnoreCase("200")) {
                                materialDialog.dismiss();
                                LoggerUtils.myLog("AccountSearch Response Successful");
                                AccountSearchResponse accountSearchResponse = new GsonBuilder()
                                        .disableHtmlEscaping()
                                        .create().fromJson(result, AccountSearchResponse.class);
                                // Stored in AccountSearchResponseDAO before
                                // CustomerDetailActivityForREB is started.
                                new AccountSearchResponseDAO().addAccountSearchResponseToDAO(accountSearchResponse);
                                // This reads ValidateUtilityBillResponseDAO, not the account
                                // search response just stored. If nothing is stored there, the
                                // trace id and hop count reset to "" and 0.
                                setTraceIDAndHopCountFromValidateUtilityBillResonse();
                                startActivity(REBBillInformationActivity.this, CustomerDetailActivityForREB.class, false);
                            } else {
                                failureDialogue(materialDialog, responseMessage);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            failureDialogue(materialDialog, ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        FragmentBillCollectionBillView.setButtonEnability(true);
                        failureDialogue(materialDialog, code + " " + msg);
                    }
                });

        asyncTaskApiCall.execute();

    }

    /**
     * Turns a running progress dialog into an error message without creating a new dialog. It
     * stops the progress, shows the text in red, hides the negative button and shows an enabled OK
     * button.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // The dialog was built with autoDismiss off, so OK has to dismiss it explicitly through
        // this listener.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
