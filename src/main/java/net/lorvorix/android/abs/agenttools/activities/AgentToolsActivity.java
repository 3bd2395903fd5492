/*
 * Agent tools screen offering four actions: balance enquiry, version print, last activity and
 * receipt reprint. Each action is reachable both from a list row and from a dedicated button. The
 * balance enquiry shows a progress dialog, runs an async API call and reuses the same dialog to
 * show the balance or an error. Version print builds a JSON payload and hands it to the receipt
 * print manager with request code 238. onActivityResult then matches that code to report the print
 * outcome.
 */
package net.lorvorix.android.abs.agenttools.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.adapters.AgentToolsAdapter;
import net.lorvorix.android.abs.agenttools.models.AgentToolsRequestCreator;
import net.lorvorix.android.abs.agenttools.utils.AgentToolsURL;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.CustomerLastFinishedActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentToolsActivity extends BaseActivity {

    /**
     * Tag for the debug log of the version-print payload.
     */
    private static final String TAG = AgentToolsActivity.class.getSimpleName();
    /**
     * These buttons run the same actions as the matching list rows.
     */
    private Button btnVersionPrintInAgentTools, btnReceiptReprintInAgentTools,
            btnCustomerLastActivityFinishedInAgentTools, btnBalanceEnquiryInAgentTools;
    private ListView lstViewAgentToolsItem;

    /**
     * initializeUIControls must run before registerUI, because the listeners attach to views that
     * are looked up there, including the inherited header views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_tools);
        initializeUIControls();
        loadData();
        registerUI();
    }

    private void registerUI() {
        lstViewAgentToolsItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of names in loadMenuItemNames: 0 balance, 1 version
                // print, 2 last activity, 3 receipt reprint. Reordering that list needs these
                // cases changed too. Any other position does nothing.
                switch (position) {
                    case 0:
                        agentBalanceEnquiryNetworkCall();
                        break;
                    case 1:
                        versionPrint();
                        break;
                    case 2:
                        startActivity(AgentToolsActivity.this, CustomerLastFinishedActivity.class, false);
                        break;
                    case 3:
                        startActivity(AgentToolsActivity.this, ReceiptReprintActivity.class, true);
                        break;
                }
            }
        });

        btnBalanceEnquiryInAgentTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agentBalanceEnquiryNetworkCall();
            }
        });

        btnVersionPrintInAgentTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionPrint();
            }
        });
        btnCustomerLastActivityFinishedInAgentTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentToolsActivity.this, CustomerLastFinishedActivity.class, false);
            }
        });
        btnReceiptReprintInAgentTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentToolsActivity.this, ReceiptReprintActivity.class, true);
            }
        });

        // The header back and logout views are inherited fields, assigned in initializeUIControls.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AgentToolsActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AgentToolsActivity.this);
                
            }
        });
    }

    /**
     * The printer model id and device identifier are read from the role-info response held by the
     * DAO. Request code 238 is the one onActivityResult checks to show the success or failure
     * message.
     */
    private void versionPrint() {
        String printerModelName = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String macAddress = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();


        ReceiptPrintManager.startPrinting(this, "23", getPrintDataForVersionPrint(), printerModelName, macAddress, 238);
    }

    /**
     * Builds the print payload from this app's version name (which = 1) and the current time. The
     * time pattern gives weekday, month, day, year and 12-hour time with AM/PM. Any exception is
     * only logged, so the object is still returned with whichever keys were added before the
     * failure.
     */
    private String getPrintDataForVersionPrint() {

        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("mobileBuildNumber", getAppVersionInfo(1));
            jsonObjectData.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            Log.d(TAG, "::DATA:: " + jsonObjectData);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObjectData.toString());
    }


    private void loadData() {
        setTitle(getString(R.string.lbl_agent_tools));
    }

    /**
     * The order here fixes the row positions handled in registerUI's switch.
     */
    private ArrayList<String> loadMenuItemNames() {

        ArrayList<String> menuItemNameList = new ArrayList<>();
        menuItemNameList.add("AGENT BALANCE");
        menuItemNameList.add("VERSION PRINT");
        menuItemNameList.add("LAST ACTIVITY");
        menuItemNameList.add("RECEIPT REPRINT");

        return menuItemNameList;
    }

    private void initializeUIControls() {
        btnBalanceEnquiryInAgentTools = (Button) findViewById(R.id.btnBalanceEnquiryInAgentTools);
        lstViewAgentToolsItem = (ListView) findViewById(R.id.lstViewAgentToolsItem);
        btnVersionPrintInAgentTools = (Button) findViewById(R.id.btnVersionPrintInAgentTools);
        btnReceiptReprintInAgentTools = (Button) findViewById(R.id.btnReceiptReprintInAgentTools);
        btnCustomerLastActivityFinishedInAgentTools = (Button) findViewById(R.id.btnCustomerLastActivityFinishedInAgentTools);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // The adapter is attached here, so the list is populated before registerUI adds its click
        // listener.
        lstViewAgentToolsItem.setAdapter(new AgentToolsAdapter(this, loadMenuItemNames()));
    }

    /**
     * The dialog is non-cancelable and does not auto-dismiss, so it stays on screen until a result
     * or error handler shows an OK button that dismisses it. The request body combines the role id
     * from the stored request object with the stored role-info response. Transport errors show as
     * message and code joined by " : ", for example "Timeout : 504".
     */
    public void agentBalanceEnquiryNetworkCall() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_agent_balance_enquiry))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();

        materialDialog.startAnimProgress(10);
        new AppUtils.AsyncTaskApiCall(AgentToolsURL.URL_AGENT_BALANCE_ENQUIRY,
                AgentToolsRequestCreator.getHeaderForAgentBalanceEnquiry(this),
                AgentToolsRequestCreator.getMetaForAgentBalanceEnquiry(),
                AgentToolsRequestCreator.getBodyForAgentBalanceEnquiry(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfAgentBalanceEnquiry(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int responseCode) {
                        failureDialog(materialDialog, msg + " : " + responseCode);
                    }
                }
        ).execute();
    }

    /**
     * The header responseCode decides the outcome. "200" shows the balance, "401" sends the user
     * to the login page with the server message, and any other code shows responseMessage as an
     * error. For a body balance of 1500.5, the content becomes the balance label, the currency
     * label and the Taka-formatted amount. A missing key or malformed JSON throws inside the try
     * and falls through to failureDialog with the exception message.
     */
    private void handleResultOfAgentBalanceEnquiry(final MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                JSONObject body = jsonObject.getJSONObject("body");
                double balance = body.getDouble("balance");
                body.getString("accountTitle");

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getString(R.string.lbl_dial_agent_balance) + " " + getString(R.string.lbl_bdt) + " " + AppUtils.AmountInTakaFormat(balance));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
                // Only the success path lets a tap outside close the dialog. The failure path
                // leaves the OK button as the way out.
                materialDialog.setCanceledOnTouchOutside(true);

                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialog(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialog(materialDialog, ex.getMessage());
        }
    }

    /**
     * Turns the running progress dialog into an error view. It stops the animation, sets the
     * message in red and shows an OK button that dismisses the dialog. This is shared by transport
     * errors, non-200 codes and parsing exceptions.
     */
    private void failureDialog(final MaterialDialog materialDialog, String content) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(content);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * which = 1 looks up this app's package and which = 2 looks up the print service package. If
     * the lookup throws, the text "Data Not Found" is returned in place of a version name.
     */
    public String getAppVersionInfo(int which) throws Exception {
        PackageInfo pi = null;
        try {
            if (which == 1) pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            else if (which == 2) pi = getPackageManager().getPackageInfo("net.lorvorix.common.android.printservice", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Data Not Found";
        }
        return pi.versionName;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the version-print request code is handled here.
        if (requestCode == 238) {

            // RESULT_OK shows the success message in grey. Any other result, including a cancelled
            // print, shows the failure message in red.
            if (resultCode == RESULT_OK) {
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_agent_tools),
                        getResources().getString(R.string.lbl_print_successfull),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        },
                        R.color.light_grayblack);
            } else {
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_agent_tools),
                        getResources().getString(R.string.lbl_print_failed),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red);

            }
        }
    }

}
