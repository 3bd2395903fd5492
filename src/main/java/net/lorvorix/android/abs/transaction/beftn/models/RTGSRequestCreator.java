/*
 * Builds the JSON strings for three kinds of server request: reading a BEFTN transfer context,
 * submitting the BEFTN transfer, and searching an account by QR card. Each request comes as a
 * header, a meta and a body string, and every builder passes its JsonObject text through
 * AppUtils.replaceStrings before returning it. Headers share client, version, timeout and retry
 * values from AuthorizationRequestField, plus a fresh request id and time. Bodies combine the
 * teller's login id, transfer details supplied by the caller and role-scoped identifiers read from
 * a role-info response. The class holds no state of its own; only StaticData.loginId is read from
 * outside.
 */
package net.lorvorix.android.abs.transaction.beftn.models;

import android.content.Context;

import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

/**
 * Every member is static, so callers use the class name without creating an instance.
 */
public class RTGSRequestCreator {

	/**
	 * Builds the header for the "get-beftn-context" call. Any exception is printed and swallowed,
	 * so the header still returns holding only the fields added before the failing step.
	 */
	public static String getHeaderForRTGSGetContext(Context context) {
		JsonObject requestHeader = new JsonObject();

		try {
			// A new id comes from the context on each call, so two headers built in a row carry
			// different request ids.
			requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			requestHeader.addProperty("requestType", "transaction/beftn/v1/get-beftn-context");
			requestHeader.addProperty("requestSource", "teller-app");
			requestHeader.addProperty("requestSourceService", "get-beftn-context");
			requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			// Joda's Instant.toString gives an ISO-8601 UTC timestamp taken when the header is
			// built, not when it is sent.
			requestHeader.addProperty("requestTime", Instant.now().toString());
			requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestHeader.toString());
	}

	/**
	 * The meta carries only a menu id, the same constant that the submit meta uses.
	 */
	public static String getMetaForRTGSGetContext() {

		JsonObject requestMeta = new JsonObject();
		requestMeta.addProperty("menuId", "BeftnInputActivity");

		return AppUtils.replaceStrings(requestMeta.toString());

	}

	/**
	 * Body for the context call, built from receiver bank, district and branch objects the caller
	 * has picked. Gson's JsonObject keeps insertion order, so the JSON keys come out in the order
	 * they are added here. If a getter throws, for example on a null branchList, the exception is
	 * caught and the body returns with just the keys added before that point.
	 */
	public static String getBodyForRTGSGetContext(String receiverAccountNumber,
													  String senderAccountNumber,
													  String receiverAccountName,
													  String remarks,
													  Bank bank,
													  DistrictList district,
													  BranchList branchList,
													  Double fundTransferAmount, AmpereEnquiryGetInfoByRoleIdResponse  ampereEnquiryGetInfoByRoleIdResponse, String roleid) {

		JsonObject requestBody = new JsonObject();

		try {

			// The login id is read from shared static state, so it must be set before this body is
			// built.
			requestBody.addProperty("loginId", StaticData.loginId);
			requestBody.addProperty("receiverAccountNumber", receiverAccountNumber);
			requestBody.addProperty("senderAccountNumber", senderAccountNumber);
			// Added through the Number overload, so the amount goes out as a JSON number rather
			// than a quoted string.
			requestBody.addProperty("fundTransferAmount", fundTransferAmount);
			requestBody.addProperty("receiverAccountName", receiverAccountName);
			// Branch name, code, routing number and swift code all come from the one branchList
			// object, while bank and district fields come from their own objects.
			requestBody.addProperty("receiverBranchName", branchList.getBranchName());
			requestBody.addProperty("receiverBankName", bank.getBankName());
			requestBody.addProperty("receiverBranchCode", branchList.getBranchCode());
			requestBody.addProperty("receiverBankCode", bank.getBankCode());
			requestBody.addProperty("receiverDistrictName", district.getDistrictName());
			requestBody.addProperty("receiverDistrictCode", district.getDistrictCode());
			requestBody.addProperty("receiverRoutingNumber", branchList.getRoutingNumber());
			requestBody.addProperty("swiftCode", branchList.getSwiftCode());
			requestBody.addProperty("reasonForPayment", remarks);
			requestBody.addProperty("roleId", roleid);
			// From here on each value comes from the role-info response's body. If the response is
			// null, the first getBody() throws, and the body ends at roleId: loginId through
			// roleId are kept and every identifier below is missing.
			requestBody.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
			requestBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			requestBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			requestBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			requestBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			requestBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			requestBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			requestBody.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
			requestBody.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
			requestBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestBody.toString());

	}



