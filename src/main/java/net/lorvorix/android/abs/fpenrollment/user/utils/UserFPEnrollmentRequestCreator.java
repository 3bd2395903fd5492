/*
 * Builds the header, meta and body JSON strings for three ampere fingerprint-enrollment calls:
 * get-by-loginid, send-otp and enroll-fp-data. Every builder fills a Gson JsonObject, serialises
 * it and passes the text through AppUtils.replaceStrings before returning it. Headers stamp a
 * fresh request id and the current time, metas are always empty objects, and bodies take their
 * bdxLoginId from the Ampere role-ID request already stored through its DAO. The search result's
 * fpEnrollmentRequestId feeds the send-otp and enroll bodies, so the search call must complete
 * before either of them is built.
 */
package net.lorvorix.android.abs.fpenrollment.user.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginResultBody;

import org.joda.time.Instant;

public class UserFPEnrollmentRequestCreator {
	/**
	 * Shared static instance, rebuilt on every getEnrollFpRequestBody call; no other method here
	 * reads it.
	 */
	static Gson gson;

	/**
	 * Apart from the fixed requestType and requestSourceService, the id and the time, every header
	 * value comes from the SearchByPhotoID constants of CustomerCreationRequestModelFields.
	 */
	public static String getSearchByUserIDRequestHeader(Context context) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
		jsonObject.addProperty("requestType", "user/fp-enrollment/v1/get-by-loginid");
		jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
		jsonObject.addProperty("requestSourceService", "get-by-loginid");
		jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
		// Joda's Instant.toString gives an ISO-8601 UTC timestamp, taken fresh on each call, so
		// each header carries the moment it was built.
		jsonObject.addProperty("requestTime", Instant.now().toString());
		jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
		jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());
        return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Always an empty object, so the result is replaceStrings applied to "{}".
	 */
	public static String getSearchByUserIDRequestMeta() {
		JsonObject jsonObject = new JsonObject();
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * loginId comes from the request's userId, while bdxLoginId is read from the stored Ampere
	 * role-ID request; that stored object and its body must exist, or the chained getters fail.
	 */
	public static String getSearchByUserIDRequestBody(SearchByLoginId idRequest, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponseObject) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("loginId", idRequest.getUserId());
		jsonObject.addProperty("bdxLoginId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getLoginId());
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Same header shape as the search header, but filled from the SendOTP constants with the
	 * send-otp request type.
	 */
	public static String getSendOTPRequestHeader(Context context) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		jsonObject.addProperty("requestType", "user/fp-enrollment/v1/send-otp");
		jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		jsonObject.addProperty("requestSourceService", "send-otp");
		jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		jsonObject.addProperty("requestTime", Instant.now().toString());
		jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	public static String getSendOTPRequestMeta() {
		JsonObject jsonObject = new JsonObject();
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Needs a search result whose data is set, since fpEnrollmentRequestId is read from it;
	 * imageVerified is always sent as the literal "Yes".
	 */
	public static String getSendOTPRequestBody(String capturedPhoto, SearchByLoginResultBody searchByLoginResultBody, String roleID, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("fpEnrollmentRequestId", searchByLoginResultBody.getData().getFpEnrollmentRequestId());
		jsonObject.addProperty("capturedPhoto", capturedPhoto);
		jsonObject.addProperty("imageVerified", "Yes");
		jsonObject.addProperty("bdxLoginId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getLoginId());
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Reuses the SendOTP client, source, version, timeout and retry constants; only requestType
	 * and requestSourceService name the enroll-fp-data call.
	 */
	public static String getEnrollFpRequestHeader(Context context) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		jsonObject.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		jsonObject.addProperty("requestType", "user/fp-enrollment/v1/enroll-fp-data");
		jsonObject.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		jsonObject.addProperty("requestSourceService", "enroll-fp-data");
		jsonObject.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		jsonObject.addProperty("requestTime", Instant.now().toString());
		jsonObject.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		jsonObject.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	public static String getEnrollFpRequestMeta() {
		JsonObject jsonObject = new JsonObject();
		return AppUtils.replaceStrings(jsonObject.toString());
	}

	/**
	 * Combines the OTP and fingerprint held in the SearchByLoginId with the enrollment request id
	 * from the search result.
	 */
	public static String getEnrollFpRequestBody(SearchByLoginId searchByLoginId, SearchByLoginResultBody searchByLoginResultBody, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {

		// HTML escaping is off, so characters such as <, > and & in the fingerprint stay literal
		// instead of becoming unicode escapes.
		gson = new GsonBuilder().disableHtmlEscaping().create();

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("fpEnrollmentRequestId", searchByLoginResultBody.getData().getFpEnrollmentRequestId());
		jsonObject.addProperty("otp", searchByLoginId.getOtp());
		// The fingerprint is serialised to its own JSON text and added as a string property, so it
		// travels as an escaped JSON string inside the body, not as a nested object.
		jsonObject.addProperty("fingerprint", gson.toJson(searchByLoginId.getFingerprint()));
		jsonObject.addProperty("bdxLoginId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getLoginId());
		return AppUtils.replaceStrings(jsonObject.toString());
	}
}
