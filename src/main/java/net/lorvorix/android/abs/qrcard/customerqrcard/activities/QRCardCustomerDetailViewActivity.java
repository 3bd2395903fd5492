/*
 * Shows the QR-card customer context stored by QRCardCustomerGetContextResultDAO in a one-tab
 * pager, then has the user pick one listed person and checks that person's fingerprint before
 * sending a verify-and-update request. Control runs from onDoneButtonClicked to the person
 * selection dialog, then requestForFpVerification (request code 502), onActivityResult,
 * saveCustomerFingerprint and serviceCallForQRCardCustomer. setAdapter must run first, because it
 * fills personList and customerResponseForCustomerQRCard, which the selection step reads. An HTTP
 * 408 reply switches to a lookup by request ID that can be retried a limited number of times. A
 * usable stored response from that lookup goes through the same success handler as a direct reply.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.qrcard.customerqrcard.adapters.QRCardCustomerDetailsPagerAdapter;
import net.lorvorix.android.abs.qrcard.customerqrcard.fragments.FragmentQRCardCustomerDetailView;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.CustomerResponseForCustomerQRCard;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.PersonForQRCard;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.PersonForQRCardDAO;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextBody;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResultDAO;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerRequestCreator;
import net.lorvorix.android.abs.qrcard.customerqrcard.utils.QRCardCustomerURL;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailResponse;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment's interaction listener, so the fragment's Done and Cancel buttons start
 * the selection and cancel flows here.
 */
public class QRCardCustomerDetailViewActivity extends BaseActivity implements FragmentQRCardCustomerDetailView.OnCustomerQRCardCustomerDetailFragmentInteractionListener {
    private static final String SUB_TAG = QRCardCustomerDetailViewActivity.class.getSimpleName();

    private ImageView imvBack;