	/**
	 * Overload of the context body that takes every receiver field from one routing-number lookup
	 * result instead of separate bank, district and branch objects. Unlike the other overload it
	 * sends no receiverBankCode. The key order and the handling of exceptions are the same.
	 */
	public static String getBodyForRTGSGetContext(String receiverAccountNumber,
												  String senderAccountNumber,
												  String receiverAccountName,
												  String remarks,
												  RoutingNumberResponse routingNumber,
												  Double fundTransferAmount, AmpereEnquiryGetInfoByRoleIdResponse  ampereEnquiryGetInfoByRoleIdResponse, String roleid) {

		JsonObject requestBody = new JsonObject();

		try {
			requestBody.addProperty("loginId", StaticData.loginId);
			requestBody.addProperty("receiverAccountNumber", receiverAccountNumber);
			requestBody.addProperty("senderAccountNumber", senderAccountNumber);
			requestBody.addProperty("fundTransferAmount", fundTransferAmount);
			requestBody.addProperty("receiverAccountName", receiverAccountName);
			// Each receiver field calls routingNumber.getData() again. A null data object throws
			// at this first call and leaves the body with only the first five keys.
			requestBody.addProperty("receiverBranchName", routingNumber.getData().getBranchName());
			// The bank name sits one level deeper, in a nested bank object inside the routing
			// data.
			requestBody.addProperty("receiverBankName", routingNumber.getData().getBank().getBankName());
			requestBody.addProperty("receiverBranchCode", routingNumber.getData().getBranchCode());
			requestBody.addProperty("receiverDistrictName", routingNumber.getData().getDistrictName());
			requestBody.addProperty("receiverDistrictCode", routingNumber.getData().getDistrictCode());
			requestBody.addProperty("receiverRoutingNumber", routingNumber.getData().getRoutingNumber());
			requestBody.addProperty("swiftCode", routingNumber.getData().getSwiftCode());
			requestBody.addProperty("reasonForPayment", remarks);
			requestBody.addProperty("roleId", roleid);
			requestBody.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
			requestBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			requestBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			requestBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			requestBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			requestBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			requestBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			requestBody.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
			requestBody.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
			requestBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestBody.toString());
	}

