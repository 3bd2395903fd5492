/*
 * Holds the account-level values entered for a joint account, all strings that start empty rather
 * than null.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import lombok.Data;

@Data
public class JointAccountDetail {
    public String accountTitle = "";
    public String initialDeposit = "";
    public String productType = "";
    public String productId = "";
    public String productName = "";
    public String aoi = "";

    @Override
    public String toString() {
        return "JointAccountDetail(accountTitle=" + this.getAccountTitle() + ", initialDeposit=" + this.getInitialDeposit() + ", productType=" + this.getProductType() + ", productId=" + this.getProductId() + ", productName=" + this.getProductName() + ", aoi=" + this.getAoi() + ")";
    }
}
