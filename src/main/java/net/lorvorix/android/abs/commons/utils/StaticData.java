/*
 * Holds app-wide session state in public static fields that any class can read or overwrite
 * directly, plus ready-made JSON error responses. Each field's initializer is the same default
 * that clear restores, so calling clear returns most of the state to its starting values, while
 * the fields noted below keep theirs. The two fixed strings and responseMessageInJSONString build
 * the same response envelope, a header with responseCode 400 and an empty body object, and differ
 * only in the responseMessage text.
 */
package net.lorvorix.android.abs.commons.utils;

import net.lorvorix.android.abs.remittancev2.request.models.PhotoIDListInResult;

import org.json.JSONObject;

public class StaticData {

    /**
     * Integer counters that start at zero; clear sets all three back to zero.
     */
    public static int fpNetworkCall = 0;
    public static int kycNetworkCall = 0;
    public static int photoCaptureNetworkCall = 0;
    public static String loginId = "";
    public static String passWord = "";
    public static boolean isNIDBack = false;
    /**
     * customerState and newCustomer start with the same text, and clear restores both to it.
     */
    public static String customerState = "new_customer";
    public static String newCustomer = "new_customer";
    public static String draftCustomerId = "";
    /**
     * Yes/no flags are kept as strings with different casing ("NO" here, "Yes" in isFPRequired),
     * so a String.equals check against them must use the exact text.
     */
    public static String isVerifiedMobileNumber = "NO";
    public static String mobileNumber = "";
    public static String customerId = "";
    public static String flag = "fp";
    public static String intoducerBankAccountNumber = "";
    public static String introducerCustomerId = "";
    public static String traceIDForPersonalCustomerCreation = "";
    public static String traceIDForJointCustomerCreation = "";
    public static String defaultFingerPrintMetaData = "";
    public static String traceIDForRemittanceDisbursement = "";
    public static String isABS = "";
    public static long startTime = 0;
    public static String responseTime = "";
    public static String recipientMobileNumberForSearch = "";
    public static String recipientSelectedPhotoContent = "";
    public static String recipientSelectedPhotoIDFrontContent = "";
    public static String recipientSelectedPhotoIdBackContent = "";
    public static String isFPRequired = "Yes";
    public static boolean isBusinessCardImage = false;
    public static int numberOfMobileNoAddedInIFR = 0;
    public static int numberOfPhotoIDAddedInIFR = 0;
    public static int sizeOfPhotoIDListInSearchRecipientResult = 0;
    /**
     * Created up front so it is not null at start; clear assigns a fresh instance instead of
     * emptying this one, so a reference taken before clear still sees the old contents.
     */
    public static PhotoIDListInResult photoIDListInResult = new PhotoIDListInResult();
    /**
     * newSignatory and signatoryPersonNames have no initializer, so they start as null and clear
     * does not reset them; initialDepositLimitJSON is also null at start and after clear, so
     * readers of all three need a null check.
     */
    public static JSONObject newSignatory;
    public static String appVersionName = "";
    public static StringBuilder signatoryPersonNames;
    public static JSONObject initialDepositLimitJSON = null;
    public static String senderStatus = "";
    public static String dateForTransactionListView = "";
    public static boolean isRedirect = false;
    /**
     * An unassigned boolean, so it starts false; this field, customerId, senderStatus,
     * BDEX_LOGIN_ID and REMITTANCE_THRESHOLD are not touched by clear, so their values survive it.
     */
    public static boolean isECVerified;
    public static String BDEX_LOGIN_ID = "";
    public static double REMITTANCE_THRESHOLD = 500000;

