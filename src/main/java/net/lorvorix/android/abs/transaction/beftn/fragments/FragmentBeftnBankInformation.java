/*
 * Drives the receiver bank-details step of a BEFTN transfer form as a cascade of remote lookups.
 * When the view is created it fetches the bank list; choosing a bank fetches that bank's
 * districts; choosing a district fetches branches for that district and bank; choosing a branch
 * fills in the branch name and routing number. Each choice clears the selections and text below
 * it, and every lookup shows a non-cancelable progress dialog that only the Retrofit callback
 * dismisses. The host activity must implement BeftnBankInfoListener: Done hands it the chosen
 * bank, district and branch, while Prev and Cancel are passed on as plain clicks.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.bank.BankResponse;
import net.lorvorix.android.abs.commons.models.bank.BankResponseDAO;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.branch.BranchResponse;
import net.lorvorix.android.abs.commons.models.branch.BranchResponseDAO;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.district.DistrictResponse;
import net.lorvorix.android.abs.commons.models.district.DistrictResponseDAO;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponseDAO;
import net.lorvorix.android.abs.commons.networkcall.BankApis;
import net.lorvorix.android.abs.commons.networkcall.BranchApis;
import net.lorvorix.android.abs.commons.networkcall.DistrictApis;
import net.lorvorix.android.abs.commons.networkcall.NetworkClient;
import net.lorvorix.android.abs.commons.networkcall.RoutingNumberApis;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements BeneficiaryFindListener so that a beneficiary found elsewhere in the flow can push
 * its bank details straight into these fields through onBeneficiaryFound.
 */
public class FragmentBeftnBankInformation extends Fragment implements BeneficiaryFindListener
{

    private static final String SUB_TAG = FragmentBeftnBankInformation.class.getSimpleName();
    private View rootView;
    private WidgetCallFor widgetCallFor;
    private String photoContentFront = "", billPhotoContent;
    /**
     * Current district choice, copied out of the loaded list by getDistrictList; it is what Done
     * reports, and updateDistrictData sets it back to null whenever a new bank is picked.
     */
    DistrictList districtList;
    /**
     * Last district lookup result; while it is null the district picker shows a warning instead of
     * opening, and updateDistrictData nulls it so the picker refuses until the new bank's list
     * arrives.
     */
    DistrictResponse districtResponse;
    BankApis bankApis;
    Call<BankResponse> bankResponseCall;
    Call<BranchResponse> branchResponseCall;
    Call<DistrictResponse> districtResponseCall;
    Call<RoutingNumberResponse> routingNumberResponseCall;
    DistrictApis districtApis;
    RoutingNumberApis routingNumberApis;
    BranchApis branchApis;
    /**
     * Current branch choice, reported by Done; both updateDistrictData and updateBranchData reset
     * it to null because a new bank or district invalidates it.
     */
    BranchList branchList;
    BranchResponse branchResponse;
    BankResponse bankResponse;
    Retrofit retrofit;
    RoutingNumberResponse routingNumberResponse;
    private BaseViewPager baseViewPager;
    /**
     * Current bank choice from getBankList; networkCallForBranchList reads its oid, so it must be
     * set before any branch lookup runs.
     */
    Bank bank;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the button handlers call it without
     * a null check, so they rely on the fragment being attached.
     */
    private BeftnBankInfoListener mListener;
    /**
     * Each response body is handed to the matching object as soon as its callback fires.
     */
    BankResponseDAO bankResponseDAO;
    private DistrictResponseDAO districtResponseDAO;
    private BranchResponseDAO branchResponseDAO;
    private RoutingNumberResponseDAO routingNumberResponseDAO;

    // UI variables

    private AppCompatEditText
            credtiAccountBankNameET,
            creditAccountBranchNameET,
            creditAccountBranchRoutingNumberET,
            creditAccountDistrictName;


