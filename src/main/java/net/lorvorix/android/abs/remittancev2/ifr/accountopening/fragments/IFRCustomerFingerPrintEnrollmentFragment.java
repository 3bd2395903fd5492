/*
 * Displays a fixed fingerprint enrollment summary in two grid items, then reports Next clicks to
 * the hosting activity. Each item shows a green fingerprint icon, a serial number, a label from
 * the RI or LI string resource, and the enrolled text. No scanning or enrollment state is kept
 * here, and all values are written once in initViews. The host must implement
 * OnIFRCustomerFPEnrollmentFragmentListener; onAttach checks this before any view exists, so the
 * Next handler can call it directly.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class IFRCustomerFingerPrintEnrollmentFragment extends Fragment {

    private BaseViewPager pager;
    private View buttonAreaLayout;
    /**
     * Set in onAttach from the host context, and called only from the Next click handler.
     */
    private OnIFRCustomerFPEnrollmentFragmentListener mListener;

    /**
     * The pager goes in through the constructor rather than arguments. A fragment the system
     * recreates with its no-arg constructor would therefore lack it.
     */
    public IFRCustomerFingerPrintEnrollmentFragment() {
    }

    /**
     * IFRCustomerCreationPagerAdapter builds page 0 with this constructor.
     */
    public IFRCustomerFingerPrintEnrollmentFragment(BaseViewPager pager){
        this.pager = pager;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ifr_customer_enrollment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because it sets buttonAreaLayout, which registerViewAction
        // passes to the button controller.
        initViews(view);
        registerViewAction();
    }


    private void registerViewAction() {
        // Sets up the shared single-button area with a Next label; the click goes straight to the
        // listener without checking anything.
        ViewUtilities.singleButtonController(buttonAreaLayout, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onIFRCustomerFPEnrollmentFragmentNextClicked();
            }
        }, getResources().getString(R.string.lbl_next));
    }

    private void initViews(View view) {
        buttonAreaLayout = view.findViewById(R.id.layout_button_area_ifr_fp_enrollment);

        // Both grid items use the same child ids, so each lookup is scoped to its own item view
        // and not to the fragment root.
        View fpItemGridOne = view.findViewById(R.id.fp_item_grid_one);
        TextView enrollStatusOne = fpItemGridOne.findViewById(R.id.txtEnrollStatus);
        TextView enrollFingerOne = fpItemGridOne.findViewById(R.id.txtEnrollFinger);
        TextView serialNoOne = fpItemGridOne.findViewById(R.id.txtSerialNo);
        TextView blinkAnimOne = fpItemGridOne.findViewById(R.id.txtBlinkAnim);
        ImageView fingerOneIV = fpItemGridOne.findViewById(R.id.imvFinger);

        View fpItemGridTwo = view.findViewById(R.id.fp_item_grid_two);
        TextView enrollStatusTwo = fpItemGridTwo.findViewById(R.id.txtEnrollStatus);
        TextView enrollFIngerTwo = fpItemGridTwo.findViewById(R.id.txtEnrollFinger);
        TextView serialNoTwo = fpItemGridTwo.findViewById(R.id.txtSerialNo);
        TextView blinkAnimTwo = fpItemGridTwo.findViewById(R.id.txtBlinkAnim);
        ImageView fingerTwoIV = fpItemGridTwo.findViewById(R.id.imvFinger);

        // Both items get the same green icon, and both are later marked enrolled, so neither item
        // shows a pending state.
        fingerOneIV.setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
        fingerTwoIV.setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);

        // The serial numbers are fixed text, not taken from any data.
        serialNoOne.setText("1");
        serialNoTwo.setText("2");

        enrollStatusOne.setText(getString(R.string.RI));
        enrollFingerOne.setText(getString(R.string.lbl_enrolled));
        enrollStatusTwo.setText(getString(R.string.LI));
        enrollFIngerTwo.setText(getString(R.string.lbl_enrolled));

        // INVISIBLE hides the blink label while still keeping its space in the item layout.
        blinkAnimOne.setVisibility(View.INVISIBLE);
        blinkAnimTwo.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mListener is set before the button exists; a host
        // without the interface fails as soon as it attaches.
        if (context instanceof OnIFRCustomerFPEnrollmentFragmentListener) {
            mListener = (OnIFRCustomerFPEnrollmentFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnIFRCustomerKYCFragmentInteractionListener");
        }
    }



    public interface OnIFRCustomerFPEnrollmentFragmentListener {

        /**
         * Called each time Next is tapped; it carries no data.
         */
        void onIFRCustomerFPEnrollmentFragmentNextClicked();

    }

}
