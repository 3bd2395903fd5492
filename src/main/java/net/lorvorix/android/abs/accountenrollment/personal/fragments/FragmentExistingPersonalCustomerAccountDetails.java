/*
 * Shows the account title and product of an existing personal customer from the context result,
 * and fetches the list of service points from the server so one can be chosen. Once the view
 * exists, fields are looked up, filled and wired in that order, and the fetch runs behind a
 * progress dialog that only code can close. onResult parses the JSON reply into listServicePoints
 * and preselects the outlet saved in the stored request; later picks come back by index through
 * onSelectionDone. Both paths report the chosen service point to the host activity, which also
 * receives the done and cancel clicks. A static title field lets other code read the title through
 * getAccountTitle without an instance; onDestroyView releases that field and keeps its last text.
 */
package net.lorvorix.android.abs.accountenrollment.personal.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.interfaces.ServicePointSelectionListener;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestBody;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestCreator;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ServicePoint;
import net.lorvorix.android.abs.accountenrollment.personal.utils.ExistingPersonalCustomerURL;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the account details of an existing personal customer and lets the user pick an outlet.
 * <p/>
 * Activities hosting this fragment must implement the
 * {@link OnAccountDetailsFragmentInteractionListener} interface
 * to handle interaction events.
 */

public class FragmentExistingPersonalCustomerAccountDetails extends Fragment implements IAsyncTaskCallback,
        ServicePointSelectionListener {

    private static final String SUB_TAG = FragmentExistingPersonalCustomerAccountDetails.class.getSimpleName();
    /**
     * Root view from onCreateView. onDestroyView uses it to check whether the static title field
     * still belongs to this instance.
     */
    private View v;
    private OnAccountDetailsFragmentInteractionListener mListener;
    private boolean _hasLoadedOnce = false;
    private BaseViewPager baseViewPager;


    private View buttonAreaForAccountDetailExistingAccountEnrollment;
    private AppCompatEditText txtproductTypeInAccountDetail;
    private static final int REQUEST_CODE_QR = 100;
    private AppCompatEditText txtInitialDepositInAccountDetail;
    /**
     * Static so getAccountTitle can read it without an instance; it keeps a reference to the last
     * created view until that view is destroyed.
     */
    private static AppCompatEditText txtAccountTitleInAccountDetail;
    /**
     * Title text saved in onDestroyView when the static field is released; null until a view that
     * owns the field has been destroyed.
     */
    private static String lastAccountTitle;
    /**
     * Null until the first successful service point reply. Each successful reply rebuilds it from
     * scratch, in the order the server sent the entries.
     */
    private List<ServicePoint> listServicePoints;
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    private AppCompatEditText outletSelectorET;
    /**
     * Starts as a placeholder holding only the id from the saved request, then is replaced by the
     * matching list entry or by the user's pick.
     */
    private ServicePoint selectedServicePoint;
    /**
     * Progress dialog of the current service point request; onResult dismisses it on success and
     * failureDialogue dismisses it otherwise.
     */
    private MaterialDialog dialog;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;

    /**
     * A fragment recreated by the system through the no-argument constructor reads the context
     * result back from the store and has no pager.
     */
    public FragmentExistingPersonalCustomerAccountDetails(BaseViewPager baseViewPager, ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;
    }

    public FragmentExistingPersonalCustomerAccountDetails() {
        // The context result comes from the stored DAO copy, and loadData reads its body and
        // account details right after the view is created.
        this(null, new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in v for the ownership check in onDestroyView.
        return v = inflater.inflate(R.layout.fragment_existing_personal_customer_accountdetail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, because loadData and registerUI use the views it looks up;
        // loadData also starts the request that shows the progress dialog.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void loadData() {
        // Account title and product come straight from the context result; the initial deposit
        // field is not filled here.
        txtAccountTitleInAccountDetail.setText(existingPersonalCustomerGetContextResult.getBody().getAccountDetails().getAccountTitle());
        txtproductTypeInAccountDetail.setText(existingPersonalCustomerGetContextResult.getBody().getAccountDetails().getProductName());
        // Starts the async outlet request; its reply arrives later in onResult or onError.
        getListOfServicePoint();
    }

    private void registerUI() {

        // Done and cancel are passed straight to the host. mListener is set in onAttach, which
        // runs before the view exists.
        ViewUtilities.buttonController(buttonAreaForAccountDetailExistingAccountEnrollment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });

        txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        txtInitialDepositInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        txtInitialDepositInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        txtproductTypeInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtAccountTitleInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        outletSelectorET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a non-empty outlet list has loaded. The picker gets the
                // names in list order and reports an index back through onSelectionDone.
                if (listServicePoints != null && !listServicePoints.isEmpty()) {
                    WidgetUtilities.contextSearchServicePoint(getActivity(), FragmentExistingPersonalCustomerAccountDetails.this, getServicePointNames());
                }
            }
        });
    }


    private MaterialDialog showProgressDialog() {
        // The dialog is not cancelable and not auto-dismissed, and both buttons are hidden and
        // disabled, so the user cannot close it; only code dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.lbl_enrollment))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_getting_outlet))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();


        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        return dialog;
    }


    private void failureDialogue(String msg) {

        // Closes any progress dialog first, so a failing request does not leave the blocking
        // spinner on screen.
        if (dialog != null)
            dialog.dismiss();

        MaterialDialog failureAlert = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.lbl_title_rtgs))
                .titleColor(getResources().getColor(R.color.black))
                .content(msg)
                .contentColor(getResources().getColor(R.color.light_red))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .build();

        // The OK button gets its own listener, which closes the alert.
        failureAlert.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failureAlert.dismiss();
            }
        });
        failureAlert.show();

    }


    private void getListOfServicePoint() {
        // The header carries a fresh unique request id from AppUtils; the meta is the same one
        // built for the existing customer context request.
        String LIST_OF_SERVICE_POINT_HEADER = ExistingPersonalCustomerRequestCreator.getListOfServicePointsRequestHeader(AppUtils.GetUniqueRequestId(getActivity()));

        String META = ExistingPersonalCustomerRequestCreator.getMetaForExistingPersonalCustomerContext();

        String BODY = ExistingPersonalCustomerRequestCreator.getListOfServicePointsRequestBody();

        // Kept in the field so the reply handlers can dismiss it.
        dialog = showProgressDialog();

        // This fragment is the callback, so the outcome lands either in onResult with the raw
        // response text or in onError with a message and a code.
        new AppUtils.AsyncTaskApiCall(ExistingPersonalCustomerURL.URL_GET_SERVICE_POINT_LIST, LIST_OF_SERVICE_POINT_HEADER, META, BODY,
                FragmentExistingPersonalCustomerAccountDetails.this).execute();
    }

    /**
     * Reads from the last created view, or the title it held when that view was destroyed.
     */
    public static String getAccountTitle() {
        // Null once onDestroyView has released the view. If no view was ever created,
        // lastAccountTitle is also null, so null is returned.
        if (txtAccountTitleInAccountDetail == null) {
            return lastAccountTitle;
        }
        return txtAccountTitleInAccountDetail.getText().toString();
    }


    private List<String> getServicePointNames() {
        // Names are added in the same order as listServicePoints, so an index chosen from this
        // list selects the matching service point. The only caller checks first that the list is
        // loaded and not empty.
        List<String> servicePointlist = new ArrayList<>();

        for (ServicePoint sp : listServicePoints) {
            servicePointlist.add(sp.getServicePointName());
        }
        return servicePointlist;
    }


    private void initializeUI(View v) {

        buttonAreaLinearLayoutCompat = v.findViewById(R.id.buttonAreaLinearLayoutCompat);
        txtAccountTitleInAccountDetail = v.findViewById(R.id.txtAccountTitleInAccountDetail);
        txtInitialDepositInAccountDetail = v.findViewById(R.id.txtInitialDepositInAccountDetail);
        buttonAreaForAccountDetailExistingAccountEnrollment = v.findViewById(R.id.buttonAreaForAccountDetailExistingAccountEnrollment);
        txtproductTypeInAccountDetail = v.findViewById(R.id.txtproductTypeInAccountDetail);
        outletSelectorET = v.findViewById(R.id.et_outlet_selector);


        // Each field is made non-focusable, so none can be typed into; the outlet field is filled
        // only by the picker or by preselection.
        hideKeyboard(txtAccountTitleInAccountDetail);
        hideKeyboard(txtInitialDepositInAccountDetail);
        hideKeyboard(txtproductTypeInAccountDetail);
        hideKeyboard(outletSelectorET);

        //show the ButtonArea
        buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);

        // Marks title, product type and outlet as mandatory with a soft red indicator; the initial
        // deposit field gets no marker.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountTitleInAccountDetail,
                        txtproductTypeInAccountDetail, outletSelectorET},
                new String[]{getString(R.string.lbl_account_title), getString(R.string.lbl_product_type),
                        getString(R.string.lbl_select_outlet)}, getResources().getColor(R.color.soft_red));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);

        isVisible();
        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }


    /**
     * Makes the field non-focusable and hides the soft keyboard.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyboard(AppCompatEditText textView) {
        textView.setFocusable(false);
        // This sets the soft input mode of the whole window to hidden, which affects every field
        // in the activity, not just this one.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, and any other context throws here, so
        // mListener is non-null from attach until detach.
        if (context instanceof OnAccountDetailsFragmentInteractionListener) {
            mListener = (OnAccountDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the activity after detach.
        mListener = null;
    }

    @Override
    public void onResult(String result) {
        try {
            // Expects header.responseCode and header.responseMessage. A missing key or malformed
            // text throws JSONException, which ends in the failure dialog showing the exception
            // message.
            JSONObject response = new JSONObject(result);

            String responseCode = response.getJSONObject("header").getString("responseCode");

            String responseMessage = response.getJSONObject("header").getString("responseMessage");

            // The code is compared as a string, ignoring case: "200" succeeds, and any other value
            // shows responseMessage in the failure dialog.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.dismiss();

                // body.data must be an array whose entries each have all five string keys; one
                // missing key stops parsing and goes to the failure dialog.
                JSONArray cspArrJson = response.getJSONObject("body").getJSONArray("data");

                listServicePoints = new ArrayList<>();
                for (int i = 0; i < cspArrJson.length(); i++) {

                    ServicePoint csp = new ServicePoint();
                    csp.setServicePointName(cspArrJson.getJSONObject(i).getString("servicePointName"));
                    csp.setServicePointId(cspArrJson.getJSONObject(i).getString("servicePointId"));
                    csp.setOid(cspArrJson.getJSONObject(i).getString("oid"));
                    csp.setBranchOid(cspArrJson.getJSONObject(i).getString("branchOid"));
                    csp.setAgentOid(cspArrJson.getJSONObject(i).getString("agentOid"));

                    listServicePoints.add(csp);
                }
                ExistingPersonalCustomerRequestBody body = new ExistingPersonalCustomerRequestDAO().getExistingPersonalCustomerRequestObject().getBody();


                // The saved request's servicePointOid goes into the id field of a placeholder, and
                // setPreSelectedOutlet matches it against each entry's servicePointId. For
                // example, a saved "SP1" selects an entry with id "sp1", since the match ignores
                // case.
                selectedServicePoint = new ServicePoint();
                selectedServicePoint.setServicePointId(body.getServicePointOid());

                setPreSelectedOutlet();
            } else {

                failureDialogue(responseMessage);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            failureDialogue(ex.getMessage());
        }
    }

    private void setPreSelectedOutlet() {
        // Stops at the first matching entry. If none matches, the outlet field stays empty, the
        // host is not told, and selectedServicePoint remains the placeholder.
        if (selectedServicePoint != null) {
            for (ServicePoint sp : listServicePoints
            ) {
                if (sp.getServicePointId().equalsIgnoreCase(selectedServicePoint.getServicePointId())) {
                    selectedServicePoint = sp;
                    outletSelectorET.setText(selectedServicePoint.getServicePointName());
                    mListener.onAccountDetailsFragmentListener(selectedServicePoint);
                    break;
                }
            }
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        // Only the code is logged. The message is shown to the user, and failureDialogue closes
        // the progress dialog.
        LoggerUtils.myLog("errorCode: " + errorCode);
        failureDialogue(msg);
    }

    @Override
    public void onSelectionDone(int selectionIndex) {
        // The index points into listServicePoints because the picker was given names in that
        // order. A user pick replaces any preselection and notifies the host the same way.
        selectedServicePoint = listServicePoints.get(selectionIndex);
        outletSelectorET.setText(selectedServicePoint.getServicePointName());
        mListener.onAccountDetailsFragmentListener(selectedServicePoint);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Another instance may have overwritten the static field since this view was created. Only
        // when the field still points at this view's title field is its text saved to
        // lastAccountTitle and the field released.
        if (v != null && txtAccountTitleInAccountDetail != null
                && v.findViewById(R.id.txtAccountTitleInAccountDetail) == txtAccountTitleInAccountDetail) {
            lastAccountTitle = txtAccountTitleInAccountDetail.getText().toString();
            txtAccountTitleInAccountDetail = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Host callbacks: the outlet is reported both on automatic preselection and on a manual pick,
     * and the two buttons forward their clicked views.
     */
    public interface OnAccountDetailsFragmentInteractionListener {

        void onAccountDetailsFragmentListener(ServicePoint servicePoint);

        void onDoneButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }
}
