/*
 * JSON field names and response code strings used in request and response handling; there are no
 * methods, only static final strings compared exactly.
 */
package net.lorvorix.android.abs.commons.utils;

public class JSONConstants {

    /**
     * Top-level object keys.
     */
    public static final String META = "meta";
    public static final String BODY = "body";
    public static final String HEADER = "header";

    public static final String RESPONSE_CODE = "responseCode";
    public static final String RESPONSE_TIME = "responseTime";
    public static final String RESPONSE_MESSAGE = "responseMessage";
    public static final String SHOW_RESPONSE_MESSAGE = "showResponseMessage";
    public static final String RESPONSE_JSON = "responseJson";
    public static final String HOP_COUNT = "hopCount";
    public static final String ACK_STATUS = "ackStatus";
    public static final String PROCESS_FLAG = "processFlag";
    public static final String PERSON_STATE = "personState";

    public static final String TRACE_ID = "traceId";

    public static final String CUSTOMER_TYPE = "customerType";

    public static final String ACCOUNT_DETAILS = "accountDetails";

    public static final String OTP = "otp";
    public static final String AUTHENTICATION_TOKEN = "authenticationToken";
    public static final String OTP_VALID = "otpValid";
    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * Error codes carry suffixes or prefixes, so "500-pay" and "500-bio" are different values and
     * neither equals the plain "500" in ApplicationConstants.
     */
    public static final String CODE_500 = "500-pay";
    public static final String CODE_500_BIO = "500-bio";
    public static final String CODE_501 = "abs_501";

    /**
     * Success codes are plain numeric strings; 200, 205 and 206 each need their own check.
     */
    public static final String SUCCESS_CODE_DRAFT = "206";
    public static final String SUCCESS_CODE_EXISTING = "205";
    public static final String SUCCESS_CODE = "200";

    /**
     * Codes prefixed with "abs_", compared as whole strings.
     */
    public static final String CODE_211 = "abs_211";
    public static final String CODE_212 = "abs_212";
    public static final String CODE_213 = "abs_213";
    public static final String CODE_214 = "abs_214";
    public static final String CODE_215 = "abs_215";
    public static final String CODE_216 = "abs_216";
    public static final String CODE_217 = "abs_217";
    public static final String CODE_218 = "abs_218";
    public static final String CODE_219 = "abs_219";


    /**
     * "550" and "550-pay" are separate codes, so a check for one misses the other.
     */
    public static final String NO_RECIPIENT_FOUND_CODE = "550";
    public static final String CODE_550 = "550-pay";


}
