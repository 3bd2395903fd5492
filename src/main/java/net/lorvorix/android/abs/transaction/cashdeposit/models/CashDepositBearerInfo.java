/*
 * Carries the identity of the person who brings cash to a deposit: name, mobile number, photo ID
 * type and number, photo, and the branch and service point ids. Lombok @Data adds the accessors,
 * equals, hashCode and toString.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CashDepositBearerInfo {
    @SerializedName("bearerName")
    @Expose
    private String bearerName;
    @SerializedName("bearerMobileNo")
    @Expose
    private String bearerMobileNo;
    @SerializedName("bearerPhotIDType")
    @Expose
    private String bearerPhotIDType;
    @SerializedName("bearerPhotoIDNumber")
    @Expose
    private String bearerPhotoIDNumber;
    @SerializedName("bearerPhoto")
    @Expose
    private String bearerPhoto;

    /**
     * Sets all seven fields, so the class has no no-argument constructor. The last two arguments
     * are the branch id and the service point id, in that order.
     */
    public CashDepositBearerInfo(String bearerName, String bearerMobileNo, String bearerPhotIDType, String bearerPhotoIDNumber, String bearerPhoto, String accountBranchOid, String accountServicePointOid) {
        this.bearerName = bearerName;
        this.bearerMobileNo = bearerMobileNo;
        this.bearerPhotIDType = bearerPhotIDType;
        this.bearerPhotoIDNumber = bearerPhotoIDNumber;
        this.bearerPhoto = bearerPhoto;
        this.accountBranchOid = accountBranchOid;
        this.accountServicePointOid = accountServicePointOid;
    }

    String accountBranchOid;
    String accountServicePointOid;
}
