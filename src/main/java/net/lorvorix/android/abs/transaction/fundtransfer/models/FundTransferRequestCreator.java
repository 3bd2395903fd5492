/*
 * Builds the JSON strings for the header, meta and body of four teller-app requests: the
 * fund-transfer context lookup, the fund transfer itself, the QR-card account search and the OTP
 * request. Each method fills a Gson JsonObject, serializes it with toString and passes the text
 * through AppUtils.replaceStrings before returning it. Body builders take branch, agent, terminal
 * and device ids from an AmpereEnquiryGetInfoByRoleIdResponse, and the login id from StaticData.
 * The OTP body needs the FundTransferGetContextResult returned by the context call, so that call
 * must finish first.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

/**
 * All members are static and keep no state of their own; the shared state they touch is
 * StaticData.loginId, which every body builder reads, and RequestIDHandler, which supplies trace
 * data and which getHeaderForFundTransfer writes to.
 */
public class FundTransferRequestCreator {

	/**
	 * The request type and source service are fixed here, while client, version, timeout and retry
	 * values come from AuthorizationRequestField. Unlike getHeaderForFundTransfer, it adds no
	 * traceId or hopCount and does not record its request id.
	 */
	public static String getHeaderForFundTransferGetContext(Context context) {
		String fundTransferGetContextHeader = null;

		JsonObject fundTransferGetContextHeaderElement = new JsonObject();

		// If any step throws, the exception is only printed, and the method still serializes and
		// returns the object with only the keys added before the failure.
		try {


			fundTransferGetContextHeaderElement.addProperty("requestId", AppUtils.
					GetUniqueRequestId(context));
			fundTransferGetContextHeaderElement.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			fundTransferGetContextHeaderElement.addProperty("requestType", "transaction/fund-transfer/v1/get-fund-transfer-context");
			fundTransferGetContextHeaderElement.addProperty("requestSource", "teller-app");
			fundTransferGetContextHeaderElement.addProperty("requestSourceService", "get-fund-transfer-context");
			fundTransferGetContextHeaderElement.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			// Joda-Time's Instant.toString gives an ISO-8601 timestamp in UTC, so the request time
			// does not depend on the device's time zone.
			fundTransferGetContextHeaderElement.addProperty("requestTime", Instant.now().toString());
			fundTransferGetContextHeaderElement.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			fundTransferGetContextHeaderElement.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

		}catch (Exception e){
			e.printStackTrace();
		}


		fundTransferGetContextHeader = fundTransferGetContextHeaderElement.toString();
		fundTransferGetContextHeader = AppUtils.replaceStrings(fundTransferGetContextHeader);
		return fundTransferGetContextHeader;
	}

	/**
	 * The meta only names the calling screen, and its content is the same as what
	 * getMetaForFundTransfer produces.
	 */
	public static String getMetaForFundTransferGetContext() {
		String fundTransferGetContextMeta = null;
		JsonObject fundTransferGetContextMetaElement = new JsonObject();

		fundTransferGetContextMetaElement.addProperty("menuId", "FundTransferActivity");

		fundTransferGetContextMeta = fundTransferGetContextMetaElement.toString();
		fundTransferGetContextMeta = AppUtils.replaceStrings(fundTransferGetContextMeta);

		return fundTransferGetContextMeta;
	}

