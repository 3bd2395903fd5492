/*
 * Shows the customer held by PersonalCustomerModelDAO in a two-tab pager, KYC and CAPTURE. When
 * the capture fragment reports done, the activity appends that customer to the joint account from
 * JointAccountDAO and saves it. It then opens AddCustomerActivity and closes itself. Both stores
 * are read again at each use, and no copy is kept between steps. So the customer shown and the
 * customer appended are whatever the DAO holds at that moment.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewCapture;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.accountcreation.personal.adapters.CustomerDetailViewPagerAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

/**
 * Implements the capture fragment's callback, so the fragment's Done and Cancel buttons arrive
 * here as onDoneButtonClick and onCancelButtonClick.
 */
public class CustomerDetailViewActivity extends BaseActivity implements FragmentCustomerDetailViewCapture.OnCustomerDetailFinish {

    private TabLayout tab_layout_detail;
    private BaseViewPager pager_detail;
    private CustomerDetailViewPagerAdapter customerDetailViewPagerAdapter;
    private static final String SUB_TAG = CustomerDetailViewActivity.class.getSimpleName();
    /**
     * Assigned only in addSignatoryInJSON, and it holds the account as last saved from this
     * screen.
     */
    JointAccount jointAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail_view);
        initializeUI();
        loadData();
        registerUIActions();

        // Logs the stored customer as JSON text built with Gson.
        LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(new PersonalCustomerModelDAO().getPersonalCustomerModelObject()));
    }

    private void registerUIActions() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(CustomerDetailViewActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CustomerDetailViewActivity.this);
            }
        });

    }

    private void loadData() {
        setTitle(getString(R.string.lbl_existing_customer_info));
    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        pager_detail = findViewById(R.id.pager_detail);
        tab_layout_detail = findViewById(R.id.tab_layout_detail);

        // The two tab labels line up with the adapter's pages by position: tab 0 is page 0 and tab
        // 1 is page 1.
        tab_layout_detail.addTab(tab_layout_detail.newTab().setText("KYC"));
        tab_layout_detail.addTab(tab_layout_detail.newTab().setText("CAPTURE"));
        tab_layout_detail.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();
        // Keeps the tab strip in step when the user swipes the pager. The tab listener below
        // handles the other direction.
        pager_detail.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_detail));

        // Gives each tab a TextView so its font weight and colour can be switched on selection.
        // getLayoutParams is read only after setCustomView has added the view to the tab, because
        // before that the view has no layout params.
        for (int i = 0; i < tab_layout_detail.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_detail.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                textView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);

                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // the first tab starts out selected
                if (i == 0){
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // The casts below rely on the loop above, which gave every tab a TextView as its custom
        // view.
        tab_layout_detail.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab, then marks the new tab bold in the bold
                // indicator colour.
                pager_detail.setCurrentItem(tab.getPosition());
                TextView textView = (TextView)tab.getCustomView();
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the selected style, returning the tab to normal weight and the plain
                // indicator colour.
                TextView textView = (TextView)tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }
        });

        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        pager_detail.setOffscreenPageLimit(2);
        pager_detail.setPagingEnable(true);
    }

    private void setAdapter() {

        // The adapter is given the fragment manager, the pager and the customer read from the DAO
        // at this moment.
        customerDetailViewPagerAdapter = new CustomerDetailViewPagerAdapter(CustomerDetailViewActivity.this.getSupportFragmentManager(),
                pager_detail, new PersonalCustomerModelDAO().getPersonalCustomerModelObject());
        pager_detail.setAdapter(customerDetailViewPagerAdapter);

    }

    @Override
    public void onDoneButtonClick(View view) {
        // Runs when the capture fragment reports Done.
        goToNext();
    }

    @Override
    public void onCancelButtonClick(View view) {

    }

    /**
     * Saving must come before AddCustomerActivity starts, because that screen reads the joint
     * account to decide whether Next is shown. finish removes this screen from the back stack.
     */
    private void goToNext() {
        addSignatoryInJSON();
        startActivity(new Intent(this, AddCustomerActivity.class));
        finish();
    }

    /**
     * Builds the updated joint account. It starts from the stored account or a new one, uses its
     * customer list or a new empty list, and appends the current customer. The result is written
     * back through JointAccountDAO. For example, with no account stored the list becomes size 1,
     * and with one customer already stored it becomes size 2. No check is made against customers
     * already in the list, so the same customer is appended again if Done is pressed twice.
     */
    private void addSignatoryInJSON() {

        ArrayList<PersonalCustomerModel> personalCustomerModelArrayList;

        if(new JointAccountDAO().getJointAccountObject() == null){
            jointAccount = new JointAccount();
        }else {
            jointAccount = new JointAccountDAO().getJointAccountObject();
        }
        if (jointAccount.getCustomerList() != null){
            personalCustomerModelArrayList = jointAccount.getCustomerList();
        }else {
            personalCustomerModelArrayList = new ArrayList<>();
        }
        personalCustomerModelArrayList.add(new PersonalCustomerModelDAO().getPersonalCustomerModelObject());
        jointAccount.setCustomerList(personalCustomerModelArrayList);
        new JointAccountDAO().addJointAccountToJSON(jointAccount);
        LoggerUtils.bigD(SUB_TAG, "::DATA::" + jointAccount.toString());
        // Logs the list size after the append, for example 2 once a second customer is added.
        LoggerUtils.d(SUB_TAG, "::DATA::" + jointAccount.getCustomerList().size());
    }


}
