/*
 * Lists the available corporate deposit services and opens the company-selection screen for the
 * one the user taps. onCreate sets up the views, starts an async request for the service list
 * behind a non-cancelable progress dialog, and then registers the click handlers. On a "200"
 * response the services are sorted by title and bound to the ListView; "401" leads to the login
 * page; other codes, parse errors and transport errors turn the progress dialog into an alert
 * whose OK button opens the dashboard. A tap passes the service's name, code and title under the
 * KEY_ constants that CorporateCompanySelectionActivity reads, and this activity then finishes.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.transaction.corporateservices.adapters.CorporateServiceListAdapter;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextRequestCreator;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist.CorporateService;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist.CorporateServiceListRequestBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist.CorporateServiceListResponse;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class CorporateDepositActivity extends BaseActivity {
    //Constants
    public static final String KEY_CORPORATE_DEPOSIT_SERVICE_NAME = "service_name";
    public static final String KEY_CORPORATE_DEPOSIT_SERVICE_CODE = "service_code";
    public static final String KEY_CORPORATE_DEPOSIT_SERVICE_TITLE = "service_title";

    //UI Components
    ListView lvCompanyListInCorporateServiceListActivity;

    View corporateServiceListButtons;


    //Data Components
    ArrayList<CorporateService> corporateServices;
    CorporateServiceListAdapter corporateServiceListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, leaving the screen as far as setup
        // got.
        try {
            setContentView(R.layout.activity_corporate_deposit);
            initializeUI();
            loadData();
            // registerUI runs after the request is started; the item handler checks
            // corporateServices for null before using it.
            registerUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeUI() {
        setTitle(getString(R.string.lbl_corporate_service));
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        lvCompanyListInCorporateServiceListActivity = (ListView) findViewById(R.id.lvServiceListInCorporateServiceActivity);
        corporateServiceListButtons = findViewById(R.id.corporateServiceListButtons);
    }

    /**
     * Only delegates to the API call; loading starts as soon as the activity is created.
     */
    private void loadData() throws Exception {
        apiCallForCorporateServiceList();
    }

    private void apiCallForCorporateServiceList() {
        // The dialog is built with OK and Cancel buttons, but the lines below disable and hide
        // both so it acts purely as a progress indicator until failureDialogue reveals OK again.
        final MaterialDialog loading = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_title_corporate_services))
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

        loading.startAnimProgress(10);
        loading.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        loading.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        loading.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        loading.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        String requestId = AppUtils.GetUniqueRequestId(CorporateDepositActivity.this);
        String operation = "get-corporate-service-list";
        String url = "transaction/corporate-deposit/v1/get-corporate-service-list";

        RequestHeader requestHeader = new RequestHeader(requestId, url, operation);

        CorporateServiceListRequestBody requestBody = new CorporateServiceListRequestBody();
        // The body names the operation as "getCorporateServiceList" while the header uses
        // "get-corporate-service-list"; both are sent.
        requestBody.setOperation("getCorporateServiceList");

        AppUtils.AsyncTaskApiCall task = new AppUtils.AsyncTaskApiCall(CorporateServiceUrl.URL_GET_CORPORATE_SERVICE_LIST, requestHeader.toJsonString(), CorporateDepositGetContextRequestCreator.getContextMeta(), requestBody.toJsonString(), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String responseCode = json.getJSONObject("header").getString("responseCode");
                    String message = json.getJSONObject("header").getString("responseMessage");

                    // Only "200" counts as success; the dialog stays open, without animation,
                    // until the list is bound.
                    if (responseCode.equalsIgnoreCase("200")) {
                        loading.stopAnimProgress();

                        CorporateServiceListResponse corporateServiceListResponse = new GsonBuilder().create().fromJson(result, CorporateServiceListResponse.class);
                        if (corporateServiceListResponse != null) {
                            corporateServices = corporateServiceListResponse.getBody().getData();

                            // Sorts by serviceTitle with String.compareTo, which is
                            // case-sensitive: "ACI", "Pran" and "aci" come out in that order
                            // because uppercase letters sort before lowercase.
                            Collections.sort(corporateServices, new Comparator<CorporateService>() {
                                @Override
                                public int compare(CorporateService o1, CorporateService o2) {
                                    return o1.getServiceTitle().compareTo(o2.getServiceTitle());
                                }
                            });

                            // The adapter's own item callback is left empty; taps are handled by
                            // the ListView listener set in registerUI.
                            corporateServiceListAdapter = new CorporateServiceListAdapter(CorporateDepositActivity.this, new CorporateServiceListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, String text, int position) {

                                }
                            }, corporateServices);

                            lvCompanyListInCorporateServiceListActivity.setAdapter(corporateServiceListAdapter);
                            // The loading dialog is dismissed only after the adapter is attached,
                            // so the list appears filled.
                            loading.dismiss();
                        }
                    } else if (responseCode.equalsIgnoreCase("401")) {
                        //Authorization Failed
                        gotoLoginPage(loading, CorporateDepositActivity.this, message);

                    } else {
                        failureDialogue(loading, message);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    failureDialogue(loading, ex.getMessage());
                }
            }

            @Override
            public void onError(String msg, int code) {
                failureDialogue(loading, msg);
            }
        });
        task.execute();
    }

    /**
     * Turns the still-open loading dialog into an error alert: stops the animation, shows the
     * message in red, keeps Cancel hidden and re-enables OK, which dismisses the dialog and opens
     * the dashboard.
     */
    public void failureDialogue(final MaterialDialog dialog,
                                String responseMessage) {
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources()
                .getString(R.string.lbl_ok));

        dialog.getActionButton(DialogAction.NEGATIVE)
                .setVisibility(View.GONE);

        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(
                getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(CorporateDepositActivity.this, DashBoardActivity.class, true);
                    }
                });
    }

    private void registerUI() {

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CorporateDepositActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(CorporateDepositActivity.this);
            }
        });

        lvCompanyListInCorporateServiceListActivity
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Guards against a tap before the list has loaded and against a null entry
                        // at the tapped position.
                        if (corporateServices != null && corporateServices.get(position) != null) {
                            // Records the current time in the shared StaticData.startTime when a
                            // service is chosen.
                            StaticData.startTime = System.currentTimeMillis();
                            Intent intent = new Intent(CorporateDepositActivity.this, CorporateCompanySelectionActivity.class);
                            intent.putExtra(KEY_CORPORATE_DEPOSIT_SERVICE_NAME, corporateServices.get(position).getServiceName());
                            intent.putExtra(KEY_CORPORATE_DEPOSIT_SERVICE_CODE, corporateServices.get(position).getServiceCode());
                            intent.putExtra(KEY_CORPORATE_DEPOSIT_SERVICE_TITLE, corporateServices.get(position).getServiceTitle());
                            startActivity(intent);
                            // Finishing removes this screen from the back stack;
                            // CorporateCompanySelectionActivity starts it again when the user goes
                            // back.
                            finish();
                        }


                    }
                });

        // The single Cancel button hands off to the shared cancelOperation handling.
        ViewUtilities.singleButtonController(corporateServiceListButtons, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                cancelOperation(CorporateDepositActivity.this);
            }
        }, getResources().getString(R.string.lbl_cancel));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls the superclass; this screen starts its next activity with startActivity and
        // expects no result back.
        super.onActivityResult(requestCode, resultCode, data);


    }
}
