/*
 * Builds the JSON strings for two requests, a user-info lookup by login id and an attendance
 * submit, each split into header, meta and body parts. Both headers carry the same fields and
 * differ only in request type and source service. Both meta parts are empty objects. Bodies draw
 * on the arguments, static app state and the cached role-info response. Each string passes through
 * AppUtils.replaceStrings before it is returned. Every header call also stores its new request id
 * in RequestIDHandler, so the latest header built owns that shared value.
 */
package net.lorvorix.android.ampere.attendance.user.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class UserAttendanceRequestCreator {
	
	public static final String TAG = UserAttendanceRequestCreator.class.getSimpleName();
	
	/**
	 * Shared public Gson instance that writes characters such as < and & unescaped.
	 */
	public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	
	
	public static String getHeaderForGetInfoByLoginID(Context context) {
		
		JsonObject jsonObject = new JsonObject();
		
		try {
			// The assignment inside the call stores the new id in the shared static field and also
			// writes it into this header.
			jsonObject.addProperty("requestId", RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = AppUtils.GetUniqueRequestId(context));
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "user/attendance/v1/get-user-info-by-loginid");
			jsonObject.addProperty("requestSource", "teller-app");
			jsonObject.addProperty("requestSourceService", "get-user-info-by-loginid");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			// Joda-Time renders the current instant as an ISO-8601 string in UTC.
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		} catch (Exception e) {
			// Any failure is only printed, and the fields added before it are still returned.
			e.printStackTrace();
		}
		
		return AppUtils.replaceStrings(jsonObject.toString());
		
	}
	
	public static String getMetaForGetInfoByLoginID() {
		
		JsonObject jsonObject = new JsonObject();
		
		// Always an empty object, so the string handed to replaceStrings is {}.
		return AppUtils.replaceStrings(jsonObject.toString());
		
	}
	
	public static String getBodyForGetInfoByLoginID(Context context, String bdexLoginId) {
		
		JsonObject jsonObject = new JsonObject();
		
		try {
			jsonObject.addProperty("loginId", bdexLoginId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return AppUtils.replaceStrings(jsonObject.toString());
		
	}
	
	public static String getHeaderForUserAttendanceSubmitRequest(Context context) {
		
		JsonObject jsonObject = new JsonObject();
		
		try {
			// Overwrites the same static request id that the lookup header writes, so only the id
			// of the latest header is kept there.
			jsonObject.addProperty("requestId", RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = AppUtils.GetUniqueRequestId(context));
			jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			jsonObject.addProperty("requestType", "user/attendance/v1/user-attendance");
			jsonObject.addProperty("requestSource", "teller-app");
			jsonObject.addProperty("requestSourceService", "user-attendance");
			jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			jsonObject.addProperty("requestTime", Instant.now().toString());
			jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return AppUtils.replaceStrings(jsonObject.toString());
		
	}
	
	public static String getMetaForUserAttendanceSubmitRequest() {
		
		JsonObject jsonObject = new JsonObject();
		
		return AppUtils.replaceStrings(jsonObject.toString());
		
	}
	
	public static String getBodyForUserAttendanceSubmitRequest(Context context, String personOid, String description, String attendanceType) {
		
		JsonObject jsonObject = new JsonObject();
		
		// This lookup sits outside the try, so an exception from it, such as a null cached
		// response or body, reaches the caller.
		AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
		
		
		try {
			// The BDEX id is used untrimmed. For example, " ab " has non-blank content and is sent
			// as " ab ". A null or all-whitespace id falls back to the agent staff name.
			String bdoId;
			
			// A non-blank BDEX login id is used as bdoId, otherwise the agent staff name
			if (StaticData.BDEX_LOGIN_ID != null && StaticData.BDEX_LOGIN_ID.trim().length() > 0) {
				bdoId = StaticData.BDEX_LOGIN_ID;
			} else {
				bdoId = ampereEnquiryGetInfoByRoleIdResponse.getAgentStaffName();
			}
			
			// The login id comes from static app state, not from the arguments.
			jsonObject.addProperty("loginId", StaticData.loginId);
			jsonObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIdResponse.getRoleId());
			jsonObject.addProperty("userName", bdoId);
			// A null bank oid becomes the fixed default "010". The branch oid has no such default.
			jsonObject.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBankOid() != null ? ampereEnquiryGetInfoByRoleIdResponse.getBankOid() : "010");
			jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBranchOid());
			jsonObject.addProperty("fpMatchingMode", MetaDataProvider.fpMatchingMode);
			jsonObject.addProperty("optionalIdentifier", AppUtils.GetAdditionalDeviceID(context));
			jsonObject.addProperty("identifier", AppUtils.GetDeviceID(context));
			jsonObject.addProperty("description", description);
			// Falls back to a fixed model name when MetaDataProvider holds no device model id.
			jsonObject.addProperty("fpDeviceModel", MetaDataProvider.fpDeviceModelId != null ? MetaDataProvider.fpDeviceModelId : "Morpho-MSO1300E2");
			jsonObject.addProperty("fpDeviceName", "");
			jsonObject.addProperty("attendanceType", attendanceType);
			jsonObject.addProperty("personOid", personOid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Because field errors are only printed, a partly filled body can still be returned here.
		return AppUtils.replaceStrings(jsonObject.toString());
		
	}
	
	
}
