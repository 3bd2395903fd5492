/*
 * Shows a one-day remittance summary for the current service point. onCreate binds the views,
 * fills three header rows from the stored role-info response, then wires the listeners. The chosen
 * date is kept in the date field in yyyy-MM-dd form, while the text box shows dd MMM yyyy; both
 * the text watcher and the date-picker result update it. A search, started by the search button or
 * by picking a date, opens a progress dialog and posts the service point id with the date.
 * handleSuccessOfReportResponse then either fills the three result views or reports no records.
 * Errors are shown in the same dialog through failureDialog.
 */
package net.lorvorix.android.abs.remittancev2.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.remittancev2.report.models.RemittanceReportModelCreator;
import net.lorvorix.android.abs.remittancev2.report.models.RemittanceReportResponseBody;
import net.lorvorix.android.abs.remittancev2.report.utils.RemittanceReportURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header views and the helpers userProfile, goingBack and cancelOperation are inherited rather
 * than declared here.
 */
public class RemittanceSummaryActivity extends BaseActivity {

	private static final String TAG = RemittanceSummaryActivity.class.getSimpleName();

	/**
	 * These four containers are looked up in initializeUi and filled by ViewUtilities, with info
	 * rows in loadData and the search and cancel buttons in registerActions.
	 */
	View nameAreaForRemittanceReport;
	View locationAreaForRemittanceReport;
	View entIDAreaForRemittanceReport;
	View buttonAreaForRemittanceReport;



	/**
	 * Made non-focusable by hideKey, so a tap opens the date picker instead of the soft keyboard.
	 */
	EditText txtDateInRemittanceReport;

	TextView txtNumberOfIFRInRemittanceReport;
	TextView txtTotalAmountIFRInRemittanceReport;
	TextView txtTotalComissionIFRInRemittanceReport;

	Button btnSearchInRemittanceReport;
	Button btnCancelInRemittanceReport;



	LinearLayout llReport;

	/**
	 * Set in loadData. apiCallForRemittanceReport reads its service point id, so loadData must run
	 * before any search.
	 */
	AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody;
	/**
	 * Overwritten by each successful report response.
	 */
	RemittanceReportResponseBody remittanceReportResponseBody;
	Gson gson;

	String searchParams = "";
	/**
	 * Request date in yyyy-MM-dd form, kept separate from the dd MMM yyyy text shown to the user.
	 */
	String date = "";

