/*
 * Turns a JSON string into an instance of one of the imported model classes, chosen by a
 * class-name string compared without regard to case. parseClass does the work with a chain of name
 * comparisons and Gson. getParsedClass casts that result to whatever type the caller expects.
 * getParsedClassFromFull first tries to unwrap the payload from a body.responseJson envelope and
 * then hands it to getParsedClass. An unknown name yields null rather than an error, and
 * supporting a new type means adding a branch to parseClass.
 */
package net.lorvorix.android.abs.home.utils;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationResult;
import net.lorvorix.android.abs.accountcreation.additional.models.ABSAccountCreationResult;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalPersonalCASAAccountResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerAccountDetailRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerResult;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponse;
import net.lorvorix.android.abs.home.models.Property;
import net.lorvorix.android.abs.remittance.disbursement.models.DisbursementResponse;
import net.lorvorix.android.abs.remittance.disbursement.models.GetByPinResponse;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailRequest;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailResponse;
import net.lorvorix.android.abs.remittancev2.disbursement.models.DisbursementResponseV2;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementResult;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestResult;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so calls need no instance and no particular order.
 */
public class GenericResponseHandlerUtil {

    /**
     * Public, static and non-final, so its value of 5 is shared across the process and any caller
     * can reassign it; nothing in this class reads it.
     */
    public static int NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID = 5;