	/**
	 * Header for the "beftn-request" submit call. It matches the context header apart from
	 * requestType, requestSourceService and the extra traceId.
	 */
	public static String getHeaderForSaveRTGSGetContext(Context context, String traceId) {

		JsonObject requestHeader = new JsonObject();
		try{

			requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			// The trace id is supplied by the caller; a null value is passed straight to
			// addProperty.
			requestHeader.addProperty("traceId", traceId);
			requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			requestHeader.addProperty("requestType", "transaction/beftn/v1/beftn-request");
			requestHeader.addProperty("requestSource", "teller-app");
			requestHeader.addProperty("requestSourceService", "beftn-request");
			requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			requestHeader.addProperty("requestTime", Instant.now().toString());
			requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());

		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestHeader.toString());
	}

	/**
	 * Returns the same menu-id meta as getMetaForRTGSGetContext.
	 */
	public static String getMetaForSaveRTGSGetContext() {

		JsonObject requestMeta = new JsonObject();
		requestMeta.addProperty("menuId", "BeftnInputActivity");

		return AppUtils.replaceStrings(requestMeta.toString());
	}

	/**
	 * Body for submitting the transfer. It has the same receiver and identifier fields as the
	 * bank/district/branch context body, plus the agent staff name and the account operation
	 * instruction passed as aoi.
	 */
	public static String getBodyForSaveRTGSGetContext(String receiverAccountNumber,
													  String senderAccountNumber,
													  String receiverAccountName,
													  String remarks,
													  Bank bank,
													  DistrictList district,
													  BranchList branchList,
													  Double fundTransferAmount, AmpereEnquiryGetInfoByRoleIdResponse  ampereEnquiryGetInfoByRoleIdResponse, String roleid, String aoi) {

		JsonObject requestBody = new JsonObject();

		try {

			requestBody.addProperty("loginId", StaticData.loginId);
			requestBody.addProperty("receiverAccountNumber", receiverAccountNumber);
			requestBody.addProperty("senderAccountNumber", senderAccountNumber);
			requestBody.addProperty("fundTransferAmount", fundTransferAmount);
			requestBody.addProperty("receiverAccountName", receiverAccountName);
			requestBody.addProperty("receiverBranchName", branchList.getBranchName());
			requestBody.addProperty("receiverBankName", bank.getBankName());
			requestBody.addProperty("receiverBranchCode", branchList.getBranchCode());
			requestBody.addProperty("receiverDistrictName", district.getDistrictName());
			requestBody.addProperty("receiverDistrictCode", district.getDistrictCode());
			requestBody.addProperty("receiverRoutingNumber", branchList.getRoutingNumber());
			requestBody.addProperty("swiftCode", branchList.getSwiftCode());
			// agentStaffName is read from the role-info response ahead of several receiver fields.
			// A null response therefore throws here, and the body keeps only the twelve keys added
			// before it, from loginId to swiftCode.
			requestBody.addProperty("agentStaffName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
			requestBody.addProperty("receiverBankCode", bank.getBankCode());
			requestBody.addProperty("reasonForPayment", remarks);
			requestBody.addProperty("roleId", roleid);
			// The aoi argument is sent as given under accountOperationInstruction; this builder
			// does not check or reformat it.
			requestBody.addProperty("accountOperationInstruction", aoi);
			requestBody.addProperty("bankOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBankOid());
			requestBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			requestBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			requestBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			requestBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			requestBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			requestBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			requestBody.addProperty("cardDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getCardDeviceIdentifierId());
			requestBody.addProperty("printerDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId());
			requestBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestBody.toString());
	}
	/**
	 * Header for the "search-by-qrcard" account enquiry. It has the same shape as the context
	 * header but a different request type and source service.
	 */
	public static String getHeaderForQRCardContext(Context context) {
		JsonObject requestHeader = new JsonObject();

		try {
			requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			requestHeader.addProperty("requestType", "account/enquiry/v1/search-by-qrcard");
			requestHeader.addProperty("requestSource", "teller-app");
			requestHeader.addProperty("requestSourceService", "search-by-qrcard");
			requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			requestHeader.addProperty("requestTime", Instant.now().toString());
			requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestHeader.toString());
	}

	/**
	 * The QR search sends an empty meta object, with no menu id.
	 */
	public static String getMetaForQRCardContext() {

		JsonObject requestMeta = new JsonObject();
		return AppUtils.replaceStrings(requestMeta.toString());
	}

	/**
	 * Unlike the transfer bodies, this body takes only the scanned code. It loads the role-info
	 * response and the role id itself, through new DAO instances.
	 */
	public static String getBodyForQRCardContext(String qrCardCode) {

		JsonObject requestBody = new JsonObject();

		try {
			// Both lookups run before any key is added. If either one throws, the body returns as
			// an empty object with not even the search value in it.
			AmpereEnquiryGetInfoByRoleIdResponse  ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
			// The role id comes from the stored role-info request rather than from the response.
			String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

			// Fixes the search mode, so searchValue is read as a QR card code.
			requestBody.addProperty("searchBy", "QrCard");
			requestBody.addProperty("searchValue", qrCardCode);
			requestBody.addProperty("loginId", StaticData.loginId);
			requestBody.addProperty("roleId", roleId);
			// This body leaves out bankOid and the card and printer device ids that the transfer
			// bodies send.
			requestBody.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			requestBody.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			requestBody.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			requestBody.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			requestBody.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			requestBody.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());

			requestBody.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
			// The staff name is sent under userName here, while the submit body sends it as
			// agentStaffName.
			requestBody.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(requestBody.toString());

	}
}
