/*
 * Builds the three JSON string parts (header, meta and body) of an outlet account balance enquiry
 * aimed at the endpoint in AgentToolsURL. Each static method fills a fresh Gson JsonObject and
 * passes its text through AppUtils.replaceStrings before returning it. The header takes a request
 * id from the context and fixed client, version, timeout and retry settings from
 * AuthorizationRequestField. The body copies branch, terminal, device and agent identifiers from a
 * role-info response, plus the logged-in user from StaticData.
 */
package net.lorvorix.android.abs.agenttools.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationRequestField;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.joda.time.Instant;

public class AgentToolsRequestCreator
{
    public static final String TAG = AgentToolsRequestCreator.class.getSimpleName();
    static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getHeaderForAgentBalanceEnquiry(Context context)
    {
        JsonObject jsonObject = new JsonObject();
        try
        {
            jsonObject.addProperty("requestId", AppUtils.GetUniqueRequestId(context));
            jsonObject.addProperty("requestClient", AuthorizationRequestField.requestClient.toString());
            // Matches the path of AgentToolsURL.URL_AGENT_BALANCE_ENQUIRY after its /abs prefix,
            // and requestSourceService repeats the last segment of that path.
            jsonObject.addProperty("requestType","transaction/balance-enquiry/v1/get-outlet-account-balance");
            jsonObject.addProperty("requestSource", "teller-app");
            jsonObject.addProperty("requestSourceService", "get-outlet-account-balance");
            jsonObject.addProperty("requestVersion", AuthorizationRequestField.requestVersion.toString());
            // Joda Instant.toString gives an ISO-8601 UTC timestamp taken when the header is
            // built.
            jsonObject.addProperty("requestTime", Instant.now().toString());
            jsonObject.addProperty("requestTimeoutInSeconds", AuthorizationRequestField.requestTimeoutInSeconds.toString());
            jsonObject.addProperty("requestRetryCount", AuthorizationRequestField.requestRetryCount.toString());
        } catch (Exception e)
        {
            // An exception is only printed, so the header is still returned with whatever
            // properties were added before the failure.
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getMetaForAgentBalanceEnquiry()
    {
        // No meta fields are sent, so this is an empty object, "{}" before replaceStrings.
        JsonObject jsonObject = new JsonObject();

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    public static String getBodyForAgentBalanceEnquiry(String roleid, AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse)
    {
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();

        try{
            // Read from shared static state, so it reflects whatever login id StaticData holds at
            // the moment of the call.
            jsonObject.addProperty("loginId", StaticData.loginId);
            jsonObject.addProperty("roleId", roleid);
            // If the response or its body is null, this getter call throws, the catch below prints
            // it, and the body is returned with only loginId and roleId.
            jsonObject.addProperty("branchOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getBranchOid());
            jsonObject.addProperty("serviceTerminalOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServiceTerminalOid());
            jsonObject.addProperty("servicePointOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getServicePointOid());
            jsonObject.addProperty("clientDeviceIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getClientDeviceIdentifierId());
            jsonObject.addProperty("fingerprintIdentifierId", ampereEnquiryGetInfoByRoleIdResponse.getBody().getFingerprintIdentifierId());
            jsonObject.addProperty("agentStaffOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentStaffOid());
            jsonObject.addProperty("agentOid", ampereEnquiryGetInfoByRoleIdResponse.getBody().getAgentOid());

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }
}
