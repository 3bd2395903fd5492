/*
 * Builds the JSON strings for four remittance calls: save-detail, recipient search, search by
 * photo ID and receipt acknowledgement. Each call gets separate header, meta and body pieces.
 * Every builder fills a Gson JsonObject, prints and swallows any exception raised while filling
 * it, and returns the object's text passed through AppUtils.replaceStrings. Each header gets a
 * fresh request ID and the current time, and three of the headers also write that ID into
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so that field holds the ID of whichever of
 * those headers was built last. Body builders read the stored role-info response for the staff
 * name and, in the recipient search body, for every identity field.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailRequestBody;

import org.joda.time.Instant;

public class IFRRequestModelCreator {
	/**
	 * One Gson shared by all calls, used to turn nested objects into JSON text that is then stored
	 * as a single string property rather than as a nested object.
	 */
	static Gson gson = new Gson();

	/**
	 * Header for the v2 save-detail call; unlike the search headers it also carries the trace ID
	 * and hop count that RequestIDHandler reports for the previous request.
	 */
	public static String getHeaderForSaveIFRRequest(Context context) {
		JsonObject jsonObject = new JsonObject();
		// If anything inside throws, the stack trace is printed and the fields added so far are
		// still returned, so a caller can receive a header that lacks its later keys.
		try {
			String requestId = AppUtils.GetUniqueRequestId(context);
			// The shared request ID is overwritten before the header is finished, so code reading
			// that field afterwards sees this ID and not one from an earlier request.
			RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
			jsonObject.addProperty("requestId", requestId);
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "remittance/request/v2/save-detail");

			jsonObject.addProperty("requestSource", "payscope-app");
			jsonObject.addProperty("requestSourceService", "save-detail");

			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			// Joda's Instant prints as ISO-8601 in UTC, so requestTime does not depend on the
			// device time zone.
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
			jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * A null argument is stored as a JSON null rather than skipped, because neither value is
	 * checked.
	 */
	public static String getMetaForSaveIFRRequest(String processingTimeInApps, String promoCode) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("promoCode", promoCode);
			jsonObject.addProperty("processingTimeInApp", processingTimeInApps);
			// menuId is the same fixed screen name the recipient-search meta sends.
			jsonObject.addProperty("menuId", "SearchRecipientActivity");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * The four flags and the Oid fields come from the passed request body, the user name comes
	 * from the stored role-info response, and loginId comes from StaticData.
	 */
	public static String getBodyForSaveIFRRequest(SaveDetailV2RequestBody saveDetailV2RequestBody) {
		JsonObject jsonObject = new JsonObject();

        // A new DAO is created on each call only to read the role-info response already stored;
        // these two lines are outside the try, so an exception here reaches the caller.
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse enquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();


		try {
			LoggerUtils.d("", "Building save-detail request body");
			jsonObject.addProperty("isNewPerson", saveDetailV2RequestBody.getIsNewPerson());
			jsonObject.addProperty("isRecipientDetailUpdate", saveDetailV2RequestBody.getIsRecipientDetailUpdate());
			jsonObject.addProperty("isNewSender", saveDetailV2RequestBody.getIsNewSender());
			jsonObject.addProperty("isSenderDetailUpdate", saveDetailV2RequestBody.getIsSenderDetailUpdate());
			// Each nested section is serialised to its own JSON text and added as a string, so the
			// receiver gets e.g. "{\"a\":1}" quoted and escaped, not an object; a null section
			// becomes the text null.
			jsonObject.addProperty("remittanceInformation", gson.toJson(saveDetailV2RequestBody.getRemittanceInformation()));
			jsonObject.addProperty("recipientDetails",gson.toJson(saveDetailV2RequestBody.getRecipientDetails()));
			jsonObject.addProperty("senderDetails",gson.toJson(saveDetailV2RequestBody.getSenderDetails()));
            // If the stored response or its body is null this throws inside the try; the flags and
            // nested sections added above are kept, and every key from userName down is missing.
            jsonObject.addProperty("userName", enquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
			// Each Oid or ID that is null is sent as an empty string instead of a JSON null.
			jsonObject.addProperty("agentOid", saveDetailV2RequestBody.getAgentOid() != null ? saveDetailV2RequestBody.getAgentOid(): "");
            jsonObject.addProperty("servicePointOid", saveDetailV2RequestBody.getServicePointOid()  != null ? saveDetailV2RequestBody.getServicePointOid(): "");
            jsonObject.addProperty("branchOid", saveDetailV2RequestBody.getBranchOid() != null ? saveDetailV2RequestBody.getBranchOid(): "");
            jsonObject.addProperty("roleId", saveDetailV2RequestBody.getRoleId() != null ? saveDetailV2RequestBody.getRoleId(): "");
            jsonObject.addProperty("agentStaffOid", saveDetailV2RequestBody.getAgentStaffOid()  != null ? saveDetailV2RequestBody.getAgentStaffOid(): "");
            jsonObject.addProperty("serviceTerminalOid", saveDetailV2RequestBody.getServiceTerminalOid()  != null ? saveDetailV2RequestBody.getServiceTerminalOid(): "");
            jsonObject.addProperty("clientDeviceIdentifierId", saveDetailV2RequestBody.getClientDeviceIdentifierId() != null ? saveDetailV2RequestBody.getClientDeviceIdentifierId(): "");
            jsonObject.addProperty("fingerprintIdentifierId", saveDetailV2RequestBody.getFingerPrintDeviceIdentifierId() != null ? saveDetailV2RequestBody.getFingerPrintDeviceIdentifierId(): "");
            jsonObject.addProperty ("loginId", StaticData.loginId);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Only this body also runs AppUtils.replaceEverySlash, before replaceStrings, over the
		// whole text including the escaped nested sections.
		return AppUtils.replaceStrings(AppUtils.replaceEverySlash(jsonObject.toString()));
	}

	/**
	 * Header for the v2 recipient search; it carries no traceId or hopCount, and it too replaces
	 * the shared request ID.
	 */
	public static String getHeaderForSearchRecipientRequest(Context context) {
		JsonObject jsonObject = new JsonObject();
		try {
			String requestId = AppUtils.GetUniqueRequestId(context);
			RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
			jsonObject.addProperty("requestId", requestId);
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "remittance/enquiry/v2/search-recipient");
			jsonObject.addProperty("requestSource", "payscope-app");
			jsonObject.addProperty("requestSourceService", "search-recipient");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Holds only the fixed menuId and has no try block.
	 */
	public static String getMetaForSearchRecipientRequest() {
		JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("menuId", "SearchRecipientActivity");
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * The two arguments go in unchanged, and every identity field is copied from the stored
	 * role-info response rather than from a request object.
	 */
	public static String getBodyForSearchRecipientRequest(String searchType, String searchId) {
		JsonObject jsonObject = new JsonObject();

		// The DAO read and getBody() run outside the try, so an exception from them reaches the
		// caller; a null body instead fails at the first responseBody call inside the try, leaving
		// only searchType and searchIdNo in the result.
		AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
		AmpereEnquiryGetInfoByRoleIdResponse enquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();
		AmpereEnquiryGetInfoByRoleIdResponseBody responseBody = enquiryGetInfoByRoleIdResponse.getBody();

		try {
			jsonObject.addProperty("searchType", searchType);
			jsonObject.addProperty("searchIdNo", searchId);
			jsonObject.addProperty("agentOid", responseBody.getAgentOid());
			jsonObject.addProperty("servicePointOid", responseBody.getServicePointOid());
			jsonObject.addProperty("branchOid", responseBody.getBranchOid());
			jsonObject.addProperty("roleId", responseBody.getRoleId());
			jsonObject.addProperty("agentStaffOid", responseBody.getAgentStaffOid());
			jsonObject.addProperty("serviceTerminalOid", responseBody.getServiceTerminalOid());
			jsonObject.addProperty("clientDeviceIdentifierId", responseBody.getClientDeviceIdentifierId());
			jsonObject.addProperty("fingerprintIdentifierId", responseBody.getFingerprintIdentifierId());
			// loginId alone comes from StaticData and not from the stored response.
			jsonObject.addProperty ("loginId", StaticData.loginId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Header for the photo-ID person search; it stores its request ID in the shared field and
	 * carries no trace fields.
	 */
	public static String getHeaderForSearchRecipientByMobileNoRequest(Context context) {
		JsonObject jsonObject = new JsonObject();
		try {
			String requestId = AppUtils.GetUniqueRequestId(context);
			RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestId;
			jsonObject.addProperty("requestId", requestId);
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
			jsonObject.addProperty("requestSource", "payscope-app");
			jsonObject.addProperty("requestSourceService", "save-detail");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Only processingTimeInApp is sent; this meta has no menuId.
	 */
	public static String getMetaForSearchRecipientByMobileNoRequest(String processingTimeInApps) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("processingTimeInApp", processingTimeInApps);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Body for the photo-ID search, built from a SaveDetailRequestBody; nearly every string field
	 * is null-checked and sent as an empty string when missing.
	 */
	public static String getBodyForSearchRecipientByMobileNoRequest(SaveDetailRequestBody saveDetailRequestBody) {
		JsonObject jsonObject = new JsonObject();

        // Used only for userName and userId at the end, and created outside the try as in the save
        // body.
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse enquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();


		try {
			LoggerUtils.d("", "Building save-detail request body");
			jsonObject.addProperty("photoId", saveDetailRequestBody.getPhotoId() != null ? saveDetailRequestBody.getPhotoId(): "");
			jsonObject.addProperty("photoIdType", saveDetailRequestBody.getPhotoIdType() != null ? saveDetailRequestBody.getPhotoIdType(): "");
			jsonObject.addProperty("photoIdBackContent", saveDetailRequestBody.getPhotoIdBackContent() != null ? saveDetailRequestBody.getPhotoIdBackContent(): "");
			jsonObject.addProperty("photoIdFrontContent",saveDetailRequestBody.getPhotoIdFrontContent() != null ? saveDetailRequestBody.getPhotoIdFrontContent(): "");
			jsonObject.addProperty("recipientMobileNo",saveDetailRequestBody.getRecipientMobileNo() != null ? saveDetailRequestBody.getRecipientMobileNo(): "");
			jsonObject.addProperty("recipientGender",saveDetailRequestBody.getRecipientGender() != null ? saveDetailRequestBody.getRecipientGender(): "");
			jsonObject.addProperty("recipientName",saveDetailRequestBody.getRecipientName() != null ? saveDetailRequestBody.getRecipientName(): "");
			jsonObject.addProperty("recipientPhotoContent",saveDetailRequestBody.getRecipientPhotoContent() != null ? saveDetailRequestBody.getRecipientPhotoContent(): "");
			// The fingerprint is serialised with Gson and stored as a string without a null check,
			// so a missing fingerprint is sent as the text null rather than an empty string.
			jsonObject.addProperty("recipientFingerprint",gson.toJson(saveDetailRequestBody.getRecipientFingerprint()));
			// Only the PIN is trimmed, e.g. " 4821 " becomes "4821".
			jsonObject.addProperty("pin",saveDetailRequestBody.getPin() != null ? saveDetailRequestBody.getPin().trim(): "");
			jsonObject.addProperty("ttNumber",saveDetailRequestBody.getTtNumber() != null ? saveDetailRequestBody.getTtNumber(): "");
			// amount has no null check and is passed straight to addProperty.
			jsonObject.addProperty("amount",saveDetailRequestBody.getAmount());
			jsonObject.addProperty("senderCountry",saveDetailRequestBody.getSenderCountry() != null ? saveDetailRequestBody.getSenderCountry(): "");
			jsonObject.addProperty("senderName",saveDetailRequestBody.getSenderName() != null ? saveDetailRequestBody.getSenderName(): "");
			jsonObject.addProperty("exHouseOid",saveDetailRequestBody.getExHouseOid() != null ? saveDetailRequestBody.getExHouseOid(): "");
			jsonObject.addProperty("exHouseName",saveDetailRequestBody.getExHouseName() != null ? saveDetailRequestBody.getExHouseName(): "");
			jsonObject.addProperty("branchOid",saveDetailRequestBody.getBranchOid() != null ? saveDetailRequestBody.getBranchOid(): "");
			jsonObject.addProperty("agentOid",saveDetailRequestBody.getAgentOid() != null ? saveDetailRequestBody.getAgentOid(): "");
			jsonObject.addProperty("servicePointOid",saveDetailRequestBody.getServicePointOid() != null ? saveDetailRequestBody.getServicePointOid(): "");
            // JsonObject keeps one value per key, so the StaticData.loginId written further down
            // replaces this value and is the one sent.
            jsonObject.addProperty("loginId", saveDetailRequestBody.getLoginId() != null ? saveDetailRequestBody.getLoginId(): "");
            jsonObject.addProperty("roleId", saveDetailRequestBody.getRoleId() != null ? saveDetailRequestBody.getRoleId(): "");
            jsonObject.addProperty("agentStaffOid", saveDetailRequestBody.getAgentStaffOid()  != null ? saveDetailRequestBody.getAgentStaffOid(): "");
            jsonObject.addProperty("serviceTerminalOid", saveDetailRequestBody.getServiceTerminalOid()  != null ? saveDetailRequestBody.getServiceTerminalOid(): "");
            jsonObject.addProperty("clientDeviceIdentifierId", saveDetailRequestBody.getClientDeviceIdentifierId() != null ? saveDetailRequestBody.getClientDeviceIdentifierId(): "");
            jsonObject.addProperty("fingerprintIdentifierId", saveDetailRequestBody.getFingerPrintDeviceIdentifierId() != null ? saveDetailRequestBody.getFingerPrintDeviceIdentifierId(): "");
            jsonObject.addProperty ("loginId", StaticData.loginId);
            // If the stored response or its body is null, the exception is caught here; since
            // these two keys are added last, they are the only ones missing.
            jsonObject.addProperty("userName", enquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
            jsonObject.addProperty("userId", enquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Header for the receipt acknowledgement; it carries traceId and hopCount but, unlike the
	 * other three headers, does not store its request ID in RequestIDHandler.
	 */
	public static String getHeaderForPrintReceiptAcknowledgement(Context context) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "remittance/request/v1/receipt-ack");
			jsonObject.addProperty("requestSource", "payscope");
			jsonObject.addProperty("requestSourceService", "receipt-ack");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
			jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * No fields are added, so the text passed on is an empty JSON object, {}.
	 */
	public static String getMetaForPrintReceiptAcknowledgement() {
		JsonObject jsonObject = new JsonObject();
			return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * ackMethod is fixed to App, and the request ID and print status go in as given, with a null
	 * stored as a JSON null.
	 */
	public static String getBodyForPrintReceiptAcknowledgement(String csbRequestId, String printStatus) {
		JsonObject jsonObject = new JsonObject();
		try {
			jsonObject.addProperty("ackMethod", "App");
			jsonObject.addProperty("csbRequestId", csbRequestId);
			jsonObject.addProperty("printStatus", printStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(jsonObject.toString());
	}
}
