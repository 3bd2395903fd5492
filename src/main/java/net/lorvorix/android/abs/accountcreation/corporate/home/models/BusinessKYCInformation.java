/*
 * Carries the KYC details a business supplies: a name, an incorporation date, contact data, a QR
 * code value and four legal-ID fields. It is nested inside Business and serialized along with it,
 * and toString prints just this part as indented JSON.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class BusinessKYCInformation {
    /**
     * These five fields start null, so Gson's default output omits them until they are set. The
     * four legal-ID fields below start empty and always print.
     */
    private String customerQrCode;
    private String businessName;
    /**
     * Dates are kept as plain strings with no format checked here, so whatever the caller passes
     * is stored as is.
     */
    private String dateOfIncorporation;
    /**
     * The underscore in this name carries into the accessors setE_mail and getE_mail, and into the
     * JSON key Gson writes.
     */
    private String e_mail;
    private String phoneNumber;
    private String legalIDType = "";
    private String legalIDNumber = "";
    private String legalIDIssuanceDate = "";
    private String legalIDIssuanceAuthority = "";

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCustomerQrCode(String customerQrCode) {
        this.customerQrCode = customerQrCode;
    }

    public void setDateOfIncorporation(String dateOfIncorporation) {
        this.dateOfIncorporation = dateOfIncorporation;
    }

    public void setE_mail(String e_mail) {
        this.e_mail = e_mail;
    }

    public void setLegalIDIssuanceAuthority(String legalIDIssuanceAuthority) {
        this.legalIDIssuanceAuthority = legalIDIssuanceAuthority;
    }

    public void setLegalIDIssuanceDate(String legalIDIssuanceDate) {
        this.legalIDIssuanceDate = legalIDIssuanceDate;
    }

    public void setLegalIDNumber(String legalIDNumber) {
        this.legalIDNumber = legalIDNumber;
    }

    public void setLegalIDType(String legalIDType) {
        this.legalIDType = legalIDType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDateOfIncorporation() {
        return dateOfIncorporation;
    }

    public String getE_mail() {
        return e_mail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCustomerQrCode() {
        return customerQrCode;
    }

    public String getLegalIDIssuanceAuthority() {
        return legalIDIssuanceAuthority;
    }

    public String getLegalIDIssuanceDate() {
        return legalIDIssuanceDate;
    }

    public String getLegalIDNumber() {
        return legalIDNumber;
    }

    public String getLegalIDType() {
        return legalIDType;
    }

    @Override
    public String toString() {
        // A new pretty-printing Gson is built on each call, so every log of this object costs a
        // fresh reflection pass.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