    /**
     * The cast is unchecked because of type erasure, so a mismatch between the requested name and
     * the caller's variable type shows up as a ClassCastException where the caller assigns the
     * result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParsedClass(String responseJson, String returnClassName) {
        // Passes the result of parseClass through unchanged apart from the cast; a null result
        // passes the cast without error.
        return (T) parseClass(responseJson, returnClassName);
    }

    /**
     * Branches are tested top to bottom and the first matching name decides the class;
     * equalsIgnoreCase means "cashdepositresult" selects CashDepositResult. A null returnClassName
     * throws NullPointerException at the first comparison, and malformed JSON makes Gson throw
     * JsonSyntaxException, which is not caught here.
     */
    private static Object parseClass(String responseJson, String returnClassName) {
        // Only the matching branch calls create, so each call with a known name builds exactly one
        // Gson with default settings, and an unknown name builds none.
        GsonBuilder builder = new GsonBuilder();
        if (returnClassName.equalsIgnoreCase("AuthenticateUserResponse")) {
            // Each branch deserializes the whole string into the named class; Gson ignores JSON
            // fields that have no matching Java field and leaves absent ones at their default
            // values.
            return builder.create().fromJson(responseJson,  AuthenticateUserResponse.class);
        } else if (returnClassName.equalsIgnoreCase("AmpereEnquiryGetInfoByRoleIdResponse")) {
            return builder.create().fromJson(responseJson,  AmpereEnquiryGetInfoByRoleIdResponse.class);
        } else if (returnClassName.equalsIgnoreCase("AmpereEnquiryGetInfoByRoleIdRequest")) {
            return builder.create().fromJson(responseJson,  AmpereEnquiryGetInfoByRoleIdRequest.class);
        } else if (returnClassName.equalsIgnoreCase("PersonalCustomerSearchByPhotoIDRequest")) {
            return builder.create().fromJson(responseJson,  PersonalCustomerSearchByPhotoIDRequest.class);
        } else if (returnClassName.equalsIgnoreCase("PersonalCustomerSearchByPhotoIDResponse")) {
            return builder.create().fromJson(responseJson,  PersonalCustomerSearchByPhotoIDResponse.class);
        } else if (returnClassName.equalsIgnoreCase("PersonalCustomerAccountDetailRequest")) {
            return builder.create().fromJson(responseJson,  PersonalCustomerAccountDetailRequest.class);
        } else if (returnClassName.equalsIgnoreCase("PersonalCustomerPhotoCapture")) {
            return builder.create().fromJson(responseJson,  PersonalCustomerPhotoCapture.class);
        } else if (returnClassName.equalsIgnoreCase("PersonalCustomerModel")) {
            return builder.create().fromJson(responseJson,  PersonalCustomerModel.class);
        } else if (returnClassName.equalsIgnoreCase("CasaAccountCreationResponse")) {
            return builder.create().fromJson(responseJson,  CasaAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("JointAccount")) {
            return builder.create().fromJson(responseJson,  JointAccount.class);
        } else if (returnClassName.equalsIgnoreCase("Property")) {
            return builder.create().fromJson(responseJson,  Property.class);
        } else if (returnClassName.equalsIgnoreCase("CashDepositGetContextResult")) {
            return builder.create().fromJson(responseJson,  CashDepositGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("CashWithdrawGetContextResult")) {
            return builder.create().fromJson(responseJson,  CashWithdrawGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("BalanceEnquiryGetContextResult")) {
            return builder.create().fromJson(responseJson,  BalanceEnquiryGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("ExistingPersonalCustomerGetContextResult")) {
            return builder.create().fromJson(responseJson,  ExistingPersonalCustomerGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("CashDepositResult")) {
            return builder.create().fromJson(responseJson,  CashDepositResult.class);
        } else if (returnClassName.equalsIgnoreCase("CashWithdrawResult")) {
            return builder.create().fromJson(responseJson,  CashWithdrawResult.class);
        } else if (returnClassName.equalsIgnoreCase("FundTransferGetContextResult")) {
            return builder.create().fromJson(responseJson,  FundTransferGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("FundTransferResult")) {
            return builder.create().fromJson(responseJson,  FundTransferResult.class);
        } else if (returnClassName.equalsIgnoreCase("SaveDetailResponse")) {
            return builder.create().fromJson(responseJson, SaveDetailResponse.class);
        } else if (returnClassName.equalsIgnoreCase("DisbursementResponse")) {
            return builder.create().fromJson(responseJson, DisbursementResponse.class);
        } else if (returnClassName.equalsIgnoreCase("AccountActivationResult")) {
            return builder.create().fromJson(responseJson, AccountActivationResult.class);
        } else if (returnClassName.equalsIgnoreCase("ExistingPersonalCustomerResult")) {
            return builder.create().fromJson(responseJson, ExistingPersonalCustomerResult.class);
        } else if (returnClassName.equalsIgnoreCase("PayUtilityBillResponse")) {
            return builder.create().fromJson(responseJson, PayUtilityBillResponse.class);
        } else if (returnClassName.equalsIgnoreCase("MiniStatementResult")) {
            return builder.create().fromJson(responseJson, MiniStatementResult.class);
        } else if (returnClassName.equalsIgnoreCase("ABSAccountCreationResult")) {
            return builder.create().fromJson(responseJson, ABSAccountCreationResult.class);
        } else if (returnClassName.equalsIgnoreCase("JointCasaAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, JointCasaAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("AccountActivationGetContextResult")) {
            return builder.create().fromJson(responseJson, AccountActivationGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("AccountActivationResult")) {
            return builder.create().fromJson(responseJson, AccountActivationResult.class);
        } else if (returnClassName.equalsIgnoreCase("GetCustomerByPhotoIDResult")) {
            return builder.create().fromJson(responseJson, GetCustomerByPhotoIDResult.class);
        } else if (returnClassName.equalsIgnoreCase("AdditionalPersonalCASAAccountResult")) {
            return builder.create().fromJson(responseJson, AdditionalPersonalCASAAccountResult.class);
        } else if (returnClassName.equalsIgnoreCase("SaveDetailRequest")) {
            return builder.create().fromJson(responseJson, SaveDetailRequest.class);
        } else if (returnClassName.equalsIgnoreCase("SaveDetailResponse")) {
            return builder.create().fromJson(responseJson, SaveDetailResponse.class);
        } else if (returnClassName.equalsIgnoreCase("GetByPinResponse")) {
            return builder.create().fromJson(responseJson, GetByPinResponse.class);
        } else if (returnClassName.equalsIgnoreCase("DisbursementResponse")) {
            return builder.create().fromJson(responseJson, DisbursementResponse.class);
        } else if (returnClassName.equalsIgnoreCase("ABSAccountCreationResult")) {
            return builder.create().fromJson(responseJson, ABSAccountCreationResult.class);
        } else if (returnClassName.equalsIgnoreCase("ValidateUtilityBillRequest")) {
            return builder.create().fromJson(responseJson, ValidateUtilityBillRequest.class);
        } else if (returnClassName.equalsIgnoreCase("ValidateUtilityBillResponse")) {
            return builder.create().fromJson(responseJson, ValidateUtilityBillResponse.class);
        } else if (returnClassName.equalsIgnoreCase("PayUtilityBillRequest")) {
            return builder.create().fromJson(responseJson, PayUtilityBillRequest.class);
        } else if (returnClassName.equalsIgnoreCase("PayUtilityBillResponse")) {
            return builder.create().fromJson(responseJson, PayUtilityBillResponse.class);
        } else if (returnClassName.equalsIgnoreCase("ProprietorshipAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, ProprietorshipAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("PartnershipAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, PartnershipAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("ParibahanBuySeatResponse")) {
            return builder.create().fromJson(responseJson, ParibahanBuySeatResponse.class);
        } else if (returnClassName.equalsIgnoreCase("FDRAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, FDRAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("MinorAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, MinorAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("SchoolAccountCreation")) {
            return builder.create().fromJson(responseJson,
                    net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("PrivateLimitedAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, PrivateLimitedAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("PublicLimitedAccountCreationResponse")) {
            return builder.create().fromJson(responseJson, PublicLimitedAccountCreationResponse.class);
        } else if (returnClassName.equalsIgnoreCase("DisbursementResponseV2")) {
            return builder.create().fromJson(responseJson, DisbursementResponseV2.class);
        } else if (returnClassName.equalsIgnoreCase("DPDCPostpaidBillRequestResult")) {
            return builder.create().fromJson(responseJson, DPDCPostpaidBillRequestResult.class);
        } else if (returnClassName.equalsIgnoreCase("DPDCPostpaidBillEnquiryGetContextResult")) {
            return builder.create().fromJson(responseJson, DPDCPostpaidBillEnquiryGetContextResult.class);
        } else if (returnClassName.equalsIgnoreCase("RTGSSaveResponse")) {
            return builder.create().fromJson(responseJson, RTGSSaveResponse.class);
        } else if (returnClassName.equalsIgnoreCase("UserAttendanceResult")) {
            return builder.create().fromJson(responseJson, UserAttendanceResult.class);
        }

        // Reached when no branch matched, so callers must handle null for an unsupported name.
        return null;
    }

    /**
     * Expects an envelope such as {"body":{"responseJson":{"data":true}}}. The inner object is cut
     * out, turned back into a string and parsed, so with the name CashDepositResult only
     * {"data":true} reaches Gson.
     */
    public static <T> T getParsedClassFromFull(String responseJson, String returnClassName) {
        try {
            // Input that is not a JSON object, such as an array or malformed text, fails here with
            // JSONException.
            JSONObject fullResponseJson = new JSONObject(responseJson);
            // getJSONObject throws JSONException if body or responseJson is missing or is not an
            // object, which sends control to the fallback instead of failing.
            String cutResponseJson = fullResponseJson.getJSONObject("body").getJSONObject("responseJson").toString();
            // returnClassName applies to the inner payload, so the name must describe that inner
            // object, not the envelope.
            return getParsedClass(cutResponseJson, returnClassName);
        } catch (JSONException e) {
            // The trace is printed to standard error even when the fallback then succeeds, so
            // every payload without an envelope leaves one in the log.
            e.printStackTrace();
            try {
                // Retries on the assumption that the input is already the bare payload, e.g.
                // {"data":true} with no envelope.
                return getParsedClass(responseJson, returnClassName);
            } catch (Exception fallbackException) {
                // Any failure of the retry, such as malformed JSON or a null class name, ends in a
                // printed stack trace and a null result.
                fallbackException.printStackTrace();
                return null;
            }
        }
    }
}
