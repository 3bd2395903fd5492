/*
 * Builds the JSON strings the teller app sends for the AOI enquiry and change calls and for
 * corporate onboarding saves: business and proprietor details, images, fingerprint data, and
 * proprietorship and partnership accounts. Each call is assembled from three static methods, a
 * header, a meta and a body, and each method returns one serialized JSON object, most of them
 * passed through AppUtils.replaceStrings. Headers stamp a fresh request ID, a fixed request type
 * and source service, and the current time. Several headers also store that ID in
 * RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID and copy traceId and hopCount from
 * RequestIDHandler, so the order in which requests are built changes what they carry. Bodies merge
 * caller data with the agent context from the role-ID enquiry DAOs and with StaticData.loginId.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessKYCInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.PhotoCaptureInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelFields;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.models.PhotoIDInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static builders. Apart from the gson field, the only state it reads or
 * writes lives in StaticData, RequestIDHandler, MetaDataProvider and the role-ID DAOs, so results
 * depend on what those hold when a method runs.
 */
public class AOICreationChangeRequestCreator {
	private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Header for the get-context-by-bank-account call. Every value is fixed except requestId and
	 * requestTime, which change on each call. Unlike getHeaderForAOICreationEnquiryRequest, it
	 * does not store the ID in RequestIDHandler and adds no traceId or hopCount.
	 */
	public static String getHeaderForAOICreationEnquiryContext(Context context){
		JsonObject requestHeader = new JsonObject();
		try {

			// If anything in this block throws, the exception is printed and the header built up
			// to that point is still serialized and returned, so a caller can receive a header
			// that is missing its later keys.
			requestHeader.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
			requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			requestHeader.addProperty("requestType", "account/profile/v1/get-context-by-bank-account");
			requestHeader.addProperty("requestSource", "teller-app");
			requestHeader.addProperty("requestSourceService", "get-context-by-bank-account");
			requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			// Joda's Instant.toString gives ISO-8601 text in UTC with milliseconds, taken at build
			// time rather than at send time.
			requestHeader.addProperty("requestTime", Instant.now().toString());
			// Timeout and retry count go out as JSON strings, because toString is applied to the
			// AuthorizationRequestField values.
			requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(requestHeader.toString());
	}

	/**
	 * The context call sends an empty meta object, which serializes as {} before replaceStrings.
	 */
	public static String getMetaForAOICreationEnquiryContext() {
		JsonObject requestMeta = new JsonObject();
		return AppUtils.replaceStrings(requestMeta.toString());
	}

	/**
	 * Body for the context call. The role ID comes from the request DAO, the branch, agent,
	 * terminal and device identifiers come from the response DAO, and the account number and
	 * StaticData.loginId are added to them.
	 */
	public static String getBodyHeaderForAOICreationEnquiryContext(String bankAccountNo) {
		JsonObject body = new JsonObject();

		// These two DAO lookups sit outside the try, so an exception from either one reaches the
		// caller. Only failures while the fields are being added are printed and swallowed.
		AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
		String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

		try {
			body.addProperty("roleId", roleId);
			body.addProperty("bankAccountNo", bankAccountNo);
			body.addProperty("branchOid", response.getBody().getBranchOid());
			body.addProperty("agentOid", response.getBody().getAgentOid());
			body.addProperty("servicePointOid", response.getBody().getServicePointOid());
			body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
			body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());
			body.addProperty("fingerprintIdentifierId", response.getBody().getFingerprintIdentifierId());
			body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
			// loginId is read from the process-wide StaticData rather than from the DAO response.
			// If it is null, Gson's addProperty stores JSON null and the key still appears.
			body.addProperty("loginId", StaticData.loginId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Generic AOI enquiry header whose requestType and requestSourceService come from the caller.
	 * The other keys match the context header, with traceId and hopCount added at the end.
	 */
	public static String getHeaderForAOICreationEnquiryRequest(Context context, String requestType, String requestSourceService){
		JsonObject requestHeader = new JsonObject();
		try {
			String requestIdForAOICreationEnquiry = AppUtils.GetUniqueRequestId(context);
			// The new ID is generated first and then stored in the shared RequestIDHandler field
			// before it goes into the header, so later code that reads that field sees this
			// request. Each header that does this overwrites the previous value.
			RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestIdForAOICreationEnquiry;
			requestHeader.addProperty("requestId", requestIdForAOICreationEnquiry);
			requestHeader.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
			requestHeader.addProperty("requestType", requestType);
			requestHeader.addProperty("requestSource", "teller-app");
			requestHeader.addProperty("requestSourceService", requestSourceService);
			requestHeader.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
			requestHeader.addProperty("requestTime", Instant.now().toString());
			requestHeader.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
			requestHeader.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
			// traceId and hopCount are whatever RequestIDHandler's previous-request getters return
			// at this moment, so the values depend on which request was handled before this one
			// was built.
			requestHeader.addProperty("traceId",RequestIDHandler.getTraceIDFromPreviousRequest());
			requestHeader.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(requestHeader.toString());
	}

	/**
	 * Unlike the other meta builders, this one always sends four keys, latitude, longitude, msisdn
	 * and processingTimeInApp, each set to an empty string.
	 */
	public static String getMetaForAOICreationEnquiry() {
		JsonObject requestMeta = new JsonObject();
		try {

			requestMeta.addProperty("latitude", "");
			requestMeta.addProperty("longitude", "");
			requestMeta.addProperty("msisdn", "");
			requestMeta.addProperty("processingTimeInApp", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(requestMeta.toString());
	}

	/**
	 * The agent context and role ID are passed in here instead of being read from the DAOs, so the
	 * caller decides which context is sent. aoi goes out as a plain string value, not as a nested
	 * object.
	 */
	public static String getBodyForAOICreationEnquiry(String aoi, String bankAccountNo, AmpereEnquiryGetInfoByRoleIdResponse response, String roleid) {
		JsonObject body = new JsonObject();

		Gson gson = new Gson();

		try {

			body.addProperty("loginId", StaticData.loginId);
			body.addProperty("roleId", roleid);
			body.addProperty("branchOid", response.getBody().getBranchOid());
			body.addProperty("agentOid", response.getBody().getAgentOid());
			body.addProperty("servicePointOid", response.getBody().getServicePointOid());
			body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
			body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());
			body.addProperty("fingerprintIdentifierId", response.getBody().getFingerprintIdentifierId());
			body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
			body.addProperty("accountOperationInstruction", aoi);
			// userName is taken from getAgentStaffName, as in the QR card and partnership bodies,
			// whereas getBodyForSaveCorporateCASA uses getUserName.
			body.addProperty("userName", response.getBody().getAgentStaffName());
			body.addProperty("bankAccountNo", bankAccountNo);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * QR card search header. It has the same shape as the context header but uses the
	 * search-by-qrcard request type and service, and it adds no trace fields.
	 */
	public static String getHeaderForQRCardContext(Context context){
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(requestHeader.toString());
	}

	/**
	 * Empty meta, serialized as {}.
	 */
	public static String getMetaForQRCardContext() {
		JsonObject requestMeta = new JsonObject();
		return AppUtils.replaceStrings(requestMeta.toString());
	}

	/**
	 * Search body keyed by searchBy "QrCard", with searchValue set to the given code.
	 */
	public static String getBodyHeaderForQRCardContext(String qrCardCode) {
		JsonObject body = new JsonObject();

		try {
			// Here the DAO lookups are inside the try. If either lookup fails, nothing has been
			// added yet, and the method returns the empty object {} after replaceStrings instead
			// of throwing.
			AmpereEnquiryGetInfoByRoleIdResponse response = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
			String roleId = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId();

			body.addProperty("searchBy", "QrCard");
			body.addProperty("searchValue", qrCardCode);
			body.addProperty("loginId", StaticData.loginId);
			body.addProperty("roleId", roleId);
			body.addProperty("branchOid", response.getBody().getBranchOid());
			body.addProperty("agentOid", response.getBody().getAgentOid());
			body.addProperty("servicePointOid", response.getBody().getServicePointOid());
			body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
			body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());
			body.addProperty("fingerprintIdentifierId", response.getBody().getFingerprintIdentifierId());
			body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
			body.addProperty("userName", response.getBody().getAgentStaffName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Legal-ID search header. Client, source, version, timeout and retry count come from the
	 * SearchByPhotoID group of CustomerCreationRequestModelFields. There is no try here, so any
	 * exception propagates to the caller.
	 */
	public static String getHeaderForSearchByLegalID(Context context) {

		JsonObject header = new JsonObject();

		header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
		header.addProperty("requestType", "business/enquiry/v1/search-by-legalid");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
		header.addProperty("requestSourceService", "search-by-legalid");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

		return AppUtils.replaceStrings(header.toString());
	}

	/**
	 * Empty meta for the legal-ID search.
	 */
	public static String getMetaForSearchByLegalID() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * The four legal-ID values are copied unchanged from the request model. A getter that returns
	 * null produces a JSON null under its key rather than dropping the key.
	 */
	public static String getBodyForSearchByLegalID(SearchByLegalIDRequest searchByLegalIDRequest) {
		JsonObject body = new JsonObject();

		body.addProperty("legalIdType", searchByLegalIDRequest.getLegalIDType());
		body.addProperty("legalId", searchByLegalIDRequest.getLegalIDNumber());
		body.addProperty("legalIdIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
		body.addProperty("legalIdIssuanceAuthority", searchByLegalIDRequest.getLegalIDIssuanceAuthority());
		// Each agent-context value constructs its own response DAO, which means seven response DAO
		// instances and one request DAO for a single body. All of them must yield a non-null
		// getBody() or the call throws, because this method catches nothing.
		body.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
		body.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
		body.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
		body.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
		body.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for the proprietor photo-ID search. It uses the same
	 * CustomerCreationRequestModelFields group as the legal-ID search, with the search-by-photoid
	 * request type.
	 */
	public static String getHeaderForProprietorSearchByPhotoID(Context context) {

		JsonObject header = new JsonObject();

		header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
		header.addProperty("requestType", "person/enquiry/v1/search-by-photoid");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
		header.addProperty("requestSourceService", "search-by-photoid");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

		return AppUtils.replaceStrings(header.toString());
	}

	public static String getMetaForProprietorSearchByPhotoID() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * The search key is the photo ID type, number and issuance date, with no issuance authority,
	 * followed by the same agent context as the legal-ID search. That context is read from freshly
	 * built DAOs.
	 */
	public static String getBodyForProprietorSearchByPhotoID(AOICreationEditingSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
		JsonObject body = new JsonObject();

		body.addProperty("photoIdType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
		body.addProperty("photoId", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
		body.addProperty("photoIdIssuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
		body.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
		body.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
		body.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
		body.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
		body.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for saving business detail, with the same settings group as the search headers and no
	 * stored request ID.
	 */
	public static String getHeaderForSaveBusinessKYCInfo(Context context) {

		JsonObject header = new JsonObject();

		header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
		header.addProperty("requestType", "business/profile/v1/save-business-detail");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
		header.addProperty("requestSourceService", "save-business-detail");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

		return AppUtils.replaceStrings(header.toString());
	}

	public static String getMetaForSaveBusinessKYCInfo() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * customerType and businessType come from the caller, and every other business value comes
	 * from businessKYCInformation.
	 */
	public static String getBodyForSaveBusinessKYCInfo(BusinessKYCInformation businessKYCInformation, String customerType, String businessType) {
		JsonObject body = new JsonObject();

		body.addProperty("customerType", customerType);
		// applicationDate is computed by AppUtils.getTodayAsDay when the body is built, not when
		// it is sent.
		body.addProperty("applicationDate", AppUtils.getTodayAsDay());
		// The introducer is fixed for business saves: agent Yes, customer No, with empty
		// introducer customer ID and bank account number. getBodyForSaveProprietorKYC instead
		// derives these values from the proprietor.
		body.addProperty("isIntroducerAgent", "Yes");
		body.addProperty("isIntroducerCustomer", "No");
		body.addProperty("introducerCustomerId", "");
		body.addProperty("introducerBankAccountNo", "");
		body.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
		body.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
		body.addProperty("legalIdIssuanceDate", businessKYCInformation.getLegalIDIssuanceDate());
		body.addProperty("legalIdIssuanceAuthority", businessKYCInformation.getLegalIDIssuanceAuthority());
		body.addProperty("businessType", businessType);
		body.addProperty("businessName", businessKYCInformation.getBusinessName());
		body.addProperty("dateOfIncorporation", businessKYCInformation.getDateOfIncorporation());
		body.addProperty("mobileNo", businessKYCInformation.getPhoneNumber());
		body.addProperty("email", businessKYCInformation.getE_mail());
		body.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
		body.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
		body.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
		body.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
		body.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
		// customerQrCode is added last. Gson's JsonObject keeps insertion order, so it is also the
		// last key in the output.
		body.addProperty("customerQrCode", businessKYCInformation.getCustomerQrCode());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for saving business images.
	 */
	public static String getHeaderForSaveBusinessImageInfo(Context context) {

		JsonObject header = new JsonObject();

		header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
		header.addProperty("requestType", "business/profile/v1/save-business-image");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
		header.addProperty("requestSourceService", "save-business-image");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

		return AppUtils.replaceStrings(header.toString());
	}

	public static String getMetaForSaveBusinessImageInfo() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * The three captured images are mapped as follows: the front photo goes to photoContent, and
	 * the document front and back go to legalIdContentFront and legalIdContentBack. Each is sent
	 * inline as whatever string its getter returns, next to the legal ID that identifies the
	 * business.
	 */
	public static String getBodyForSSaveBusinessImageInfo(PhotoCaptureInformation photoCaptureInformation, BusinessKYCInformation businessKYCInformation) {
		JsonObject body = new JsonObject();

		body.addProperty("legalIdType", businessKYCInformation.getLegalIDType());
		body.addProperty("legalIdNo", businessKYCInformation.getLegalIDNumber());
		body.addProperty("photoContent", photoCaptureInformation.getFrontPhoto());
		body.addProperty("legalIdContentFront", photoCaptureInformation.getDocumentFrontPhoto());
		body.addProperty("legalIdContentBack", photoCaptureInformation.getDocumentBackPhoto());
		body.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
		body.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
		body.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
		body.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
		body.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
		body.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * FP save header. It uses the SendOTP group of CustomerCreationRequestModelFields, records its
	 * ID in RequestIDHandler, and carries traceId and hopCount like the other headers in that
	 * group.
	 */
	public static String getHeaderForSaveProprietorFP(Context context) {

		JsonObject header = new JsonObject();

		// The ID is generated once and reused both for the shared field and for the header, so the
		// two always match for this request.
		String requestID = AppUtils.GetUniqueRequestId(context);
		RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

		header.addProperty("requestId", requestID);
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		header.addProperty("requestType", "person/profile/v1/save-fp-data");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		header.addProperty("requestSourceService", "save-fp-data");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		header.addProperty("traceId",RequestIDHandler.getTraceIDFromPreviousRequest());
		header.addProperty("hopCount",RequestIDHandler.getHopCountFromPreviousRequest());

		return AppUtils.replaceStrings(header.toString());
	}

	/**
	 * Empty meta for the FP save.
	 */
	public static String getMetaForSaveProprietorFP() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * The proprietor supplies only the photo ID type and number, and the agent context and role ID
	 * are passed in.
	 */
	public static String getBodyForSaveProprietorFP(Proprietor personalCustomerSearchByPhotoIDRequest, AmpereEnquiryGetInfoByRoleIdResponse response, String roleID) {
		JsonObject body = new JsonObject();

		body.addProperty("photoIdType", personalCustomerSearchByPhotoIDRequest.getPhotoIDType());
		body.addProperty("photoId", personalCustomerSearchByPhotoIDRequest.getPhotoID());
		body.addProperty("branchOid", response.getBody().getBranchOid());
		body.addProperty("agentOid", response.getBody().getAgentOid());
		body.addProperty("servicePointOid", response.getBody().getServicePointOid());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", roleID);
		body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
		body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", response.getBody().getFingerprintIdentifierId());

		// This local Gson shadows the class field but has the same no-HTML-escaping setup.
		Gson gson = new GsonBuilder()
				.disableHtmlEscaping()
				.create();

		// The fingerprint is serialized to JSON text and added as a string property, so the
		// receiver gets an escaped string that contains JSON, not a nested object. A null
		// fingerprint becomes the four-character text null.
		body.addProperty("fingerprint", gson.toJson(personalCustomerSearchByPhotoIDRequest.getFingerprint()));
		
		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for saving person detail. It uses the SearchByPhotoID settings group, stores no
	 * request ID and adds no trace fields.
	 */
	public static String getHeaderForSaveProprietorKYC(Context context) {
		JsonObject header = new JsonObject();

		header.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSearchByPhotoID.toString());
		header.addProperty("requestType", "person/profile/v1/save-person-detail");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSearchByPhotoID.toString());
		header.addProperty("requestSourceService", "save-person-detail");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSearchByPhotoID.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSearchByPhotoID.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSearchByPhotoID.toString());

		return AppUtils.replaceStrings(header.toString());
	}

	public static String getMetaForSaveProprietorKYC() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * Proprietor KYC body built from the passed Proprietor, response and roleID. Unlike the image
	 * and FP bodies, it has no fingerprintIdentifierId key.
	 */
	public static String getBodyForSaveProprietorKYC(Proprietor personalCustomerKYCInformationBody, AmpereEnquiryGetInfoByRoleIdResponse response, String roleID, String customerType) {
		JsonObject body = new JsonObject();

		body.addProperty("title", personalCustomerKYCInformationBody.getTitle());
		body.addProperty("customerName", personalCustomerKYCInformationBody.getName());
		body.addProperty("customerType", customerType);
		body.addProperty("gender", personalCustomerKYCInformationBody.getGender());
		body.addProperty("dateOfBirth", personalCustomerKYCInformationBody.getDob());
		body.addProperty("mobileNo", personalCustomerKYCInformationBody.getMobileNumber());
		// isMobileNoVerified comes from shared StaticData, not from the proprietor object, so it
		// reflects the last value stored there.
		body.addProperty("isMobileNoVerified", StaticData.isVerifiedMobileNumber);
		body.addProperty("photoIdType", personalCustomerKYCInformationBody.getPhotoIDType());
		body.addProperty("photoId", personalCustomerKYCInformationBody.getPhotoID());
		body.addProperty("photoIdIssuanceDate", personalCustomerKYCInformationBody.getPhotoIDIssuance());
		// Both introducer flags come from one test. If getIntroducer() contains "Agent", the
		// result is agent Yes and customer No. Otherwise it is agent No and customer Yes, for
		// example for "Customer". Exactly one of the two flags is always Yes.
		body.addProperty("isIntroducerAgent", personalCustomerKYCInformationBody.getIntroducer().contains("Agent") ? "Yes" : "No");
		body.addProperty("isIntroducerCustomer", personalCustomerKYCInformationBody.getIntroducer().contains("Agent") ? "No" : "Yes");
		// The introducer account number and customer ID are always read from StaticData, whichever
		// introducer flag was chosen above.
		body.addProperty("introducerBankAccountNo", StaticData.intoducerBankAccountNumber);
		body.addProperty("introducerCustomerId", StaticData.introducerCustomerId);
		body.addProperty("branchOid", response.getBody().getBranchOid());
		body.addProperty("agentOid", response.getBody().getAgentOid());
		body.addProperty("servicePointOid", response.getBody().getServicePointOid());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
		body.addProperty("roleId", roleID);
		body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for saving proprietor images. Like the FP header, it stores its ID in
	 * RequestIDHandler and carries the trace fields.
	 */
	public static String getHeaderForSaveProprietorImage(Context context) {

		JsonObject header = new JsonObject();

		String requestID = AppUtils.GetUniqueRequestId(context);
		RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

		header.addProperty("requestId", requestID);
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		header.addProperty("requestType", "person/profile/v1/save-image-data");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		header.addProperty("requestSourceService", "save-image-data");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		header.addProperty("traceId",RequestIDHandler.getTraceIDFromPreviousRequest());
		header.addProperty("hopCount",RequestIDHandler.getHopCountFromPreviousRequest());

		return AppUtils.replaceStrings(header.toString());
	}

	/**
	 * Empty meta for the image save.
	 */
	public static String getMetaForSaveProprietorImage() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * The customer photo and the front and back of the photo ID go inline as strings, keyed by
	 * photo ID type and number. The agent context comes from the passed response.
	 */
	public static String getBodyForSaveProprietorImage(Proprietor personalCustomerPhotoCaptureBody, AmpereEnquiryGetInfoByRoleIdResponse response, String roleID) {
		JsonObject body = new JsonObject();

		body.addProperty("photoIdType", personalCustomerPhotoCaptureBody.getPhotoIDType());
		body.addProperty("photoId", personalCustomerPhotoCaptureBody.getPhotoID());
		body.addProperty("photoContent", personalCustomerPhotoCaptureBody.getCustomerPhoto());
		body.addProperty("photoIdContentFront", personalCustomerPhotoCaptureBody.getPhotoIDFront());
		body.addProperty("photoIdContentBack", personalCustomerPhotoCaptureBody.getPhotoIDBack());
		body.addProperty("branchOid", response.getBody().getBranchOid());
		body.addProperty("agentOid", response.getBody().getAgentOid());
		body.addProperty("servicePointOid", response.getBody().getServicePointOid());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", roleID);
		body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
		body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", response.getBody().getFingerprintIdentifierId());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for the proprietorship CASA save. It stores its ID in RequestIDHandler and copies the
	 * trace fields.
	 */
	public static String getHeaderForSaveCorporateCASA(Context context) {

		JsonObject header = new JsonObject();

		String requestID = AppUtils.GetUniqueRequestId(context);
		RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

		header.addProperty("requestId", requestID);
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		header.addProperty("requestType", "account/profile/v1/save-proprietorship-casa-account-detail");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		header.addProperty("requestSourceService", "save-proprietorship-casa-account-detail");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		header.addProperty("traceId",RequestIDHandler.getTraceIDFromPreviousRequest());
		header.addProperty("hopCount",RequestIDHandler.getHopCountFromPreviousRequest());
		return AppUtils.replaceStrings(header.toString());
	}

	/**
	 * Empty meta for the proprietorship CASA save.
	 */
	public static String getMetaForSaveCorporateCASA() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * Replaces the shared gson with a new instance of the same configuration before serializing
	 * the AOI below.
	 */
	public static String getBodyForSaveCorporateCASA(Proprietorship proprietorship, Product selectedProduct, String selectedInitialDeposit, AccountOperationInstruction accountOperationInstruction) {
		gson = new GsonBuilder().disableHtmlEscaping().create();
		JsonObject body = new JsonObject();

		// The account title is the business name from the KYC details. The legal ID comes from the
		// business's LegalIDInformation, and the photo ID comes from the proprietor.
		body.addProperty("accountTitle", proprietorship.getBusiness().getBusinessKYCInformation().getBusinessName());
		body.addProperty("productOid", selectedProduct.getProductId());
		body.addProperty("productName", selectedProduct.getProductName());
		body.addProperty("productType", selectedProduct.getProductType());
		body.addProperty("initialDeposit", selectedInitialDeposit);
		body.addProperty("legalIdType", proprietorship.getBusiness().getLegalIDInformation().getLegalIDType());
		body.addProperty("legalId", proprietorship.getBusiness().getLegalIDInformation().getLegalIDNumber());
		body.addProperty("photoId", proprietorship.getProprietor().getPhotoID());
		body.addProperty("photoIdType", proprietorship.getProprietor().getPhotoIDType());
		// The AOI object is serialized to text and sent as a string value, not as a nested JSON
		// object.
		body.addProperty("accountOperationInstruction", gson.toJson(accountOperationInstruction));
		body.addProperty("servicePointOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid());
		body.addProperty("serviceTerminalOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFingerprintIdentifierId());
		body.addProperty("agentStaffOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffOid());
		// userName here is read with getUserName from the response DAO. The enquiry, QR card and
		// partnership bodies use getAgentStaffName instead.
		body.addProperty("userName", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getUserName());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("branchOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
		body.addProperty("agentOid", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
		body.addProperty("roleId", new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Partnership account header. It stores its ID in RequestIDHandler and copies the trace
	 * fields.
	 */
	public static String getHeaderForSavePartnershipAccount(Context context) {
		JsonObject header = new JsonObject();

		String requestID = AppUtils.GetUniqueRequestId(context);
		RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

		header.addProperty("requestId", requestID);
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		header.addProperty("requestType", "account/profile/v1/save-partnership-casa-account-detail");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		header.addProperty("requestSourceService", "save-partnership-casa-account-detail");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		header.addProperty("traceId",RequestIDHandler.getTraceIDFromPreviousRequest());
		header.addProperty("hopCount",RequestIDHandler.getHopCountFromPreviousRequest());

		// The header is returned from toString directly, without passing through
		// AppUtils.replaceStrings as most other headers do.
		return header.toString();
	}

	/**
	 * Empty meta for the partnership save.
	 */
	public static String getMetaForSavePartnershipAccount() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * The partnership's proprietors are the partners whose photo IDs are listed.
	 */
	public static String getBodyForSavePartnershipAccount(Partnership partnership, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse, String roleID, String aoi) {
		// Replaces the shared gson before it builds the photo ID array.
		gson = new GsonBuilder().disableHtmlEscaping().create();
		JsonObject body = new JsonObject();
		// Any exception in this block is printed and the body built so far is returned, so a
		// failure partway through yields a body that lacks every key after the failing line.
		try {
			ArrayList<Proprietor> partnershipList = partnership.getProprietors();

			ArrayList<PhotoIDInfo> photoIDInfos = new ArrayList<>();

			// Builds one PhotoIDInfo per proprietor, in list order, holding only photo ID and
			// type. A null list leaves the array empty.
			if (partnershipList != null) {
				for (int i = 0; i < partnershipList.size(); i++) {
					PhotoIDInfo photoIDInfo = new PhotoIDInfo();
					photoIDInfo.setPhotoId(partnershipList.get(i).getPhotoID());
					photoIDInfo.setPhotoIdType(partnershipList.get(i).getPhotoIDType());
					photoIDInfos.add(photoIDInfo);
				}
			}

			// toJsonTree produces a real JSON array of objects, so personPhotoIds is nested in the
			// body. With two partners it holds two objects, one for each photo ID and type.
			JsonArray photoIDInfoJSONArray = gson.toJsonTree(photoIDInfos).getAsJsonArray();

			body.addProperty("accountTitle", partnership.getAccountTitle());
			// mobileNo comes from the first proprietor in the list. A null number is sent as an
			// empty string instead of JSON null.
			body.addProperty("mobileNo", partnershipList.get(0).getMobileNumber() != null ? partnershipList.get(0).getMobileNumber() : "");
			body.addProperty("productOid", partnership.getProduct().getProductId());

			// productType is looked up in MetaDataProvider.productList by the partnership's
			// product ID rather than read from partnership.getProduct(). The ID must be present in
			// that list for a type to be found.
			body.addProperty("productType", ProductInfoHandler.GetProductFromProductListByProductID(partnership.getProduct().getProductId(), MetaDataProvider.productList).getProductType());
			body.addProperty("productName", partnership.getProduct().getProductName());
			body.addProperty("initialDeposit", partnership.getInitialDeposit());
			body.add("personPhotoIds", photoIDInfoJSONArray);
			body.addProperty("legalIdType", partnership.getBusiness().getLegalIDInformation().getLegalIDType());
			body.addProperty("legalId", partnership.getBusiness().getLegalIDInformation().getLegalIDNumber());
			body.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
			body.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
			body.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
			body.addProperty("loginId", StaticData.loginId);
			body.addProperty("roleId", roleID);
			body.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
			body.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
			body.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
			body.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
			body.addProperty("userName", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffName());

			// aoi may be a JSON wrapper. With {"accountOperationInstruction":"X"}, only "X" is
			// sent. If parsing fails or the key is absent, a JSONException is thrown and the raw
			// aoi string is sent unchanged.
			try {
				body.addProperty("accountOperationInstruction", new JSONObject(aoi).getString("accountOperationInstruction"));
			} catch (JSONException e) {
				e.printStackTrace();
				body.addProperty("accountOperationInstruction", aoi);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Header for the save-draft-aoi call. It stores its ID in RequestIDHandler but adds no traceId
	 * or hopCount, and it skips replaceStrings.
	 */
	public static String getHeaderForAOICreationChangeRequest(Context context) {
		JsonObject header = new JsonObject();

		String requestID = AppUtils.GetUniqueRequestId(context);
		RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

		header.addProperty("requestId", requestID);
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		header.addProperty("requestType", "account/profile/v1/save-draft-aoi");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		header.addProperty("requestSourceService", "save-draft-aoi");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());

		return header.toString();
	}

	/**
	 * Built with org.json and returned as {} without replaceStrings.
	 */
	public static String getMetaForAOICreationChangeRequest() {
		JSONObject meta = new JSONObject();
		return meta.toString();
	}

	/**
	 * The change request body is built with org.json's JSONObject instead of Gson's JsonObject.
	 * With org.json, put with a null value removes the key rather than writing null.
	 */
	public static String getBodyForAOICreationChangeRequest(AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult,
	                                                        AccountOperationInstruction aoi, String customerName) {
		JSONObject body = new JSONObject();

		try {
			body.put("loginId", StaticData.loginId);
			// The account OID, AOI OID (sent as oid), bank account number and relation all come
			// from the account response inside the context result. That result must therefore come
			// from a prior successful context call.
			body.put("accountOid", aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOid());
			body.put("oid", aoiEnquiryGetContextResult.getBody().getAccountResponse().getAoiOid());
			body.put("bankAccountNo", aoiEnquiryGetContextResult.getBody().getAccountResponse().getBankAccountNo());
			body.put("customerAccountRelation", aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation());
			// accountTitle is the customerName argument, not a value from the context result.
			body.put("accountTitle", customerName);
			// The AOI is serialized with a fresh no-HTML-escaping Gson and sent as a string under
			// aoiJson.
			body.put("aoiJson", new GsonBuilder().disableHtmlEscaping().create().toJson(aoi));
		} catch (JSONException e) {
			// If a put throws, the exception is printed and the body holding only the keys added
			// so far is returned.
			e.printStackTrace();
		}
		return AppUtils.replaceStrings(body.toString());
	}

	/**
	 * Signatory FP header, identical in content to getHeaderForSaveProprietorFP. It also
	 * overwrites the shared request ID.
	 */
	public static String getHeaderForSaveSignatoryFP(Context context) {
		JsonObject header = new JsonObject();

		String requestID = AppUtils.GetUniqueRequestId(context);
		RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = requestID;

		header.addProperty("requestId", requestID);
		header.addProperty("requestClient", CustomerCreationRequestModelFields.requestClientForSendOTP.toString());
		header.addProperty("requestType", "person/profile/v1/save-fp-data");
		header.addProperty("requestSource", CustomerCreationRequestModelFields.requestSourceForSendOTP.toString());
		header.addProperty("requestSourceService", "save-fp-data");
		header.addProperty("requestVersion", CustomerCreationRequestModelFields.requestVersionForSendOTP.toString());
		header.addProperty("requestTime", Instant.now().toString());
		header.addProperty("requestTimeoutInSeconds", CustomerCreationRequestModelFields.requestTimeoutInSecondsForSendOTP.toString());
		header.addProperty("requestRetryCount", CustomerCreationRequestModelFields.requestRetryCountForSendOTP.toString());
		header.addProperty("traceId",RequestIDHandler.getTraceIDFromPreviousRequest());
		header.addProperty("hopCount",RequestIDHandler.getHopCountFromPreviousRequest());

		return AppUtils.replaceStrings(header.toString());
	}

	/**
	 * Empty meta for the signatory FP save.
	 */
	public static String getMetaForSaveSignatoryFP() {
		JsonObject meta = new JsonObject();
		return AppUtils.replaceStrings(meta.toString());
	}

	/**
	 * Unlike getBodyForSaveProprietorFP, the photo ID type, number and fingerprint are passed
	 * separately rather than read from a Proprietor, so any signatory can be sent.
	 */
	public static String getBodyForSaveSignatoryFP(AmpereEnquiryGetInfoByRoleIdResponse response, String roleID, String photoIdType, String photoId, Fingerprint fingerprint) {
		JsonObject body = new JsonObject();

		body.addProperty("photoIdType", photoIdType);
		body.addProperty("photoId", photoId);
		body.addProperty("branchOid", response.getBody().getBranchOid());
		body.addProperty("agentOid", response.getBody().getAgentOid());
		body.addProperty("servicePointOid", response.getBody().getServicePointOid());
		body.addProperty("loginId", StaticData.loginId);
		body.addProperty("roleId", roleID);
		body.addProperty("agentStaffOid", response.getBody().getAgentStaffOid());
		body.addProperty("serviceTerminalOid", response.getBody().getServiceTerminalOid());
		body.addProperty("clientDeviceIdentifierId", response.getBody().getClientDeviceIdentifierId());
		body.addProperty("fingerprintIdentifierId", response.getBody().getFingerprintIdentifierId());

		Gson gson = new GsonBuilder()
				.disableHtmlEscaping()
				.create();

		// As in the proprietor FP body, the fingerprint is embedded as JSON text inside a string.
		// A null fingerprint is sent as the text null.
		body.addProperty("fingerprint", gson.toJson(fingerprint));
		return AppUtils.replaceStrings(body.toString());
	}
}