    /**
     * Static so that the static setButtonEnability can reach it; each created view overwrites it,
     * so it always points at the most recently created instance's button area.
     */
    private static View buttonAreaForRtgsbankinformation;
    /**
     * Opens WidgetActivity with the given JSON under WIDGET_COM_DATA_EXTRA; the result comes back
     * to onActivityResult under the same extra key and request code 2001, which that method
     * checks.
     */
    private void inputWidget(String jsonValues)
    {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        this.startActivityForResult(intent, 2001);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; an
     * instance made this way has no view pager.
     */
    public FragmentBeftnBankInformation()
    {
    }

    /**
     * Keeps the pager; note that a fragment re-created by the framework goes through the
     * no-argument constructor instead and loses it.
     */
    public FragmentBeftnBankInformation(BaseViewPager baseViewPager)
    {
        this.baseViewPager = baseViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_beftn_bank_information, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Order matters: initializeUI finds the views and builds the API objects that registerUI's
        // listeners and the Done button then use.
        super.onViewCreated(view, savedInstanceState);
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void initializeUI(View v)
    {
        // The Retrofit client must exist before the four API interfaces below are created from it.
        retrofit = NetworkClient.getClient(getContext());
        credtiAccountBankNameET = v.findViewById( R.id.receiverbankname);
        creditAccountBranchNameET =  v.findViewById( R.id.receiverbranchname);
        creditAccountBranchRoutingNumberET =  v.findViewById(R.id.receiverbranchroutingnumber);
        creditAccountDistrictName =  v.findViewById(R.id.receiverjelaname);
        buttonAreaForRtgsbankinformation=v.findViewById(R.id.buttonAreaForRtgsbankinformation);

        // Making each field non-focusable means a tap fires its click listener and opens a picker
        // rather than bringing up the keyboard for typing.
        hideKeyboard(credtiAccountBankNameET);
        hideKeyboard(creditAccountBranchNameET);
        hideKeyboard(creditAccountBranchRoutingNumberET);
        hideKeyboard(creditAccountDistrictName);

        bankApis = retrofit.create(BankApis.class);
        districtApis = retrofit.create(DistrictApis.class);
        branchApis = retrofit.create(BranchApis.class);
        routingNumberApis = retrofit.create(RoutingNumberApis.class);

        bankResponseDAO = new BankResponseDAO();
        districtResponseDAO = new DistrictResponseDAO();
        branchResponseDAO = new BranchResponseDAO();
        routingNumberResponseDAO = new RoutingNumberResponseDAO();

        // Called last, because the bank callback writes into bankResponseDAO, which must already
        // exist.
        initiateApis();
    }

    private void initiateApis()
    {
        // Not cancelable and not auto-dismissed, so the user cannot leave it; the lookup callback
        // is the only thing that closes it.
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_bank))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        // Both action buttons are disabled so the dialog works purely as a busy indicator.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        networkCallForBankList(dialog);
    }

