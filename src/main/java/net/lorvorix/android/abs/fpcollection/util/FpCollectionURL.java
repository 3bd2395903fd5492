/*
 * Holds the endpoint addresses used by fingerprint collection. Each one is built once, at class
 * load, by joining the inherited base URL, a service port and a path.
 */
package net.lorvorix.android.abs.fpcollection.util;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class FpCollectionURL extends CommonApiUrl {
    /**
     * The port constant matches the service named in the path's first segment: envico, ampere or
     * abs.
     */
    public static final String URL_BRANCH_LIST_BY_BANK = API_BASE_URL + ENVICO_API_PORT + "/envico/fi/branch/v1/get-list-by-bank";
    public static final String URL_AGENT_STAFF_LIST_BY_BRANCH = API_BASE_URL + AMPERE_API_PORT + "/ampere/agent-network/dropdown/v2/get-agent-staff-list-by-servicepointid";
    public static final String URL_AGENT_STAFF_DETAIL_BY_PERSON_OID = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/get-person-by-id";
    public static final String URL_AGENT_BY_OID = API_BASE_URL + AMPERE_API_PORT + "/ampere/agent-network/agent/v1/get-by-oid";
    public static final String URL_AGENT_STAFF_FP_UPLOAD = API_BASE_URL + AMPERE_API_PORT + "/ampere/person/profile/v1/fp-collection";
    public static final String URL_GET_PERSON_BY_PHOTO_ID = API_BASE_URL + ENVICO_API_PORT + "/envico/common/profile/v1/get-person-by-photoid";
    public static final String URL_SEARCH_FP_BY_PHOTO_ID = API_BASE_URL + ABS_API_PORT + "/abs/person/fp-collection/v1/get-details-by-photo-id";
    public static final String URL_SAVE_FP = API_BASE_URL + ABS_API_PORT + "/abs/person/fp-collection/v1/save-fp";
}