    /**
     * A complete response JSON with responseCode 400, a fixed responseMessage and an empty body,
     * usable wherever a response string is parsed.
     */
    public static String defaultHtmlMessage =
            "{\"meta\":{\"appCurrentVersion\":\"Version: 2.3.1  08-Oct-2018(TEST)\"},\"header\":{\"requestId\":\"359475077199413/359475077199413###20181009124727355-get-info-by-role-id\",\"traceId\":\"181009YUNDYQ\",\"hopCount\":3," +
                    "\"responseCode\":\"400\",\"responseVersion\":\"1.0\",\"requestReceivedTime\":\"2018-10-09T12:47:27.367000Z\",\"responseTime\":\"2018-10-09T12:47:28.110000Z\",\"responseMessage\":\"\u0986\u09aa\u09a8\u09be\u09b0 \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f" +
                    " \u09aa\u09cd\u09b0\u09b8\u09c7\u09b8 \u0995\u09b0\u09a4\u09c7 \u09ac\u09cd\u09af\u09b0\u09cd\u09a5 \u09b9\u09df\u09c7\u099b\u09c7, \u09b8\u09be\u09ae\u09df\u09bf\u0995 \u0985\u09b8\u09c1\u09ac\u09bf\u09a7\u09be\u09b0 \u099c\u09a8\u09cd\u09af\u09c7 \u09a6\u09c1\u0983\u0996\u09bf\u09a4 \u098f\u0995\u099f\u09c1 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8, \u09a7\u09a8\u09cd\u09af\u09ac\u09be\u09a6\u0964\",\"responseProcessingTimeInMs\":743},\"body\":{}}";
    /**
     * Same envelope as defaultHtmlMessage with identical header values; only the responseMessage
     * text differs.
     */
    public static String defaultHtmlMessage_2 =
            "{\"meta\":{\"appCurrentVersion\":\"Version: 2.3.1  08-Oct-2018(TEST)\"},\"header\":{\"requestId\":\"359475077199413/359475077199413###20181009124727355-get-info-by-role-id\",\"traceId\":\"181009YUNDYQ\",\"hopCount\":3," +
                    "\"responseCode\":\"400\",\"responseVersion\":\"1.0\",\"requestReceivedTime\":\"2018-10-09T12:47:27.367000Z\",\"responseTime\":\"2018-10-09T12:47:28.110000Z\",\"responseMessage\":\"CBS \u09b8\u0982\u09af\u09cb\u0997 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf," +
                    "\u0986\u09aa\u09a8\u09be\u09b0 \u09b0\u09bf\u0995\u09c1\u09df\u09c7\u09b8\u09cd\u099f \u09aa\u09cd\u09b0\u09b8\u09c7\u09b8 \u0995\u09b0\u09a4\u09c7 \u09ac\u09cd\u09af\u09b0\u09cd\u09a5 \u09b9\u09df\u09c7\u099b\u09c7 \u098f\u0995\u099f\u09c1 \u09aa\u09b0 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964\",\"responseProcessingTimeInMs\":743},\"body\":{}}";


    /**
     * Each assignment mirrors a field initializer above, so a new field that should be reset needs
     * a matching line here.
     */
    public static void clear() {
        fpNetworkCall = 0;
        kycNetworkCall = 0;
        photoCaptureNetworkCall = 0;
        loginId = "";
        passWord = "";
        isNIDBack = false;
        customerState = "new_customer";
        newCustomer = "new_customer";
        draftCustomerId = "";
        isVerifiedMobileNumber = "NO";
        mobileNumber = "";
        flag = "fp";
        intoducerBankAccountNumber = "";
        introducerCustomerId = "";
        traceIDForPersonalCustomerCreation = "";
        traceIDForJointCustomerCreation = "";
        defaultFingerPrintMetaData = "";
        traceIDForRemittanceDisbursement = "";
        isABS = "";
        startTime = 0;
        responseTime = "";
        recipientMobileNumberForSearch = "";
        recipientSelectedPhotoContent = "";
        recipientSelectedPhotoIDFrontContent = "";
        recipientSelectedPhotoIdBackContent = "";
        isFPRequired = "Yes";
        isBusinessCardImage = false;
        numberOfMobileNoAddedInIFR = 0;
        numberOfPhotoIDAddedInIFR = 0;
        sizeOfPhotoIDListInSearchRecipientResult = 0;
        photoIDListInResult = new PhotoIDListInResult();
        appVersionName = "";
        initialDepositLimitJSON = null;
        dateForTransactionListView = "";
        isRedirect = false;
    }

    /**
     * Splices the caller's text into the same envelope as responseMessage. The text is
     * concatenated without escaping, so it must not contain a double quote, backslash or control
     * character or the result stops being valid JSON; passing Try again yields
     * "responseMessage":"Try again", and passing null yields the four letters null as the message.
     */
    public static String responseMessageInJSONString(String message) {
        return "{\"meta\":{\"appCurrentVersion\":\"Version: 2.3.1  08-Oct-2018(TEST)\"},\"header\":{\"requestId\":\"359475077199413/359475077199413###20181009124727355-get-info-by-role-id\",\"traceId\":\"181009YUNDYQ\",\"hopCount\":3," +
                "\"responseCode\":\"400\",\"responseVersion\":\"1.0\",\"requestReceivedTime\":\"2018-10-09T12:47:27.367000Z\",\"responseTime\":\"2018-10-09T12:47:28.110000Z\",\"responseMessage\":\"" + message + "\",\"responseProcessingTimeInMs\":743},\"body\":{}}";
    }
}
