/*
 * Shows one customer's photo, photo-ID front and back images and personal details from a
 * GetCustomerByPhotoIDResult handed to the constructor, and passes the done and cancel clicks to
 * the host activity. onAttach requires the host to implement the nested listener interface, and
 * onViewCreated then runs three steps in a fixed order: it binds the views, fills them, and wires
 * the button area. The fragment only displays data; it has no input field.
 */
package net.lorvorix.android.abs.accountcreation.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

public class FragmentCustomerDetail extends BaseFragment {


	/**
	 * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
	 * attached; the button callbacks call it without a check.
	 */
	private OnCustomerDetailFragmentInteractionListener mListener;
	View v;
	ImageView imvInFragmentCustomerDetail;
	ImageView imvPhotoIDFrontInFragmentCustomerDetail;
	ImageView imvPhotoIDBackInFragmentCustomerDetail;
	View accountNameAreaInFragmentCustomerDetail;
	View accountNumberAreaInFragmentCustomerDetail;
	View dobAreaInFragmentCustomerDetail;
	View phoneNumberAreaInFragmentCustomerDetail;
	View photoIDTypeAreaInFragmentCustomerDetail;
	View photoIDNumberAreaInFragmentCustomerDetail;
	View buttonAreaAdditionalCustomerDetail;

	/**
	 * When this is null, every view keeps what the layout gives it.
	 */
	GetCustomerByPhotoIDResult getCustomerByPhotoIDResult;


	public FragmentCustomerDetail(){}


	/**
	 * The result is kept only as a field, so it is lost if the system recreates the fragment
	 * through the no-argument constructor; loadData then shows nothing, and the host replaces
	 * the recreated fragment with one built from its stored result.
	 */
	public FragmentCustomerDetail(GetCustomerByPhotoIDResult getCustomerByPhotoIDResult ) {
		this.getCustomerByPhotoIDResult = getCustomerByPhotoIDResult;
	}

