/*
 * Holds one fixed-deposit account record as Gson reads it from JSON, each field bound by
 * @SerializedName to a key of the same name. Lombok's @Data supplies the accessors, equals,
 * hashCode and toString, so the class has no logic of its own.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PersonInfo;

@Data
public class FDRAccountResponse {

    @SerializedName("accountBranchName")
    @Expose
    private String accountBranchName;
    @SerializedName("accountBranchOid")
    @Expose
    private String accountBranchOid;
    @SerializedName("accountId")
    @Expose
    private String accountId;
    @SerializedName("accountOperationInstruction")
    @Expose
    private AccountOperationInstruction accountOperationInstruction;
    @SerializedName("accountTitle")
    @Expose
    private String accountTitle;
    @SerializedName("bankAccountNo")
    @Expose
    private String bankAccountNo;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("personList")
    @Expose
    private List<PersonInfo> personList = null;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("productType")
    @Expose
    private String productType;

    @SerializedName("fdrReceiptNo")
    @Expose
    private String fdrReceiptNo;
    @SerializedName("tenure")
    @Expose
    private String tenure;
    @SerializedName("maturityDate")
    @Expose
    private String maturityDate;
    /**
     * Because this is a primitive, a reply without this key leaves 0.0 rather than null.
     */
    @SerializedName("fdrAmount")
    @Expose
    private double fdrAmount;


}
