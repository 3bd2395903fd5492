/*
 * Holds one reference slot for each request, response or result model that the app's features pass
 * around, so a single object can carry whichever of them a flow has filled in. Each field starts
 * null, and each setter stores the reference it is given. The matching getter hands back that same
 * reference, so a model changed after it is stored is changed as seen through the container too.
 * The slots are independent: setting one never clears or checks another, and no order of calls is
 * needed. Jackson, under its default settings, reaches the package-private fields through the
 * public get and set methods, while toString has Gson read the fields directly.
 */
package net.lorvorix.android.abs.commons.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationResult;
import net.lorvorix.android.abs.accountcreation.additional.models.ABSAccountCreationResult;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalPersonalCASAAccountResult;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResult;
import net.lorvorix.android.abs.accountcreation.additional.models.PersonListByBankAccountNumberResult;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Business;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimited;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRReceiptResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDForDispatchResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerAccountDetailRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequest;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerResult;
import net.lorvorix.android.abs.agenttools.models.ReceiptReprint;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponse;
import net.lorvorix.android.abs.commons.models.bank.BankResponse;
import net.lorvorix.android.abs.commons.models.branch.BranchResponse;
import net.lorvorix.android.abs.commons.models.district.DistrictResponse;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequest;
import net.lorvorix.android.abs.fpcollection.model.response.person.GetPersonByPhotoIdResponse;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AgentStaffDetailResponse;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdResult;
import net.lorvorix.android.abs.fpenrollment.user.models.UserFingerprintEnrollResult;
import net.lorvorix.android.abs.home.models.Property;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.PersonForQRCard;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerGetContextResult;
import net.lorvorix.android.abs.qrcard.customerqrcard.models.QRCardCustomerResult;
import net.lorvorix.android.abs.remittance.disbursement.models.DisbursementResponse;
import net.lorvorix.android.abs.remittance.disbursement.models.GetByPinResponse;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailRequest;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailResponse;
import net.lorvorix.android.abs.remittancev2.disbursement.models.DisbursementResponseV2;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinRequestV2;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinResponseV2;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequest;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponse;
import net.lorvorix.android.abs.remittancev2.request.models.SaveDetailV2Request;
import net.lorvorix.android.abs.remittancev2.request.models.SaveDetailV2Response;
import net.lorvorix.android.abs.remittancev2.request.models.SearchRecipientResponse;
import net.lorvorix.android.abs.remittancev2.request.models.SenderDetails;
import net.lorvorix.android.abs.reports.dailytransactions.models.GetTransactionListByDateResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDRequest;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDResponse;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDRequest;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDResponse;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanRequiredDocResult;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequest;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryResult;
import net.lorvorix.android.abs.transaction.beftn.models.RTGSResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.preprocess.BeftnPreProcessResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.process.BeftnProcessResponse;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceGetContextResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransaction;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementResult;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSReciverBankInfo;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;
import net.lorvorix.android.ampere.attendance.user.models.GetInfoByLoginIdResult;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceResult;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillEnquiryResponse;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillGetPaymentDetailResponse;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillPayBillResponse;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillRequestModel;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillSubmissionResult;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBVerifyMeterResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestResult;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestResult;
import net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchResponse;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext.REBOnlineGetContextResponse;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponse;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SelectedVouchers;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeePaymentResponse;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeCustomerInfo;
import net.lorvorix.android.collector.educationfee.models.response.voucher.VoucherResponse;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponse;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;

/**
 * Both annotations are used without arguments, so they only mark the class for Jackson's default
 * bean handling. Property names then come from the public accessors rather than the
 * package-private fields, which default visibility does not detect. Gson in toString ignores these
 * annotations entirely and works from the field names.
 */
@JsonDeserialize
@JsonSerialize
public class ModelContainer {

