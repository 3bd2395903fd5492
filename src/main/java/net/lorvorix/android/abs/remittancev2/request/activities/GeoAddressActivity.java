/*
 * Collects a postal address as two free-text lines plus a division, district, thana and union
 * chain, and returns it as a Gson-serialised GeoAddress JSON string in the "GeoAddress" result
 * extra. Each level is a Spinner fed from a server list, with a read-only text field that shows
 * the pick and opens the spinner on tap. Picking a division fetches its districts, a district
 * fetches its thanas, and a thana fetches its unions. Changing a district or thana first empties
 * the levels below it. When the launching intent carries a non-empty GeoAddress, the fields are
 * restored from it and the divisions come from a built-in list instead of the server.
 */
package net.lorvorix.android.abs.remittancev2.request.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequest;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.remittancev2.request.models.District;
import net.lorvorix.android.abs.remittancev2.request.models.Division;
import net.lorvorix.android.abs.remittancev2.request.models.EnvicoModelCreator;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;
import net.lorvorix.android.abs.remittancev2.request.models.GetDistrictByDivisionIdResponse;
import net.lorvorix.android.abs.remittancev2.request.models.GetDistrictByDivisionIdResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.GetDivisionListResponse;
import net.lorvorix.android.abs.remittancev2.request.models.GetDivisionListResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.GetThanaByDistrictIdResponse;
import net.lorvorix.android.abs.remittancev2.request.models.GetThanaByDistrictIdResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.GetUnionByThanaIdResponse;
import net.lorvorix.android.abs.remittancev2.request.models.GetUnionByThanaIdResponseBody;
import net.lorvorix.android.abs.remittancev2.request.models.Thana;
import net.lorvorix.android.abs.remittancev2.request.models.Union;
import net.lorvorix.android.abs.remittancev2.request.utils.EnvicoURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * The lifecycle overrides only call super; all setup happens in onCreate. The caller receives its
 * result only through finishActivityWithResult, from the DONE button or the header back button.
 */
public class GeoAddressActivity extends BaseActivity {
	public static final int GEO_ADDRESS_CODE = 300;

	private static final int REQUEST_CODE_QR = 100;
	/**
	 * Request codes for the two WidgetActivity text editors; onActivityResult uses them to tell
	 * which address line the returned text belongs to.
	 */
	public static final int REQUEST_CODE_ADDRESS_LINE_1 = 400;
	public static final int REQUEST_CODE_ADDRESS_LINE_2 = 500;

	PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest;
	View buttonAreaInGeoAddress;
	AppCompatEditText txtDivisionInGeoAddress, txtDistrictInGeoAddress, txtAddressLine1InGeoAddress, txtAddressLine2InGeoAddress;
	AppCompatEditText txtUnionInGeoAddress, txtThanaInGeoAddress;
	Spinner spinnerDivisionInGeoAddress, spinnerDistrictInGeoAddress, spinnerUnionInGeoAddress, spinnerThanaInGeoAddress;

	/**
	 * Hold the address lines that go into the result JSON. They are set from the editor result or
	 * from restored data, not read back from the text fields on DONE.
	 */
	String addressLine1 = "";
	String addressLine2 = "";

	/**
	 * Each list backs its spinner position for position: index 0 is a blank placeholder and the
	 * rest come from the server or the local table. Listeners read the picked model with get(i),
	 * so a list must be replaced together with its adapter.
	 */
	ArrayList<Division> divisionLit;
	ArrayList<District> districtList;
	ArrayList<Thana> thanaList;
	ArrayList<Union> unionList;

	ArrayList<String> divisionNameList;
	ArrayList<String> districtNameList;
	ArrayList<String> thanaNameList;
	ArrayList<String> unionNameList;

	/**
	 * The code and name of the current pick at each level. Empty strings mean nothing is chosen,
	 * and these values are written as-is into the result JSON.
	 */
	String selectedDivisionId = "";
	String selectedDistrictId = "";
	String selectedThanaId = "";
	String selectedUnionId = "";
	String geoAddress = "";

	String selectedDivisionname = "";
	String selectedDistrictName = "";
	String selectedThanaName = "";
	String selectedUnionIName = "";


	Gson gson;
	String title = "";

	/**
	 * Set true while restoring saved data, so that the division listener fired by that restore
	 * does not start a district fetch. The listener clears it on its first run.
	 */
	boolean isExistingData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initializeUI must run first because registerUIEvents attaches listeners to the views it
		// finds, and loadData uses the Gson instance it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geo_address);
		initializeUI();
		registerUIEvents();
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from one of the two editor request codes is handled. A cancelled editor
		// leaves the address lines unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADDRESS_LINE_1) {

