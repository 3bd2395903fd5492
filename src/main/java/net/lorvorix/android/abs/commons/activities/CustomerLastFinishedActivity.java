/*
 * Shows the details of the last printed receipt as four labelled rows, read from a JSON string in
 * shared preferences, or a "no last activity" message when nothing usable is stored. onCreate
 * first binds the views in initializeUI, then loadData fills them, then registerUI attaches the
 * header and OK handlers. Both later steps depend on the views found in initializeUI. The back
 * header clears stored models except the agent result before navigating back, while OK simply
 * finishes.
 */
package net.lorvorix.android.abs.commons.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.TransactionType;
import net.lorvorix.common.android.commons.SharedPreferenceDB;

import org.json.JSONObject;

public class CustomerLastFinishedActivity extends BaseActivity {

    /**
     * Container handed to ViewUtilities.buttonController in registerUI, which builds the OK button
     * inside it.
     */
    private View buttonAreaForCustomerLastActivityFinished;

    /**
     * Only written on the failure paths of loadData, where it reports that no last activity was
     * found.
     */
    private TextView lastActivityStatusMessageTextView;


    /**
     * Each area receives one row from ViewUtilities.addRowItem in loadData. They stay empty when
     * no trace id is stored.
     */
    private View transactionTypeViewArea;
    private View traceIdViewArea;
    private View transactionCodeViewArea;
    private View printDateViewArea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_last_activity_finished);


        initializeUI();
        loadData();
        registerUI();

    }

    private void registerUI() {

        // imvBackInNewHeader and imvLogoutInNewHeader are not declared in this class; they are
        // inherited from BaseActivity and assigned in initializeUI, so this must run after it.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared model container, keeping only the agent result, before leaving
                // this screen.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(CustomerLastFinishedActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CustomerLastFinishedActivity.this);
            }
        });


        // The positive OK button closes the screen; the negative handler is empty and is passed an
        // empty label and View.INVISIBLE.
        ViewUtilities.buttonController(buttonAreaForCustomerLastActivityFinished, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                finish();
            }

            @Override
            public void onNegativeClick(View v) {

            }
        }, "OK", "", 0, View.INVISIBLE);
    }

    private void loadData() {
        try {
            setTitle(getResources().getString(R.string.lbl_last_activity));
            // The default "NoValueFound" is not valid JSON, so when no receipt was saved the
            // constructor throws and the outer catch shows the no-last-activity message.
            JSONObject mainJsonObject = new JSONObject(SharedPreferenceDB.getSharedPreferenceString(this, SharedPreferenceDB.DB_NAME.LAST_ACTIVITY.toString(), SharedPreferenceDB.DB_KEY.LAST_PRINT_RECEIPT.toString(), "NoValueFound").trim());
            // A receipt without a non-blank traceId counts as no last activity; the other three
            // fields are optional and fall back to "N/A".
            if (mainJsonObject.has("traceId") && mainJsonObject.getString("traceId").trim().length() > 0) {

                String traceId = mainJsonObject.getString("traceId").trim();
                String transactionType = "N/A";
                String transactionCode = "N/A";
                String printDate = "N/A";

                if (mainJsonObject.has("transactionType") && mainJsonObject.getString("transactionType").trim().length() > 0) {
                    transactionType = mainJsonObject.getString("transactionType").trim();
                }

                if (mainJsonObject.has("transactionCode") && mainJsonObject.getString("transactionCode").trim().length() > 0) {
                    transactionCode = mainJsonObject.getString("transactionCode").trim();
                }

                if (mainJsonObject.has("printDate") && mainJsonObject.getString("printDate").trim().length() > 0) {
                    printDate = mainJsonObject.getString("printDate").trim();
                }

                // transactionType is expected as a numeric code, mapped to a name through
                // TransactionType and reformatted by AppUtils.getStringByCamelCase with "_" as
                // separator. When the field was missing it still holds "N/A", so parseInt throws
                // NumberFormatException and "N/A" is shown unchanged; any other non-numeric value
                // is likewise shown as stored.
                try {
                    String transactionTypeFromCode = TransactionType.getStringByCode(Integer.parseInt(transactionType));


                    String editedTransactionType = AppUtils.getStringByCamelCase(transactionTypeFromCode, "_");
                    transactionType = editedTransactionType;

                } catch (NumberFormatException nFE) {
                    nFE.printStackTrace();
                }


                ViewUtilities.addRowItem(transactionTypeViewArea, getResources().getString(R.string.label_1_numberpad), "", getResources().getString(R.string.lbl_transaction_type), 0, transactionType, "", "", true, true, false);
                ViewUtilities.addRowItem(traceIdViewArea, getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_trace_id), 0, traceId, "", "", true, true, false);
                ViewUtilities.addRowItem(transactionCodeViewArea, getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_transaction_id), 0, transactionCode, "", "", true, true, false);
                ViewUtilities.addRowItem(printDateViewArea, getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_date), 0, printDate, "", "", true, true, false);


            } else {
                lastActivityStatusMessageTextView.setText(R.string.no_last_activity_found);

            }

        } catch (Exception e) {
            lastActivityStatusMessageTextView.setText(R.string.no_last_activity_found);
            e.printStackTrace();
        }
    }

    private void initializeUI() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        lastActivityStatusMessageTextView = findViewById(R.id.lastActivityStatusMessageTextView);
        buttonAreaForCustomerLastActivityFinished = findViewById(R.id.buttonAreaForCustomerLastActivityFinished);


        transactionTypeViewArea = findViewById(R.id.transactionTypeViewArea);
        traceIdViewArea = findViewById(R.id.traceIdViewArea);
        transactionCodeViewArea = findViewById(R.id.transactionCodeViewArea);
        printDateViewArea = findViewById(R.id.printDateViewArea);

    }
}
