/*
 * Holds an account title, bank account number, nid, mobile number and a nested FingerPrint, with
 * plain setters and getters and no checks. Gson's SerializedName pins each JSON key to the field
 * name, and the Jackson annotations mark the class for default conversion both ways.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class ParibahanAccountDetails {

    @SerializedName("accountTitle")
    @Expose
    private String accountTitle;

    /**
     * The JSON key is bankaccountNo with a lower-case a, matching the field exactly, so input must
     * use that spelling.
     */
    @SerializedName("bankaccountNo")
    @Expose
    private String bankaccountNo;

    @SerializedName("nid")
    @Expose
    private String nid;

    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;

    /**
     * The fingerprint object nests under the fingerprint key and is converted through
     * FingerPrint's own fields.
     */
    @SerializedName("fingerprint")
    @Expose
    private FingerPrint fingerprint;

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setBankaccountNo(String bankaccountNo) {
        this.bankaccountNo = bankaccountNo;
    }

    public void setFingerprint(FingerPrint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getBankaccountNo() {
        return bankaccountNo;
    }

    public String getNid() {
        return nid;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public FingerPrint getFingerprint() {
        return fingerprint;
    }
}
