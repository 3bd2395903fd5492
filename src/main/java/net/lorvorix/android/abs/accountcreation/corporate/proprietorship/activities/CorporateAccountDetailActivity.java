/*
 * Turns a stored proprietorship into an account-opening submission. The proprietor's data is
 * copied into a PersonalCustomerModel so that FragmentAccountDetails can collect the product,
 * title and initial deposit. The done button checks the product and deposit, then asks for a promo
 * code through WidgetActivity, then starts fingerprint verification. Only an accepted verification
 * result submits the CASA request. A 408 timeout switches to a request-ID lookup that re-prompts
 * up to a shared retry limit; success stores the response and moves to
 * CorporateAccountCreationFinishActivity.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.ProductDefinition;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets product, title and deposit back from the fragment through the listener callbacks. Both the
 * promo widget result and the fingerprint result arrive in onActivityResult, which chains the
 * steps in order.
 */
public class CorporateAccountDetailActivity extends BaseActivity
		implements FragmentAccountDetails.OnAccountDetailsFragmentInteractionListener {
	private static final String SUB_TAG = CorporateAccountDetailActivity.class.getSimpleName();
	private final String TAG = CorporateAccountDetailActivity.class.getSimpleName();
	/**
	 * Looked up in initializeUI but not read again in this class; the fragment is placed into the
	 * container by its id.
	 */
	private LinearLayout fragContainerProprietorAccountDetail;

	/**
	 * Built by convertBeans and also saved through PersonalCustomerModelDAO.
	 * generateAccountOperatingInstructionForSingle reads that saved copy back rather than this
	 * field.
	 */
	private PersonalCustomerModel personalCustomerModel;
	/**
	 * Loaded from ProprietorshipDAO when the screen is built, and sent unchanged in the save
	 * request body.
	 */
	private Proprietorship proprietorship;
	FragmentAccountDetails fragmentAccountDetails;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	Product product;
	/**
	 * Only promoCode starts with a value. If the user gives no usable promo code, the save meta is
	 * built with an empty string. title and initialDeposit stay null until the fragment calls
	 * onAccountDetailsFragmentListener.
	 */
	String title, initialDeposit, promoCode = "";
	/**
	 * Request code for the promo widget; 502 is used separately for fingerprint verification, and
	 * onActivityResult tells the two apart by these values.
	 */
	private int REQUEST_CODE_PROMO = 1;
	/**
	 * Counts re-queries after failed or unparsable request-ID lookups on this activity instance.
	 * It is incremented in handleFailureOfGetRequestByRequestID and never reset in this class.
	 */
	private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_account_detail);

		// Must run before registerUIEvents, because the header image views the listeners attach to
		// are looked up here.
		initializeUI();
		loadData();
		registerUIEvents();
	}

	/**
	 * Back calls goingBack and the header logout icon opens userProfile; both come from the base
	 * activity.
	 */
	private void registerUIEvents() {
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goingBack(CorporateAccountDetailActivity.this);
			}
		});

		imvLogoutInNewHeader.setOnClickListener(view -> {
			userProfile(view, CorporateAccountDetailActivity.this);
		});

	}

	private void loadData() {
	}

	/**
	 * The order matters: the proprietorship must be loaded before convertBeans reads it.
	 * convertBeans must fill personalCustomerModel before the fragment is built with it.
	 */
	private void initializeUI() {

		proprietorship = new ProprietorshipDAO().getProprietorshipObject();
		setTitle(getResources().getString(R.string.lbl_proprietorship_account));
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		this.fragContainerProprietorAccountDetail = findViewById(R.id.fragContainerProprietorAccountDetail);
		convertBeans();
		// The fragment is given null as its first argument and the SINGLE operation type, so it
		// shows single-holder account fields for the converted customer.
		this.fragmentAccountDetails = new FragmentAccountDetails(null, AccountOperationInstructionType.SINGLE,
				personalCustomerModel);
		this.fragmentManager = getSupportFragmentManager();
		this.fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragContainerProprietorAccountDetail, this.fragmentAccountDetails);
		fragmentTransaction.commit();
	}

	/**
	 * Maps proprietor fields onto the personal-customer shape. The business name becomes the KYC
	 * name, and the title becomes the proprietor title, a space and the proprietor name; for
	 * example "T" and "N" give "T N". The photo ID number goes into both the KYC and photo
	 * objects. Any missing proprietor or business object makes this throw a NullPointerException
	 * during onCreate.
	 */
	private void convertBeans() {
		personalCustomerModel = new PersonalCustomerModel();
		PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
		PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();

		customerKYC.setCustomerQrCode(proprietorship.getProprietor().getCustomerQrCode());
		customerKYC.setDob(proprietorship.getProprietor().getDob());
		customerKYC.setGender(proprietorship.getProprietor().getGender());
		customerKYC.setIntroducer(proprietorship.getProprietor().getIntroducer());
		customerKYC.setMobileNumber(proprietorship.getProprietor().getMobileNumber());
		customerKYC.setName(proprietorship.getBusiness().getBusinessKYCInformation().getBusinessName());
		customerKYC.setPhotoID(proprietorship.getProprietor().getPhotoID());
		customerKYC.setPhotoIDType(proprietorship.getProprietor().getPhotoIDType());
		customerKYC.setPhotoIDIssuance(proprietorship.getProprietor().getPhotoIDIssuance());
		customerKYC.setTitle(proprietorship.getProprietor().getTitle() + " " + proprietorship.getProprietor().getName());
		customerKYC.setPersonOid(proprietorship.getProprietor().getPersonOid());
		customerKYC.setEnrolledFpList(proprietorship.getProprietor().getEnrolledFpList());

		customerPhoto.setPhotoId(proprietorship.getProprietor().getPhotoID());
		customerPhoto.setPhotoIdPathBack(proprietorship.getProprietor().getPhotoIDBack());
		customerPhoto.setPhotoIdPathFont(proprietorship.getProprietor().getPhotoIDFront());
		customerPhoto.setPhotoIdType(proprietorship.getProprietor().getPhotoIDType());
		customerPhoto.setPhotoPath(proprietorship.getProprietor().getCustomerPhoto());

		personalCustomerModel.setCustomerFingerPrint(proprietorship.getProprietor().getFingerprint());
		personalCustomerModel.setCustomerKYC(customerKYC);
		personalCustomerModel.setCustomerPhoto(customerPhoto);

		LoggerUtils.bigD(TAG, personalCustomerModel.toString());

		// Persisting the model is what lets generateAccountOperatingInstructionForSingle later
		// read the signatory name and ID from the DAO.
		new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
	}

	/**
	 * Called by the fragment whenever its inputs change. The deposit is passed through
	 * AppUtils.removeComma before it is stored, so later checks and the request body get that
	 * form.
	 */
	@Override
	public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {
		this.product = product;
		this.title = title;
		this.initialDeposit = AppUtils.removeComma(initialDeposit);
	}

	/**
	 * The minimum deposit is looked up from StaticData.initialDepositLimitJSON: first the
	 * proprietorship entry, then the product id. The looked-up value is only used in the alert
	 * text; AppUtils.isValidInitialDeposit makes the decision. If the lookup throws, for example
	 * because no limit exists for the product id, the catch block goes to the promo step or the
	 * validation alert without any deposit-limit check.
	 */
	@Override
	public void onDoneButtonClicked(View view) {
		if (validateAccountInformation()) {
			try {
				String minimumInitialDepositAmount = new JSONObject(
						StaticData.initialDepositLimitJSON.get(ApplicationConstants.accproprietorship).toString())
						.get(product.getProductId()).toString();
				if (AppUtils.isValidInitialDeposit(product, ApplicationConstants.accproprietorship, initialDeposit)) {
					requestForPromoCode();
				} else {
					alertForCheckInitialDeposit(minimumInitialDepositAmount);
				}
			} catch (Exception ex) {
				// The validation is repeated here, and its result chooses between continuing to
				// the promo step and showing the validation alert.
				ex.printStackTrace();
				if (validateAccountInformation()) {
					requestForPromoCode();
				} else {
					alertForValidation();
				}
			}
		} else {
			alertForValidation();
		}
	}

	/**
	 * Shows the message for the first check that fails. An unknown product id comes first (a null
	 * product also lands here, because the lookup throws and returns false), then a product that
	 * cannot be opened. Anything else, such as a blank deposit, falls to the generic "enter all
	 * info" message.
	 */
	private void alertForValidation() {

		if (!isProductEnrolledInSystem(product)) {
			new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_alert))
					.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
					.content(getResources().getString(R.string.lbl_invalid_product))
					.contentColor(getResources().getColor(R.color.gray_high)).cancelable(false)
					.positiveText(getResources().getString(R.string.lbl_yes))
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.onPositive((dialog, which) -> dialog.dismiss()).show();
		} else if (!isProductCanBeOpened(product)) {
			new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_alert))
					.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
					.content(getResources().getString(R.string.lbl_invalid_product_this_product_cant_be_opened))
					.contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).positiveText("YES")
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.onPositive((dialog, which) -> dialog.dismiss()).show();
		} else {
			new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_alert))
					.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
					.content(getResources().getString(R.string.lbl_dial_enter_all_info))
					.contentColor(getResources().getColor(R.color.gray_high)).cancelable(false)
					.positiveText(getResources().getString(R.string.lbl_ok))
					.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
					.onPositive((dialog, which) -> dialog.dismiss()).show();
		}
	}

	/**
	 * The minimum amount is placed between two string resources, each joined by a single space.
	 */
	private void alertForCheckInitialDeposit(String minimumInitialDepositAmount) {
		new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_alert))
				.titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
				.content(getResources().getString(R.string.lbl_invalid_initial_deposit_part_1) + " "
						+ minimumInitialDepositAmount + " "
						+ getResources().getString(R.string.lbl_invalid_initial_deposit_part_2))

				.contentColor(getResources().getColor(R.color.gray_high)).cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive((dialog, which) -> dialog.dismiss()).show();
	}

	/**
	 * Builds the JSON extra for FingerprintVerificationActivity. idType and idNo identify the
	 * person, finger_list names the enrolled fingers, and the proprietor's fpDataState picks the
	 * branch. The photo path and the screen subtitle are added, and the result comes back to
	 * onActivityResult under request code 502. Values are joined into the JSON text by plain
	 * concatenation, so the result is only valid JSON if none of them contains a quote.
	 */
	private void requestForProprietorFpVerification() {
		String fpMatchMode = "CLIENT_SIDE_ON_SERVICE";
		String serverSideSDK = "GriauleXX.XX.XX";
		String clientSideSDK = "MosphSDK6.3";
		String customerPhotoStr, idType, idNo, fingerList = "";

		// "live" state (case-insensitive) sends the stored personOid. The loop builds "a,b," and
		// the substring below drops the last comma, giving "a,b"; an empty list gives "".
		if (proprietorship != null && proprietorship.getProprietor() != null && proprietorship.getProprietor().getFpDataState() != null && proprietorship.getProprietor().getFpDataState().compareToIgnoreCase("live") == 0) {
			idType = "personOid";
			idNo = personalCustomerModel.getCustomerKYC().getPersonOid();

			StringBuilder enrolledFingers = new StringBuilder();
			for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
				enrolledFingers.append(new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject().getBody().getEnrolledFpList().get(i) + ",");
			}

			fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";

		} else if (proprietorship != null && proprietorship.getProprietor() != null && proprietorship.getProprietor().getFpDataState() != null && proprietorship.getProprietor().getFpDataState().compareToIgnoreCase("draft") == 0) {
			// "draft" state builds the draft ID as photo ID type, a dash and photo ID; for example
			// type "X" and number "123" give "X-123".
			idType = "draftPersonOid";
			idNo = personalCustomerModel.getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModel.getCustomerKYC().getPhotoID();

			StringBuilder enrolledFingers = new StringBuilder();
			for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
				enrolledFingers.append(new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject().getBody().getEnrolledFpList().get(i) + ",");
			}

			fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";

		} else {
			// Any other state, including a null fpDataState, uses the draft ID. The enrolled
			// fingers come from the freshly captured fingerprint details, which are serialised
			// with Gson and read back as a JSONObject keyed by finger name.
			idType = "draftPersonOid";
			idNo = personalCustomerModel.getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModel.getCustomerKYC().getPhotoID();

			try {
				JSONObject fingerprintFpStatus = new JSONObject(
						new GsonBuilder()
								.disableHtmlEscaping()
								.create()
								.toJson(personalCustomerModel.getCustomerFingerPrint().getFpDetails()));

				LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);
				// Each key whose status equals "ENROLLED" (case-insensitive) is added with a
				// leading comma. If keys K0 and K2 are enrolled, this gives ",K0,K2", and the
				// check below trims it to "K0,K2".
				for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
					if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[i]).equalsIgnoreCase(
							"ENROLLED")) {
						fingerList += "," + FpDriverUtilities.FINGER_LIST_KEY[i];
					}
				}

				LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

				if (fingerList.length() > 0) {
					if (fingerList.charAt(0) == ',') {
						fingerList = fingerList.substring(1);
					}
				}

				LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

			} catch (JSONException e) {
				e.printStackTrace();
				// getString throws if a finger key is missing from the details. The error is
				// shown, but execution goes on and starts verification with whatever fingerList
				// holds so far.
				AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
			}
		}

		customerPhotoStr = personalCustomerModel.getCustomerPhoto().getPhotoPath();

		Intent intent = new Intent(this, FingerprintVerificationActivity.class);
		LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");
		String extraData = "{\"fpMatchMode\":\"" + fpMatchMode + "\",\"clientSideSDK\":\"" + clientSideSDK + "\",\"serverSideSDK\":\"" + serverSideSDK + "\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}";
		intent.putExtra("FP_VERIFICATION_KEY", extraData);

		// The subtitle is the title from the fragment, passed through AppUtils.getNameByFilter
		// with 11.
		intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"New Customer\",\"sub_title\":\"" + AppUtils.getNameByFilter(title, 11) + "\"}");
		// 502 must match the check in onActivityResult, or the verification result is ignored.
		startActivityForResult(intent, 502);
	}

	/**
	 * All four conditions must hold: a non-blank deposit, a product with an id, an id found in
	 * MetaDataProvider.productList, and a matching entry whose definition allows opening.
	 */
	private boolean validateAccountInformation() {
		return AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product);
	}

	@Override
	public void onCancelButtonClicked(View view) {
		cancelOperation(this);
	}

	private boolean isProductInfoFound() {
		return (product != null && product.getProductId() != null);
	}

	/**
	 * Compares product ids case-insensitively against the metadata list, so "abc" matches "ABC".
	 * Any exception, such as a null product, id or list, gives false instead of crashing.
	 */
	private boolean isProductEnrolledInSystem(Product scannedProduct) {

		try {
			for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
				if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	/**
	 * The loop keeps going past a matching id whose definition is missing or not openable, so the
	 * result is true if any matching entry allows opening.
	 */
	private boolean isProductCanBeOpened(Product scannedProduct) {

		try {
			for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
				if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0 && MetaDataProvider.productList.get(i).getProductDefinition() != null) {
					// The product definition is stored as a JSON string and is parsed with Gson
					// into ProductDefinition on each check.
					ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);

					// canOpen must equal "Yes" ignoring case; a definition of {"canOpen":"yes"}
					// passes, while a missing canOpen fails.
					if (productDefinition != null && productDefinition.getCanOpen() != null && (productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0)) {
						return true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}


	/**
	 * Runs for both the promo widget and fingerprint verification. The fragment's button is
	 * re-enabled first for every result, since requestForPromoCode disabled it. Non-OK results do
	 * nothing else, which leaves the user back on the details screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String fpVerificationResult;
		try {
			FragmentAccountDetails.setButtonEnability(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// data is read without a null check, because an OK result from the verification screen is
		// expected to carry an extra.
		if (resultCode == RESULT_OK && requestCode == 502) {
			fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

			LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

			// A missing or empty result is handled like a failed match: it offers another
			// verification try.
			if (fpVerificationResult != null && fpVerificationResult.length() > 0) {
				try {
					// Any of the three scanned-and-verified statuses submits the account; any
					// other status offers re-verification. A result without an fpStatus field
					// throws JSONException, which shows an error dialog and does not submit.
					if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
						saveCasaAccountDetail();
					} else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
						saveCasaAccountDetail();
					} else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
						saveCasaAccountDetail();
					} else {
						customerVerificationOnService();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppUtils.showMessagebtnOK(this, "FP VERIFICATION", "Error: " + e.getMessage());
				}
			} else {
				customerVerificationOnService();
			}
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
			try {
				// The widget returns comma-separated text, and the second part, trimmed, is taken
				// as the promo code; for example "promo, AB12" gives "AB12". With fewer than two
				// parts the catch block still moves on to verification with promoCode unchanged.
				String[] dataString=data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
				promoCode=dataString[1].trim();
				requestForProprietorFpVerification();
			}catch (Exception e){
				e.printStackTrace();
				requestForProprietorFpVerification();
			}
		}
	}
	/**
	 * The widget is configured with inline JSON: a single "promo" input with a length/character
	 * pattern of up to 35 characters and an allowed-digits set of letters, digits and a dot.
	 */
	private void requestForPromoCode() {
		try {
			// Disabling the fragment's button blocks a second submission while the widget is open;
			// onActivityResult turns it back on.
			FragmentAccountDetails.setButtonEnability(false);
			Intent i = new Intent(this,WidgetActivity.class);
			i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
			startActivityForResult(i,REQUEST_CODE_PROMO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a non-cancelable progress dialog with both action buttons hidden, so the user cannot
	 * close it mid-request. The same dialog is handed on and later turned into the success or
	 * failure view.
	 */
	private void saveCasaAccountDetail() {

		final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
				.contentColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_account_opening))
				.content(getResources().getString(R.string.lbl_submitting_request)).show();
		materialDialog.startAnimProgress(10);
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
		materialDialog.startAnimProgress(10);

		materialDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


		accountDetailSubmitApiRequests(materialDialog);
	}

	/**
	 * The body carries the proprietorship, product, comma-stripped deposit and a single-signatory
	 * operating instruction. The meta carries the promo code.
	 */
	private void accountDetailSubmitApiRequests(MaterialDialog materialDialog) {

		new AppUtils.AsyncTaskApiCall(
				CorporateAccountCreationURL.URL_SAVE_CORPORATE_CASA_ACCOUNT_V2,
				CorporateAccountRequestCreator.getHeaderForSaveCorporateCASAV2(this),
				CorporateAccountRequestCreator.getMetaForSaveCorporateCASAV2(promoCode),
				CorporateAccountRequestCreator.getBodyForSaveCorporateCASAV2(
						proprietorship,
						product,
						initialDeposit,
						generateAccountOperatingInstructionForSingle(proprietorship)
				),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleCorporateCasaAccountSave(materialDialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
						FragmentAccountDetails.setButtonEnability(true);
						// 408 is treated as a timeout with an unknown outcome, so the request-ID
						// lookup is offered instead of an error. Other errors show the message and
						// code together, such as "msg 500".
						if (errorCode == 408) {
							serviceCallGetByRequestIDRequest(materialDialog);
						} else {
							failureDialogue(materialDialog, msg + " " + errorCode);
						}
					}
				}).execute();
	}

	/**
	 * Dismisses the submit dialog and asks the user to try again. Only the positive button gets a
	 * listener here, and each tap sends a GET_BY_REQUEST_ID query with a spinning progress on this
	 * prompt.
	 */
	private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {

		materialDialog.dismiss();
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_alert))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_send_request_again))
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_button_try_again))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_contact_doer))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();

		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.startAnimProgress(10);
				new AppUtils.AsyncTaskApiCall(
						HomeApiUrl.GET_BY_REQUEST_ID,
						GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(CorporateAccountDetailActivity.this),
						GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
						GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
						new IAsyncTaskCallback() {
							@Override
							public void onResult(String result) {
								handleSuccessOfGetRequestByRequestID(result, dialog);
							}

							@Override
							public void onError(String msg, int errorCode) {
								handleFailureOfGetRequestByRequestID(dialog);
							}
						}).execute();
			}
		});
	}

	/**
	 * The lookup response wraps the original save response under body.responseJson, which has its
	 * own header. For a 200 response, that inner JSON is handed to handleCorporateCasaAccountSave,
	 * which expects the header at its top level.
	 */
	private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

		try {
			materialDialog.stopAnimProgress();
			JSONObject jsonObject = new JSONObject(result);
			String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
			String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
			String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();
			if (resCode.equalsIgnoreCase("200")) {
				// If the inner JSON does not parse as a ProprietorshipAccountCreationResponse, the
				// outcome is unknown. The user is shown the last 6 digits of the lookup request ID
				// to quote to the helpdesk.
				if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, ProprietorshipAccountCreationResponse.class.getSimpleName()) != null) {
					handleCorporateCasaAccountSave(materialDialog, restl);
				} else {
					AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									dialog.dismiss();
									materialDialog.dismiss();
									// Clears stored models except the agent result before
									// returning to the dashboard, so the next account starts
									// without this proprietorship data.
									new ModelContainerDAO().removeAllExceptAgentResult();
									Intent intent = new Intent(CorporateAccountDetailActivity.this, DashBoardActivity.class);
									startActivity(intent);
									finish();
								}
							}, R.color.light_red);
				}
			} else if (resCode.equalsIgnoreCase("401")) {
				gotoLoginPage(materialDialog, this, resMessage);
			} else {
				failureDialogue(materialDialog, resMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handleFailureOfGetRequestByRequestID(materialDialog);
		}
	}

	/**
	 * Pre-increment means that with a limit of 3, the first three failures re-prompt and the
	 * fourth gives up. A JSON parse failure in the success handler also counts as a failure here.
	 */
	private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

		// The old dialog is dismissed, and serviceCallGetByRequestIDRequest dismisses it again and
		// builds a fresh prompt.
		if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
			materialDialog.dismiss();
			serviceCallGetByRequestIDRequest(materialDialog);
		} else {
			materialDialog.dismiss();
			AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							Intent intent = new Intent(CorporateAccountDetailActivity.this, DashBoardActivity.class);
							startActivity(intent);
							finish();
						}
					}, R.color.light_red);
		}
	}

	/**
	 * Reuses the progress dialog as an error view. Progress stops, the text turns red and shows
	 * the message, and only an OK button remains; it just closes the dialog and leaves the user on
	 * this screen.
	 */
	private void failureDialogue(MaterialDialog dialog, String responseMessage) {

		dialog.stopAnimProgress();
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		dialog.getContentView().setText(responseMessage);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same conversion as failureDialogue, but the OK tap runs the caller's listener and does not
	 * dismiss the dialog itself.
	 */
	public void failureDialogueWithCallBack(MaterialDialog dialog, String responseMessage, final View.OnClickListener onClickListener) {

		dialog.stopAnimProgress();
		dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
		dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		dialog.getContentView().setText(responseMessage);
		dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickListener.onClick(view);
			}
		});
	}

	/**
	 * Reached both from the direct save response and from a successful request-ID lookup, so it
	 * must accept the same header-first JSON from either path.
	 */
	private void handleCorporateCasaAccountSave(MaterialDialog dialog, String result) {

		// Re-enabled before parsing, so the button is usable again after any outcome, including a
		// parse failure.
		FragmentAccountDetails.setButtonEnability(true);

		try {
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

			// On 200 the whole response is parsed into ProprietorshipAccountCreationResponse and
			// saved through its DAO. The finish activity is started after that, so it can read the
			// saved response.
			if (responseCode.equalsIgnoreCase("200")) {
				dialog.stopAnimProgress();
				dialog.getContentView().setText(responseMessage);
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
				dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
				dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
				ProprietorshipAccountCreationResponse proprietorshipAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, ProprietorshipAccountCreationResponse.class);
				new ProprietorshipAccountCreationResponseDAO().addProprietorshipAccountCreationResponseInfoToJSON(proprietorshipAccountCreationResponse);
				startActivity(CorporateAccountDetailActivity.this, CorporateAccountCreationFinishActivity.class, true);
				dialog.dismiss();
			} else {
				// 401 sends the user to login. Codes abs_211 to abs_219 (case-insensitive) show
				// the message with the last 6 request-ID digits and go back to the dashboard after
				// clearing stored models. Other codes show a plain error.
				if (responseCode.equalsIgnoreCase("401")) {
					gotoLoginPage(dialog, this, responseMessage);
				} else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {
					failureDialogueWithCallBack(dialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							new ModelContainerDAO().removeAllExceptAgentResult();
							startActivity(CorporateAccountDetailActivity.this, DashBoardActivity.class, true);
						}
					});
				} else {
					failureDialogue(dialog, responseMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			failureDialogue(dialog, e.getMessage());
		} catch (Exception es) {
			es.printStackTrace();
			failureDialogue(dialog, es.getMessage());
		}
	}

	/**
	 * Offered when the fingerprint result is missing or not accepted. Submit starts verification
	 * again with the same data; cancel only closes the dialog.
	 */
	private void customerVerificationOnService() {

		new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_fp_verification))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_submit))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						requestForProprietorFpVerification();
						dialog.dismiss();
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Builds a "single" instruction with one mandatory group "A" that needs one group and one
	 * signature. The group holds the stored personal customer as its only signatory, and that
	 * signatory's name is the business name set by convertBeans.
	 */
	private AccountOperationInstruction generateAccountOperatingInstructionForSingle(Proprietorship proprietorship) {

		AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();

		try {
			accountOperatingInstruction.setOperationInstructionType("single");
			accountOperatingInstruction.setCsbAccountNo("");
			accountOperatingInstruction.setMinGroupsRequired(1);

			ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();

			AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
			accountOperationGroup.setGroupName("A");
			accountOperationGroup.setIsGroupMandatory("Y");
			accountOperationGroup.setMinSignaturesRequired(1);

			ArrayList<Signatory> signatoryList = new ArrayList<>();
			// Reads back the model saved in convertBeans, so this depends on convertBeans having
			// run in this activity first.
			PersonalCustomerModel personalCustomer = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();

			Signatory signatoryPersonalCustomer = new Signatory();
			signatoryPersonalCustomer.setName(personalCustomer.getCustomerKYC().getName());

			String idNo;
			// A proprietor whose customerState is "existing" (case-insensitive) is identified by
			// personOid. Any other state, including null, uses the draft ID built from photo ID
			// type and number, such as "X-123".
			if (proprietorship != null && proprietorship.getProprietor() != null && proprietorship.getProprietor().getCustomerState() != null && (proprietorship.getProprietor().getCustomerState().compareToIgnoreCase("existing") == 0)) {
				idNo = proprietorship.getProprietor().getPersonOid();
				signatoryPersonalCustomer.setIsExistingCustomer("Y");
				signatoryPersonalCustomer.setIdType("personOid");
			} else {
				idNo = (personalCustomer.getCustomerKYC().getPhotoIDType() + "-" + personalCustomer.getCustomerKYC().getPhotoID());
				signatoryPersonalCustomer.setIsExistingCustomer("N");
				signatoryPersonalCustomer.setIdType("draftPersonOid");
			}

			signatoryPersonalCustomer.setIdNo(idNo);
			signatoryPersonalCustomer.setIsSignatureMandatory("Y");

			signatoryList.add(signatoryPersonalCustomer);
			accountOperationGroup.setSignatories(signatoryList);
			accountOperationGroupList.add(accountOperationGroup);

			accountOperatingInstruction.setGroups(accountOperationGroupList);
		} catch (Exception ex) {
			// Exceptions are only logged, so a partly filled instruction can still be returned and
			// sent in the request body.
			ex.printStackTrace();
		}
		LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);
		return accountOperatingInstruction;
	}
}