	/**
	 * The order matters: loadData and registerActions use the views that initializeUi looks up.
	 */
	@Override protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remittance_report);
		initializeUi();
		loadData();
		registerActions();
	}

	private void registerActions () {

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
				userProfile(v,RemittanceSummaryActivity.this);
			}
		});

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View v) {
				goingBack(RemittanceSummaryActivity.this);
			}
		});

		// Converts the displayed dd MMM yyyy text back into date on every change, including
		// programmatic setText calls from onActivityResult.
		txtDateInRemittanceReport.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void afterTextChanged (Editable editable) {
				date = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy",
						"yyyy-MM-dd");
			}
		});
		txtDateInRemittanceReport.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View view) {
				// Picker configuration is built from a JSON template whose title is then replaced;
				// if parsing fails, an empty object is passed on instead.
				JSONObject jsonObject =  new JSONObject();
				try {
					jsonObject = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
					jsonObject.put("title", "তারিখ");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Request code 2001 is matched by the date branch in onActivityResult.
				WidgetUtilities.newDateSelectionMethod(RemittanceSummaryActivity.this, jsonObject.toString(),
						2001);
			}
		});

		// The positive button runs the search and the negative one cancels; the labels are passed
		// as the last two arguments.
		ViewUtilities.buttonController(buttonAreaForRemittanceReport, new ViewUtilities.ButtonActions() {
			@Override public void onPositiveClick (View v) {
				// Only a true result from validateFields starts the request; the dialog callback
				// does nothing.
				boolean isValid = Validators.validateFields(RemittanceSummaryActivity.this, new String[] {}, new String[] {},
						new Validators.FieldValidatorCallback() {
							@Override public void onClick (MaterialDialog dialog, DialogAction which) {

							}
						});

				if(isValid) {
					apiCallForRemittanceReport();
				}
			}

			@Override public void onNegativeClick (View v) {
				cancelOperation(RemittanceSummaryActivity.this);
			}
		}, getString(R.string.lbl_search), getString(R.string.lbl_cancel));

	}

	/**
	 * Turns the running progress dialog into an error message. It stops the animation, colours the
	 * text red and shows the positive button that apiCallForRemittanceReport hid. This is needed
	 * because that dialog is non-cancelable and does not auto-dismiss, so this OK button is the
	 * only way to close it.
	 */
	private void failureDialog (MaterialDialog materialDialog, String ErrorMessage) {
		materialDialog.stopAnimProgress();
		materialDialog.setContent(ErrorMessage);
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE)
				.setTextColor(getResources().getColor(R.color.colorPrimaryLight));

		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick (View view) {
				materialDialog.dismiss();
			}
		});
	}

	/**
	 * Blanks the three totals before a new search so old figures do not stay on screen if that
	 * search fails or finds nothing.
	 */
	private void clearData(){
		txtNumberOfIFRInRemittanceReport.setText("");
		txtTotalAmountIFRInRemittanceReport.setText("");
		txtTotalComissionIFRInRemittanceReport.setText("");
	}


	private void loadData () {

		// Reads the role-info body kept by the DAO. A null body would fail on the first getter
		// below.
		ampereEnquiryGetInfoByRoleIdResponseBody =
				new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

		setTitle(getString(R.string.lbl_remittance_report));
		// Each row falls back to an empty string when its value is null; the address row uses only
		// the first address line.
		ViewUtilities.addRowItem(nameAreaForRemittanceReport, getResources().getString(R.string.number_bangla_1), "",
				"নাম", 0,
				ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointName() != null
						? ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointName()
						: "", "", "", true, true, false);

		ViewUtilities.addRowItem(locationAreaForRemittanceReport, getResources().getString(R.string.number_bangla_2), "",
				"ঠিকানা", 0,
				ampereEnquiryGetInfoByRoleIdResponseBody.getAddress() != null
						? ampereEnquiryGetInfoByRoleIdResponseBody.getAddress().getAddressLine1()
						: "", "", "", true, true, false);

		ViewUtilities.addRowItem(entIDAreaForRemittanceReport, getResources().getString(R.string.number_bangla_3), "",
				"আউটলেট আইডি", 0,
				ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointOid() != null
						? ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointOid()
						: "", "", "", true, true, false);

	}

	private void initializeUi () {

		buttonAreaForRemittanceReport = findViewById(R.id.buttonAreaForRemittanceReport);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		llReport = (LinearLayout) findViewById(R.id.llReport);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		nameAreaForRemittanceReport = findViewById(R.id.nameAreaForRemittanceReport);
		locationAreaForRemittanceReport = findViewById(R.id.locationAreaForRemittanceReport);
		entIDAreaForRemittanceReport = findViewById(R.id.entIDAreaForRemittanceReport);
		txtDateInRemittanceReport = (EditText) findViewById(R.id.txtDateInRemittanceReport);
		txtNumberOfIFRInRemittanceReport = (TextView) findViewById(R.id.txtNumberOfIFRInRemittanceReport);
		txtTotalAmountIFRInRemittanceReport = (TextView) findViewById(R.id.txtTotalAmountIFRInRemittanceReport);
		txtTotalComissionIFRInRemittanceReport = (TextView) findViewById(R.id.txtTotalComissionIFRInRemittanceReport);

		// Today is written in display format and date is set directly, because the text watcher is
		// not registered yet at this point.
		txtDateInRemittanceReport.setText(AppUtils.getDateAsStringAlt(AppUtils.getTodayAsString(),
				"yyyy-MM-dd", "dd MMM yyyy"));
		date = AppUtils.getTodayAsString();
		hideKey(txtDateInRemittanceReport);

		gson = new GsonBuilder().create();

        AppUtils.setMendatoryFieldIndicator(new EditText[]{txtDateInRemittanceReport},
                new String[]{getString(R.string.lbl_date)}, getResources().getColor(R.color.soft_red));
    }

	/**
	 * Stops the field from taking focus and hides any keyboard already shown for its window.
	 */
	public void hideKey (EditText asd) {
		asd.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
	}

	@Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 only splits the returned string; only the 2001 date branch changes
		// state.
		if ( resultCode == RESULT_OK && requestCode == 1000 ) {
			String respFromWidget = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
			String[] dataArray;

			dataArray = respFromWidget.split(",");

		} else if ( resultCode == RESULT_OK && requestCode == 2001 ) {
			String respFromWidget = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
			try {

				// Expects JSON with a selectedDate in yyyy-MM-dd. The setText below also triggers
				// the text watcher, which recomputes date from the displayed text.
				JSONObject responseFromWidget = new JSONObject(respFromWidget);

				if ( responseFromWidget.has("selectedDate") ) {
					date = responseFromWidget.getString("selectedDate").trim();

					txtDateInRemittanceReport.setText(AppUtils.getDateAsStringAlt(date,
							"yyyy-MM-dd", "dd MMM yyyy"));

					// Old totals are cleared, then a new search starts at once, so picking a date
					// needs no separate search tap.
					clearData();

					apiCallForRemittanceReport();


				}

			} catch ( Exception e ) {
				// Handles a reply that is not JSON. If the extra is null, the JSONObject
				// constructor throws and lands here, and the null check skips the fallback.
				// Otherwise a two-part comma string such as "a,b" shows "b" in the field.
				e.printStackTrace();

				if ( respFromWidget != null ) {
					String[] dataArray = respFromWidget.split(",");

					if ( dataArray.length == 2 ) {
						if ( dataArray[1] != null ) {
							txtDateInRemittanceReport.setText(dataArray[1]);
						}
					}

				}

			}
		}
	}

	private void apiCallForRemittanceReport () {

		// The dialog cannot be cancelled and does not auto-dismiss; its buttons are disabled and
		// hidden until a result arrives.
		final MaterialDialog materialDialog = new MaterialDialog.Builder(RemittanceSummaryActivity.this)
				.title(getResources().getString(R.string.lbl_remittance_report))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_submitting_request))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_submit))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();


		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		// The same date is sent as both ends of the range, so the report covers a single day.
		new AppUtils.AsyncTaskApiCall(
				RemittanceReportURL.URL_REMITTANCE_REPORT,
				RemittanceReportModelCreator.getHeaderForRemittanceReportRequest(this),
				RemittanceReportModelCreator.getMetaForRemittanceReportRequest(),
				RemittanceReportModelCreator.getBodyForRemittanceReportRequest(
						ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointOid(),
						date,
						date
				), new IAsyncTaskCallback() {
			// Both callbacks receive the same dialog, so the result replaces the progress display
			// instead of opening a second dialog.
			@Override public void onResult (String result) {
				handleSuccessOfReportResponse(materialDialog, result);
			}

			@Override public void onError (String msg, int errorCode) {
				// The error text is the message followed by the code, for example "timeout 408".
				failureDialog(materialDialog, msg + " " + errorCode);
			}
		}
		).execute();
	}

	/**
	 * Missing header or body keys raise JSONException and end in the failure dialog with the
	 * parser's message.
	 */
	private void handleSuccessOfReportResponse (MaterialDialog dialog, String result) {
		try {

			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header")
					.getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header")
					.getString("responseMessage");
			String responseBody = jsonObject.getJSONObject("body")
					.toString();

			// The code is compared as text, ignoring case. Any other code shows responseMessage in
			// the open dialog.
			if ( responseCode.equalsIgnoreCase("200") ) {
				dialog.dismiss();

				if ( responseBody != null ) {
					remittanceReportResponseBody = gson.fromJson(responseBody,
							RemittanceReportResponseBody.class);

					// noOfTransaction arrives as a string. Null or "0" leads to the no-record
					// message; "3" leads to showResultData with 3.
					if ( remittanceReportResponseBody.getNoOfTransaction() != null
							&& Integer.valueOf(remittanceReportResponseBody.getNoOfTransaction())!=0) {
						showResultData(Integer.valueOf(remittanceReportResponseBody.getNoOfTransaction()),
								remittanceReportResponseBody.getTotalAmount(), remittanceReportResponseBody.getCommission());

					} else {
						AppUtils.showOkButtonMaterialMessageDialogue(this, getString(R.string.lbl_remittance_report),
								getString(R.string.lbl_no_transaction_record_on_that_date),
								new MaterialDialog.SingleButtonCallback() {
									@Override public void onClick (MaterialDialog dialog, DialogAction which) {
										dialog.dismiss();
									}
								}, R.color.black_overlay);
					}

				}

			} else {
				failureDialog(dialog, responseMessage);
			}

		} catch ( JSONException e ) {
			e.printStackTrace();
			failureDialog(dialog, e.getMessage());
		}
	}

	/**
	 * Makes the result panel visible, then writes the count as plain text and each amount through
	 * AmountInBDTFormat.
	 */
	private void showResultData(int noOfIFR, double TotalAmount, double TotalComission){
		llReport.setVisibility(View.VISIBLE);

		txtNumberOfIFRInRemittanceReport.setText(noOfIFR + "");
		// A zero amount is written literally as "0.00" rather than passed to the formatter; the
		// commission below follows the same rule.
		if(TotalAmount == 0.0){
			txtTotalAmountIFRInRemittanceReport.setText("0.00");
		}else{
			txtTotalAmountIFRInRemittanceReport.setText(AppUtils.AmountInBDTFormat(TotalAmount+0.0));
		}
		if(TotalComission == 0.0){
			txtTotalComissionIFRInRemittanceReport.setText("0.00");
		}else{
			txtTotalComissionIFRInRemittanceReport.setText(AppUtils.AmountInBDTFormat(TotalComission+0.0));
		}


	}
}
