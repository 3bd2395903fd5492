/*
 * Builds the header, meta and body JSON strings for the enrollment-context, service-point-list and
 * single-account-enroll calls. All headers share one shape: a request id, fixed type and source
 * strings, client, version, timeout and retry values from AuthorizationRequestField, and the
 * current time. Bodies take branch, agent, service-point and terminal ids from the stored role-id
 * enquiry response, which is read through its DAO. Most builders catch any exception, print it and
 * still return whatever properties were added before the failure. Every result passes through
 * AppUtils.replaceStrings before it is returned.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;

import org.joda.time.Instant;

public class ExistingPersonalCustomerRequestCreator {

    /**
     * Unlike the service-point header, this one makes its own request id from the context instead
     * of taking one from the caller.
     */
    public static String getHeaderForExistingPersonalCustomerContext(Context context) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "account/enrollment/v1/get-enrollment-context");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "account");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant prints an ISO-8601 timestamp in UTC with a trailing Z.
            String now = Instant.now().toString();
            jsonObject.addProperty("requestTime", now);
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            // Properties added before the failure stay in the object, so a partial header is still
            // returned.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * The caller supplies the request id, so it can reuse an id it already holds.
     */
    public static String getListOfServicePointsRequestHeader(String requestID) {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.addProperty("requestId", requestID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "agent-network/dropdown/v1/get-service-point-list");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "get-service-point-list");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            String now = Instant.now().toString();
            jsonObject.addProperty("requestTime", now);
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    public static String getListOfServicePointsRequestBody() {
        JsonObject jsonObject = new JsonObject();
        // This lookup sits outside the try, so a failure here propagates to the caller. If the
        // stored response or its body is null, the NPE on the next lines is caught instead, and
        // the result is just {"operation":"getServicePointList"}.
        AmpereEnquiryGetInfoByRoleIdResponse ampereRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        try {
            jsonObject.addProperty("operation", "getServicePointList");
            jsonObject.addProperty("branchOid",ampereRoleIdResponse.getBody().getBranchOid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Sends the caller's branch in place of the stored one. Gson's addProperty keeps a null
     * branchOid as JSON null.
     */
    public static String getListOfServicePointsRequestBody(String branchOid) {
        JsonObject jsonObject = new JsonObject();
        AmpereEnquiryGetInfoByRoleIdResponse ampereRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        try {
            jsonObject.addProperty("operation", "getServicePointList");
            jsonObject.addProperty("branchOid",branchOid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Always yields the text of an empty object, {}, after replaceStrings.
     */
    public static String getMetaForExistingPersonalCustomerContext(){
        JsonObject jsonObject = new JsonObject();
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Builds the enrollment-context body from four sources. The roleId comes from the stored
     * request model, device id from the context, loginId from StaticData, and the other ids from
     * the stored role-id response.
     */
    public static String getBodyHeaderForExistingPersonalCustomerContext(String accountNo,Context context) {
        JsonObject jsonObject = new JsonObject();
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject();
        try {
            AmpereEnquiryGetInfoByRoleIDRequestModelDAO ampereEnquiryGetInfoByRoleIDRequestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
            // roleId is added first. If the request model is missing, the exception here leaves
            // the object empty, and "{}" is returned.
            jsonObject.addProperty("roleId", ampereEnquiryGetInfoByRoleIDRequestModelDAO.getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
            jsonObject.addProperty("bankAccountNo",accountNo);
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());

            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());
            jsonObject.addProperty("servicePointOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("serviceTerminalOid",ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("clientDeviceIdentifierId",AppUtils.GetDeviceID(context));
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("loginId", StaticData.loginId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }




    public static String getHeaderForExistingPersonalCustomerRequest(Context context) {
        JsonObject jsonObject = new JsonObject();
        try {

            String REQUEST_ID_FOR_GET_BY_REQUEST_ID= AppUtils.GetUniqueRequestId(context);
            // Publishes the new id in a static RequestIDHandler field, so other code can later
            // refer to this enrollment request by the same id.
            RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = REQUEST_ID_FOR_GET_BY_REQUEST_ID;
            jsonObject.addProperty("requestId",REQUEST_ID_FOR_GET_BY_REQUEST_ID);
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            jsonObject.addProperty("requestType", "account/enrollment/v1/single-account-enroll");
            jsonObject.addProperty("requestSource", "abs-teller-app");
            jsonObject.addProperty("requestSourceService", "single-account-enroll");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            String now = Instant.now().toString();
            jsonObject.addProperty("requestTime", now);
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
            // traceId and hopCount are copied from the previous request, linking this call to the
            // one before it.
            jsonObject.addProperty("traceId", RequestIDHandler.getTraceIDFromPreviousRequest());
            jsonObject.addProperty("hopCount", RequestIDHandler.getHopCountFromPreviousRequest() );



        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForExistingPersonalCustomer() {
        JsonObject jsonObject = new JsonObject();
        try {
            // The meta names the search screen as the menu this request comes from.
            jsonObject.addProperty("menuId", "ExistingPersonalCustomerEnrollmentSearchActivity");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }



    /**
     * Builds the enroll body by taking the stored request body and replacing only the new service
     * point and agent with the user's selection. There is no try here, so a null selection or a
     * missing stored request throws to the caller.
     */
    public static String getBodyForExistingPersonalCustomer(ServicePoint selectedServicePoint) {
        ExistingPersonalCustomerRequestDAO existingPersonalCustomerRequestDAO = new ExistingPersonalCustomerRequestDAO();
        ExistingPersonalCustomerRequestBody requestBody = existingPersonalCustomerRequestDAO.getExistingPersonalCustomerRequestObject().getBody();
        requestBody.setNewServicePointOid(selectedServicePoint.getServicePointId());
        requestBody.setNewAgentOid(selectedServicePoint.getAgentOid());
        return AppUtils.replaceStrings(new GsonBuilder().disableHtmlEscaping().create().toJson(requestBody));
    }
}
