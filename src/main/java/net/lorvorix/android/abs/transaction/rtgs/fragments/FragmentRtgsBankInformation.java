/*
 * Lets the user pick an RTGS receiver's bank, then a district, then a branch, each from a list
 * fetched over Retrofit, and fills the branch name and routing number fields from the chosen
 * branch. initializeUI builds the API services and starts the bank fetch behind a blocking
 * progress dialog. Choosing a bank clears the lower levels and fetches districts for that bank.
 * Choosing a district fetches branches for that district and bank. Each response field stays null
 * until its fetch returns a body, and a tap on the matching field shows a warning instead of a
 * list while it is null. Done hands the current bank, district and branch to the host activity,
 * which must implement the listener interface.
 */
package net.lorvorix.android.abs.transaction.rtgs.fragments;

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
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentRtgsBankInformation extends Fragment {
    private static final String SUB_TAG = FragmentRtgsBankInformation.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and holds the button area of whichever view
     * initializeUI ran for last; setButtonEnability reaches the Next button through it.
     */
    private static View buttonAreaForRtgsbankinformation;
    private String photoContentFront = "";
    private String billPhotoContent;

    /**
     * Each fetch passes its parsed body, which may be null, to the add method of the matching DAO.
     */
    private DistrictResponseDAO districtResponseDAO;
    private BranchResponseDAO branchResponseDAO;
    private RoutingNumberResponseDAO routingNumberResponseDAO;

    private AppCompatEditText receiverbankname, receiverbranchname, receiverbranchroutingnumber, receiverjelaname;
    BankApis bankApis;
    DistrictApis districtApis;
    BranchApis branchApis;
    RoutingNumberApis routingNumberApis;
    Retrofit retrofit;

    /**
     * Raw Call handles for the latest request of each kind, overwritten each time a new fetch
     * starts.
     */
    Call bankResponseCall;
    Call districtResponseCall;
    Call branchResponseCall;
    Call routingNumberResponseCall;
    private BaseViewPager baseViewPager;
    BankResponseDAO bankResponseDAO;
    /**
     * Stays null until the bank fetch returns a body, and the bank field's click handler checks it
     * before opening the picker.
     */
    BankResponse bankResponse;
    /**
     * Reset to null whenever the level above changes, so a picker can't offer entries that belong
     * to an earlier bank or district.
     */
    DistrictResponse districtResponse;
    BranchResponse branchResponse;
    RoutingNumberResponse routingNumberResponse;
    private View v;
    /**
     * Current selections sent to the host on Done. bank is null until a bank is picked, and the
     * two lists are replaced with blank objects whenever a level above them changes.
     */
    Bank bank;
    DistrictList districtList;
    BranchList branchList;
    /**
     * Chooses which text field onActivityResult writes the WidgetActivity result into.
     */
    private WidgetCallFor widgetCallFor;

    /**
     * Keeps the pager passed in by the caller.
     */
    public FragmentRtgsBankInformation(BaseViewPager baseViewPager) {
        super();
        this.baseViewPager = baseViewPager;

    }

    /**
     * No-argument form that Android uses when it recreates the fragment; baseViewPager stays null
     * on that path.
     */
    public FragmentRtgsBankInformation() {
        super();
    }

    private OnRtgsBankInformationFragmentInteractionListener mListener;

    /**
     * Callbacks into the host activity, bound in onAttach and cleared in onDetach.
     */
    public interface OnRtgsBankInformationFragmentInteractionListener {
        void onRtgsBankInformationFragmentListener(Bank bank, DistrictList districtList, BranchList branchList);

        void onDoneButtonClickedbank(View v);

        void onCancelButtonClickedBank(View v);

        void onPrevButtonClicked(View v);

    }

    /**
     * Tags for the fields a WidgetActivity result can target; the constructor argument is not
     * stored, and REMARKS and RECEIVER_UPAZILA_NAME have no case in onActivityResult, so a result
     * for them changes nothing.
     */
    private enum WidgetCallFor {
        RECEIVER_BANK_NAME("RECEIVER_BANK_NAME"),
        RECEIVER_BRANCH_ROUTING_NUMBER("RECEIVER_BRANCH_ROUTING_NUMBER"),
        RECEIVER_BRANCH_NAME("RECEIVER_BRANCH_NAME"),
        RECEIVER_JELA_NAME("RECEIVER_JELA_NAME"),
        RECEIVER_UPAZILA_NAME("RECEIVER_UPAZILA_NAME"),
        REMARKS("REMARKS");

        WidgetCallFor(String last_date) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        v = inflater.inflate(R.layout.fragment_rtgs_bank_information, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI has to run before registerUI, since registerUI sets listeners on the fields
        // and the button area that initializeUI looks up.
        loadData();
        initializeUI(view);
        registerUI();

    }


    /**
     * Looks up the fields, makes them non-focusable so a tap opens a picker rather than the
     * keyboard, builds one Retrofit service per lookup, and starts the bank fetch. The services
     * are created before initiateApis because networkCallForBankList uses bankApis right away.
     */
    private void initializeUI(View v) {
        retrofit = NetworkClient.getClient(getContext());
        receiverbankname = (AppCompatEditText) v.findViewById(R.id.receiverbankname);
        receiverbranchname = (AppCompatEditText) v.findViewById(R.id.receiverbranchname);
        receiverbranchroutingnumber = (AppCompatEditText) v.findViewById(R.id.receiverbranchroutingnumber);
        receiverjelaname = (AppCompatEditText) v.findViewById(R.id.receiverjelaname);
        buttonAreaForRtgsbankinformation = v.findViewById(R.id.buttonAreaForRtgsbankinformation);

        // hideKeyboard also turns off focus on each field, so taps go to the click listeners set
        // in registerUI.
        hideKeyboard(receiverbankname);
        hideKeyboard(receiverbranchname);
        hideKeyboard(receiverbranchroutingnumber);
        hideKeyboard(receiverjelaname);

        bankApis = retrofit.create(BankApis.class);
        districtApis = retrofit.create(DistrictApis.class);
        branchApis = retrofit.create(BranchApis.class);
        routingNumberApis = retrofit.create(RoutingNumberApis.class);

        bankResponseDAO = new BankResponseDAO();
        districtResponseDAO = new DistrictResponseDAO();
        branchResponseDAO = new BranchResponseDAO();
        routingNumberResponseDAO = new RoutingNumberResponseDAO();

        initiateApis();
    }

    private void initiateApis() {
        // The dialog can't be cancelled and does not auto-dismiss, and both action buttons are
        // disabled, so the user waits until a callback below dismisses it, whether the call
        // succeeds or fails.
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_search_by_bank))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        networkCallForBankList(dialog);

    }

    private void networkCallForBankList(MaterialDialog dialog) {
        bankResponseCall = bankApis.getBanks("");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch the views and the dialog.
        bankResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit returns a null body for a non-2xx status, which leaves bankResponse
                // null so the bank field keeps showing its warning.
                bankResponse = (BankResponse) response.body();
                bankResponseDAO.addBankResponseDAO(bankResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network error bankResponse keeps its earlier value; dismissing the dialog
                // unblocks the screen.
                dialog.dismiss();
            }
        });
    }

    private void loadData() {

    }

    /**
     * Wires the bank, district and branch fields as a chain of pickers, each gated on its
     * response, plus the Done, Cancel and Prev buttons.
     */
    private void registerUI() {
        receiverbankname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bank list yet, so an OK message with the bank error text is shown and no
                // picker opens.
                if (bankResponse == null) {
                    AppUtils.showMessagebtnOK(getContext(), "সতর্ক!", getResources().getString(R.string.bank_error_msg));
                } else {
                    // Only the overload that receives the selected name does any work; the
                    // position-only overload is left empty.
                    WidgetUtilities.contextSearchBank(getActivity(), bankResponse.getData(), new WidgetUtilities.SelectionListenerB() {

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String selectedName) {
                            // The selection is resolved by name, not by position, through a
                            // case-insensitive scan of the fetched list.
                            bank = getBankList(selectedName, bankResponse.getData());
                            updateDistrictData(bank);

                        }

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                }

            }
        });
        receiverjelaname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // districtResponse can only be non-null after a bank was picked and its district
                // fetch returned a body, so this check also ensures bank is set before
                // updateBranchData reads it.
                if (districtResponse == null) {
                    AppUtils.showMessagebtnOK(getContext(), "সতর্ক!", getResources().getString(R.string.district_error_msg));
                } else {
                    WidgetUtilities.contextSearchDistricts(getActivity(), districtResponse.getData(), new WidgetUtilities.SelectionListenerB() {

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String selectedName) {
                            districtList = getDistrictList(selectedName, districtResponse.getData());
                            updateBranchData(districtList);

                        }

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                }

            }
        });
        receiverbranchname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until a district was picked and its branch fetch returned a body; picking a
                // new bank or district sets it back to null.
                if (branchResponse == null) {
                    AppUtils.showMessagebtnOK(getContext(), "সতর্ক!", getResources().getString(R.string.branch_error_msg));
                } else {
                    WidgetUtilities.contextSearchBranch(getActivity(), branchResponse.getData(), new WidgetUtilities.SelectionListenerB() {

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id, String selectedName) {
                            branchList = getBranchList(selectedName, branchResponse.getData());
                            updateRoutingNumber(branchList);

                        }

                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                }

            }
        });

        ViewUtilities.buttonController(buttonAreaForRtgsbankinformation, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Sends whatever is selected at this point. Levels the user skipped arrive as
                // blank objects, and bank arrives as null if no bank was picked.
                mListener.onRtgsBankInformationFragmentListener(bank, districtList, branchList);
                mListener.onDoneButtonClickedbank(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClickedBank(v);
            }
        });

        // Sets up the Prev button in the same button area, labelled from lbl_prev.
        ViewUtilities.prevButtonController(buttonAreaForRtgsbankinformation, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onPrevButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_prev));
    }

    /**
     * Shows the chosen branch's name and routing number; a name with no match gives the blank
     * values of a new BranchList.
     */
    private void updateRoutingNumber(BranchList branchList) {
        receiverbranchname.setText(branchList.getBranchName());
        receiverbranchroutingnumber.setText(branchList.getRoutingNumber());
    }

    /**
     * Shows the district, clears the branch and routing fields and the branch selection, then
     * fetches branches behind the same kind of blocking dialog used for banks.
     */
    private void updateBranchData(DistrictList districtList) {
        receiverjelaname.setText(districtList.getDistrictName());
        receiverbranchname.setText("");
        receiverbranchroutingnumber.setText("");
        branchList = new BranchList();
        branchResponse = null; // the branches listed were the earlier district's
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

    private void networkCallForBranchList(MaterialDialog dialog, DistrictList districtList) {
        // Filters by the district code and by the oid of the bank picked earlier; the district
        // picker only opens after a bank is chosen, so bank is set here.
        branchResponseCall = branchApis.getBranches("", "", districtList.getDistrictCode(), bank.getBankOid());
        branchResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A failed or empty response leaves branchResponse null. The previous district's
                // list is cleared before the request, so onFailure leaves no list to pick from.
                branchResponse = (BranchResponse) response.body();
                branchResponseDAO.addBranchResponseDAO(branchResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A new bank invalidates everything below it, so the district, branch and routing fields and
     * both lower selections are cleared before the district fetch starts.
     */
    private void updateDistrictData(Bank bank) {
        receiverbankname.setText(bank.getBankName());
        receiverjelaname.setText("");
        receiverbranchname.setText("");
        receiverbranchroutingnumber.setText("");
        districtList = new DistrictList();
        branchList = new BranchList();
        districtResponse = null; // the districts listed were the earlier bank's
        branchResponse = null; // the branches listed were the earlier bank's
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

    private void networkCallForDistrictList(MaterialDialog dialog, Bank bank) {
        // Districts are requested by the chosen bank's oid; if the name had no match, this is the
        // oid of a blank Bank.
        districtResponseCall = districtApis.getDistricts(bank.getBankOid());
        districtResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A null body leaves districtResponse null, and it was already set to null in
                // updateDistrictData, so the district field shows its warning.
                districtResponse = (DistrictResponse) response.body();
                districtResponseDAO.addDistrictResponseDAO(districtResponse);
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Scans the list in order and copies code, name and oid from the first entry whose name
     * matches without regard to case, so "abc" matches "ABC" and, among duplicate names, the first
     * one wins. With no match it returns a blank Bank, not null.
     */
    private Bank getBankList(String s, List<Bank> bankArrayList) {
        Bank bank = new Bank();
        for (Bank b : bankArrayList) {
            if (b.getBankName().equalsIgnoreCase(s)) {
                bank.setBankCode(b.getBankCode());
                bank.setBankName(b.getBankName());
                bank.setBankOid(b.getBankOid());
                break;
            }
        }
        return bank;
    }

    /**
     * Same scan as getBankList, copying only the district code and name into a new object; with no
     * match the result is blank.
     */
    private DistrictList getDistrictList(String s, List<DistrictList> districtArrayList) {
        DistrictList bankList = new DistrictList();
        for (DistrictList b : districtArrayList) {
            if (b.getDistrictName().equalsIgnoreCase(s)) {
                bankList.setDistrictCode(b.getDistrictCode());
                bankList.setDistrictName(b.getDistrictName());
                break;
            }
        }
        return bankList;
    }

    /**
     * Same first-match scan, copying all eight branch fields, routing number included, into a new
     * BranchList; with no match the result is blank.
     */
    private BranchList getBranchList(String s, List<BranchList> branchListArrayList) {
        BranchList branchList = new BranchList();
        for (BranchList b : branchListArrayList) {
            if (b.getBranchName().equalsIgnoreCase(s)) {
                branchList.setBankOid(b.getBankOid());
                branchList.setBranchCode(b.getBranchCode());
                branchList.setBranchName(b.getBranchName());
                branchList.setBranchOid(b.getBranchOid());
                branchList.setDistrictCode(b.getDistrictCode());
                branchList.setDistrictName(b.getDistrictName());
                branchList.setRoutingNumber(b.getRoutingNumber());
                branchList.setSwiftCode(b.getSwiftCode());
                break;
            }
        }
        return branchList;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // Always passes true to the superclass, whatever value the caller gives.
        super.setUserVisibleHint(true);
    }

    /**
     * Starts WidgetActivity with the given text under the same extra key that onActivityResult
     * reads back, using request code 2001 so the result can be matched.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }


    /**
     * Turns off focus on the field, sets the window to keep the soft keyboard hidden, and hides
     * any keyboard open for this field's window. It needs an attached activity, which holds when
     * it is called from onViewCreated.
     */
    public void hideKeyboard(EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement the listener, so an attached fragment always has a
        // host to call.
        if (context instanceof OnRtgsBankInformationFragmentInteractionListener) {
            mListener = (OnRtgsBankInformationFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BeftnBankInfoListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2001 is handled. The returned text is split on commas
        // and the second part is written, so "12,Main" puts "Main" into the target field.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001) {
                // A value without a comma, or a null widgetCallFor, throws inside this block; the
                // catch prints the stack trace and the fields stay unchanged.
                try {
                    String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                    if (value != null) {

                        String[] commaSeparated = value.split(",");
                        // The target field comes from widgetCallFor; values that have no case here
                        // fall through and change nothing.
                        switch (widgetCallFor) {
                            case RECEIVER_BANK_NAME:
                                receiverbankname.setText(commaSeparated[1]);
                                break;
                            case RECEIVER_BRANCH_NAME:
                                receiverbranchname.setText(commaSeparated[1]);
                                break;
                            case RECEIVER_BRANCH_ROUTING_NUMBER:
                                receiverbranchroutingnumber.setText(commaSeparated[1]);
                                break;
                            case RECEIVER_JELA_NAME:
                                receiverjelaname.setText(commaSeparated[1]);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Static, so it acts on the Next button of the most recently initialised view, and it needs
     * initializeUI to have run at least once so that the shared view is set.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnnext = ((Button) buttonAreaForRtgsbankinformation.findViewById(R.id.btnNext));
        btnnext.setEnabled(enabled);
    }


}
