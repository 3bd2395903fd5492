/*
 * Collects a receiver branch's routing number through a separate widget screen, looks it up over
 * Retrofit and fills the bank, district and branch fields from the answer. A tap on the number
 * field starts WidgetActivity for result with request code 2001. onActivityResult takes the number
 * from the returned text and calls findBranch. findBranch shows a progress dialog, enqueues the
 * lookup and passes the body, or null on failure, to showBranch. showBranch either clears the
 * fields or stores the response and builds the district and branch models for the host. The host
 * is bound in onAttach and also receives the Done, Cancel and Prev clicks.
 */
package net.lorvorix.android.abs.transaction.rtgs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberData;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponseDAO;
import net.lorvorix.android.abs.commons.networkcall.NetworkClient;
import net.lorvorix.android.abs.commons.networkcall.RoutingNumberApis;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receiver bank page of the RTGS input when the menu item is "By Routing Number": the routing number
 * is typed in the input widget and looked up in the bank-details service; the bank, district and
 * branch found are shown and handed to the host, which sends them on Done.
 */
public class FragmentRoutingNumberInput extends Fragment {
    /**
     * Log tag for the debug line in showBranch.
     */
    private static final String SUB_TAG = FragmentRoutingNumberInput.class.getSimpleName();

    /**
     * Static so that setButtonEnability can reach it without an instance, as the other RTGS pages do.
     */
    private static View buttonAreaForRoutingNumberInput;
    /**
     * Bound in onViewCreated. The number field only opens the widget when clicked; the other three
     * show what the lookup found.
     */
    private AppCompatEditText receiverbranchroutingnumber, receiverbankname, receiverjelaname, receiverbranchname;
    /**
     * Set in onAttach and nulled in onDetach. The lookup callbacks test it to tell whether the
     * page is still attached.
     */
    private OnRoutingNumberFragmentInteractionListener mListener;

    /**
     * The host activity must implement this, or onAttach throws.
     */
    public interface OnRoutingNumberFragmentInteractionListener {
        /**
         * Called with all four values after a successful lookup, and with four nulls when nothing
         * was found, so the host can drop an earlier result.
         */
        void onRoutingNumberFragmentListener(RoutingNumberResponse routingNumberResponse, Bank bank,
                                             BranchList branchList, DistrictList districtList);

        void onRoutingNumberDoneButtonClicked(View view);

        void onRoutingNumberCancelButtonClicked(View view);

