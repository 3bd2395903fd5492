/*
 * Lists fourteen field identifiers of the corporate deposit form, from company name to customer
 * mobile; the constructor argument is not kept in any field, so code can read only each constant's
 * name and ordinal.
 */
package net.lorvorix.android.abs.transaction.corporateservices.utils;

public enum WidgetCallFor {
    COMPANY_NAME("COMPANY_NAME"),
    COMPANY_ACCOUNTNO("COMPANY_ACCOUNTNO"),
    TRANS_ID("TRANS_ID"),
    /**
     * name() returns EIIN_NUMBER here, because the string passed in is not stored.
     */
    EIIN_NUMBER("ETIN_CODE"),
    DEALER_NAME("DEALER_NAME"),
    DEALER_TYPE("DEALER_TYPE"),
    DEALER_ID("DEALER_ID"),
    DEPOSIT_AMOUNT("DEPOSIT_AMOUNT"),
    DUE_DATE("DUE_DATE"),
    NUMBER_OF_STUDENTS("NUMBER_OF_STUDENTS"),
    LAST_DATE("LAST_DATE"),
    REMARKS_FIELD("REMARKS_FIELD"),
    ACCOUNT_CODE("ACCOUNT_CODE"),
    CUSTOMER_MOBILE("CUSTOMER_MOBILE")
    ;
    WidgetCallFor(String last_date) {

    }


}
