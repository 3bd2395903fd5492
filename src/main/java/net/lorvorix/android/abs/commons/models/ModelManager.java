/*
 * Keeps one process-wide store of the request and response objects that screens hand to each
 * other, backed by a single static ModelContainer. Objects go in through addToJson, which picks a
 * container slot from the object's runtime type, and come back out through getObject, which picks
 * the slot from a string key compared without regard to case. getInstance must run before either
 * of them, because both use the static container it creates. removeAll throws away the container
 * and resets several global values held in other classes. removeAllExceptAgentResult keeps the
 * existing container, nulls most of its slots and resets the per-transaction globals, so a handful
 * of slots keep their values.
 */
package net.lorvorix.android.abs.commons.models;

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
import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.models.bank.BankResponse;
import net.lorvorix.android.abs.commons.models.branch.BranchResponse;
import net.lorvorix.android.abs.commons.models.district.DistrictResponse;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;
import net.lorvorix.android.abs.commons.utils.Configuration;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequest;
import net.lorvorix.android.abs.fpcollection.model.response.person.GetPersonByPhotoIdResponse;
import net.lorvorix.android.abs.fpcollection.model.response.staffdetail.AgentStaffDetailResponse;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdResult;
import net.lorvorix.android.abs.fpenrollment.user.models.UserFingerprintEnrollResult;
import net.lorvorix.android.abs.home.models.Property;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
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
import net.lorvorix.android.collector.billcollection.reb.models.AccountSearchResponse;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequest;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.utils.REBInfoProvider;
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
 * Singleton wrapper whose instance methods all act on the static container. The instance has no
 * fields of its own, so every reference obtained from getInstance reads and writes the same shared
 * state until removeAll replaces it.
 */
public class ModelManager {
    /**
     * Shared instance returned by getInstance. It is null before the first call and null again
     * after removeAll, which is what makes the next getInstance build a fresh one.
     */
    private static ModelManager modelManager;
    /**
     * Static container that every slot read and write goes through. It is created alongside
     * modelManager and cleared alongside it in removeAll, so the two normally exist or are absent
     * together.
     */
    private static ModelContainer modelContainer;

    /**
     * Private, so getInstance is the only way to get an instance, and getInstance also creates the
     * container that the instance methods need.
     */
    private ModelManager() {
    }

    /**
     * Creates the manager and its container on first use and returns the same object on later
     * calls. Called after removeAll, it returns a new manager with an empty container, so callers
     * that cached an earlier reference must fetch it again before using addToJson, getObject or
     * removeAllExceptAgentResult.
     */
    public static ModelManager getInstance() {
        // Construction happens only while the manager is null. Once a manager exists, its
        // container and everything stored in it are returned untouched.
        if(modelManager == null) {
            synchronized (ModelManager.class) {
                // Both references are replaced together, so a new manager always starts with a
                // new, empty container. Nothing stored before removeAll can be reached through
                // getObject afterwards.
                modelManager = new ModelManager();
                modelContainer = new ModelContainer();
            }
        }

        return modelManager;
    }

