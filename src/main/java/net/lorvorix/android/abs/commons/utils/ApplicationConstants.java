/*
 * Shared string and int values for the app: account-type keys, user-facing labels and messages
 * (many paired with a separate value form), role and status codes, response codes, menu ids and
 * key names. There are no methods; callers read each static field directly. The first nine fields
 * are plain public static Strings, so any code can reassign them and they are not compile-time
 * constants, while the rest are final. All comparisons against these values are exact and
 * case-sensitive, and several names share one value, so equality alone cannot tell those names
 * apart.
 */
package net.lorvorix.android.abs.commons.utils;

public class ApplicationConstants {

    /**
     * Lowercase account-type keys. Because they are not final, a reassignment anywhere changes
     * what every later reader sees. accjoint holds the same "joint" as JOINT below.
     */
    public static String  accindividual            = "individual";
    public static String  nofrills                  = "nofrills";
    public static String  accjoint                  = "joint";
    public static String  accproprietorship         = "proprietorship";
    public static String  accpartnership            = "partnership";
    public static String  accpublicAcc              = "public";
    public static String  accprivateAcc              = "private";
    public static String school = "school";
    public static String minor  = "minor";

    /**
     * Receipt-capture prompt texts, shown as they stand, so editing them changes the visible
     * wording.
     */
    public static final String CAPTURE_RECEIPT_IMAGE        = "Capture Receipt Image";
    public static final String PLEASE_CAPTURE_RECEIPT_IMAGE = "Please Capture the Receipt Image";
    /**
     * A plain int with no unit stated here; its meaning comes from the code that reads it.
     */
    public static final int BUTTON_CLICK_EVENT_GAP_TIME         = 6000;

    /**
     * Print and acknowledgement status strings; "Printed" and "PaperPrinted" differ, so a check
     * for one does not match the other.
     */
    public static final String PRINT_STATUS_PRINTED        = "Printed";
    public static final String PRINT_STATUS_PAPER_PRINTED  = "PaperPrinted";
    public static final String ACK_METHOD_APP              = "App";

    public static final String STATUS_OK                   = "OK";
    public static final String ERROR                       = "Error";

    /**
     * SELF_DEPOSIT holds "Cash Deposit", the same text as CASH_DEPOSIT further down, so a value
     * compared against either gives the same answer.
     */
    public static final String SELF_DEPOSIT                = "Cash Deposit";
    public static final String BEARER_DEPOSIT              = "Bearer Deposit";

    /**
     * Display labels for photo ID types; each has a matching *_VALUE constant below that holds its
     * value form.
     */
    public static final String PHOTO_ID_TYPE_NID             = "NID";
    public static final String PHOTO_ID_TYPE_BIRTH_CERTIFICATE = "Birth Certificate";
    public static final String PHOTO_ID_TYPE_SMART_NID       = "SmartNID";
    public static final String PHOTO_ID_TYPE_DRIVING_LICENSE = "Driving License";
    public static final String PHOTO_ID_TYPE_PASSPORT        = "Passport";

    /**
     * Value forms of the labels above. NID and SmartNID are unchanged, while "Birth Certificate"
     * becomes "BirthCertificate" and "Passport" becomes "PassportNo", so a label must be mapped,
     * not copied, before use.
     */
    public static final String PHOTO_ID_TYPE_NID_VALUE               = "NID";
    public static final String PHOTO_ID_TYPE_BIRTH_CERTIFICATE_VALUE = "BirthCertificate";
    public static final String PHOTO_ID_TYPE_SMART_NID_VALUE         = "SmartNID";
    public static final String PHOTO_ID_TYPE_DRIVING_LICENSE_VALUE   = "DrivingLicense";
    public static final String PHOTO_ID_TYPE_PASSPORT_VALUE          = "PassportNo";

    /**
     * Label "Mobile Number" and its value form "MobileNo", in the same label/value pattern as the
     * photo ID types.
     */
    public static final String SEARCH_ITEM_MOBILE_NUMBER             = "Mobile Number";

    public static final String SEARCH_ITEM_MOBILE_NUMBER_VALUE       = "MobileNo";

    /**
     * Day counts kept as ints, 7 for photo ID issuance and 3 for legal ID issuance.
     */
    public static final int PHOTO_ID_ISSUANCE_DATE_VALIDITY_DAYS_FROM_TODAY = 7;
    public static final int LEGAL_ID_ISSUANCE_DATE_VALIDITY_DAYS_FROM_TODAY = 3;