    /**
     * None of the fields has an initializer or a constructor that fills it, so a new container has
     * every slot null. Any caller reading a slot must be ready for null until the matching setter
     * has run.
     */
    AuthenticateUserResponse authenticateUserResponse;
    /**
     * The request and the response of the same enquiry sit in separate slots, so a screen can read
     * back what it sent next to what came back. Storing the response does not touch the request
     * slot, and the reverse holds too.
     */
    AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest;
    AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse;
    /**
     * These slots belong to the personal-customer flow: search request and response, account
     * detail request, photo capture, the customer model, and the account creation response. Each
     * is stored on its own, so a later step sees an earlier step's value only if that step stored
     * it here.
     */
    PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest;
    PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse;
    PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest;
    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
    PersonalCustomerModel personalCustomerModel;
    CasaAccountCreationResponse casaAccountCreationResponse;
    /**
     * The joint-account model and the shared property object have no paired response field on
     * these lines. The joint creation response sits further down, and the fingerprint verification
     * model for joint accounts is declared near the end of the field list.
     */
    JointAccount jointAccount;
    Property property;
    /**
     * Context results and final results for deposit, withdrawal, balance enquiry, mini statement
     * and fund transfer each have their own slot. A context value stays in place after its final
     * result is stored, so it is still visible on a later run unless something overwrites it or
     * sets it to null.
     */
    CashDepositGetContextResult cashDepositGetContextResult;
    CashWithdrawGetContextResult cashWithdrawGetContextResult;
    BalanceEnquiryGetContextResult balanceEnquiryGetContextResult;
    MiniStatementGetContextResult miniStatementGetContextResult;
    CashDepositResult cashDepositResult;
    FundTransferGetContextResult fundTransferGetContextResult;
    CashWithdrawResult cashWithdrawResult;
    BalanceEnquiryResult balanceEnquiryResult;
    /**
     * The existing-customer request, result and context result are declared apart from one
     * another. Their values are still unrelated slots, and the context result is on the line after
     * the account activation pair.
     */
    ExistingPersonalCustomerResult existingPersonalCustomerResult;
    ExistingPersonalCustomerRequest existingPersonalCustomerRequest;
    FundTransferResult fundTransferResult;
    MiniStatementResult miniStatementResult;
    JointCasaAccountCreationResponse jointCasaAccountCreationResponse;
    AccountActivationGetContextResult accountActivationGetContextResult;
    AccountActivationResult accountActivationResult;
    ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    /**
     * The field name drops the leading word of its type name. The accessors at the setter and
     * getter use the field name, so the Jackson property is the field name, and the Gson key in
     * toString is the same field name.
     */
    GetCustomerByPhotoIDResult customerByPhotoIDResult;
    AdditionalPersonalCASAAccountResult additionalPersonalCASAAccountResult;
    /**
     * The first-version remittance request, response, PIN lookup and disbursement slots are kept
     * next to the V2 slots declared a few lines below. The two sets are separate fields of
     * different types, so filling one version never fills the other.
     */
    SaveDetailRequest saveDetailRequest;
    SaveDetailResponse saveDetailResponse;
    GetByPinResponse getByPinResponse;
    DisbursementResponse disbursementResponse;
    ABSAccountCreationResult absAccountCreationResult;
    /**
     * The type is written with its full package because a different class with the same simple
     * name is imported. This field and the three others written the same way hold that package's
     * bill models, while the plainly typed bill fields below hold the imported ones.
     */
    net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequest validateUtilityBillRequest;
    net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse validateUtilityBillResponse;
    /**
     * These four fields use the imported PayUtilityBillRequest, PayUtilityBillResponse,
     * ValidateUtilityBillRequest and ValidateUtilityBillResponse. Their names carry a prefix so
     * they cannot clash with the fully qualified slots that have the bare names. Swapping a type
     * between the two groups would break compilation at the matching setter and getter.
     */
    PayUtilityBillRequest nescoPayUtilityBillRequest;
    PayUtilityBillResponse nescoPayUtilityBillResponse;
    ValidateUtilityBillRequest nescoValidateUtilityBillRequest;
    ValidateUtilityBillResponse nescoValidateUtilityBillResponse;
    net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest payUtilityBillRequest;
    net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse payUtilityBillResponse;
    /**
     * The receipt-reprint slot stands alone and has no request or response partner in this class.
     */
    ReceiptReprint receiptReprint;
    /**
     * These are the V2 remittance slots: recipient search, sender details, save request and
     * response, PIN request and response, and disbursement. The PIN request is declared after its
     * response, which has no effect, since field order does not drive any logic here.
     */
    SearchRecipientResponse searchRecipientResponse;
    SenderDetails senderDetails;
    SaveDetailV2Request saveDetailV2Request;
    SaveDetailV2Response saveDetailV2Response;
    GetByPinResponseV2 getByPinResponseV2;
    GetByPinRequestV2 getByPinRequestV2;
    DisbursementResponseV2 disbursementResponseV2;
    /**
     * The corporate account creation flow stores its legal-ID search request, business,
     * proprietor, proprietor photo search and the proprietorship and partnership models here.
     * Their creation responses are stored alongside, each in its own slot.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;
    Business business;
    Proprietor proprietor;
    ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    Proprietorship proprietorship;
    Partnership partnership;
    ProprietorshipAccountCreationResponse proprietorshipAccountCreationResponse;
    ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    /**
     * The seat-purchase flow keeps route, schedule, seat detail, journey, payment detail request
     * and response, and the purchase response as seven independent slots. Nothing here enforces
     * that a later step's slot is filled only after an earlier one.
     */
    GetRouteResponse getRouteResponse;
    ParibahanScheduleInformationResponse paribahanScheduleInformationResponse;
    SeatDetailResponse seatDetailResponse;
    JourneyInformation journeyInformation;
    ParibahanPaymentDetailRequest paribahanPaymentDetailRequest;
    ParibahanPaymentDetailResponse paribahanPaymentDetailResponse;
    ParibahanBuySeatResponse paribahanBuySeatResponse;
    /**
     * The gas bill enquiry context and the bill request result sit in adjacent slots of one
     * collector flow; the other gas bill group follows a few lines down.
     */
    JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult;
    JalalabadGasBillRequestResult jalalabadGasBillRequestResult;
    PartnershipAccountCreationResponse partnershipAccountCreationResponse;
    /**
     * This generic photo-ID search pair is separate from the personal, proprietor and AOI photo-ID
     * searches. Storing one of them never fills the others, even though all of them search by
     * photo ID.
     */
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    BakhrabadGasBillEnquiryResponse bakhrabadGasBillEnquiryResponse;
    BakhrabadGasBillGetPaymentDetailResponse bakhrabadGasBillGetPaymentDetailResponse;
    BakhrabadGasBillPayBillResponse bakhrabadGasBillPayBillResponse;
    /**
     * The fixed-deposit flow keeps two search results and two account-context results, one of each
     * for a dispatch variant. It also keeps the creation response and the receipt result. The
     * dispatch and non-dispatch variants are distinct types and never share a slot.
     */
    SearchByIDResult searchByIDResult;
    FDRGetAccountContextResult fdrGetAccountContextResult;
    FDRAccountCreationResponse fdrAccountCreationResponse;
    SearchByIDForDispatchResult searchByIDForDispatchResult;
    FDRGetAccountContextForDispatchResult fdrGetAccountContextForDispatchResult;
    FDRReceiptResult fdrReceiptResult;
    PersonListByBankAccountNumberResult personListByBankAccountNumberResult;
    /**
     * The AOI editing slots here and the AOI creation-editing slots declared later are two
     * separate sets of types from different packages. A value stored in one set is not visible
     * through the other.
     */
    AOIEnquiryGetContextResult aoiEnquiryGetContextResult;
    AOIEditingResult aoiEditingResult;
    AOIEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest;
    AOIEditingSearchByPhotoIDResponse aoiEditingSearchByPhotoIDResponse;
    /**
     * The imported MinorAccount and MinorAccountCreationResponse fill these two slots. The school
     * account slots below use classes of the same simple names from another package.
     */
    MinorAccount minorAccount;
    MinorAccountCreationResponse minorAccountCreationResponse;
    /**
     * The loan flow stores the required-documents result, the save result and the save request in
     * three slots. The request is declared last, with no effect on behaviour.
     */
    LoanRequiredDocResult loanRequiredDocResult;
    LoanSaveRequestResult loanSaveRequestResult;
    LoanSaveRequest loanSaveRequest;
    PrivateLimited privateLimited;
    PrivateLimitedAccountCreationResponse privateLimitedAccountCreationResponse;
    PublicLimited publicLimited;
    PublicLimitedAccountCreationResponse publicLimitedAccountCreationResponse;
    /**
     * Fully qualified because the plain names MinorAccount and MinorAccountCreationResponse
     * already refer to the imported classes. These two slots therefore hold a different pair of
     * types under different field names, even though the simple class names match.
     */
    net.lorvorix.android.abs.accountcreation.school.models.MinorAccount schoolAccount;
    net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse schoolAccountCreationResponse;
    UserAttendanceResult userAttendanceResult;
    /**
     * The postpaid and prepaid electricity bill slots follow the same enquiry-then-request pattern
     * as the other bill groups. The prepaid group also keeps the request model it sent and the
     * meter verification result.
     */
    DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult;
    DPDCPostpaidBillRequestResult dpdcPostpaidBillRequestResult;
    BPDBPrepaidBillRequestModel bpdbPrepaidBillRequestModel;
    BPDBVerifyMeterResult bpdbVerifyMeterResult;
    BPDBPrepaidBillSubmissionResult bpdbPrepaidBillSubmissionResult;
    GetTransactionListByDateResult getTransactionListByDateResult;
    /**
     * The KYC model and the verification service request are stored independently of the
     * personal-customer slots above. Setting the KYC slot does not update the customer model, and
     * setting the customer model does not update the KYC slot.
     */
    PersonalCustomerKYC personalCustomerKYC;
    VerifyServiceRequest verifyServiceRequest;
    /**
     * The incentive flow pairs a search request and response keyed by PIN and date with a separate
     * incentive response slot.
     */
    SearchByPinAndDateRequest searchByPinAndDateRequest;
    SearchByPinAndDateResponse searchByPinAndDateResponse;
    IncentiveRequestResponse incentiveRequestResponse;
    AOICreationEditingSearchByPhotoIDResponse aoiCreationEditingSearchByPhotoIDResponse;
    AOICreationEditingSearchByPhotoIDRequest aoiCreationEditingSearchByPhotoIDRequest;
    AOICreationEditingResult aoiCreationEditingResult;
    AOICreationEnquiryGetContextResult aoiCreationEnquiryGetContextResult;
    /**
     * The fingerprint enrolment and attendance slots are declared apart from one another. The
     * login-ID search request and its result are separate slots, so a caller reading the result
     * cannot infer which request produced it.
     */
    SearchByLoginIdResult searchByLoginIdResult;
    SearchByLoginId searchByLoginId;
    UserFingerprintEnrollResult userFingerprintEnrollResult;
    GetInfoByLoginIdResult getInfoByLoginIdResult;
    /**
     * The QR card flow keeps its context result, final result and the person model as three
     * independent slots.
     */
    QRCardCustomerGetContextResult qrCardCustomerGetContextResult;
    QRCardCustomerResult qrCardCustomerResult;
    PersonForQRCard personForQRCard;
    GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;
    GarmentsSaveFPAndImageResult garmentsSaveFPAndImageResult;
    /**
     * Bank, district, branch and routing number responses are separate lookup slots. Replacing the
     * bank response does not reset the branch or routing slots, so values from an earlier bank
     * choice remain until overwritten.
     */
    BankResponse bankResponse;
    DistrictResponse districtResponse;
    BranchResponse branchResponse;
    RoutingNumberResponse routingNumberResponse;
    /**
     * The RTGS and BEFTN transfer slots include a response, pre-process and process responses,
     * receiver bank info and a save response. A further RTGS result type and a beneficiary
     * response are declared near the end of the list.
     */
    RTGSResponse rtgsResponse;
    BeftnPreProcessResponse beftnPreProcessResponse;
    BeftnProcessResponse beftnProcessResponse;
    RTGSReciverBankInfo rtgsReciverBankInfo;
    RTGSSaveResponse rtgsSaveResponse;
    /**
     * The corporate deposit context response, the corporate service context result, the deposit
     * transaction and its transaction response form one group. Two of these have their setter and
     * getter placed among the getters further down rather than with the other setters.
     */
    CorporateDepositGetContextResponse corporateDepositGetContextResponse;
    CorporateServiceGetContextResult corporateServiceGetContextResult;
    DepositTransaction depositTransaction;
    CorporateDepositTrxnResponse corporateDepositTrxnResponse;
    AccountSearchResponse accountSearchResponse;
    /**
     * The field is named differently from its type's name. The setter and getter follow the field
     * name, so under Jackson's default naming the property is minorSearchByAccount, and Gson in
     * toString uses the same name as its key.
     */
    MinorSearchByAccNoResult minorSearchByAccount;
    RecipientDetailResponse recipientDetailResponse;
    RTGSResponseDAO rtgsResponseDAO;
    AgentStaffDetailResponse agentStaffDetailResponse;
    JointAccountFpVerificationModel jointAccountFpVerificationModel;
    REBOnlineGetContextResponse rebOnlineGetContextResponse;
    BeftnBeneficiaryResponse beftnBeneficiaryResponse;
    /**
     * The school fee flow keeps the voucher response, the fee validation response, the selected
     * vouchers, the customer info and the payment response in separate slots.
     */
    VoucherResponse voucherResponse;
    SchoolFeeValidationResponse schoolFeeValidationResponse;
    SelectedVouchers selectedVouchers;
    SchoolFeeCustomerInfo schoolFeeCustomerInfo;
    SchoolFeePaymentResponse schoolFeePaymentResponse;
    AciGodrejCustomerDetailsResponse aciGodrejCustomerDetailsResponse;
    /**
     * The field name drops the leading word of its type name, as the customer-by-photo field above
     * does. Its accessors use the field name, so both Jackson and Gson expose it as
     * personByPhotoIdResponse.
     */
    GetPersonByPhotoIdResponse personByPhotoIdResponse;

