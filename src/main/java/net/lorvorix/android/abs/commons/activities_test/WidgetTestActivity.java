/*
 * A manual test screen that opens each input widget with a fixed JSON configuration and shows what
 * the widget hands back. Every button goes through one onClick switch. Most cases pass a JSON
 * literal to one of four launch helpers, which put it under the "WIDGET_COM_DATA_EXTRA" extra and
 * start the target activity with request code 2001. onActivityResult reads the same key back into
 * wodgetReturnValue. The remaining cases open in-place selection dialogs through WidgetUtilities,
 * whose listeners write the chosen text into that same TextView, or jump to the customer search
 * screen.
 */
package net.lorvorix.android.abs.commons.activities_test;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.activities.CustomerSearchActivity;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.collector.billcollection.reb.activities.DateMonthYearSelectorActivity;
import net.lorvorix.android.collector.billcollection.reb.activities.MonthsSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as the click listener for every registered view, so one onClick decides what
 * each button does by its view id.
 */
public class WidgetTestActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Each field is bound in registerUIComponents and used there only to attach the listener;
	 * onClick works from view ids, not from these references.
	 */
	private Button btnName,
			btnMobile,
			btnPhotoIDSelection,
			btnPhotoIDNumber,
			btnAmount,
			btnExchaneHouse,
			btnIntroducer,
			btnSelectionWithAddAction,
			btnPin,
			btnTTN,
			btnSendarName,
			btnCountry,
			btnPhotoIdInfo,
			btnPinAndTTN,
			btnDOB,
			btnDateWidget,
			btnMonthsWidget,
			btnAccountNumber,
			btnEmailInput,
			btnTestActi,
			btnOverseas,
			btnOthersInput,
			btnAccountNumberForFormatted;

	/**
	 * The single display shared by every result path: activity results, plain list picks,
	 * decision-dialog input and the add-new action all write their text here.
	 */
	private TextView wodgetReturnValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before registerUIComponents runs, because findViewById only
		// searches the current content view; otherwise the lookups return null and the listener
		// calls throw.
		setContentView(R.layout.activity_commons_widget_test);
		registerUIComponents();
	}

	private void registerUIComponents() {
		wodgetReturnValue = (TextView) findViewById(R.id.wodgetReturnValue);

		btnName = (Button) findViewById(R.id.btnName);
		// This field is bound to R.id.mobi_new, so its case in onClick is keyed on that id rather
		// than on the field's name.
		btnOverseas = (Button) findViewById(R.id.mobi_new);
		btnTestActi = (Button) findViewById(R.id.btnTestActi);
		btnMobile = (Button) findViewById(R.id.btnMobile);
		btnPhotoIDSelection = (Button) findViewById(R.id.btnPhotoIDSelection);
		btnPhotoIDNumber = (Button) findViewById(R.id.btnPhotoIDNumber);
		btnAmount = (Button) findViewById(R.id.btnAmount);
		btnAccountNumber = (Button) findViewById(R.id.btnAccountNumber);
		btnAccountNumberForFormatted = (Button) findViewById(R.id.btnAccountNumberForFormatted);
		btnExchaneHouse = (Button) findViewById(R.id.btnExchaneHouse);
		btnSelectionWithAddAction = (Button) findViewById(R.id.btnSelectionWithAddAction);
		btnPin = (Button) findViewById(R.id.btnPin);
		btnTTN = (Button) findViewById(R.id.btnTTN);
		btnSendarName = (Button) findViewById(R.id.btnSendarName);
		btnCountry = (Button) findViewById(R.id.btnCountry);
		btnPhotoIdInfo = (Button) findViewById(R.id.btnPhotoIdInfo);
		btnPinAndTTN = (Button) findViewById(R.id.btnPinAndTTN);
		btnIntroducer = (Button) findViewById(R.id.btnIntroducer);
		btnDOB = (Button) findViewById(R.id.btnDOB);
		btnDateWidget = (Button) findViewById(R.id.btnDateWidget);
		btnMonthsWidget = (Button)findViewById(R.id.btnMonthsWidget);
		btnEmailInput = (Button) findViewById(R.id.btnEmailInput);
		btnOthersInput = (Button) findViewById(R.id.btnOthersInput);

		// The TextView is registered too, but onClick has no case for its id, so tapping it falls
		// through the switch and does nothing.
		wodgetReturnValue.setOnClickListener(this);
		btnName.setOnClickListener(this);
		btnAccountNumber.setOnClickListener(this);
		btnAccountNumberForFormatted.setOnClickListener(this);
		btnTestActi.setOnClickListener(this);
		btnMobile.setOnClickListener(this);
		btnPhotoIDSelection.setOnClickListener(this);
		btnPhotoIDNumber.setOnClickListener(this);
		btnAmount.setOnClickListener(this);
		btnExchaneHouse.setOnClickListener(this);
		btnSelectionWithAddAction.setOnClickListener(this);
		btnPin.setOnClickListener(this);
		btnTTN.setOnClickListener(this);
		btnSendarName.setOnClickListener(this);
		btnCountry.setOnClickListener(this);
		btnPhotoIdInfo.setOnClickListener(this);
		btnPinAndTTN.setOnClickListener(this);
		btnIntroducer.setOnClickListener(this);
		btnDOB.setOnClickListener(this);
		btnOthersInput.setOnClickListener(this);
		btnDateWidget.setOnClickListener(this);
		btnMonthsWidget.setOnClickListener(this);
		btnEmailInput.setOnClickListener(this);
		btnOverseas.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All four launch helpers use request code 2001, so a result from any of them is handled
		// here the same way. A cancelled widget (a result other than RESULT_OK) leaves the
		// displayed text unchanged.
		if(resultCode == RESULT_OK && requestCode == 2001){
			// The key must match the extra name the launch helpers use to send the configuration.
			String widgetValue = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
			if(widgetValue != null){
				wodgetReturnValue.setText(widgetValue);
			}
			else {
				// Reached when the widget reports success but puts no string under the expected
				// key.
				wodgetReturnValue.setText("Error return???");
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Adding a button needs both a setOnClickListener call in registerUIComponents and a case
		// here; a registered id with no case is silently ignored.
		switch (v.getId()){
			case R.id.btnAccountNumber:
				// widgetType "1" with one selectionValues entry. The pattern [0-9]{1,20} matches 1
				// to 20 digits, so "12345" matches and a 21-digit string does not.
				// selectionTextDigits lists the allowed characters.
				inputWidget("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"rebAccountNumber\"],\"selectionTextErrorText\":\"You need to enter a valid REB account number\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,20}\"],\"inputTextErrorText\":\"You need to enter a valid REB account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"rebaccountno\"}");
				break;

			case R.id.btnAccountNumberForFormatted:
				try {
					// The template is parsed into a JSONObject so an "inputText" value can be
					// added before launch, giving the formatted widget a prefilled number.
					JSONObject templet = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");

					templet.put("inputText", "2645645444");
					formattedInputWidget(templet.toString());
				} catch (Exception e) {
					// Any exception from parsing or put falls back to the same literal without the
					// prefilled "inputText".
					formattedInputWidget("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
				}
				break;

			case R.id.btnAmount:
				inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");

				break;

			case R.id.btnCountry:
				// Opens the resource-backed list dialog, the same one the photo ID selection
				// button uses.
				selectionMethodBig();
				break;

			case R.id.btnDateWidget:
				// The date widget configuration carries only a title, a hint, helper text and
				// widgetType "201"; it has no pattern or digit keys.
				newDateSelectionMethod("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
				break;
			case R.id.btnEmailInput:
				// Uses the same widgetType "1" shape as the name field, with a wider
				// allowed-character set and an address-shaped pattern.
				inputWidget("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"email\"],\"selectionTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"inputTextHint\":\"ই-মেইল\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\\\@[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,64}(\\\\.[a-zA-Z0-9][a-zA-Z0-9\\\\-]{0,25})+\"],\"inputTextErrorText\":\"আপনাকে সঠিক ই-মেইল দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._%+-\"],\"widgetType\":\"1\",\"widgetName\":\"email\"}");
				break;

			case R.id.btnExchaneHouse:
				// Opens a dialog in place; the result arrives through the dialog listener, not
				// through onActivityResult.
				selectionMethodSmall();
				break;

			case R.id.btnIntroducer:
				// The pattern [0-9]{13} matches exactly thirteen digits, so "1234567890123"
				// matches and twelve digits do not. Its only selectionValues entry is an empty
				// string.
				inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"\"],\"selectionTextErrorText\":\"You need to enter a Pin\",\"inputTextHint\":\"Introducer account number\",\"selectionTextValidationSLength\":[\"[0-9]{13}\"],\"inputTextErrorText\":\"Please, enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"6\",\"widgetName\":\"introducer\"}");
				break;

			case R.id.btnMobile:
				// The pattern [0][1][3-9][0-9]{8,8} matches eleven digits beginning with 0, then
				// 1, then 3 to 9. "01712345678" matches, while "01212345678" fails on its third
				// digit. The Java text "\\n" reaches the JSON parser as an escaped newline inside
				// widgetMessage.
				inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
				break;
			case R.id.btnMonthsWidget:
				// Sent through monthsSelectionMethod with widgetType "202"; its structure mirrors
				// the date widget configuration.
				monthsSelectionMethod("{\"title\":\"বিলের মাস\",\"inputTextHint\":\"বিলের মাস\",\"helperText\":\"Please select months\",\"widgetType\":\"202\",\"widgetName\":\"monthsselection\"}");
				break;
			case R.id.btnName:
				// The pattern needs a letter followed by 3 to 35 more characters, a total length
				// of 4 to 36. A four-letter name matches; a three-letter one does not.
				inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
				break;

			case R.id.btnPhotoIDNumber:
				try {
					// This is parsed rather than passed straight through so a prefilled
					// "inputText" can replace the empty one. Its validation entry is a
					// comma-separated list of lengths rather than a regex.
					JSONObject photoIDNumber = new JSONObject("{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্র ১০, ১৩ বা ১৭ অঙ্কের হবে\",\"inputTextHint\":\"জাতীয় পরিচয়পত্রের নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্র ১০, ১৩ বা ১৭ অঙ্কের হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
					photoIDNumber.put("inputText", "465465456654645");
					inputWidget(photoIDNumber.toString());
				} catch (JSONException e) {
					// Only JSONException is caught here; the fallback launches the same
					// configuration with an empty "inputText".
					e.printStackTrace();
					inputWidget("{\"title\":\"Search Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্র ১০, ১৩ বা ১৭ অঙ্কের হবে\",\"inputTextHint\":\"জাতীয় পরিচয়পত্রের নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্র ১০, ১৩ বা ১৭ অঙ্কের হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
				}
				break;

			case R.id.btnPhotoIDSelection:
				selectionMethodBig();
				break;

			case R.id.btnPhotoIdInfo:
				// widgetType "4" with four selection values. selectionTextValidationSLength and
				// selectionTextDigits each hold four entries in the same order. For example, the
				// second pattern [a-zA-Z]{1,2}[0-9]{7} matches "AB1234567".
				inputWidget("{\"title\":\"Photo ID Informations\",\"selectionHint\":\"Photo ID Type\",\"selectionValues\":[\"NID\",\"Passport No.\",\"Birth Reg.\",\"Driving License\"],\"selectionTextErrorText\":\"You need to enter a valid photo ID Type\",\"inputTextHint\":\"Photo ID Number\",\"selectionTextValidationSLength\":[\"10, 13, 17\",\"[a-zA-Z]{1,2}[0-9]{7}\",\"[a-zA-Z][a-zA-Z]+\",\"[a-zA-Z][a-zA-Z]+\"],\"inputTextErrorText\":\"You need to enter a valid photo ID\",\"selectionTextDigits\":[\"0123456789\",\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\",\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\",\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"4\",\"widgetName\":\"photoidinfo\"}");

				break;

			case R.id.btnPin:
				inputWidget("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে পিন নম্বর দিতে হবে\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক পিন নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
				break;

			case R.id.btnPinAndTTN:
				// widgetType "5" carries a second input field through keys suffixed with "2"
				// (hint, pattern, error text and digits), alongside the first field's keys.
				inputWidget("{\"title\":\"PIN & TTN\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"You need to enter a Pin\",\"inputTextHint\":\"PIN\",\"inputTextHint2\":\"TTN\",\"selectionTextValidationSLength\":[\"4,5,6,7,8\"],\"selectionTextValidationSLength2\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"You need to enter a PIN\",\"inputTextErrorText2\":\"You need to enter a TTN\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"selectionTextDigits2\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"5\",\"widgetName\":\"pinandtin\"}");
				break;

			case R.id.btnSelectionWithAddAction:
				selectionWithAddAction();
				break;

			case R.id.btnSendarName:

				// Same shape as the customer name configuration, but the pattern's repeat count is
				// {2,35}, so a three-letter name (one letter plus two more) matches here.
				inputWidget("{\"title\":\"Sender\",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"inputTextHint\":\"প্রেরকের নাম\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{2,35}\"],\"inputTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");

				break;

			case R.id.btnTTN:
				inputWidget("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"TT\"],\"selectionTextErrorText\":\"আপনাকে টি.টি. নম্বর দিতে হবে\",\"inputTextHint\":\"টি.টি. নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক টি.টি. নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"tt\"}");
				break;

			case R.id.btnTestActi:
				// finish() removes this test screen from the back stack, so pressing back from the
				// search screen does not return here.
				startActivity(new Intent(WidgetTestActivity.this, CustomerSearchActivity.class));
				finish();
				break;

			case R.id.mobi_new:
				// Same configuration as the mobile button except for the looser pattern
				// [0-9]{3,35}, which matches any 3 to 35 digits, and no "inputText" key.
				inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0-9]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
				break;
		}
	}

	/**
	 * The four launch helpers differ only in the target activity class. Each sends the JSON under
	 * the same extra and uses code 2001, so onActivityResult treats all their results alike.
	 */
	private void newDateSelectionMethod(String json) {
		Intent intent = new Intent(this, DateMonthYearSelectorActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
		startActivityForResult(intent, 2001);
	}
	private void monthsSelectionMethod(String json) {
		Intent intent = new Intent(this, MonthsSelectorActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
		startActivityForResult(intent, 2001);
	}

	private void selectionMethodSmall(){
		// The listener indexes this same array with the tapped position, so row order in the
		// dialog and array order must stay identical.
		String[] values = {"Exchange money gram", "Ria", "Fabrikam EFT", "TTMT", "VISA MONEY TRANSFER"};
		WidgetUtilities.selectionDialog(WidgetTestActivity.this, values, new WidgetUtilities.SelectionListener() {
			@Override
			public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {

				// If an entry equals "others", ignoring case, a decision dialog asks for free text
				// with a letters-and-spaces pattern. Yes writes the input and closes both dialogs;
				// No and cancel close only the decision dialog, leaving the list open for another
				// pick.
				if(values[position].equalsIgnoreCase("others")) {
					WidgetUtilities.decisionDialog(WidgetTestActivity.this, true, "Country Name", "", "[a-zA-Z][a-zA-Z ]+", "Please provide valid input", "", "OK", "", "CANCEL", new WidgetUtilities.DecisionListener() {
						@Override
						public void onYesClick(View v, Dialog decisionDialog, String inputData) {
							wodgetReturnValue.setText(inputData);
							decisionDialog.dismiss();
							selectionDialog.dismiss();
						}

						@Override
						public void onNoClick(View v, Dialog decisionDialog) {
							decisionDialog.dismiss();
						}

						@Override
						public void onCancelClick(View v, Dialog decisionDialog) {
							decisionDialog.dismiss();
						}
					});
				} else{
					wodgetReturnValue.setText(values[position]);
					selectionDialog.dismiss();
				}
			}
		});
	}

	private void selectionWithAddAction() {
		// The two arrays both have eleven entries and are paired by index. Names repeat, so the
		// displayed result cannot tell apart rows with the same name.
		String[] values = {"Fabrikam EFT", "TTMT", "VISA MONEY TRANSFER", "Fabrikam EFT", "TTMT", "Fabrikam EFT", "TTMT", "VISA MONEY TRANSFER", "Fabrikam EFT", "TTMT", "VISA MONEY TRANSFER"};
		String[] subValues = {"19955646515135230", "956456113212", "19955646515135230", "956456113212", "1515615453545345", "19955646515135230", "956456113212", "1515615453545345", "19955646515135230", "956456113212", "4564651"};
		// onItemClick shows the tapped name only; the paired sub-value is not written anywhere.
		// onClickAddNew just writes "Clicked" and closes the list.
		WidgetUtilities.selectionDialogWithAddAction(WidgetTestActivity.this, values, subValues, false, new WidgetUtilities.SelectionListenerAddAction() {
			@Override
			public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
				wodgetReturnValue.setText(values[position]);
				selectionDialog.dismiss();
			}

			@Override
			public void onClickAddNew(AlertDialog selectionDialog, View view) {
				wodgetReturnValue.setText("Clicked");
				selectionDialog.dismiss();
			}
		});
	}

	private void selectionMethodBig(){
		// The list comes from the issuingBank string-array resource, so its contents, including
		// whether an "others" entry exists to trigger the free-text dialog, are set in resources
		// rather than here.
		final String[] values = getResources().getStringArray(R.array.issuingBank);

		WidgetUtilities.selectionDialog(WidgetTestActivity.this, values, new WidgetUtilities.SelectionListener() {
			@Override
			public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
				// Same two-stage flow as selectionMethodSmall: a plain pick closes the list at
				// once, while an "others" pick keeps it open until the decision dialog confirms.
				if(values[position].equalsIgnoreCase("others")) {
					WidgetUtilities.decisionDialog(WidgetTestActivity.this, true, "Country Name", "", "[a-zA-Z][a-zA-Z ]+", "Please provide valid input", "", "OK", "", "CANCEL", new WidgetUtilities.DecisionListener() {
						@Override
						public void onYesClick(View v, Dialog decisionDialog, String inputData) {
							wodgetReturnValue.setText(inputData);
							decisionDialog.dismiss();
							selectionDialog.dismiss();
						}

						@Override
						public void onNoClick(View v, Dialog decisionDialog) {
							decisionDialog.dismiss();
						}

						@Override
						public void onCancelClick(View v, Dialog decisionDialog) {
							decisionDialog.dismiss();
						}
					});
				} else{
					wodgetReturnValue.setText(values[position]);
					selectionDialog.dismiss();
				}
			}
		});
	}

	private void formattedInputWidget(String json) {
		// Targets the formatted-number widget; used only by the formatted account-number button,
		// whose configuration has widgetType "100".
		Intent intent = new Intent(this, FormatedNumberWidgetActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
		startActivityForResult(intent, 2001);
	}


	private void inputWidget(String json) {
		// Targets the general input widget, which serves every plain input button with
		// configurations of differing widgetType values.
		Intent intent = new Intent(this, WidgetActivity.class);
		intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
		startActivityForResult(intent, 2001);
	}
}
