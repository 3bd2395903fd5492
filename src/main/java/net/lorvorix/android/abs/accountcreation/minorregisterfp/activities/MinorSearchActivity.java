/*
 * Drives the search step of minor account registration, where staff look up an account by mobile
 * number, account number or photo ID before moving on. Three tabs and a swipeable pager each hold
 * an input fragment, and the fragments report typed values back into this activity's fields
 * through listener callbacks. A "done" callback validates the stored values and starts a
 * background API call behind a blocking progress dialog. That dialog is handed through the
 * response handlers, which dismiss it, reuse it for errors or pass it to the login redirect. A
 * mobile or photo-ID search that finds several accounts shows a picker, and the chosen or only
 * account then goes through the account-number search, which stores the result and opens the next
 * activity.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.activities;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentMobileNumberInput;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorAccountRequestModel;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResultDAO;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.utils.MinorAccountCreationURLs;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountNumberInput;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByID;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinorSearchActivity extends BaseActivity implements FragmentMobileNumberInput.OnFragmentInteractionListener, FragmentAccountNumberInput.OnFragmentInteractionListener, FragmentSearchByID.OnSearchByIDFragmentListener {
	/**
	 * Tabs are created in initializeUI in the same order as the pager pages, so tab index and page
	 * index match.
	 */
	private TabLayout tabLayoutMinorAccount;
	private BaseViewPager pagerMinorAccount;
	/**
	 * The four search values start empty so validation sees "" until a fragment reports input;
	 * each holds the latest text its fragment sent.
	 */
	private String accountNumber = "";
	private String mobileNo = "";
	private String photoIdType = "";
	private String photoIdNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initializeUI must run before registerUI, because registerUI attaches listeners to the
		// header views and styles the tabs created there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minor_search);
		initializeUI();
		registerUI();
		loadData();
		pagerMinorAccount.setPagingEnable(true);
	}

	private void initializeUI(){
		View header =findViewById(R.id.minor_search_header);
		// These header fields are inherited and are filled here from the included header layout.
		imvBackInNewHeader = (LinearLayout) header.findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) header.findViewById(R.id.imvLogoutInNewHeader);
		tabLayoutMinorAccount =  findViewById(R.id.minorTabLayoutCustomerType);
		pagerMinorAccount =  findViewById(R.id.pagerMinorType);

		tabLayoutMinorAccount.addTab(tabLayoutMinorAccount.newTab().setText(R.string.lbl_tab_search_by_mobile_no));
		tabLayoutMinorAccount.addTab(tabLayoutMinorAccount.newTab().setText(R.string.lbl_tab_search_by_ac));
		tabLayoutMinorAccount.addTab(tabLayoutMinorAccount.newTab().setText(R.string.lbl_tab_search_by_id));

		pagerMinorAccount.setAdapter(new MinorPagerAdapter(getSupportFragmentManager()));
		// Swiping the pager moves the tab selection through this listener, and tapping a tab moves
		// the pager through onTabSelected, keeping both in step.
		pagerMinorAccount.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMinorAccount));
	}

	private void registerUI(){
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goingBack(MinorSearchActivity.this);
			}
		});

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, MinorSearchActivity.this);
			}
		});

		// Each tab gets its own TextView as custom view so its typeface and colour can be switched
		// on selection; onTabSelected later casts getCustomView to TextView and depends on this.
		for (int i = 0; i < tabLayoutMinorAccount.getTabCount(); i++) {

			TabLayout.Tab tab = tabLayoutMinorAccount.getTabAt(i);

			if (tab != null) {
				TextView tabTextView = new TextView(MinorSearchActivity.this);
				tab.setCustomView(tabTextView);

				// The size is changed only after setCustomView, which attaches the view and gives
				// it layout params to edit.
				tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

				tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

				tabTextView.setText(tab.getText());
				tabTextView.setTextSize(18);
				tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

				// Only the first tab starts bold, matching the first page shown when the screen
				// opens.
				if (i == 0) {
					tabTextView.setTypeface(null, Typeface.BOLD);
				}
			}
		}

		tabLayoutMinorAccount.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pagerMinorAccount.setCurrentItem(tab.getPosition());

				TextView text = (TextView) tab.getCustomView();
				text.setTypeface(null, Typeface.BOLD);
				text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView text = (TextView) tab.getCustomView();
				text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				text.setTextColor(getResources().getColor(R.color.indicator_text_color));
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void loadData() {
		setTitle(getResources().getString(R.string.lbl_minor_acc_reg));
		setSubTitle(getString(R.string.lbl_search));
	}

	@Override
	public void onMobileNumberFragmentInteraction(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	@Override
	public void onDoneMobileNo(View v){
		// The mobile number is checked against a pattern of eleven digits, for example
		// "01712345678"; the search below runs only when validateFields returns true.
		boolean hasError = Validators.validateFields(this, new String[]{this.mobileNo},
				new String[]{getResources().getString(R.string.mobile_no_error_msg)},
				new String[]{"[0-9]{11}"},
				new net.lorvorix.android.abs.commons.validators.Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				});
		if(hasError){
			networkCallSearchByMobileNo(this.mobileNo);
		}
	}
	/**
	 * The dialog cannot be cancelled or auto-dismissed and its buttons are disabled, so it stays
	 * up until a response or error handler changes it.
	 */
	private void networkCallSearchByMobileNo(String mobileNo){
		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_tab_search_by_mobile_no))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_searching))
				.contentColor(getResources().getColor(R.color.gray_high))
				.show();
		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		AsyncTask _doAsyncTask = new AppUtils.AsyncTaskApiCall(MinorAccountCreationURLs.URL_SEARCH_BY_MOBILE,
				MinorAccountRequestModel.searchMinorByMobileNoHeader(this),
				MinorAccountRequestModel.searchMinorByMobileNoRequestMeta(),
				MinorAccountRequestModel.searchMinorByMobileNoRequestBody(mobileNo),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						// The response is handled 3000 ms after it arrives; buttons are re-enabled
						// and the progress animation stopped before parsing.
						new Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
											materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
											materialDialog.stopAnimProgress();
											handleSuccessOfSearchByMobileNo(materialDialog, result);
										}
									},3000);


					}

					@Override
					public void onError(String msg, int errorCode) {
						// Errors show the code and message joined by a space, for example code 404
						// and "Not Found" give "404 Not Found".
						failureDialogue(materialDialog, errorCode+" "+msg);
					}
				});
		_doAsyncTask.execute();

	}

	private void handleSuccessOfSearchByMobileNo(final MaterialDialog materialDialog, String result) {
		try {

			JSONObject jsonResponse = new JSONObject(result);
			// The header must contain responseCode and responseMessage; if either is missing, a
			// JSONException is raised and its message is shown through failureDialogue.
			final String responseCode = jsonResponse.getJSONObject("header").getString("responseCode");
			final String responseMessage = jsonResponse.getJSONObject("header").getString("responseMessage");
			// The code is compared as a string, so "200" means success, "401" sends the user to
			// login and any other value shows responseMessage.
			if (responseCode.equalsIgnoreCase("200")) {
				materialDialog.dismiss();
				// More than one account opens a picker; with a single account the picker is
				// skipped and that account's bankAccountNo is searched directly, which opens its
				// own dialog.
				if (jsonResponse.getJSONObject("body").getJSONArray("accountList").length() > 1) {
					selectionViewForAccountList(result);
				} else {
					networkCallSearchByAccNo(jsonResponse.getJSONObject("body").getJSONArray("accountList").getJSONObject(0).getString("bankAccountNo"));
				}
			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(materialDialog, this, responseMessage);
			} else {
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (JSONException e) {
			failureDialogue(materialDialog, e.getMessage());
		}
	}


	/**
	 * Turns the existing progress dialog into an error message rather than opening a new one: the
	 * positive button becomes OK and dismisses it, and the negative button is hidden.
	 */
	private void failureDialogue(final MaterialDialog materialDialog, final String msg) {
		materialDialog.stopAnimProgress();
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		// A server message containing this regex text about bankAccountNo is replaced by a
		// localized prompt to enter a correct account number.
		if(msg.contains("bankAccountNo must match following regex")){
			materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
		}else {
			materialDialog.setContent(msg);
		}
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
	}

	/**
	 * Builds three lists for the picker from body.accountList, keeping account number, product
	 * name and title at the same index.
	 */
	private void selectionViewForAccountList(String result) {
		final List<String> accountListTemp = new ArrayList<>();
		final List<String> productListTemp = new ArrayList<>();
		final List<String> accountTitleTemp = new ArrayList<>();

		try {
			JSONObject responseBody = new JSONObject(result).getJSONObject("body");
			JSONArray getJSONArray = responseBody.getJSONArray("accountList");
			for(int i = 0; i < getJSONArray.length(); i++){
				// Entries with an empty bankAccountNo are skipped, so a list of one "" and one
				// "123" shows only "123".
				if(getJSONArray.getJSONObject(i).getString("bankAccountNo") != null && getJSONArray.getJSONObject(i).getString("bankAccountNo").length() > 0){
					accountListTemp.add(getJSONArray.getJSONObject(i).getString("bankAccountNo"));
					productListTemp.add(getJSONArray.getJSONObject(i).getString("productName"));
					accountTitleTemp.add(getJSONArray.getJSONObject(i).getString("accountTitle"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String [] accountList = new String[accountListTemp.size()];
		for (int i = 0; i < accountListTemp.size(); i++) {
			accountList[i] = accountListTemp.get(i);
		}

		String [] productList = new String[productListTemp.size()];
		for (int i = 0; i < productListTemp.size(); i++) {
			productList[i] = productListTemp.get(i);
		}

		String [] accountTitle = new String[accountTitleTemp.size()];
		for (int i = 0; i < accountTitleTemp.size(); i++) {
			accountTitle[i] = accountTitleTemp.get(i);
		}

		WidgetUtilities.selectionDialogWithTitle(this,accountList, accountTitle, productList, "Please select one account for registration request", new WidgetUtilities.SelectionListener() {

			@Override
			public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long i) {
				selectionDialog.dismiss();
				// The clicked position indexes accountList directly, so the three arrays must keep
				// the same order and length.
				networkCallSearchByAccNo(accountList[position]);
			}
		});

	}


	@Override
	public void onCancelMobileNo(View v) {
		cancelOperation(this);
	}

	@Override
	public void onAccountNumberFragmentInteraction(String data) {
		accountNumber = data;
	}

	@Override
	public void onDone(View v) {
		// This overload gets no pattern array; the account search runs only when validateFields
		// returns true.
		boolean hasError = net.lorvorix.android.abs.commons.validators.Validators.validateFields(this, new String[]{accountNumber},
				new String[]{getResources().getString(R.string.account_number_error_msg)},
				new net.lorvorix.android.abs.commons.validators.Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				});
		if(hasError) {
			networkCallSearchByAccNo(accountNumber);
		}
	}

	/**
	 * Same dialog and delayed-handling flow as the mobile search, but against the account-number
	 * endpoint, with the raw response logged first.
	 */
	private void networkCallSearchByAccNo(String accountNumber){
		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_tab_search_by_acc_no))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_searching))
				.contentColor(getResources().getColor(R.color.gray_high))
				.show();
		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		AsyncTask _doAsyncTask = new AppUtils.AsyncTaskApiCall(MinorAccountCreationURLs.URL_SEARCH_BY_ACC_NO,
				MinorAccountRequestModel.searchMinorByAccNoHeader(this),
				MinorAccountRequestModel.searchMinorByAccNoMeta(),
				MinorAccountRequestModel.searchMinorByAccNoRequestBody(accountNumber),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						LoggerUtils.myLog("search by acc: " + result);
						new Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
											materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
											materialDialog.stopAnimProgress();
											handleSuccessOfSearchByAccNo(materialDialog, result);
										}
									},3000);


					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialogue(materialDialog, errorCode+" "+msg);
					}
				});
		_doAsyncTask.execute();
	}

	private void handleSuccessOfSearchByAccNo(final MaterialDialog materialDialog, String result) {

		try {
			JSONObject jsonResponse = new JSONObject(result);
			final String responseCode = jsonResponse.getJSONObject("header").getString("responseCode");
			final String responseMessage = jsonResponse.getJSONObject("header").getString("responseMessage");
			// On success the whole response is deserialized with Gson, with HTML escaping disabled
			// so characters such as & or < are written unescaped, then stored through the DAO for
			// the next activity to use.
			if (responseCode.equalsIgnoreCase("200")) {
				Gson g = new GsonBuilder().disableHtmlEscaping().create();
				MinorSearchByAccNoResult minorSearchByAccNoResult = g.fromJson(result, MinorSearchByAccNoResult.class);
				MinorSearchByAccNoResultDAO dao = new MinorSearchByAccNoResultDAO();
				dao.addMinorSearchByAccNoResultToJSON(minorSearchByAccNoResult);
				// The next activity is started before the dialog is dismissed.
				startActivity(this, MinorsGuardianFpAndPhotoCaptureActivity.class, true);
				materialDialog.dismiss();
			} else if (responseCode.equalsIgnoreCase("401")) {
				gotoLoginPage(materialDialog, this, responseMessage);
			} else {
				failureDialogue(materialDialog, responseMessage);
			}
		} catch (JSONException e) {
			failureDialogue(materialDialog, e.getMessage());
		}
	}

	@Override
	public void onCancel(View v) {
		cancelOperation(this);
	}

	/**
	 * Supplies one fragment per tab in tab order: mobile number at 0, account number at 1, photo
	 * ID at 2.
	 */
	private class MinorPagerAdapter extends FragmentPagerAdapter {

		MinorPagerAdapter(FragmentManager fm) { super(fm); }

		@Override
		public Fragment getItem(int position) {
			switch (position){
				case 0:
					return new FragmentMobileNumberInput();
				case 1:
					return new FragmentAccountNumberInput(false);
				case 2:
					return new FragmentSearchByID();
				// With getCount returning 3, positions stay 0 to 2, so this branch is reached only
				// if the count grows.
				default:
					return new FragmentAccountNumberInput(false);
			}
		}

		@Override
		public int getCount() {
			// Must equal the three tabs added in initializeUI, or tab and page indexes would no
			// longer match.
			return 3;
		}
	}

	@Override
	public void onQrCaptured(String data) {

	}

	@Override
	public void onSearchByID(String txtPhotoIDTypeInSearchByID, String txtPhotoIDNumberInSearchByID) {
		// All spaces are removed from the photo ID type, so "National ID" becomes "NationalID";
		// the number is stored unchanged.
		photoIdType = txtPhotoIDTypeInSearchByID.replace(" ", "");
		photoIdNo = txtPhotoIDNumberInSearchByID;
	}

	@Override
	public void onDoneButtonClickedSearchByID(View view) {
		// Both photo ID type and number are checked together, each paired with its own error
		// message by array index.
		boolean hasError = net.lorvorix.android.abs.commons.validators.Validators.validateFields(this, new String[]{photoIdType, photoIdNo},
				new String[]{getResources().getString(R.string.photo_id_type_error_msg),
						getResources().getString(R.string.photo_id_number_error_msg)},
				new net.lorvorix.android.abs.commons.validators.Validators.FieldValidatorCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {

					}
				});
		if(hasError){
			networkCallSearchByPhotoIdNo(photoIdType, photoIdNo);
		}
	}
	private void networkCallSearchByPhotoIdNo(String photoIdType, String photoIdNo) {

		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_tab_search_by_photo_id))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_searching))
				.contentColor(getResources().getColor(R.color.gray_high))
				.show();
		materialDialog.startAnimProgress(10);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
		// The request reuses the mobile search's meta block, and the result goes to
		// handleSuccessOfSearchByMobileNo. The response must therefore carry the same header
		// fields and body.accountList shape as the mobile search.
		AsyncTask _doAsyncTask = new AppUtils.AsyncTaskApiCall(MinorAccountCreationURLs.URL_SEARCH_BY_PHOTO_ID_NO,
				MinorAccountRequestModel.searchMinorByPhotoIdNoHeader(this),
				MinorAccountRequestModel.searchMinorByMobileNoRequestMeta(),
				MinorAccountRequestModel.searchMinorByPhotoIdNoRequestBody(photoIdType, photoIdNo),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						new Handler().postDelayed(
								new Runnable() {
									@Override
									public void run() {
										materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
										materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
										materialDialog.stopAnimProgress();
										handleSuccessOfSearchByMobileNo(materialDialog, result);
									}
								},3000);


					}

					@Override
					public void onError(String msg, int errorCode) {
						failureDialogue(materialDialog, errorCode+" "+msg);
					}
				});
		_doAsyncTask.execute();

	}

	@Override
	public void onCancelButtonClickedSearchByID(View view) {
		// Cancel on any of the three tabs calls the same cancelOperation.
		cancelOperation(this);
	}
}