    private BaseViewPager pager;
    private LinearLayout imvLogout;
    private TabLayout tab_layout;
    private QRCardCustomerDetailsPagerAdapter qRCardCustomerDetailsPagerAdapter;
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Counts failed request-ID lookups across retries and is compared with
     * GenericResponseHandlerUtil's resend limit; in this class it is only ever incremented.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * Null until a person is picked in the selection dialog; requestForFpVerification,
     * saveCustomerFingerprint and the verify-and-update body all read it, so they may only run
     * after a selection.
     */
    private PersonForQRCard personForQRCard;
    /**
     * Customer-level data taken from the context body in setAdapter; its fields are copied onto
     * whichever person is selected.
     */
    private CustomerResponseForCustomerQRCard customerResponseForCustomerQRCard;
    /**
     * These public static fields hold the most recently selected person's branch, service point,
     * bank ID, name and photo, so they can be read without a reference to this activity; they are
     * overwritten on each selection.
     */
    public static String branchName ;
    public static String servicePointName ;
    public static String bankCustomerId ;
    public static String qrCustomerPersonName ;
    public static String personPhoto ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned on before setContentView so the layout inflated next can use vector drawables
        // through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_qr_card_customer_detail_view);
        // initializeUI must come first: registerUI attaches listeners to the views that
        // initializeUI looks up, and running them the other way round would dereference null
        // fields.
        initializeUI();
        registerUI();
    }

    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every stored model except the agent result before leaving, so this
                // customer's context and selected person do not stay in storage.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(QRCardCustomerDetailViewActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v,QRCardCustomerDetailViewActivity.this);
            }
        });

        // Moves the tab indicator when the user swipes between pages.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        pager.setOffscreenPageLimit(2);

        // Gives each tab a custom TextView so selection can change its typeface and colour; only
        // one tab is added in initializeUI, so this loop runs once and that tab starts bold.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The layout params exist only after setCustomView has attached the TextView to
                // the tab's view, so these lines must follow that call.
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
        // Both callbacks cast the tab's custom view to TextView, which holds only because the loop
        // above set one on every tab; selection also moves the pager to the matching page.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pager.setPagingEnable(true);
    }

    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_customer_detail);
        tab_layout = findViewById(R.id.tab_layout_customer_detail);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        // A single "details" tab is created here, before the adapter is attached.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));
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
     * Does not call super, so the system back key does nothing on this screen; leaving goes
     * through the header back button, which also clears stored models.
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

    private int position;
    /**
     * Full names in the same order as the context's person list, so an index picked in the
     * selection dialog is also an index into that list.
     */
    private String[] personList;

    private void setAdapter() {
        // Logs the whole stored context result as JSON before it is used.
        LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(new QRCardCustomerGetContextResultDAO().getQRCardCustomerGetContextResultObject()));
        // The pager adapter is built from the stored context result together with the fragment
        // manager and the pager itself.
        qRCardCustomerDetailsPagerAdapter = new QRCardCustomerDetailsPagerAdapter(getSupportFragmentManager(), pager, new QRCardCustomerGetContextResultDAO().getQRCardCustomerGetContextResultObject());
        pager.setAdapter(qRCardCustomerDetailsPagerAdapter);
        QRCardCustomerGetContextBody qrCardCustomerGetContextBody = new QRCardCustomerGetContextResultDAO().getQRCardCustomerGetContextResultObject().getBody();
        customerResponseForCustomerQRCard = qrCardCustomerGetContextBody.getCustomerResponse();
        // Sized from the person list, so an empty list gives an empty selection dialog and no
        // person can be picked.
        personList = new String[qrCardCustomerGetContextBody.getPersonList().size()];
        for (int i = 0; i < personList.length; i++) {
            personList[i] = qrCardCustomerGetContextBody.getPersonList().get(i).getFullName();
        }
    }

    @Override
    public void onDoneButtonClicked(View view) {
        // The Done button does not submit directly; it first asks which person is present so that
        // person's fingerprint can be checked.
        callToScanFP();
    }

    private void callToScanFP() {

        WidgetUtilities.selectionDialogWithTitle(QRCardCustomerDetailViewActivity.this,  personList, "Please select presented person to verify fingerprint", new WidgetUtilities.SelectionListener() {

            @Override
            public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                selectionDialog.dismiss();
                // Reads the person again from the stored list by the clicked position, which
                // relies on personList having been built from that list in the same order.
                personForQRCard = new QRCardCustomerGetContextResultDAO().getQRCardCustomerGetContextResultObject().getBody().getPersonList().get(position);
                // Customer-level fields are copied onto the person because the verify-and-update
                // body is built from personForQRCard alone.
                personForQRCard.setCustomerOid(customerResponseForCustomerQRCard.getCustomerOid());
                personForQRCard.setBranchOid(customerResponseForCustomerQRCard.getBranchOid());
                personForQRCard.setBranchName(customerResponseForCustomerQRCard.getBranchName());
                personForQRCard.setServicePointOid(customerResponseForCustomerQRCard.getServicePointOid());
                personForQRCard.setServicePointName(customerResponseForCustomerQRCard.getServicePointName());
                personForQRCard.setBankCustomerId(customerResponseForCustomerQRCard.getBankCustomerId());
                // Publishes the selected person's details to the static fields; for example,
                // picking the second name sets qrCustomerPersonName to that person's full name.
                branchName = personForQRCard.getBranchName();
                servicePointName = personForQRCard.getServicePointName();
                bankCustomerId = personForQRCard.getBankCustomerId();
                qrCustomerPersonName = personForQRCard.getFullName();
                personPhoto = personForQRCard.getPhotoContent();
                // The person, now carrying the customer fields, is stored through its DAO before
                // the fingerprint scan starts.
                new PersonForQRCardDAO().addPersonForQRCardToJSON(personForQRCard);


                requestForFpVerification();
            }
        });


    }

    private void serviceCallForQRCardCustomer() {
        // A non-cancelable progress dialog that stays open until the handlers below dismiss it or
        // replace its content with a result.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();

        materialDialog.startAnimProgress(10);

        // Sends the verify-and-update request; its body comes from personForQRCard, which by now
        // holds the query samples set in saveCustomerFingerprint.
        new AppUtils.AsyncTaskApiCall(QRCardCustomerURL.URL_QR_CODE_VERIFY_AND_UPDATE,
                QRCardCustomerRequestCreator.getHeaderForQRCardCustomerRequest(QRCardCustomerDetailViewActivity.this),
                QRCardCustomerRequestCreator.getMetaForQRCardCustomerRequest(),
                QRCardCustomerRequestCreator.getBodyForQRCardCustomerRequest(personForQRCard),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String response) {
                        handleSuccessOfQRCardCustomerRequest(materialDialog, response);
                    }

                    @Override
                    public void onError(String message, int statusCode) {
                        // HTTP 408 (request timeout) does not end the flow. Instead, the user is
                        // offered a lookup of the request by its ID; every other status shows the
                        // error with the status code as the title.
                        if (statusCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else {
                            // Turns the fragment's button back on so the user can start another
                            // attempt after this error.
                            FragmentQRCardCustomerDetailView.setButtonEnability(true);
                            AppUtils.showOkButtonMaterialMessageDialogue(QRCardCustomerDetailViewActivity.this, statusCode + "", message, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                }
                            }, R.color.light_red);
                        }
                    }
                }).execute();
    }

    /**
     * Replaces the progress dialog with an alert. Try Again runs a lookup of the last request by
     * its ID and shows progress in this alert; the other button gives up and returns to the
     * dashboard.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        materialDialog.dismiss();
        MaterialDialog dialog = new MaterialDialog.Builder(QRCardCustomerDetailViewActivity.this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_send_request_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))

                .show();


        // The retry button keeps the alert open while the lookup runs; its result is shown in
        // this alert.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.startAnimProgress(10);
                // The lookup body takes no arguments; it is built by GetByRequestIDRequestCreator,
                // paired with the request ID that RequestIDHandler also uses for the helpdesk
                // message.
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(QRCardCustomerDetailViewActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String response) {
                                handleSuccessOfGetRequestByRequestID(response, dialog);
                            }

                            @Override
                            public void onError(String message, int statusCode) {
                                // Any error, whatever its status code, counts as one failed
                                // lookup.
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();
            }
        });

        // Giving up shows a timeout message ending with the last six digits of the request ID,
        // then clears stored models and goes to the dashboard.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(QRCardCustomerDetailViewActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                                modelContainerDAO.removeAllExceptAgentResult();
                                // finish() removes this screen from the back stack after the
                                // dashboard starts.
                                Intent intent = new Intent(QRCardCustomerDetailViewActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }

    /**
     * Pre-increments before comparing, so a limit of N allows N more offers: with a limit of 2,
     * the first and second failures reopen the retry alert and the third shows the final timeout
     * message.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // The dialog is passed on even though it was dismissed; later handling only
            // dismisses it again.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(QRCardCustomerDetailViewActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Takes body.responseJson from the lookup reply, checks that it parses as a
     * SaveDetailResponse, and hands that inner JSON to the normal success handler, which then
     * reads its header.responseCode.
     */
    private void handleSuccessOfGetRequestByRequestID(String response, MaterialDialog materialDialog) {
        try {
            JSONObject apiResponse = new JSONObject(response);
            JSONObject body = apiResponse.getJSONObject("body");
            JSONObject responseJson = body.getJSONObject("responseJson");
            String model = responseJson.toString();
            // A null result is treated as meaning no usable saved response exists; the user is
            // sent to the helpdesk message and then to the dashboard.
            Object saveDetailResponse = GenericResponseHandlerUtil.getParsedClassFromFull(model, SaveDetailResponse.class.getSimpleName());

            if (saveDetailResponse != null) {
                handleSuccessOfQRCardCustomerRequest(materialDialog, model);
            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(QRCardCustomerDetailViewActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }

        } catch (JSONException e) {
            // A reply without body or responseJson counts as a failed lookup, so it uses up one
            // retry.
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }



    /**
     * Stops the progress animation, then branches on header.responseCode. "200" opens the finish
     * screen, "401" goes to the login page through gotoLoginPage, and any other code puts the
     * responseMessage into the same dialog. A missing header or other exception shows the
     * exception message instead.
     */
    private void handleSuccessOfQRCardCustomerRequest(MaterialDialog materialDialog, String jsonString) {

        try {
            materialDialog.stopAnimProgress();

            JSONObject response = new JSONObject(jsonString);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // This activity is not finished here, so it stays in the back stack beneath the
                // finish screen.
                Intent intent = new Intent(this, QRCardCustomerFinishActivity.class);
                startActivity(intent);
                materialDialog.dismiss();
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
     * Turns an open progress dialog into an error dialog. It shows the message in red, hides the
     * negative button and leaves one OK button that only dismisses; callers pass the dialog that
     * was showing progress.
     */
    public void failureDialogue(MaterialDialog dialog, String errorMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");

        dialog.stopAnimProgress();
        dialog.getContentView().setText(errorMessage);
        dialog.setCancelable(false);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onCancelButtonClicked(View view) {
        // Cancel is handled by the base activity's cancelOperation.
        cancelOperation(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a scan that is cancelled or backed out of leaves the
        // screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 502 is the request code used in requestForFpVerification; the two must stay
                // equal.
                case 502:
                    String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
                    LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

                    try {
                        // Three fpStatus values lead to the same submit path. Any other status, or
                        // a null or empty result, opens the retry dialog. If the JSON has no
                        // fpStatus, a JSONException is thrown and shown as an error message.
                        if (fpVerificationResult != null && fpVerificationResult.length() > 0) {
                            if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                                saveCustomerFingerprint(fpVerificationResult);
                            } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                                saveCustomerFingerprint(fpVerificationResult);
                            } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                                saveCustomerFingerprint(fpVerificationResult);
                            } else {
                                customerFPVerificationOnServiceFailed();
                            }
                        } else {
                            customerFPVerificationOnServiceFailed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showMessagebtnOK(this, "FP VERIFICATION", "Error: " + e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Reads the query_samples object from the scan result into a Map through Gson, stores it on
     * the selected person and sends the verify-and-update request. Gson turns nested objects into
     * maps and numbers into Double.
     */
    private void saveCustomerFingerprint(String fpVerificationResult) {

        Map<String, Object> query_samples = null;

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            query_samples = gson.fromJson(new JSONObject(fpVerificationResult).getJSONObject("query_samples").toString(), new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JSONException e) {
            // If parsing fails, query_samples stays null; it is still set on the person and the
            // request is still sent.
            e.printStackTrace();
        }
        this.personForQRCard.setQuerySamples(query_samples);
        serviceCallForQRCardCustomer();
    }


    /**
     * Submit runs the scan again for the same selected person; Cancel only closes the dialog, and
     * Done can then be pressed to pick a person again.
     */
    private void customerFPVerificationOnServiceFailed() {

        new MaterialDialog.Builder(QRCardCustomerDetailViewActivity.this)
                .title(getResources().getString(R.string.lbl_fp_verification))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        requestForFpVerification();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds the scan request for FingerprintVerificationActivity as a JSON string by
     * concatenation. It carries a fixed CLIENT_SIDE_ON_SERVICE match mode, both SDK names from
     * MetaDataProvider, the person's photo and enrolled finger list, and "personOid" as the ID
     * type with the person's oid as the number.
     */
    private void requestForFpVerification() {

        String customerPhotoStr = personForQRCard.getPhotoContent();
        String customerName = personForQRCard.getFullName();
        String fingerList = personForQRCard.getEnrolledFpList();
        String idType = "personOid";
        String idNo = personForQRCard.getPersonOid();
        String clientSideSDK = MetaDataProvider.clientSideSDK;
        String serverSideSDK = MetaDataProvider.serverSideSDK;
        Intent intent = new Intent(this, FingerprintVerificationActivity.class);
            intent.putExtra("FP_VERIFICATION_KEY",
                    "{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"clientSideSDK\":\""+clientSideSDK+"\",\"serverSideSDK\":\""+serverSideSDK+"\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}");
        // The capture screen configuration holds the QR-card title and a subtitle made from the
        // person's name passed through AppUtils.getNameByFilter with 11.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION",
                "{\"title\":\""+getResources().getString(R.string.lbl_qr_card)+"\",\"sub_title\":\"" + AppUtils.getNameByFilter(customerName, 11) + "\"}"
        );


        // The result comes back in onActivityResult under request code 502.
        startActivityForResult(intent, 502);
    }




}
