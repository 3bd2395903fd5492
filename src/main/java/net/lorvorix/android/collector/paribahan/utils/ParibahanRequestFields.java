/*
 * Enum whose constants each carry one fixed string, returned by toString, grouping a client id,
 * request-type paths, source-service names, a version, a timeout and a retry count.
 */
package net.lorvorix.android.collector.paribahan.utils;

public enum ParibahanRequestFields {

    requestClient("abl"),

    requestTypeForGetSchedule("ticket-service/bus-ticket/v1/get-schedule"),
    requestTypeForGetPaymentDetail("ticket-service/bus-ticket/v1/get-payment-detail"),
    requestTypeForGetSeatDetail("ticket-service/bus-ticket/v1/get-seat-detail"),
    requestTypeForBuySeats("ticket-service/bus-ticket/v1/buy-seats"),
    /**
     * Book seats is the only request type under the paribahan-com path; the others use bus-ticket.
     */
    requestTypeForBookSeats("ticket-service/paribahan-com/v1/reserve-seat-by-seatno"),
    requestTypeForSourceDestination("ticket-service/bus-ticket/v1/get-source-destination"),

    requestSource("collector-app"),

    requestSourceServiceForGetSchedule("get-schedule"),
    requestSourceServiceForGetPaymentDetail("get-payment-detail"),
    requestSourceServiceForGetSeatDetail("get-seat-detail"),
    requestSourceServiceForBuySeats("buy-seats"),
    requestSourceServiceForBookSeats("reserve-seat-by-seatno"),
    requestSourceServiceForGetSourceDestination("get-source-destination"),

    requestVersion("1.0"),

    /**
     * Numeric settings are stored as strings like every other value: the timeout is "-1" and the
     * retry count "0".
     */
    requestTimeoutInSeconds("-1"),

    requestRetryCount("0");




    private String field;

    ParibahanRequestFields(String field) {
        this.field = field;
    }

    /**
     * Returns the stored value instead of the constant name, so concatenating requestVersion
     * yields "1.0".
     */
    @Override
    public String toString() {
        return field;
    }
}
