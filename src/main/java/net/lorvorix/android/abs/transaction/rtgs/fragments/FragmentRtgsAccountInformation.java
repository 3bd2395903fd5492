/*
 * Builds an RTGS transfer form with five fields: sender account, receiver account number, receiver
 * name, amount and remarks. Each field is made non-focusable, so a tap opens a separate input
 * activity instead of the keyboard. Before launching it, the tap records the target field in
 * widgetCallFor and passes a JSON configuration under request code 2001; onActivityResult then
 * writes the returned value into that field. Touching the sender field's right-hand drawable opens
 * a barcode scanner instead, and its result arrives under REQUEST_CODE_QR. The done button hands
 * every value to the host activity, which must implement OnRtgsAccountFragmentInteractionListener,
 * and static methods let the host set or clear the sender field and toggle the Next button.
 */
package net.lorvorix.android.abs.transaction.rtgs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRtgsAccountInformation extends Fragment {
	/**
	 * Static so that clearTextField and loadDataFromActivity can reach it without an instance; it
	 * points at the sender field of whichever view initializeUI last ran on.
	 */
	static AppCompatEditText senderaccountno;
	private static final String SUB_TAG = FragmentRtgsAccountInformation.class.getSimpleName();
	ImageView imvQrInFragmentTransaction;
	private View rootView;
	/**
	 * Static so that setButtonEnability can find the Next button; assigned in initializeUI.
	 */
	private static View buttonAreaForBillViewInBillCollection;
	private AppCompatEditText receiveraccountnumber, receiveraccountname, amount, remarks;
	private TextView txtBillPhotoLabel;
	private ImageView imvBillPhotoView;
	/**
	 * digitamount holds the amount exactly as the input activity returned it, before comma
	 * formatting, and this raw form is what goes to the listener; it stays null until an amount
	 * has been entered.
	 */
	private String billPhotoContent, digitamount;
	private OnRtgsAccountFragmentInteractionListener mListener;
	private BaseViewPager baseViewPager;
	/**
	 * Scanner request code, kept distinct from 2001, which every input activity launch uses.
	 */
	private int REQUEST_CODE_QR = 1000;
	private String photoContentFront = "";
	/**
	 * Records which field the pending 2001 result belongs to; it is saved with the instance state
	 * so the result still lands in the right field if the fragment is recreated while the input
	 * activity is in front.
	 */
	private WidgetCallFor widgetCallFor;

	public FragmentRtgsAccountInformation() {
	}

	public FragmentRtgsAccountInformation(BaseViewPager baseViewPager) {
		this.baseViewPager = baseViewPager;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the pending field choice saved by onSaveInstanceState.
			widgetCallFor = (WidgetCallFor) savedInstanceState.getSerializable("widgetCallFor");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("widgetCallFor", widgetCallFor);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return rootView = inflater.inflate(R.layout.fragment_rtgs_account_information, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initializeUI must run before registerUI, because registerUI attaches listeners to the
		// views that initializeUI looks up.
		loadData();

		initializeUI(view);

		registerUI();

	}

	private void initializeUI(View view) {

		senderaccountno = rootView.findViewById(R.id.senderaccountno);
		receiveraccountnumber = rootView.findViewById(R.id.receiveraccountnumber);
		receiveraccountname = rootView.findViewById(R.id.receiveraccountname);
		amount = rootView.findViewById(R.id.amount);
		remarks = rootView.findViewById(R.id.remarks);
		txtBillPhotoLabel = rootView.findViewById(R.id.txtBillPhotoLabel);
		imvBillPhotoView = rootView.findViewById(R.id.imvBillPhotoView);
		imvQrInFragmentTransaction = view.findViewById(R.id.imvQrInFragmentTransaction);
		buttonAreaForBillViewInBillCollection = rootView.findViewById(R.id.buttonAreaForBillViewInBillCollection);


		// A non-focusable field passes taps to its click listener instead of opening the keyboard,
		// so all entry goes through the input activities.
		hideKeyboard(senderaccountno);
		hideKeyboard(receiveraccountnumber);
		hideKeyboard(receiveraccountname);
		hideKeyboard(amount);
		hideKeyboard(remarks);

		// Only the first four fields get the mandatory indicator, each paired by position with its
		// label string; remarks is left unmarked.
		AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
						senderaccountno,
						receiveraccountnumber,
						receiveraccountname,
						amount
				},
				new String[]{
						getString(R.string.lbl_sender_account_no),
						getString(R.string.lbl_receiver_account_no),
						getString(R.string.lbl_receiver_account_name),
						getString(R.string.lbl_amount)
				},
				getResources().getColor(R.color.soft_red));

	}


	private void loadData() {

	}

	private void registerUI() {
		// On ACTION_UP, a touch whose raw X lies within the right compound drawable's width of the
		// field's right edge opens the scanner. For example, with getRight() 900 and a 60-pixel
		// drawable, a release at 850 starts the scan. Returning true consumes that touch;
		// returning false lets the normal click go on to onClick.
		senderaccountno.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//Intercept right compound drawable touch
					if (event.getRawX() >= (senderaccountno.getRight() - senderaccountno.getCompoundDrawables()[2].getBounds().width())) {
						try {
							Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
							intent.putExtra("SCAN_MODES", new int[]{64});
							startActivityForResult(intent, REQUEST_CODE_QR);
						} catch (Exception ex) {

							ex.printStackTrace();
						}
						return true;

					} else
						return false;
				}
				return false;
			}
		});

		senderaccountno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before launching, so that onActivityResult knows which field the 2001 result
				// fills.
				widgetCallFor = WidgetCallFor.SENDER_ACCOUNT_NO;

				try {
					JSONObject senderAccountNoJSON = new JSONObject("{\"title\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a4\u09a5\u09cd\u09af\",\"inputTextHint\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionHint\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
					// Prefills the current sender text, so the input activity opens showing the
					// existing value.
					senderAccountNoJSON.put("inputText", senderaccountno.getText().toString().trim());
					// The sender field uses FormatedNumberWidgetActivity rather than
					// WidgetActivity, but with the same request code 2001.
					inputWidgetAccountNumber(senderAccountNoJSON.toString());
				} catch (Exception e) {
					// If building the JSON fails, the same configuration is sent without the
					// inputText entry, so the activity opens empty.
					inputWidgetAccountNumber("{\"title\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a4\u09a5\u09cd\u09af\",\"inputTextHint\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionHint\":\"\u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b9\u09bf\u09b8\u09be\u09ac \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a8\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
				}


			}
		});

		receiveraccountnumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				widgetCallFor = WidgetCallFor.RECEIVER_ACCOUNT_NO;
				try {
					// The template is parsed, and then its title and hint are overwritten with
					// localized resource strings. If parsing fails, nothing is launched for this
					// field.
					JSONObject accountNoJSON = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"rebAccountNumber\"],\"selectionTextErrorText\":\"You need to enter a valid account number\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,20}\"],\"inputTextErrorText\":\"You need to enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"rebaccountno\"}");
					accountNoJSON.put("title", getContext().getString(R.string.lbl_title_rtgs));
					accountNoJSON.put("inputTextHint", getString(R.string.lbl_receiver_account_no));
					inputWidget(accountNoJSON.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		receiveraccountname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				widgetCallFor = WidgetCallFor.RECEIVER_ACCOUNT_NAME;
				try {
					// The pattern sent to the activity needs a letter followed by 3 to 35 letters,
					// hyphens, dots or spaces, so "Anna" matches but "Ann" does not.
					JSONObject customerNameJSON = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
					customerNameJSON.put("title", getContext().getString(R.string.lbl_title_rtgs));
					customerNameJSON.put("inputTextHint", getString(R.string.lbl_receiver_account_name));
					inputWidget(customerNameJSON.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		amount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				widgetCallFor = WidgetCallFor.AMOUNT;
				try {
					// Same approach as the other fields, but a JSON error falls back to launching
					// the raw template below.
					JSONObject amountJSON = new JSONObject("{\"title\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b6\u09c1\u09a8\u09cd\u09af \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u09ac\u09a1\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8 \u09b2\u09bf\u0996\u09c1\u09a8\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
					amountJSON.put("title", getContext().getString(R.string.lbl_title_rtgs));
					amountJSON.put("inputTextHint", getString(R.string.lbl_amount));
					inputWidget(amountJSON.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// The fallback string is passed unmodified, so the activity shows the
					// template's own title and hint instead of the localized ones.
					inputWidget("{\"title\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b6\u09c1\u09a8\u09cd\u09af \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u09ac\u09a1\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8 \u09b2\u09bf\u0996\u09c1\u09a8\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
				}


			}
		});

		remarks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				widgetCallFor = WidgetCallFor.REMARKS;
				try {
					// The remarks pattern needs a letter followed by 1 to 35 letters, hyphens,
					// dots or spaces, so two characters is the shortest match.
					JSONObject pinJSON = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"please input valid remarks\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"please input valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
					pinJSON.put("title", getContext().getString(R.string.lbl_title_rtgs));
					pinJSON.put("inputTextHint", getString(R.string.lbl_rtgs_remarks));
					inputWidget(pinJSON.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// The fallback keeps the same pattern and digits as the primary template, but
					// its error texts differ.
					inputWidget("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
				}


			}
		});


		// On the positive button, the values are sent first and the done notification follows, so
		// the host already has the data when it handles done. Amount is sent as the unformatted
		// digitamount, and remarks is the only field not trimmed.
		ViewUtilities.buttonController(buttonAreaForBillViewInBillCollection, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick(View v) {
				mListener.onRtgsAccountFragmentListener(senderaccountno.getText().toString().trim(),
						receiveraccountnumber.getText().toString().trim(),
						receiveraccountname.getText().toString().trim(),
						digitamount,
						remarks.getText().toString());
				mListener.onDoneButtonClickedBill(v);

			}

			@Override
			public void onNegativeClick(View v) {
				mListener.onCancelButtonClickedBill(v);
			}
		});

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Always passes true to the superclass, whatever the argument.
		super.setUserVisibleHint(true);
	}

	/**
	 * Shares request code 2001 with inputWidgetAccountNumber, so results are told apart only by
	 * widgetCallFor.
	 */
	private void inputWidget(String jsonValues) {
		Intent cameraIntent = new Intent(getContext(), WidgetActivity.class);
		cameraIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
		startActivityForResult(cameraIntent, 2001);

	}

	/**
	 * Clears focusability, sets the window to keep the soft keyboard hidden, and dismisses any
	 * keyboard open for the view's window. It needs an attached activity.
	 */
	public void hideKeyboard(AppCompatEditText textViewOrEditText) {
		textViewOrEditText.setFocusable(false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(textViewOrEditText.getWindowToken(), 0);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the listener fails at attach time with a
		// RuntimeException.
		if (context instanceof OnRtgsAccountFragmentInteractionListener) {
			mListener = (OnRtgsAccountFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement BeftnAccountInfoListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the host reference so the detached fragment no longer holds the activity.
		mListener = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves every field as it was.
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (requestCode == 2001) {
					// The returned string is split on commas and only element 1 is used. For
					// example, "x,1500" yields "1500", and any text after a second comma is
					// ignored.
					String widgetResultString = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
					if (widgetResultString != null) {
						String[] widgetResultArray = widgetResultString.split(",");


						switch (widgetCallFor) {
							case SENDER_ACCOUNT_NO:
								senderaccountno.setText(widgetResultArray[1]);
								break;
							case RECEIVER_ACCOUNT_NO:
								receiveraccountnumber.setText(widgetResultArray[1]);
								break;
							case RECEIVER_ACCOUNT_NAME:
								receiveraccountname.setText(widgetResultArray[1]);
								break;
							case AMOUNT:
								// The raw value is kept for the listener. The displayed value gets
								// ".00" appended if it has no dot, so "1500" becomes "1500.00",
								// and is then de-commaed, formatted to two fraction digits and
								// comma-grouped by AppUtils.
								digitamount = widgetResultArray[1];
								amount.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((widgetResultArray[1].contains(".") ? widgetResultArray[1] : widgetResultArray[1] + ".00").trim()))));
								break;
							case REMARKS:
								remarks.setText(widgetResultArray[1]);
								break;
							default:

								break;
						}
					}

				} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
					if (data != null) {
						String qrCodeData = data.getStringExtra("SCAN_RESULT");
						if (validateAccountNumberQR(qrCodeData)) {
							mListener.onQrButtonClicked(qrCodeData);
							senderaccountno.setText(qrCodeData);
						} else {
							AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Works on the shared static sender field, so the view must already have been created.
	 */
	public static void clearTextField() {
		senderaccountno.setText("");
	}


	/**
	 * Lets the host fill the sender field directly, with the same precondition as clearTextField.
	 */
	public static void loadDataFromActivity(String bankAccountNo) {
		senderaccountno.setText(bankAccountNo);
	}

	/**
	 * Checks length only: "12345" passes and "1234" fails. A null scan throws here, and the catch
	 * in onActivityResult handles it.
	 */
	private boolean validateAccountNumberQR(String qrCodeData) {
		return qrCodeData.length() >= 5;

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
	 * Implemented by the host activity. It receives the entered values, the done and cancel button
	 * clicks, and scanned data that passed the length check.
	 */
	public interface OnRtgsAccountFragmentInteractionListener {

		public void onDoneButtonClickedBill(View v);

		public void onCancelButtonClickedBill(View v);

		public void onPrevButtonClicked(View v);

		public void onQrButtonClicked(String QrData);

		public void onRtgsAccountFragmentListener(String senderaccountno, String receiveraccountnumber, String receiveraccountname, String amount, String remarks);
	}

	/**
	 * Public counterpart of inputWidget for the formatted-number activity; results come back under
	 * the same 2001 code.
	 */
	public void inputWidgetAccountNumber(String jsonValues) {
		Intent cameraIntent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
		cameraIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
		startActivityForResult(cameraIntent, 2001);
	}

	/**
	 * A true argument enables the Next button.
	 */
	public static void setButtonEnability(boolean enabled) {
		// Looks up the Next button inside the shared button area, so initializeUI must have run
		// first.
		Button btnNext = (Button) buttonAreaForBillViewInBillCollection.findViewById(R.id.btnNext);
		btnNext.setEnabled(enabled);
	}

	/**
	 * Identifies which field a pending 2001 result should fill; as an enum it can be stored in the
	 * Bundle with putSerializable.
	 */
	private enum WidgetCallFor {
		SENDER_ACCOUNT_NO("SENDER_ACCOUNT_NO"),
		RECEIVER_ACCOUNT_NO("RECEIVER_ACCOUNT_NO"),
		RECEIVER_ACCOUNT_NAME("RECEIVER_ACCOUNT_NAME"),
		AMOUNT("AMOUNT"),
		REMARKS("REMARKS");

		WidgetCallFor(String widgetname) {
		}
	}
}
