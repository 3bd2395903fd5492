/*
 * Holds endpoint addresses for existing personal customer enrollment. Each one joins the inherited
 * base URL, a service port constant and a fixed path.
 */
package net.lorvorix.android.abs.accountenrollment.personal.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class ExistingPersonalCustomerURL extends CommonApiUrl {
    public static final
    String URL_EXISITING_PERSONAL_CUSTOMER_GET_CONTEXT =
            API_BASE_URL + ABS_API_PORT + "/abs/account/enrollment/v1/get-enrollment-context";

    public static final
    String URL_EXISITING_PERSONAL_CUSTOMER_REQUEST =
            API_BASE_URL + ABS_API_PORT + "/abs/account/enrollment/v1/single-account-enroll";


    /**
     * Unlike the two enrollment endpoints above, the service-point list uses the other port
     * constant and its own path prefix.
     */
    public static final
    String URL_GET_SERVICE_POINT_LIST =
            API_BASE_URL + AMPERE_API_PORT + "/ampere/agent-network/dropdown/v1/get-service-point-list";
}
