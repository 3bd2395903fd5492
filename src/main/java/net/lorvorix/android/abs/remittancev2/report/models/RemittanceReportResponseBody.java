/*
 * Holds one daily remittance summary: the transaction count as a String, and the total amount and
 * commission as doubles, each with a plain setter and getter.
 */
package net.lorvorix.android.abs.remittancev2.report.models;

public class RemittanceReportResponseBody {

    /**
     * Kept as a String, so the count is returned exactly as it was set and never parsed.
     */
    private String noOfTransaction;
    private double totalAmount;
    private double commission;

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setNoOfTransaction(String noOfTransaction) {
        this.noOfTransaction = noOfTransaction;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNoOfTransaction() {
        return noOfTransaction;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getCommission() {
        return commission;
    }
}
