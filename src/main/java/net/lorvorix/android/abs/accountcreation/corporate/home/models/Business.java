/*
 * Holds one business customer's account-creation data: the legal-ID search request, the KYC
 * details, the captured photos, a mobile number and two draft identifiers. BusinessDAO stores and
 * fetches an instance through ModelManager, and toString renders the whole tree as indented JSON
 * with Gson.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class Business {
    /**
     * The three nested parts start null until set, while the String fields start as empty strings.
     */
    private SearchByLegalIDRequest legalIDInformation;
    private BusinessKYCInformation businessKYCInformation;
    private PhotoCaptureInformation photoCaptureInformation;
    private String mobileNumber = "";

    public void setDraftCustomerOid(String draftCustomerOid) {
        this.draftCustomerOid = draftCustomerOid;
    }

    public void setDraftBusinessOid(String draftBusinessOid) {
        this.draftBusinessOid = draftBusinessOid;
    }

    public String getDraftBusinessOid() {
        return draftBusinessOid;
    }

    public String getDraftCustomerOid() {
        return draftCustomerOid;
    }

    /**
     * These are declared after the accessors that use them, which Java allows, and both start
     * empty rather than null.
     */
    private String draftCustomerOid = "";
    private String draftBusinessOid = "";


    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setLegalIDInformation(SearchByLegalIDRequest legalIDInformation) {
        this.legalIDInformation = legalIDInformation;
    }

    public SearchByLegalIDRequest getLegalIDInformation() {
        return legalIDInformation;
    }

    public void setBusinessKYCInformation(BusinessKYCInformation businessKYCInformation) {
        this.businessKYCInformation = businessKYCInformation;
    }

    public BusinessKYCInformation getBusinessKYCInformation() {
        return businessKYCInformation;
    }

    public void setPhotoCaptureInformation(PhotoCaptureInformation photoCaptureInformation) {
        this.photoCaptureInformation = photoCaptureInformation;
    }

    public PhotoCaptureInformation getPhotoCaptureInformation() {
        return photoCaptureInformation;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so a fresh Business prints the three empty
        // strings but none of the nested objects.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