    /**
     * The TIN and E-TIN values differ from their labels only in case or punctuation ("TIN" vs
     * "Tin", "E-TIN" vs "eTin"), so a case-sensitive match against the wrong one fails.
     */
    public static final String TIN                                    = "TIN";
    public static final String TIN_VALUE                              = "Tin";

    public static final String E_TIN                                  = "E-TIN";
    public static final String E_TIN_VALUE                            = "eTin";

    /**
     * Two different labels, "Trade License Number" here and "Trade License" below, both map to the
     * same value "TradeLicense".
     */
    public static final String LEGAL_ID_TYPE_TRADE_LICENCE_NUMBER     = "Trade License Number";
    public static final String LEGAL_ID_TYPE_TRADE_LICENCE_NUMBER_VALUE = "TradeLicense";

    public static final String LEGAL_ID_TYPE_TRADE_LICENSE = "Trade License";
    public static final String LEGAL_ID_VALUE_TRADE_LICENSE = "TradeLicense";

    /**
     * QR card label and its dotted value form "QR.CARD".
     */
    public static final String QR_CARD_TYPE                  = "QR Card";
    public static final String QR_CARD_VALUE                 = "QR.CARD";

    public static final String PLEASE_REVIEW_ALL_FIELDS      = "Please, review all fields!";

    /**
     * Lowercase "no"/"yes" here and capitalised "Yes"/"No" further down are distinct under
     * equals(), so use the constant whose case matches the source string.
     */
    public static final String SMALL_NO = "no";
    public static final String SMALL_YES                       = "yes";
    public static final String MALE                           = "Male";
    public static final String FEMALE                         = "Female";

    /**
     * The text is stored as Unicode escapes so the source stays ASCII; the literal ends with a
     * trailing space.
     */
    public static final String NO_FP_MATCHED                    = "\u0995\u09be\u09b8\u09cd\u099f\u09ae\u09be\u09b0\u09c7\u09b0 \u0986\u0999\u09c1\u09b2\u09c7\u09b0 \u099b\u09be\u09aa \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf ";
    public static final String VOUCHER_ID             = "Voucher ID";
    public static final String ISSUANCE_DATE         = "Issuance Date";
    public static final String CITY_CORPORATION      = "City Corporation";
    public static final String POUROSHOVA           = "Pouroshova";
    public static final String PROPRIETORSHIP       = "Proprietorship";
    public static final String PARTNERSHIP          = "Partnership";
    public static final String PRIVATE_LIMITED      = "Private Limited";
    public static final String PUBLIC_LIMITED       = "Public Limited";
    public static final String OTHERS               = "Other";
    public static final String METERED              = "metered";
    public static final String NON_METERED          = "non-metered";

    /**
     * Uppercase title codes; DOCTOR further down uses the same style with "DR".
     */
    public static final String MISTER              = "MR";
    public static final String MISS              = "MS";
    public static final String MISSES              = "MRS";

    /**
     * JOINT, SINGLE and the verification outcomes are lowercase keys. ENROLLED and UNENROLLED hold
     * three-letter codes with the same letters in a different order, so compare them exactly.
     */
    public static final String JOINT                     = "joint";
    public static final String SINGLE                    = "single";
    public static final String ENROLLED                  = "CSB";
    public static final String UNENROLLED                = "CBS";
    public static final String VERIFIED                  = "verified";
    public static final String SKIPPED                   = "skipped";
    public static final String WRONG                     = "wrong";
    public static final String OTP                       = "otp";
    public static final String PIN                       = "pin";
    /**
     * Capitalised Yes/No, distinct from SMALL_YES/SMALL_NO above.
     */
    public static final String YES = "Yes";
    public static final String NO  = "No";
    public static final String STUDENT_ID      = "Student ID";

