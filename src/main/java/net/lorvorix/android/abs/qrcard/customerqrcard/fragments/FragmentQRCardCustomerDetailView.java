/*
 * Fills its views from a QRCardCustomerGetContextResult handed to the two-argument constructor and
 * reports its Next and Cancel buttons to the host activity. onViewCreated runs initializeUI,
 * loadData and registerUI in that order, because the later two use the view fields the first one
 * sets. The host activity must implement the nested listener interface, or onAttach throws. The
 * button area is also kept in a static field, so the static setButtonEnability can switch the Next
 * button of whichever instance created its view last.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.qrcard.customerqrcard.adapters.QRCardCustomertListAdapter;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.PersonForQRCard;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextBody;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResult;

/**
 * Detail page of the customer QR card: the card's account, customer and branch, and the persons
 * of the customer with their photos.
 */
public class FragmentQRCardCustomerDetailView extends Fragment {

    /**
     * Static, so it is shared by all instances and points at the button area of the view created
     * most recently; it stays null until some instance has created its view.
     */
    private static View buttonAreaForQRCardCustomerDetailFragment;
    private View accountNoArea, accountTitleArea, bankCustomerIdArea, branchNameArea, qrCardStatusArea;
    private ListView listViewCustomer;

    /**
     * Set in onAttach from the host context and set back to null in onDetach; the button callbacks
     * call it directly.
     */
    private OnCustomerQRCardCustomerDetailFragmentInteractionListener mListener;
    private BaseViewPager baseViewPager;
    private QRCardCustomerGetContextResult qRCardCustomerGetContextResult;

    /**
     * No-argument constructor for re-creation by the framework; an instance made this way has no
     * result, so loadData leaves the rows and the list empty.
     */
    public FragmentQRCardCustomerDetailView() {
    }

    @SuppressLint("ValidFragment")
    public FragmentQRCardCustomerDetailView(BaseViewPager baseViewPager, QRCardCustomerGetContextResult qRCardCustomerGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.qRCardCustomerGetContextResult = qRCardCustomerGetContextResult;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_card_customer_detail_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void initializeUI(View v) {
        accountNoArea = v.findViewById(R.id.accountNoArea);
        accountTitleArea = v.findViewById(R.id.accountTitleArea);
        bankCustomerIdArea = v.findViewById(R.id.bankCustomerIdArea);
        branchNameArea = v.findViewById(R.id.branchNameArea);
        qrCardStatusArea = v.findViewById(R.id.qrCardStatusArea);
        listViewCustomer = v.findViewById(R.id.listViewCustomer);
        buttonAreaForQRCardCustomerDetailFragment = v.findViewById(R.id.buttonAreaForQRCardCustomerDetailFragment);
    }

    private void loadData() {
        // Without a result nothing is filled and the list gets no adapter, but registerUI still
        // wires the buttons.
        if (qRCardCustomerGetContextResult == null) {
            return;
        }
        QRCardCustomerGetContextBody body = qRCardCustomerGetContextResult.getBody();

        // Each of the five rows gets a number label from the numberpad strings (1 to 5), a caption
        // and its value from the body; the remaining arguments are the same for every row.
        ViewUtilities.addRowItem(accountNoArea, getResources().getString(R.string.label_1_numberpad), "",
                getResources().getString(R.string.lbl_account_no), 0, body.getBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(accountTitleArea, getResources().getString(R.string.label_2_numberpad), "",
                getResources().getString(R.string.lbl_account_title), 0, body.getFullName(), "", "", true, true, false);
        ViewUtilities.addRowItem(bankCustomerIdArea, getResources().getString(R.string.label_3_numberpad), "",
                getResources().getString(R.string.lbl_bank_customer_id), 0, body.getBankCustomerId(), "", "", true, true, false);
        ViewUtilities.addRowItem(branchNameArea, getResources().getString(R.string.label_4_numberpad), "",
                getResources().getString(R.string.branch_name), 0, body.getBranchName(), "", "", true, true, false);
        ViewUtilities.addRowItem(qrCardStatusArea, getResources().getString(R.string.label_5_numberpad), "",
                getResources().getString(R.string.lbl_qr_card), 0, body.getQrCardStatus(), "", "", true, true, false);

        // Names and photos go into two parallel arrays of the list's size, index i describing
        // person i; for example three persons give arrays of length 3, and an empty list gives an
        // empty adapter.
        List<PersonForQRCard> personList = body.getPersonList();
        String[] customerNames = new String[personList.size()];
        Bitmap[] customerBitmaps = new Bitmap[personList.size()];
        for (int i = 0; i < personList.size(); i++) {
            customerNames[i] = personList.get(i).getFullName();
            customerBitmaps[i] = AppUtils.createImageFromString(personList.get(i).getPhotoContent());
        }
        listViewCustomer.setAdapter(new QRCardCustomertListAdapter(getContext(), customerNames, customerBitmaps));
    }

    private void registerUI() {
        // The positive button, labelled Next, reports onDoneButtonClicked, and the negative one,
        // labelled Cancel, reports onCancelButtonClicked; the two labels are the last arguments.
        ViewUtilities.buttonController(buttonAreaForQRCardCustomerDetailFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; any other host fails at once with a
        // RuntimeException that names it.
        if (context instanceof OnCustomerQRCardCustomerDetailFragmentInteractionListener) {
            mListener = (OnCustomerQRCardCustomerDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCustomerQRCardCustomerDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment does not hold it after detaching.
        mListener = null;
    }

    /**
     * Reaches btnNext through the static button area, so it acts on the instance whose view was
     * created last; it may be called only after some instance has created its view, since the
     * field is null before that.
     */
    public static void setButtonEnability(boolean enabled) {
        Button buttonNext = (Button) buttonAreaForQRCardCustomerDetailFragment.findViewById(R.id.btnNext);
        buttonNext.setEnabled(enabled);
    }

    /**
     * Implemented by the host activity; each callback receives the button view that was clicked.
     */
    public interface OnCustomerQRCardCustomerDetailFragmentInteractionListener {
        void onDoneButtonClicked(View buttonDone);

        void onCancelButtonClicked(View buttonCancel);
    }
}
