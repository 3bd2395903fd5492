/*
 * Runs a two-step bill collection form on a tab strip and pager, then submits the collected data
 * for bill validation. The first page reports mobile number, due date and bill months, and the
 * second reports book number, account number, VAT and total amount, each through listener
 * callbacks that only store strings in fields. Each page's done button validates its fields,
 * copies them into one shared request body, and writes that body back through
 * ValidateUtilityBillRequestDAO. The date step must run first, because it also fills the agent,
 * branch, zone and teller identifiers. The bill step then sends the request; a response code of
 * 200 stores the parsed response, carries its trace id and hop count forward, and opens the review
 * screen. Any other code, or a failure, turns the progress dialog into an error dialog.
 */
package net.lorvorix.android.collector.billcollection.nesco.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.nesco.fragments.FragmentBillColeectionDueDateView;
import net.lorvorix.android.collector.billcollection.nesco.fragments.FragmentBillCollectionBillView;
import net.lorvorix.android.collector.billcollection.nesco.models.NESCOBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestDAO;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOBillCollectionURL;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOInfoProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Acts as the listener for both page fragments: the fragments push raw field values in, and this
 * activity owns validation, request building and page changes.
 */
public class NESCOBillInformationActivity extends BaseActivity implements FragmentBillColeectionDueDateView.OnCustomerBillCollectionDueDateFragmentInteractionListener, FragmentBillCollectionBillView.OnBillCollectionBillFragmentInteractionListener {

    private static final String SUB_TAG = NESCOBillInformationActivity.class.getSimpleName();


    /**
     * Every form value starts as an empty string, so validation sees an empty value rather than
     * null when a fragment has not reported yet.
     */
    private String mobileNo = "";
    private String dueDate = "";
    private String lastDate = "";
    private String billMonths = "";
    private String bookNo = "";
    private String rebAccNo = "";
    private String vat = "";
    private String totalBillAmount = "";
    private String billReceiptPhoto = "";


    private LinearLayout imvLogout;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private NESCOBillCollectionPagerAdapter rebBillCollectionPagerAdapter;