    /**
     * The setters from here on are grouped alphabetically by property name. Each one assigns the
     * argument straight to its field with no check and no copy, so passing null clears the slot.
     * Because the caller's object is stored as is, later changes the caller makes to it show
     * through the getter.
     */
    public void setAbsAccountCreationResult(ABSAccountCreationResult absAccountCreationResult) {
        this.absAccountCreationResult = absAccountCreationResult;
    }

    public void setAccountActivationGetContextResult(AccountActivationGetContextResult accountActivationGetContextResult) {
        this.accountActivationGetContextResult = accountActivationGetContextResult;
    }

    public void setAccountActivationResult(AccountActivationResult accountActivationResult) {
        this.accountActivationResult = accountActivationResult;
    }

    public void setAccountSearchResponse(AccountSearchResponse accountSearchResponse) {
        this.accountSearchResponse = accountSearchResponse;
    }

    public void setAciGodrejCustomerDetailsResponse(AciGodrejCustomerDetailsResponse aciGodrejCustomerDetailsResponse) {
        this.aciGodrejCustomerDetailsResponse = aciGodrejCustomerDetailsResponse;
    }

    public void setAdditionalPersonalCASAAccountResult(AdditionalPersonalCASAAccountResult additionalPersonalCASAAccountResult) {
        this.additionalPersonalCASAAccountResult = additionalPersonalCASAAccountResult;
    }

    public void setAgentStaffDetailResponse(AgentStaffDetailResponse agentStaffDetailResponse) {
        this.agentStaffDetailResponse = agentStaffDetailResponse;
    }

    /**
     * The Ampere request and response setters are independent. Storing a new response leaves the
     * earlier request in place, so the pair can describe different calls unless the caller sets
     * both.
     */
    public void setAmpereEnquiryGetInfoByRoleIdRequest(AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest) {
        this.ampereEnquiryGetInfoByRoleIdRequest = ampereEnquiryGetInfoByRoleIdRequest;
    }

    public void setAmpereEnquiryGetInfoByRoleIdResponse(AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse) {
        this.ampereEnquiryGetInfoByRoleIdResponse = ampereEnquiryGetInfoByRoleIdResponse;
    }

    public void setAoiCreationEditingResult(AOICreationEditingResult aoiCreationEditingResult) {
        this.aoiCreationEditingResult = aoiCreationEditingResult;
    }

    public void setAoiCreationEditingSearchByPhotoIDRequest(AOICreationEditingSearchByPhotoIDRequest aoiCreationEditingSearchByPhotoIDRequest) {
        this.aoiCreationEditingSearchByPhotoIDRequest = aoiCreationEditingSearchByPhotoIDRequest;
    }

    public void setAoiCreationEditingSearchByPhotoIDResponse(AOICreationEditingSearchByPhotoIDResponse aoiCreationEditingSearchByPhotoIDResponse) {
        this.aoiCreationEditingSearchByPhotoIDResponse = aoiCreationEditingSearchByPhotoIDResponse;
    }

    public void setAoiCreationEnquiryGetContextResult(AOICreationEnquiryGetContextResult aoiCreationEnquiryGetContextResult) {
        this.aoiCreationEnquiryGetContextResult = aoiCreationEnquiryGetContextResult;
    }

    public void setAoiEditingResult(AOIEditingResult aoiEditingResult) {
        this.aoiEditingResult = aoiEditingResult;
    }

    public void setAoiEditingSearchByPhotoIDRequest(AOIEditingSearchByPhotoIDRequest aoiEditingSearchByPhotoIDRequest) {
        this.aoiEditingSearchByPhotoIDRequest = aoiEditingSearchByPhotoIDRequest;
    }

    public void setAoiEditingSearchByPhotoIDResponse(AOIEditingSearchByPhotoIDResponse aoiEditingSearchByPhotoIDResponse) {
        this.aoiEditingSearchByPhotoIDResponse = aoiEditingSearchByPhotoIDResponse;
    }

    public void setAoiEnquiryGetContextResult(AOIEnquiryGetContextResult aoiEnquiryGetContextResult) {
        this.aoiEnquiryGetContextResult = aoiEnquiryGetContextResult;
    }

    public void setAuthenticateUserResponse(AuthenticateUserResponse authenticateUserResponse) {
        this.authenticateUserResponse = authenticateUserResponse;
    }

    public void setBakhrabadGasBillEnquiryResponse(BakhrabadGasBillEnquiryResponse bakhrabadGasBillEnquiryResponse) {
        this.bakhrabadGasBillEnquiryResponse = bakhrabadGasBillEnquiryResponse;
    }

    public void setBakhrabadGasBillGetPaymentDetailResponse(BakhrabadGasBillGetPaymentDetailResponse bakhrabadGasBillGetPaymentDetailResponse) {
        this.bakhrabadGasBillGetPaymentDetailResponse = bakhrabadGasBillGetPaymentDetailResponse;
    }

    public void setBakhrabadGasBillPayBillResponse(BakhrabadGasBillPayBillResponse bakhrabadGasBillPayBillResponse) {
        this.bakhrabadGasBillPayBillResponse = bakhrabadGasBillPayBillResponse;
    }

