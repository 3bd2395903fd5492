/*
 * Screen where the user picks a branch, an outlet and an agent, then moves on through
 * AgentStaffNextClickListener. onCreate finds the views, then wires the header buttons, the button
 * layout and three chained selection listeners, and finally sets the title. The branch listener
 * holds the service point and agent listeners, and the service point listener holds the agent
 * listener, so each selection handler can reach the ones after it. The positive button reads the
 * selections back from these listeners.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.fpcollection.model.response.staff.AgentStaff;
import net.lorvorix.android.abs.fpcollection.uievent.AgentClickListener;
import net.lorvorix.android.abs.fpcollection.uievent.AgentStaffNextClickListener;
import net.lorvorix.android.abs.fpcollection.uievent.BranchClickListener;
import net.lorvorix.android.abs.fpcollection.uievent.ServicePointClickListener;

public class AgentFPCollectionActivity extends BaseActivity implements View.OnClickListener, ViewUtilities.ButtonActions {

    private LinearLayout imvBackInNewHeader;
    private LinearLayout imvLogoutInNewHeader;
    private View agentButtonLayout;
    private AppCompatEditText etBranch, etOutlet, etAgent;
    private BranchClickListener branchClickListener;
    private ServicePointClickListener servicePointClickListener;
    private AgentClickListener agentClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_fpcollection);
        // initViews must run first, because registerEvents hands the fields it fills to the
        // listeners, and null views would throw here.
        initViews();
        registerEvents();
        loadData();
    }

    private void registerEvents() {
        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);
        // Registers this activity's onPositiveClick and onNegativeClick callbacks with the agent
        // button layout.
        ViewUtilities.buttonController(agentButtonLayout, this);
        branchClickListener = new BranchClickListener(this, etBranch);
        servicePointClickListener = new ServicePointClickListener(this, etOutlet);
        agentClickListener = new AgentClickListener(this, etAgent);
        branchClickListener.setServicePointSelectionListener(servicePointClickListener);
        branchClickListener.setAgentClickListener(agentClickListener);
        servicePointClickListener.setAgentClickListener(agentClickListener);

        // Only the branch and outlet fields get click listeners here; etAgent is instead passed to
        // AgentClickListener's constructor.
        etBranch.setOnClickListener(branchClickListener);
        etOutlet.setOnClickListener(servicePointClickListener);
    }

    private void initViews() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        agentButtonLayout = findViewById(R.id.layout_button_agent);
        etBranch = (AppCompatEditText) findViewById(R.id.et_agent_branch);
        etOutlet = (AppCompatEditText) findViewById(R.id.et_agent_outlet);
        etAgent = (AppCompatEditText) findViewById(R.id.et_agent_name);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_choice));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two header buttons fall through and are ignored.
        switch (v.getId()) {
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;

            case R.id.imvLogoutInNewHeader:
                userProfile(v, this);
                break;
        }
    }

    /**
     * Copies the current selections into a fresh next-click handler and runs it at once.
     * Nothing happens while no agent has been chosen.
     */
    @Override
    public void onPositiveClick(View v) {
        if (agentClickListener.getAgent() == null) {
            return;
        }
        AgentStaffNextClickListener nextClick = new AgentStaffNextClickListener(this);
        nextClick.setSelectedBranch(branchClickListener.getSelectedBranch());
        nextClick.setSelectedServicePoint(servicePointClickListener.getSelectedServicePoint());
        nextClick.setActivityTitle(getString(R.string.lbl_agent));
        // Only the person oid is copied into the new AgentStaff; its other fields stay at their
        // defaults.
        AgentStaff agent = new AgentStaff();
        agent.setPersonOid(agentClickListener.getAgent().getOid());
        nextClick.setSelectedAgentStaff(agent);
        // The handler is not registered on any view but called directly with the clicked view, so
        // it runs once for each positive click.
        nextClick.onClick(v);
    }

    @Override
    public void onNegativeClick(View v) {
        cancelOperation(this);
    }
}
