/*
 * Shows an existing customer's details and images from a photo-ID search response and collects a
 * QR card value through a ZBar scanner activity. The response comes from the constructor, or from
 * SearchByPhotoIDResponseDAO when the system uses the no-argument constructor. onViewCreated binds
 * the views, fills them only when a response is present, and then registers the listeners. Tapping
 * the non-focusable QR field starts the scanner. onActivityResult checks the scanned value's
 * length and writes it into the field, and the field's text watcher then reports it to the host
 * through the nested listener interface.
 */
package net.lorvorix.android.abs.accountcreation.home.fragments;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

public class FragmentExistingCustomerDetail extends BaseFragment {

	/**
	 * Set in onAttach and cleared in onDetach; the text watcher and button callbacks call it
	 * without a null check.
	 */
	private OnCustomerDetailFragmentInteractionListener mListener;

	View v;
	ImageView imvInExistingCustomerDetail;
	ImageView imvPhotoIDFrontInExistingCustomerDetail;
	ImageView imvPhotoIDBackInExistingCustomerDetail;
	View accountNameAreaInExistingCustomerDetail;
	View accountNumberAreaInExistingCustomerDetail;
	LinearLayout linLayoutForQrInExistingCustomerDetail;
	/**
	 * llImv_ and llPhotoIDPic_ are the image containers, and customerPicNumber and
	 * photoIdPicNumber are the number layouts; loadData hides them when the matching image is
	 * missing.
	 */
	LinearLayout llPhotoIDPic_;
	LinearLayout llImv_;
	LinearLayout customerPicNumber;
	LinearLayout photoIdPicNumber;
	View dobAreaInExistingCustomerDetail;
	View phoneNumberAreaInExistingCustomerDetail;
	View photoIDTypeAreaInExistingCustomerDetail;
	View photoIDNumberAreaInExistingCustomerDetail;
	EditText txtCustomerQRCardInExistingCustomerDetail;
	View buttonAreaInExistingCustomerDetail;

	/**
	 * The value only has to match between startActivityForResult and the check in
	 * onActivityResult.
	 */
	private int REQUEST_CODE_QR = 33;
	/**
	 * Holds the field's latest text, and is updated on every change, including a scanned value set
	 * by onActivityResult.
	 */
	String qr = "";

	SearchByPhotoIDResponse searchByPhotoIDResponse;


	/**
	 * Used by the system when it recreates the fragment: the response is read back from the store
	 * the search saved it to and the host reads it from.
	 */
	public FragmentExistingCustomerDetail(){
		this(new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject());
	}


	/**
	 * The response is kept only as a field; a fragment recreated after a process restore finds
	 * no stored response, and loadData is then skipped.
	 */
	public FragmentExistingCustomerDetail(SearchByPhotoIDResponse searchByPhotoIDResponse) {
		this.searchByPhotoIDResponse = searchByPhotoIDResponse;
	}