    /**
     * Unicode-escaped message texts, handled like NO_FP_MATCHED and shown as they stand.
     */
    public static final String PLEASE_CONNECT_INTERNET_FIRST    = "\u09a1\u09bf\u09ad\u09be\u0987\u09b8 \u098f\u09b0 \u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u09b8\u0982\u09af\u09cb\u0997 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8";
    public static final String NETWORK_ERROR = "\u09a8\u09c7\u099f\u0993\u09af\u09bc\u09be\u09b0\u09cd\u0995 \u09b8\u0982\u09af\u09cb\u0997";
    /**
     * Corporate deposit category labels; matching is on the full text, so "Distribution Company"
     * and its longer variant are separate values.
     */
    public static final String CORPORATE_DEPOSIT_DISTRIBUTION_COMPANY = "Distribution Company";
    public static final String CORPORATE_DEPOSIT_DISTRIBUTION_ACI_COMPANY = "Distribution Company ACI";
    public static final String CORPORATE_DEPOSIT_NON_BANKING = "Non Banking";
    public static final String CORPORATE_DEPOSIT_EDUCATIONAL = "Educational";
    public static final String MESSAGE_DATA_NOT_AVAILABLE_FROM_SERVER = "Data Not Available From Server";
    public static final String LOADING_DATA = "Loading...";
    public static final String SUBMITTING_REQUEST = "Submitting Request......";

    public static final String GOING_BACK_TITLE = "Going Back";
    public static final String GOING_BACK_MESSAGE = "Are You Sure you want to go back?";


    public static final String SELECTION_FROM = "SELECTION_FROM";
    public static final String SELECTION_TO = "SELECTION_TO";

    /**
     * Android package name string; package names match only exactly.
     */
    public static final String RECEIPT_SERVICE_PACKAGE_NAME = "net.lorvorix.common.android.printservice";

    /**
     * Role codes in dotted uppercase form, matched exactly.
     */
    public static final String AGENT_TELLER = "AGENT.TELLER";


    public static final String AGENT_CAO = "AGENT.CAO";
    public static final String AGENT_CA_OFFICER = "AGENT.CA.OFFICEER";

    /**
     * Customer type labels. INDIVIDUAL_CUSTOMER and CORPORATE are single words, while the others
     * include "CUSTOMER".
     */
    public static final String PERSONAL_CUSTOMER = "PERSONAL CUSTOMER";
    public static final String MINOR_CUSTOMER = "MINOR CUSTOMER";
    public static final String CORPORATE_CUSTOMER = "CORPORATE CUSTOMER";
    public static final String INDIVIDUAL_CUSTOMER = "INDIVIDUAL";
    public static final String CORPORATE = "CORPORATE";

    public static final String AUTHORIZING_APP = "authorizing app...";

    public static final String NEW_CUSTOMER = "New Customer";
    public static final String EXISTING_CUSTOMER = "Existing Customer";

    public static final String TITLE = "TITLE";

    public static final String REVIEW_ALL_FIELD = "Review All Fields";

    /**
     * CASH_DEPOSIT repeats SELF_DEPOSIT's value. CASH_DEPOSIT_BEARER ("Cash Deposit Bearer")
     * differs from BEARER_DEPOSIT ("Bearer Deposit").
     */
    public static final String CASH_DEPOSIT = "Cash Deposit";
    public static final String CASH_DEPOSIT_BEARER = "Cash Deposit Bearer";

    public static final String SIGNING_IN = "Signing in...";
    public static final String AUTHORIZING_DEVICE = "authorizing device....";

    public static final String OTP_NOT_FOUND = "OTP Not Found Please Contact Doer";
    public static final String ENROLLED_FP_DATA = "EnrolledFPData";
    public static final String UPDATE_APP = "UPDATE APP";
    public static final String COULD_NOT_ESTABLISH_CONNECTION = "Could Not Establish Connection";


    public static final String NONE_OF_THE_ABOVE = "NONE OF THE ABOVE";

    public static final String AGENT_BALANCE = "AGENT BALANCE";
    public static final String AGENT_OWNER = "AGENT.OWNER";
    public static final String LAST_ACTIVITY = "LAST ACTIVITY";

    public static final String NO_RESPONSE_FOUND = "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u09b8\u0982\u09af\u09cb\u0997\u099c\u09a8\u09bf\u09a4 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf\u09b0 \u0995\u09be\u09b0\u09a8\u09c7 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf ";

    public static final String MOBILE_NUMBER = "mobileNumber";

