/*
 * Holds the string fields of a beneficiary request. Callers set the fields through the setters,
 * and toJsonString then turns the whole object into JSON with Gson. Gson reads the fields directly
 * rather than the getters, so the field names are the JSON keys. Lombok's @Data keeps the
 * hand-written accessors and adds equals, hashCode and toString over the same fields.
 */
package net.lorvorix.android.abs.transaction.beftn.models.request;

import com.google.gson.Gson;

import lombok.Data;
import net.lorvorix.android.abs.commons.utils.apiutil.AppRequestBody;

@Data
public class BeftnBeneficiaryAffiliationRequestModel implements AppRequestBody {
    /**
     * Every field is a String, so a value never set stays null and Gson leaves it out of the
     * output by default.
     */
    private String beneficiaryAccountNo;
    private String shortName;
    private String accountTitle;
    private String beneficiaryType;
    private String productCode;
    private String productName;
    private String bankOid;
    private String bankName;
    private String branchCode;
    private String branchName;
    private String mobileNo;
    private String routingNumber;
    private String districtCode;
    private String districtName;
    /**
     * loginId travels in the same flat object as the beneficiary details, with no nesting.
     */
    private String loginId;

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankOid(String bankOid) {
        this.bankOid = bankOid;
    }

    public void setBeneficiaryAccountNo(String beneficiaryAccountNo) {
        this.beneficiaryAccountNo = beneficiaryAccountNo;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The getters serve Java callers only. Gson ignores them, so logic added to a getter would not
     * change the JSON.
     */
    public String getBeneficiaryAccountNo() {
        return beneficiaryAccountNo;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getBankOid() {
        return bankOid;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * A new default Gson is built on each call, so null fields are omitted. For example, with only
     * beneficiaryAccountNo set to "123" and bankName set to "X", the result is
     * {"beneficiaryAccountNo":"123","bankName":"X"}.
     */
    @Override
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