	@Override
	public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		v = inflater.inflate ( R.layout.fragment_existing_customer_detail, container, false );
		return v;
	}

	@Override
	public void onViewCreated ( View view, Bundle savedInstanceState ) {
		super.onViewCreated ( view, savedInstanceState );
		initializeUI ( view );
		// loadData reads the response without a null check of its own, so this guard is what skips
		// it when no response is stored.
		if ( searchByPhotoIDResponse != null ) {
			loadData ();
		}
		registerUI ();

	}

	private void registerUI () {
		// afterTextChanged runs after each edit, so the host receives every new value of the
		// field.
		txtCustomerQRCardInExistingCustomerDetail.addTextChangedListener ( new TextWatcher () {
			@Override
			public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

			}

			@Override
			public void onTextChanged ( CharSequence s, int start, int before, int count ) {

			}

			@Override
			public void afterTextChanged ( Editable s ) {
				qr = s.toString ();
				mListener.onExistingCustomerDetailFragmentInteraction ( qr );
			}
		} );

		// The field is made non-focusable in initializeUI, so a tap arrives here as a click and
		// opens the scanner instead of the keyboard.
		txtCustomerQRCardInExistingCustomerDetail.setOnClickListener ( new View.OnClickListener () {
			@Override
			public void onClick ( View v ) {
				Intent captureQrIntent = new Intent ( getActivity (), ZBarScannerActivity.class );
				// Passes a single scan mode to the scanner activity through its SCAN_MODES extra.
				captureQrIntent.putExtra ( "SCAN_MODES", new int[]{ 64 } );
				// The fragment's own startActivityForResult is used so that the result is
				// delivered to this fragment's onActivityResult.
				startActivityForResult ( captureQrIntent, REQUEST_CODE_QR );
			}
		} );

		// The positive click is passed on as done and the negative click as cancel.
		ViewUtilities.buttonController( buttonAreaInExistingCustomerDetail, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick ( View v ) {
				mListener.onExistingCustomerDetailDoneButtonClicked ( v );
			}

			@Override
			public void onNegativeClick ( View v ) {
				mListener.onExistingCustomerDetailCancelButtonClicked ( v );
			}
		} );
	}

	private void loadData () {

		// Each image block either draws the image or hides its container and both number layouts.
		// For example, with a customer photo but no ID front, the first block draws the photo and
		// the second hides llPhotoIDPic_ and both number layouts.
		if(searchByPhotoIDResponse.getBody ().getImageData () == null || searchByPhotoIDResponse.getBody ().getImageData ().getPhotoContent () == null ){
			llImv_.setVisibility ( View.GONE );
			photoIdPicNumber.setVisibility ( View.GONE );
			customerPicNumber.setVisibility ( View.GONE );
		}else {
			imvInExistingCustomerDetail.setBackgroundResource ( 0 );
			imvInExistingCustomerDetail.setImageBitmap ( AppUtils.createImageFromString ( searchByPhotoIDResponse.getBody ().getImageData ().getPhotoContent () ) );
		}

		// The front and back images share llPhotoIDPic_, so a missing side hides the whole ID
		// picture area even when the other side was drawn.
		if(searchByPhotoIDResponse.getBody ().getImageData() == null || searchByPhotoIDResponse.getBody ().getImageData().getPhotoIdFrontContent () == null){
			llPhotoIDPic_.setVisibility ( View.GONE );
			photoIdPicNumber.setVisibility ( View.GONE );
			customerPicNumber.setVisibility ( View.GONE );
		}else  {
			imvPhotoIDFrontInExistingCustomerDetail.setBackgroundResource ( 0 );
			imvPhotoIDFrontInExistingCustomerDetail.setImageBitmap ( AppUtils.createImageFromString ( searchByPhotoIDResponse.getBody ().getImageData ().getPhotoIdFrontContent () ) );
		}

		if(searchByPhotoIDResponse.getBody ().getImageData() == null || searchByPhotoIDResponse.getBody ().getImageData ().getPhotoIdBackContent () == null){
			llPhotoIDPic_.setVisibility ( View.GONE );
			photoIdPicNumber.setVisibility ( View.GONE );
			customerPicNumber.setVisibility ( View.GONE );
		}else {
			imvPhotoIDBackInExistingCustomerDetail.setBackgroundResource ( 0 );
			imvPhotoIDBackInExistingCustomerDetail.setImageBitmap ( AppUtils.createImageFromString ( searchByPhotoIDResponse.getBody ().getImageData ().getPhotoIdBackContent () ) );
		}

		// The row numbering depends on whether there is a customer photo. With a photo, the name
		// row gets label 2 and the ID number row label 6. Without one, for example when image data
		// is null, the rows shift down to labels 1 to 5.
		if(searchByPhotoIDResponse.getBody ().getImageData() != null && searchByPhotoIDResponse.getBody ().getImageData ().getPhotoContent () != null ) {
			ViewUtilities.addRowItem ( accountNameAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_2_numberpad ), "", getResources ().getString ( R.string.lbl_account_name ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getFullName (), "", "", true, true, false );
			ViewUtilities.addRowItem ( dobAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_3_numberpad ), "", getResources ().getString ( R.string.lbl_dob ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getDateOfBirth (), "", "", true, true, false);
			ViewUtilities.addRowItem ( phoneNumberAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_4_numberpad ), "", getResources ().getString ( R.string.lbl_mobile_number ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getMobileNo (), "", "", true, true, false);
			ViewUtilities.addRowItem ( photoIDTypeAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_5_numberpad ), "", getResources ().getString ( R.string.lbl_photo_id_type ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getPhotoIdType (), "", "", true, true, false );
			ViewUtilities.addRowItem ( photoIDNumberAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_6_numberpad ), "", getResources ().getString ( R.string.lbl_photo_id_number ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getPhotoIdNo (), "", "",  true,true, false);
		}else{
			ViewUtilities.addRowItem ( accountNameAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_1_numberpad ), "", getResources ().getString ( R.string.lbl_account_name ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getFullName (), "", "", true, true, false );
			ViewUtilities.addRowItem ( dobAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_2_numberpad ), "", getResources ().getString ( R.string.lbl_dob ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getDateOfBirth (), "", "", true, true, false);
			ViewUtilities.addRowItem ( phoneNumberAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_3_numberpad ), "", getResources ().getString ( R.string.lbl_mobile_number ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getMobileNo (), "", "", true, true, false);
			ViewUtilities.addRowItem ( photoIDTypeAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_4_numberpad ), "", getResources ().getString ( R.string.lbl_photo_id_type ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getPhotoIdType (), "", "", true, true, false );
			ViewUtilities.addRowItem ( photoIDNumberAreaInExistingCustomerDetail, getContext ().getResources ().getString ( R.string.label_5_numberpad ), "", getResources ().getString ( R.string.lbl_photo_id_number ), 0, searchByPhotoIDResponse.getBody ().getPersonDetails ().getPhotoIdNo (), "", "",  true,true, false);
		}

	}

	private void initializeUI ( View view ) {
		imvInExistingCustomerDetail = (ImageView) view.findViewById ( R.id.imvInExistingCustomerDetail );

		imvPhotoIDFrontInExistingCustomerDetail = (ImageView) view.findViewById ( R.id.imvPhotoIDFrontInExistingCustomerDetail );

		imvPhotoIDBackInExistingCustomerDetail = (ImageView) view.findViewById ( R.id.imvPhotoIDBackInExistingCustomerDetail );

		accountNameAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.accountNameAreaInExistingCustomerDetail );

		accountNumberAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.accountNumberAreaInExistingCustomerDetail );

		linLayoutForQrInExistingCustomerDetail = (LinearLayout) view.findViewById ( R.id.linLayoutForQrInExistingCustomerDetail );

		llPhotoIDPic_ = (LinearLayout) view.findViewById ( R.id.llPhotoIDPic_ );

		llImv_ = (LinearLayout) view.findViewById ( R.id.llImv_ );

		customerPicNumber = (LinearLayout) view.findViewById ( R.id.customerPicNumber );

		photoIdPicNumber = (LinearLayout) view.findViewById ( R.id.photoIdPicNumber );

		dobAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.dobAreaInExistingCustomerDetail );

		phoneNumberAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.phoneNumberAreaInExistingCustomerDetail );

		photoIDTypeAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.photoIDTypeAreaInExistingCustomerDetail );

		photoIDNumberAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.photoIDNumberAreaInExistingCustomerDetail );

		txtCustomerQRCardInExistingCustomerDetail = (EditText) view.findViewById ( R.id.txtCustomerQRCardInExistingCustomerDetail );

		buttonAreaInExistingCustomerDetail = (View) view.findViewById ( R.id.buttonAreaInExistingCustomerDetail );
		// Called during binding so that the field never takes focus and the soft keyboard stays
		// hidden; its value comes only from the scanner.
		hideKey ( txtCustomerQRCardInExistingCustomerDetail );
		// Marks the QR field as required, pairing it with the card label string and the soft red
		// colour.
		AppUtils.setMendatoryFieldIndicator (new EditText[]{txtCustomerQRCardInExistingCustomerDetail},
				new String[]{getString (R.string.lbl_abc_card)},
				getResources ().getColor (R.color.soft_red));

	}

	@Override
	public void onAttach ( Context context ) {
		super.onAttach ( context );
		// A host without the interface fails at attach time instead of on the first callback.
		if ( context instanceof OnCustomerDetailFragmentInteractionListener ) {
			mListener = (OnCustomerDetailFragmentInteractionListener) context;
		} else {
			throw new RuntimeException ( context.toString () + " must implement OnCustomerDetailFragmentInteractionListener" );
		}
	}

	@Override
	public void onDetach () {
		super.onDetach ();
		mListener = null;
	}

	@Override
	public void checkForData () {

	}

	@Override
	public void hideKey ( EditText asd ) {
		asd.setFocusable ( false );
		// The soft-input mode is set on the activity's window, so it affects the whole screen and
		// not only this field.
		getActivity ().getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
		InputMethodManager im = (InputMethodManager) getActivity ().getSystemService ( Context.INPUT_METHOD_SERVICE );
		// Closes the keyboard if it is already open for this window.
		im.hideSoftInputFromWindow ( asd.getWindowToken (), 0 );
	}


	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult ( requestCode, resultCode, data );

		// A cancelled scan or a result with no data is ignored, and the field keeps its previous
		// value.
		if ( data != null && resultCode == Activity.RESULT_OK ) {
			// A result with no SCAN_RESULT extra makes validateCustomerQR throw on null; the catch
			// absorbs it and leaves the field unchanged.
			try {
				if ( requestCode == REQUEST_CODE_QR ) {
					String qrResult = data.getStringExtra ( "SCAN_RESULT" );
					if ( validateCustomerQR ( qrResult ) ) {

						// Setting the text fires afterTextChanged, which updates qr and notifies
						// the host.
						txtCustomerQRCardInExistingCustomerDetail.setText ( qrResult );

					} else {
						// A value that is too short is not written to the field, so the field and
						// qr keep their earlier values.
						AppUtils.showMessagebtnOK ( getContext (), getResources ().getString ( R.string.lbl_alert ), getResources ().getString ( R.string.lbl_scan_proper_qr_card ) );
					}
				}
			} catch ( Exception e ) {

				e.printStackTrace ();
			}
		}
	}

	private boolean validateCustomerQR ( String qrResult ) {
		// Accepts a value whose trimmed length is at least 5. For example, " ab12 " trims to 4
		// characters and is rejected, while "ABC123" has 6 and passes. The untrimmed string is
		// what gets stored.
		return qrResult.trim ().length () >= 5;
	}



	/**
	 * Implemented by the host activity. The interaction method receives the QR field's text after
	 * each change.
	 */
	public interface OnCustomerDetailFragmentInteractionListener {
		void onExistingCustomerDetailDoneButtonClicked ( View v );

		void onExistingCustomerDetailCancelButtonClicked ( View v );

		void onExistingCustomerDetailFragmentInteraction ( String qr );
	}

	
}
