/*
 * Holds the body of a buy-seat response as plain fields: trip and seat data, fare amounts, nested
 * account and passenger objects, transaction and ticket references, and a set of session and
 * device identifiers. Gson maps each annotated field to the JSON key named in its @SerializedName.
 * The Jackson annotations take no arguments, so Jackson stays on its defaults and works through
 * the getters and setters, whose property names equal those keys. Values enter only through
 * setters or deserialization and leave only through getters; nothing is computed or checked.
 * customerReceipt is the one field without the Gson annotations.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class ParibahanBuySeatResponseBody {

    @Expose
    @SerializedName("busId")
    private String busId;
    @Expose
    @SerializedName("transportId")
    private String transportId;
    @Expose
    @SerializedName("transportName")
    private String transportName;
    @Expose
    @SerializedName("sourceId")
    private String sourceId;
    @Expose
    @SerializedName("sourceName")
    private String sourceName;
    @Expose
    @SerializedName("destinationId")
    private String destinationId;
    @Expose
    @SerializedName("destinationName")
    private String destinationName;
    @Expose
    @SerializedName("departureId")
    private String departureId;
    @Expose
    @SerializedName("route")
    private String route;
    @Expose
    @SerializedName("departureDate")
    private String departureDate;
    @Expose
    @SerializedName("departureTime")
    private String departureTime;
    /**
     * Boxed Integer, so it stays null when the key is absent, and assigning it to an int throws
     * NullPointerException on null. The payment request keeps this count as a String, so copying
     * it across needs a conversion such as String.valueOf, which turns a null Integer into the
     * text "null".
     */
    @Expose
    @SerializedName("totalSeats")
    private Integer totalSeats;
    /**
     * All chosen seats travel in this one String; the class never splits or counts them, so
     * totalSeats is not checked against it.
     */
    @Expose
    @SerializedName("seatIds")
    private String seatIds;
    /**
     * Integer, unlike vat and totalAmount: Gson rejects a fractional value such as 550.5 here with
     * a JsonSyntaxException instead of rounding it. The payment request holds the fare as a
     * primitive double, so copying this value there widens it, but a null throws
     * NullPointerException on unboxing.
     */
    @Expose
    @SerializedName("totalFare")
    private Integer totalFare;
    /**
     * Integer like totalFare, so the same fractional-value and null rules apply.
     */
    @Expose
    @SerializedName("charge")
    private Integer charge;
    /**
     * vat and totalAmount are Double, so they keep fractions such as 27.5 that the Integer fare
     * fields cannot hold; arithmetic on them unboxes every operand and fails on any null.
     */
    @Expose
    @SerializedName("vat")
    private Double vat;
    @Expose
    @SerializedName("totalAmount")
    private Double totalAmount;
    /**
     * Nested objects are mapped recursively by the same Gson or Jackson instance; each stays null
     * when its key is missing.
     */
    @Expose
    @SerializedName("accountDetails")
    private ParibahanAccountDetails accountDetails;
    @Expose
    @SerializedName("passengerInformation")
    private PassengerDetail passengerInformation;
    @Expose
    @SerializedName("serviceProviderTransactionId")
    private String serviceProviderTransactionId;
    @Expose
    @SerializedName("cbsTransactionId")
    private String cbsTransactionId;
    @Expose
    @SerializedName("ticketId")
    private String ticketId;
    @Expose
    @SerializedName("loginId")
    private String loginId;
    @Expose
    @SerializedName("roleId")
    private String roleId;
    @Expose
    @SerializedName("tellerId")
    private String tellerId;
    @Expose
    @SerializedName("agentId")
    private String agentId;
    @Expose
    @SerializedName("bankId")
    private String bankId;
    @Expose
    @SerializedName("branchId")
    private String branchId;
    @Expose
    @SerializedName("servicePointId")
    private String servicePointId;
    @Expose
    @SerializedName("serviceTerminalId")
    private String serviceTerminalId;
    @Expose
    @SerializedName("serviceClientDeviceAddress")
    private String serviceClientDeviceAddress;
    @Expose
    @SerializedName("biometricDeviceAddress")
    private String biometricDeviceAddress;
    @Expose
    @SerializedName("serviceProviderName")
    private String serviceProviderName;

    private TicketServiceReceipt customerReceipt;

    /**
     * Each setter assigns its argument as given, including null, with no checks or copying.
     */
    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setTotalSeats(Integer totalSeats) {
        this.totalSeats = totalSeats;
    }

    public void setSeatIds(String seatIds) {
        this.seatIds = seatIds;
    }

    public void setTotalFare(Integer totalFare) {
        this.totalFare = totalFare;
    }

    public void setCharge(Integer charge) {
        this.charge = charge;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setAccountDetails(ParibahanAccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setPassengerInformation(PassengerDetail passengerInformation) {
        this.passengerInformation = passengerInformation;
    }

    public void setServiceProviderTransactionId(String serviceProviderTransactionId) {
        this.serviceProviderTransactionId = serviceProviderTransactionId;
    }

    public void setCbsTransactionId(String cbsTransactionId) {
        this.cbsTransactionId = cbsTransactionId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setTellerId(String tellerId) {
        this.tellerId = tellerId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setServicePointId(String servicePointId) {
        this.servicePointId = servicePointId;
    }

    public void setServiceTerminalId(String serviceTerminalId) {
        this.serviceTerminalId = serviceTerminalId;
    }

    public void setServiceClientDeviceAddress(String serviceClientDeviceAddress) {
        this.serviceClientDeviceAddress = serviceClientDeviceAddress;
    }

    public void setBiometricDeviceAddress(String biometricDeviceAddress) {
        this.biometricDeviceAddress = biometricDeviceAddress;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public void setCustomerReceipt(TicketServiceReceipt customerReceipt) {
        this.customerReceipt = customerReceipt;
    }

    /**
     * Getters return the stored value or reference itself, so changes made to a returned nested
     * object show up in this body.
     */
    public String getServiceProviderName(){ return serviceProviderName;}
    public String getTransportId(){ return transportId;}
    public String getTransportName(){ return transportName;}

    public String getBusId(){ return busId;}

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

    public String getRoute() {
        return route;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public Integer getTotalSeats() {
        return totalSeats;
    }

    public String getSeatIds() {
        return seatIds;
    }

    public Integer getTotalFare() {
        return totalFare;
    }

    public Integer getCharge() {
        return charge;
    }

    public Double getVat() {
        return vat;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getTicketId() {
        return ticketId;
    }

    public ParibahanAccountDetails getAccountDetails() {
        return accountDetails;
    }

    public PassengerDetail getPassengerInformation() {
        return passengerInformation;
    }

    public String getCbsTransactionId() {
        return cbsTransactionId;
    }

    public String getServiceProviderTransactionId() {
        return serviceProviderTransactionId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getTellerId() {
        return tellerId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getServicePointId() {
        return servicePointId;
    }

    public String getServiceTerminalId() {
        return serviceTerminalId;
    }

    public String getServiceClientDeviceAddress() {
        return serviceClientDeviceAddress;
    }

    public String getBiometricDeviceAddress() {
        return biometricDeviceAddress;
    }

    public TicketServiceReceipt getCustomerReceipt()
    {
        return customerReceipt;
    }
}