    /**
     * Response codes come in two types. 404, 408 and 410 are ints, while 401, 401-cec and 500 are
     * Strings, so numeric ones compare with == and string ones with equals(), and one form never
     * equals the other.
     */
    public static final int RESPONSE_CODE_404 = 404;
    public static final String RESPONSE_CODE_401 = "401";
    public static final String RESPONSE_CODE_401_CEC = "401-cec";
    public static final String RESPONSE_CODE_500 = "500";
    public static final int RESPONSE_CODE_408 = 408;
    public static final int RESPONSE_CODE_410 = 410;

    /**
     * Key strings whose values equal their own constant names.
     */
    public static final String SESSION_DATA = "SESSION_DATA";
    public static final String SESSION_TYPE = "SESSION_TYPE";

    public static final String FP_CAPTURE_SCREEN_CONFIGURATION = "FP_CAPTURE_SCREEN_CONFIGURATION";


    /**
     * Feature labels with spaces. The MENU_ID_* constants below give the same features as
     * space-free CamelCase, for example "Cash Withdraw" versus "CashWithdraw".
     */
    public static final String ACTIVATE_ACCOUNT = "Account Account";
    public static final String BALANCE_INQUIRY = "Balance Inquiry";
    public static final String CASH_WITHDRAW = "Cash Withdraw";
    public static final String FUND_TRANSFER = "Fund Transfer";


    public static final String NEW_JOINT_CASA_ACCOUNT = "New Joint CASA Account";
    public static final String NEW_PERSONAL_CASA_ACCOUNT = "New Personal CASA Account";
    public static final String RECEIPT_REPRINT = "RECEIPT REPRINT";
    public static final String MINI_STATEMENT = "Mini Statement";
    public static final String UNION = "Union";
    public static final String REMIT_CARD = "Remit Card";
    public static final String WITH_INCENTIVE = "With Incentive";
    public static final String WITHOUT_INCENTIVE = "Without Incentive";


    /**
     * Service codes are zero-padded four-digit strings, so "0012" must be compared as text;
     * parsing it to 12 would lose the padding.
     */
    public static final String SERVICE_CODE_ISLAMIC_ARABIC_UNIVERSITY = "0012";
    public static final String SERVICE_CODE_PRAN_RFL = "0013";
    public static final String SERVICE_CODE_ACI_GODREJ = "0014";
    /**
     * Ticket provider keys in lowercase or camelCase, matched exactly.
     */
    public static final String TICKET_SERVICE_PROVIDER_PARIBAHAN = "paribahan";
    public static final String TICKET_SERVICE_PROVIDER_BUS_BD = "busBd";

    /**
     * Menu identifiers; the spaced display forms are the feature labels above.
     */
    public static final String MENU_ID_ACTIVATE_ACCOUNT = "ActivateAccount";
    public static final String MENU_ID_BALANCE_INQUIRY = "BalanceInquiry";
    public static final String MENU_ID_CASH_DEPOSIT = "CashDeposit";
    public static final String MENU_ID_CASH_DEPOSIT_BEARER = "CashDepositBearer";
    public static final String MENU_ID_CASH_WITHDRAW = "CashWithdraw";
    public static final String MENU_ID_FUND_TRANSFER = "FundTransfer";
    public static final String MENU_ID_NEW_JOINT_CASA_ACCOUNT = "NewJointCASAAccount";
    public static final String MENU_ID_NEW_PERSONAL_CASA_ACCOUNT = "NewPersonalCASAAccount";
    public static final String MENU_ID_MINI_STATEMENT = "MiniStatement";
    public static final String MENU_ID_AGENT_TOOLS = "AgentTools";


    public static final String DOCTOR = "DR";

    /**
     * Two labels for alternative lookup modes, compared by their full text.
     */
    public static final String BY_ROUTING_NUMBER = "By Routing Number";
    public static final String BY_BANK_DETAILS = "By Bank Details";

    public static final String DATA ="data";

    /**
     * More dotted role codes, in the same form as the AGENT.* codes.
     */
    public static final String DOER_OP_BDO = "DOER.OP.BDO";
    public static final String BRANCH_MAKER = "BRANCH.MAKER";

    public static final String VERSION_PRINT = "VERSION PRINT";


    /**
     * DEVICE_INFO is display text, while IS_PRIVATE_PUBLIC is a camelCase key.
     */
    public static final String DEVICE_INFO = "Device Information";
    public static final String IS_PRIVATE_PUBLIC = "isPrivatePublic";

}
