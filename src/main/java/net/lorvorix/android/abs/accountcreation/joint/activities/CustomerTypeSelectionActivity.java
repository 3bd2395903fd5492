/*
 * Offers two choices, New Customer and Existing Customer, as items in a RecyclerView. Tapping one
 * opens the matching next screen and closes this one. The adapter passes each tapped item's text
 * back, and that text is compared with the same labels that were used to fill the list. The header
 * back and profile controls are wired once the views have been found.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.CommonRecyclerViewAdapter;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.commons.activities.BaseActivity;

public class CustomerTypeSelectionActivity extends BaseActivity {

    /**
     * Holds the option grid. It is filled from the strings list by loadRecyclerView.
     */
    RecyclerView rcViewInCustomerTypeActivity;
    ArrayList<String> strings;
    private RecyclerView.LayoutManager menuLayoutManager;
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;

    MyArrayAdapter myArrayAdapter;

    LinearLayout firstCustomerType, secondCustomerType;
    AppCompatEditText txtCustomerTypeInCustomerTypeSelectionActivity, txtAccountNumberInCustomerTypeSelectionActivity;
    Spinner spinnerCustomerTypeInCustomerTypeSelectionActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accountcreation_customer_type_selection);
        initializeUI();
        loadData();
        // Runs last, because it uses the header views that initializeUI assigns.
        registerEvents();
    }

    /**
     * The back key does nothing here, so the user leaves through the header back control or by
     * choosing an option.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void registerEvents() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(CustomerTypeSelectionActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CustomerTypeSelectionActivity.this);
            }
        });

    }

    private void loadData() {
        setTitle("Customer Type");
    }

    private void initializeUI() {

        rcViewInCustomerTypeActivity = (RecyclerView) findViewById(R.id.rcViewInCustomerTypeActivity);
        strings = new ArrayList<>();
        // These labels also act as the keys matched in the click handler. If one is changed in
        // only one of the two places, that option no longer navigates.
        strings.add("New Customer");
        strings.add("Existing Customer");
        loadRecyclerView(strings);

        // Looked up after the list is built. This order is fine because only registerEvents, which
        // runs later, uses these views.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        firstCustomerType = findViewById(R.id.firstCustomerType);
        secondCustomerType = findViewById(R.id.secondCustomerType);

        txtCustomerTypeInCustomerTypeSelectionActivity = findViewById(R.id.txtCustomerTypeInCustomerTypeSelectionActivity);
        txtAccountNumberInCustomerTypeSelectionActivity = findViewById(R.id.txtAccountNumberInCustomerTypeSelectionActivity);
        spinnerCustomerTypeInCustomerTypeSelectionActivity = findViewById(R.id.spinnerCustomerTypeInCustomerTypeSelectionActivity);
    }

    private void loadRecyclerView(ArrayList<String> strings) {
        rcViewInCustomerTypeActivity.setHasFixedSize(true);
        // In a horizontal grid, span count 2 means two rows, so items fill column by column. Item
        // 0, New Customer, sits in row 0, and item 1, Existing Customer, sits below it in row 1 of
        // the first column.
        menuLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        rcViewInCustomerTypeActivity.setLayoutManager(menuLayoutManager);
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(strings, new CommonRecyclerViewAdapter.OnCommonRecyclerViewItemClick() {
            @Override
            public void onItemClicked(CommonRecyclerViewAdapter.CommonRecyclerViewViewHolder holder, int position, String data) {
                // compareToIgnoreCase returns 0 only when the text equals the label, ignoring
                // case. Text matching neither label falls through both branches and nothing
                // happens.
                if (data.compareToIgnoreCase("New Customer") == 0) {
                    startActivity(new Intent(CustomerTypeSelectionActivity.this, SignatorySearchByPhotoIDActivity.class));
                    // Closing after the start means the back key on the next screen does not
                    // return to this choice.
                    finish();

                } else if (data.compareToIgnoreCase("Existing Customer") == 0) {
                    // The Existing Customer branch leads to customer search, the same screen
                    // AddCustomerActivity opens for adding a customer.
                    startActivity(new Intent(CustomerTypeSelectionActivity.this, CustomerSearchActivity.class));
                    finish();
                }
            }
        });
        rcViewInCustomerTypeActivity.setAdapter(commonRecyclerViewAdapter);

    }
}
