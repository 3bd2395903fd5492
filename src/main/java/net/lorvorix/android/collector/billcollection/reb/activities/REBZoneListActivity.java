/*
 * Shows the zones of the company picked on the company screen and lets the user pick one to reach
 * REBBillInformationActivity. The zone list is read from REBInfoProvider's static cache when
 * present. Otherwise it is fetched with an async API call whose body is built from
 * REBInfoProvider.selectedCompanyOID, and a 200 reply is cached and bound to the ListView. A
 * blocking progress dialog covers the call. On failure the dialog becomes an error notice whose OK
 * leads to the dashboard, while a 401 goes to gotoLoginPage. The chosen CompanyZone object is
 * stored in REBInfoProvider before the next screen opens.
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
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.billcollection.reb.adapters.CompanyZoneListAdapter;
import net.lorvorix.android.collector.billcollection.reb.models.CompanyZone;
import net.lorvorix.android.collector.billcollection.reb.models.GetCompanyZoneListResponseBody;
import net.lorvorix.android.collector.billcollection.reb.models.GetCompanyZoneListResult;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.reb.utils.REBBillCollectionURL;
import net.lorvorix.android.collector.billcollection.reb.utils.REBInfoProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class REBZoneListActivity extends BaseActivity{
    public static String TAG  = REBZoneListActivity.class.getSimpleName();
    ListView lvZoneListInREBZoneListActivity;
    View rebZoneListButtons;
    /**
     * Zones currently bound to the list. This is null until the cache or the API reply fills it,
     * and the item click listener checks for that before use.
     */
    ArrayList<CompanyZone> companyZoneList;
    CompanyZoneListAdapter companyZoneListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        try{
            // super.onCreate sits inside the try here, so an exception from it is also only
            // printed. The rest follows a fixed order: views are found, then listeners attached,
            // then data loaded, because each step uses the fields set by the one before.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reb_zone_list);
            initializeUIControls();
            registerUIControlsEvents();
            loadData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initializeUIControls(){
        setTitle(getString(R.string.lbl_title_bill_collection));
        lvZoneListInREBZoneListActivity = (ListView) findViewById(R.id.lvZoneListInREBZoneListActivity);
        // An inherited field, assigned here so registerUIControlsEvents can attach the back
        // listener to it.
        imvBackInNewHeader = (LinearLayout)findViewById(R.id.imvBackInNewHeader);
        rebZoneListButtons = findViewById(R.id.rebZoneListButtons);
    }
    private void loadData() throws Exception{
        // The cached zone list is the chosen company's: the company screen clears it on each pick.
        if(REBInfoProvider.getCompanyZoneListResult != null){
            // The body is not null-checked. A null body throws out of loadData and is printed by
            // onCreate's catch.
            GetCompanyZoneListResponseBody getCompanyZoneListResponseBody = REBInfoProvider.getCompanyZoneListResult.getBody();
            companyZoneList = getCompanyZoneListResponseBody.getData();
            companyZoneListAdapter = new CompanyZoneListAdapter(this,
                    new CompanyZoneListAdapter.OnItemClickListener() {
                        @Override public void onItemClick(View v, String menuActivity, int position) {
                            Intent intent = new Intent(REBZoneListActivity.this, REBCompanyListActivity.class);
                        }
                    },
                    companyZoneList
            );
            lvZoneListInREBZoneListActivity.setAdapter(companyZoneListAdapter);
        }else{
            serviceCallForGetZoneListByCompanyOIDList();
        }

    }
    private void serviceCallForGetZoneListByCompanyOIDList(){

        // Uses the same dialog setup as the company screen: non-cancelable, autoDismiss off, and
        // both buttons disabled and hidden so only the progress animation shows until
        // failureDialogue or the 200 branch takes over.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_tab_title_zone_list)).titleColor(getResources().getColor(R.color.black))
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

        // The request depends on REBInfoProvider.selectedCompanyOID. The company screen sets that
        // field just before starting this activity.
        new AppUtils.AsyncTaskApiCall(
                REBBillCollectionURL.URL_GET_ZONE_LIST_BY_UTILITY_COMPANY_OID,
                REBBillCollectionRequestModelCreator.getHeaderForGetZoneListByCompanyOid(this),
                REBBillCollectionRequestModelCreator.getMetaForGetZoneListByCompanyOid(),
                REBBillCollectionRequestModelCreator.getBodyForGetZoneList(REBInfoProvider.selectedCompanyOID),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            // Both header fields are read with getString, which throws a
                            // JSONException if either is missing. A reply without responseMessage
                            // therefore lands in the catch block's failure dialog even when its
                            // code is "200".
                            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
                            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
                            // String comparison of the code: "200" binds the list, "401" goes to
                            // login, and any other value, e.g. "404", shows responseMessage in red
                            // with an OK button.
                            if(responseCode.equalsIgnoreCase("200")){
                                materialDialog.stopAnimProgress();
                                GetCompanyZoneListResult getCompanyZoneListResult = new GsonBuilder().create()
                                        .fromJson(result, GetCompanyZoneListResult.class);
                                // Caching the reply lets loadData skip the call on a later visit,
                                // until the company screen clears it on the next company pick.
                                REBInfoProvider.getCompanyZoneListResult = getCompanyZoneListResult;
                                if(REBInfoProvider.getCompanyZoneListResult != null){
                                    GetCompanyZoneListResponseBody getCompanyZoneListResponseBody = REBInfoProvider.getCompanyZoneListResult.getBody();
                                    companyZoneList = getCompanyZoneListResponseBody.getData();
                                    companyZoneListAdapter = new CompanyZoneListAdapter(REBZoneListActivity.this,
                                            new CompanyZoneListAdapter.OnItemClickListener() {
                                                @Override public void onItemClick(View v, String menuActivity, int position) {
                                                    Intent intent = new Intent(REBZoneListActivity.this, REBCompanyListActivity.class);
                                                }
                                            },
                                            companyZoneList
                                    );
                                    lvZoneListInREBZoneListActivity.setAdapter(companyZoneListAdapter);
                                }
                                // Unlike the company screen, the dismiss sits outside the null
                                // check. The dialog closes on every 200 reply that parses, whether
                                // or not Gson returned a result.
                                materialDialog.dismiss();
                            }else if(responseCode.equalsIgnoreCase("401")){
                                gotoLoginPage(materialDialog, REBZoneListActivity.this, responseMessage);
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
     * Reuses the open progress dialog as the error notice. It stops the animation, shows the
     * message in red, hides the negative button and makes the positive button a visible, enabled
     * OK. The OK listener dismisses the dialog and opens DashBoardActivity.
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
                startActivity(REBZoneListActivity.this, DashBoardActivity.class, true);
            }
        });
    }
    private void registerUIControlsEvents(){
        ViewUtilities.singleButtonController(rebZoneListButtons,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        cancelOperation(REBZoneListActivity.this);
                    }
                }, getResources().getString(R.string.lbl_cancel));

        // Back opens REBCompanyListActivity explicitly, because that screen called finish when it
        // started this one. If that screen's cache was filled earlier, it shows the list without a
        // new call.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(REBZoneListActivity.this, REBCompanyListActivity.class, true);
            }
        });

        lvZoneListInREBZoneListActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard keeps a tap before data arrives, or on a null zone, from throwing.
                if(companyZoneList != null && companyZoneList.get(position) != null){
                    // The whole CompanyZone is stored, not just an id, and it is set before the
                    // bill information screen starts.
                    REBInfoProvider.selectedCompanyZone = companyZoneList.get(position);
                    Intent intent = new Intent(REBZoneListActivity.this, REBBillInformationActivity.class);
                    startActivity(intent);
                    // finish drops this screen from the back stack after the hand-off.
                    finish();
                }
            }
        });
    }
    /**
     * Only delegates to the superclass. Nothing in this class is started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
