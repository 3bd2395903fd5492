/*
 * Collects a recipient's mobile number, optionally confirms it with a one-time PIN, and then moves
 * the hosting BaseViewPager to page 1. Tapping the number field opens WidgetActivity (request
 * 2001); its result fills the field and opens pinVerify's dialog, whose Send button calls the OTP
 * service. A 200 reply opens MobileVerificationActivity (request 501), and its "verified",
 * "skipped" or "wrong" result sets count and StaticData.isVerifiedMobileNumber and moves the
 * pager. The attached activity must implement OnMobileVerificationFragmentListener, which hears
 * every number change and the validated Next press.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.request.models.IFRSearchRecipientResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.PersonDetails;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponse;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponseBody;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMobileNumberVerification extends Fragment {

	/**
	 * Callbacks the host activity must provide; onAttach rejects any context that does not
	 * implement them.
	 */
	public interface OnMobileVerificationFragmentListener {
		void onNextButtonOfMobileVerificationFragmentPressed();
		void onMobileNumberChanged( String mobileNumber );
	}

	/**
	 * Log tag used by every LoggerUtils call in this class.
	 */
	public static String TAG = FragmentMobileNumberVerification.class.getSimpleName();

	/**
	 * Set in onAttach and cleared in onDetach, so listener calls are only valid while the fragment
	 * is attached.
	 */
	private OnMobileVerificationFragmentListener mListener;

	/**
	 * controls
	 */
	AppCompatEditText txtPhoneNumberInMobileNumberVerification;
	View              buttonAreaForMobileNoVerification;

	/**
	 * controlled
	 */

	View rootView;

	/**
	 * data
	 */
	private String mobileNumber;

	/**
	 * 1 once the verification screen returned "verified" or "skipped", 0 initially and after
	 * "wrong". While 1, taps on the field do not reopen the widget and afterTextChanged keeps the
	 * stored mobileNumber instead of copying the new text.
	 */
	public int     count               = 0;
	/**
	 * Filled from the "otp" and "otpValid" body fields of a 200 send-OTP response; OTP is passed
	 * to the verification screen as the "pin" extra.
	 */
	String         OTP                 = "";
	String         OTPValid            = "";

	/**
	 * Becomes true the first time setUserVisibleHint receives true and is never reset.
	 */
	private boolean _hasLoadedOnce = false;
	/**
	 * Pager that is advanced to page 1 after verification or skip; it may come from the
	 * constructor, the container in onCreateView, or rootView's parent in onActivityResult.
	 */
	BaseViewPager baseViewPager;
	
	public FragmentMobileNumberVerification() {
	}

	/**
	 * A fragment rebuilt by the system goes through the no-argument constructor, which leaves
	 * baseViewPager null; the fallbacks in onCreateView and onActivityResult cover that case.
	 */
	@SuppressLint( "ValidFragment" )
	public FragmentMobileNumberVerification( BaseViewPager baseViewPager ) {
		this.baseViewPager = baseViewPager;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
		// Only fills the pager when none was supplied, so a pager passed to the constructor wins
		// over the container.
		if ( baseViewPager == null && container instanceof BaseViewPager ) {
			baseViewPager = ( BaseViewPager ) container;
		}
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; rootView is kept for the pager lookup in onActivityResult.
		return (rootView = inflater.inflate( R.layout.fragment_mobilenumberverification , container , false ));
	}

	/**
	 * Making the field non-focusable stops typing into it, so the number can only arrive through
	 * the widget or by prefill, while clicks still reach its click listener. It needs an attached
	 * activity, because getActivity() is dereferenced.
	 */
	public void hideKeyboard( AppCompatEditText editText ) {
		editText.setFocusable( false );
		getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
		InputMethodManager im = ( InputMethodManager ) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
		im.hideSoftInputFromWindow( editText.getWindowToken() , 0 );
	}

	@Override
	public void onViewCreated( View view , Bundle savedInstanceState ) {
		super.onViewCreated( view , savedInstanceState );
		// Views must be looked up before registerUIActions attaches listeners to them, hence this
		// order.
		initializeUI( rootView );
		registerUIActions();
	}

	/**
	 * Request code 2001 and the "WIDGET_COM_DATA_EXTRA" key must match what onActivityResult
	 * checks and reads back.
	 */
	private void startInputWidget(String jsonValues){
		Intent intent = new Intent( getActivity(), WidgetActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
		startActivityForResult(intent, 2001);

	}


	/**
	 * Same launch as startInputWidget, but callable from outside this class.
	 */
	public void inputWidget(String jsonValues){
		Intent intent = new Intent( getActivity(), WidgetActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
		startActivityForResult(intent, 2001);

	}

	private void registerUIActions() {

		ViewUtilities.singleButtonController(
				buttonAreaForMobileNoVerification ,
				new ViewUtilities.SingleButtonActions() {
					@Override
					public void onClick( View v ) {
						// Passes only when mobileNumber is exactly 11 digits, e.g. "12345678901";
						// "1234" or a 12-digit value fails and the validator shows the
						// phone-number error message. The dialog callback adds no action of its
						// own.
						if ( Validators.validateFields(
								getActivity() , new String[] {
										mobileNumber
								} , new String[] {
										getResources().getString( R.string.phone_number_error_msg )
								} , new String[] {
										"[0-9]{11}"
								} , new Validators.FieldValidatorCallback() {
									@Override
									public void onClick( MaterialDialog dialog , DialogAction which ) {

									}
								} ) ) {

							// Reached only after validation, so the host is told about Next with a
							// well-formed number.
							mListener.onNextButtonOfMobileVerificationFragmentPressed();

						}
					}
				} , getResources().getString( R.string.lbl_next )
		);

		/*
		 * mobile number view click listener
		 * opens the input widget to take the mobile number from the user
		 */
		txtPhoneNumberInMobileNumberVerification.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// After a finished verification (count 1), a tap only logs and does not reopen the
				// widget.
				if ( count == 1 ) {
					LoggerUtils.d( TAG , "" + count );
				} else {
					LoggerUtils.d( TAG , "" + count );
					try {
						// Widget configuration for a mobile-number entry with widgetType "2" and
						// an 11-digit pattern starting with 01 followed by 3–9. widgetMessage is
						// then blanked and title replaced by a localized string before launch.
						JSONObject jsonObject = new JSONObject( "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}" );
						jsonObject.put("widgetMessage", "");
						jsonObject.put("title",getString( R.string.lbl_title_recipient_info ));
						startInputWidget( jsonObject.toString() );
					} catch (  JSONException e ) {
						e.printStackTrace();
						// If building the JSON fails, a fixed configuration with widgetType "1" is
						// launched instead. onActivityResult acts only when the first returned
						// field is 2.
						startInputWidget( "{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}" );
					}
				}
			}
		} );

		txtPhoneNumberInMobileNumberVerification.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s , int start , int count , int after ) {

			}

			@Override
			public void onTextChanged( CharSequence s , int start , int before , int count ) {

			}

			@Override
			public void afterTextChanged( Editable s ) {
				// setText calls from prefill, widget results and clearing also reach this method.
				// When count is 1 the previously stored number is re-reported unchanged; otherwise
				// the new text becomes mobileNumber and is reported.
				if ( count == 1 ) {
					LoggerUtils.d( TAG , "" + count );
					mListener.onMobileNumberChanged(
							mobileNumber );
				} else {
					LoggerUtils.d( TAG , "" + count );
					mobileNumber = s.toString();
					mListener.onMobileNumberChanged(
							mobileNumber );
				}
			}
		} );
	}

	/**
	 * Views are found first because hideKeyboard and loadMobileNoIfExists both use the phone
	 * field.
	 */
	private void initializeUI( View v ) {
		txtPhoneNumberInMobileNumberVerification = v.findViewById( R.id.txtPhoneNumberInMobileNumberVerification );
		buttonAreaForMobileNoVerification = v.findViewById( R.id.buttonAreaForMobileNoVerification );
		hideKeyboard( txtPhoneNumberInMobileNumberVerification );
		loadMobileNoIfExists();
	}

	/**
	 * Prefills the field from a stored recipient search response. This happens only when the
	 * response exists, its IsNewPerson flag is present and not "Yes" in any letter case, and
	 * person details with a non-null mobile number exist. For example, IsNewPerson "no" with
	 * mobile set fills the field; "YES" leaves it empty.
	 */
	private void loadMobileNoIfExists(){
		if ( new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject() != null ) {
			SearchRecipientResponse   searchRecipientResponse =  new IFRSearchRecipientResponseDAO().getIFRSearchRecipientResponseObject();
			SearchRecipientResponseBody     searchRecipientResponseBody = searchRecipientResponse.getBody();
			if(searchRecipientResponseBody.getIsNewPerson() != null &&
					searchRecipientResponseBody.getIsNewPerson().compareToIgnoreCase( "Yes" ) != 0 && searchRecipientResponseBody.getPersonDetails() != null) {
					PersonDetails personDetails = searchRecipientResponseBody.getPersonDetails();
					if(personDetails.getMobileNo()!= null) {
						txtPhoneNumberInMobileNumberVerification.setText(personDetails.getMobileNo());
						// setText has already triggered afterTextChanged; reading the text back
						// and reporting again keeps mobileNumber and the host in step even when
						// count is 1.
						mobileNumber = txtPhoneNumberInMobileNumberVerification.getText().toString();
						mListener.onMobileNumberChanged(mobileNumber);
					}
				}

			}
	}
	/**
	 * Throws a RuntimeException when the host does not implement the listener, so mListener is
	 * non-null from attach until detach.
	 */
	@Override
	public void onAttach( Context context ) {
		super.onAttach( context );
		if ( context instanceof OnMobileVerificationFragmentListener ) {
			mListener = ( OnMobileVerificationFragmentListener ) context;
		} else {
			throw new RuntimeException( context.toString() + " must implement OnMobileVerificationFragmentListener" );
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Widget results arrive as a comma-separated string. For example, "2,12345678901" gives type
	 * 2, so the field is set to 12345678901 and the send-PIN dialog opens.
	 */
	@Override
	public void onActivityResult( int requestCode , int resultCode , Intent data ) {
		super.onActivityResult( requestCode , resultCode , data );
		if ( resultCode == Activity.RESULT_OK && requestCode == 2001 ) {
			String[] widgetFields = data.getStringExtra( "WIDGET_COM_DATA_EXTRA" ).split( "," );
			if(Integer.valueOf( widgetFields[ 0 ]) == 2) {
				if ( widgetFields[ 1 ] != null ) {
					txtPhoneNumberInMobileNumberVerification.setText( widgetFields[ 1 ] );
					pinVerify();
				}
			}
		}
		// Results from MobileVerificationActivity. If the pager is still unknown, it is taken from
		// rootView's parent when that parent is a BaseViewPager.
		if ( resultCode == Activity.RESULT_OK && requestCode == 501 ) {
			if ( baseViewPager == null && rootView != null && rootView.getParent() instanceof BaseViewPager ) {
				baseViewPager = ( BaseViewPager ) rootView.getParent();
			}
			String result = data.getStringExtra("data");
			// "verified" and "skipped" (any letter case) both lock the field via count = 1 and
			// move to page 1; they differ only in the Yes/No flag. "wrong" clears the field and
			// resets count to 0 so a tap reopens the widget. Any other value changes nothing.
			if ( result.compareToIgnoreCase("verified")  == 0){
				count = 1;
				// Paging is switched on only around the programmatic move to page 1 and switched
				// off again, so the page change comes from code and not from a swipe.
				baseViewPager.setPagingEnable( true );
				baseViewPager.setCurrentItem( 1 );
				baseViewPager.setPagingEnable( false );
				StaticData.isVerifiedMobileNumber = "Yes";
			}
			else if ( result.compareToIgnoreCase("skipped")  == 0){
				baseViewPager.setPagingEnable( true );
				baseViewPager.setCurrentItem( 1 );
				baseViewPager.setPagingEnable( false );
				count = 1;
				StaticData.isVerifiedMobileNumber = "No";
			}
			else if ( result.compareToIgnoreCase("wrong")  == 0){
				txtPhoneNumberInMobileNumberVerification.setText( "" );
				count = 0;
			}

		}

	}

	/**
	 * Asks whether to send a PIN to the number now in the field. The dialog cannot be cancelled
	 * and does not auto-dismiss, so each button decides whether it closes, and Send keeps it open
	 * to show progress.
	 */
	private void pinVerify() {
		new MaterialDialog.Builder( getActivity() )
				.title( getResources().getString( R.string.lbl_mobile_number_verification_title ) )
				.titleColor( getResources().getColor( R.color.black ) )
				.cancelable( false )
				.autoDismiss( false )
				.content( getString( R.string.lbl_send_otp_pt_1 ) + " "+
						txtPhoneNumberInMobileNumberVerification.getText().toString() + ".\n\n" + getString( R.string.lbl_send_otp_pt_2 ) )
				.contentColor( getResources().getColor( R.color.gray_high ) )
				.positiveText( getResources().getString( R.string.lbl_send ) )
				.positiveColor( getResources().getColor( R.color.colorPrimaryLight ))
				.neutralText(getResources().getString(R.string.lbl_skip))
				.neutralColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText( getResources().getString( R.string.lbl_cancel ) )
				.negativeColor( getResources().getColor( R.color.colorPrimaryLight ) )
				.onNeutral(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Skip records the number as unverified, moves to page 1 and closes the
						// dialog; count is left unchanged.
						StaticData.isVerifiedMobileNumber = "No";
						baseViewPager.setPagingEnable( true );
						baseViewPager.setCurrentItem( 1 );
						baseViewPager.setPagingEnable( false );
						dialog.dismiss();
					}
				})
				.onPositive( new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick( @NonNull MaterialDialog dialog , @NonNull DialogAction which ) {
						// The dialog stays open; networkCallForOTP turns it into a progress view.
						networkCallForOTP( dialog );
					}
				})
				.onNegative( new MaterialDialog.SingleButtonCallback() {
					@Override public void onClick( @NonNull MaterialDialog dialog , @NonNull DialogAction which ) {
						// Clearing the field also runs afterTextChanged, which reports an empty
						// number while count is 0.
						txtPhoneNumberInMobileNumberVerification.setText( "" );
						dialog.dismiss();
					}
				} )
				.show();
	}

	/**
	 * Starts the progress animation and disables all three buttons so no second send or dismissal
	 * happens during the request. The body combines the field's number, the role id from the
	 * stored authentication response and the stored role enquiry response.
	 */
	private void networkCallForOTP( MaterialDialog dialog) {

		dialog.startAnimProgress( 10 );
		dialog.getActionButton( DialogAction.POSITIVE ).setEnabled( false );
		dialog.getActionButton( DialogAction.NEGATIVE ).setEnabled( false );
		dialog.getActionButton( DialogAction.NEUTRAL ).setEnabled( false );

		new AppUtils.AsyncTaskApiCall(
				CustomerCreationURLS.URL_SEND_OTP ,
				CustomerCreationRequestModelCreator.getSendOTPRequestHeader( getActivity() ) ,
				CustomerCreationRequestModelCreator.getSendOTPRequestMeta() ,
				CustomerCreationRequestModelCreator.getSendOTPRequestBody( txtPhoneNumberInMobileNumberVerification
								.getText().toString() ,
						new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId() ,
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject() ) ,
				new IAsyncTaskCallback() {
					@Override
					public void onResult( String result ) {
						// Success is handled after a 3000 ms delay, and only if the fragment is
						// still added, because the handler uses resources and starts an activity.
						new Handler().postDelayed( new Runnable() {
							@Override
							public void run() {
								if ( isAdded() ) {
									successOTPHandling( dialog , result );
								}
							}
						} , 3000 );
					}

					@Override
					public void onError( String msg , int errorCode ) {
						// Errors are shown right away in the same dialog as "code : message",
						// again only while the fragment is added.
						if ( isAdded() ) {
							failureDialogue( dialog , errorCode + " : " + msg );
						}
					}
				} ).execute();
	}

	/**
	 * Branches on header.responseCode. "200" reads the PIN and opens the verification screen;
	 * "401" goes to the login page with the server message; any other code, or JSON missing the
	 * expected keys, shows the failure view.
	 */
	private void successOTPHandling( MaterialDialog dialog , String result ) {
		try {
			JSONObject jsonObject = new JSONObject( result );

			String   response_code = jsonObject
					.getJSONObject( "header" ).getString( "responseCode" );
			String   response_msg  = jsonObject
					.getJSONObject( "header" ).getString( "responseMessage" );
			
			if ( response_code.equalsIgnoreCase( "200" ) ) {
			
				dialog.stopAnimProgress();
				dialog.getContentView().setText( getResources().getString( R.string.lbl_otp_sent_succsess ) );
				dialog.getActionButton( DialogAction.POSITIVE ).setEnabled( true );
				dialog.getActionButton( DialogAction.NEGATIVE ).setVisibility( View.GONE );
				dialog.getActionButton( DialogAction.NEUTRAL ).setVisibility( View.GONE );
				dialog.getActionButton( DialogAction.POSITIVE ).setText( getResources().getString( R.string.lbl_ok ) );

				// Read after the dialog is updated; a missing body key throws JSONException and
				// lands in the failure view.
				OTP = jsonObject.getJSONObject( "body" ).getString( "otp" );
				OTPValid = jsonObject.getJSONObject( "body" ).getString( "otpValid" );

				Intent intent = new Intent( getActivity() , MobileVerificationActivity.class );

				intent.putExtra( "pin" , getOtp() );
				intent.putExtra( "mobileNumber" , getMobileNumber() );

				// Request code 501 matches the branch in onActivityResult that handles verified,
				// skipped or wrong.
				startActivityForResult( intent , 501 );
				dialog.dismiss();

			} else if ( response_code.equalsIgnoreCase( "401" ) ) {
				AppUtils.gotoLoginPage( dialog , getActivity() , response_msg );
			} else {
				failureDialogue( dialog , response_msg );
			}
		}
		catch ( JSONException e ) {
			e.printStackTrace();
			failureDialogue( dialog , e.getMessage() );
		}
	}

	/**
	 * Reads the field's current text, not the mobileNumber field; the two can differ while count
	 * is 1.
	 */
	private String getMobileNumber() {
		return this.txtPhoneNumberInMobileNumberVerification
				.getText().toString();
	}

	private String getOtp() {
		return OTP;
	}

	/**
	 * The superclass always receives true whatever the argument, and only the first true argument
	 * sets _hasLoadedOnce.
	 */
	@Override
	public void setUserVisibleHint( boolean isFragmentVisible_ ) {
		super.setUserVisibleHint( true );

		this.isVisible();
		if ( isFragmentVisible_ && !_hasLoadedOnce ) {

			_hasLoadedOnce = true;
		}
	}

	/**
	 * Turns the progress dialog into an error view: red message text, hidden Cancel, and the
	 * positive button relabelled to try again. Its new click listener repeats networkCallForOTP
	 * with the same dialog, so retries reuse one dialog.
	 */
	public void failureDialogue( MaterialDialog dialog , String responseMessage ) {
		LoggerUtils.d( TAG , "failureDialogue()" );

		dialog.stopAnimProgress();
		dialog.getContentView().setText( responseMessage );
		dialog.getActionButton( DialogAction.POSITIVE ).setEnabled( true );
		dialog.getActionButton( DialogAction.NEGATIVE ).setEnabled( true );
		dialog.getActionButton( DialogAction.NEGATIVE ).setVisibility( View.GONE );
		dialog.setCancelable( false );
		dialog.getActionButton( DialogAction.POSITIVE ).setText( getResources().getString( R.string.lbl_button_try_again ) );
		dialog.getActionButton( DialogAction.POSITIVE ).setVisibility( View.VISIBLE );
		dialog.getActionButton( DialogAction.NEUTRAL ).setEnabled( true );

		dialog.getContentView().setTextColor( getResources().getColor( R.color.light_red ) );

		dialog.getActionButton( DialogAction.POSITIVE ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				networkCallForOTP(dialog);
			}
		});
		// The neutral button gets the same skip behaviour as in pinVerify: flag "No", move to page
		// 1, close.
		dialog.getActionButton( DialogAction.NEUTRAL ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				StaticData.isVerifiedMobileNumber = "No";
				baseViewPager.setPagingEnable( true );
				baseViewPager.setCurrentItem( 1 );
				baseViewPager.setPagingEnable( false );
				dialog.dismiss();

			}

		} );

	}

}
