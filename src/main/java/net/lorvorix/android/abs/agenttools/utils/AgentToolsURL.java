/*
 * Joins the base URL and port inherited from CommonApiUrl with the path of the outlet balance
 * enquiry service.
 */
package net.lorvorix.android.abs.agenttools.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AgentToolsURL extends CommonApiUrl
{
    public static final String URL_AGENT_BALANCE_ENQUIRY = API_BASE_URL +  ABS_API_PORT + "/abs/transaction/balance-enquiry/v1/get-outlet-account-balance";
}
