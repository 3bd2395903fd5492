/*
 * Sets up a paged screen for entering account information before a transport payment. The pager's
 * section adapter is built from the account-info title string, the fragment manager, this activity
 * and the pager itself. The next button opens ParibahanReviewActivity without finishing this
 * screen, so going back returns here.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.widget.ParibahanViewPager;
import net.lorvorix.android.collector.paribahan.adapters.ParibahanAccountInformationForPaymentSectionPagerAdapter;
import net.lorvorix.android.collector.paribahan.fragments.FragmentAccountNumberInput;

public class ParibahanAccontInformationForPaymentActivity extends BaseActivity implements FragmentAccountNumberInput.AccountNumberListener {

    ParibahanViewPager paribahanViewPager;
    Button btnCancelInParibahan_payment_info;
    ImageView btnNext_paribahan_payment_info;
    ImageView btnPrev_paribahan_payment_info;
    ParibahanAccountInformationForPaymentSectionPagerAdapter paribahanAccountInformationForPaymentSectionPagerAdapter;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_paribahan_accont_information_for_payment );

        btnCancelInParibahan_payment_info = findViewById ( R.id.btnCancelInParibahan_payment_info );
        btnNext_paribahan_payment_info = findViewById ( R.id.btnNext_paribahan_payment_info );
        btnPrev_paribahan_payment_info = findViewById(R.id.btnPrev_paribahan_payment_info);

        btnNext_paribahan_payment_info.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // No extras are put on the intent, so the review screen gets nothing from this
                // activity through it.
                startActivity ( new Intent ( ParibahanAccontInformationForPaymentActivity.this,ParibahanReviewActivity.class ) );
            }
        } );

        paribahanViewPager = findViewById ( R.id.pager_paribahan_payment_info );
        // The pager must be looked up before this point, because the adapter is given the pager
        // instance as well as the activity.
        paribahanAccountInformationForPaymentSectionPagerAdapter
                = new ParibahanAccountInformationForPaymentSectionPagerAdapter(getString(R.string.paribahan_account_info),
                                                                                                                getSupportFragmentManager(),
                                                                                                                this,paribahanViewPager
                                                                                                            );
        paribahanViewPager.setAdapter ( paribahanAccountInformationForPaymentSectionPagerAdapter );


    }

    /**
     * Receives account number changes from FragmentAccountNumberInput; the body is empty, so the
     * value is neither stored nor checked here.
     */
    @Override
    public void onAccountNumberChanged ( String value ) {

    }
}
