/*
 * Lets the user either add another customer to a joint account or go on to the joint account
 * details. onCreate runs three steps in order: find the views, set whether Next is shown, then
 * attach click handlers. Next is shown only when the joint account read from JointAccountDAO
 * already holds two or more customers.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;

public class AddCustomerActivity extends BaseActivity {

    LinearLayout llAddNewCustomerInAddCustomerActivity;
    LinearLayout llNextInAddCustomerActivity;
    Button btnCancelInAddCustomerActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // Must run before loadData and registerUIControls, because both use the view fields it
        // assigns from the layout.
        initializeUI();
        loadData();
        registerUIControls();
    }

    private void registerUIControls() {

        llAddNewCustomerInAddCustomerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens customer search so another customer can be picked and appended to the
                // joint account.
                startActivity(AddCustomerActivity.this, CustomerSearchActivity.class, true);
            }
        });

        llNextInAddCustomerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only when loadData has made Next visible, that is, with at least two
                // customers stored.
                startActivity(AddCustomerActivity.this, JointAccountDetailActivity.class, true);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AddCustomerActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AddCustomerActivity.this);
            }
        });

    }

    private void loadData() {

        // Next stays hidden while the stored joint account has one customer or none, so a joint
        // account cannot move on with a single signatory. When no joint account is stored at all,
        // Next stays hidden as well.
        if (new JointAccountDAO().getJointAccountObject() == null
                || new JointAccountDAO().getJointAccountObject().getCustomerList().size() <= 1) {
            llNextInAddCustomerActivity.setVisibility(View.GONE);
        } else {
            // For example, a stored list of two customers gives 2 <= 1 as false, so Next appears.
            llNextInAddCustomerActivity.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The back key is swallowed, so leaving this screen goes through the header back control
     * handled in registerUIControls.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Besides finding views, it sets the header title from a string resource.
     */
    private void initializeUI() {

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        btnCancelInAddCustomerActivity = findViewById(R.id.btnCancelInAddCustomerActivity);
        llAddNewCustomerInAddCustomerActivity = findViewById(R.id.llAddNewCustomerInAddCustomerActivity);
        llNextInAddCustomerActivity = findViewById(R.id.llNextInAddCustomerActivity);

        setTitle(getResources().getString(R.string.lbl_add_customer));

    }

}
