/*
 * Reuses the account number input screen and only sets new actions on its
 * buttonAreaForAccountNumber, labelled Search and Cancel, once the parent has built the view.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

/**
 * The account number input with the QR card scan; its buttons answer as the transaction input's
 * do (finish / cancel).
 */
public class FragmentQRCardSearchByAccInput extends FragmentAccountNumberInput {

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The host activity is cast to the nested listener when the view is made, so a host that
        // does not implement it fails here with a ClassCastException.
        final OnTransactionFragmentInteractionListener listener = (OnTransactionFragmentInteractionListener) getActivity();
        // Runs after super.onViewCreated, so the parent's view set-up is done before these actions
        // are set.
        ViewUtilities.buttonController(v.findViewById(R.id.buttonAreaForAccountNumber), new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                listener.onFinishButtonClicked(view);
            }

            @Override
            public void onNegativeClick(View view) {
                listener.onCancelButtonClicked(view);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));
    }

    /**
     * Extends the parent's listener, so a host implementing it must also supply the parent's
     * callbacks.
     */
    public interface OnTransactionFragmentInteractionListener extends OnFragmentInteractionListener {
        void onFinishButtonClicked(View view);

        void onCancelButtonClicked(View view);
    }
}
