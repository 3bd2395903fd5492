/*
 * Lists the transaction kinds, each with a display name and a numeric code, and maps a code back
 * to its name.
 */
package net.lorvorix.android.abs.commons.utils.receiptprint;

public enum TransactionType {
    BALANCE_ENQUIRY("BALANCE_ENQUIRY", 1),
    CASH_DEPOSIT("CASH_DEPOSIT",2),
    CASH_WIDTHRAWAL("CASH_WIDTHRAWAL", 3),
    FUND_TRANSFER("FUND_TRANSFER",6),
    CASA_ACCOUNT_OPENNING("CASA_ACCOUNT_OPENNING",7),
    MINI_STATEMENT("MINI_STATEMENT",17),
    REMITTANCE_REQUEST("REMITTANCE_REQUEST",18),
    REMITTANCE_DISBURSEMENT("REMITTANCE_DISBURSEMENT",19),
    ACCOUNT_ACTIVATION("ACCOUNT_ACTIVATION",20),
    CASH_DEPOSIT_BEARER("CASH_DEPOSIT_BEARER",24),
    REB_BILL_COLLECTION("REB_BILL_COLLECTION",25),
    JOINT_ACCOUNT_OPENNING("JOINT_ACCOUNT_OPENNING",29),
    EXISTING_CASA_ACC_ENROLLMENT("EXISTING_CASA_ACC_ENROLLMENT",30),
    ABS_ACCOUNT_OPENNING("ABS_ACCOUNT_OPENNING",31)

    ;

    /**
     * Same text as the constant's own name, and toString returns it.
     */
    private final String simpleName;

    private final int simpleCode;

    private TransactionType(String simpleName, int simpleCode) {
        this.simpleName = simpleName;
        this.simpleCode = simpleCode;
    }

    public String toString() {
        return this.simpleName;
    }

    public int toInt() {
        return this.simpleCode;
    }

    /**
     * Linear search over values(). The codes are not contiguous (1, 2, 3, 6, 7, ...), so 4 or 0
     * matches nothing and yields an empty string, while 17 yields MINI_STATEMENT.
     */
    public static String getStringByCode(int code){
        TransactionType [] transactionArray = values();
        for(TransactionType t : transactionArray){
            if(t.toInt()==code){
                return t.toString();
            }
        }
        return "";
    }

}
