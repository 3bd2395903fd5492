/*
 * Collects the trip, seat, fare, boarding, payment and passenger values of a payment-detail
 * request in plain fields. Each field has one setter and one getter, with no logic between them.
 * There are no Gson or Jackson annotations: Gson names the JSON keys after the Java fields and
 * Jackson names them after the getters, and here both give the same names. Several values are
 * typed differently from the buy-seat response body, so copying between the two needs conversions.
 */
package net.lorvorix.android.collector.paribahan.models;

public class ParibahanPaymentDetailRequest{

    private String busId;
    private String transportId;
    private String transportName;
    private String sourceId;
    private String sourceName;
    private String destinationId;
    private String destinationName;
    private String departureId;
    private String departureDate;
    private String departureTime;
    /**
     * A String here, while the buy-seat response body holds the seat count as an Integer. A count
     * of 3 must be turned into "3" when copied, and nothing checks that the text is numeric.
     */
    private String totalSeats;
    private String seatIds;
    /**
     * Primitive double, so it can never be null and reads as 0.0 until setTotalFare runs; a
     * missing fare therefore looks the same as a zero fare.
     */
    private double totalFare;
    private String ticketId;
    private String boardingPointId;
    /**
     * Payment type and bank account number are free Strings with no format or presence check in
     * this class.
     */
    private String paymentType;
    private String bankAccountNumber;
    /**
     * Same PassengerDetail type as the buy-seat response body. The setter stores the reference, so
     * both objects can end up sharing one passenger instance.
     */
    private PassengerDetail passengerInformation;
    private String serviceProviderName;
    private String coachType;

    /**
     * Setters accept null for every reference field; only totalFare, being primitive, cannot be
     * set to null.
     */
    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public void setCoachType(String coachType) {
        this.coachType = coachType;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setPassengerInformation(PassengerDetail passengerInformation) {
        this.passengerInformation = passengerInformation;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSeatIds(String seatIds) {
        this.seatIds = seatIds;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }

    public void setTotalSeats(String totalSeats) {
        this.totalSeats = totalSeats;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    /**
     * Getters hand back the stored values and references unchanged.
     */
    public String getCoachType(){ return  coachType;}
    public String getServiceProviderName(){ return serviceProviderName;}
    public String getTransportId(){ return transportId;}
    public String getTransportName(){ return transportName;}

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDepartureId() {
        return departureId;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getBusId() {
        return busId;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public String getSeatIds() {
        return seatIds;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public PassengerDetail getPassengerInformation() {
        return passengerInformation;
    }
}