	/**
	 * The amount is a Double, so Gson writes it as a JSON number (500.0 is sent as 500.0).
	 * getBodyForFundTransfer takes the amount as a String, so there it is sent quoted, for example
	 * "500".
	 */
	public static String getBodyForFundTransferGetContext(String receiverAcNumber, String agentAcNumberFromDB, Double amount, AmpereEnquiryGetInfoByRoleIdResponse  ampereEnquiryGetInfoByRoleIdResponse, String roleId) {
		String fundTransferGetContextBody = null;
		JsonObject fundTransferGetContextBodyElement = new JsonObject();
		
		try {
			

			fundTransferGetContextBodyElement.addProperty("loginId", StaticData.loginId);
			fundTransferGetContextBodyElement.addProperty("receiverAccountNumber", receiverAcNumber);
			fundTransferGetContextBodyElement.addProperty("senderAccountNumber", agentAcNumberFromDB);
			fundTransferGetContextBodyElement.addProperty("fundTransferAmount", amount);

			fundTransferGetContextBodyElement.addProperty("roleId", roleId);
			// Every getBody() call from here on dereferences the role response. If that response
			// is null, the NullPointerException is caught and printed, and the returned JSON keeps
			// only loginId, the two account numbers, the amount and roleId.
			fundTransferGetContextBodyElement.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
			fundTransferGetContextBodyElement.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			fundTransferGetContextBodyElement.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			fundTransferGetContextBodyElement.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			fundTransferGetContextBodyElement.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			fundTransferGetContextBodyElement.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			fundTransferGetContextBodyElement.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			fundTransferGetContextBodyElement.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
			fundTransferGetContextBodyElement.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
			fundTransferGetContextBodyElement.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

		}catch (Exception e){
			e.printStackTrace();
		}

		fundTransferGetContextBody = fundTransferGetContextBodyElement.toString();
		fundTransferGetContextBody = AppUtils.replaceStrings(fundTransferGetContextBody);

		return fundTransferGetContextBody;
	}

	/**
	 * The caller supplies requestType and requestSourceService, so this one builder covers any
	 * transfer-stage request the caller names.
	 */
	public static String getHeaderForFundTransfer(Context context, String requestType, String requestSourceService) {
		String fundTransferHeader = null;

		JsonObject fundTransferHeaderElement = new JsonObject();

		try {
			// The id is fetched once and used both in the header and in
			// RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID, so both hold the same string.
			// Each call overwrites that static field, so it keeps the id of the most recent header
			// built here.
			String requestID = AppUtils.GetUniqueRequestId(context);
			RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

			fundTransferHeaderElement.addProperty("requestId", requestID);
			fundTransferHeaderElement.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			fundTransferHeaderElement.addProperty("requestType", requestType);
			fundTransferHeaderElement.addProperty("requestSource", "teller-app");
			fundTransferHeaderElement.addProperty("requestSourceService", requestSourceService);
			fundTransferHeaderElement.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			fundTransferHeaderElement.addProperty("requestTime", Instant.now().toString());
			fundTransferHeaderElement.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			fundTransferHeaderElement.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
			// traceId and hopCount carry over trace data from RequestIDHandler's previous request;
			// the context and QR-card headers omit both.
			fundTransferHeaderElement.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
			fundTransferHeaderElement.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

		}catch (Exception e){
			e.printStackTrace();
		}


		fundTransferHeader = fundTransferHeaderElement.toString();
		fundTransferHeader = AppUtils.replaceStrings(fundTransferHeader);
		return fundTransferHeader;
	}

	/**
	 * The same meta as the get-context call: only a menuId naming the fund-transfer screen.
	 */
	public static String getMetaForFundTransfer() {
		String fundTransferMeta = null;
		JsonObject fundTransferMetaElement = new JsonObject();

		fundTransferMetaElement.addProperty("menuId", "FundTransferActivity");

		fundTransferMeta = fundTransferMetaElement.toString();
		fundTransferMeta = AppUtils.replaceStrings(fundTransferMeta);

		return fundTransferMeta;
	}

