/*
 * Holds one signatory's identity details, flag-like fields kept as strings and an optional
 * FingerPrintInfo, with plain getters and setters. Jackson annotations mark it for default
 * serialization and deserialization.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class Signatory {
    /**
     * Kept as a String rather than a boolean, so callers compare text values; this class does not
     * check them.
     */
    private String isExistingCustomer;
    private String idType;
    private String idNo;
    private String isSignatureMandatory;
    private String name;
    /**
     * Stays null unless setFingerprint is called; nothing here creates one.
     */
    private FingerPrintInfo fingerprint;

    public void setFingerprint(FingerPrintInfo fingerprint) {
        this.fingerprint = fingerprint;
    }


    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIsExistingCustomer(String isExistingCustomer) {
        this.isExistingCustomer = isExistingCustomer;
    }

    public void setIsSignatureMandatory(String isSignatureMandatory) {
        this.isSignatureMandatory = isSignatureMandatory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsExistingCustomer() {
        return isExistingCustomer;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIsSignatureMandatory() {
        return isSignatureMandatory;
    }

    public String getName() {
        return name;
    }
    public FingerPrintInfo getFingerprint(){
        return this.fingerprint;
    }

    @Override
    public String toString() {
        // The fingerprint is left out, so this string covers only the five String fields.
        return "Signatory [isExistingCustomer=" + isExistingCustomer + ", idType=" + idType + ", idNo=" + idNo
                + ", isSignatureMandatory=" + isSignatureMandatory + ", name=" + name + "]";
    }
}
