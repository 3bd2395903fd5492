/*
 * Lets the user choose a bus payment method and continues to the review screen. Tapping the cash
 * row highlights it and records "Cash" in type; the other three rows have empty handlers, so cash
 * is the only choice that takes effect. The continue button writes the chosen type onto the
 * payment request object from its DAO and replaces this screen with the review one.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;

public class BusCustomerPaymentSelectionActivity extends BaseActivity {
    LinearLayout linearLayoutCashPaymentReview;
    LinearLayout linearLayoutCreditCardPaymentReview;
    LinearLayout linearLayoutDebitCardPaymentReview;
    LinearLayout linearLayoutOnlineBankingPaymentReview;
    Button btnSearchPaymentReview;
    /**
     * Empty until the cash row is tapped.
     */
    String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_customer_payment);
        // Views must be found before registerUIControls attaches handlers to them.
        initializeUI();
        loadData();
        registerUIControls();
    }

    private void registerUIControls() {
        linearLayoutCashPaymentReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No other handler clears this highlight, so the row stays marked once tapped.
                linearLayoutCashPaymentReview.setBackground(getResources().getDrawable(R.drawable.drawable_grey_border_selected));
                type = "Cash";
            }
        });
        btnSearchPaymentReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the object the DAO returns without saving it back; if nothing is
                // chosen, nothing happens.
                if (type.isEmpty()) { return; }
                // Since only the cash handler assigns type, "Cash" is the only value that reaches
                // here, passed through AppUtils.toCamelCase with a space as separator before it is
                // stored.
                new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().setPaymentType(AppUtils.toCamelCase(type,' '));
                startActivity(new Intent(BusCustomerPaymentSelectionActivity.this, BusReviewActivity.class));
                finish();
            }
        });
        linearLayoutCreditCardPaymentReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        linearLayoutDebitCardPaymentReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        linearLayoutOnlineBankingPaymentReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void loadData() {
    }

    private void initializeUI() {

        linearLayoutCashPaymentReview = (LinearLayout) findViewById(R.id.linearLayoutCashPaymentReview);
        linearLayoutCreditCardPaymentReview = (LinearLayout) findViewById(R.id.linearLayoutCreditCardPaymentReview);
        linearLayoutDebitCardPaymentReview = (LinearLayout) findViewById(R.id.linearLayoutDebitCardPaymentReview);
        linearLayoutOnlineBankingPaymentReview = (LinearLayout) findViewById(R.id.linearLayoutOnlineBankingPaymentReview);
        btnSearchPaymentReview = (Button) findViewById(R.id.btnSearchPaymentReview);
    }

    @Override
    protected void onStart() {
        super.onStart();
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
     * Does not call super, so the back key does nothing on this screen and the user moves on only
     * through the continue button.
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

}