        void onRoutingNumberPrevButtonClicked(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_routing_number_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiverbranchroutingnumber = view.findViewById(R.id.receiverbranchroutingnumber);
        receiverbankname = view.findViewById(R.id.receiverbankname);
        receiverjelaname = view.findViewById(R.id.receiverjelaname);
        receiverbranchname = view.findViewById(R.id.receiverbranchname);
        buttonAreaForRoutingNumberInput = view.findViewById(R.id.buttonAreaForRoutingNumberInput);
        // The keyboard is kept down for the number field; its text arrives from the widget screen
        // instead of being typed here.
        AppUtils.hideKeyboard(getActivity(), receiverbranchroutingnumber);

        receiverbranchroutingnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The base widget settings name the widget and give the input's validation
                    // pattern and allowed digits. The title, hint and error texts are filled in
                    // from string resources on the next lines.
                    JSONObject routingNumberJSON = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"routingNumber\"],\"selectionTextValidationSLength\":[\"[0-9]{9}\"],\"selectionTextDigits\":[\"0123456789\"],\"inputText\":\"\",\"widgetType\":\"1\",\"widgetName\":\"routingnumber\"}");
                    routingNumberJSON.put("title", getString(R.string.lbl_title_rtgs));
                    routingNumberJSON.put("inputTextHint", getString(R.string.lbl_routing_number));
                    routingNumberJSON.put("selectionTextErrorText", getString(R.string.lbl_receiver_branch_routing_no_prodan_korun));
                    routingNumberJSON.put("inputTextErrorText", getString(R.string.lbl_receiver_branch_routing_no_prodan_korun));
                    Intent intent = new Intent(getContext(), WidgetActivity.class);
                    intent.putExtra("WIDGET_COM_DATA_EXTRA", routingNumberJSON.toString());
                    // onActivityResult checks for request code 2001, so the two must change
                    // together.
                    startActivityForResult(intent, 2001);
                } catch (JSONException e) {
                    // If the JSON cannot be built, the error is only logged and no widget opens.
                    e.printStackTrace();
                }
            }
        });

        // The positive and negative buttons forward Done and Cancel to the host. mListener is set
        // because the view only exists while the fragment is attached.
        ViewUtilities.buttonController(buttonAreaForRoutingNumberInput, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onRoutingNumberDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onRoutingNumberCancelButtonClicked(v);
            }
        });
        // Prev is forwarded the same way, and its label comes from lbl_prev.
        ViewUtilities.prevButtonController(buttonAreaForRoutingNumberInput, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onRoutingNumberPrevButtonClicked(v);
            }
        }, getString(R.string.lbl_prev));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer to request 2001 that carries data is used. A cancelled widget leaves
        // the field and any earlier lookup result unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001 && data != null) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            // The widget returns comma-separated text, and the number is its second part. For
            // "a,123456789" the field shows, and the lookup receives, "123456789". Text without a
            // comma is ignored.
            if (value != null && value.split(",").length > 1) {
                receiverbranchroutingnumber.setText(value.split(",")[1]);
                findBranch(value.split(",")[1]);
            }
        }
    }

    /**
     * A routing number the service does not know (no body) clears what an earlier number found and
     * tells the user; the host then refuses Done until a number is found.
     */
    private void findBranch(String routingNumber) {
        // The dialog can't be cancelled and doesn't dismiss on its own, so it stays up until a
        // callback dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getString(R.string.lbl_routing_number))
                .content(getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        // enqueue runs the call in the background and delivers the callbacks later on the main
        // thread, so the page may already be detached by the time one runs.
        NetworkClient.getClient(getContext()).create(RoutingNumberApis.class).getRoutingNumber(routingNumber)
                .enqueue(new Callback<RoutingNumberResponse>() {
                    @Override
                    public void onResponse(Call<RoutingNumberResponse> call, Response<RoutingNumberResponse> response) {
                        if (mListener == null) {
                            return; // the page was left (the screen turned or closed) while searching
                        }
                        dialog.dismiss();
                        // Retrofit also gives a null body for a non-2xx reply, so a server error
                        // takes the same path as an unknown number.
                        showBranch(response.body());
                    }

                    @Override
                    public void onFailure(Call<RoutingNumberResponse> call, Throwable t) {
                        if (mListener == null) {
                            return; // the page was left (the screen turned or closed) while searching
                        }
                        dialog.dismiss();
                        // A network failure is also treated as not found.
                        showBranch(null);
                    }
                });
    }

    private void showBranch(RoutingNumberResponse routingNumberResponse) {
        // A response with no data counts as not found as well.
        if (routingNumberResponse == null || routingNumberResponse.getData() == null) {
            receiverbankname.setText("");
            receiverjelaname.setText("");
            receiverbranchname.setText("");
            mListener.onRoutingNumberFragmentListener(null, null, null, null);
            AppUtils.showMessagebtnOK(getContext(), getString(R.string.lbl_alert), getString(R.string.lbl_routing_number_not_found));
            return;
        }
        // Only a found response is stored through the DAO.
        new RoutingNumberResponseDAO().addRoutingNumberResponseDAO(routingNumberResponse);
        RoutingNumberData data = routingNumberResponse.getData();
        receiverbankname.setText(data.getBank().getBankName());
        receiverjelaname.setText(data.getDistrictName());
        receiverbranchname.setText(data.getBranchName());

        // The found fields are copied into DistrictList and BranchList objects, the types the
        // listener takes. Fields not set here keep their defaults.
        DistrictList districtList = new DistrictList();
        districtList.setDistrictCode(data.getDistrictCode());
        districtList.setDistrictName(data.getDistrictName());
        BranchList branchList = new BranchList();
        branchList.setBankOid(data.getBank().getBankOid());
        branchList.setBranchOid(data.getBranchOid());
        branchList.setBranchCode(data.getBranchCode());
        branchList.setBranchName(data.getBranchName());
        branchList.setDistrictCode(data.getDistrictCode());
        branchList.setDistrictName(data.getDistrictName());
        branchList.setRoutingNumber(data.getRoutingNumber());
        branchList.setSwiftCode(data.getSwiftCode());
        LoggerUtils.d(SUB_TAG, "routing number " + data.getRoutingNumber() + ": " + data.getBranchName());
        mListener.onRoutingNumberFragmentListener(routingNumberResponse, data.getBank(), branchList, districtList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Always passes true to the superclass, whatever value the caller gives.
        super.setUserVisibleHint(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binds the host as the listener, so every button and lookup result goes to it.
        if (context instanceof OnRoutingNumberFragmentInteractionListener) {
            mListener = (OnRoutingNumberFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRoutingNumberFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the listener makes late lookup callbacks return without touching the views.
        mListener = null;
    }

    /**
     * Finds btnNext in the button area of the most recently created view, so it needs
     * onViewCreated to have run at least once.
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForRoutingNumberInput.findViewById(R.id.btnNext)).setEnabled(enabled);
    }
}