    public void setBalanceEnquiryGetContextResult(BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {
        this.balanceEnquiryGetContextResult = balanceEnquiryGetContextResult;
    }

    public void setBalanceEnquiryResult(BalanceEnquiryResult balanceEnquiryResult) {
        this.balanceEnquiryResult = balanceEnquiryResult;
    }

    public void setBankResponse(BankResponse bankResponse) {
        this.bankResponse = bankResponse;
    }

    public void setBeftnBeneficiaryResponse(BeftnBeneficiaryResponse beftnBeneficiaryResponse) {
        this.beftnBeneficiaryResponse = beftnBeneficiaryResponse;
    }

    public void setBeftnPreProcessResponse(BeftnPreProcessResponse beftnPreProcessResponse) {
        this.beftnPreProcessResponse = beftnPreProcessResponse;
    }

    public void setBeftnProcessResponse(BeftnProcessResponse beftnProcessResponse) {
        this.beftnProcessResponse = beftnProcessResponse;
    }

    public void setBpdbPrepaidBillRequestModel(BPDBPrepaidBillRequestModel bpdbPrepaidBillRequestModel) {
        this.bpdbPrepaidBillRequestModel = bpdbPrepaidBillRequestModel;
    }

    public void setBpdbPrepaidBillSubmissionResult(BPDBPrepaidBillSubmissionResult bpdbPrepaidBillSubmissionResult) {
        this.bpdbPrepaidBillSubmissionResult = bpdbPrepaidBillSubmissionResult;
    }

    public void setBpdbVerifyMeterResult(BPDBVerifyMeterResult bpdbVerifyMeterResult) {
        this.bpdbVerifyMeterResult = bpdbVerifyMeterResult;
    }

    public void setBranchResponse(BranchResponse branchResponse) {
        this.branchResponse = branchResponse;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setCasaAccountCreationResponse(CasaAccountCreationResponse casaAccountCreationResponse) {
        this.casaAccountCreationResponse = casaAccountCreationResponse;
    }

    public void setCashDepositGetContextResult(CashDepositGetContextResult cashDepositGetContextResult) {
        this.cashDepositGetContextResult = cashDepositGetContextResult;
    }

    public void setCashDepositResult(CashDepositResult cashDepositResult) {
        this.cashDepositResult = cashDepositResult;
    }

    public void setCashWithdrawGetContextResult(CashWithdrawGetContextResult cashWithdrawGetContextResult) {
        this.cashWithdrawGetContextResult = cashWithdrawGetContextResult;
    }

    public void setCashWithdrawResult(CashWithdrawResult cashWithdrawResult) {
        this.cashWithdrawResult = cashWithdrawResult;
    }

    public void setCorporateDepositGetContextResponse(CorporateDepositGetContextResponse corporateDepositGetContextResponse) {
        this.corporateDepositGetContextResponse = corporateDepositGetContextResponse;
    }

    public void setCorporateDepositTrxnResponse(CorporateDepositTrxnResponse corporateDepositTrxnResponse) {
        this.corporateDepositTrxnResponse = corporateDepositTrxnResponse;
    }

    /**
     * The setter name follows the field rather than the GetCustomerByPhotoIDResult type. Under
     * Jackson's default naming the incoming property that lands here is customerByPhotoIDResult.
     */
    public void setCustomerByPhotoIDResult(GetCustomerByPhotoIDResult customerByPhotoIDResult) {
        this.customerByPhotoIDResult = customerByPhotoIDResult;
    }

    public void setDisbursementResponse(DisbursementResponse disbursementResponse) {
        this.disbursementResponse = disbursementResponse;
    }

    public void setDisbursementResponseV2(DisbursementResponseV2 disbursementResponseV2) {
        this.disbursementResponseV2 = disbursementResponseV2;
    }

    public void setDistrictResponse(DistrictResponse districtResponse) {
        this.districtResponse = districtResponse;
    }

    public void setDpdcPostpaidBillEnquiryGetContextResult(DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult) {
        this.dpdcPostpaidBillEnquiryGetContextResult = dpdcPostpaidBillEnquiryGetContextResult;
    }

    public void setDpdcPostpaidBillRequestResult(DPDCPostpaidBillRequestResult dpdcPostpaidBillRequestResult) {
        this.dpdcPostpaidBillRequestResult = dpdcPostpaidBillRequestResult;
    }

    public void setExistingPersonalCustomerGetContextResult(ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;
    }

    public void setExistingPersonalCustomerRequest(ExistingPersonalCustomerRequest existingPersonalCustomerRequest) {
        this.existingPersonalCustomerRequest = existingPersonalCustomerRequest;
    }

    public void setExistingPersonalCustomerResult(ExistingPersonalCustomerResult existingPersonalCustomerResult) {
        this.existingPersonalCustomerResult = existingPersonalCustomerResult;
    }

    public void setFdrAccountCreationResponse(FDRAccountCreationResponse fdrAccountCreationResponse) {
        this.fdrAccountCreationResponse = fdrAccountCreationResponse;
    }

    public void setFdrGetAccountContextForDispatchResult(FDRGetAccountContextForDispatchResult fdrGetAccountContextForDispatchResult) {
        this.fdrGetAccountContextForDispatchResult = fdrGetAccountContextForDispatchResult;
    }

    public void setFdrGetAccountContextResult(FDRGetAccountContextResult fdrGetAccountContextResult) {
        this.fdrGetAccountContextResult = fdrGetAccountContextResult;
    }

    public void setFdrReceiptResult(FDRReceiptResult fdrReceiptResult) {
        this.fdrReceiptResult = fdrReceiptResult;
    }

    public void setFundTransferGetContextResult(FundTransferGetContextResult fundTransferGetContextResult) {
        this.fundTransferGetContextResult = fundTransferGetContextResult;
    }

    public void setFundTransferResult(FundTransferResult fundTransferResult) {
        this.fundTransferResult = fundTransferResult;
    }

    public void setGarmentsSaveFPAndImageResult(GarmentsSaveFPAndImageResult garmentsSaveFPAndImageResult) {
        this.garmentsSaveFPAndImageResult = garmentsSaveFPAndImageResult;
    }

    public void setGarmentsSearchByAccNoResult(GarmentsSearchByAccNoResult garmentsSearchByAccNoResult) {
        this.garmentsSearchByAccNoResult = garmentsSearchByAccNoResult;
    }

    /**
     * Under Jackson's default naming this setter's property is getByPinRequestV2, matching the
     * field name. That name starts with the word get only because the field's own name does.
     */
    public void setGetByPinRequestV2(GetByPinRequestV2 getByPinRequestV2) {
        this.getByPinRequestV2 = getByPinRequestV2;
    }

    public void setGetByPinResponse(GetByPinResponse getByPinResponse) {
        this.getByPinResponse = getByPinResponse;
    }

    public void setGetByPinResponseV2(GetByPinResponseV2 getByPinResponseV2) {
        this.getByPinResponseV2 = getByPinResponseV2;
    }

    public void setGetInfoByLoginIdResult(GetInfoByLoginIdResult getInfoByLoginIdResult) {
        this.getInfoByLoginIdResult = getInfoByLoginIdResult;
    }

    public void setGetRouteResponse(GetRouteResponse getRouteResponse) {
        this.getRouteResponse = getRouteResponse;
    }

    public void setGetTransactionListByDateResult(GetTransactionListByDateResult getTransactionListByDateResult) {
        this.getTransactionListByDateResult = getTransactionListByDateResult;
    }

    public void setIncentiveRequestResponse(IncentiveRequestResponse incentiveRequestResponse) {
        this.incentiveRequestResponse = incentiveRequestResponse;
    }

    public void setJalalabadGasBillEnquiryGetContextResult(JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult) {
        this.jalalabadGasBillEnquiryGetContextResult = jalalabadGasBillEnquiryGetContextResult;
    }

    public void setJalalabadGasBillRequestResult(JalalabadGasBillRequestResult jalalabadGasBillRequestResult) {
        this.jalalabadGasBillRequestResult = jalalabadGasBillRequestResult;
    }

    public void setJointAccount(JointAccount jointAccount) {
        this.jointAccount = jointAccount;
    }

    public void setJointAccountFpVerificationModel(JointAccountFpVerificationModel jointAccountFpVerificationModel) {
        this.jointAccountFpVerificationModel = jointAccountFpVerificationModel;
    }

    public void setJointCasaAccountCreationResponse(JointCasaAccountCreationResponse jointCasaAccountCreationResponse) {
        this.jointCasaAccountCreationResponse = jointCasaAccountCreationResponse;
    }

    public void setJourneyInformation(JourneyInformation journeyInformation) {
        this.journeyInformation = journeyInformation;
    }

    public void setLoanRequiredDocResult(LoanRequiredDocResult loanRequiredDocResult) {
        this.loanRequiredDocResult = loanRequiredDocResult;
    }

    public void setLoanSaveRequest(LoanSaveRequest loanSaveRequest) {
        this.loanSaveRequest = loanSaveRequest;
    }

    public void setLoanSaveRequestResult(LoanSaveRequestResult loanSaveRequestResult) {
        this.loanSaveRequestResult = loanSaveRequestResult;
    }

    public void setMiniStatementGetContextResult(MiniStatementGetContextResult miniStatementGetContextResult) {
        this.miniStatementGetContextResult = miniStatementGetContextResult;
    }

    public void setMiniStatementResult(MiniStatementResult miniStatementResult) {
        this.miniStatementResult = miniStatementResult;
    }

    public void setMinorAccount(MinorAccount minorAccount) {
        this.minorAccount = minorAccount;
    }

    public void setMinorAccountCreationResponse(MinorAccountCreationResponse minorAccountCreationResponse) {
        this.minorAccountCreationResponse = minorAccountCreationResponse;
    }

    /**
     * Stores a MinorSearchByAccNoResult under the name minorSearchByAccount. Anything that fills
     * this slot by property name must use that name and not the type's name.
     */
    public void setMinorSearchByAccount(MinorSearchByAccNoResult minorSearchByAccount) {
        this.minorSearchByAccount = minorSearchByAccount;
    }

    /**
     * These four setters take the imported bill types. The similarly named setters further down
     * that take fully qualified types write the other group of bill slots, and the two groups
     * never share a value.
     */
    public void setNescoPayUtilityBillRequest(PayUtilityBillRequest nescoPayUtilityBillRequest) {
        this.nescoPayUtilityBillRequest = nescoPayUtilityBillRequest;
    }

    public void setNescoPayUtilityBillResponse(PayUtilityBillResponse nescoPayUtilityBillResponse) {
        this.nescoPayUtilityBillResponse = nescoPayUtilityBillResponse;
    }

    public void setNescoValidateUtilityBillRequest(ValidateUtilityBillRequest nescoValidateUtilityBillRequest) {
        this.nescoValidateUtilityBillRequest = nescoValidateUtilityBillRequest;
    }

    public void setNescoValidateUtilityBillResponse(ValidateUtilityBillResponse nescoValidateUtilityBillResponse) {
        this.nescoValidateUtilityBillResponse = nescoValidateUtilityBillResponse;
    }

    public void setParibahanBuySeatResponse(ParibahanBuySeatResponse paribahanBuySeatResponse) {
        this.paribahanBuySeatResponse = paribahanBuySeatResponse;
    }

    public void setParibahanPaymentDetailRequest(ParibahanPaymentDetailRequest paribahanPaymentDetailRequest) {
        this.paribahanPaymentDetailRequest = paribahanPaymentDetailRequest;
    }

    public void setParibahanPaymentDetailResponse(ParibahanPaymentDetailResponse paribahanPaymentDetailResponse) {
        this.paribahanPaymentDetailResponse = paribahanPaymentDetailResponse;
    }

    public void setParibahanScheduleInformationResponse(ParibahanScheduleInformationResponse paribahanScheduleInformationResponse) {
        this.paribahanScheduleInformationResponse = paribahanScheduleInformationResponse;
    }

    public void setPartnership(Partnership partnership) {
        this.partnership = partnership;
    }

    public void setPartnershipAccountCreationResponse(PartnershipAccountCreationResponse partnershipAccountCreationResponse) {
        this.partnershipAccountCreationResponse = partnershipAccountCreationResponse;
    }

    /**
     * The fully qualified parameter type keeps this setter bound to the same class as its field.
     * Passing the imported PayUtilityBillRequest here would not compile.
     */
    public void setPayUtilityBillRequest(net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest payUtilityBillRequest) {
        this.payUtilityBillRequest = payUtilityBillRequest;
    }

    public void setPayUtilityBillResponse(net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse payUtilityBillResponse) {
        this.payUtilityBillResponse = payUtilityBillResponse;
    }

    /**
     * Stores the GetPersonByPhotoIdResponse under personByPhotoIdResponse. Jackson maps this
     * setter to that property name under default settings.
     */
    public void setPersonByPhotoIdResponse(GetPersonByPhotoIdResponse personByPhotoIdResponse) {
        this.personByPhotoIdResponse = personByPhotoIdResponse;
    }

    public void setPersonForQRCard(PersonForQRCard personForQRCard) {
        this.personForQRCard = personForQRCard;
    }

    public void setPersonListByBankAccountNumberResult(PersonListByBankAccountNumberResult personListByBankAccountNumberResult) {
        this.personListByBankAccountNumberResult = personListByBankAccountNumberResult;
    }

    public void setPersonalCustomerAccountDetailRequest(PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest) {
        this.personalCustomerAccountDetailRequest = personalCustomerAccountDetailRequest;
    }

    public void setPersonalCustomerKYC(PersonalCustomerKYC personalCustomerKYC) {
        this.personalCustomerKYC = personalCustomerKYC;
    }

    public void setPersonalCustomerModel(PersonalCustomerModel personalCustomerModel) {
        this.personalCustomerModel = personalCustomerModel;
    }

    public void setPersonalCustomerPhotoCapture(PersonalCustomerPhotoCapture personalCustomerPhotoCapture) {
        this.personalCustomerPhotoCapture = personalCustomerPhotoCapture;
    }

    public void setPersonalCustomerSearchByPhotoIDRequest(PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest) {
        this.personalCustomerSearchByPhotoIDRequest = personalCustomerSearchByPhotoIDRequest;
    }

    public void setPersonalCustomerSearchByPhotoIDResponse(PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse) {
        this.personalCustomerSearchByPhotoIDResponse = personalCustomerSearchByPhotoIDResponse;
    }

    public void setPrivateLimited(PrivateLimited privateLimited) {
        this.privateLimited = privateLimited;
    }

    public void setPrivateLimitedAccountCreationResponse(PrivateLimitedAccountCreationResponse privateLimitedAccountCreationResponse) {
        this.privateLimitedAccountCreationResponse = privateLimitedAccountCreationResponse;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setProprietor(Proprietor proprietor) {
        this.proprietor = proprietor;
    }

    public void setProprietorSearchByPhotoIDRequest(ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest) {
        this.proprietorSearchByPhotoIDRequest = proprietorSearchByPhotoIDRequest;
    }

    public void setProprietorSearchByPhotoIDResponse(ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse) {
        this.proprietorSearchByPhotoIDResponse = proprietorSearchByPhotoIDResponse;
    }

    public void setProprietorship(Proprietorship proprietorship) {
        this.proprietorship = proprietorship;
    }

    public void setProprietorshipAccountCreationResponse(ProprietorshipAccountCreationResponse proprietorshipAccountCreationResponse) {
        this.proprietorshipAccountCreationResponse = proprietorshipAccountCreationResponse;
    }

    public void setPublicLimited(PublicLimited publicLimited) {
        this.publicLimited = publicLimited;
    }

    public void setPublicLimitedAccountCreationResponse(PublicLimitedAccountCreationResponse publicLimitedAccountCreationResponse) {
        this.publicLimitedAccountCreationResponse = publicLimitedAccountCreationResponse;
    }

    public void setQrCardCustomerGetContextResult(QRCardCustomerGetContextResult qrCardCustomerGetContextResult) {
        this.qrCardCustomerGetContextResult = qrCardCustomerGetContextResult;
    }

    public void setQrCardCustomerResult(QRCardCustomerResult qrCardCustomerResult) {
        this.qrCardCustomerResult = qrCardCustomerResult;
    }

    public void setRebOnlineGetContextResponse(REBOnlineGetContextResponse rebOnlineGetContextResponse) {
        this.rebOnlineGetContextResponse = rebOnlineGetContextResponse;
    }

    public void setReceiptReprint(ReceiptReprint receiptReprint) {
        this.receiptReprint = receiptReprint;
    }

    public void setRecipientDetailResponse(RecipientDetailResponse recipientDetailResponse) {
        this.recipientDetailResponse = recipientDetailResponse;
    }

    public void setRoutingNumberResponse(RoutingNumberResponse routingNumberResponse) {
        this.routingNumberResponse = routingNumberResponse;
    }

    public void setRtgsReciverBankInfo(RTGSReciverBankInfo rtgsReciverBankInfo) {
        this.rtgsReciverBankInfo = rtgsReciverBankInfo;
    }

    public void setRtgsResponse(RTGSResponse rtgsResponse) {
        this.rtgsResponse = rtgsResponse;
    }

    public void setRtgsResponseDAO(RTGSResponseDAO rtgsResponseDAO) {
        this.rtgsResponseDAO = rtgsResponseDAO;
    }

    public void setRtgsSaveResponse(RTGSSaveResponse rtgsSaveResponse) {
        this.rtgsSaveResponse = rtgsSaveResponse;
    }

    public void setSaveDetailRequest(SaveDetailRequest saveDetailRequest) {
        this.saveDetailRequest = saveDetailRequest;
    }

    public void setSaveDetailResponse(SaveDetailResponse saveDetailResponse) {
        this.saveDetailResponse = saveDetailResponse;
    }

    public void setSaveDetailV2Request(SaveDetailV2Request saveDetailV2Request) {
        this.saveDetailV2Request = saveDetailV2Request;
    }

    public void setSaveDetailV2Response(SaveDetailV2Response saveDetailV2Response) {
        this.saveDetailV2Response = saveDetailV2Response;
    }

    /**
     * This setter and the next take the school package's MinorAccount and
     * MinorAccountCreationResponse, not the imported ones. A value built from the imported classes
     * must go through setMinorAccount or setMinorAccountCreationResponse instead.
     */
    public void setSchoolAccount(net.lorvorix.android.abs.accountcreation.school.models.MinorAccount schoolAccount) {
        this.schoolAccount = schoolAccount;
    }

    public void setSchoolAccountCreationResponse(net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse schoolAccountCreationResponse) {
        this.schoolAccountCreationResponse = schoolAccountCreationResponse;
    }

    public void setSchoolFeeCustomerInfo(SchoolFeeCustomerInfo schoolFeeCustomerInfo) {
        this.schoolFeeCustomerInfo = schoolFeeCustomerInfo;
    }

    public void setSchoolFeePaymentResponse(SchoolFeePaymentResponse schoolFeePaymentResponse) {
        this.schoolFeePaymentResponse = schoolFeePaymentResponse;
    }

    public void setSchoolFeeValidationResponse(SchoolFeeValidationResponse schoolFeeValidationResponse) {
        this.schoolFeeValidationResponse = schoolFeeValidationResponse;
    }

    public void setSearchByIDForDispatchResult(SearchByIDForDispatchResult searchByIDForDispatchResult) {
        this.searchByIDForDispatchResult = searchByIDForDispatchResult;
    }

    public void setSearchByIDResult(SearchByIDResult searchByIDResult) {
        this.searchByIDResult = searchByIDResult;
    }

    public void setSearchByLegalIDRequest(SearchByLegalIDRequest searchByLegalIDRequest) {
        this.searchByLegalIDRequest = searchByLegalIDRequest;
    }

    public void setSearchByLoginId(SearchByLoginId searchByLoginId) {
        this.searchByLoginId = searchByLoginId;
    }

    public void setSearchByLoginIdResult(SearchByLoginIdResult searchByLoginIdResult) {
        this.searchByLoginIdResult = searchByLoginIdResult;
    }

    public void setSearchByPhotoIDRequest(SearchByPhotoIDRequest searchByPhotoIDRequest) {
        this.searchByPhotoIDRequest = searchByPhotoIDRequest;
    }

    public void setSearchByPhotoIDResponse(SearchByPhotoIDResponse searchByPhotoIDResponse) {
        this.searchByPhotoIDResponse = searchByPhotoIDResponse;
    }

    public void setSearchByPinAndDateRequest(SearchByPinAndDateRequest searchByPinAndDateRequest) {
        this.searchByPinAndDateRequest = searchByPinAndDateRequest;
    }

    public void setSearchByPinAndDateResponse(SearchByPinAndDateResponse searchByPinAndDateResponse) {
        this.searchByPinAndDateResponse = searchByPinAndDateResponse;
    }

    public void setSearchRecipientResponse(SearchRecipientResponse searchRecipientResponse) {
        this.searchRecipientResponse = searchRecipientResponse;
    }

    public void setSeatDetailResponse(SeatDetailResponse seatDetailResponse) {
        this.seatDetailResponse = seatDetailResponse;
    }

    public void setSelectedVouchers(SelectedVouchers selectedVouchers) {
        this.selectedVouchers = selectedVouchers;
    }

    public void setSenderDetails(SenderDetails senderDetails) {
        this.senderDetails = senderDetails;
    }

    public void setUserAttendanceResult(UserAttendanceResult userAttendanceResult) {
        this.userAttendanceResult = userAttendanceResult;
    }

    public void setUserFingerprintEnrollResult(UserFingerprintEnrollResult userFingerprintEnrollResult) {
        this.userFingerprintEnrollResult = userFingerprintEnrollResult;
    }

    /**
     * These two setters take the fully qualified bill request and response types. They only write
     * the un-prefixed validate slots and leave the prefixed ones alone.
     */
    public void setValidateUtilityBillRequest(net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequest validateUtilityBillRequest) {
        this.validateUtilityBillRequest = validateUtilityBillRequest;
    }

    public void setValidateUtilityBillResponse(net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse validateUtilityBillResponse) {
        this.validateUtilityBillResponse = validateUtilityBillResponse;
    }

    public void setVerifyServiceRequest(VerifyServiceRequest verifyServiceRequest) {
        this.verifyServiceRequest = verifyServiceRequest;
    }

    public void setVoucherResponse(VoucherResponse voucherResponse) {
        this.voucherResponse = voucherResponse;
    }

    /**
     * The getters return the stored reference unchanged and never create a default. A slot that
     * was never set, or was set to null, yields null here. The first two return the imported
     * validate types, which belong to the prefixed pair and not to the un-prefixed validate slots.
     */
    public ValidateUtilityBillRequest getNescoValidateUtilityBillRequest() {
        return nescoValidateUtilityBillRequest;
    }

    public ValidateUtilityBillResponse getNescoValidateUtilityBillResponse() {
        return nescoValidateUtilityBillResponse;
    }

    /**
     * The authentication response getter returns whatever was last stored, even if an earlier flow
     * stored it. Nothing in this class resets slots between flows.
     */
    public AuthenticateUserResponse getAuthenticateUserResponse() {
        return authenticateUserResponse;
    }

    public AmpereEnquiryGetInfoByRoleIdResponse getAmpereEnquiryGetInfoByRoleIdResponse() {
        return ampereEnquiryGetInfoByRoleIdResponse;
    }

    public AmpereEnquiryGetInfoByRoleIdRequest getAmpereEnquiryGetInfoByRoleIdRequest() {
        return ampereEnquiryGetInfoByRoleIdRequest;
    }

    public PersonalCustomerSearchByPhotoIDRequest getPersonalCustomerSearchByPhotoIDRequest() {
        return personalCustomerSearchByPhotoIDRequest;
    }

    public PersonalCustomerSearchByPhotoIDResponse getPersonalCustomerSearchByPhotoIDResponse() {
        return personalCustomerSearchByPhotoIDResponse;
    }

    public PersonalCustomerAccountDetailRequest getPersonalCustomerAccountDetailRequest() {
        return personalCustomerAccountDetailRequest;
    }

    public PersonalCustomerPhotoCapture getPersonalCustomerPhotoCapture() {
        return personalCustomerPhotoCapture;
    }

    public PersonalCustomerModel getPersonalCustomerModel() {
        return personalCustomerModel;
    }

    /**
     * This is the only creation response getter for the personal flow. The joint, minor, school,
     * corporate and fixed-deposit creation responses each come from their own getters.
     */
    public CasaAccountCreationResponse getCasaAccountCreationResponse() {
        return casaAccountCreationResponse;
    }

    public JointAccount getJointAccount() {
        return jointAccount;
    }

    public Property getProperty() {
        return property;
    }

    public CashDepositGetContextResult getCashDepositGetContextResult() {
        return cashDepositGetContextResult;
    }

    public CashWithdrawGetContextResult getCashWithdrawGetContextResult() {
        return cashWithdrawGetContextResult;
    }

    public BalanceEnquiryGetContextResult getBalanceEnquiryGetContextResult() {
        return balanceEnquiryGetContextResult;
    }

    public MiniStatementGetContextResult getMiniStatementGetContextResult() {
        return miniStatementGetContextResult;
    }

    public CashDepositResult getCashDepositResult() {
        return cashDepositResult;
    }

    public FundTransferGetContextResult getFundTransferGetContextResult() {
        return fundTransferGetContextResult;
    }

    public CashWithdrawResult getCashWithdrawResult() {
        return cashWithdrawResult;
    }

    public BalanceEnquiryResult getBalanceEnquiryResult() {
        return balanceEnquiryResult;
    }

    public ExistingPersonalCustomerResult getExistingPersonalCustomerResult() {
        return existingPersonalCustomerResult;
    }

    public ExistingPersonalCustomerRequest getExistingPersonalCustomerRequest() {
        return existingPersonalCustomerRequest;
    }

    public FundTransferResult getFundTransferResult() {
        return fundTransferResult;
    }

    public MiniStatementResult getMiniStatementResult() {
        return miniStatementResult;
    }

    public JointCasaAccountCreationResponse getJointCasaAccountCreationResponse() {
        return jointCasaAccountCreationResponse;
    }

    public AccountActivationGetContextResult getAccountActivationGetContextResult() {
        return accountActivationGetContextResult;
    }

    public AccountActivationResult getAccountActivationResult() {
        return accountActivationResult;
    }

    public ExistingPersonalCustomerGetContextResult getExistingPersonalCustomerGetContextResult() {
        return existingPersonalCustomerGetContextResult;
    }

    /**
     * The getter name matches the field, customerByPhotoIDResult, and not the type's leading word.
     * Jackson's default naming therefore gives the property customerByPhotoIDResult.
     */
    public GetCustomerByPhotoIDResult getCustomerByPhotoIDResult() {
        return customerByPhotoIDResult;
    }

    public AdditionalPersonalCASAAccountResult getAdditionalPersonalCASAAccountResult() {
        return additionalPersonalCASAAccountResult;
    }

    public SaveDetailRequest getSaveDetailRequest() {
        return saveDetailRequest;
    }

    public SaveDetailResponse getSaveDetailResponse() {
        return saveDetailResponse;
    }

    /**
     * Jackson strips the get prefix from this method name once, leaving getByPinResponse. That
     * matches the field name, so serialising and deserialising round-trip through the same
     * property even though it begins with the word get.
     */
    public GetByPinResponse getGetByPinResponse() {
        return getByPinResponse;
    }

    public DisbursementResponse getDisbursementResponse() {
        return disbursementResponse;
    }

    /**
     * Returns the ABSAccountCreationResult slot. It is named with lowercase abs, so Jackson's
     * default property is absAccountCreationResult, and toString uses the same key.
     */
    public ABSAccountCreationResult getAbsAccountCreationResult() {
        return absAccountCreationResult;
    }

    /**
     * These four getters return the fully qualified bill types and read the un-prefixed slots.
     * Code that wants the imported types must call the prefixed getters instead.
     */
    public net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequest getValidateUtilityBillRequest() {
        return validateUtilityBillRequest;
    }

    public net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse getValidateUtilityBillResponse() {
        return validateUtilityBillResponse;
    }

    public net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest getPayUtilityBillRequest() {
        return payUtilityBillRequest;
    }

    public net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse getPayUtilityBillResponse() {
        return payUtilityBillResponse;
    }

    /**
     * The prefixed pay getters return the imported PayUtilityBillRequest and
     * PayUtilityBillResponse. Their property names keep the prefix under both Jackson and Gson.
     */
    public PayUtilityBillRequest getNescoPayUtilityBillRequest() {
        return nescoPayUtilityBillRequest;
    }

    public PayUtilityBillResponse getNescoPayUtilityBillResponse() {
        return nescoPayUtilityBillResponse;
    }

    public ReceiptReprint getReceiptReprint() {
        return receiptReprint;
    }

    public SearchRecipientResponse getSearchRecipientResponse() {
        return searchRecipientResponse;
    }

    public SenderDetails getSenderDetails() {
        return senderDetails;
    }

    public SaveDetailV2Request getSaveDetailV2Request() {
        return saveDetailV2Request;
    }

    public SaveDetailV2Response getSaveDetailV2Response() {
        return saveDetailV2Response;
    }

    /**
     * As with the first-version PIN getter, Jackson strips the get prefix from this name once.
     * Both V2 PIN getters therefore expose properties that still begin with the word get, matching
     * their fields.
     */
    public GetByPinResponseV2 getGetByPinResponseV2() {
        return getByPinResponseV2;
    }

    public GetByPinRequestV2 getGetByPinRequestV2() {
        return getByPinRequestV2;
    }

    public DisbursementResponseV2 getDisbursementResponseV2() {
        return disbursementResponseV2;
    }

    public SearchByLegalIDRequest getSearchByLegalIDRequest() {
        return searchByLegalIDRequest;
    }

    public Business getBusiness() {
        return business;
    }

    public Proprietor getProprietor() {
        return proprietor;
    }

    public ProprietorSearchByPhotoIDRequest getProprietorSearchByPhotoIDRequest() {
        return proprietorSearchByPhotoIDRequest;
    }

    public Proprietorship getProprietorship() {
        return proprietorship;
    }

    public Partnership getPartnership() {
        return partnership;
    }

    public ProprietorshipAccountCreationResponse getProprietorshipAccountCreationResponse() {
        return proprietorshipAccountCreationResponse;
    }

    public ProprietorSearchByPhotoIDResponse getProprietorSearchByPhotoIDResponse() {
        return proprietorSearchByPhotoIDResponse;
    }

    /**
     * The getter name doubles the get prefix. Jackson's default naming strips one and yields
     * getRouteResponse, the field name.
     */
    public GetRouteResponse getGetRouteResponse() {
        return getRouteResponse;
    }

    public ParibahanScheduleInformationResponse getParibahanScheduleInformationResponse() {
        return paribahanScheduleInformationResponse;
    }

    public SeatDetailResponse getSeatDetailResponse() {
        return seatDetailResponse;
    }

    public JourneyInformation getJourneyInformation() {
        return journeyInformation;
    }

    public ParibahanPaymentDetailRequest getParibahanPaymentDetailRequest() {
        return paribahanPaymentDetailRequest;
    }

    public ParibahanPaymentDetailResponse getParibahanPaymentDetailResponse() {
        return paribahanPaymentDetailResponse;
    }

    public ParibahanBuySeatResponse getParibahanBuySeatResponse() {
        return paribahanBuySeatResponse;
    }

    public JalalabadGasBillEnquiryGetContextResult getJalalabadGasBillEnquiryGetContextResult() {
        return jalalabadGasBillEnquiryGetContextResult;
    }

    public JalalabadGasBillRequestResult getJalalabadGasBillRequestResult() {
        return jalalabadGasBillRequestResult;
    }

    public PartnershipAccountCreationResponse getPartnershipAccountCreationResponse() {
        return partnershipAccountCreationResponse;
    }

    public SearchByPhotoIDResponse getSearchByPhotoIDResponse() {
        return searchByPhotoIDResponse;
    }

    public SearchByPhotoIDRequest getSearchByPhotoIDRequest() {
        return searchByPhotoIDRequest;
    }

    public BakhrabadGasBillEnquiryResponse getBakhrabadGasBillEnquiryResponse() {
        return bakhrabadGasBillEnquiryResponse;
    }

    public BakhrabadGasBillGetPaymentDetailResponse getBakhrabadGasBillGetPaymentDetailResponse() {
        return bakhrabadGasBillGetPaymentDetailResponse;
    }

    public BakhrabadGasBillPayBillResponse getBakhrabadGasBillPayBillResponse() {
        return bakhrabadGasBillPayBillResponse;
    }

    public SearchByIDResult getSearchByIDResult() {
        return searchByIDResult;
    }

    public FDRGetAccountContextResult getFdrGetAccountContextResult() {
        return fdrGetAccountContextResult;
    }

    public FDRAccountCreationResponse getFdrAccountCreationResponse() {
        return fdrAccountCreationResponse;
    }

    public SearchByIDForDispatchResult getSearchByIDForDispatchResult() {
        return searchByIDForDispatchResult;
    }

    public FDRGetAccountContextForDispatchResult getFdrGetAccountContextForDispatchResult() {
        return fdrGetAccountContextForDispatchResult;
    }

    public FDRReceiptResult getFdrReceiptResult() {
        return fdrReceiptResult;
    }

    public PersonListByBankAccountNumberResult getPersonListByBankAccountNumberResult() {
        return personListByBankAccountNumberResult;
    }

    public AOIEnquiryGetContextResult getAoiEnquiryGetContextResult() {
        return aoiEnquiryGetContextResult;
    }

    public AOIEditingResult getAoiEditingResult() {
        return aoiEditingResult;
    }

    public AOIEditingSearchByPhotoIDRequest getAoiEditingSearchByPhotoIDRequest() {
        return aoiEditingSearchByPhotoIDRequest;
    }

    public AOIEditingSearchByPhotoIDResponse getAoiEditingSearchByPhotoIDResponse() {
        return aoiEditingSearchByPhotoIDResponse;
    }

    /**
     * Returns the imported MinorAccount. The school account slot, which uses the other
     * MinorAccount class, is read through getSchoolAccount.
     */
    public MinorAccount getMinorAccount() {
        return minorAccount;
    }

    public MinorAccountCreationResponse getMinorAccountCreationResponse() {
        return minorAccountCreationResponse;
    }

    public LoanRequiredDocResult getLoanRequiredDocResult() {
        return loanRequiredDocResult;
    }

    public LoanSaveRequestResult getLoanSaveRequestResult() {
        return loanSaveRequestResult;
    }

    public LoanSaveRequest getLoanSaveRequest() {
        return loanSaveRequest;
    }

    public PrivateLimited getPrivateLimited() {
        return privateLimited;
    }

    public PrivateLimitedAccountCreationResponse getPrivateLimitedAccountCreationResponse() {
        return privateLimitedAccountCreationResponse;
    }

    public PublicLimited getPublicLimited() {
        return publicLimited;
    }

    public PublicLimitedAccountCreationResponse getPublicLimitedAccountCreationResponse() {
        return publicLimitedAccountCreationResponse;
    }

    /**
     * The return type is written in full so it matches the school package's MinorAccount held in
     * this slot, not the imported class of the same simple name.
     */
    public net.lorvorix.android.abs.accountcreation.school.models.MinorAccount getSchoolAccount() {
        return schoolAccount;
    }

    public net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse getSchoolAccountCreationResponse() {
        return schoolAccountCreationResponse;
    }

    public UserAttendanceResult getUserAttendanceResult() {
        return userAttendanceResult;
    }

    public DPDCPostpaidBillEnquiryGetContextResult getDpdcPostpaidBillEnquiryGetContextResult() {
        return dpdcPostpaidBillEnquiryGetContextResult;
    }

    public DPDCPostpaidBillRequestResult getDpdcPostpaidBillRequestResult() {
        return dpdcPostpaidBillRequestResult;
    }

    public BPDBPrepaidBillRequestModel getBpdbPrepaidBillRequestModel() {
        return bpdbPrepaidBillRequestModel;
    }

    public BPDBVerifyMeterResult getBpdbVerifyMeterResult() {
        return bpdbVerifyMeterResult;
    }

    public BPDBPrepaidBillSubmissionResult getBpdbPrepaidBillSubmissionResult() {
        return bpdbPrepaidBillSubmissionResult;
    }

    /**
     * The getter name doubles the get prefix. The property Jackson derives is
     * getTransactionListByDateResult, matching the field.
     */
    public GetTransactionListByDateResult getGetTransactionListByDateResult() {
        return getTransactionListByDateResult;
    }

    public PersonalCustomerKYC getPersonalCustomerKYC() {
        return personalCustomerKYC;
    }

    public VerifyServiceRequest getVerifyServiceRequest() {
        return verifyServiceRequest;
    }

    public SearchByPinAndDateRequest getSearchByPinAndDateRequest() {
        return searchByPinAndDateRequest;
    }

    public SearchByPinAndDateResponse getSearchByPinAndDateResponse() {
        return searchByPinAndDateResponse;
    }

    public IncentiveRequestResponse getIncentiveRequestResponse() {
        return incentiveRequestResponse;
    }

    public AOICreationEditingSearchByPhotoIDResponse getAoiCreationEditingSearchByPhotoIDResponse() {
        return aoiCreationEditingSearchByPhotoIDResponse;
    }

    public AOICreationEditingSearchByPhotoIDRequest getAoiCreationEditingSearchByPhotoIDRequest() {
        return aoiCreationEditingSearchByPhotoIDRequest;
    }

    public AOICreationEditingResult getAoiCreationEditingResult() {
        return aoiCreationEditingResult;
    }

    public AOICreationEnquiryGetContextResult getAoiCreationEnquiryGetContextResult() {
        return aoiCreationEnquiryGetContextResult;
    }

    public SearchByLoginIdResult getSearchByLoginIdResult() {
        return searchByLoginIdResult;
    }

    public SearchByLoginId getSearchByLoginId() {
        return searchByLoginId;
    }

    public UserFingerprintEnrollResult getUserFingerprintEnrollResult() {
        return userFingerprintEnrollResult;
    }

    /**
     * Again the get prefix is doubled. The derived property is getInfoByLoginIdResult, the same as
     * the field name.
     */
    public GetInfoByLoginIdResult getGetInfoByLoginIdResult() {
        return getInfoByLoginIdResult;
    }

    public QRCardCustomerGetContextResult getQrCardCustomerGetContextResult() {
        return qrCardCustomerGetContextResult;
    }

    public QRCardCustomerResult getQrCardCustomerResult() {
        return qrCardCustomerResult;
    }

    public PersonForQRCard getPersonForQRCard() {
        return personForQRCard;
    }

    public GarmentsSearchByAccNoResult getGarmentsSearchByAccNoResult() {
        return garmentsSearchByAccNoResult;
    }

    public GarmentsSaveFPAndImageResult getGarmentsSaveFPAndImageResult() {
        return garmentsSaveFPAndImageResult;
    }

    public BankResponse getBankResponse() {
        return bankResponse;
    }

    public DistrictResponse getDistrictResponse() {
        return districtResponse;
    }

    public BranchResponse getBranchResponse() {
        return branchResponse;
    }

    public RoutingNumberResponse getRoutingNumberResponse() {
        return routingNumberResponse;
    }

    public RTGSResponse getRtgsResponse() {
        return rtgsResponse;
    }

    public BeftnPreProcessResponse getBeftnPreProcessResponse() {
        return beftnPreProcessResponse;
    }

    public BeftnProcessResponse getBeftnProcessResponse() {
        return beftnProcessResponse;
    }

    public RTGSReciverBankInfo getRtgsReciverBankInfo() {
        return rtgsReciverBankInfo;
    }

    public RTGSSaveResponse getRtgsSaveResponse() {
        return rtgsSaveResponse;
    }

    public CorporateDepositGetContextResponse getCorporateDepositGetContextResponse() {
        return corporateDepositGetContextResponse;
    }

    public CorporateServiceGetContextResult getCorporateServiceGetContextResult() {
        return corporateServiceGetContextResult;
    }

    /**
     * This setter sits among the getters but behaves like the others, a plain assignment with no
     * check. Member order inside the class has no effect on Jackson's or Gson's mapping.
     */
    public void setCorporateServiceGetContextResult(CorporateServiceGetContextResult corporateServiceGetContextResult) {
        this.corporateServiceGetContextResult = corporateServiceGetContextResult;
    }

    public DepositTransaction getDepositTransaction() {
        return depositTransaction;
    }

    /**
     * Like the setter just above, this one is placed with the getters. It stores the
     * DepositTransaction reference as given, and null clears the slot.
     */
    public void setDepositTransaction(DepositTransaction depositTransaction) {
        this.depositTransaction = depositTransaction;
    }

    public CorporateDepositTrxnResponse getCorporateDepositTrxnResponse() {
        return corporateDepositTrxnResponse;
    }

    /**
     * The brace on its own line is only layout. The method is an ordinary getter returning the
     * stored reference, like every other getter here.
     */
    public AccountSearchResponse getAccountSearchResponse()
    {
        return accountSearchResponse;
    }

    /**
     * Returns the MinorSearchByAccNoResult stored under minorSearchByAccount. Its property name
     * comes from the method and field name, not from the type.
     */
    public MinorSearchByAccNoResult getMinorSearchByAccount()
    {
        return minorSearchByAccount;
    }

    public RecipientDetailResponse getRecipientDetailResponse() {
        return recipientDetailResponse;
    }

    public RTGSResponseDAO getRtgsResponseDAO() {
        return rtgsResponseDAO;
    }

    public AgentStaffDetailResponse getAgentStaffDetailResponse() {
        return agentStaffDetailResponse;
    }

    public JointAccountFpVerificationModel getJointAccountFpVerificationModel() {
        return jointAccountFpVerificationModel;
    }

    public REBOnlineGetContextResponse getRebOnlineGetContextResponse() {
        return rebOnlineGetContextResponse;
    }

    public BeftnBeneficiaryResponse getBeftnBeneficiaryResponse() {
        return beftnBeneficiaryResponse;
    }

    public VoucherResponse getVoucherResponse() {
        return voucherResponse;
    }

    public SchoolFeeValidationResponse getSchoolFeeValidationResponse() {
        return schoolFeeValidationResponse;
    }

    public SelectedVouchers getSelectedVouchers() {
        return selectedVouchers;
    }

    public SchoolFeeCustomerInfo getSchoolFeeCustomerInfo() {
        return schoolFeeCustomerInfo;
    }

    public SchoolFeePaymentResponse getSchoolFeePaymentResponse() {
        return schoolFeePaymentResponse;
    }

    public AciGodrejCustomerDetailsResponse getAciGodrejCustomerDetailsResponse() {
        return aciGodrejCustomerDetailsResponse;
    }

    /**
     * This last getter exposes the person-by-photo response under personByPhotoIdResponse. Callers
     * must not look for a property named after the full type name.
     */
    public GetPersonByPhotoIdResponse getPersonByPhotoIdResponse() {
        return personByPhotoIdResponse;
    }

    /**
     * Gives a readable JSON dump of every filled slot, reading fields through reflection rather
     * than the getters. Keys are therefore the field names even where an accessor name differs.
     */
    @Override
    public String toString() {

        // A new Gson with pretty printing is built on each call, so the output puts one member per
        // line with indentation. Gson leaves out null fields by default. A fresh container
        // therefore prints as {}, and one with only authenticateUserResponse set prints a single
        // key, authenticateUserResponse, with that model's non-null fields nested inside. Every
        // nested model in a filled slot is serialised in full on each call.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);

    }

}
