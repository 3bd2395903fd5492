/*
 * Fixed string keys for ticket print fields, plus two human-readable messages for print success
 * and print failure.
 */
package net.lorvorix.android.collector.paribahan.utils;

public class ParibahanPrintConstants {
    public static final String USER = "user";
    public static final String TRACE_ID = "traceId";
    public static final String AGENT_ID = "agentId";
    public static final String TICKET_NUMBER = "ticketNumber";
    public static final String TRANSACTION_CODE = "transactionCode";
    public static final String DATE = "date";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String MOBILE_NUMBER = "mobileNumber";
    public static final String ROUTE = "route";
    public static final String JOURNEY_DATE_AND_TIME = "journeyDateAndTime";
    public static final String COACH_NUMBER = "coachNumber";
    public static final String SEAT_NUMBER = "seatNumber";
    public static final String BOARDING_POINT = "boardingPoint";
    /**
     * The key differs from the constant name: BUS_NAME is "ticketBusName", not "busName".
     */
    public static final String BUS_NAME = "ticketBusName";
    public static final String NUMBER_OF_SEATS = "numberOfSeats";
    public static final String TOTAL_PAYABLE_AMOUNT = "totalPayableAmount";
    /**
     * These two values are display text, not field keys.
     */
    public static final String PRINT_SUCCESSFUL = "Print Successful";
    public static final String PRINT_FAILED = "Print Failed!";

}
