/*
 * Holds the app's configuration as mutable static fields that are filled after sign-in and read
 * across the app. mapMetaDataFromProperty copies values from the stored role-enquiry response and
 * the stored Property's named entries into these fields, and also into StaticData and
 * GenericResponseHandlerUtil. isSetMapMetaDataFromPropertySucessfull then checks the mapped values
 * against minimum rules and the signed-in role, so it must run after mapping. Most fields start at
 * 0, null or a NO_* name, so that check fails until mapping succeeds. getFingerprintMetadataJson
 * packs the fingerprint fields for capture, and setFingerprintEnrollment can overwrite part of
 * them in between.
 */
package net.lorvorix.android.abs.home.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.models.FingerPrintEnrolmentMetaData;
import net.lorvorix.android.abs.home.models.MetaData;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.Property;
import net.lorvorix.android.abs.home.models.PropertyDAO;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so the class acts as one shared settings store for the whole
 * process; any writer affects every later reader.
 */
public class MetaDataProvider {

    /**
     * Tag passed to LoggerUtils.d for the debug lines that report each mapped value.
     */
    private static final String SUB_TAG = MetaDataProvider.class.getSimpleName();

    /**
     * Must be exactly ten comma-separated codes from the fixed set in the validation regex, e.g.
     * "ri,li,rt,lt,rm,lm,rp,lp,rr,lr"; nine or eleven codes fail validation.
     */
    public static String fingeprintEnrollmentOrder;
    public static int noOfFingerToEnroll = 0;
    public static int fpCaptureThresholdValueForEnrollment = 0;
    public static int fpCaptureThresholdValueForVerification = 0;
    public static int noOfFpSamplesForSingleFingerEnrollment = 0;
    public static int noOfMinimumFpSamplesForSingleFingerEnrollment = 0;
    public static int noOfMinimumFingerForFPEnrollment = 0;
    public static int noOfFpScanRetryValue = 0;
    public static int noOfFpVerificationRetryValue = 0;
    public static int countECVerificationMaxTry = 0;
    /**
     * Starts at the NO_MATCH_MODE name, which validation rejects, so a matching mode must come
     * from the metadata.
     */
    public static String fpMatchingMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE.toString();
    /**
     * Starts at NO_DEVICE; isRole rejects teller, maker and CAO roles while it stays so.
     */
    public static String fpDeviceModelId = FpDriverUtilities.FpDeviceModels.NO_DEVICE.toString();
    /**
     * Default 120000 is kept unless the ANDROID.NETWORK_REQUEST_TIME_OUT entry replaces it;
     * validation needs at least 60000.
     */
    public static int NETWORK_REQUEST_TIME_OUT = 120000;
    /**
     * Default 600000 is kept unless ANDROID.APP_SESSION_TIMEOUT replaces it; validation needs at
     * least 60000.
     */
    public static int SCREEN_TIME_OUT = 600000;

    public static int noOfFpSamplesForSingleFingerVerification = 0;
    public static int noOfMinimumFpSamplesForSingleFingerVerification = 0;
    public static int noOfFpSamplesForFingerVerification = 0;
    public static int noOfMinimumFpSamplesForFingerVerification = 0;
    /**
     * Set from the fpCaptureScannerSessionTimeout entry; validation needs at least 10, so the
     * default 0 fails.
     */
    public static int fpCaptureScannerSessionTimeout = 0;
    /**
     * Taken from the role-enquiry response body, not from the Property metadata.
     */
    public static String fpDeviceOid;

    //SDK versions

    public static String clientSideSDK;
    /**
     * Both SDK names come from the clientSideSdk and serverSideSdk entries, matched
     * case-insensitively, and must be non-blank to pass validation.
     */
    public static String serverSideSDK;

    /**
     * Replaced only by a non-empty list from the Property, so an empty or missing list keeps the
     * previous one.
     */
    public static ArrayList<Product> productList;
    //Printable
    public static boolean isPrintable = true;