    private void networkCallForBankList(final MaterialDialog dialog)
    {
        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch the dialog and fields directly.
        bankResponseCall = bankApis.getBanks("");
        bankResponseCall.enqueue(new Callback()
        {
            @Override
            public void onResponse(Call call, Response response)
            {
                // For a non-2xx reply Retrofit's body() returns null, so bankResponse stays null
                // and tapping the bank field shows the warning instead of a list.
                bankResponse = (BankResponse) response.body();
                bankResponseDAO.addBankResponseDAO(bankResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                // On a network failure the field keeps its previous value; the dialog is still
                // dismissed so the screen is not left blocked.
                dialog.dismiss();
            }
        });
    }

    private void loadData()
    {

    }

    private void registerUI()
    {

        credtiAccountBankNameET.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null response means the bank list has not loaded or failed to load, so a
                // message is shown instead of the picker.
                if (bankResponse == null)
                {
                    AppUtils.showMessagebtnOK(getContext(),
                            "\u09b8\u09a4\u09b0\u09cd\u0995!",
                            getResources().getString(R.string.bank_error_msg));
                }
                else
                {
                    WidgetUtilities.contextSearchBank(getActivity(), bankResponse.getData(), new WidgetUtilities.SelectionListenerB()
                    {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String name)
                        {
                            // The picker returns only the chosen name, so it is mapped back to a
                            // Bank by matching names; updateDistrictData then clears everything
                            // below and loads that bank's districts.
                            bank = getBankList(name, bankResponse.getData());
                            updateDistrictData(bank);
                        }

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id)
                        {

                        }
                    });
                }

            }
        });

        creditAccountDistrictName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Null until a bank is chosen and its district lookup succeeds, so this guard also
                // enforces choosing a bank before a district.
                if (districtResponse == null)
                {
                    AppUtils.showMessagebtnOK(getContext(),
                            "\u09b8\u09a4\u09b0\u09cd\u0995!",
                            getResources().getString(R.string.district_error_msg));
                }
                else
                {
                    WidgetUtilities.contextSearchDistricts(getActivity(), districtResponse.getData(), new WidgetUtilities.SelectionListenerB()
                    {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String name)
                        {
                            // Same name-to-object mapping as for banks; the chosen district then
                            // drives the branch lookup.
                            districtList = getDistrictList(name, districtResponse.getData());
                            updateBranchData(districtList);
                        }

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id)
                        {

                        }
                    });
                }

            }
        });

        creditAccountBranchNameET.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Null until the first district lookup succeeds; the guard stops a branch being
                // picked before a district.
                if (branchResponse == null)
                {
                    AppUtils.showMessagebtnOK(getContext(),
                            "\u09b8\u09a4\u09b0\u09cd\u0995!",
                            getResources().getString(R.string.branch_error_msg));
                }
                else
                {
                    WidgetUtilities.contextSearchBranch(getActivity(), branchResponse.getData(), new WidgetUtilities.SelectionListenerB()
                    {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String name)
                        {
                            // The branch found by name carries the routing number, which
                            // updateRoutingNumber copies into the form.
                            branchList = getBranchList(name, branchResponse.getData());
                            updateRoutingNumber(branchList);
                        }

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id)
                        {

                        }
                    });
                }

            }
        });


        ViewUtilities.buttonController(buttonAreaForRtgsbankinformation, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {


                // The selection is reported before the done click so the host already holds bank,
                // district and branch when it reacts; any level not yet chosen is passed as null.
                mListener.onBeftnBankInformationListener(bank, districtList, branchList);
                mListener.onBeftnBankInfoDoneClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onBeftnBankInfoCancelClicked(v);

            }
        });


        // Adds a Prev button to the same button area with the lbl_prev label, forwarding its click
        // to the host.
        ViewUtilities.prevButtonController(
                buttonAreaForRtgsbankinformation,
                new ViewUtilities.SingleButtonActions(){
                    @Override
                    public void onClick(View v) {
                        mListener.onBeftnBankInfoPrevButtonClicked(v);

                    }
                },
                getResources().getString(R.string.lbl_prev));




    }

    /**
     * Fills the last two fields from the chosen branch; this is the end of the cascade, so nothing
     * is cleared or loaded.
     */
    private void updateRoutingNumber(BranchList branchList)
    {
        creditAccountBranchNameET.setText(branchList.getBranchName());
        creditAccountBranchRoutingNumberET.setText(branchList.getRoutingNumber());
    }

    /**
     * Shows the new district and clears the branch text and selection, since branches from another
     * district no longer apply, then starts the branch lookup behind a blocking dialog.
     */
    private void updateBranchData(DistrictList districtList)
    {
        creditAccountDistrictName.setText(districtList.getDistrictName());
        creditAccountBranchNameET.setText("");
        creditAccountBranchRoutingNumberET.setText("");
        branchList = null;

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_branch))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        networkCallForBranchList(dialog, districtList);
    }

    private void networkCallForBranchList(final MaterialDialog dialog, DistrictList districtList)
    {
        branchResponseCall = branchApis.getBranches("", "", districtList.getDistrictCode(), bank.getBankOid());
        branchResponseCall.enqueue(new Callback()
        {
            @Override
            public void onResponse(Call call, Response response)
            {
                // A non-2xx reply gives a null body, which leaves the branch picker showing its
                // warning.
                branchResponse = (BranchResponse) response.body();
                branchResponseDAO.addBranchResponseDAO(branchResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the new bank name and clears every district and branch field, selection and response,
     * so the lower pickers refuse until fresh lists arrive, then starts the district lookup.
     */
    private void updateDistrictData(Bank bank)
    {
        credtiAccountBankNameET.setText(bank.getBankName());
        creditAccountDistrictName.setText("");
        districtList = null;
        districtResponse = null;
        branchList = null;
        branchResponse = null;
        creditAccountBranchNameET.setText("");
        creditAccountBranchRoutingNumberET.setText("");

        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_district))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        networkCallForDistrictList(dialog, bank);
    }

    private void networkCallForDistrictList(final MaterialDialog dialog, Bank bank)
    {
        // Districts are requested per bank, using the oid of the bank just chosen.
        districtResponseCall = districtApis.getDistricts(bank.getBankOid());
        districtResponseCall.enqueue(new Callback()
        {
            @Override
            public void onResponse(Call call, Response response)
            {
                // A null body, from a non-2xx reply, keeps the district picker guarded.
                districtResponse = (DistrictResponse) response.body();
                districtResponseDAO.addDistrictResponseDAO(districtResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns a new Bank copied from the first entry whose name matches ignoring case; for example
     * "abc bank" matches "ABC Bank" and copies its code, name and oid. With no match the returned
     * Bank is fresh with nothing set.
     */
    private Bank getBankList(String name, List<Bank> bankList)
    {
        Bank data = new Bank();
        for (Bank bank : bankList)
        {
            if (bank.getBankName().equalsIgnoreCase(name))
            {
                data.setBankCode(bank.getBankCode());
                data.setBankName(bank.getBankName());
                data.setBankOid(bank.getBankOid());
                break;
            }
        }
        return data;
    }

    /**
     * Same rule as getBankList: the first name match, ignoring case, is copied into a new
     * DistrictList carrying code and name; no match gives a fresh one with nothing set.
     */
    private DistrictList getDistrictList(String name, List<DistrictList> districtList)
    {
        DistrictList data = new DistrictList();
        for (DistrictList district : districtList)
        {
            if (district.getDistrictName().equalsIgnoreCase(name))
            {
                data.setDistrictCode(district.getDistrictCode());
                data.setDistrictName(district.getDistrictName());
                break;
            }
        }
        return data;
    }

    /**
     * Copies every field of the first branch whose name matches ignoring case, including the
     * routing number and swift code that later fill the form; no match gives a fresh BranchList
     * with nothing set.
     */
    private BranchList getBranchList(String name, List<BranchList> branchList)
    {
        BranchList data = new BranchList();
        for (BranchList branchList1 : branchList)
        {
            if (branchList1.getBranchName().equalsIgnoreCase(name))
            {
                data.setBankOid(branchList1.getBankOid());
                data.setBranchCode(branchList1.getBranchCode());
                data.setBranchName(branchList1.getBranchName());
                data.setBranchOid(branchList1.getBranchOid());
                data.setDistrictCode(branchList1.getDistrictCode());
                data.setDistrictName(branchList1.getDistrictName());
                data.setRoutingNumber(branchList1.getRoutingNumber());
                data.setSwiftCode(branchList1.getSwiftCode());
                break;
            }
        }
        return data;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_)
    {
        // Passes true whatever the argument, so the base class always records the fragment as
        // visible to the user.
        super.setUserVisibleHint(true);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Fails fast when the host cannot receive the bank-info callbacks, because the button
        // handlers call mListener without checking it.
        if (context instanceof BeftnBankInfoListener)
        {
            mListener = (BeftnBankInfoListener) context;
        } else
        {
            throw new RuntimeException(context.toString() + " must implement BeftnBankInfoListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops the reference to the host so a detached fragment does not keep the activity.
        mListener = null;
    }


    /**
     * Callbacks the host activity must implement: one carries the selected bank, district and
     * branch, and the others forward the Done, Prev and Cancel clicks.
     */
    public interface BeftnBankInfoListener
    {
        void onBeftnBankInformationListener(Bank bank, DistrictList districtList, BranchList branchList);
        void onBeftnBankInfoDoneClicked(View v);

        void onBeftnBankInfoPrevButtonClicked(View v);

        void onBeftnBankInfoCancelClicked(View v);
    }

    /**
     * Picks which field onActivityResult writes a widget result into; its switch handles four of
     * the six constants and leaves the rest to default.
     */
    private enum WidgetCallFor
    {
        RECEIVER_BANK_NAME("RECEIVER_BANK_NAME"),
        RECEIVER_BRANCH_ROUTING_NUMBER("RECEIVER_BRANCH_ROUTING_NUMBER"),
        RECEIVER_BRANCH_NAME("RECEIVER_BRANCH_NAME"),
        RECEIVER_JELA_NAME("RECEIVER_JELA_NAME"),
        RECEIVER_UPAZILA_NAME("RECEIVER_UPAZILA_NAME"),
        REMARKS("REMARKS");

        WidgetCallFor(String receiver_jela_name)
        {
        }
    }

    @Override
    public void onBeneficiaryFound(String debitAccountNumber, BeftnBeneficiaryResponse beftnBeneficiaryResponse) {
        // Fills all four fields from the found beneficiary instead of from the pickers.
        credtiAccountBankNameET.setText(beftnBeneficiaryResponse.getBankName());
        creditAccountBranchNameET.setText(beftnBeneficiaryResponse.getBranchName());
        creditAccountDistrictName.setText(beftnBeneficiaryResponse.getDistrictName());
        creditAccountBranchRoutingNumberET.setText(beftnBeneficiaryResponse.getRoutingNumber());
        // Removing these listeners stops the pickers from overwriting the filled values; the
        // routing-number field never had one.
        credtiAccountBankNameET.setOnClickListener(null);
        creditAccountBranchNameET.setOnClickListener(null);
        creditAccountDistrictName.setOnClickListener(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the widget launched by inputWidget, request code 2001, that finished
        // with RESULT_OK are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001)
        {

            try
            {
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (value != null)
                {
                    // The widget returns comma-separated text and element 1 is used; for
                    // "CODE,Name,Extra" the field gets "Name". Text with no comma leaves only
                    // element 0, so indexing 1 throws and is caught below.
                    final String[] widgetResultData = value.split(",");

                    // Chooses the target field from widgetCallFor; constants with no case fall to
                    // default and change nothing.
                    switch (widgetCallFor)
                    {
                        case RECEIVER_BANK_NAME:
                            credtiAccountBankNameET.setText(widgetResultData[1]);
                            break;
                        case RECEIVER_BRANCH_NAME:
                            creditAccountBranchNameET.setText(widgetResultData[1]);
                            break;
                        case RECEIVER_BRANCH_ROUTING_NUMBER:
                            creditAccountBranchRoutingNumberET.setText(widgetResultData[1]);
                            break;
                        case RECEIVER_JELA_NAME:
                            creditAccountDistrictName.setText(widgetResultData[1]);
                            break;
                        default:
                            break;

                    }

                }
            }
            catch (Exception e)
            {
                // Any error while reading or applying the result is only printed, and the fields
                // keep their earlier values.
                e.printStackTrace();

            }
        }
    }




    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }




    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * True enables the Next button and false disables it. It
     * needs a view to have been created first, since the static field is null before that.
     */
    public static void setButtonEnability(boolean enabled)
    {
       ((Button) buttonAreaForRtgsbankinformation.findViewById(R.id.btnNext)).setEnabled(enabled);
    }

    /**
     * Stops the field taking focus so taps act as clicks, asks the window to keep the soft
     * keyboard hidden, then hides any keyboard already showing for the field's window.
     */
    public void hideKeyboard(EditText editText)
    {
        editText.setFocusable(false);
        // Needs the fragment to be attached, since getActivity() supplies both the window and the
        // input method service.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token names the window whose keyboard is hidden; flag 0 requests no
        // special hiding behaviour.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);


    }
}
