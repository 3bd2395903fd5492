/*
 * Lets the user pick a date, today by default, and posts it to the transaction-list-by-date
 * endpoint. The date box is not typed into: tapping it opens a date widget under request code
 * 2001, and onActivityResult stores the chosen value in date and a reformatted copy in the box. On
 * Search the box is validated, a progress dialog opens and an async call runs. A 200 response is
 * parsed with Gson, saved through the DAO and opens the list screen. A 401 goes to login, and any
 * other code turns the same dialog into an error message.
 */
package net.lorvorix.android.abs.reports.dailytransactions.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.reports.dailytransactions.models.GetTransactionListByDateDAO;
import net.lorvorix.android.abs.reports.dailytransactions.models.GetTransactionListByDateRequestCreator;
import net.lorvorix.android.abs.reports.dailytransactions.models.GetTransactionListByDateResult;
import net.lorvorix.android.abs.reports.dailytransactions.utils.GetTransactionListByDateURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionListByDateActivity extends BaseActivity {
    
    private static final String TAG = GetTransactionListByDateActivity.class.getSimpleName();
    

    EditText txtDateInGetTransactionList;
    View buttonAreaForGetTransactionList;
    /**
     * This value, not the visible text, goes into the request body and StaticData. After a pick it
     * holds the widget's raw yyyy-MM-dd value while the box shows a reformatted copy, so the two
     * can differ.
     */
    String date = "";
    String searchParams = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_transaction_list_by_date);
        // initializeUi must bind the views before registerActions attaches listeners to them; in
        // the other order those calls would reach null views.
        initializeUi();
        loadData();
        registerActions();
    }

    private void registerActions() {

        // The header buttons are inherited fields that initializeUi assigns.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v,GetTransactionListByDateActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(GetTransactionListByDateActivity.this);
            }
        });

        txtDateInGetTransactionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal's title is replaced at once by put, so the widget gets the shorter
                // title. If parsing throws, the empty object made before the try is passed
                // instead.
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject = new JSONObject(
                            "{" +
                                    "\"title\":" + "\"" + "বিল পরিষদের শেষ তারিখ " + "\"" + "," +
                                    "\"inputTextHint\":" + "\"" + "বিল পরিষদের শেষ তারিখ " + "\"" + "," +
                                    "\"helperText\":" + "\"" + "সঠিক তারিখ প্রবেশ করুন" + "\"" + "," +
                                    "\"widgetType\":" + "\"" + "201" + "\"" + "," +
                                    "\"widgetName\":" + "\"" + "dateselection" + "\"" +
                                    "}"
                    );

                    jsonObject.put("title", "তারিখ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Request code 2001 must match the check in onActivityResult, where the picked
                // date comes back.
                WidgetUtilities.newDateSelectionMethod(GetTransactionListByDateActivity.this, jsonObject.toString(), 2001);
            }
        });

        ViewUtilities.buttonController(buttonAreaForGetTransactionList, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {

                // The displayed text is paired with its error message, and the search starts only
                // when validateFields returns true. The empty callback means closing its dialog
                // triggers nothing more.
                if (Validators.validateFields(GetTransactionListByDateActivity.this,
                        new String[]{txtDateInGetTransactionList.getText().toString()},
                        new String[]{ getResources().getString(R.string.date_transaction_list_error_msg)},
                        new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })) {
                    // The dialog neither cancels nor dismisses by itself. It stays up until the
                    // success path dismisses it or the user presses the OK button that
                    // failureDialog adds.
                    final MaterialDialog materialDialog = new MaterialDialog.Builder(
                            GetTransactionListByDateActivity.this)
                            .contentColor(getResources().getColor(R.color.gray_high))
                            .cancelable(false).autoDismiss(false)
                            .title(getResources().getString(R.string.lbl_transaction_list))
                            .content(getResources().getString(R.string.lbl_dial_searching))
                            .show();
                    materialDialog.startAnimProgress(10);


                    // Header, meta and body come from the request creator, and the body takes the
                    // date field. Both callbacks get the same dialog, so either outcome replaces
                    // the progress view.
                    new AppUtils.AsyncTaskApiCall(GetTransactionListByDateURL.URL_GET_TRANSACTION_LIST_BY_DATE,
                            GetTransactionListByDateRequestCreator.getHeaderForGetTransactionListByDate(GetTransactionListByDateActivity.this),
                            GetTransactionListByDateRequestCreator.getMetaForGetTransactionListByDate(),
                            GetTransactionListByDateRequestCreator.getBodyForGetTransactionListByDate(date),
                            new IAsyncTaskCallback() {
                                @Override
                                public void onResult(String result) {
                                    handlegettransactionlistbydatesuccess(materialDialog,result);

                                }

                                @Override
                                public void onError(String msg, int errorCode) {
                                    // A transport error appears as message, colon, code; for
                                    // example msg "Timeout" and code 504 show "Timeout : 504".
                                    failureDialog(materialDialog, msg + " : " + errorCode);

                                }
                            }).execute();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(GetTransactionListByDateActivity.this);
            }
        }, getString(R.string.lbl_search), getString(R.string.lbl_cancel));
    }

    /**
     * Reads responseCode and responseMessage from the raw JSON header as strings. A missing header
     * or key throws JSONException, which the catch below shows as an error in the same dialog.
     */
    private void handlegettransactionlistbydatesuccess(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Codes are compared as text, so only "200" takes this path and only "401" goes to
            // login.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.dismiss();

                // The date is kept in shared static state next to the DAO data before the list
                // screen starts.
                StaticData.dateForTransactionListView = date;
                // The same response is parsed a second time, now into the typed result.
                // disableHtmlEscaping only changes output from toJson, so it has no effect on this
                // fromJson.
                GetTransactionListByDateResult getTransactionListByDateResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, GetTransactionListByDateResult.class);


                new GetTransactionListByDateDAO().addGetTransactionListByDateDataToDAO(getTransactionListByDateResult);

                startActivity(GetTransactionListByDateActivity.this,
                        ViewTransactionListActivity.class, true);
            } else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(materialDialog,GetTransactionListByDateActivity.this,responseMessage);
            } else {
                failureDialog(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialog(materialDialog, e.getMessage());
        }
    }
    /**
     * Reuses the progress dialog instead of opening a new one. It stops the animation, swaps the
     * content for the message in red, and shows the positive button as OK, which dismisses the
     * dialog. The back button cannot close it, because cancelable is false.
     */
    private void failureDialog(final MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_transaction_list));
    }

    private void initializeUi() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        txtDateInGetTransactionList = findViewById(R.id.txtDateInGetTransactionList);
        // Today's date fills the box and date copies that text, so searching without a pick sends
        // today in the format getTodayAsString returns.
        txtDateInGetTransactionList.setText(AppUtils.getTodayAsString());
        date = txtDateInGetTransactionList.getText().toString().trim();
        buttonAreaForGetTransactionList = findViewById(R.id.buttonAreaForGetTransactionList);
        // Keeps the keyboard away so the field works only as a tap target for the date widget.
        hideKey(txtDateInGetTransactionList);

        // Marks the date field as required, using the soft red colour and the date label.
        AppUtils.setMendatoryFieldIndicator(
                new EditText[] {
                        txtDateInGetTransactionList
                        },
                new String[] {
                        getString(R.string.lbl_date)
                        },
                getResources().getColor(R.color.soft_red));
    }

    /**
     * Turning off focus makes a tap run the click listener instead of starting text input. The
     * window is then set to start with the keyboard hidden, and any keyboard already open for this
     * field's window is closed.
     */
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 2001 is handled; a cancelled result or any
        // other code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                // The widget sends back a JSON string under WIDGET_COM_DATA_EXTRA. When it has
                // selectedDate, date keeps the raw yyyy-MM-dd value and the box shows it as dd MMM
                // yyyy.
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                try {
                    JSONObject responseFromWidget = new JSONObject(value);
                    // Without selectedDate nothing changes and the previous date stays in place.
                    if (responseFromWidget.has("selectedDate")) {
                        date = responseFromWidget.getString("selectedDate").trim();
                        txtDateInGetTransactionList.setText(AppUtils
                                .getDateAsStringAlt(date,
                                        "yyyy-MM-dd",
                                        "dd MMM yyyy"));
                    }
                } catch (Exception e) {
                    // If the extra is not JSON, or reformatting throws, the value is split on
                    // commas and the second part is shown. date itself is not updated here, so the
                    // next request still sends the earlier value.
                    e.printStackTrace();
                    if (value != null) {
                        String[] commaSeparatedData = value.split(",");
                        // Any count of parts other than two leaves the box as it was.
                        if (commaSeparatedData.length == 2) {
                            if (commaSeparatedData[1] != null) {
                                txtDateInGetTransactionList.setText(commaSeparatedData[1]);
                            }
                        }
                    }
                }
            }
        }
    }
}