    /** The fingerprint enrolment settings that getFingerprintMetadataJson hands to the capture, as the fingerprint
     * test screens set them (they stay until the next sign-in maps the metadata again). */
    public static void setFingerprintEnrollment(String order, int fingers, int threshold, int samples, int minimumSamples, int retries) {
        fingeprintEnrollmentOrder = order;
        noOfFingerToEnroll = fingers;
        fpCaptureThresholdValueForEnrollment = threshold;
        noOfFpSamplesForSingleFingerEnrollment = samples;
        noOfMinimumFpSamplesForSingleFingerEnrollment = minimumSamples;
        noOfFpScanRetryValue = retries;
    }

    /**
     * Builds a fresh object on each call from the current static values, so it reflects any
     * setFingerprintEnrollment or mapping done before the call.
     */
    public static JSONObject getFingerprintMetadataJson(){

        JSONObject fingerprintMetada = new JSONObject();

        try {
            // Each value is concatenated with "" so every entry is a string: 10 becomes "10", and
            // a null field becomes the text "null" rather than being left out.
            fingerprintMetada.put("fingeprintEnrollmentOrder", "" + fingeprintEnrollmentOrder);
            fingerprintMetada.put("noOfFingerToEnroll", "" + noOfFingerToEnroll);
            fingerprintMetada.put("fpCaptureThresholdValueForEnrollment", "" + fpCaptureThresholdValueForEnrollment);
            fingerprintMetada.put("fpCaptureThresholdValueForVerification", "" + fpCaptureThresholdValueForVerification);
            fingerprintMetada.put("noOfFpSamplesForSingleFingerEnrollment", "" + noOfFpSamplesForSingleFingerEnrollment);
            fingerprintMetada.put("noOfMinimumFpSamplesForSingleFingerEnrollment", "" + noOfMinimumFpSamplesForSingleFingerEnrollment);
            fingerprintMetada.put("noOfMinimumFpSamplesForSingleFingerVerification", "" + noOfMinimumFpSamplesForSingleFingerVerification);
            fingerprintMetada.put("noOfMinimumFingerForFPEnrollment", "" + noOfMinimumFingerForFPEnrollment);
            fingerprintMetada.put("noOfFpScanRetryValue", "" + noOfFpScanRetryValue);
            fingerprintMetada.put("noOfFpVerificationRetryValue", "" + noOfFpVerificationRetryValue);
            fingerprintMetada.put("noOfFpSamplesForFingerVerification", "" + noOfFpSamplesForFingerVerification);
            fingerprintMetada.put("noOfFpSamplesForSingleFingerVerification", "" + noOfFpSamplesForSingleFingerVerification);
            fingerprintMetada.put("noOfMinimumFpSamplesForFingerVerification", "" + noOfMinimumFpSamplesForFingerVerification);
            fingerprintMetada.put("fpCaptureScannerSessionTimeout", "" + fpCaptureScannerSessionTimeout);
            fingerprintMetada.put("fpMatchingMode", "" + fpMatchingMode);
            // The key is fpDeviceModelOid while the field is fpDeviceModelId; consumers read the
            // key name.
            fingerprintMetada.put("fpDeviceModelOid", "" + fpDeviceModelId);
            fingerprintMetada.put("clientSideSDK", "" + clientSideSDK);
            fingerprintMetada.put("serverSideSDK", "" + serverSideSDK);
            fingerprintMetada.put("fpDeviceOid", "" + fpDeviceOid);

        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the partly filled object is discarded, so callers get either all keys or
            // none.
            fingerprintMetada = new JSONObject();
        }

        return fingerprintMetada;
    }


