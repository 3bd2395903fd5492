/*
 * Enrollment screen that shows the account and customer found by the search, paged through a
 * BaseViewPager fed from the context result stored in its DAO. The detail fragment reports Done
 * and Cancel through the listener interface this activity implements: Done moves to the enrollment
 * activity and Cancel calls cancelOperation. The header back view goes back through goingBack, and
 * the system back key is ignored.
 */
package net.lorvorix.android.abs.accountenrollment.personal.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.adapters.ExistingPersonalCustomerDetailsPagerAdapter;
import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerDetailView;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

/**
 * Shows the account and the customer found by the enrollment search (from the stored context result); Next
 * starts the enrollment steps.
 */
public class ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity extends BaseActivity implements FragmentExistingPersonalCustomerDetailView.OnExistingPersonalCustomerDetailFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_personal_customer_found_partial_detail);
        setTitle(getResources().getString(R.string.lbl_title_enrollment));
        // Both header views are fields inherited from BaseActivity and are looked up in this
        // layout, so the layout must contain imvBackInNewHeader and imvLogoutInNewHeader or the
        // listener setup fails.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity.this);
            }
        });
        // The pager shows whatever context result the search left in its DAO; this screen fetches
        // nothing itself.
        BaseViewPager pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        pager.setAdapter(new ExistingPersonalCustomerDetailsPagerAdapter(getSupportFragmentManager(), pager,
                new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject()));
    }

    /**
     * Left empty so the system back key does nothing; the screen is left only through the header
     * back view, Done or Cancel.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called by the detail fragment through the listener interface, not by a view in this
     * activity's own layout.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        startActivity(this, ExistingPersonalCustomerEnrollmentActivity.class, true);
    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }
}
