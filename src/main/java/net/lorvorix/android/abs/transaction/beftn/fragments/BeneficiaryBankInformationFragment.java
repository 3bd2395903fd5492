/*
 * Lets the user pick a beneficiary's bank, then its district, then a branch, each from a server
 * list shown in a selection dialog, and gathers the picks into one BeneficiaryBankInfo. Each text
 * field acts as a button. A click starts an asynchronous Retrofit call, the shared loading alert
 * covers the wait, and the reply is sorted by name before the dialog opens. Later steps refuse to
 * run until the earlier picks exist, and a new earlier pick clears the later ones. The done and
 * cancel buttons hand control back to the hosting activity through FragmentInteractionListener.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.branch.BranchResponse;
import net.lorvorix.android.abs.commons.models.bank.BankResponse;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.district.DistrictResponse;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberData;
import net.lorvorix.android.abs.commons.networkcall.BankApis;
import net.lorvorix.android.abs.commons.networkcall.BranchApis;
import net.lorvorix.android.abs.commons.networkcall.DistrictApis;
import net.lorvorix.android.abs.commons.networkcall.NetworkClient;
import net.lorvorix.android.abs.commons.networkcall.RoutingNumberApis;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.transaction.beftn.models.request.BeneficiaryBankInfo;
import net.lorvorix.android.abs.transaction.beftn.utils.BankEliminationFilter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class BeneficiaryBankInformationFragment extends Fragment {

    /**
     * Host activity, set in onAttach; the done and cancel buttons report through it.
     */
    private FragmentInteractionListener mListener;
    AppCompatEditText beneficiaryBankNameET;
    AppCompatEditText beneficiaryBranchNameET;
    AppCompatEditText beneficiaryDistrictNameET;
    AppCompatEditText beneficiaryBranchRoutingNumberET;
    private View buttonArea;
    /**
     * Holds the bank, district, branch and routing number picked so far; replaced with a fresh
     * empty object each time registerEvents runs.
     */
    BeneficiaryBankInfo beneficiaryBankInfo;

    /**
     * Shared by all three pickers; each successful list response replaces it with a new dialog for
     * that list.
     */
    SelectionDialog selectionDialog;
    /**
     * One alert reused by every request: shown before the call, then dismissed on a usable body or
     * turned into a failure alert otherwise.
     */
    MaterialLoadingAlert loadingAlert;

    private BankApis bankApis;
    private BranchApis branchApis;
    private DistrictApis districtApis;
    private RoutingNumberApis routingNumberApis;

    public BeneficiaryBankInformationFragment() {
    }

    /**
     * Takes no arguments, so the fragment starts with no preset bank details.
     */
    public static BeneficiaryBankInformationFragment newInstance() {
        BeneficiaryBankInformationFragment fragment = new BeneficiaryBankInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_beneficiary_bank_information, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the click handlers set up in registerEvents use the API proxies and the
        // views and loading alert that initViews creates, so both must exist first.
        initApis();
        initViews(view);
        registerEvents();
    }

    private void initApis() {
        // All four API interfaces share one Retrofit client built for this fragment's context.
        Retrofit retrofit = NetworkClient.getClient(getContext());

        bankApis = retrofit.create(BankApis.class);
        branchApis = retrofit.create(BranchApis.class);
        districtApis = retrofit.create(DistrictApis.class);
        routingNumberApis = retrofit.create(RoutingNumberApis.class);
    }

    private void registerEvents() {

        // AppUtils.hideKeyboard is applied to each of the four fields, which are filled by the
        // pickers below or, for the routing number, by the branch pick.
        AppUtils.hideKeyboard(getActivity(), beneficiaryBankNameET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryBranchNameET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryDistrictNameET);
        AppUtils.hideKeyboard(getActivity(), beneficiaryBranchRoutingNumberET);


        // Only bank, branch and district get the mandatory marker, labelled with the matching
        // strings and drawn in soft red; the routing number field is left unmarked.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        beneficiaryBankNameET,
                        beneficiaryBranchNameET,
                        beneficiaryDistrictNameET
                },
                new String[]{
                        getString(R.string.lbl_beneficiary_bank_name),
                        getString(R.string.lbl_beneficiary_branch_name),
                        getString(R.string.lbl_beneficiary_zila_name)
                },
                getResources().getColor(R.color.soft_red));


        // Created before any listener so every handler below reads and writes the same object.
        beneficiaryBankInfo = new BeneficiaryBankInfo();

        beneficiaryBankNameET.setOnClickListener(v -> {
            loadingAlert.show(getString(R.string.please_wait), getString(R.string.loading_bank_list));

            // The bank list is requested with an empty string argument, unlike the district and
            // branch calls, which pass the current picks.
            Call<BankResponse> bankApiCall = bankApis.getBanks("");
            bankApiCall.enqueue(new Callback<BankResponse>() {
                @Override
                public void onResponse(Call<BankResponse> call, retrofit2.Response<BankResponse> response) {
                    // A missing body turns the loader into a failure alert; otherwise the loader
                    // is dismissed before the list is built.
                    BankResponse bankResponse = response.body();
                    if (bankResponse == null) {
                        loadingAlert.takeFormOfFailureAlert(response.message());
                        return;
                    }
                    loadingAlert.dismiss();

                    // Keeps only the banks that BankEliminationFilter accepts for the fixed code
                    // given here, copying them into a new mutable list so it can be sorted.
                    List<Bank> banks = Lists.newArrayList(Collections2.filter(bankResponse.getData(), new BankEliminationFilter("010")));

                    // Sorts by bank name with String.compareTo, which is case-sensitive, so for
                    // example "Zeta" comes before "alpha".
                    Collections.sort(banks, (b1, b2) -> b1.getBankName().compareTo(b2.getBankName()));

                    // The dialog is typed on Bank, so the callback receives the chosen Bank
                    // directly.
                    selectionDialog = new SelectionDialog<Bank>(getActivity(), banks, selectedValue -> {
                        // Choosing a new bank clears the district, branch and routing number
                        // picked before, so those cannot belong to an earlier bank.
                        beneficiaryBankInfo.setBank(selectedValue);
                        beneficiaryBankInfo.setDistrict(null);
                        beneficiaryBankInfo.setBranch(null);
                        beneficiaryBankInfo.setRoutingNumber(null);
                        beneficiaryBankNameET.setText(selectedValue.getBankName());
                        beneficiaryDistrictNameET.setText("");
                        beneficiaryBranchNameET.setText("");
                        beneficiaryBranchRoutingNumberET.setText("");
                    });
                    selectionDialog.show();
                }

                @Override
                public void onFailure(Call<BankResponse> call, Throwable t) {
                    // A transport failure, such as no network, shows the throwable's message in
                    // the same alert.
                    loadingAlert.takeFormOfFailureAlert(t.getMessage());
                }
            });

        });

        // Districts depend on the chosen bank, so without one only a warning is shown and no
        // request is made.
        beneficiaryDistrictNameET.setOnClickListener(v -> {

            if (beneficiaryBankInfo.getBank() == null) {
                AppUtils.showMessagebtnOK(getActivity(), getString(R.string.lbl_warning), getString(R.string.lbl_select_bank));
            } else {
                loadingAlert.show(getString(R.string.please_wait), getString(R.string.loading_district_list));

                // The bank's oid selects which districts come back.
                Call<DistrictResponse> districtApiCall = districtApis.getDistricts(beneficiaryBankInfo.getBank().getBankOid());
                districtApiCall.enqueue(new Callback<DistrictResponse>() {
                    @Override
                    public void onResponse(Call<DistrictResponse> call, retrofit2.Response<DistrictResponse> response) {
                        DistrictResponse districtResponse = response.body();
                        if (districtResponse == null) {
                            loadingAlert.takeFormOfFailureAlert(response.message());
                            return;
                        }
                        loadingAlert.dismiss();

                        // Unlike the bank list, districts are not filtered; every entry in the
                        // response is offered.
                        List<DistrictList> districts = districtResponse.getData();

                        // Sorted in place, so the list from the response body itself is reordered
                        // by district name.
                        Collections.sort(districts, (d1, d2) -> d1.getDistrictName().compareTo(d2.getDistrictName()));

                        // Picking a district keeps the bank but clears branch and routing number,
                        // both in the model and on screen.
                        selectionDialog = new SelectionDialog<DistrictList>(getActivity(), districts, selectedValue -> {
                            beneficiaryBankInfo.setDistrict(selectedValue);
                            beneficiaryBankInfo.setBranch(null);
                            beneficiaryBankInfo.setRoutingNumber(null);
                            beneficiaryDistrictNameET.setText(selectedValue.getDistrictName());
                            beneficiaryBranchNameET.setText("");
                            beneficiaryBranchRoutingNumberET.setText("");
                        });
                        selectionDialog.show();
                    }

                    @Override
                    public void onFailure(Call<DistrictResponse> call, Throwable t) {
                        loadingAlert.takeFormOfFailureAlert(t.getMessage());
                    }
                });
            }
        });

        // Branches need both earlier picks; the bank is checked first, so with neither chosen the
        // user is told to select the bank.
        beneficiaryBranchNameET.setOnClickListener(v -> {
            if (beneficiaryBankInfo.getBank() == null) {
                AppUtils.showMessagebtnOK(getActivity(), getString(R.string.lbl_warning), getString(R.string.lbl_select_bank));
            } else
            if (beneficiaryBankInfo.getDistrict() == null) {
                AppUtils.showMessagebtnOK(getActivity(), getString(R.string.lbl_warning), getString(R.string.lbl_select_district));
            } else {
                loadingAlert.show(getString(R.string.please_wait), getString(R.string.loading_branch_list));

                // The first two arguments are passed empty; the district code and bank oid narrow
                // the branch list.
                Call<BranchResponse> branchApiCall = branchApis.getBranches("", "", beneficiaryBankInfo.getDistrict().getDistrictCode(), beneficiaryBankInfo.getBank().getBankOid());
                branchApiCall.enqueue(new Callback<BranchResponse>() {
                    @Override
                    public void onResponse(Call<BranchResponse> call, retrofit2.Response<BranchResponse> response) {
                        BranchResponse branchResponse = response.body();
                        if (branchResponse == null) {
                            loadingAlert.takeFormOfFailureAlert(response.message());
                            return;
                        }
                        loadingAlert.dismiss();

                        List<BranchList> branches = branchResponse.getData();

                        // Branch names are ordered the same case-sensitive way as banks and
                        // districts.
                        Collections.sort(branches, (br1, br2) -> br1.getBranchName().compareTo(br2.getBranchName()));

                        selectionDialog = new SelectionDialog<BranchList>(getActivity(), branches, selectedValue -> {
                            beneficiaryBankInfo.setBranch(selectedValue);

                            // The routing number record is built locally from the picked branch
                            // and the earlier bank and district, without another request.
                            RoutingNumberData routingNumberData = new RoutingNumberData();
                            routingNumberData.setRoutingNumber(selectedValue.getRoutingNumber());
                            routingNumberData.setBank(beneficiaryBankInfo.getBank());
                            // Reads the district that had to be chosen before this branch list was
                            // requested.
                            routingNumberData.setDistrictCode(beneficiaryBankInfo.getDistrict().getDistrictCode());
                            routingNumberData.setDistrictName(beneficiaryBankInfo.getDistrict().districtName);
                            routingNumberData.setSwiftCode(selectedValue.getSwiftCode());

                            // Storing it completes the model; the done button then forwards bank,
                            // district, branch and routing number together.
                            beneficiaryBankInfo.setRoutingNumber(routingNumberData);

                            beneficiaryBranchNameET.setText(selectedValue.getBranchName());
                            // The routing number field is only filled from the branch choice here;
                            // other handlers in this fragment only clear it.
                            beneficiaryBranchRoutingNumberET.setText(selectedValue.getRoutingNumber());

                        });
                        selectionDialog.show();
                    }

                    @Override
                    public void onFailure(Call<BranchResponse> call, Throwable t) {
                        loadingAlert.takeFormOfFailureAlert(t.getMessage());
                    }
                });
            }
        });

        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Hands over the shared object itself, with whatever picks exist at that moment.
                mListener.onBeneficiaryBankInfoDoneButtonClicked(beneficiaryBankInfo);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onBeneficiaryBankInfoCancelClicked();
            }
        });
    }

    /**
     * Looks up the four fields and the button area from the inflated layout and builds the loading
     * alert on the current activity.
     */
    private void initViews(View view) {
        beneficiaryBankNameET = view.findViewById(R.id.et_beneficiary_bank_name);
        beneficiaryBranchNameET = view.findViewById(R.id.et_beneficiary_branch);
        beneficiaryDistrictNameET = view.findViewById(R.id.et_beneficiary_bank_district);
        beneficiaryBranchRoutingNumberET = view.findViewById(R.id.et_beneficiary_branch_routing_number);
        buttonArea = view.findViewById(R.id.btn_area_beneficiary_bank_info);
        loadingAlert = new MaterialLoadingAlert(getActivity());
    }

    /**
     * Must be implemented by the hosting activity; onAttach enforces this.
     */
    public interface FragmentInteractionListener {
        void onBeneficiaryBankInfoDoneButtonClicked(BeneficiaryBankInfo beneficiaryBankInfo);

        void onBeneficiaryBankInfoCancelClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that does not implement the listener fails at once with a
        // RuntimeException naming that context.
        if (context instanceof FragmentInteractionListener) {
            mListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BeneficiaryBankInformationFragment.FragmentInteractionListener");
        }
    }
}
