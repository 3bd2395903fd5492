/*
 * Holds the four cash-deposit service names (self or bearer deposit, to an enrolled or unenrolled
 * account), each paired with a type string that puts the cash-deposit v1 path in front of it.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.utils;

public class CashDepositConstants {

    public static final String source_service_self_enrolled = "self-deposit-to-enrolled-account";
    /**
     * Each type is built by concatenation, so renaming a service name also renames its type, e.g.
     * transaction/cash-deposit/v1/self-deposit-to-enrolled-account.
     */
    public static final String type_self_enrolled = "transaction/cash-deposit/v1/" + source_service_self_enrolled;

    public static final String source_service_self_unenrolled = "self-deposit-to-unenrolled-account";
    public static final String type_self_unenrolled = "transaction/cash-deposit/v1/" + source_service_self_unenrolled;

    public static final String source_service_bearer_enrolled = "bearer-deposit-to-enrolled-account";
    public static final String type_bearer_enrolled = "transaction/cash-deposit/v1/" + source_service_bearer_enrolled;

    public static final String source_service_bearer_unenrolled = "bearer-deposit-to-unenrolled-account";
    public static final String type_bearer_unenrolled = "transaction/cash-deposit/v1/" + source_service_bearer_unenrolled;

}
