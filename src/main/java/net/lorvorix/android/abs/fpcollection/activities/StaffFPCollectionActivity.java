/*
 * Drives a screen where the user picks a branch, an outlet and a staff member from three edit
 * fields, then either continues or cancels through a shared button bar. onCreate inflates the
 * layout, looks up the views, wires the listeners and sets the title, in that order. Each field's
 * click listener keeps its own selection. The Next action reads all three selections at the moment
 * it is pressed.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.fpcollection.uievent.AgentStaffClickListener;
import net.lorvorix.android.abs.fpcollection.uievent.AgentStaffNextClickListener;
import net.lorvorix.android.abs.fpcollection.uievent.BranchClickListener;
import net.lorvorix.android.abs.fpcollection.uievent.ServicePointClickListener;

public class StaffFPCollectionActivity extends BaseActivity implements
        View.OnClickListener, ViewUtilities.ButtonActions {

    private LinearLayout imvBackInNewHeader;
    private LinearLayout imvLogoutInNewHeader;

    /**
     * This container is handed, together with this activity as its ButtonActions callback, to
     * ViewUtilities.buttonController.
     */
    private View staffButtonLayout;

    private AppCompatEditText etBranch, etOutlet, etStaff;

    /**
     * These are kept as fields because onPositiveClick later reads each listener's current
     * selection through its getter.
     */
    private BranchClickListener branchClickListener;
    private ServicePointClickListener servicePointClickListener;
    private AgentStaffClickListener staffClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_fpcollection);

        // initViews must run first, because registerEvents dereferences the fields it fills and
        // would throw a NullPointerException on any that are still null.
        initViews();
        registerEvents();
        loadData();
    }

    private void registerEvents() {

        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);

        ViewUtilities.buttonController(staffButtonLayout, this);

        branchClickListener = new BranchClickListener(this, etBranch);
        servicePointClickListener = new ServicePointClickListener(this, etOutlet);
        staffClickListener = new AgentStaffClickListener(this, etStaff);

        // Links the listeners downstream: the branch listener to the outlet and staff listeners,
        // and the outlet listener to the staff listener. An earlier choice can then reach the
        // listeners of the later fields.
        branchClickListener.setServicePointSelectionListener(servicePointClickListener);
        branchClickListener.setStaffClickListener(staffClickListener);
        servicePointClickListener.setStaffSelectionListener(staffClickListener);

        etBranch.setOnClickListener(branchClickListener);
        etOutlet.setOnClickListener(servicePointClickListener);
        etStaff.setOnClickListener(staffClickListener);
    }

    private void initViews() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        staffButtonLayout = findViewById(R.id.layout_button_staff);

        etBranch = findViewById(R.id.et_staff_branch);
        etOutlet = findViewById(R.id.et_staff_outlet);
        etStaff = findViewById(R.id.et_staff_name);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_choice));
    }

    @Override
    public void onClick(View v) {
        // Only the header back and logout views are handled, and clicks from any other view fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;
            case R.id.imvLogoutInNewHeader:
                userProfile(v, this);
                break;
        }

    }

    @Override
    public void onPositiveClick(View v) {
        // A new listener is built on every press, so it gets the three selections as they stand at
        // that moment rather than as they were when the screen was created.
        AgentStaffNextClickListener nextClick = new AgentStaffNextClickListener(this);
        nextClick.setSelectedBranch(branchClickListener.getSelectedBranch());
        nextClick.setSelectedServicePoint(servicePointClickListener.getSelectedServicePoint());
        nextClick.setSelectedAgentStaff(staffClickListener.getSelectedAgentStaff());
        nextClick.setActivityTitle(getString(R.string.lbl_agent_staff));
        nextClick.onClick(v);
    }

    @Override
    public void onNegativeClick(View v) {
        // Cancel reads no selection state and hands straight to the base activity.
        cancelOperation(this);
    }
}