    /**
     * One body object is shared by both steps. Each step sets only its own fields on it, so the
     * values from the date step are still present when the bill step submits.
     */
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so that vector drawables referenced from the inflated
        // layout resolve through the compat loader.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_nesco_bill_information);
        loadData();
        // Must run before registerUI, which adds listeners to the views and tabs that initializeUI
        // looks up and creates.
        initializeUI();
        registerUI();

    }

    private void loadData() {
        setTitle(this.getResources().getString(R.string.lbl_title_nesco_bill_collection));

        // When the DAO already holds a request with a body, that body is edited in place, so
        // values from an earlier pass are kept. Otherwise an empty body is started.
        if (new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject() != null && new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody() != null) {
            validateUtilityBillRequestBody = new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody();
        } else {
            validateUtilityBillRequestBody = new ValidateUtilityBillRequestBody();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

    }

    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(NESCOBillInformationActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, NESCOBillInformationActivity.this);
            }
        });
        // Keeps the tab indicator in step with the pager when the page changes.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // An offscreen limit of 2 keeps both step fragments alive, so values on one page survive
        // while the other page is shown.
        pager.setOffscreenPageLimit(2);
        // Each tab gets its own TextView as its custom view, so the selection listener below can
        // restyle the text. Tab 0 starts bold because it is the page shown first.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // The width and height are set after setCustomView because the view only has
                // layout params once the tab has taken it in.
                tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);

                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        // Selecting a tab moves the pager and bolds its label with the bold colour. Unselecting
        // restores normal weight and the plain colour.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                TextView text = (TextView) tab.getCustomView();
                // The cast holds because the loop above gave every tab a TextView as its custom
                // view.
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Passes tab positions 0 and 1 to AppUtils.disableTabs. Step changes in this class go
        // through the done and prev buttons instead.
        AppUtils.disableTabs(tab_layout, 0, 1);
        pager.setOffscreenPageLimit(2);
    }

    private void initializeUI() {

        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        pager = findViewById(R.id.pagerInBillCollectionInfo);
        tab_layout = findViewById(R.id.tabLayoutInBillCollectionInfo);
        // The tabs are added in the same order as the adapter pages: position 0 is the date
        // information and position 1 is the bill information.
        tab_layout.addTab(tab_layout.newTab().setText(this.getResources().getString(R.string.lbl_tab_title_reb_bill_date_info).toUpperCase()));
        tab_layout.addTab(tab_layout.newTab().setText(this.getResources().getString(R.string.lbl_tab_title_reb_bill_bill_info).toUpperCase()));
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The adapter receives the pager so that each fragment it creates holds a reference to the
        // same BaseViewPager.
        rebBillCollectionPagerAdapter = new NESCOBillCollectionPagerAdapter(getSupportFragmentManager(), pager);
        pager.setAdapter(rebBillCollectionPagerAdapter);
    }

    @Override
    public void onCustomerBillCOllectionBillFragmentListener(String bookNo, String rebAccNo, String vat, String totalBillAmount, String billReceiptPhoto) {
        this.bookNo = bookNo;
        this.rebAccNo = rebAccNo;
        this.vat = vat;
        this.totalBillAmount = totalBillAmount;
        this.billReceiptPhoto = billReceiptPhoto;
    }

    @Override
    public void onDoneButtonClickedBill(View view) {
        // The value and message arrays are parallel: the message at index i belongs to the value
        // at index i. The submit path runs only when validateFields returns true, and the dialog
        // callback does nothing.
        if (Validators.validateFields(this,
                new String[]{
                        bookNo,
                        rebAccNo,
                        vat,
                        totalBillAmount,
                },
                new String[]{
                        getResources().getString(R.string.bill_number_prodan_korun),
                        getResources().getString(R.string.cd_no_prodan_korun),
                        getResources().getString(R.string.vat_prodan_korun),
                        getResources().getString(R.string.total_bill_amount_message),
                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })) {
            // The net amount is the total minus VAT. For example, a total of "1150" and a VAT of
            // "150" give 1000.0.
            double netBillAmount = Double.parseDouble(totalBillAmount) - Double.parseDouble(vat);
            validateUtilityBillRequestBody.setBillReferenceNumber(bookNo);
            validateUtilityBillRequestBody.setRebAccountNumber(rebAccNo);
            validateUtilityBillRequestBody.setVatAmount(Double.parseDouble(vat));
            validateUtilityBillRequestBody.setTotalBillAmount(Double.parseDouble(totalBillAmount));
            validateUtilityBillRequestBody.setNetBillAmount(netBillAmount);

            // Writes the body back. If the DAO already holds a request, its body is replaced;
            // otherwise the body is wrapped in a new request that is added to the DAO.
            if (new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject() != null) {
                new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().setBody(validateUtilityBillRequestBody);
            } else {
                ValidateUtilityBillRequest validateUtilityBillRequest = new ValidateUtilityBillRequest();
                validateUtilityBillRequest.setBody(validateUtilityBillRequestBody);
                new ValidateUtilityBillRequestDAO().addValidateUtiltityBillRequestToDAO(validateUtilityBillRequest);
            }

            pager.setPagingEnable(true);
            // The bill page's button is switched off while the call runs. Both onResult and
            // onError switch it back on, which blocks a second submission in the meantime.
            FragmentBillCollectionBillView.setButtonEnability(false);
            serviceCallForValidateUtiltyBill();
        }
    }

    @Override
    public void onCancelButtonClickedBill(View view) {
        cancelOperation(this);
    }

    @Override
    public void onCustomerBillCollectionDueDateFragmentListener(String mobileNo, String dueDate, String billMonths) {
        this.mobileNo = mobileNo;
        this.dueDate = dueDate;
        this.billMonths = billMonths;
    }

    @Override
    public void onPrevButtonClicked(View v) {
        // Paging is switched on only for the jump to page 0 and off again afterwards. Every
        // programmatic page change in this class uses the same pairing.
        pager.setPagingEnable(true);
        pager.setCurrentItem(0);
        pager.setPagingEnable(false);
    }

    @Override
    public void onDoneButtonClickedDate(View v) {
        if (Validators.validateFields(this,
                new String[]{
                        mobileNo,
                        dueDate,
                        billMonths,
                },
                new String[]{
                        getResources().getString(R.string.phone_number_error_msg),
                        getResources().getString(R.string.due_date_error_msg),
                        getResources().getString(R.string.nill_months_error_msg),
                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })) {
            // The month list is split on commas and each entry is trimmed. For example, "Jan, Feb
            // ,Mar" becomes ["Jan","Feb","Mar"]. An empty entry inside the list, as in "Jan,,Feb",
            // stays as "", while trailing empty entries are dropped by split.
            String[] months = billMonths.split(",");
            for (int i = 0; i < months.length; i++) {
                months[i] = months[i].trim();
            }
            validateUtilityBillRequestBody.setCustomerMobileNumber(mobileNo);
            validateUtilityBillRequestBody.setDueDate(dueDate);
            validateUtilityBillRequestBody.setBillPaymentMonths(months);

            // The agent, bank, branch, role, device, service point and terminal ids come from the
            // stored role-information response. The company and zone come from the
            // NESCOInfoProvider statics, and the teller comes from StaticData.loginId.
            AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
            validateUtilityBillRequestBody.setAgentId(ampereEnquiryGetInfoByRoleIdResponseBody.getAgentOid());
            validateUtilityBillRequestBody.setBankId(ampereEnquiryGetInfoByRoleIdResponseBody.getBankOid());
            validateUtilityBillRequestBody.setBiometricDeviceAddress(ampereEnquiryGetInfoByRoleIdResponseBody.getFingerprintIdentifierId());
            validateUtilityBillRequestBody.setBranchId(ampereEnquiryGetInfoByRoleIdResponseBody.getBranchOid());
            validateUtilityBillRequestBody.setCompanyId(NESCOInfoProvider.selectedCompanyOID);
            validateUtilityBillRequestBody.setRoleId(ampereEnquiryGetInfoByRoleIdResponseBody.getRoleId());
            validateUtilityBillRequestBody.setServiceClientDeviceAddress(ampereEnquiryGetInfoByRoleIdResponseBody.getClientDeviceIdentifierId());
            validateUtilityBillRequestBody.setServicePointId(ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointOid());
            validateUtilityBillRequestBody.setServiceTerminalId(ampereEnquiryGetInfoByRoleIdResponseBody.getServiceTerminalOid());
            validateUtilityBillRequestBody.setTellerId(StaticData.loginId);
            validateUtilityBillRequestBody.setZoneId(NESCOInfoProvider.selectedCompanyZone.getZoneOid());
            validateUtilityBillRequestBody.setZoneName(NESCOInfoProvider.selectedCompanyZone.getZoneName());
            // Uses the same write-back as the bill step, so whichever step runs, the DAO ends up
            // holding this body.
            if (new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject() != null) {
                new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().setBody(validateUtilityBillRequestBody);
            } else {
                ValidateUtilityBillRequest validateUtilityBillRequest = new ValidateUtilityBillRequest();
                validateUtilityBillRequest.setBody(validateUtilityBillRequestBody);
                new ValidateUtilityBillRequestDAO().addValidateUtiltityBillRequestToDAO(validateUtilityBillRequest);
            }
            // Moves to the bill page only after the body has been filled and stored.
            pager.setPagingEnable(true);
            pager.setCurrentItem(1);
            pager.setPagingEnable(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception from the superclass handling is printed and swallowed, so the activity
        // stays open.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onCancelButtonClickedDate(View v) {
        cancelOperation(this);
    }

    /**
     * Copies the trace id and hop count from the stored validation response into RequestIDHandler,
     * for the request that follows. A null trace id becomes "". Any exception, such as a missing
     * response or header, resets the values to "" and 0.
     */
    private void setTraceIDAndHopCountFromValidateUtilityBillResonse() {
        try {
            ValidateUtilityBillResponse validateUtilityBillResponse = new ValidateUtilityBillResponseDAO()
                    .getValidateUtilityBillResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(
                    validateUtilityBillResponse.getHeader().getTraceId() != null
                            ? validateUtilityBillResponse.getHeader().getTraceId()
                            : "");
            RequestIDHandler
                    .setHopCountFromPreviousRequest(validateUtilityBillResponse.getHeader().getHopCount());
        } catch (Exception ex) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void serviceCallForValidateUtiltyBill() {

        // The processing time is the number of milliseconds since StaticData.startTime. For
        // example, a start 4200 ms earlier gives 4200, and this value is passed into the request
        // meta.
        long procTime = System.currentTimeMillis() - StaticData.startTime;
        // The dialog is not cancelable and autoDismiss is off, so button presses do not close it
        // by themselves. Both buttons are disabled and hidden while the progress animation runs,
        // until failureDialogue reveals OK or a success dismisses it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(NESCOBillInformationActivity.this).title(this.getResources().getString(R.string.lbl_title_nesco_bill_collection))
                .titleColor(((NESCOBillInformationActivity.this).getResources().getColor(R.color.black)))
                .cancelable(false)
                .autoDismiss(false)
                .content(this.getResources().getString(R.string.lbl_submitting_request))
                .contentColor(((NESCOBillInformationActivity.this).getResources().getColor(R.color.gray_high)))
                .positiveText(this.getResources().getString(R.string.lbl_ok))
                .positiveColor((NESCOBillInformationActivity.this).getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(this.getResources().getString(R.string.lbl_cancel))
                .negativeColor((NESCOBillInformationActivity.this).getResources().getColor(R.color.colorPrimaryLight)).show();
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        // The header, meta and body are each built by NESCOBillCollectionRequestModelCreator. The
        // body comes from the shared request body filled by both steps.
        AppUtils.AsyncTaskApiCall serviceCall = new AppUtils.AsyncTaskApiCall(NESCOBillCollectionURL.URL_VALIDATE_UTILITY_BILL, NESCOBillCollectionRequestModelCreator.getHeaderForValidateUtilityBill(NESCOBillInformationActivity.this), NESCOBillCollectionRequestModelCreator.getMetaForValidateUtilityBill(procTime), NESCOBillCollectionRequestModelCreator.getBodyForValidateUtilityBill(validateUtilityBillRequestBody), new IAsyncTaskCallback() {

            @Override
            public void onResult(String result) {
                // Switches the submit button back on before the result is examined, so it comes
                // back whatever the outcome.
                FragmentBillCollectionBillView.setButtonEnability(true);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Reads header.responseCode and header.responseMessage. If either key is
                    // missing, a JSONException is thrown, and the catch below shows its message.
                    String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
                    String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

                    // On "200", the full result is parsed with Gson and stored before the trace
                    // step, because setTraceIDAndHopCountFromValidateUtilityBillResonse reads it
                    // back from the DAO. The review activity opens last.
                    if (responseCode.equalsIgnoreCase("200")) {
                        materialDialog.dismiss();
                        ValidateUtilityBillResponse validateUtilityBillResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, ValidateUtilityBillResponse.class);
                        new ValidateUtilityBillResponseDAO().addValidateUtiltityBillResponseToDAO(validateUtilityBillResponse);
                        setTraceIDAndHopCountFromValidateUtilityBillResonse();
                        startActivity(NESCOBillInformationActivity.this, NESCOBillInformationReviewActivity.class, false);
                    } else {
                        // For any other response code, the server's responseMessage is shown in
                        // the existing dialog.
                        failureDialogue(materialDialog, responseMessage);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    failureDialogue(materialDialog, e.getMessage());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                FragmentBillCollectionBillView.setButtonEnability(true);
                // The error text is the error code, a space, then the message. For example, 500
                // and "Server error" give "500 Server error".
                failureDialogue(materialDialog, errorCode + " " + msg);
            }
        });
        serviceCall.execute();
    }

    /**
     * Turns the waiting dialog into an error dialog in place. It stops the progress animation,
     * shows the message in red, leaves only the OK button visible, and dismisses the dialog on OK.
     */
    public void failureDialogue(MaterialDialog dialog, String message) {
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(message);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor((NESCOBillInformationActivity.this).getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Supplies the two form pages to the pager, giving each fragment the same pager instance.
     */
    public class NESCOBillCollectionPagerAdapter extends FragmentPagerAdapter {
        private BaseViewPager baseViewPager;

        public NESCOBillCollectionPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the date page, and every other position gives a bill page. Because
            // getCount returns 2, the pager asks only for positions 0 and 1.
            switch (position) {
                case 0:
                    return new FragmentBillColeectionDueDateView(baseViewPager);
                case 1:
                    return new FragmentBillCollectionBillView(baseViewPager);
                case 2:
                    return new FragmentBillCollectionBillView(baseViewPager);
                default:
                    return new FragmentBillCollectionBillView(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            // The count matches the two tabs added in initializeUI.
            return 2;
        }
    }
}
