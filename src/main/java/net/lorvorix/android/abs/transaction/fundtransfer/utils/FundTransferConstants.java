/*
 * Request type and source service names for fund transfers, split into enrolled and unenrolled
 * destination accounts.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.utils;

public class FundTransferConstants {

    /**
     * Same path as the matching request URL, minus its leading /abs/.
     */
    public static final String type_enrolled = "transaction/fund-transfer/v1/fund-transfer-to-enroll-account";
    public static final String type_unenrolled = "transaction/fund-transfer/v1/fund-transfer-to-unenroll-account";
    public static final String source_service_enrolled = "fund-transfer-to-enroll-account";
    public static final String source_service_unenrolled = "fund-transfer-to-unenroll-account";

}