			// The editor returns a comma-separated string. Element 0 is dropped, and elements
			// 1..n-1 are trimmed and joined with "," and no space. Example: "a, 12 Road ,Block A"
			// gives "12 Road,Block A". With a single element the loop appends nothing, so
			// addressLine1 keeps its old value.
			String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
			for (int i = 0; i < dataString.length; i++) {
				if (i != 0) {
					if (i == dataString.length - 1) {

						// At i == 1 the running value restarts from "", so the text from an
						// earlier edit is discarded rather than appended to. Later indexes extend
						// the string built so far.
						addressLine1 = (i == 1 ? "" : addressLine1) + dataString[i].trim();
					} else {
						addressLine1 = (i == 1 ? "" : addressLine1) + dataString[i].trim() + ",";
					}
				}
			}

			txtAddressLine1InGeoAddress.setText(addressLine1);
		}
		else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADDRESS_LINE_2) {

			// Same parsing as the first address line, but the result is written to addressLine2
			// and its field.
			String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
			for (int i = 0; i < dataString.length; i++) {
				if (i != 0) {
					if (i == dataString.length - 1) {

						addressLine2 = (i == 1 ? "" : addressLine2) + dataString[i].trim();
					} else {
						addressLine2 = (i == 1 ? "" : addressLine2) + dataString[i].trim() + ",";
					}
				}
			}

			txtAddressLine2InGeoAddress.setText(addressLine2);
		}
	}

	/**
	 * Detaches the spinner's current listener, then in a posted runnable sets the selection. It
	 * reattaches the listener only in a second runnable posted from inside the first, so the
	 * reattach is queued behind the selection step instead of running right after the detach.
	 */
	private void setSpinnerSelectionWithoutCallingListener(final Spinner spinner, final int selection) {
		final AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
		spinner.setOnItemSelectedListener(null);
		spinner.post(new Runnable() {
			@Override
			public void run()
			{
				spinner.setSelection(selection);
				spinner.post(new Runnable()
				{
					@Override
					public void run()
					{
						spinner.setOnItemSelectedListener(listener);
					}
				});
			}
		});
	}

	/**
	 * Copies the ten strings into a GeoAddress and serialises it with the activity's Gson. Empty
	 * strings pass through unchanged, so an unpicked level appears in the JSON with empty code and
	 * name.
	 */
	private String formatGeoAddressToJSON(String addressLine1,String addressLine2,
										  String unionGeoCode,String unionName,
										  String thanaGeoCode,String thanaName,
										  String districtGeoCode,String districtName,
										  String divisionGeoCode,String divisionName){
		GeoAddress address = new GeoAddress();
		address.setAddressLine1(addressLine1);
		address.setAddressLine2(addressLine2);
		address.setUnionGeocode(unionGeoCode);
		address.setUnionName(unionName);
		// The thana pick is stored in the upazilla fields of GeoAddress, matching the Thana
		// model's getUpazillaCode and getUpazillaName.
		address.setUpazillaGeocode(thanaGeoCode);
		address.setUpazillaName(thanaName);
		address.setDistrictGeocode(districtGeoCode);
		address.setDistrictName(districtName);
		address.setDivisionGeocode(divisionGeoCode);
		address.setDivisionName(divisionName);

		return gson.toJson(address);
	}

	private void registerUIEvents() {


		// Tapping an address line opens WidgetActivity with a JSON widget description and waits
		// for its result under REQUEST_CODE_ADDRESS_LINE_1. A JSONException from building the
		// description is printed and no screen opens.
		txtAddressLine1InGeoAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(GeoAddressActivity.this, WidgetActivity.class);
					// A template whose empty title and inputTextHint are overwritten below. The
					// remaining keys are passed to WidgetActivity as they are.
					String metaData = "{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"\"],\"selectionTextErrorText\":\"\",\"inputTextHint\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"text\"}";
					JSONObject jsonObject = new JSONObject(metaData);
					jsonObject.put("title", getString(R.string.lbl_title_geo_address));
					jsonObject.put("inputTextHint", getString(R.string.lbl_geoaddress_address_line_1));
					// Sends the current field text as inputText so the editor opens prefilled with
					// the existing line.
					jsonObject.put("inputText", txtAddressLine1InGeoAddress.getText().toString());
					intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
					startActivityForResult(intent, REQUEST_CODE_ADDRESS_LINE_1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Same as the first address line, with the line-2 hint, field text and request code.
		txtAddressLine2InGeoAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(GeoAddressActivity.this, WidgetActivity.class);
					String metaData = "{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"\"],\"selectionTextErrorText\":\"\",\"inputTextHint\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"text\"}";
					JSONObject jsonObject = new JSONObject(metaData);
					jsonObject.put("title", getString(R.string.lbl_title_geo_address));
					jsonObject.put("inputTextHint", getString(R.string.lbl_geoaddress_address_line_2));
					jsonObject.put("inputText", txtAddressLine2InGeoAddress.getText().toString());
					intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
					startActivityForResult(intent, REQUEST_CODE_ADDRESS_LINE_2);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});


		// The four location fields are made non-focusable in initializeUI, so a tap reaches this
		// listener, which opens the spinner's dropdown in place of a keyboard.
		txtDivisionInGeoAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				spinnerDivisionInGeoAddress.performClick();
			}
		});

		txtDistrictInGeoAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				spinnerDistrictInGeoAddress.performClick();
			}
		});

		txtThanaInGeoAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				spinnerThanaInGeoAddress.performClick();
			}
		});

		txtUnionInGeoAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				spinnerUnionInGeoAddress.performClick();
			}
		});

		spinnerDivisionInGeoAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Index i indexes divisionLit directly, which holds because every adapter set on
				// this spinner is built from divisionLit through toList.
				txtDivisionInGeoAddress.setText(divisionLit.get(i).getDivisionName());

				selectedDivisionId = divisionLit.get(i).getDivisionCode();
				selectedDivisionname = divisionLit.get(i).getDivisionName();

				// Index 0 is the blank placeholder with an empty name, so choosing it fills empty
				// values but starts no district fetch.
				if(selectedDivisionname.length()!=0){
					if(!isExistingData)
					networkCallForGettingDistrictListByDivisionId(selectedDivisionId);
				}


				// Cleared on every call, so only the first selection after a restore skips the
				// fetch. Any later user pick loads the districts.
				isExistingData = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spinnerDistrictInGeoAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Mirrors the division listener, but also resets the thana spinner to an empty
				// adapter and clears the thana pick and the union level before fetching the new
				// district's thanas.
				txtDistrictInGeoAddress.setText(districtList.get(i).getDistrictName());

				selectedDistrictId = districtList.get(i).getDistrictCode();
				selectedDistrictName = districtList.get(i).getDistrictName();
				// the thana and union picked under the district before are not this district's
				thanaList = new ArrayList<>();
				spinnerThanaInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(thanaList)));
				txtThanaInGeoAddress.setText("");
				selectedThanaId = "";
				selectedThanaName = "";
				// clearUnion runs before the fetch so that, if the request fails, no union from
				// the old district stays selected.
				clearUnion();

				if(selectedDistrictName.length()!=0){
					networkCallForGettingThanaListByDistrictId(selectedDistrictId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spinnerThanaInGeoAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Picking a thana clears the union level and then requests the unions for the
				// current district and thana. The blank placeholder at index 0 again skips the
				// request.
				txtThanaInGeoAddress.setText(thanaList.get(i).getUpazillaName());

				selectedThanaId = thanaList.get(i).getUpazillaCode();
				selectedThanaName = thanaList.get(i).getUpazillaName();
				clearUnion(); // the union picked under the thana before is not this thana's

				if(selectedThanaName.length()!=0){
					// The request body is built from the selectedDistrictId and selectedThanaId
					// fields, and selectedThanaId was set just above.
					networkCallForGettingUnionListByUpazillaID(selectedDistrictId,selectedThanaId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spinnerUnionInGeoAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Union is the last level, so a pick only records its code and name and starts no
				// further fetch.
				txtUnionInGeoAddress.setText(unionList.get(i).getUnionName());

				selectedUnionId = unionList.get(i).getUnionCode();
				selectedUnionIName = unionList.get(i).getUnionName();

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		ViewUtilities.singleButtonController(buttonAreaInGeoAddress, new ViewUtilities.SingleButtonActions() {
			@Override
			public void onClick(View v) {

				// DONE builds the JSON from whatever fields are set at that moment. Levels never
				// picked give empty strings, so a partly filled address is returned as it is.
				geoAddress = formatGeoAddressToJSON(addressLine1,addressLine2,selectedUnionId,selectedUnionIName,
						selectedThanaId,selectedThanaName,selectedDistrictId,selectedDistrictName,
						selectedDivisionId,selectedDivisionname);

				finishActivityWithResult(RESULT_OK, geoAddress);
			}
		}, "DONE");

		// The header back button is the only way to leave without a result: it finishes with
		// RESULT_CANCELED and an empty "GeoAddress" extra.
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishActivityWithResult(RESULT_CANCELED, "");
			}
		});
	}

	/**
	 * Replaces unionList and the union adapter together so index lookups stay aligned, then clears
	 * the union text and the selected union code and name.
	 */
	private void clearUnion() {
		unionList = new ArrayList<>();
		spinnerUnionInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(unionList)));
		txtUnionInGeoAddress.setText("");
		selectedUnionId = "";
		selectedUnionIName = "";
	}

	@Override
	public void hideKeyboard(AppCompatEditText editText) {
		// Making the field non-focusable means taps are handled by the click listeners rather than
		// opening a keyboard. The window soft input mode and InputMethodManager then hide any
		// keyboard already shown.
		editText.setFocusable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void loadData() {
		// The optional "Title" extra sets the screen title. Without it, title stays "".
		if (getIntent().hasExtra("Title")) {
			title = getIntent().getStringExtra("Title");
		}
		setTitle(title);

		if(getIntent().hasExtra("GeoAddress")){
			// If the saved address has any usable part, it is restored with the local division
			// list and no division request is sent. Otherwise, and when the extra is absent,
			// divisions are fetched from the server.
			GeoAddress tempGeoAddress = gson.fromJson(getIntent().getExtras().getString("GeoAddress"),GeoAddress.class);
			if (hasGeoAddressData(tempGeoAddress)){
				loadExistingDataIfExists();
			}
			else {
				networkCallForGettingDivisionList();
			}
		}
		else {
			networkCallForGettingDivisionList();
		}

	}

	/**
	 * Returns true if either address line is non-empty, or if any level has both a non-empty code
	 * and a non-empty name. Example: a division code "30" with an empty name and nothing else set
	 * gives false. A null GeoAddress gives false.
	 */
	private boolean hasGeoAddressData(GeoAddress geoAddress){
		boolean hasGeoAddressData = false;

		if (geoAddress != null){
			if(geoAddress.getAddressLine1() != null && geoAddress.getAddressLine1().length()>0){
				hasGeoAddressData = true;
			}

			if(geoAddress.getAddressLine2() != null && geoAddress.getAddressLine2().length()>0){
				hasGeoAddressData = true;
			}

			if(geoAddress.getDivisionGeocode()!=null && geoAddress.getDivisionName()!=null){
				if(geoAddress.getDivisionGeocode().length()>0 && geoAddress.getDivisionName().length()>0){
					hasGeoAddressData = true;
				}
			}
			if(geoAddress.getDistrictGeocode()!=null && geoAddress.getDistrictName()!=null){
				if(geoAddress.getDistrictGeocode().length()>0 && geoAddress.getDistrictName().length()>0){
					hasGeoAddressData = true;
				}
			}

			if(geoAddress.getUpazillaGeocode()!=null && geoAddress.getUpazillaName()!=null){
				if(geoAddress.getUpazillaGeocode().length()>0 && geoAddress.getUpazillaName().length()>0){
					hasGeoAddressData = true;
				}
			}

			if(geoAddress.getUnionGeocode()!=null && geoAddress.getUnionName()!=null){
				if(geoAddress.getUnionGeocode().length()>0 && geoAddress.getUnionName().length()>0){
					hasGeoAddressData = true;
				}
			}
		}

		return hasGeoAddressData;
	}

	/**
	 * Selects the first row whose code equals the given code, and returns at the first match. If
	 * no row matches, the selection is left unchanged. The district, thana and union variants
	 * below work the same way on their own lists.
	 */
	private void setDivisioninDropDown(String divisionCode){
		for(int i=0;i<divisionLit.size();i++){
			if (divisionLit.get(i).getDivisionCode().equals(divisionCode)){
				spinnerDivisionInGeoAddress.setSelection(i);
				return;
			}
		}
	}

	private void setDistrictDropDown(String districtCode){
		for(int i=0;i<districtList.size();i++){
			if (districtList.get(i).getDistrictCode().equals(districtCode)){
				spinnerDistrictInGeoAddress.setSelection(i);
				return;
			}
		}
	}

	private void setThanaDropDown(String thanaCode){
		for(int i=0;i<thanaList.size();i++){
			if (thanaList.get(i).getUpazillaCode().equals(thanaCode)){
				spinnerThanaInGeoAddress.setSelection(i);
				return;
			}
		}
	}


	private void setUnionDropDown(String unionCode){
		for(int i=0;i<unionList.size();i++){
			if (unionList.get(i).getUnionCode().equals(unionCode)){
				spinnerUnionInGeoAddress.setSelection(i);
				return;
			}
		}
	}

	/**
	 * A fixed table of seven divisions with their codes, used only when restoring a saved address.
	 * A saved division code selects a row only if it equals one of these codes exactly.
	 */
	private ArrayList<Division> getDivisionListFromLocal(){
		 ArrayList<Division> divisionListLocal = new ArrayList<>();

		Division division1 = new Division();
		division1.setDivisionCode("10");
		division1.setDivisionName("Barishal");

		Division division2 = new Division();
		division2.setDivisionCode("20");
		division2.setDivisionName("Chittagong");

		Division division3 = new Division();
		division3.setDivisionCode("30");
		division3.setDivisionName("Dhaka");

		Division division4 = new Division();
		division4.setDivisionCode("40");
		division4.setDivisionName("Khulna");

		Division division5 = new Division();
		division5.setDivisionCode("50");
		division5.setDivisionName("Rajshahi");

		Division division6 = new Division();
		division6.setDivisionCode("55");
		division6.setDivisionName("Rangpur");

		Division division7 = new Division();
		division7.setDivisionCode("60");
		division7.setDivisionName("Sylhet");

		divisionListLocal.add(division1);
		divisionListLocal.add(division2);
		divisionListLocal.add(division3);
		divisionListLocal.add(division4);
		divisionListLocal.add(division5);
		divisionListLocal.add(division6);
		divisionListLocal.add(division7);

		return divisionListLocal;
	}

	/**
	 * Builds divisionLit as the blank placeholder followed by the given divisions, and sets the
	 * adapter from that same list so that spinner positions and list indexes agree.
	 */
	private void loadDivisionListFromLocal(ArrayList<Division> divisionList){
		Division division = new Division();
		division.setDivisionCode("");
		division.setDivisionName("");
		divisionLit = new ArrayList<>();
		divisionLit.add(division);
		divisionLit.addAll(divisionList);
		spinnerDivisionInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(divisionLit)));
	}

	/**
	 * Parses the "GeoAddress" extra again and fills each part whose values are non-null, setting
	 * both the text field and the matching selected field or address line.
	 */
	private void loadExistingDataIfExists() {

		if (getIntent().hasExtra("GeoAddress")) {

			GeoAddress existingGeoAddress = gson.fromJson(getIntent().getExtras().getString("GeoAddress"),GeoAddress.class);
			/** local **/
			ArrayList<Division> localDivisionList = getDivisionListFromLocal();
			loadDivisionListFromLocal(localDivisionList);
			// Set after the adapter is installed so that the division listener reached by the
			// selection below sees the flag and skips the district fetch.
			isExistingData = true;

			if (existingGeoAddress != null){
				// Each address line is copied from the field after setText, so addressLine1 and
				// addressLine2 hold exactly what the field shows.
				if(existingGeoAddress.getAddressLine1()!= null){
					txtAddressLine1InGeoAddress.setText(existingGeoAddress.getAddressLine1());
					addressLine1 = txtAddressLine1InGeoAddress.getText().toString();
				}
				if(existingGeoAddress.getAddressLine2()!= null){
					txtAddressLine2InGeoAddress.setText(existingGeoAddress.getAddressLine2());
					addressLine2 = txtAddressLine2InGeoAddress.getText().toString();
				}

				// Selecting the matching local row makes the spinner agree with the text field.
				// The selected code is taken from the saved geocode, not from the row.
				if(existingGeoAddress.getDivisionGeocode() != null && existingGeoAddress.getDivisionName()!= null){
					setDivisioninDropDown(existingGeoAddress.getDivisionGeocode());
					txtDivisionInGeoAddress.setText(existingGeoAddress.getDivisionName());
					selectedDivisionId = existingGeoAddress.getDivisionGeocode();
					selectedDivisionname = txtDivisionInGeoAddress.getText().toString();
				}
				// districtList, thanaList and unionList are still the empty lists from
				// initializeUI at this point, so their dropdown helpers select nothing. The
				// restored values live only in the text fields and the selected code and name
				// fields.
				if(existingGeoAddress.getDistrictGeocode() != null && existingGeoAddress.getDistrictName()!=null){
					setDistrictDropDown(existingGeoAddress.getDistrictGeocode());
					txtDistrictInGeoAddress.setText(existingGeoAddress.getDistrictName());
					selectedDistrictId = existingGeoAddress.getDistrictGeocode();
					selectedDistrictName = txtDistrictInGeoAddress.getText().toString();

				}
				if(existingGeoAddress.getUpazillaGeocode() != null && existingGeoAddress.getUpazillaGeocode()!=null){
					setThanaDropDown(existingGeoAddress.getUpazillaGeocode());
					txtThanaInGeoAddress.setText(existingGeoAddress.getUpazillaName());
					selectedThanaId = existingGeoAddress.getUpazillaGeocode();
					selectedThanaName = txtThanaInGeoAddress.getText().toString();

				}
				if(existingGeoAddress.getUnionGeocode() != null && existingGeoAddress.getUnionName()!=null){
					setUnionDropDown(existingGeoAddress.getUnionGeocode());
					txtUnionInGeoAddress.setText(existingGeoAddress.getUnionName());
					selectedUnionId = existingGeoAddress.getUnionGeocode();
					selectedUnionIName = txtUnionInGeoAddress.getText().toString();
				}
			}
		}
	}

	/**
	 * Hides the keyboard for the four location fields, then returns the given string in the
	 * "GeoAddress" extra with the given result code and finishes.
	 */
	private void finishActivityWithResult(int result, String receivedData) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtDivisionInGeoAddress.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtDistrictInGeoAddress.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtThanaInGeoAddress.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(txtUnionInGeoAddress.getWindowToken(), 0);
		Intent returnIntent = new Intent();
		returnIntent.putExtra("GeoAddress", receivedData);
		setResult(result, returnIntent);
		finish();
	}

	private void initializeUI() {

		// The header views are fields inherited from BaseActivity. They must be found here because
		// registerUIEvents attaches the back listener to imvBackInNewHeader.
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

		txtDivisionInGeoAddress = (AppCompatEditText) findViewById(R.id.txtDivisionInGeoAddress);
		txtDistrictInGeoAddress = (AppCompatEditText) findViewById(R.id.txtDistrictInGeoAddress);
		txtUnionInGeoAddress = (AppCompatEditText) findViewById(R.id.txtUnionInGeoAddress);
		txtThanaInGeoAddress = (AppCompatEditText) findViewById(R.id.txtThanaInGeoAddress);
		txtAddressLine1InGeoAddress = (AppCompatEditText) findViewById(R.id.txtAddressLine1InGeoAddress);
		txtAddressLine2InGeoAddress = (AppCompatEditText) findViewById(R.id.txtAddressLine2InGeoAddress);

		spinnerDivisionInGeoAddress = (Spinner) findViewById(R.id.spinnerDivisionInGeoAddress);
		spinnerDistrictInGeoAddress = (Spinner) findViewById(R.id.spinnerDistrictInGeoAddress);
		spinnerUnionInGeoAddress = (Spinner) findViewById(R.id.spinnerUnionInGeoAddress);
		spinnerThanaInGeoAddress = (Spinner) findViewById(R.id.spinnerThanaInGeoAddress);

		gson = new Gson();


		buttonAreaInGeoAddress = findViewById(R.id.buttonAreaInGeoAddress);

		divisionLit = new ArrayList<>();
		districtList = new ArrayList<>();
		thanaList = new ArrayList<>();
		unionList = new ArrayList<>();

		divisionNameList = new ArrayList<>();
		districtNameList = new ArrayList<>();
		thanaNameList = new ArrayList<>();
		unionNameList = new ArrayList<>();

		// Runs hideKeyboard on all six fields, which also makes them non-focusable. This is what
		// sends their taps to the click listeners.
		hideKeyboard(txtDivisionInGeoAddress);
		hideKeyboard(txtDistrictInGeoAddress);
		hideKeyboard(txtThanaInGeoAddress);
		hideKeyboard(txtUnionInGeoAddress);
		hideKeyboard(txtAddressLine1InGeoAddress);
		hideKeyboard(txtAddressLine2InGeoAddress);

		spinnerDivisionInGeoAddress.setSelection(0,false);
		spinnerDistrictInGeoAddress.setSelection(0,false);
		spinnerThanaInGeoAddress.setSelection(0,false);
		spinnerUnionInGeoAddress.setSelection(0,false);



		txtAddressLine1InGeoAddress = (AppCompatEditText) findViewById(R.id.txtAddressLine1InGeoAddress);
		txtAddressLine2InGeoAddress = (AppCompatEditText) findViewById(R.id.txtAddressLine2InGeoAddress);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Left empty, so the system back action does nothing; leaving goes through the header back
	 * button or DONE.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Converts the models to their names in upper case, in list order, for the spinner adapters.
	 * Elements of any other type are skipped. The blank placeholder maps to "", so row 0 shows
	 * empty.
	 */
	public String[] toList(ArrayList<?> dataList) {
		ArrayList<String> data = new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i) instanceof Division) {
				data.add(((Division) dataList.get(i)).getDivisionName().toUpperCase());
			} else if (dataList.get(i) instanceof District) {
				data.add(((District) dataList.get(i)).getDistrictName().toUpperCase());
			} else if (dataList.get(i) instanceof Thana) {
				data.add(((Thana) dataList.get(i)).getUpazillaName().toUpperCase());
			} else if (dataList.get(i) instanceof Union) {
				data.add(((Union) dataList.get(i)).getUnionName().toUpperCase());
			}
		}
		return AppUtils.toArray(data);
	}

	/**
	 * Shows a non-cancelable progress dialog with its buttons hidden, then sends the division-list
	 * request. The dialog blocks the screen until onResult or onError dismisses it.
	 */
	private void networkCallForGettingDivisionList() {
		MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_title_divison))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dialog_get_divison))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();

		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(EnvicoURL.URL_ENVICO_GET_DIVISION_LIST, EnvicoModelCreator.getHeaderForGetDivisionListRequest(this),

				EnvicoModelCreator.getMetaForGetDivisionListRequest(),
				EnvicoModelCreator.getBodyForGetDivisionListRequest(),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						try {
							materialDialog.dismiss();
							JSONObject resultObj = new JSONObject(result);
							String responseCode = resultObj.getJSONObject("header").getString("responseCode");
							String responseMsg = resultObj.getJSONObject("header").getString("responseMessage");
							// The header's responseCode is compared as the string "200", ignoring
							// case. Any other code only dismisses the dialog and leaves the
							// spinner's list as it was.
							if (responseCode.equalsIgnoreCase("200")) {
								ArrayList<Division> divisionArrayList = new ArrayList<>();
								GetDivisionListResponse getDivisionListResponse = gson.fromJson(result,GetDivisionListResponse.class);
								GetDivisionListResponseBody getDivisionListResponseBody = getDivisionListResponse.getBody();
								ArrayList<Division> tempDivisionList = (ArrayList<Division>) getDivisionListResponseBody.getData();

								// On a non-null data list, divisionLit is rebuilt as placeholder
								// plus server rows and the adapter is replaced together with it. A
								// JSON or parsing exception is caught and leaves the previous list
								// in place.
								if(tempDivisionList!= null){
									Division division = new Division();
									division.setDivisionCode("");
									division.setDivisionName("");
									divisionLit = new ArrayList<>();
									divisionLit.add(division);
									divisionLit.addAll(tempDivisionList);

									spinnerDivisionInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(divisionLit)));

								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onError(String msg, int errorCode) {
						materialDialog.dismiss();
					}

				});
		asyncTaskApiCall.execute();
	}

	/**
	 * Same request and response flow as the division call, for the districts of the given division
	 * code. On success it replaces districtList and the district adapter with a leading blank
	 * entry.
	 */
	private void networkCallForGettingDistrictListByDivisionId(String divisionId) {
		MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_title_district))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dialog_get_district))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();

		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(EnvicoURL.URL_ENVICO_GET_DISTRICT_LIST, EnvicoModelCreator.getHeaderForGetDistrictListbyDivisionIdRequest(this),

				EnvicoModelCreator.getMetaForGetDistrictListbyDivisionRequest(),
				EnvicoModelCreator.getBodyFoGetDistrictListbyDivisionRequest(divisionId),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						try {
							materialDialog.dismiss();
							JSONObject resultObj = new JSONObject(result);
							String responseCode = resultObj.getJSONObject("header").getString("responseCode");
							String responseMsg = resultObj.getJSONObject("header").getString("responseMessage");
							if (responseCode.equalsIgnoreCase("200")) {
								ArrayList<District> districtArrayList = new ArrayList<>();
								GetDistrictByDivisionIdResponse getDistrictByDivisionIdResponse = gson.fromJson(result,GetDistrictByDivisionIdResponse.class);
								GetDistrictByDivisionIdResponseBody getDistrictByDivisionIdResponseBody = getDistrictByDivisionIdResponse.getBody();
								ArrayList<District> tempDistrictList = (ArrayList<District>) getDistrictByDivisionIdResponseBody.getData();

								if(tempDistrictList!= null){
									District district = new District();
									district.setDistrictCode("");
									district.setDistrictName("");
									districtList = new ArrayList<>();
									districtList.add(district);
									districtList.addAll(tempDistrictList);

									spinnerDistrictInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(districtList)));

								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onError(String msg, int errorCode) {
						materialDialog.dismiss();
					}

				});
		asyncTaskApiCall.execute();
	}

	/**
	 * Same flow for the thanas of the given district code. On success it replaces thanaList and
	 * the thana adapter with a leading blank entry.
	 */
	private void networkCallForGettingThanaListByDistrictId(String districtId) {
		MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_title_thana))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dialog_get_thana))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();

		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(EnvicoURL.URL_ENVICO_GET_THANA_LIST, EnvicoModelCreator.getHeaderForGetThanaListbyDistrictIdRequest(this),

				EnvicoModelCreator.getMetaForGetThanaListbyDistrictIdRequest(),
				EnvicoModelCreator.getBodyFoGetThanaListbyDistrictIdRequest(districtId),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						try {
							materialDialog.dismiss();
							JSONObject resultObj = new JSONObject(result);
							String responseCode = resultObj.getJSONObject("header").getString("responseCode");
							String responseMsg = resultObj.getJSONObject("header").getString("responseMessage");
							if (responseCode.equalsIgnoreCase("200")) {
								ArrayList<Thana> thanaArrayList = new ArrayList<>();
								GetThanaByDistrictIdResponse getThanaByDistrictIdResponse = gson.fromJson(result,GetThanaByDistrictIdResponse.class);
								GetThanaByDistrictIdResponseBody getThanaByDistrictIdResponseBody = getThanaByDistrictIdResponse.getBody();
								ArrayList<Thana> tempThanaList = (ArrayList<Thana>) getThanaByDistrictIdResponseBody.getData();

								if(tempThanaList!= null){
									thanaList = new ArrayList<>();
									Thana thana = new Thana();
									thana.setUpazillaCode("");
									thana.setUpazillaName("");
									thanaList = new ArrayList<>();
									thanaList.add(thana);
									thanaList.addAll(tempThanaList);

									spinnerThanaInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(thanaList)));

								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onError(String msg, int errorCode) {
						materialDialog.dismiss();
					}

				});
		asyncTaskApiCall.execute();
	}

	/**
	 * Same flow for the unions. On success it replaces unionList and the union adapter with a
	 * leading blank entry.
	 */
	private void networkCallForGettingUnionListByUpazillaID(String districtId,String upazillaId) {
		MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_title_union))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dialog_get_union))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();

		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

		AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(EnvicoURL.URL_ENVICO_GET_UNION_LIST, EnvicoModelCreator.getHeaderForGetUnionListbyThanaIdRequest(this),

				EnvicoModelCreator.getMetaForGetUnionListbyThanaIdRequest(),
				EnvicoModelCreator.getBodyFoGetUnionListbyThanaIdRequest(selectedDistrictId,selectedThanaId),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						try {
							materialDialog.dismiss();
							JSONObject resultObj = new JSONObject(result);
							String responseCode = resultObj.getJSONObject("header").getString("responseCode");
							String responseMsg = resultObj.getJSONObject("header").getString("responseMessage");
							if (responseCode.equalsIgnoreCase("200")) {
								ArrayList<Union> unionArrayList = new ArrayList<>();
								GetUnionByThanaIdResponse getUnionByThanaIdResponse = gson.fromJson(result,GetUnionByThanaIdResponse.class);
								GetUnionByThanaIdResponseBody getUnionByThanaIdResponseBody = getUnionByThanaIdResponse.getBody();
								ArrayList<Union> tempUnionList = (ArrayList<Union>) getUnionByThanaIdResponseBody.getData();

								if(tempUnionList!= null){
									unionList = new ArrayList<>();
									Union union = new Union();
									union.setUnionCode("");
									union.setUnionName("");
									unionList = new ArrayList<>();
									unionList.add(union);
									unionList.addAll(tempUnionList);

									spinnerUnionInGeoAddress.setAdapter(new MyArrayAdapter(GeoAddressActivity.this, android.R.layout.simple_dropdown_item_1line, toList(unionList)));

								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onError(String msg, int errorCode) {
						materialDialog.dismiss();
					}

				});
		asyncTaskApiCall.execute();
	}


}
