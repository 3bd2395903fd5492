/*
 * Shows the customer found by a photo ID lookup before an additional account is opened. onCreate
 * sets the layout, binds the header buttons, puts a FragmentCustomerDetail built from the stored
 * lookup result into the container, and then attaches the header click handlers. The fragment
 * reports back through the listener interface: done moves on to AdditionalAccountDetailActivity,
 * and cancel hands off to cancelOperation.
 */
package net.lorvorix.android.abs.accountcreation.additional.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultDAO;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentCustomerDetail;
import net.lorvorix.android.abs.commons.activities.BaseActivity;

public class AdditionalAccountCustomerDetailActivity extends BaseActivity
        implements FragmentCustomerDetail.OnCustomerDetailFragmentInteractionListener {


    FragmentCustomerDetail fragmentCustomerDetail;
    GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;

    //region overriden methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_additional_account_customer_detail);

        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // header views that initializeUI looks up in this layout.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Left empty; the fragment's done and cancel callbacks below carry this screen's actions.
     */
    @Override
    public void onCustomerDetailFragmentInteraction() {

    }
    //endregion

    //region onclick methods
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AdditionalAccountCustomerDetailActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AdditionalAccountCustomerDetailActivity.this);
            }
        });
    }
    //endregion

    //region custom methods
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_additional_account));
        // The customer shown is whatever lookup result the DAO currently holds, read fresh each
        // time the screen is created.
        getCustomerByPhotoIDResult = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject();
        fragmentCustomerDetail = new FragmentCustomerDetail(getCustomerByPhotoIDResult);

        // replace swaps out any fragment already in the container, so a re-run of loadData leaves
        // one detail fragment, not a stack of them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerCustomerDetail, fragmentCustomerDetail).commit();
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
    }

    @Override
    public void onFragmentCustomerDetailDoneButtonClicked(View view) {
        startActivity(this, AdditionalAccountDetailActivity.class, true);
    }

    @Override
    public void onFragmentCustomerDetailCancelButtonClicked(View view) {
        cancelOperation(AdditionalAccountCustomerDetailActivity.this);
    }
    //endregion
}
