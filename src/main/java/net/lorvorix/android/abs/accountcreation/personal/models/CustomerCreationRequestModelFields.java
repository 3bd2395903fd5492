/*
 * Maps each constant to a fixed string used to fill request headers for customer and account
 * operations: client, request type, source, source service, version, timeout and retry count.
 * toString returns that string, so concatenating a constant yields its value, while name and
 * valueOf still work on the constant's own name.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

public enum CustomerCreationRequestModelFields {


    requestClientForSearchByPhotoID("abl"),
    /**
     * Request types follow an area/kind/version/operation layout, as in
     * customer/enquiry/v1/search-by-photoid; the save-image and save-fp groups define only a type
     * and a source service.
     */
    requestTypeForSearchByPhotoID("customer/enquiry/v1/search-by-photoid"),
    requestSourceForSearchByPhotoID("teller-app"),
    requestSourceServiceForSearchByPhotoID("search-by-photoid"),
    requestVersionForSearchByPhotoID("1.0"),
    requestTimeoutInSecondsForSearchByPhotoID("-1"),
    requestRetryCountForSearchByPhotoID("0"),

    requestTypeForSaveImage("person/profile/v1/save-image-data"),
    requestSourceServiceForSaveImage("save-image-data"),

    requestTypeForSaveCASAAccountDetail("account/profile/v1/save-personal-casa-account-detail"),
    requestSourceServiceForSaveCASAAccountDetail("save-personal-casa-account-detail"),
    /**
     * V2, V3 and V2Ekyc differ in the version segment or operation name; the V2 source service
     * repeats the v1 value, and both SaveKYC source services are save-customer-detail, so an equal
     * value does not identify one constant.
     */
    requestTypeForSaveCASAAccountDetailV2("account/profile/v2/save-personal-casa-account-detail"),
    requestTypeForSaveCASAAccountDetailV3("account/profile/v3/save-personal-casa-account-detail"),
    requestTypeForSaveCASAAccountDetailV2Ekyc("account/profile/v2/ekyc-personal-casa-account-detail"),

    requestSourceServiceForSaveCASAAccountDetailV2("save-personal-casa-account-detail"),
    requestSourceServiceForSaveCASAAccountDetailV2Ekyc("ekyc-personal-casa-account-detail"),

    requestTypeForSaveFp("customer/profile/v1/save-fp-data"),
    requestSourceServiceForForSaveFp("save-fp-data"),

    requestClientForSendOTP("abl"),
    requestTypeForSendOTP("common/otp/v1/send-otp"),
    requestSourceForSendOTP("teller-app"),
    requestSourceServiceForSendOTP("send-otp"),
    requestVersionForSendOTP("1.0"),
    requestTimeoutInSecondsForSendOTP("-1"),
    requestRetryCountForSendOTP("0"),

    requestTypeForSaveKYC("customer/profile/v1/save-customer-detail"),
    requestSourceServiceForSaveKYC("save-customer-detail"),

    requestTypeForSaveKYCV2("customer/profile/v2/save-customer-detail"),
    requestSourceServiceForSaveKYCV2("save-customer-detail"),
    ;

    private String value;

    public String getValue() {
        return value;
    }

    CustomerCreationRequestModelFields(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
