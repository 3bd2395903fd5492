/*
 * Shows the transaction summary for one date as a table, built from a result that was cached
 * earlier rather than fetched here. onCreate inflates the layout and calls initializeUi, which
 * binds the views and reads the cached result through GetTransactionListByDateDAO. loadData then
 * adds one table row per entry, followed by a footer with the summed counts and amounts. If the
 * list is empty, it shows an alert that leads to GetTransactionListByDateActivity instead. The
 * heading date comes from the shared StaticData.dateForTransactionListView. registerActions hands
 * the Done, back and logout controls to BaseActivity helpers.
 */
package net.lorvorix.android.abs.reports.dailytransactions.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Locale;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.reports.dailytransactions.models.GetTransactionListByDateDAO;
import net.lorvorix.android.abs.reports.dailytransactions.models.GetTransactionListByDateResult;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class ViewTransactionListActivity extends BaseActivity {

    View btnDoneForTransactionList;
    TableLayout transactionListTable;
    TextView transactionDate, generateDateTime;

    /**
     * Assigned once in initializeUi from the cached lookup, falling back to an empty result;
     * loadData reads its body's data list.
     */
    GetTransactionListByDateResult transactionListResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        // initializeUi must run before loadData and registerActions, because both use the views it
        // binds and loadData reads the result it loads.
        initializeUi();

        loadData();
        registerActions();

    }

    /**
     * Done calls cancelOperation, the header back button calls goingBack and the logout icon calls
     * userProfile, all inherited from BaseActivity; the header views are the ones assigned in
     * initializeUi.
     */
    private void registerActions() {
        ViewUtilities.singleButtonController(btnDoneForTransactionList, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                cancelOperation(ViewTransactionListActivity.this);
            }
        }, "Done");
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ViewTransactionListActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(ViewTransactionListActivity.this);
            }
        });

    }

    /**
     * Builds the rows while keeping a running integer count and amount total, then appends the
     * footer from those sums. Any exception in the block, such as a parse failure or a result with
     * no body, is caught below and shown as an alert. Rows added before the failure stay in the
     * table.
     */
    private void loadData() {

        setTitle(getString(R.string.lbl_transaction_list));

        try {

            // An empty list skips the table and goes to the alert branch below.
            if (transactionListResult.getBody().getData().size() > 0) {

                int transTotalCount = 0;
                double transAmoutTotal = 0.00;

                transactionDate.setText(StaticData.dateForTransactionListView != null ? StaticData.dateForTransactionListView : "");
                for (int i = 0; i < transactionListResult.getBody().getData().size(); i++) {
                    String seq = transactionListResult.getBody().getData().get(i).getSeq();
                    String transType = transactionListResult.getBody().getData().get(i).getTransType();
                    String transTotal = transactionListResult.getBody().getData().get(i).getTransTotal();
                    // Each transTotal must be plain integer text; a value like "3.0" throws
                    // NumberFormatException, which reaches the catch below.
                    transTotalCount += Integer.parseInt(transTotal);
                    // The amount is rounded to two decimals before it is shown and summed, so the
                    // footer adds the displayed values: amounts "12.5" and "3" show as 12.50 and
                    // 3.00 and total 15.50.
                    String transAmount = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(transactionListResult.getBody().getData().get(i).getTransAmount()));
                    // The amount is formatted in English whatever the device locale, so its
                    // decimal point parses back here even where the locale writes a decimal comma.
                    transAmoutTotal += Double.parseDouble(transAmount);
                    // Cells go in the same order as the footer columns: seq, type, count, amount;
                    // the count is centred and the amount right-aligned.
                    TableRow rowBody = new TableRow(this);

                    TextView seqView = new TextView(this);
                    seqView.setText(seq);
                    seqView.setTypeface(null, Typeface.BOLD);
                    seqView.setPadding(5, 5, 0, 5);
                    seqView.setBackgroundResource(R.drawable.row_bottom_border);

                    TextView transTypeView = new TextView(this);
                    transTypeView.setText(transType);
                    transTypeView.setPadding(5, 5, 0, 5);
                    transTypeView.setBackgroundResource(R.drawable.row_bottom_border);

                    TextView transTotalView = new TextView(this);
                    transTotalView.setText(transTotal);
                    transTotalView.setTypeface(null, Typeface.BOLD);
                    transTotalView.setPadding(5, 5, 0, 5);
                    transTotalView.setBackgroundResource(R.drawable.row_bottom_border);
                    transTotalView.setGravity(Gravity.CENTER);

                    TextView transAmountView = new TextView(this);
                    transAmountView.setText(transAmount);
                    transAmountView.setTypeface(null, Typeface.BOLD);
                    transAmountView.setGravity(Gravity.RIGHT);
                    transAmountView.setPadding(5, 5, 5, 5);

                    rowBody.addView(seqView);
                    rowBody.addView(transTypeView);
                    rowBody.addView(transTotalView);
                    rowBody.addView(transAmountView);
                    rowBody.setBackgroundColor(Color.parseColor("#ffffff"));
                    rowBody.setPadding(0, 0, 5, 0);

                    rowBody.setBackgroundResource(R.drawable.row_bottom_border);
                    transactionListTable.addView(rowBody);

                }
                // Footer row: a blank first cell, the label "Total", then the summed count and
                // amount; with counts "2" and "5" the count cell reads 7.
                TableRow rowFooter = new TableRow(this);

                TextView seqFooterView = new TextView(this);
                seqFooterView.setText("");
                seqFooterView.setPadding(5, 5, 0, 5);
                seqFooterView.setBackgroundResource(R.drawable.row_bottom_border);


                TextView transTypeFooterView = new TextView(this);
                transTypeFooterView.setText("Total");
                transTypeFooterView.setPadding(5, 5, 0, 5);
                transTypeFooterView.setBackgroundResource(R.drawable.row_bottom_border);


                TextView transTotalFooterView = new TextView(this);
                transTotalFooterView.setText(transTotalCount + "");
                transTotalFooterView.setTypeface(null, Typeface.BOLD);
                transTotalFooterView.setGravity(Gravity.CENTER);
                transTotalFooterView.setPadding(5, 5, 0, 5);
                transTotalFooterView.setBackgroundResource(R.drawable.row_bottom_border);

                TextView transAmountFooterView = new TextView(this);
                // Uses the English locale like each row, so the total also shows a decimal point
                // on every device.
                transAmountFooterView.setText(String.format(Locale.ENGLISH, "%.2f", transAmoutTotal));
                transAmountFooterView.setTypeface(null, Typeface.BOLD);
                transAmountFooterView.setGravity(Gravity.RIGHT);
                transAmountFooterView.setPadding(5, 5, 5, 5);

                rowFooter.addView(seqFooterView);
                rowFooter.addView(transTypeFooterView);
                rowFooter.addView(transTotalFooterView);
                rowFooter.addView(transAmountFooterView);
                rowFooter.setBackgroundColor(Color.parseColor("#ffffff"));
                rowFooter.setPadding(0, 0, 5, 0);
                rowFooter.setBackgroundResource(R.drawable.row_bottom_border);
                transactionListTable.addView(rowFooter);

                new TableRow(this);
                // Stamps the report with today's date as AppUtils formats it.
                generateDateTime.setText("Generate date: " + AppUtils.getTodayAsStringV2());


            } else {

                // On OK the user is sent to GetTransactionListByDateActivity to pick another date;
                // the dialog is tinted soft red.
                AppUtils.showOkButtonMaterialMessageDialog(this, getString(R.string.lbl_alert), getString(R.string.lbl_transaction_list_not_found), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startActivity(ViewTransactionListActivity.this, GetTransactionListByDateActivity.class, true);
                    }
                }, R.color.soft_red);

            }
        } catch (Exception e) {
            // The stack trace goes to the log and the exception message is shown in an OK dialog.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, getString(R.string.lbl_alert), e.getMessage());
        }

    }

    /**
     * Binds the layout's views, including the header views declared in BaseActivity, and loads the
     * cached transaction result.
     */
    private void initializeUi() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        transactionDate = (TextView) findViewById(R.id.transactionDate);
        generateDateTime = (TextView) findViewById(R.id.generateDateTime);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        transactionListTable = (TableLayout) findViewById(R.id.transactionListTable);
        btnDoneForTransactionList = findViewById(R.id.btnDoneForTransactionList);
        // A fresh DAO is created for each lookup, and an empty result object stands in when
        // nothing is cached, so transactionListResult is never null afterwards.
        transactionListResult = new GetTransactionListByDateDAO().getTransactionListByDateObject() != null ? new GetTransactionListByDateDAO().getTransactionListByDateObject() : new GetTransactionListByDateResult();

    }

}