    /**
     * Two independent try blocks: a failure while reading the role response does not stop the
     * Property mapping below. Each DAO access builds a new DAO and reads the stored object again.
     */
    public static void mapMetaDataFromProperty(){
        try {
            if (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject() != null) {
                fpDeviceModelId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFpDeviceModelOid();
            }
            // For the DOER.OP.BDO role the device model is forced to MORPHO_MSO_1300_E2 whatever
            // the response gave.
            if (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getRoleId().equalsIgnoreCase("DOER.OP.BDO")) {
                fpDeviceModelId = FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2.toString();
            }

            if (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject() != null) {
                fpDeviceOid = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFpDeviceOid();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            Property metaDataProperty;
            // Falls back to an empty Property so the steps below run against no entries instead of
            // failing.
            if (new PropertyDAO().getPropertyObject() != null) {
                metaDataProperty = new PropertyDAO().getPropertyObject();
            } else {
                metaDataProperty = new Property();
            }

            int i = 0;
            if (metaDataProperty != null) {
                if (metaDataProperty.getFingerprintMetadata() != null) {
                    FingerPrintEnrolmentMetaData[] fingerPrintEnrolmentMetaDatas = metaDataProperty.getFingerprintMetadata();

                    // Each entry is compared against every known name case-insensitively, so a
                    // duplicated name makes the last entry win. A non-numeric value for an int
                    // field throws NumberFormatException, and a null name throws on
                    // compareToIgnoreCase; either exits through the outer catch and skips all
                    // remaining mapping, including the generic metadata passes and the product
                    // list.
                    for (i = 0; i < fingerPrintEnrolmentMetaDatas.length; i++) {

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("fingeprintEnrollmentOrder") == 0)
                            fingeprintEnrollmentOrder = fingerPrintEnrolmentMetaDatas[i].getValue();

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfFingerToEnroll") == 0)
                            noOfFingerToEnroll = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("fpCaptureThresholdValueForEnrollment") == 0)
                            fpCaptureThresholdValueForEnrollment = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("fpCaptureThresholdValueForVerification") == 0)
                            fpCaptureThresholdValueForVerification = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfFpSamplesForSingleFingerEnrollment") == 0)
                            noOfFpSamplesForSingleFingerEnrollment = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfMinimumFpSamplesForSingleFingerEnrollment") == 0)
                            noOfMinimumFpSamplesForSingleFingerEnrollment = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfMinimumFingerForFPEnrollment") == 0)
                            noOfMinimumFingerForFPEnrollment = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfFpScanRetryValue") == 0)
                            noOfFpScanRetryValue = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfFpVerificationRetryValue") == 0)
                            noOfFpVerificationRetryValue = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfFpSamplesForSingleFingerVerification") == 0)
                            noOfFpSamplesForSingleFingerVerification = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfMinimumFpSamplesForSingleFingerVerification") == 0)
                            noOfMinimumFpSamplesForSingleFingerVerification = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfFpSamplesForFingerVerification") == 0)
                            noOfFpSamplesForFingerVerification = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("noOfMinimumFpSamplesForFingerVerification") == 0)
                            noOfMinimumFpSamplesForFingerVerification = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("fpCaptureScannerSessionTimeout") == 0)
                            fpCaptureScannerSessionTimeout = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("fpMatchingMode") == 0) {
                            // Stored as text; validation later maps it with getFpMtchMode and
                            // rejects NO_MATCH_MODE.
                            fpMatchingMode = fingerPrintEnrolmentMetaDatas[i].getValue();
                        }
                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("clientSideSdk") == 0)
                            clientSideSDK = fingerPrintEnrolmentMetaDatas[i].getValue();

                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("serverSideSdk") == 0)
                            serverSideSDK = fingerPrintEnrolmentMetaDatas[i].getValue();
                        if (fingerPrintEnrolmentMetaDatas[i].getName().compareToIgnoreCase("countECVerificationMaxTry") == 0) {
                            // This is the only place countECVerificationMaxTry is set; validation
                            // needs at least 1.
                            countECVerificationMaxTry = Integer.valueOf(fingerPrintEnrolmentMetaDatas[i].getValue());
                        }

                    }
                }

                // The generic metadata list is scanned once per key in separate passes; within a
                // pass the last matching entry wins, and entries with a null name are skipped.
                // Values are trimmed before parsing, e.g. " 300000 " gives 300000.
                if (metaDataProperty.getMetadata() != null) {
                    List<MetaData> metaDataList = metaDataProperty.getMetadata();

                    for (int j = 0; j < metaDataList.size(); j++) {
                        MetaData metaData = metaDataList.get(j);
                        if (metaData.getName() != null && metaData.getName().compareToIgnoreCase("ANDROID.APP_SESSION_TIMEOUT") == 0) {
                            SCREEN_TIME_OUT = Integer.parseInt(metaData.getValue().trim());
                            LoggerUtils.d(SUB_TAG, "MetaDataProvider.SCREEN_TIME_OUT: "+SCREEN_TIME_OUT);
                        }
                    }
                }

                if (metaDataProperty.getMetadata() != null) {
                    List<MetaData> metaDataList = metaDataProperty.getMetadata();

                    for (int j = 0; j < metaDataList.size(); j++) {
                        MetaData metaData = metaDataList.get(j);
                        if (metaData.getName() != null && metaData.getName().compareToIgnoreCase("ANDROID.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID") == 0) {
                            // Writes into GenericResponseHandlerUtil rather than this class;
                            // validation needs the result to be at least 3.
                            GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID = Integer.parseInt(metaData.getValue().trim());
                            LoggerUtils.d(SUB_TAG, "GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID: "+GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID);
                        }
                    }
                }

                if (metaDataProperty.getMetadata() != null) {
                    List<MetaData> metaDataList = metaDataProperty.getMetadata();

                    for (int j = 0; j < metaDataList.size(); j++) {
                        MetaData metaData = metaDataList.get(j);
                        if (metaData.getName() != null && metaData.getName().compareToIgnoreCase("ANDROID.NETWORK_REQUEST_TIME_OUT") == 0) {
                            NETWORK_REQUEST_TIME_OUT = Integer.parseInt(metaData.getValue().trim());
                            LoggerUtils.d(SUB_TAG, "MetaDataProvider.NETWORK_REQUEST_TIME_OUT: "+NETWORK_REQUEST_TIME_OUT);
                        }
                    }
                }

                //IS_PRINTABLE
                if (metaDataProperty.getMetadata() != null) {
                    List<MetaData> metaDataList = metaDataProperty.getMetadata();

                    for (int j = 0; j < metaDataList.size(); j++) {
                        MetaData metaData = metaDataList.get(j);
                        if (metaData.getName() != null && metaData.getName().compareToIgnoreCase("IS_PRINTABLE") == 0) {
                            // Printing is turned off when the value equals, ignoring case, the
                            // role id in the stored request (not the response). For example, value
                            // "AGENT.OWNER" with request role "AGENT.OWNER" gives false, and any
                            // other role gives true.
                            isPrintable = !metaData.getValue().equalsIgnoreCase(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId());
                            LoggerUtils.d(SUB_TAG, "MetaDataProvider.isPrintable: "+isPrintable);
                        }
                    }
                }

                if (metaDataProperty.getMetadata() != null) {
                    List<MetaData> metaDataList = metaDataProperty.getMetadata();

                    for (int j = 0; j < metaDataList.size(); j++) {
                        MetaData metaData = metaDataList.get(j);
                        if (metaData.getName() != null && metaData.getName().compareToIgnoreCase("initialDepositLimits") == 0) {
                            // The value must be a JSON object; invalid text throws JSONException,
                            // which the outer catch takes, so the threshold and product-list steps
                            // below are skipped.
                            StaticData.initialDepositLimitJSON = new JSONObject(metaData.getValue());
                        }
                    }
                }
                
                if (metaDataProperty.getMetadata() != null) {
                    List<MetaData> metaDataList = metaDataProperty.getMetadata();

                    for (int j = 0; j < metaDataList.size(); j++) {
                        MetaData metaData = metaDataList.get(j);
                        if (metaData.getName() != null && metaData.getName().compareToIgnoreCase("incentiveMaxAmountForDocuments") == 0) {
                            // A null or blank value leaves REMITTANCE_THRESHOLD at its previous
                            // value instead of failing the parse.
                            if(metaData.getValue() != null && metaData.getValue().trim().length() > 0)
                            StaticData.REMITTANCE_THRESHOLD = Double.parseDouble(metaData.getValue().trim());
                        }
                    }
                }
                
                if(metaDataProperty.getProductList() != null && metaDataProperty.getProductList().size() > 0){
                    // The cast needs getProductList to return an ArrayList; any other List type
                    // throws ClassCastException, which the outer catch takes, and productList
                    // keeps its old value.
                    productList = (ArrayList<Product>) metaDataProperty.getProductList();
                    // Logs the whole list as JSON for debugging; inner-class serialization is
                    // disabled for this dump.
                    LoggerUtils.d(SUB_TAG, "productList: "+new GsonBuilder().disableInnerClassSerialization().create().toJson(productList));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public String toString() {

        // All fields are static and Gson skips static fields by default, and the class has no
        // instance fields, so this prints an empty JSON object.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();
        String metaDataJson = gson.toJson(this);

        return metaDataJson;
    }

    /**
     * Meaningful only after mapMetaDataFromProperty. The conditions short-circuit from left to
     * right; for example noOfFingerToEnroll 10 with noOfMinimumFingerForFPEnrollment 8 passes that
     * pair, while 11 fails it. isRole runs last and reads the role response with no null check, so
     * a missing response throws out of this method rather than returning false.
     */
    public static boolean isSetMapMetaDataFromPropertySucessfull(){
        boolean result = true;

        if(
                Validators.isValidByRegex(fingeprintEnrollmentOrder,"(ri|li|rt|lt|rm|lm|rp|lp|rr|lr)(,(ri|li|rt|lt|rm|lm|rp|lp|rr|lr)){9}")
                && noOfFingerToEnroll > 1 && fpCaptureThresholdValueForEnrollment >= 40 && fpCaptureThresholdValueForVerification >=40
                && noOfFpSamplesForSingleFingerEnrollment >= 1
                && noOfMinimumFpSamplesForSingleFingerEnrollment >= 1 && noOfMinimumFpSamplesForSingleFingerEnrollment <= noOfFpSamplesForSingleFingerEnrollment
                && noOfMinimumFingerForFPEnrollment > 1 && noOfMinimumFingerForFPEnrollment <= noOfFingerToEnroll
                && noOfFpScanRetryValue >= 3
                && noOfFpVerificationRetryValue >= 3
                && countECVerificationMaxTry >= 1
                && noOfFpSamplesForSingleFingerVerification > 1 && noOfMinimumFpSamplesForSingleFingerVerification >= 1
                &&noOfMinimumFpSamplesForSingleFingerVerification <= noOfFpSamplesForSingleFingerVerification
                && noOfFpSamplesForFingerVerification > 1 && noOfMinimumFpSamplesForFingerVerification > 1
                && fpCaptureScannerSessionTimeout >= 10
                && MetaDataProvider.NETWORK_REQUEST_TIME_OUT >= 60000
                && MetaDataProvider.SCREEN_TIME_OUT >= 60000
                && GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID >= 3
                && FpDriverUtilities.FpMatchMode.getFpMtchMode(fpMatchingMode) != FpDriverUtilities.FpMatchMode.NO_MATCH_MODE
                && clientSideSDK != null && clientSideSDK.trim().length() > 0
                && serverSideSDK != null && serverSideSDK.trim().length() > 0
                && (productList != null && productList.size() > 0)
                && isRole(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getRoleId())
            ){
            result = true;
        }else{
            result = false;
        }

        return result;
    }

    /**
     * Accepts only five role ids, ignoring case. AGENT.TELLER, BRANCH.MAKER and AGENT.CAO also
     * need a device model other than NO_DEVICE and a non-blank fpDeviceOid. DOER.OP.BDO,
     * AGENT.CA.OFFICEER and AGENT.OWNER pass with no device check, and any other id is rejected. A
     * null roleType throws.
     */
    private static boolean isRole(String roleType){
        if (roleType.compareToIgnoreCase("AGENT.TELLER") == 0 || roleType.compareToIgnoreCase("BRANCH.MAKER") == 0 ){
            // fpDeviceOid is null until a role response provides one, and the role is then
            // rejected.
            return FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpDeviceModelId) != FpDriverUtilities.FpDeviceModels.NO_DEVICE && fpDeviceOid != null && fpDeviceOid.trim().length() > 0;
        }else if (roleType.compareToIgnoreCase("DOER.OP.BDO") == 0 ){
            // The mapping step has already forced a device model for this role, yet no device
            // check is made here.
            return true;
        } else if (roleType.compareToIgnoreCase("AGENT.CA.OFFICEER") == 0 ){
            return true;
        } else if (roleType.compareToIgnoreCase("AGENT.OWNER") == 0 ){
            return true;
        } else if (roleType.compareToIgnoreCase("AGENT.CAO") == 0 ){
            // Same device rule as the teller and maker branch.
            return FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpDeviceModelId) != FpDriverUtilities.FpDeviceModels.NO_DEVICE && fpDeviceOid != null && fpDeviceOid.trim().length() > 0;
        }else{
            return false;
        }
    }
}
