/*
 * Shows the zones of the company chosen on the previous screen and lets the user pick one before
 * opening NESCOBillInformationActivity. onCreate binds views and handlers, and then loadData
 * either reuses the zone-list result cached in NESCOInfoProvider or requests zones for
 * NESCOInfoProvider.selectedCompanyOID through AppUtils.AsyncTaskApiCall. A successful response is
 * cached back in NESCOInfoProvider. On failure, the progress dialog becomes an error notice whose
 * OK button leads to the dashboard. The chosen zone is stored in NESCOInfoProvider as a whole
 * object, not just an ID, for the next screen to use.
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
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.billcollection.nesco.adapters.CompanyZoneListAdapter;
import net.lorvorix.android.collector.billcollection.nesco.models.CompanyZone;
import net.lorvorix.android.collector.billcollection.nesco.models.GetCompanyZoneListResponseBody;
import net.lorvorix.android.collector.billcollection.nesco.models.GetCompanyZoneListResult;
import net.lorvorix.android.collector.billcollection.nesco.models.NESCOBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOBillCollectionURL;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOInfoProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class NESCOZoneListActivity extends BaseActivity {
    public static String TAG = NESCOZoneListActivity.class.getSimpleName();
    ListView lvZoneListInREBZoneListActivity;
    View rebZoneListButtons;
    CompanyZoneListAdapter companyZoneListAdapter;
    /**
     * Rows currently shown by the list. The item click handler indexes into it with the clicked
     * position, so it must be the same list given to the adapter. It stays null until data loads.
     */
    ArrayList<CompanyZone> companyZoneList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs inside the try here, so an exception from it is also only printed.
        // Views are bound before listeners and the adapter use them, because those steps would
        // otherwise reach null fields.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reb_zone_list);
            initializeUIControls();
            registerUIControlsEvents();
            loadData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initializeUIControls() {
        setTitle(getString(R.string.lbl_title_nesco_bill_collection));
        lvZoneListInREBZoneListActivity = findViewById(R.id.lvZoneListInREBZoneListActivity);
        // Inherited from BaseActivity, since it is not declared in this class. It must be assigned
        // here, before registerUIControlsEvents attaches its click handler.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        rebZoneListButtons = findViewById(R.id.rebZoneListButtons);
    }

    private void loadData() throws Exception {
        // A cached zone result is used directly and synchronously. A request for the selected
        // company is made only when no result is cached.
        if (NESCOInfoProvider.getCompanyZoneListResult != null) {
            GetCompanyZoneListResponseBody getCompanyZoneListResponseBody = NESCOInfoProvider.getCompanyZoneListResult.getBody();
            companyZoneList = getCompanyZoneListResponseBody.getData();
            companyZoneListAdapter = new CompanyZoneListAdapter(this, new CompanyZoneListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String item, int position) {
                    new Intent(NESCOZoneListActivity.this, NESCOCompanyListActivity.class);
                }
            }, companyZoneList);
            lvZoneListInREBZoneListActivity.setAdapter(companyZoneListAdapter);
        } else {
            serviceCallForGetZoneListByCompanyOIDList();
        }
    }

    private void serviceCallForGetZoneListByCompanyOIDList() {
        // The dialog is non-cancelable with no auto-dismiss, and both buttons start disabled and
        // hidden. Only the progress animation shows until the callback dismisses the dialog or
        // failureDialogue reshapes it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_title_zone_list))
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

        // The body carries NESCOInfoProvider.selectedCompanyOID, which the company list stores
        // when a company is tapped. The header builder takes this activity as its context.
        new AppUtils.AsyncTaskApiCall(NESCOBillCollectionURL.URL_GET_ZONE_LIST_BY_UTILITY_COMPANY_OID,
                NESCOBillCollectionRequestModelCreator.getHeaderForGetZoneListByCompanyOid(NESCOZoneListActivity.this), NESCOBillCollectionRequestModelCreator.getMetaForGetZoneListByCompanyOid(),
                NESCOBillCollectionRequestModelCreator.getBodyForGetZoneList(NESCOInfoProvider.selectedCompanyOID), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                try {

                    JSONObject resJsonObj = new JSONObject(result);

                    // The status comes from the header object in the JSON body. If the header or
                    // either field is missing, a JSONException is thrown and caught below, and
                    // failureDialogue shows the exception message.
                    String responseCode = resJsonObj.getJSONObject("header").getString("responseCode");
                    String responseMessage = resJsonObj.getJSONObject("header").getString("responseMessage");

                    // Example: "200" shows the zones, "401" sends the user to login with the
                    // server message, and any other code, such as "404", shows that message as an
                    // error.
                    if (responseCode.equalsIgnoreCase("200")) {

                        dialog.stopAnimProgress();

                        // Gson parses the full response into the result model. Storing that model
                        // in NESCOInfoProvider means the next loadData shows zones without making
                        // a request.
                        Gson GSON = new GsonBuilder().create();
                        GetCompanyZoneListResult getCompanyZoneListResult = GSON.fromJson(result, GetCompanyZoneListResult.class);
                        NESCOInfoProvider.getCompanyZoneListResult = getCompanyZoneListResult;
                        if (getCompanyZoneListResult != null) {
                            GetCompanyZoneListResponseBody getCompanyZoneListResponseBody = getCompanyZoneListResult.getBody();
                            companyZoneList = getCompanyZoneListResponseBody.getData();
                            companyZoneListAdapter = new CompanyZoneListAdapter(NESCOZoneListActivity.this, new CompanyZoneListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, String item, int position) {
                                    new Intent(NESCOZoneListActivity.this, NESCOCompanyListActivity.class);
                                }
                            }, companyZoneList);
                            lvZoneListInREBZoneListActivity.setAdapter(companyZoneListAdapter);
                        }
                        // On a 200 response the progress dialog closes after the parse step. When
                        // the parse produced a result, the adapter is already set by this point.
                        dialog.dismiss();
                    } else if (responseCode.equalsIgnoreCase("401")) {
                        gotoLoginPage(dialog, NESCOZoneListActivity.this, responseMessage);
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
     * Reuses the progress dialog as an error notice. The progress stops, the message is shown in
     * red, and only an enabled OK button is visible. Because autoDismiss is off, the listener set
     * here closes the dialog and then opens DashBoardActivity.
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
                startActivity(NESCOZoneListActivity.this, DashBoardActivity.class, true);
            }
        });
    }

    private void registerUIControlsEvents() {
        ViewUtilities.singleButtonController(rebZoneListButtons, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                cancelOperation(NESCOZoneListActivity.this);
            }
        }, getResources().getString(R.string.lbl_cancel));

        // Back opens a new NESCOCompanyListActivity through the inherited three-argument
        // startActivity helper. It does not return through the back stack, because the company
        // screen finished itself when it launched this one.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(NESCOZoneListActivity.this, NESCOCompanyListActivity.class, true);
            }
        });

        lvZoneListInREBZoneListActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps do nothing while the list is still null, that is, before it has loaded, and
                // when the entry at that position is null.
                if (companyZoneList != null && companyZoneList.get(position) != null) {
                    // Stores the whole CompanyZone for NESCOBillInformationActivity before
                    // starting it. Calling finish() then drops this screen from the back stack.
                    NESCOInfoProvider.selectedCompanyZone = companyZoneList.get(position);
                    Intent gotoBillInformationActivity = new Intent(NESCOZoneListActivity.this, NESCOBillInformationActivity.class);
                    startActivity(gotoBillInformationActivity);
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