    // Stores the object in the container slot matching its type; unknown types are rejected.
    public <T> void addToJson(T dataObject) throws JsonException {

        // Dispatch is a chain of instanceof tests in which the first matching branch wins, so an
        // object that is an instance of several listed types lands only in the earliest one's
        // slot. A null argument matches no branch and ends in the JsonException at the bottom; it
        // does not clear a slot. The static container must already exist, or the setter call
        // throws NullPointerException.
        if (dataObject != null && dataObject instanceof AuthenticateUserResponse ) {
            // Each setter overwrites its slot, so storing a second AuthenticateUserResponse
            // replaces the first. The container holds one object per slot, not a history. This
            // slot is one that removeAllExceptAgentResult never nulls.
            modelContainer.setAuthenticateUserResponse((AuthenticateUserResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof AmpereEnquiryGetInfoByRoleIdResponse ) {
            // This response slot and the request slot in the next branch are also left alone by
            // removeAllExceptAgentResult. They survive a per-transaction reset and go away only
            // when removeAll discards the container.
            modelContainer.setAmpereEnquiryGetInfoByRoleIdResponse((AmpereEnquiryGetInfoByRoleIdResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof AmpereEnquiryGetInfoByRoleIdRequest) {
            modelContainer.setAmpereEnquiryGetInfoByRoleIdRequest((AmpereEnquiryGetInfoByRoleIdRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof PersonalCustomerSearchByPhotoIDRequest) {
            // The personal-customer slots here are read back by getObject under keys equal to
            // their simple class names. For example, after storing a PersonalCustomerModel,
            // getObject("personalcustomermodel") returns it, because the key match ignores case.
            modelContainer.setPersonalCustomerSearchByPhotoIDRequest((PersonalCustomerSearchByPhotoIDRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof PersonalCustomerSearchByPhotoIDResponse) {
            modelContainer.setPersonalCustomerSearchByPhotoIDResponse((PersonalCustomerSearchByPhotoIDResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof PersonalCustomerAccountDetailRequest) {
            modelContainer.setPersonalCustomerAccountDetailRequest((PersonalCustomerAccountDetailRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof PersonalCustomerPhotoCapture) {
            modelContainer.setPersonalCustomerPhotoCapture((PersonalCustomerPhotoCapture) dataObject);
        } else if (dataObject != null && dataObject instanceof PersonalCustomerModel) {
            modelContainer.setPersonalCustomerModel((PersonalCustomerModel) dataObject);
        } else if (dataObject != null && dataObject instanceof CasaAccountCreationResponse) {
            // CasaAccountCreationResponse and the JointCasaAccountCreationResponse handled further
            // down are different classes with separate slots, so storing a joint creation result
            // does not overwrite this one.
            modelContainer.setCasaAccountCreationResponse((CasaAccountCreationResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof JointAccount) {
            modelContainer.setJointAccount((JointAccount) dataObject);
        } else if (dataObject != null && dataObject instanceof Property) {
            // Property is another slot that removeAllExceptAgentResult does not null. It persists
            // across transactions until it is overwritten or removeAll runs.
            modelContainer.setProperty((Property) dataObject);
        } else if (dataObject != null && dataObject instanceof CashDepositGetContextResult) {
            // The get-context and result slots for cash deposit, cash withdrawal, balance enquiry,
            // fund transfer and mini statement that follow are all nulled by
            // removeAllExceptAgentResult. Each new transaction therefore starts with them empty.
            modelContainer.setCashDepositGetContextResult((CashDepositGetContextResult) dataObject);
        }  else if (dataObject != null && dataObject instanceof CashWithdrawGetContextResult) {
            modelContainer.setCashWithdrawGetContextResult((CashWithdrawGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof BalanceEnquiryGetContextResult) {
            modelContainer.setBalanceEnquiryGetContextResult((BalanceEnquiryGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof ExistingPersonalCustomerGetContextResult) {
            modelContainer.setExistingPersonalCustomerGetContextResult((ExistingPersonalCustomerGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof CashDepositResult) {
            modelContainer.setCashDepositResult((CashDepositResult) dataObject);
        } else if (dataObject != null && dataObject instanceof FundTransferGetContextResult) {
            modelContainer.setFundTransferGetContextResult((FundTransferGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof CashWithdrawResult) {
            modelContainer.setCashWithdrawResult((CashWithdrawResult) dataObject);
        }else if (dataObject != null && dataObject instanceof ExistingPersonalCustomerResult) {
            modelContainer.setExistingPersonalCustomerResult((ExistingPersonalCustomerResult) dataObject);
        }else if (dataObject != null && dataObject instanceof ExistingPersonalCustomerRequest) {
            modelContainer.setExistingPersonalCustomerRequest((ExistingPersonalCustomerRequest) dataObject);
        }else if (dataObject != null && dataObject instanceof BalanceEnquiryResult) {
            modelContainer.setBalanceEnquiryResult((BalanceEnquiryResult) dataObject);
        }  else if (dataObject != null && dataObject instanceof FundTransferResult) {
            modelContainer.setFundTransferResult((FundTransferResult) dataObject);
        } else if (dataObject != null && dataObject instanceof MiniStatementResult) {
            modelContainer.setMiniStatementResult((MiniStatementResult) dataObject);
        }else if (dataObject != null && dataObject instanceof MiniStatementGetContextResult) {
            modelContainer.setMiniStatementGetContextResult((MiniStatementGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof JointCasaAccountCreationResponse) {
            modelContainer.setJointCasaAccountCreationResponse((JointCasaAccountCreationResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof AccountActivationGetContextResult) {
            modelContainer.setAccountActivationGetContextResult((AccountActivationGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof AccountActivationResult) {
            modelContainer.setAccountActivationResult((AccountActivationResult) dataObject);
        } else if (dataObject != null && dataObject instanceof GetCustomerByPhotoIDResult) {
            // The container accessors for this slot are setCustomerByPhotoIDResult and
            // getCustomerByPhotoIDResult, without the leading Get, but getObject's key keeps the
            // full class name GetCustomerByPhotoIDResult.
            modelContainer.setCustomerByPhotoIDResult((GetCustomerByPhotoIDResult) dataObject);
        } else if (dataObject != null && dataObject instanceof AdditionalPersonalCASAAccountResult) {
            modelContainer.setAdditionalPersonalCASAAccountResult((AdditionalPersonalCASAAccountResult) dataObject);
        } else if (dataObject != null && dataObject instanceof SaveDetailRequest) {
            // SaveDetailRequest, SaveDetailResponse and GetByPinResponse come from the first
            // remittance packages. The V2 classes further down are distinct types with their own
            // slots, so storing one version never overwrites the other.
            modelContainer.setSaveDetailRequest((SaveDetailRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof SaveDetailResponse) {
            modelContainer.setSaveDetailResponse((SaveDetailResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof GetByPinResponse) {
            modelContainer.setGetByPinResponse((GetByPinResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof DisbursementResponse) {
            modelContainer.setDisbursementResponse((DisbursementResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof ABSAccountCreationResult) {
            // The container names this slot AbsAccountCreationResult. getObject's key
            // ABSAccountCreationResult still matches it because the key comparison ignores case.
            modelContainer.setAbsAccountCreationResult((ABSAccountCreationResult) dataObject);
        } else if (dataObject != null && dataObject instanceof ValidateUtilityBillRequest) {
            // The unqualified ValidateUtilityBillRequest/Response and
            // PayUtilityBillRequest/Response are the types imported at the top. The fully
            // qualified classes with the same simple names in the nearby branches belong to a
            // different package and get separate slots.
            modelContainer.setValidateUtilityBillRequest((ValidateUtilityBillRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof ValidateUtilityBillResponse) {
            modelContainer.setValidateUtilityBillResponse((ValidateUtilityBillResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequest) {
            // Because this is a different class from the imported ValidateUtilityBillRequest, it
            // is stored in its own slot, and getObject returns it only under a prefixed key. The
            // plain simple-name key returns the imported package's object instead. The four fully
            // qualified bill slots are not cleared by removeAllExceptAgentResult.
            modelContainer.setNescoValidateUtilityBillRequest((net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponse) {
            modelContainer.setNescoValidateUtilityBillResponse((net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponse) dataObject);
        }else if (dataObject != null && dataObject instanceof PayUtilityBillRequest) {
            modelContainer.setPayUtilityBillRequest((PayUtilityBillRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof PayUtilityBillResponse) {
            modelContainer.setPayUtilityBillResponse((PayUtilityBillResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillRequest) {
            modelContainer.setNescoPayUtilityBillRequest((net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillRequest) dataObject);
        } else if (dataObject != null && dataObject instanceof net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillResponse) {
            modelContainer.setNescoPayUtilityBillResponse((net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof ReceiptReprint) {
            modelContainer.setReceiptReprint((ReceiptReprint) dataObject);
        } else if (dataObject != null && dataObject instanceof SearchRecipientResponse) {
            modelContainer.setSearchRecipientResponse((SearchRecipientResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof SenderDetails) {
            modelContainer.setSenderDetails((SenderDetails) dataObject);
        }else if (dataObject != null && dataObject instanceof SaveDetailV2Request) {
            // The V2 save-detail request and response, GetByPinResponseV2 and
            // DisbursementResponseV2 are all cleared by removeAllExceptAgentResult together with
            // the first-version slots.
            modelContainer.setSaveDetailV2Request((SaveDetailV2Request) dataObject);
        } else if (dataObject != null && dataObject instanceof SaveDetailV2Response) {
            modelContainer.setSaveDetailV2Response((SaveDetailV2Response) dataObject);
        }  else if (dataObject != null && dataObject instanceof GetByPinResponseV2) {
            modelContainer.setGetByPinResponseV2((GetByPinResponseV2) dataObject);
        } else if (dataObject != null && dataObject instanceof DisbursementResponseV2) {
            modelContainer.setDisbursementResponseV2((DisbursementResponseV2) dataObject);
        } else if (dataObject != null && dataObject instanceof SearchByLegalIDRequest) {
        // The corporate account-creation objects take one slot each from here on: the legal ID
        // search, business, proprietor search and proprietor, proprietorship, partnership and
        // their responses. removeAllExceptAgentResult nulls every one of them, including the
        // partnership response stored further down.
        modelContainer.setSearchByLegalIDRequest((SearchByLegalIDRequest) dataObject);
        }else if (dataObject != null && dataObject instanceof Business) {
        modelContainer.setBusiness((Business) dataObject);
        } else if (dataObject != null && dataObject instanceof ProprietorSearchByPhotoIDRequest) {
        modelContainer.setProprietorSearchByPhotoIDRequest((ProprietorSearchByPhotoIDRequest) dataObject);
        }else if (dataObject != null && dataObject instanceof Proprietor) {
        modelContainer.setProprietor((Proprietor) dataObject);
        } else if (dataObject != null && dataObject instanceof Proprietorship) {
            modelContainer.setProprietorship((Proprietorship) dataObject);
        } else if (dataObject != null && dataObject instanceof Partnership) {
            modelContainer.setPartnership((Partnership) dataObject);
        } else if (dataObject != null && dataObject instanceof ProprietorshipAccountCreationResponse) {
            modelContainer.setProprietorshipAccountCreationResponse((ProprietorshipAccountCreationResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof ProprietorSearchByPhotoIDResponse) {
            modelContainer.setProprietorSearchByPhotoIDResponse((ProprietorSearchByPhotoIDResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof GetRouteResponse) {
            // Route, schedule, seat, journey, payment-detail and buy-seat objects from the
            // collector package follow, one slot each. All of them are cleared by
            // removeAllExceptAgentResult.
            modelContainer.setGetRouteResponse((GetRouteResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof ParibahanScheduleInformationResponse) {
            modelContainer.setParibahanScheduleInformationResponse((ParibahanScheduleInformationResponse) dataObject);
        }else if (dataObject != null && dataObject instanceof SeatDetailResponse) {
            modelContainer.setSeatDetailResponse((SeatDetailResponse) dataObject);
        }else if (dataObject != null && dataObject instanceof JourneyInformation) {
            modelContainer.setJourneyInformation((JourneyInformation) dataObject);
        } else if (dataObject != null && dataObject instanceof ParibahanPaymentDetailRequest) {
            // The request stored here is returned by getObject("ParibahanPaymentDetail"), a key
            // without the Request suffix. Asking for it by the full class name matches no key and
            // falls through to the final null.
            modelContainer.setParibahanPaymentDetailRequest((ParibahanPaymentDetailRequest) dataObject);
        }else if (dataObject != null && dataObject instanceof ParibahanPaymentDetailResponse) {
            modelContainer.setParibahanPaymentDetailResponse((ParibahanPaymentDetailResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof ParibahanBuySeatResponse) {
            modelContainer.setParibahanBuySeatResponse((ParibahanBuySeatResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof JalalabadGasBillEnquiryGetContextResult) {
            // Every bill-collection slot filled by this method is cleared by
            // removeAllExceptAgentResult, here and elsewhere in the chain, except the four fully
            // qualified bill slots and the REBOnlineGetContextResponse slot.
            modelContainer.setJalalabadGasBillEnquiryGetContextResult((JalalabadGasBillEnquiryGetContextResult) dataObject);
        } else if (dataObject != null && dataObject instanceof JalalabadGasBillRequestResult) {
            modelContainer.setJalalabadGasBillRequestResult((JalalabadGasBillRequestResult) dataObject);
        } else if (dataObject != null && dataObject instanceof PartnershipAccountCreationResponse) {
            modelContainer.setPartnershipAccountCreationResponse((PartnershipAccountCreationResponse) dataObject);
        } else if (dataObject != null && dataObject instanceof SearchByPhotoIDRequest) {
        // SearchByPhotoIDRequest/Response are separate classes from the personal-customer,
        // proprietor and AOI photo-ID search types. Each flow's search therefore sits in its own
        // slot and does not overwrite another's.
        modelContainer.setSearchByPhotoIDRequest((SearchByPhotoIDRequest) dataObject);
    } else if (dataObject != null && dataObject instanceof SearchByPhotoIDResponse) {
        modelContainer.setSearchByPhotoIDResponse((SearchByPhotoIDResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof BakhrabadGasBillEnquiryResponse) {
    // The three gas-bill responses for enquiry, payment detail and payment are independent slots.
    // A later payment response sits alongside the earlier enquiry rather than replacing it, and
    // both remain until removeAllExceptAgentResult clears them.
    modelContainer.setBakhrabadGasBillEnquiryResponse((BakhrabadGasBillEnquiryResponse) dataObject);
    }  else if (dataObject != null && dataObject instanceof BakhrabadGasBillGetPaymentDetailResponse) {
    modelContainer.setBakhrabadGasBillGetPaymentDetailResponse((BakhrabadGasBillGetPaymentDetailResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof BakhrabadGasBillPayBillResponse) {
    modelContainer.setBakhrabadGasBillPayBillResponse((BakhrabadGasBillPayBillResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof SearchByIDResult) {
    // SearchByIDResult and SearchByIDForDispatchResult are distinct types with separate slots and
    // keys, so a dispatch lookup does not overwrite the plain one.
    modelContainer.setSearchByIDResult((SearchByIDResult) dataObject);
    } else if (dataObject != null && dataObject instanceof LoanRequiredDocResult) {
    modelContainer.setLoanRequiredDocResult((LoanRequiredDocResult) dataObject);
    }else if (dataObject != null && dataObject instanceof FDRGetAccountContextResult) {
        // The FDR context, creation, dispatch-context and receipt objects each have their own
        // slot. getObject's keys keep the uppercase FDR prefix while the container accessors use
        // Fdr; this works because keys are matched without regard to case.
        modelContainer.setFdrGetAccountContextResult((FDRGetAccountContextResult) dataObject);
    }   else if (dataObject != null && dataObject instanceof FDRAccountCreationResponse) {
        modelContainer.setFdrAccountCreationResponse((FDRAccountCreationResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof SearchByIDForDispatchResult) {
        modelContainer.setSearchByIDForDispatchResult((SearchByIDForDispatchResult) dataObject);
    } else if (dataObject != null && dataObject instanceof FDRGetAccountContextForDispatchResult) {
        modelContainer.setFdrGetAccountContextForDispatchResult((FDRGetAccountContextForDispatchResult) dataObject);
    } else if (dataObject != null && dataObject instanceof FDRReceiptResult) {
        modelContainer.setFdrReceiptResult((FDRReceiptResult) dataObject);
    } else if (dataObject != null && dataObject instanceof PersonListByBankAccountNumberResult) {
    // PersonListByBankAccountNumberResult is one of the slots removeAllExceptAgentResult never
    // nulls. A value stored here stays readable after a per-transaction reset until it is
    // overwritten or removeAll runs.
    modelContainer.setPersonListByBankAccountNumberResult((PersonListByBankAccountNumberResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof GetByPinRequestV2) {
    // GetByPinRequestV2 is the request counterpart of GetByPinResponseV2. It has its own slot and
    // its own getObject key, and it is cleared together with the response.
    modelContainer.setGetByPinRequestV2((GetByPinRequestV2) dataObject);
    } else if (dataObject != null && dataObject instanceof AOIEnquiryGetContextResult) {
        // The AOI enquiry and editing slots here and the AOICreation slots further down come from
        // different packages and are stored separately, so the two flows never overwrite each
        // other.
        modelContainer.setAoiEnquiryGetContextResult((AOIEnquiryGetContextResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof AOIEditingResult) {
        modelContainer.setAoiEditingResult((AOIEditingResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof AOIEditingSearchByPhotoIDRequest) {
        modelContainer.setAoiEditingSearchByPhotoIDRequest((AOIEditingSearchByPhotoIDRequest) dataObject);
    }
    else if (dataObject != null && dataObject instanceof AOIEditingSearchByPhotoIDResponse) {
        modelContainer.setAoiEditingSearchByPhotoIDResponse((AOIEditingSearchByPhotoIDResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof MinorAccount) {
    // This MinorAccount is the class imported from the minor package. The fully qualified
    // school-package MinorAccount is tested later and lands in the SchoolAccount slot instead,
    // provided it is not also an instance of a type tested before it.
    modelContainer.setMinorAccount((MinorAccount) dataObject);
    }
    else if (dataObject != null && dataObject instanceof MinorAccountCreationResponse) {
    modelContainer.setMinorAccountCreationResponse((MinorAccountCreationResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof LoanSaveRequestResult) {
        // LoanSaveRequestResult is tested before LoanSaveRequest. For unrelated classes the order
        // changes nothing, but if one class extended another, the first match would decide which
        // slot received the object.
        modelContainer.setLoanSaveRequestResult((LoanSaveRequestResult) dataObject);
    }else if (dataObject != null && dataObject instanceof LoanSaveRequest) {
        modelContainer.setLoanSaveRequest((LoanSaveRequest) dataObject);
    }
    else if (dataObject != null && dataObject instanceof PrivateLimited) {
        modelContainer.setPrivateLimited((PrivateLimited) dataObject);
    } else if (dataObject != null && dataObject instanceof PrivateLimitedAccountCreationResponse) {
        modelContainer.setPrivateLimitedAccountCreationResponse((PrivateLimitedAccountCreationResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof PublicLimited) {
        modelContainer.setPublicLimited((PublicLimited) dataObject);
    } else if (dataObject != null && dataObject instanceof PublicLimitedAccountCreationResponse) {
        modelContainer.setPublicLimitedAccountCreationResponse((PublicLimitedAccountCreationResponse) dataObject);
    }else if (dataObject != null && dataObject instanceof net.lorvorix.android.abs.accountcreation.school.models.MinorAccount) {
        // The school-package types reuse the simple names MinorAccount and
        // MinorAccountCreationResponse but are stored in the SchoolAccount slots. getObject
        // returns them under the keys SchoolAccount and SchoolAccountCreationResponse, not under
        // MinorAccount.
        modelContainer.setSchoolAccount((net.lorvorix.android.abs.accountcreation.school.models.MinorAccount) dataObject);
    } else if (dataObject != null && dataObject instanceof net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse) {
        modelContainer.setSchoolAccountCreationResponse((net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof UserAttendanceResult) {
        // UserAttendanceResult is imported from outside the abs packages, yet
        // removeAllExceptAgentResult clears it like the transaction slots around it.
        modelContainer.setUserAttendanceResult((UserAttendanceResult) dataObject);
    }else if (dataObject != null && dataObject instanceof DPDCPostpaidBillEnquiryGetContextResult) {
        modelContainer.setDpdcPostpaidBillEnquiryGetContextResult((DPDCPostpaidBillEnquiryGetContextResult) dataObject);
    } else if (dataObject != null && dataObject instanceof DPDCPostpaidBillRequestResult) {
        modelContainer.setDpdcPostpaidBillRequestResult((DPDCPostpaidBillRequestResult) dataObject);
    }else if (dataObject != null && dataObject instanceof BPDBVerifyMeterResult) {
        // The verify-meter, request-model and submission slots for the prepaid bill are
        // independent. Storing a new request model does not reset an earlier verify result, so an
        // old verify result stays until it is overwritten or removeAllExceptAgentResult runs.
        modelContainer.setBpdbVerifyMeterResult((BPDBVerifyMeterResult) dataObject);
    } else if (dataObject != null && dataObject instanceof BPDBPrepaidBillRequestModel) {
        modelContainer.setBpdbPrepaidBillRequestModel((BPDBPrepaidBillRequestModel) dataObject);
    } else if (dataObject != null && dataObject instanceof BPDBPrepaidBillSubmissionResult) {
        modelContainer.setBpdbPrepaidBillSubmissionResult((BPDBPrepaidBillSubmissionResult) dataObject);
    } else if (dataObject != null && dataObject instanceof GetTransactionListByDateResult) {
    modelContainer.setGetTransactionListByDateResult((GetTransactionListByDateResult) dataObject);
    } else if (dataObject != null && dataObject instanceof PersonalCustomerKYC) {
        // removeAllExceptAgentResult nulls PersonalCustomerKYC but not the VerifyServiceRequest
        // stored by the next branch. That request therefore remains after the personal-customer
        // slots have been emptied.
        modelContainer.setPersonalCustomerKYC((PersonalCustomerKYC) dataObject);
    }
    else if (dataObject != null && dataObject instanceof VerifyServiceRequest) {
        modelContainer.setVerifyServiceRequest((VerifyServiceRequest) dataObject);
    } else if (dataObject != null && dataObject instanceof SearchByPinAndDateRequest) {
        // The search-by-PIN-and-date request and response and IncentiveRequestResponse each take
        // one slot, and removeAllExceptAgentResult clears all three.
        modelContainer.setSearchByPinAndDateRequest((SearchByPinAndDateRequest) dataObject);
    } else if (dataObject != null && dataObject instanceof SearchByPinAndDateResponse) {
        modelContainer.setSearchByPinAndDateResponse((SearchByPinAndDateResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof IncentiveRequestResponse) {
        modelContainer.setIncentiveRequestResponse((IncentiveRequestResponse) dataObject);
    } else if (dataObject != null && dataObject instanceof AOICreationEnquiryGetContextResult) {
        modelContainer.setAoiCreationEnquiryGetContextResult((AOICreationEnquiryGetContextResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof AOICreationEditingResult) {
        modelContainer.setAoiCreationEditingResult((AOICreationEditingResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof AOICreationEditingSearchByPhotoIDRequest) {
        modelContainer.setAoiCreationEditingSearchByPhotoIDRequest((AOICreationEditingSearchByPhotoIDRequest) dataObject);
    }
    else if (dataObject != null && dataObject instanceof AOICreationEditingSearchByPhotoIDResponse) {
        modelContainer.setAoiCreationEditingSearchByPhotoIDResponse((AOICreationEditingSearchByPhotoIDResponse) dataObject);
    }
    else if (dataObject != null && dataObject instanceof SearchByLoginIdResult){
        // SearchByLoginIdResult is tested before SearchByLoginId. removeAllExceptAgentResult nulls
        // only the result slot, so the SearchByLoginId slot keeps its value until it is
        // overwritten or removeAll runs.
        modelContainer.setSearchByLoginIdResult((SearchByLoginIdResult) dataObject);
    }
    else if(dataObject!=null && dataObject instanceof SearchByLoginId){
        modelContainer.setSearchByLoginId((SearchByLoginId) dataObject);
    }
    else if(dataObject!=null && dataObject instanceof UserFingerprintEnrollResult){
        modelContainer.setUserFingerprintEnrollResult((UserFingerprintEnrollResult) dataObject);
    }
    else if(dataObject!=null && dataObject instanceof GetInfoByLoginIdResult){
        // GetInfoByLoginIdResult comes from the same attendance package as UserAttendanceResult,
        // and removeAllExceptAgentResult clears it as well.
        modelContainer.setGetInfoByLoginIdResult((GetInfoByLoginIdResult) dataObject);
    } else if (dataObject != null && dataObject instanceof QRCardCustomerGetContextResult) {
        // The QR-card get-context, result and person slots are cleared as a group by
        // removeAllExceptAgentResult.
        modelContainer.setQrCardCustomerGetContextResult((QRCardCustomerGetContextResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof QRCardCustomerResult) {
        modelContainer.setQrCardCustomerResult((QRCardCustomerResult) dataObject);
    }
    else if (dataObject != null && dataObject instanceof PersonForQRCard) {
        modelContainer.setPersonForQRCard((PersonForQRCard) dataObject);
    }
    else if(dataObject!=null && dataObject instanceof GarmentsSearchByAccNoResult){
        modelContainer.setGarmentsSearchByAccNoResult((GarmentsSearchByAccNoResult) dataObject);
    }
    else if(dataObject!=null && dataObject instanceof GarmentsSaveFPAndImageResult){
        modelContainer.setGarmentsSaveFPAndImageResult((GarmentsSaveFPAndImageResult) dataObject);
    }
        else  if(dataObject!=null && dataObject instanceof BankResponse){
            // The bank, branch, district and routing-number lookups each hold only the latest
            // response. A second lookup of the same kind replaces the first.
            modelContainer.setBankResponse((BankResponse) dataObject);
        }
        else  if(dataObject!=null && dataObject instanceof BranchResponse){
            modelContainer.setBranchResponse((BranchResponse) dataObject);
        }
        else  if(dataObject!=null && dataObject instanceof DistrictResponse){
            modelContainer.setDistrictResponse((DistrictResponse) dataObject);
        }
        else  if(dataObject!=null && dataObject instanceof RoutingNumberResponse){
            modelContainer.setRoutingNumberResponse((RoutingNumberResponse) dataObject);
        }
        else  if(dataObject!=null && dataObject instanceof RTGSResponse){
            // RTGSResponse, RTGSReciverBankInfo and RTGSSaveResponse are cleared by
            // removeAllExceptAgentResult, but the RTGSResponseDAO stored further down is not. The
            // two sets of RTGS-named slots therefore reset differently.
            modelContainer.setRtgsResponse((RTGSResponse) dataObject);
        }
        else  if(dataObject!=null && dataObject instanceof BeftnPreProcessResponse){
            // The pre-process, process and beneficiary responses whose names begin with Beftn are
            // held in three independent slots, all nulled by removeAllExceptAgentResult.
            modelContainer.setBeftnPreProcessResponse((BeftnPreProcessResponse) dataObject);
        }
        else  if(dataObject!=null && dataObject instanceof BeftnProcessResponse){
            modelContainer.setBeftnProcessResponse((BeftnProcessResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof RTGSReciverBankInfo){
            modelContainer.setRtgsReciverBankInfo((RTGSReciverBankInfo) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof RTGSSaveResponse){
            modelContainer.setRtgsSaveResponse((RTGSSaveResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof CorporateDepositGetContextResponse){
        // The corporate-service slots (deposit get-context, service get-context, deposit
        // transaction and deposit transaction response) are all nulled by
        // removeAllExceptAgentResult.
        modelContainer.setCorporateDepositGetContextResponse((CorporateDepositGetContextResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof CorporateServiceGetContextResult){
        modelContainer.setCorporateServiceGetContextResult((CorporateServiceGetContextResult) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof DepositTransaction){
        modelContainer.setDepositTransaction((DepositTransaction) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof CorporateDepositTrxnResponse){
        modelContainer.setCorporateDepositTrxnResponse((CorporateDepositTrxnResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof AccountSearchResponse){
        // AccountSearchResponse is imported from the same bill-collection package as the
        // unqualified ValidateUtilityBillRequest and is cleared along with it.
        modelContainer.setAccountSearchResponse((AccountSearchResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof MinorSearchByAccNoResult){
        // The container setter for MinorSearchByAccNoResult is named setMinorSearchByAccount.
        // getObject still reads the slot back under the key MinorSearchByAccNoResult.
        modelContainer.setMinorSearchByAccount((MinorSearchByAccNoResult) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof RecipientDetailResponse){
        // removeAllExceptAgentResult does not touch RecipientDetailResponse, so it stays available
        // after the other remittance V2 slots have been cleared.
        modelContainer.setRecipientDetailResponse((RecipientDetailResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof RTGSResponseDAO){
        modelContainer.setRtgsResponseDAO((RTGSResponseDAO) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof AgentStaffDetailResponse){
        // AgentStaffDetailResponse is nulled by removeAllExceptAgentResult, despite that method's
        // name. Only the slots listed on that method keep their values.
        modelContainer.setAgentStaffDetailResponse((AgentStaffDetailResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof JointAccountFpVerificationModel){
        // removeAllExceptAgentResult leaves JointAccountFpVerificationModel in place but nulls the
        // JointAccount slot, so a verification model can outlive the joint account it was stored
        // next to.
        modelContainer.setJointAccountFpVerificationModel((JointAccountFpVerificationModel) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof REBOnlineGetContextResponse){
        // removeAll drops this slot, by discarding the container, and also clears REBInfoProvider.
        // removeAllExceptAgentResult clears neither of them.
        modelContainer.setRebOnlineGetContextResponse((REBOnlineGetContextResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof BeftnBeneficiaryResponse){
        modelContainer.setBeftnBeneficiaryResponse((BeftnBeneficiaryResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof VoucherResponse){
        // The five education-fee slots (voucher, validation, selected vouchers, customer info and
        // payment) are cleared together by removeAllExceptAgentResult.
        modelContainer.setVoucherResponse((VoucherResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof SchoolFeeValidationResponse){
        modelContainer.setSchoolFeeValidationResponse((SchoolFeeValidationResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof SelectedVouchers){
        modelContainer.setSelectedVouchers((SelectedVouchers) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof SchoolFeeCustomerInfo){
        modelContainer.setSchoolFeeCustomerInfo((SchoolFeeCustomerInfo) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof SchoolFeePaymentResponse){
        modelContainer.setSchoolFeePaymentResponse((SchoolFeePaymentResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof AciGodrejCustomerDetailsResponse){
        modelContainer.setAciGodrejCustomerDetailsResponse((AciGodrejCustomerDetailsResponse) dataObject);
        }
        else if(dataObject!=null && dataObject instanceof GetPersonByPhotoIdResponse){
        // GetPersonByPhotoIdResponse is stored through setPersonByPhotoIdResponse but read back
        // under the key GetPersonByPhotoIdResponse. Using the shorter accessor name as a key
        // returns null.
        modelContainer.setPersonByPhotoIdResponse((GetPersonByPhotoIdResponse) dataObject);
        }else {
            // Reached for a null argument and for any type not listed above. Adding a new model
            // type therefore means adding a branch here and a key in getObject. If the new slot
            // should reset per transaction, a null setter is also needed in
            // removeAllExceptAgentResult. Without the branch, storing the new type throws this
            // exception.
            throw new JsonException("Object not found");
        }
    }

    /**
     * Full reset: discards the manager and its container and clears process-wide values held in
     * other classes. After it returns, the next getInstance call builds an empty container, and
     * nothing stored before can be read back.
     */
    public void removeAll() {
        // Nulling the two static references, rather than each slot, discards everything at once.
        // Any instance method called before getInstance runs again would dereference the null
        // container and throw NullPointerException.
        modelContainer = null;
        modelManager = null;
        // REBInfoProvider keeps its own state outside the container. Dropping the container alone
        // would leave that state intact, so it is cleared explicitly.
        REBInfoProvider.clear();
        // The access token is blanked here but not in removeAllExceptAgentResult. That is one of
        // the differences between a full reset and a per-transaction reset for code that reads
        // Configuration.accessToken.
        Configuration.accessToken = "";
        // The StaticData fields are reset to empty strings or false rather than null. Code that
        // reads them after a reset sees empty values, not null.
        StaticData.isNIDBack = false;
        StaticData.draftCustomerId = "";
        StaticData.isVerifiedMobileNumber = "";
        StaticData.intoducerBankAccountNumber = "";
        StaticData.introducerCustomerId = "";
        StaticData.traceIDForPersonalCustomerCreation = "";
        // Only this method resets traceIDForRemittanceDisbursement. removeAllExceptAgentResult
        // resets each of the other StaticData fields listed here but leaves this trace ID as it
        // was.
        StaticData.traceIDForRemittanceDisbursement = "";
        StaticData.isABS = "";
        StaticData.responseTime = "";
        StaticData.isBusinessCardImage = false;
        StaticData.isRedirect = false;
    }
    /**
     * Per-transaction reset that keeps the existing container. Of the slots addToJson fills, it
     * leaves these untouched: AuthenticateUserResponse, both role-info slots, Property, the four
     * fully qualified bill slots, PersonListByBankAccountNumberResult, VerifyServiceRequest,
     * SearchByLoginId, RecipientDetailResponse, RTGSResponseDAO, JointAccountFpVerificationModel
     * and REBOnlineGetContextResponse.
     */
    public void removeAllExceptAgentResult(){
        StaticData.draftCustomerId = "";

        // Unlike removeAll, this works on the existing container, so getInstance must have been
        // called since the last removeAll. Otherwise this first setter call throws
        // NullPointerException.
        modelContainer.setPersonalCustomerSearchByPhotoIDRequest(null);
        modelContainer.setPersonalCustomerPhotoCapture(null);
        modelContainer.setPersonalCustomerAccountDetailRequest(null);
        modelContainer.setPersonalCustomerSearchByPhotoIDResponse(null);
        modelContainer.setPersonalCustomerModel(null);
        modelContainer.setCasaAccountCreationResponse(null);
        modelContainer.setJointAccount(null);
        // Each null setter empties one slot. getObject then returns null for that slot's key, the
        // same as it does for a key it does not know.
        modelContainer.setCashDepositGetContextResult(null);
        modelContainer.setCashWithdrawGetContextResult(null);
        modelContainer.setCashWithdrawResult(null);
        modelContainer.setBalanceEnquiryGetContextResult(null);
        modelContainer.setCorporateDepositGetContextResponse(null);
        modelContainer.setCorporateServiceGetContextResult(null);
        modelContainer.setDepositTransaction(null);
        modelContainer.setExistingPersonalCustomerGetContextResult(null);
        modelContainer.setCashDepositResult(null);
        modelContainer.setFundTransferGetContextResult(null);
        modelContainer.setMiniStatementGetContextResult(null);
        modelContainer.setBalanceEnquiryResult(null);
        modelContainer.setExistingPersonalCustomerResult(null);
        modelContainer.setExistingPersonalCustomerRequest(null);
        modelContainer.setFundTransferResult(null);
        modelContainer.setMiniStatementResult(null);
        modelContainer.setPrivateLimited(null);
        modelContainer.setJointCasaAccountCreationResponse(null);
        modelContainer.setAccountActivationGetContextResult(null);
        modelContainer.setAccountActivationResult(null);
        modelContainer.setCustomerByPhotoIDResult(null);
        modelContainer.setAdditionalPersonalCASAAccountResult(null);
        modelContainer.setSaveDetailRequest(null);
        modelContainer.setSaveDetailResponse(null);
        modelContainer.setGetByPinResponse(null);
        modelContainer.setDisbursementResponse(null);
        modelContainer.setAbsAccountCreationResult(null);
        modelContainer.setValidateUtilityBillRequest(null);
        modelContainer.setValidateUtilityBillResponse(null);
        modelContainer.setPayUtilityBillRequest(null);
        modelContainer.setPayUtilityBillResponse(null);
        modelContainer.setReceiptReprint(null);
        modelContainer.setSearchRecipientResponse(null);
        modelContainer.setSenderDetails(null);
        modelContainer.setSaveDetailV2Request(null);
        modelContainer.setSaveDetailV2Response(null);
        modelContainer.setGetByPinResponseV2(null);
        modelContainer.setDisbursementResponseV2(null);
        modelContainer.setSearchByLegalIDRequest(null);
        modelContainer.setBusiness(null);
        modelContainer.setProprietorSearchByPhotoIDRequest(null);
        modelContainer.setProprietor(null);
        modelContainer.setProprietorship(null);
        modelContainer.setPartnership(null);
        modelContainer.setProprietorshipAccountCreationResponse(null);
        modelContainer.setProprietorSearchByPhotoIDResponse(null);
        // The collector-package journey and seat slots are cleared in a different order from
        // addToJson's branches. The order has no effect, because each call empties only its own
        // slot.
        modelContainer.setParibahanPaymentDetailResponse(null);
        modelContainer.setParibahanScheduleInformationResponse(null);
        modelContainer.setGetRouteResponse(null);
        modelContainer.setSeatDetailResponse(null);
        modelContainer.setGetByPinRequestV2(null);
        modelContainer.setJourneyInformation(null);
        modelContainer.setParibahanPaymentDetailRequest(null);
        modelContainer.setParibahanBuySeatResponse(null);
        modelContainer.setJalalabadGasBillEnquiryGetContextResult(null);
        modelContainer.setJalalabadGasBillRequestResult(null);
        modelContainer.setPartnershipAccountCreationResponse(null);
        modelContainer.setSearchByPhotoIDResponse(null);
        modelContainer.setSearchByPhotoIDRequest(null);
        modelContainer.setBakhrabadGasBillEnquiryResponse(null);
        modelContainer.setBakhrabadGasBillGetPaymentDetailResponse(null);
        modelContainer.setBakhrabadGasBillPayBillResponse(null);
        modelContainer.setSearchByIDResult(null);
        modelContainer.setFdrGetAccountContextResult(null);
        modelContainer.setFdrAccountCreationResponse(null);
        modelContainer.setSearchByIDForDispatchResult(null);
        modelContainer.setFdrGetAccountContextForDispatchResult(null);
        modelContainer.setFdrReceiptResult(null);
        modelContainer.setAoiEnquiryGetContextResult(null);
        modelContainer.setAoiEditingResult(null);
        modelContainer.setAoiEditingSearchByPhotoIDRequest(null);
        modelContainer.setAoiEditingSearchByPhotoIDResponse(null);
        modelContainer.setMinorAccount(null);
        modelContainer.setMinorAccountCreationResponse(null);
        modelContainer.setUserAttendanceResult(null);
        modelContainer.setLoanRequiredDocResult(null);
        modelContainer.setLoanSaveRequest(null);
        modelContainer.setLoanSaveRequestResult(null);
        modelContainer.setPrivateLimitedAccountCreationResponse(null);
        modelContainer.setPublicLimited(null);
        modelContainer.setPublicLimitedAccountCreationResponse(null);
        // The school-package objects are cleared through the SchoolAccount setters, which are the
        // slots addToJson stored them in.
        modelContainer.setSchoolAccount(null);
        modelContainer.setSchoolAccountCreationResponse(null);
        modelContainer.setDpdcPostpaidBillEnquiryGetContextResult(null);
        modelContainer.setDpdcPostpaidBillRequestResult(null);
        modelContainer.setBpdbVerifyMeterResult(null);
        modelContainer.setBpdbPrepaidBillRequestModel(null);
        modelContainer.setBpdbPrepaidBillSubmissionResult(null);
        modelContainer.setGetTransactionListByDateResult(null);
        modelContainer.setPersonalCustomerKYC(null);
        modelContainer.setSearchByPinAndDateRequest(null);
        modelContainer.setSearchByPinAndDateResponse(null);
        modelContainer.setIncentiveRequestResponse(null);
        modelContainer.setAoiCreationEnquiryGetContextResult(null);
        modelContainer.setAoiCreationEditingResult(null);
        modelContainer.setAoiCreationEditingSearchByPhotoIDRequest(null);
        modelContainer.setAoiCreationEditingSearchByPhotoIDResponse(null);
        modelContainer.setSearchByLoginIdResult(null);
        modelContainer.setUserFingerprintEnrollResult(null);
        modelContainer.setGetInfoByLoginIdResult(null);
        modelContainer.setSearchByLoginIdResult(null);
        modelContainer.setQrCardCustomerGetContextResult(null);
        modelContainer.setQrCardCustomerResult(null);
        modelContainer.setPersonForQRCard(null);
        modelContainer.setGarmentsSearchByAccNoResult(null);
        modelContainer.setGarmentsSaveFPAndImageResult(null);
        // The bank, branch, district and routing-number slots are emptied as well, so getObject
        // returns null for them until new responses are stored.
        modelContainer.setDistrictResponse(null);
        modelContainer.setRoutingNumberResponse(null);
        modelContainer.setBankResponse(null);
        modelContainer.setBranchResponse(null);
        modelContainer.setRtgsResponse(null);
        modelContainer.setBeftnPreProcessResponse(null);
        modelContainer.setBeftnProcessResponse(null);
        modelContainer.setRtgsReciverBankInfo(null);
        modelContainer.setRtgsSaveResponse(null);
        modelContainer.setAccountSearchResponse(null);
        modelContainer.setMinorSearchByAccount(null);
        modelContainer.setAgentStaffDetailResponse(null);
        modelContainer.setBeftnBeneficiaryResponse(null);
        modelContainer.setVoucherResponse(null);
        modelContainer.setSchoolFeeValidationResponse(null);
        modelContainer.setSelectedVouchers(null);
        modelContainer.setSchoolFeeCustomerInfo(null);
        modelContainer.setSchoolFeePaymentResponse(null);
        modelContainer.setAciGodrejCustomerDetailsResponse(null);
        modelContainer.setCorporateDepositTrxnResponse(null);
        modelContainer.setPersonByPhotoIdResponse(null);

        // These resets match removeAll's StaticData resets except that the remittance-disbursement
        // trace ID is left alone. BDEX_LOGIN_ID, which removeAll does not touch, is added here.
        StaticData.isNIDBack = false;
        StaticData.draftCustomerId = "";
        StaticData.isVerifiedMobileNumber = "";
        StaticData.intoducerBankAccountNumber = "";
        StaticData.introducerCustomerId = "";
        StaticData.traceIDForPersonalCustomerCreation = "";
        StaticData.isABS = "";
        StaticData.isBusinessCardImage = false;
        StaticData.responseTime = "";
        StaticData.isRedirect = false;
        StaticData.BDEX_LOGIN_ID ="";
        // All three photo-ID values are set to empty strings, not null.
        FragmentPhotoCapture.updatePhotoIdInfo("", "", ""); // an Account Enrollment's photo ID
        // Clearing the request ID and the previous trace ID and setting the hop count to 0 means
        // nothing from the previous request is carried over through RequestIDHandler. removeAll
        // performs none of these three resets.
        RequestIDHandler.REQUEST_ID_FOR_GET_BY_REQUEST_ID = "";
        RequestIDHandler.setTraceIDFromPreviousRequest("");
        RequestIDHandler.setHopCountFromPreviousRequest(0);
    }

    // Looks up a stored object by its key (case-insensitive); returns null for unknown keys.
    public <T> T getObject(String objectName) {
        // Each branch compares the whole key with equalsIgnoreCase, so a key must match in full:
        // "SearchByLoginId" matches only its own branch, never the SearchByLoginIdResult one. A
        // null objectName throws NullPointerException on this first comparison. A null container
        // throws as soon as any key matches.
        if (objectName.equalsIgnoreCase("AuthenticateUserResponse")) {
            // The (T) cast is unchecked. Because of erasure, the real check happens where the
            // caller assigns the result, so asking for the wrong type compiles and then fails
            // there with ClassCastException.
            return (T) modelContainer.getAuthenticateUserResponse();
        } else if (objectName.equalsIgnoreCase("AmpereEnquiryGetInfoByRoleIdResponse")) {
            return (T) modelContainer.getAmpereEnquiryGetInfoByRoleIdResponse();
        } else if (objectName.equalsIgnoreCase("AmpereEnquiryGetInfoByRoleIdRequest")) {
            return (T) modelContainer.getAmpereEnquiryGetInfoByRoleIdRequest();
        } else if (objectName.equalsIgnoreCase("PersonalCustomerSearchByPhotoIDRequest")) {
            return (T) modelContainer.getPersonalCustomerSearchByPhotoIDRequest();
        } else if (objectName.equalsIgnoreCase("PersonalCustomerSearchByPhotoIDResponse")) {
            return (T) modelContainer.getPersonalCustomerSearchByPhotoIDResponse();
        } else if (objectName.equalsIgnoreCase("PersonalCustomerAccountDetailRequest")) {
            return (T) modelContainer.getPersonalCustomerAccountDetailRequest();
        } else if (objectName.equalsIgnoreCase("PersonalCustomerPhotoCapture")) {
            return (T) modelContainer.getPersonalCustomerPhotoCapture();
        } else if (objectName.equalsIgnoreCase("PersonalCustomerModel")) {
            return (T) modelContainer.getPersonalCustomerModel();
        } else if (objectName.equalsIgnoreCase("CasaAccountCreationResponse")) {
            return (T) modelContainer.getCasaAccountCreationResponse();
        } else if (objectName.equalsIgnoreCase("JointAccount")) {
            return (T) modelContainer.getJointAccount();
        } else if (objectName.equalsIgnoreCase("Property")) {
            return (T) modelContainer.getProperty();
        } else if (objectName.equalsIgnoreCase("CashDepositGetContextResult")) {
            return (T) modelContainer.getCashDepositGetContextResult();
        }  else if (objectName.equalsIgnoreCase("CashWithdrawGetContextResult")) {
            return (T) modelContainer.getCashWithdrawGetContextResult();
        } else if (objectName.equalsIgnoreCase("BalanceEnquiryGetContextResult")) {
            return (T) modelContainer.getBalanceEnquiryGetContextResult();
        } else if (objectName.equalsIgnoreCase("ExistingPersonalCustomerGetContextResult")) {
            return (T) modelContainer.getExistingPersonalCustomerGetContextResult();
        } else if (objectName.equalsIgnoreCase("CashDepositResult")) {
            return (T) modelContainer.getCashDepositResult();
        } else if (objectName.equalsIgnoreCase("FundTransferGetContextResult")) {
            return (T) modelContainer.getFundTransferGetContextResult();
        } else if (objectName.equalsIgnoreCase("MiniStatementGetContextResult")) {
            return (T) modelContainer.getMiniStatementGetContextResult();
        }  else if (objectName.equalsIgnoreCase("CashWithdrawResult")) {
            return (T) modelContainer.getCashWithdrawResult();
        }  else if (objectName.equalsIgnoreCase("BalanceEnquiryResult")) {
            return (T) modelContainer.getBalanceEnquiryResult();
        } else if (objectName.equalsIgnoreCase("ExistingPersonalCustomerResult")) {
            return (T) modelContainer.getExistingPersonalCustomerResult();
        }  else if (objectName.equalsIgnoreCase("ExistingPersonalCustomerRequest")) {
            return (T) modelContainer.getExistingPersonalCustomerRequest();
        } else if (objectName.equalsIgnoreCase("FundTransferResult")) {
            return (T) modelContainer.getFundTransferResult();
        } else if (objectName.equalsIgnoreCase("MiniStatementResult")) {
            return (T) modelContainer.getMiniStatementResult();
        } else if (objectName.equalsIgnoreCase("JointCasaAccountCreationResponse")) {
            return (T) modelContainer.getJointCasaAccountCreationResponse();
        } else if (objectName.equalsIgnoreCase("AccountActivationGetContextResult")) {
            return (T) modelContainer.getAccountActivationGetContextResult();
        }else if (objectName.equalsIgnoreCase("AccountActivationResult")) {
            return (T) modelContainer.getAccountActivationResult();
        }else if (objectName.equalsIgnoreCase("GetCustomerByPhotoIDResult")) {
            // The key is the class name GetCustomerByPhotoIDResult, while the container accessor
            // drops the leading Get.
            return (T) modelContainer.getCustomerByPhotoIDResult();
        }
        else if (objectName.equalsIgnoreCase("AdditionalPersonalCASAAccountResult")) {
            return (T) modelContainer.getAdditionalPersonalCASAAccountResult();
        }
        else if (objectName.equalsIgnoreCase("SaveDetailRequest")) {
            return (T) modelContainer.getSaveDetailRequest();
        }
        else if (objectName.equalsIgnoreCase("SaveDetailResponse")) {
                return (T) modelContainer.getSaveDetailResponse();
        }
        else if (objectName.equalsIgnoreCase("GetByPinResponse")) {
            return (T) modelContainer.getGetByPinResponse();
        }
        else if (objectName.equalsIgnoreCase("GetByPinResponseV2")) {
            return (T) modelContainer.getGetByPinResponseV2();
        }
        else if (objectName.equalsIgnoreCase("GetByPinRequestV2")) {
        // GetByPinRequestV2 has its own key, separate from the response keys. Keys are compared
        // whole, so the position of this branch among the similar names does not change which slot
        // is returned.
        return (T) modelContainer.getGetByPinRequestV2();
        }
        else if (objectName.equalsIgnoreCase("DisbursementResponse")) {
            return (T) modelContainer.getDisbursementResponse();
        }
        else if (objectName.equalsIgnoreCase("ABSAccountCreationResult")) {
            return (T) modelContainer.getAbsAccountCreationResult();
        }
        else if (objectName.equalsIgnoreCase("ValidateUtilityBillRequest")) {
            return (T) modelContainer.getValidateUtilityBillRequest();
        }
        else if (objectName.equalsIgnoreCase("ValidateUtilityBillResponse")) {
            return (T) modelContainer.getValidateUtilityBillResponse();
        }
        else if (objectName.equalsIgnoreCase("PayUtilityBillRequest")) {
            return (T) modelContainer.getPayUtilityBillRequest();
        }
        else if (objectName.equalsIgnoreCase("PayUtilityBillResponse")) {
            return (T) modelContainer.getPayUtilityBillResponse();
        }
        else if (objectName.equalsIgnoreCase("NescoValidateUtilityBillRequest")) {
            // The prefixed keys here are the only way to read the four fully qualified bill types.
            // The plain ValidateUtilityBillRequest key above returns the imported package's
            // object, even when an object of the other package was stored more recently.
            return (T) modelContainer.getNescoValidateUtilityBillRequest();
        }
        else if (objectName.equalsIgnoreCase("NescoValidateUtilityBillResponse")) {
            return (T) modelContainer.getNescoValidateUtilityBillResponse();
        }
        else if (objectName.equalsIgnoreCase("NescoPayUtilityBillRequest")) {
            return (T) modelContainer.getNescoPayUtilityBillRequest();
        }
        else if (objectName.equalsIgnoreCase("NescoPayUtilityBillResponse")) {
            return (T) modelContainer.getNescoPayUtilityBillResponse();
        }
        else if (objectName.equalsIgnoreCase("ReceiptReprint")) {
            return (T) modelContainer.getReceiptReprint();
        }
        else if (objectName.equalsIgnoreCase("SearchRecipientResponse")) {
            return (T) modelContainer.getSearchRecipientResponse();
        }
        else if (objectName.equalsIgnoreCase("SenderDetails")) {
            return (T) modelContainer.getSenderDetails();
        }
        else if (objectName.equalsIgnoreCase("SaveDetailV2Request")) {
            return (T) modelContainer.getSaveDetailV2Request();
        }
        else if (objectName.equalsIgnoreCase("SaveDetailV2Response")) {
            return (T) modelContainer.getSaveDetailV2Response();
        }
        else if (objectName.equalsIgnoreCase("DisbursementResponseV2")) {
            return (T) modelContainer.getDisbursementResponseV2();
        }
        else if (objectName.equalsIgnoreCase("SearchByLegalIDRequest")) {
            return (T) modelContainer.getSearchByLegalIDRequest();
        }
        else if (objectName.equalsIgnoreCase("Business")) {
            return (T) modelContainer.getBusiness();
        }
        else if (objectName.equalsIgnoreCase("ProprietorSearchByPhotoIDRequest")) {
            return (T) modelContainer.getProprietorSearchByPhotoIDRequest();
        }
        else if (objectName.equalsIgnoreCase("Proprietor")) {
            return (T) modelContainer.getProprietor();
        }
        else if (objectName.equalsIgnoreCase("Proprietorship")) {
            return (T) modelContainer.getProprietorship();
        }
        else if (objectName.equalsIgnoreCase("Partnership")) {
            return (T) modelContainer.getPartnership();
        }
        else if (objectName.equalsIgnoreCase("ProprietorshipAccountCreationResponse")) {
            return (T) modelContainer.getProprietorshipAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("ProprietorSearchByPhotoIDResponse")) {
            return (T) modelContainer.getProprietorSearchByPhotoIDResponse();
        }
        else if (objectName.equalsIgnoreCase("GetRouteResponse")) {
            return (T) modelContainer.getGetRouteResponse();
        }
        else if (objectName.equalsIgnoreCase("ParibahanScheduleInformationResponse")) {
            return (T) modelContainer.getParibahanScheduleInformationResponse();
        }
        else if (objectName.equalsIgnoreCase("SeatDetailResponse")) {
            return (T) modelContainer.getSeatDetailResponse();
        }
        else if (objectName.equalsIgnoreCase("JourneyInformation")) {
            return (T) modelContainer.getJourneyInformation();
        }
        else if (objectName.equalsIgnoreCase("ParibahanPaymentDetail")) {
            // The key for this request slot is ParibahanPaymentDetail, without the Request suffix.
            // For example, getObject("ParibahanPaymentDetailRequest") matches no branch and
            // returns null, while getObject("paribahanpaymentdetail") returns the stored request.
            return (T) modelContainer.getParibahanPaymentDetailRequest();
        }
        else if (objectName.equalsIgnoreCase("ParibahanPaymentDetailResponse")) {
            return (T) modelContainer.getParibahanPaymentDetailResponse();
        }
        else if (objectName.equalsIgnoreCase("ParibahanBuySeatResponse")) {
            return (T) modelContainer.getParibahanBuySeatResponse();
        }
        else if (objectName.equalsIgnoreCase("JalalabadGasBillEnquiryGetContextResult")) {
            return (T) modelContainer.getJalalabadGasBillEnquiryGetContextResult();
        }
        else if (objectName.equalsIgnoreCase("JalalabadGasBillRequestResult")) {
            return (T) modelContainer.getJalalabadGasBillRequestResult();
        }
        else if (objectName.equalsIgnoreCase("PartnershipAccountCreationResponse")) {
            return (T) modelContainer.getPartnershipAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("SearchByPhotoIDResponse")) {
            return (T) modelContainer.getSearchByPhotoIDResponse();
        }
        else if (objectName.equalsIgnoreCase("SearchByPhotoIDRequest")) {
            return (T) modelContainer.getSearchByPhotoIDRequest();
        }
        else if (objectName.equalsIgnoreCase("BakhrabadGasBillEnquiryResponse")) {
            return (T) modelContainer.getBakhrabadGasBillEnquiryResponse();
        }
        else if (objectName.equalsIgnoreCase("BakhrabadGasBillGetPaymentDetailResponse")) {
            return (T) modelContainer.getBakhrabadGasBillGetPaymentDetailResponse();
        }
        else if (objectName.equalsIgnoreCase("BakhrabadGasBillPayBillResponse")) {
            return (T) modelContainer.getBakhrabadGasBillPayBillResponse();
        }
        else if (objectName.equalsIgnoreCase("SearchByIDResult")) {
            return (T) modelContainer.getSearchByIDResult();
        }
        else if (objectName.equalsIgnoreCase("FDRGetAccountContextResult")) {
            // The FDR keys are checked in a different order from addToJson's branches. Each key is
            // unique, so the order affects only how many comparisons run before a match, never the
            // result.
            return (T) modelContainer.getFdrGetAccountContextResult();
        }
        else if (objectName.equalsIgnoreCase("FDRAccountCreationResponse")) {
            return (T) modelContainer.getFdrAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("SearchByIDForDispatchResult")) {
            return (T) modelContainer.getSearchByIDForDispatchResult();
        }
        else if (objectName.equalsIgnoreCase("FDRGetAccountContextForDispatchResult")) {
            return (T) modelContainer.getFdrGetAccountContextForDispatchResult();
        }
        else if (objectName.equalsIgnoreCase("FDRReceiptResult")) {
            return (T) modelContainer.getFdrReceiptResult();
        }
        else if (objectName.equalsIgnoreCase("PersonListByBankAccountNumberResult")) {
            return (T) modelContainer.getPersonListByBankAccountNumberResult();
        }
        else if (objectName.equalsIgnoreCase("AOIEnquiryGetContextResult")) {
            return (T) modelContainer.getAoiEnquiryGetContextResult();
        }
        else if (objectName.equalsIgnoreCase("AOIEditingResult")) {
            return (T) modelContainer.getAoiEditingResult();
        }
        else if (objectName.equalsIgnoreCase("AOIEditingSearchByPhotoIDRequest")) {
            return (T) modelContainer.getAoiEditingSearchByPhotoIDRequest();
        }
        else if (objectName.equalsIgnoreCase("AOIEditingSearchByPhotoIDResponse")) {
            return (T) modelContainer.getAoiEditingSearchByPhotoIDResponse();
        }
        else if (objectName.equalsIgnoreCase("MinorAccount")) {
            return (T) modelContainer.getMinorAccount();
        }
        else if (objectName.equalsIgnoreCase("MinorAccountCreationResponse")) {
            // This key returns the minor-package MinorAccountCreationResponse. The school-package
            // class with the same simple name is reachable only through the
            // SchoolAccountCreationResponse key.
            return (T) modelContainer.getMinorAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("UserAttendanceResult")) {
            return (T) modelContainer.getUserAttendanceResult();
        }
        else if (objectName.equalsIgnoreCase("LoanRequiredDocResult")) {
            return (T) modelContainer.getLoanRequiredDocResult();
        }
        else if (objectName.equalsIgnoreCase("LoanSaveRequestResult")) {
            return (T) modelContainer.getLoanSaveRequestResult();
        }
        else if (objectName.equalsIgnoreCase("LoanSaveRequest")) {
            return (T) modelContainer.getLoanSaveRequest();
        }
        else if (objectName.equalsIgnoreCase("PrivateLimited")) {
            return (T) modelContainer.getPrivateLimited();
        }
        else if (objectName.equalsIgnoreCase("PrivateLimitedAccountCreationResponse")) {
            return (T) modelContainer.getPrivateLimitedAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("PublicLimited")) {
            return (T) modelContainer.getPublicLimited();
        }
        else if (objectName.equalsIgnoreCase("PublicLimitedAccountCreationResponse")) {
            return (T) modelContainer.getPublicLimitedAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("SchoolAccount")) {
            // SchoolAccount and SchoolAccountCreationResponse return the school-package types that
            // addToJson stored. The MinorAccount key above returns the minor-package class
            // instead.
            return (T) modelContainer.getSchoolAccount();
        }
        else if (objectName.equalsIgnoreCase("SchoolAccountCreationResponse")) {
            return (T) modelContainer.getSchoolAccountCreationResponse();
        }
        else if (objectName.equalsIgnoreCase("DPDCPostpaidBillEnquiryGetContextResult")) {
            return (T) modelContainer.getDpdcPostpaidBillEnquiryGetContextResult();
        }
        else if (objectName.equalsIgnoreCase("DPDCPostpaidBillRequestResult")) {
            return (T) modelContainer.getDpdcPostpaidBillRequestResult();
        }
        else if (objectName.equalsIgnoreCase("BPDBVerifyMeterResult")) {
            return (T) modelContainer.getBpdbVerifyMeterResult();
        }
        else if (objectName.equalsIgnoreCase("BPDBPrepaidBillSubmissionResult")) {
            return (T) modelContainer.getBpdbPrepaidBillSubmissionResult();
        }
        else if (objectName.equalsIgnoreCase("BPDBPrepaidBillRequestModel")) {
            return (T) modelContainer.getBpdbPrepaidBillRequestModel();
        }
        else if (objectName.equalsIgnoreCase("GetTransactionListByDateResult")) {
            return (T) modelContainer.getGetTransactionListByDateResult();
        }
        else if (objectName.equalsIgnoreCase("PersonalCustomerKYC")) {
            return (T) modelContainer.getPersonalCustomerKYC();
        }
        else if (objectName.equalsIgnoreCase("VerifyServiceRequest")) {
            // removeAllExceptAgentResult does not null this slot, so the VerifyServiceRequest
            // returned here may have been stored before the last per-transaction reset.
            return (T) modelContainer.getVerifyServiceRequest();
        }
        else if (objectName.equalsIgnoreCase("SearchByPinAndDateRequest")) {
            return (T) modelContainer.getSearchByPinAndDateRequest();
        }
        else if (objectName.equalsIgnoreCase("SearchByPinAndDateResponse")) {
            return (T) modelContainer.getSearchByPinAndDateResponse();
        }
        else if (objectName.equalsIgnoreCase("IncentiveRequestResponse")) {
            return (T) modelContainer.getIncentiveRequestResponse();
        }
        else if (objectName.equalsIgnoreCase("AOICreationEnquiryGetContextResult")) {
            return (T) modelContainer.getAoiCreationEnquiryGetContextResult();
        }
        else if (objectName.equalsIgnoreCase("AOICreationEditingSearchByPhotoIDResponse")) {
            return (T) modelContainer.getAoiCreationEditingSearchByPhotoIDResponse();
        }
        else if (objectName.equalsIgnoreCase("AOICreationEditingResult")) {
            return (T) modelContainer.getAoiCreationEditingResult();
        }
        else if (objectName.equalsIgnoreCase("AOICreationEditingSearchByPhotoIDRequest")) {
            return (T) modelContainer.getAoiCreationEditingSearchByPhotoIDRequest();
        }
        else if (objectName.equalsIgnoreCase("SearchByLoginIdResult")) {
            // SearchByLoginIdResult and SearchByLoginId are separate keys. Because the whole
            // string is compared, testing the longer key first does not hide the shorter one.
            return (T) modelContainer.getSearchByLoginIdResult();
        }
        else if (objectName.equalsIgnoreCase("SearchByLoginId")) {
            return (T) modelContainer.getSearchByLoginId();
        }
        else if (objectName.equalsIgnoreCase("UserFingerprintEnrollResult")) {
            return (T) modelContainer.getUserFingerprintEnrollResult();
        }
        else if (objectName.equalsIgnoreCase("GetInfoByLoginIdResult")) {
            return (T) modelContainer.getGetInfoByLoginIdResult();
        }
        else if (objectName.equalsIgnoreCase("QRCardCustomerGetContextResult")) {
            return (T) modelContainer.getQrCardCustomerGetContextResult();
        }
        else if (objectName.equalsIgnoreCase("QRCardCustomerResult")) {
            return (T) modelContainer.getQrCardCustomerResult();
        }
        else if (objectName.equalsIgnoreCase("PersonForQRCard")) {
            return (T) modelContainer.getPersonForQRCard();
        }
        else if (objectName.equalsIgnoreCase("GarmentsSearchByAccNoResult")) {
            return (T) modelContainer.getGarmentsSearchByAccNoResult();
        }
        else if (objectName.equalsIgnoreCase("GarmentsSaveFPAndImageResult")) {
            return (T) modelContainer.getGarmentsSaveFPAndImageResult();
        }
        else if (objectName.equalsIgnoreCase("BankResponse")) {
            return (T) modelContainer.getBankResponse();
        }
        else if (objectName.equalsIgnoreCase("DistrictResponse")) {
            return (T) modelContainer.getDistrictResponse();
        }
        else if (objectName.equalsIgnoreCase("BranchResponse")) {
            return (T) modelContainer.getBranchResponse();
        }
        else if (objectName.equalsIgnoreCase("RoutingNumberResponse")) {
            return (T) modelContainer.getRoutingNumberResponse();
        }
        else if (objectName.equalsIgnoreCase("RTGSResponse")) {
            return (T) modelContainer.getRtgsResponse();
        }
        else if (objectName.equalsIgnoreCase("BeftnPreProcessResponse")) {
            return (T) modelContainer.getBeftnPreProcessResponse();
        }
        else if (objectName.equalsIgnoreCase("BeftnProcessResponse")) {
            return (T) modelContainer.getBeftnProcessResponse();
        }
        else if (objectName.equalsIgnoreCase("RTGSReciverBankInfo")) {
            return (T) modelContainer.getRtgsReciverBankInfo();
        }
        else if (objectName.equalsIgnoreCase("RTGSSaveResponse")) {
            return (T) modelContainer.getRtgsSaveResponse();
        }
        else if (objectName.equalsIgnoreCase("CorporateServiceGetContextResult")) {
            return (T) modelContainer.getCorporateServiceGetContextResult();
        }
        else if (objectName.equalsIgnoreCase("DepositTransaction")) {
            return (T) modelContainer.getDepositTransaction();
        }
        else if (objectName.equalsIgnoreCase("CorporateDepositGetContextResponse")) {
            return (T) modelContainer.getCorporateDepositGetContextResponse();
        }
        else if (objectName.equalsIgnoreCase("AccountSearchResponse")) {
            return (T) modelContainer.getAccountSearchResponse();
        }
        else if (objectName.equalsIgnoreCase("MinorSearchByAccNoResult")) {
            // The key MinorSearchByAccNoResult reads the slot the container calls
            // MinorSearchByAccount.
            return (T) modelContainer.getMinorSearchByAccount();
        }
        else if (objectName.equalsIgnoreCase("RecipientDetailResponse")) {
            return (T) modelContainer.getRecipientDetailResponse();
        }
        else if (objectName.equalsIgnoreCase("RTGSResponseDAO")) {
            // RTGSResponseDAO keeps its value across removeAllExceptAgentResult, so this branch
            // can return an object from an earlier transaction, unlike the RTGSResponse key above.
            return (T) modelContainer.getRtgsResponseDAO();
        }
        else if (objectName.equalsIgnoreCase("AgentStaffDetailResponse")) {
            return (T) modelContainer.getAgentStaffDetailResponse();
        }
        else if (objectName.equalsIgnoreCase("JointAccountFpVerificationModel")) {
            return (T) modelContainer.getJointAccountFpVerificationModel();
        }
        else if (objectName.equalsIgnoreCase("REBOnlineGetContextResponse")) {
            return (T) modelContainer.getRebOnlineGetContextResponse();
        }
        else if (objectName.equalsIgnoreCase("BeftnBeneficiaryResponse")) {
            return (T) modelContainer.getBeftnBeneficiaryResponse();
        }
        else if (objectName.equalsIgnoreCase("VoucherResponse")) {
            return (T) modelContainer.getVoucherResponse();
        }
        else if (objectName.equalsIgnoreCase("SchoolFeeValidationResponse")) {
            return (T) modelContainer.getSchoolFeeValidationResponse();
        }
        else if (objectName.equalsIgnoreCase("SelectedVouchers")) {
            return (T) modelContainer.getSelectedVouchers();
        }
        else if (objectName.equalsIgnoreCase("SchoolFeeCustomerInfo")) {
            return (T) modelContainer.getSchoolFeeCustomerInfo();
        }
        else if (objectName.equalsIgnoreCase("SchoolFeePaymentResponse")) {
            return (T) modelContainer.getSchoolFeePaymentResponse();
        }
        else if (objectName.equalsIgnoreCase("aciGodrejCustomerDetailsResponse")) {
            // The key literal starts in lower case but still matches
            // AciGodrejCustomerDetailsResponse in any casing, because the comparison ignores case.
            return (T) modelContainer.getAciGodrejCustomerDetailsResponse();
        }
        else if (objectName.equalsIgnoreCase("CorporateDepositTrxnResponse")) {
            return (T) modelContainer.getCorporateDepositTrxnResponse();
        }
        else if (objectName.equalsIgnoreCase("GetPersonByPhotoIdResponse")) {
            // The key is the class name GetPersonByPhotoIdResponse, not the shorter name the
            // container accessor uses. Passing the shorter form returns null.
            return (T) modelContainer.getPersonByPhotoIdResponse();
        }
        // Null here means no key matched. A matching key whose slot is empty also returns null, so
        // callers cannot tell a misspelled key from an object that was never stored or was
        // cleared.
        return null;
    }
}