	@Override
	public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate ( R.layout.fragment_customer_detail_for_additional_account, container, false );
		return v;
	}

	@Override
	public void onViewCreated ( View view, Bundle savedInstanceState ) {
		super.onViewCreated ( view, savedInstanceState );
		// initializeUI must run first, because loadData and registerUI both read the view fields
		// it sets.
		initializeUI ( view );
		loadData ();
		registerUI ();

	}

	private void registerUI () {
		// The button area's positive click is passed on as done and its negative click as cancel;
		// onCustomerDetailFragmentInteraction is not called anywhere in this class.
		ViewUtilities.buttonController( buttonAreaAdditionalCustomerDetail, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick ( View v ) {
				mListener.onFragmentCustomerDetailDoneButtonClicked ( v );
			}

			@Override
			public void onNegativeClick ( View v ) {
				mListener.onFragmentCustomerDetailCancelButtonClicked ( v );
			}
		} );
	}

	private void loadData () {

		// Guards the reads of the body below.
		if(getCustomerByPhotoIDResult == null){
			return;
		}
		// Each image is replaced only when its content string is non-null, so a missing image
		// keeps its layout background. Clearing the background with resource 0 stops it from
		// showing behind the decoded bitmap.
		if(getCustomerByPhotoIDResult.getBody ().getPhotoContent () != null){
			imvInFragmentCustomerDetail.setBackgroundResource ( 0 );
			// AppUtils.createImageFromString turns the stored content string into the bitmap that
			// is shown.
			imvInFragmentCustomerDetail.setImageBitmap ( AppUtils.createImageFromString ( getCustomerByPhotoIDResult.getBody ().getPhotoContent () ) );
		}
		if(getCustomerByPhotoIDResult.getBody ().getPhotoIdContentFront () != null){
			imvPhotoIDFrontInFragmentCustomerDetail.setBackgroundResource ( 0 );
			imvPhotoIDFrontInFragmentCustomerDetail.setImageBitmap ( AppUtils.createImageFromString ( getCustomerByPhotoIDResult.getBody ().getPhotoIdContentFront () ) );
		}
		if(getCustomerByPhotoIDResult.getBody ().getPhotoIdContentBack () != null){
			imvPhotoIDBackInFragmentCustomerDetail.setBackgroundResource ( 0 );
			imvPhotoIDBackInFragmentCustomerDetail.setImageBitmap ( AppUtils.createImageFromString ( getCustomerByPhotoIDResult.getBody ().getPhotoIdContentBack () ) );
		}
		// The rows take the numbered labels 2 to 6 in order, the same numbering
		// FragmentExistingCustomerDetail uses when a customer photo is present.
		ViewUtilities.addRowItem ( accountNameAreaInFragmentCustomerDetail, getContext ().getResources ().getString ( R.string.label_2_numberpad ), "", getResources ().getString ( R.string.lbl_account_name ), 0, getCustomerByPhotoIDResult.getBody ().getCustomerName (), "", "", true, true, false);
		ViewUtilities.addRowItem ( dobAreaInFragmentCustomerDetail, getContext ().getResources ().getString ( R.string.label_3_numberpad ), "", getResources ().getString ( R.string.lbl_dob ), 0, getCustomerByPhotoIDResult.getBody ().getDateOfBirth (), "", "", true, true, false);
		ViewUtilities.addRowItem ( phoneNumberAreaInFragmentCustomerDetail, getContext ().getResources ().getString ( R.string.label_4_numberpad ), "", getResources ().getString ( R.string.lbl_mobile_number ), 0, getCustomerByPhotoIDResult.getBody ().getMobileNo (), "", "", true, true, false);

		ViewUtilities.addRowItem ( photoIDTypeAreaInFragmentCustomerDetail, getContext ().getResources ().getString ( R.string.label_5_numberpad ), "", getResources ().getString ( R.string.lbl_photo_id_type ), 0, getCustomerByPhotoIDResult.getBody ().getPhotoIdType (), "", "", true, true, false );
		ViewUtilities.addRowItem ( photoIDNumberAreaInFragmentCustomerDetail, getContext ().getResources ().getString ( R.string.label_6_numberpad ), "", getResources ().getString ( R.string.lbl_photo_id_number ), 0, getCustomerByPhotoIDResult.getBody ().getPhotoId (), "", "",  true,true, false);

	}

	private void initializeUI ( View view ) {
		imvInFragmentCustomerDetail = (ImageView) view.findViewById ( R.id.imvInFragmentCustomerDetail );

		imvPhotoIDFrontInFragmentCustomerDetail = (ImageView) view.findViewById ( R.id.imvPhotoIDFrontInFragmentCustomerDetail );

		imvPhotoIDBackInFragmentCustomerDetail = (ImageView) view.findViewById ( R.id.imvPhotoIDBackInFragmentCustomerDetail );

		accountNameAreaInFragmentCustomerDetail = (View) view.findViewById ( R.id.accountNameAreaInFragmentCustomerDetail );

		accountNumberAreaInFragmentCustomerDetail = (View) view.findViewById ( R.id.accountNumberAreaInFragmentCustomerDetail );

		dobAreaInFragmentCustomerDetail = (View) view.findViewById ( R.id.dobAreaInFragmentCustomerDetail );

		phoneNumberAreaInFragmentCustomerDetail = (View) view.findViewById ( R.id.phoneNumberAreaInFragmentCustomerDetail );

		photoIDTypeAreaInFragmentCustomerDetail = (View) view.findViewById ( R.id.photoIDTypeAreaInFragmentCustomerDetail );

		photoIDNumberAreaInFragmentCustomerDetail = (View) view.findViewById ( R.id.photoIDNumberAreaInFragmentCustomerDetail );

		buttonAreaAdditionalCustomerDetail = (View) view.findViewById ( R.id.buttonAreaAdditionalCustomerDetail );

	}

	@Override
	public void onAttach ( Context context ) {
		super.onAttach ( context );
		// A host that does not implement the interface fails here, at attach time, rather than
		// later on the first button click.
		if ( context instanceof OnCustomerDetailFragmentInteractionListener ) {
			mListener = (OnCustomerDetailFragmentInteractionListener) context;
		} else {
			throw new RuntimeException ( context.toString () + " must implement OnCustomerDetailFragmentInteractionListener" );
		}
	}

	@Override
	public void onDetach () {
		super.onDetach ();
		// Dropping the reference keeps the fragment from holding the activity after detach.
		mListener = null;
	}

	/**
	 * Both BaseFragment hooks do nothing here, because this fragment has no input to check or
	 * keyboard to hide.
	 */
	@Override
	public void checkForData () {

	}

	@Override
	public void hideKey ( EditText asd ) {

	}

	/**
	 * Implemented by the host activity. This fragment calls only the done and cancel methods.
	 */
	public interface OnCustomerDetailFragmentInteractionListener {
		void onFragmentCustomerDetailDoneButtonClicked ( View v );

		void onFragmentCustomerDetailCancelButtonClicked ( View v );

		void onCustomerDetailFragmentInteraction ();
	}

}
