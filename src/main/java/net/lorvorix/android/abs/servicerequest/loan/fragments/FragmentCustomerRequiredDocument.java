/*
 * Shows a tick list of documents required for a loan request and reports every change to the
 * hosting context. onViewCreated binds the views, parses the document list from JSON read through
 * a LoanGetDocResultDAO, and then builds the adapter. That order matters because the adapter sizes
 * itself from the parsed array. Each toggle marks the matching RequiredDocument as submitted "Yes"
 * or "No", adjusts a running count, and passes the whole array and the count to
 * onSubmitRequiredDoc.
 */
package net.lorvorix.android.abs.servicerequest.loan.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.servicerequest.loan.adapters.RequiredDocumentsListAdapter;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanGetDocResultDAO;
import net.lorvorix.android.abs.servicerequest.loan.models.RequiredDocument;

public class FragmentCustomerRequiredDocument extends Fragment {
    private static final String SUB_TAG = FragmentCustomerRequiredDocument.class.getSimpleName();
    private static final int REQUEST_CODE_QR = 100;

    private View v;
    private OnCustomerDetailFragmentInteractionListener mListener;
    private ListView listViewCustomer;

    Typeface tf;

    private CheckBox[] checkBoxes;

    View buttonAreaForBalanceEnquiryDetailsFragment;
    RequiredDocumentsListAdapter requiredDocumentsListAdapter;
    private RequiredDocument[] requiredDocumentLists;
    /**
     * Running total of ticked rows, reset to zero when the adapter is built; it goes up on each
     * check and down on each uncheck.
     */
    int totalChecked;
    /**
     * Holds the value most recently written into a document's isSubmitted flag.
     */
    String isSubmitted = "";

    private boolean _hasLoadedOnce = false;


    public FragmentCustomerRequiredDocument() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return v = inflater.inflate(R.layout.fragment_tick_mark_document, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(view);
        // Must run before registerUI, which hands requiredDocumentLists to the adapter; the
        // adapter reads its length when constructed.
        loadData();
        registerUI();
    }

    private void loadData() {
        //parse json to object
        LoanGetDocResultDAO loanGetDocResultDAO= new LoanGetDocResultDAO();

        // HTML escaping only affects serialization, so parsing here behaves as with a default
        // Gson; the JSON string from the response body's document is parsed into a
        // RequiredDocument array.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        requiredDocumentLists = gson.fromJson(loanGetDocResultDAO.getDocResponseObject().getBody().getDocument(), RequiredDocument[].class);
        // Logs the array reference, not the documents inside it.
        Log.d("required", "DocList:" + requiredDocumentLists);


    }

    private void registerUI() {

        ViewUtilities.buttonController(buttonAreaForBalanceEnquiryDetailsFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });

        totalChecked = 0;
        // Example: ticking rows 0 and 2 and then unticking row 0 leaves totalChecked at 1, with
        // document 0 marked "No" and document 2 marked "Yes".
        requiredDocumentsListAdapter = new RequiredDocumentsListAdapter(getContext(), (requiredDocumentLists), checkBoxes, new RequiredDocumentsListAdapter.OnCheckedChangeListenerWithPosition() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, int position) {
                if(isChecked){
                    isSubmitted="Yes";
                    requiredDocumentLists[position].setIsSubmitted(isSubmitted);
                    totalChecked++;
                }else {

                    isSubmitted="No";
                    requiredDocumentLists[position].setIsSubmitted(isSubmitted);
                    totalChecked--;
                }
                Log.d("Required", "Doc: "+requiredDocumentLists);
                // The host receives the same array instance each time, so it sees every updated
                // isSubmitted flag.
                mListener.onSubmitRequiredDoc(requiredDocumentLists, totalChecked);
            }

            @Override
            public void onInputListener(int data) {

            }
        });
        listViewCustomer.setAdapter(requiredDocumentsListAdapter);
        // Logs the freshly reset count; later totals reach the host only through
        // onSubmitRequiredDoc.
        Log.d("total", "checked"+totalChecked);



    }

    private void initializeUI(View v) {

        listViewCustomer = (ListView) v.findViewById(R.id.listViewCustomer);
        buttonAreaForBalanceEnquiryDetailsFragment = v.findViewById(R.id.buttonAreaForBalanceEnquiryDetailsFragment);

        // Makes the mandatory-marker area inside the button bar visible.
        buttonAreaForBalanceEnquiryDetailsFragment.findViewById(R.id.llMandatoryArea).setVisibility(View.VISIBLE);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes true upward whatever the argument; the result of isVisible is not used, and
        // _hasLoadedOnce flips once on the first visible call.
        super.setUserVisibleHint(true);
        this.isVisible();
        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }





    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here keeps mListener non-null while the fragment is attached, which the button
        // and toggle handlers depend on.
        if (context instanceof OnCustomerDetailFragmentInteractionListener) {
            mListener = (OnCustomerDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
     * Implemented by the host; besides receiving done and cancel clicks, onSubmitRequiredDoc is
     * called on every toggle with the full document array and the current checked count.
     */
    public interface OnCustomerDetailFragmentInteractionListener {
        void onCancelButtonClicked(View v);

        void onDoneButtonClicked(View v);

        void onSubmitRequiredDoc(RequiredDocument[] requiredDocumentLists, int totalChecked);



    }


}
