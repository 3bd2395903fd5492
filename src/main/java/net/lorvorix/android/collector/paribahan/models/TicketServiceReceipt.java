/*
 * Keeps the values of one ticket receipt as public fields. Lombok's @Data adds getters, setters,
 * equals, hashCode, toString and, with no final fields, a no-argument constructor.
 */
package net.lorvorix.android.collector.paribahan.models;

import lombok.Data;

@Data
public class TicketServiceReceipt {
    public String traceId;
    public String date;
    public String ticketNumber;
    public String mobileNo;
    public String transactionCode;
    public String userId;
    public String customerName;
    public String seatNumber;
    /**
     * Both numeric fields are primitives, so each reads zero rather than null when unset.
     */
    public long numberOfSeats;
    public String coachNumber;
    public String route;
    public double totalPayableAmount;
    public String agentOid;
    public String journeyDateAndTime;
    public String boardingPoint;
    public String ticketBusName;
    public String userName;

}
