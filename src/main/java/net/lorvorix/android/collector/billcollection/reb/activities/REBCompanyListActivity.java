/*
 * Shows the list of utility companies for bill collection and lets the user pick one before moving
 * on to the zone screen. The list comes from the static cache in REBInfoProvider when one is
 * stored. Otherwise a blocking progress dialog covers an async API call, and a 200 reply is parsed
 * with Gson, stored back in that cache and bound to the ListView. Other replies and errors turn
 * the same dialog into a message with an OK that leads to the dashboard, and a 401 is handed to
 * gotoLoginPage. Picking a row records the company OID, clears the cached zone list and opens
 * REBZoneListActivity.
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.billcollection.reb.adapters.UtilityCompanyListAdapter;
import net.lorvorix.android.collector.billcollection.reb.models.GetUtilityCompanyListResponseBody;
import net.lorvorix.android.collector.billcollection.reb.models.GetUtilityCompanyListResult;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.reb.models.UtilityCompany;
import net.lorvorix.android.collector.billcollection.reb.utils.REBBillCollectionURL;
import net.lorvorix.android.collector.billcollection.reb.utils.REBInfoProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class REBCompanyListActivity extends BaseActivity{
    public static String TAG = REBCompanyListActivity.class.getSimpleName();
    ListView lvCompanyListInREBCompanyListActivity;
    View rebCompanyListButtons;
    /**
     * Rows currently bound to the list. This is null until the cache or the API reply supplies
     * them, which is why the item click listener checks it before use.
     */
    ArrayList<UtilityCompany> utilityCompanyList;
    UtilityCompanyListAdapter utilityCompanyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: registerUIControlsEvents uses the views found by
        // initializeUIControls, and loadData sets the adapter on the ListView found there. Any
        // exception from these steps is printed, and onCreate still returns normally with whatever
        // was set up before it.
        try{
            setContentView(R.layout.activity_reb_company_list);
            initializeUIControls();
            registerUIControlsEvents();
            loadData();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void initializeUIControls() {
        setTitle(getString(R.string.lbl_title_bill_collection));
        lvCompanyListInREBCompanyListActivity = findViewById(R.id.lvCompanyListInREBCompanyListActivity);
        // imvBackInNewHeader is not declared in this class; it is an inherited field. It must be
        // assigned here before registerUIControlsEvents attaches the back listener to it.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        rebCompanyListButtons = findViewById(R.id.rebCompanyListButtons);
    }
    private void loadData() throws Exception {
        // A stored result means the list was fetched earlier in this process, so no network call
        // is made. The cache is written by the 200 branch of serviceCallForGetCompanyList.
        if(REBInfoProvider.getUtilityCompanyListResult != null){
            // Neither the body nor its data is null-checked. A null body throws out of loadData
            // into onCreate's catch.
            GetUtilityCompanyListResponseBody getUtilityCompanyListResponseBody = REBInfoProvider.getUtilityCompanyListResult.getBody();
            utilityCompanyList = getUtilityCompanyListResponseBody.getData();
            utilityCompanyListAdapter = new UtilityCompanyListAdapter(this,
                    new UtilityCompanyListAdapter.OnItemClickListener() {
                        // The adapter's callback has an empty body. Row selection is handled by
                        // the ListView item listener registered in registerUIControlsEvents.
                        @Override public void onItemClick(View v, String menuActivity, int position) {
                        }
                    },
                    utilityCompanyList
            );
            lvCompanyListInREBCompanyListActivity.setAdapter(utilityCompanyListAdapter);
        }else{
            serviceCallForGetCompanyList();
        }
    }
    private void serviceCallForGetCompanyList() {
        // The dialog is non-cancelable and has autoDismiss off, so it stays up for the whole call.
        // Both buttons are created but then disabled and hidden, which leaves only the progress
        // animation. failureDialogue re-enables the positive button later.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_title_company_list)).titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


        // The header, meta and body come from the request model creator. The reply arrives either
        // as a raw JSON string in onResult or as a message and error code in onError.
        new AppUtils.AsyncTaskApiCall(
                REBBillCollectionURL.URL_GET_UTILITY_COMPANY_LIST,
                REBBillCollectionRequestModelCreator.getHeaderForGetUtilityCompanyList(this),
                REBBillCollectionRequestModelCreator.getMetaForGetUtilityCompanyList(),
                REBBillCollectionRequestModelCreator.getBodyForGetUtilityCompanyList(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws a JSONException when the header or its responseCode
                            // is missing, and the catch block then shows the exception message.
                            // optString returns an empty string instead of throwing when
                            // responseMessage is absent.
                            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
                            String responseMessage = jsonObject.getJSONObject("header").optString("responseMessage");
                            // Codes are compared as strings. A header with responseCode "200"
                            // takes the success path, "401" takes the login path, and anything
                            // else, e.g. "500", shows responseMessage in the failure dialog.
                            if(responseCode.equalsIgnoreCase("200")){
                                materialDialog.stopAnimProgress();
                                // Gson parses the whole reply again, header included, into the
                                // typed result. The JSONObject above is used only to read the
                                // header fields.
                                GetUtilityCompanyListResult getUtilityCompanyListResult = new GsonBuilder().create()
                                        .fromJson(result, GetUtilityCompanyListResult.class);
                                // Storing the result in REBInfoProvider lets a later visit to this
                                // screen skip the network call through loadData.
                                REBInfoProvider.getUtilityCompanyListResult  = getUtilityCompanyListResult;
                                if(REBInfoProvider.getUtilityCompanyListResult != null){
                                    GetUtilityCompanyListResponseBody getUtilityCompanyListResponseBody = REBInfoProvider.getUtilityCompanyListResult.getBody();
                                    utilityCompanyList = getUtilityCompanyListResponseBody.getData();
                                    utilityCompanyListAdapter = new UtilityCompanyListAdapter(REBCompanyListActivity.this,
                                            new UtilityCompanyListAdapter.OnItemClickListener() {
                                                @Override public void onItemClick(View v, String menuActivity, int position) {
                                                }
                                            },
                                            utilityCompanyList
                                    );
                                    lvCompanyListInREBCompanyListActivity.setAdapter(utilityCompanyListAdapter);
                                    // The dialog is dismissed here only after the list has been
                                    // bound.
                                    materialDialog.dismiss();
                                }
                            }else if(responseCode.equalsIgnoreCase("401")){
                                gotoLoginPage(materialDialog, REBCompanyListActivity.this, responseMessage);
                            }else{
                                failureDialogue(materialDialog, responseMessage);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            failureDialogue(materialDialog, e.getMessage());
                        }

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(materialDialog, msg);
                    }
                }).execute();
    }
    /**
     * Turns the still-open progress dialog into an error notice instead of creating a new one. The
     * animation stops, the message is shown in red, the negative button stays hidden, and the
     * positive button becomes an enabled, visible OK. The listener set here dismisses the dialog
     * and opens DashBoardActivity.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage){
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
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(REBCompanyListActivity.this, DashBoardActivity.class, true);
            }
        });
    }
    /**
     * The listeners read utilityCompanyList at click time. They therefore see the list assigned
     * later by loadData or by the API callback, even though they are registered before it exists.
     */
    private void registerUIControlsEvents() {
        // Sets up the shared single-button bar with a Cancel label; its click goes to the
        // inherited cancelOperation.
        ViewUtilities.singleButtonController(rebCompanyListButtons,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        cancelOperation(REBCompanyListActivity.this);
                    }
                }, getResources().getString(R.string.lbl_cancel));

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(REBCompanyListActivity.this);
            }
        });

        lvCompanyListInREBCompanyListActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guarding both the list and the row keeps a tap that arrives before the data, or
                // on a null entry, from throwing.
                if(utilityCompanyList != null && utilityCompanyList.get(position) != null){
                    // The selection is passed to later screens through static fields rather than
                    // Intent extras. These are the chosen company's OID in REBInfoProvider and a
                    // fresh millisecond start time in StaticData.
                    StaticData.startTime = System.currentTimeMillis();
                    REBInfoProvider.selectedCompanyOID = utilityCompanyList.get(position).getCompanyOid();
                    REBInfoProvider.getCompanyZoneListResult = null; // the zones of the company chosen now
                    Intent intent = new Intent(REBCompanyListActivity.this, REBZoneListActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack. The zone screen's back
                    // button reopens it with startActivity rather than returning to it.
                    finish();
                }
            }
        });
    }
    /**
     * Only delegates to the superclass. No activity in this class is started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
