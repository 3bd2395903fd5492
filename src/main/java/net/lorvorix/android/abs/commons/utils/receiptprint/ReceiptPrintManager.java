/*
 * Hands a receipt to PrinterActivity for printing on a configured device. Both entry points first
 * add the branch name from the role info response to the receipt JSON and pass the result through
 * AppUtils.replaceStrings. They then start the activity for a result, passing the receipt type,
 * the data and a small JSON config that names the device model and Bluetooth address. A first
 * print also saves a copy of the receipt in shared preferences when it has a traceId, while a
 * reprint saves nothing and adds a reprint entry to its config. When no activity can take the
 * intent, an alert dialog shows the error.
 */
package net.lorvorix.android.abs.commons.utils.receiptprint;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.commons.SharedPreferenceDB;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;
import net.lorvorix.common.android.printservice.PrinterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptPrintManager {

	private static final String SUB_TAG = ReceiptPrintManager.class.getSimpleName();

	public static final int
		PRINT_RECEIPT	= 238
	;

	/**
	 * Intent extra keys under which the receipt type, config and data are passed, so the receiving
	 * activity has to read the same names.
	 */
	private static final String
		RECEIPT_TYPE	= "ReceiptType"
	,	JSON_CONFIG		= "JsonConfig"
	,	JSON_DATA		= "JsonData"
	;

	public static void startPrinting(Activity activity,
			String receiptType,
			String jsonData,
			String printDeviceModel,
			String printDeviceBTAddress,
			int reqCode){

		LoggerUtils.d(SUB_TAG, "jsonData: " + jsonData);

		try{

			// Fallback written into the receipt when the role info response, its body or its
			// branch name is missing or empty; a name that is found is trimmed before use.
			String branchName = "...";

			if(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()!=null &&
					new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody()!=null &&
					new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchName()!=null &&
					new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchName().length()>0){

				branchName = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchName().trim();
			}

			// If jsonData is not valid JSON, the exception is caught and the original string goes
			// on unchanged, without branchName and without replaceStrings. The name is added
			// before replaceStrings runs, so that call also sees it.
			jsonData = new JSONObject(jsonData)
					.put("branchName", branchName)
					.toString();

			jsonData = AppUtils.replaceStrings(jsonData);

		} catch(JSONException e){
			e.printStackTrace();
		}

		try{

			// Only a receipt with a non-blank traceId is kept as the last printed receipt. The
			// stored copy also carries transactionType set to receiptType, a key the printing
			// intent does not get, and data that cannot be parsed skips the save.
			if(new JSONObject(jsonData).has("traceId") && new JSONObject(jsonData).getString("traceId").trim().length()>0){

				SharedPreferenceDB
						.setSharedPreferenceString(
								activity,
								SharedPreferenceDB.DB_NAME.LAST_ACTIVITY.toString(),
								SharedPreferenceDB.DB_KEY.LAST_PRINT_RECEIPT.toString(),
								new JSONObject(jsonData)
										.put("transactionType", receiptType)
										.toString());
			}

		} catch(JSONException e){
			e.printStackTrace();
		}

		try{
			Intent _aic = new Intent(activity, PrinterActivity.class);
			_aic.putExtra(RECEIPT_TYPE, receiptType);
			_aic.putExtra(JSON_DATA, jsonData);
			// Built by concatenation, so model X and address Y give
			// {"printDeviceModelID":"X","printDeviceBTAddress":"Y"}.
			_aic.putExtra(JSON_CONFIG, "{"
					+ "\"printDeviceModelID\":\""
					+ printDeviceModel
					+ "\","
					+ "\"printDeviceBTAddress\":\""
					+ printDeviceBTAddress
					+ "\""
					+ "}");
			// The outcome comes back to the caller's onActivityResult under reqCode.
			activity.startActivityForResult(_aic, reqCode);
		} catch (ActivityNotFoundException anf) {

			// Only the missing-activity case is handled here, and the OK button just dismisses the
			// dialog.
			AppUtils.showOkButtonMaterialMessageDialog(
					activity,
					"Alert!!",
					"Error: "+anf.getMessage(),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
						}
					},
					R.color.light_red
			);


		}
	}

	public static void startRePrinting(Activity activity,
									String receiptType,
									String jsonData,
									String printDeviceModel,
									String printDeviceBTAddress,
									int reqCode){

		LoggerUtils.d(SUB_TAG, "jsonDataRe: " + jsonData);

		// Same branch name enrichment as startPrinting, with the same fallback and failure
		// handling, but this path never stores the receipt as the last printed one.
		try{

			String branchName = "...";

			if(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()!=null &&
					new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody()!=null &&
					new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchName()!=null &&
					new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchName().length()>0){

				branchName = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchName().trim();
			}

			jsonData = new JSONObject(jsonData)
					.put("branchName", branchName)
					.toString();

			jsonData = AppUtils.replaceStrings(jsonData);

		} catch(JSONException e){
			e.printStackTrace();
		}

		try{
			Intent _aic = new Intent(activity, PrinterActivity.class);
			_aic.putExtra(RECEIPT_TYPE, receiptType);
			_aic.putExtra(JSON_DATA, jsonData);
			// Same config as a first print, plus a receiptPrintType entry with reprint after it.
			_aic.putExtra(JSON_CONFIG, "{"
					+ "\"printDeviceModelID\":\""
					+ printDeviceModel
					+ "\","
					+ "\"printDeviceBTAddress\":\""
					+ printDeviceBTAddress
					+ "\","
					+ "\"receiptPrintType\":"
					+ "reprint"
					+ "}");
			activity.startActivityForResult(_aic, reqCode);
		} catch (ActivityNotFoundException anf) {

			AppUtils.showOkButtonMaterialMessageDialog(
					activity,
					"Alert!!",
					"Error: "+anf.getMessage(),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
						}
					},
					R.color.light_red
			);


		}
	}
}
