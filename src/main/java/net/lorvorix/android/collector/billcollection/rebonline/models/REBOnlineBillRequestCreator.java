/*
 * Builds the JSON strings for the header, meta and body of two teller-app requests to the REB
 * online electricity bill service: one that validates a bill and one that pays it. Each method
 * fills a fresh Gson JsonObject and returns its text after passing it through
 * AppUtils.replaceStrings. The validate body combines the stored role-ID enquiry request and
 * response, the login ID in StaticData, and the account and mobile numbers passed in. The pay
 * header writes its request ID into RequestIDHandler and reads trace and hop data back from it, so
 * that static state links it to other requests.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class REBOnlineBillRequestCreator {

	public static final String TAG = REBOnlineBillRequestCreator.class.getSimpleName();

	static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Each call asks AppUtils for a fresh request ID and stamps the current time, so the header is
	 * rebuilt for every send.
	 */
	public static String getHeaderForJalalabadGasBillGetContext(Context context) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "bill-collection/online-electricity-reb/v1/validate-utilitybill");
			jsonObject.addProperty("requestSource", "teller-app");
			jsonObject.addProperty("requestSourceService", "validate-utilitybill");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			// Joda's Instant.toString gives an ISO-8601 timestamp in UTC with milliseconds.
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		} catch (Exception e) {
			// If any lookup above throws, the trace is printed and the properties added so far are
			// still returned instead of an error.
			e.printStackTrace();
		}

		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Meta is an empty object, which Gson writes as {} before replaceStrings runs.
	 */
	public static String getMetaForJalalabadGasBillGetContext() {
		JsonObject jsonObject = new JsonObject();

		return AppUtils.replaceStrings(jsonObject.toString());
	}

	public static String getBodyForJalalabadGasBillGetContext(String smsAccountNo, String customerMobileNo) {
		JsonObject jsonObject = new JsonObject();

		AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
		// This getBody() call sits outside the try, so a missing stored request or body throws out
		// of the method, while a missing response only fails inside the try below.
		String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();
		MetaDataProvider metaDataProvider = new MetaDataProvider();
		Log.d(TAG, metaDataProvider.toString());

		try {
			jsonObject.addProperty("loginId", StaticData.loginId);
			jsonObject.addProperty("roleId", roleId);
			// If the stored response is null, this first getBody() call throws and is caught, and
			// the returned body holds only loginId and roleId.
			jsonObject.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
			jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			jsonObject.addProperty("smsAccountNo", smsAccountNo);
			jsonObject.addProperty("customerMobileNo", customerMobileNo);
			jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	public static String getHeaderForJalalabadGasBillSubmitRequest(Context context) {

		JsonObject jsonObject = new JsonObject();
		try {
			// The ID is generated once so that the value saved in RequestIDHandler and the
			// requestId sent in the header are the same.
			String requestID = AppUtils.GetUniqueRequestId(context);
			// Code reading REQUEST_ID_FOR_GET_BY_REQUEST_ID sees this payment's ID only after this
			// method has run; if GetUniqueRequestId throws, the field keeps its earlier value.
			RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID; /** important requestID set while getrequest ID in this class*/

			jsonObject.addProperty("requestId", requestID);
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			// The requestType names the REB online electricity pay service, even though the
			// method name says Jalalabad gas.
			jsonObject.addProperty("requestType", "bill-collection/online-electricity-reb/v1/pay-utilitybill");
			jsonObject.addProperty("requestSource", "teller-app");
			jsonObject.addProperty("requestSourceService", "pay-utilitybill");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
			// Unlike the validate header, this one adds traceId and hopCount, both read from
			// RequestIDHandler's record of the previous request, so they depend on which request
			// was built before this one.
			jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
			jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Same empty meta as the validate call.
	 */
	public static String getMetaForJalalabadGasBillSubmitRequest() {
		JsonObject jsonObject = new JsonObject();

		return AppUtils.replaceStrings(jsonObject.toString());
	}

	public static String getBodyForJalalabadGasBillSubmitRequest() {
		return "";
	}

}