	/**
	 * Every argument is a String added as given, so the amount is sent as a JSON string and isOtp
	 * carries generateOTP as text rather than a boolean. A null argument is added as JSON null.
	 */
	public static String getBodyForFundTransfer(String AOI, String amount, String agentAcNumberFromDB, String customerAcNumberFromDB,
												AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleId,
												String OTP, String generateOTP) {
		String fundTransferBody = null;
		JsonObject fundTransferBodyElement = new JsonObject();

		try {

			fundTransferBodyElement.addProperty("loginId", StaticData.loginId);
			fundTransferBodyElement.addProperty("roleId", roleId);
			// userName is the first lookup on the role response, so if that response is null, the
			// caught exception leaves only loginId and roleId in the body.
			fundTransferBodyElement.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
			fundTransferBodyElement.addProperty("fundTransferAmount", amount);
			fundTransferBodyElement.addProperty("senderAccountNumber", agentAcNumberFromDB);
			fundTransferBodyElement.addProperty("receiverAccountNumber", customerAcNumberFromDB);
			fundTransferBodyElement.addProperty("accountOperationInstruction", AOI);
			fundTransferBodyElement.addProperty("otp", OTP);
			fundTransferBodyElement.addProperty("isOtp", generateOTP);
			fundTransferBodyElement.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
			fundTransferBodyElement.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			fundTransferBodyElement.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			fundTransferBodyElement.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			fundTransferBodyElement.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			fundTransferBodyElement.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			fundTransferBodyElement.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			fundTransferBodyElement.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
			fundTransferBodyElement.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
			fundTransferBodyElement.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

		}catch (Exception e){
			e.printStackTrace();
		}

		fundTransferBody = fundTransferBodyElement.toString();
		fundTransferBody = AppUtils.replaceStrings(fundTransferBody);

		return fundTransferBody;
	}

	/**
	 * Header for the account search by QR card; like the get-context header, it has a fixed
	 * request type and no traceId or hopCount.
	 */
	public static String getHeaderForQRCardContext(Context context) {
		String qrcardContextHeader = null;

		JsonObject qrcardContextHeaderElement = new JsonObject();

		try {
			qrcardContextHeaderElement.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			qrcardContextHeaderElement.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			qrcardContextHeaderElement.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
			qrcardContextHeaderElement.addProperty("requestSource", "teller-app");
			qrcardContextHeaderElement.addProperty("requestSourceService", "search-by-qrcard");
			qrcardContextHeaderElement.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			qrcardContextHeaderElement.addProperty("requestTime", Instant.now().toString());
			qrcardContextHeaderElement.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			qrcardContextHeaderElement.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

		}catch (Exception e){
			e.printStackTrace();
		}


		qrcardContextHeader = qrcardContextHeaderElement.toString();
		qrcardContextHeader = AppUtils.replaceStrings(qrcardContextHeader);
		return qrcardContextHeader;
	}

	/**
	 * No keys are added, so this returns the text of an empty object ("{}" before replaceStrings).
	 */
	public static String getMetaForQRCardContext() {
		String getMetaForQRCardContext = null;
		JsonObject getMetaForQRCardContextElement = new JsonObject();

		getMetaForQRCardContext = getMetaForQRCardContextElement.toString();
		getMetaForQRCardContext = AppUtils.replaceStrings(getMetaForQRCardContext);


		return getMetaForQRCardContext;
	}

	/**
	 * Unlike the other body builders, this one reads the role response and the role id itself from
	 * the stored response and request DAOs instead of taking them as arguments.
	 */
	public static String getBodyForQRCardContext( String qrCardCode) {
		String qrCardContextBody = null;
		JsonObject qrCardContextBodyElement = new JsonObject();

		try {
			// Both lookups run before any property is added, so if either of them throws, the
			// catch leaves the object empty and the method returns "{}" passed through
			// replaceStrings.
			AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
			String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

			qrCardContextBodyElement.addProperty("searchBy", "QrCard");
			qrCardContextBodyElement.addProperty("searchValue", qrCardCode);
			qrCardContextBodyElement.addProperty("loginId", StaticData.loginId);
			qrCardContextBodyElement.addProperty("roleId", roleId);

			// This body sends fewer ids than the transfer bodies: it has no bankOid,
			// cardDeviceIdentifierId or printerDeviceIdentifierId, but it does add userName.
			qrCardContextBodyElement.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			qrCardContextBodyElement.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			qrCardContextBodyElement.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			qrCardContextBodyElement.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			qrCardContextBodyElement.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			qrCardContextBodyElement.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			qrCardContextBodyElement.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
			qrCardContextBodyElement.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());


		}catch (Exception e){
			e.printStackTrace();
		}

