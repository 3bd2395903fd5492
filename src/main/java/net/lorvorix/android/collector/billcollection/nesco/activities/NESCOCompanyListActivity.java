/*
 * Shows the list of utility companies for bill collection and lets the user pick one before moving
 * on to NESCOZoneListActivity. onCreate inflates the layout, binds the views, wires the click
 * handlers and then fills the list. The data comes from the company-list result cached statically
 * in NESCOInfoProvider or, when nothing is cached, from a network request made through
 * AppUtils.AsyncTaskApiCall. A successful response is stored back into that cache, so later visits
 * can reuse it without a request. One MaterialDialog serves as the progress indicator during the
 * request and becomes an error notice with a single OK button when the request fails. Picking a
 * company writes its OID into NESCOInfoProvider, where the zone screen reads it.
 */
package net.lorvorix.android.collector.billcollection.nesco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.billcollection.nesco.adapters.UtilityCompanyListAdapter;
import net.lorvorix.android.collector.billcollection.nesco.models.GetUtilityCompanyListResponseBody;
import net.lorvorix.android.collector.billcollection.nesco.models.GetUtilityCompanyListResult;
import net.lorvorix.android.collector.billcollection.nesco.models.NESCOBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.nesco.models.UtilityCompany;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOBillCollectionURL;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOInfoProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class NESCOCompanyListActivity extends BaseActivity {
    public static String TAG = NESCOCompanyListActivity.class.getSimpleName();
    ListView lvCompanyListInREBCompanyListActivity;
    View rebCompanyListButtons;
    UtilityCompanyListAdapter utilityCompanyListAdapter;
    /**
     * Rows currently shown by the list. The item click handler indexes into it with the clicked
     * position, so it must be the same list that was handed to the adapter. It stays null until
     * loadData or the request callback fills it, and taps are ignored until then.
     */
    ArrayList<UtilityCompany> utilityCompanyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before listeners are attached to them and before loadData sets the
        // adapter; in any other order these calls would reach null fields. Any exception,
        // including one thrown by loadData, is only printed, and the screen stays open with
        // whatever was set up before it.
        try {
            setContentView(R.layout.activity_reb_company_list);
            initializeUIControls();
            registerUIControlsEvents();
            loadData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initializeUIControls() {
        setTitle(getString(R.string.lbl_title_nesco_bill_collection));
        lvCompanyListInREBCompanyListActivity = findViewById(R.id.lvCompanyListInREBCompanyListActivity);
        // imvBackInNewHeader is not declared in this class, so it is a field inherited from
        // BaseActivity. It has to be assigned here, before registerUIControlsEvents attaches the
        // back handler to it.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        rebCompanyListButtons = findViewById(R.id.rebCompanyListButtons);
    }

    private void loadData() throws Exception {
        // A non-null cached result skips the network entirely, and the list is built synchronously
        // from its body data. With no cache, the list stays empty until the request callback fills
        // it.
        if (NESCOInfoProvider.getUtilityCompanyListResult != null) {
            GetUtilityCompanyListResponseBody getUtilityCompanyListResponseBody = NESCOInfoProvider.getUtilityCompanyListResult.getBody();
            utilityCompanyList = getUtilityCompanyListResponseBody.getData();
            utilityCompanyListAdapter = new UtilityCompanyListAdapter(this, new UtilityCompanyListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String item, int position) {
                }
            }, utilityCompanyList);
            lvCompanyListInREBCompanyListActivity.setAdapter(utilityCompanyListAdapter);
        } else {
            serviceCallForGetCompanyList();
        }
    }

    private void serviceCallForGetCompanyList() {
        // cancelable(false) and autoDismiss(false) keep the dialog on screen until this code
        // dismisses it. Both buttons are also disabled and hidden, so only the progress animation
        // shows while the request runs. failureDialogue and gotoLoginPage later receive this same
        // dialog instance.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_title_company_list))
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
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The request is built from the URL constant plus the header, meta and body objects from
        // NESCOBillCollectionRequestModelCreator; the header builder takes this activity as its
        // context. Results come back through IAsyncTaskCallback: onResult receives a response
        // string, and onError receives a failure message and code.
        new AppUtils.AsyncTaskApiCall(NESCOBillCollectionURL.URL_GET_UTILITY_COMPANY_LIST,
                NESCOBillCollectionRequestModelCreator.getHeaderForGetUtilityCompanyList(NESCOCompanyListActivity.this), NESCOBillCollectionRequestModelCreator.getMetaForGetUtilityCompanyList(),
                NESCOBillCollectionRequestModelCreator.getBodyForGetUtilityCompanyList(), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                try {

                    JSONObject resJsonObj = new JSONObject(result);

                    // The status is read from the header object inside the JSON body. If the
                    // header or either key is missing, a JSONException is thrown and caught below,
                    // and its message is shown through failureDialogue.
                    String responseCode = resJsonObj.getJSONObject("header").getString("responseCode");
                    String responseMessage = resJsonObj.getJSONObject("header").getString("responseMessage");

                    // The codes are compared as strings, ignoring case. A header such as
                    // {"responseCode":"200"} takes the success path, "401" sends the user to login
                    // with the server message, and any other code, e.g. "500", shows that message
                    // as an error.
                    if (responseCode.equalsIgnoreCase("200")) {

                        dialog.stopAnimProgress();

                        // Gson parses the whole response string into the result model. Storing
                        // that model in NESCOInfoProvider lets the next loadData show the list
                        // without making a request.
                        Gson GSON = new GsonBuilder().create();
                        GetUtilityCompanyListResult getUtilityCompanyListResult = GSON.fromJson(result, GetUtilityCompanyListResult.class);
                        NESCOInfoProvider.getUtilityCompanyListResult = getUtilityCompanyListResult;
                        if (getUtilityCompanyListResult != null) {
                            GetUtilityCompanyListResponseBody getUtilityCompanyListResponseBody = getUtilityCompanyListResult.getBody();
                            utilityCompanyList = getUtilityCompanyListResponseBody.getData();
                            utilityCompanyListAdapter = new UtilityCompanyListAdapter(NESCOCompanyListActivity.this, new UtilityCompanyListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, String item, int position) {
                                }
                            }, utilityCompanyList);
                            lvCompanyListInREBCompanyListActivity.setAdapter(utilityCompanyListAdapter);
                            dialog.dismiss();
                        }
                    } else if (responseCode.equalsIgnoreCase("401")) {
                        gotoLoginPage(dialog, NESCOCompanyListActivity.this, responseMessage);
                    } else {
                        failureDialogue(dialog, responseMessage);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    failureDialogue(dialog, ex.getMessage());
                }

            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(dialog, msg);
            }
        }).execute();
    }

    /**
     * Turns the progress dialog into an error notice. The progress stops, the message is shown in
     * red, the negative button stays hidden, and the positive button becomes a visible, enabled
     * OK. Because autoDismiss is off, the click listener set here is what closes the dialog.
     * Tapping OK then opens DashBoardActivity instead of retrying the request.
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
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(NESCOCompanyListActivity.this, DashBoardActivity.class, true);
            }
        });
    }

    private void registerUIControlsEvents() {
        // The single-button bar in the layout is set up as a Cancel button, and its click is
        // handed to cancelOperation.
        ViewUtilities.singleButtonController(rebCompanyListButtons, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                cancelOperation(NESCOCompanyListActivity.this);
            }
        }, getResources().getString(R.string.lbl_cancel));

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(NESCOCompanyListActivity.this);
            }
        });

        lvCompanyListInREBCompanyListActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps are ignored while the list is still null, that is, before data has loaded,
                // and when the entry at that position is null.
                if (utilityCompanyList != null && utilityCompanyList.get(position) != null) {
                    StaticData.startTime = System.currentTimeMillis();

                    // NESCOZoneListActivity sends this OID in its zone request body, so it has to
                    // be stored before that activity starts. Calling finish() removes this screen
                    // from the back stack.
                    NESCOInfoProvider.selectedCompanyOID = utilityCompanyList.get(position).getCompanyOid();
                    Intent gotoZoneIntent = new Intent(NESCOCompanyListActivity.this, NESCOZoneListActivity.class);
                    startActivity(gotoZoneIntent);
                    finish();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