		qrCardContextBody = qrCardContextBodyElement.toString();
		qrCardContextBody = AppUtils.replaceStrings(qrCardContextBody);

		return qrCardContextBody;
	}



	/**
	 * RequestForOTPRequest creator
	 */

	public static String getRequestForOTPRequestHeader(Context context) {
		// Client, source, version, timeout and retry values come from the send-OTP constants in
		// CustomerCreationRequestModelFields, not from AuthorizationRequestField, and the source
		// is not fixed to "teller-app". Like getHeaderForFundTransfer, it carries traceId and
		// hopCount. There is no try/catch, so any exception reaches the caller.
		String requestForOTPRequestHeader = null;

		JsonObject requestForOTPRequestHeaderElement = new JsonObject();

		requestForOTPRequestHeaderElement.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		requestForOTPRequestHeaderElement.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		requestForOTPRequestHeaderElement.addProperty("requestType", "common/otp/v1/request-for-otp");
		requestForOTPRequestHeaderElement.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		requestForOTPRequestHeaderElement.addProperty("requestSourceService", "request-for-otp");
		requestForOTPRequestHeaderElement.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		requestForOTPRequestHeaderElement.addProperty("requestTime", Instant.now().toString());
		requestForOTPRequestHeaderElement.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		requestForOTPRequestHeaderElement.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		requestForOTPRequestHeaderElement.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
		requestForOTPRequestHeaderElement.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());

		requestForOTPRequestHeader = requestForOTPRequestHeaderElement.toString();
		requestForOTPRequestHeader = AppUtils.replaceStrings(requestForOTPRequestHeader);
		return requestForOTPRequestHeader;
	}

	/**
	 * An empty object, as in getMetaForQRCardContext.
	 */
	public static String getRequestForOTPRequestMeta() {
		String requestForOTPRequestMeta = null;
		JsonObject requestForOTPRequestMetaElement = new JsonObject();

		requestForOTPRequestMeta = requestForOTPRequestMetaElement.toString();
		requestForOTPRequestMeta = AppUtils.replaceStrings(requestForOTPRequestMeta);

		return requestForOTPRequestMeta;
	}

	/**
	 * The sender account and the amount come from the get-context result, so that call must have
	 * returned before this body can be built. No exception is caught, so a result without a body
	 * or sender account makes this method throw instead of returning a partial body.
	 */
	public static String getRequestForOTPRequestBody(FundTransferGetContextResult response,AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String customerID) {
		String requestForOTPRequestBody = null;
		JsonObject requestForOTPRequestBodyElement = new JsonObject();

		// accountOid takes the value of the sender account's getAccountAgentOid.
		requestForOTPRequestBodyElement.addProperty("accountOid", response.getBody().getSenderAccount().getAccountAgentOid());
		requestForOTPRequestBodyElement.addProperty("bankAccountNo", response.getBody().getSenderAccount().getBankAccountNo());
		// The amount echoed back in the context result, sent as a JSON number because the field is
		// a Double.
		requestForOTPRequestBodyElement.addProperty("transactionAmount", response.getBody().getFundTransferAmount());
		requestForOTPRequestBodyElement.addProperty("transactionType", "FundTransfer");
		requestForOTPRequestBodyElement.addProperty("mobileNo", response.getBody().getSenderAccount().getMobileNo());
		// bankCustomerId is the only customer value taken from the caller rather than from the
		// context result.
		requestForOTPRequestBodyElement.addProperty("bankCustomerId", customerID);
		requestForOTPRequestBodyElement.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
		requestForOTPRequestBodyElement.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
		requestForOTPRequestBodyElement.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
		requestForOTPRequestBodyElement.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
		requestForOTPRequestBodyElement.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
		requestForOTPRequestBodyElement.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
		requestForOTPRequestBodyElement.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
		requestForOTPRequestBodyElement.addProperty("loginId", StaticData.loginId);
		requestForOTPRequestBody = requestForOTPRequestBodyElement.toString();
		requestForOTPRequestBody = AppUtils.replaceStrings(requestForOTPRequestBody);

		return requestForOTPRequestBody;
	}
}
