/*
 * A data holder for one payment-detail record, mapped to JSON both by Gson (through the field
 * annotations) and by Jackson (through the public accessors). Each of the 31 fields has exactly
 * one getter and one setter that only read or assign it, with no validation or derived values. The
 * fields cover trip and fare data, a nested account object, a nested passenger object, and caller
 * and server identifiers. Each @SerializedName key matches its field name and accessor names, so
 * Gson and Jackson read and write the same JSON keys.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class ParibahanPaymentDetailResponseBody {

	@SerializedName("transportName")
	@Expose
	private String transportName;

	@SerializedName("transportId")
	@Expose
	private String transportId;

	@SerializedName("serviceProviderName")
	@Expose
	private String serviceProviderName;

	@SerializedName("route")
	@Expose
	private String route;

	@SerializedName("busId")
	@Expose
	private String busId;

	@SerializedName("sourceId")
	@Expose
	private String sourceId;

	@SerializedName("sourceName")
	@Expose
	private String sourceName;

	@SerializedName("destinationId")
	@Expose
	private String destinationId;

	@SerializedName("destinationName")
	@Expose
	private String destinationName;

	@SerializedName("departureId")
	@Expose
	private String departureId;

	@SerializedName("departureDate")
	@Expose
	private String departureDate;

	@SerializedName("departureTime")
	@Expose
	private String departureTime;

	@SerializedName("totalSeats")
	@Expose
	private String totalSeats;

	/**
	 * All selected seats are held in a single String, so the separator or list format is whatever
	 * the sender used; nothing here splits it.
	 */
	@SerializedName("seatIds")
	@Expose
	private String seatIds;

	/**
	 * totalFare is a String while charge, vat and totalAmount are doubles. Code that adds them
	 * must parse this value first, and a non-numeric fare fails at that point, not during
	 * deserialization.
	 */
	@SerializedName("totalFare")
	@Expose
	private String totalFare;

	/**
	 * Primitive doubles cannot be null. If the JSON omits charge, vat or totalAmount, the field
	 * stays 0.0, which cannot be told apart from a zero that was actually sent.
	 */
	@SerializedName("charge")
	@Expose
	private double charge;

	@SerializedName("vat")
	@Expose
	private double vat;

	/**
	 * totalAmount is stored as received. Nothing in this class computes it from the fare, charge
	 * and vat, so it can disagree with them.
	 */
	@SerializedName("totalAmount")
	@Expose
	private double totalAmount;

	@SerializedName("ticketId")
	@Expose
	private String ticketId;

	/**
	 * Nested objects are mapped by their own classes' rules. They stay null when their keys are
	 * absent, so callers must check before reading inner fields.
	 */
	@SerializedName("accountDetails")
	@Expose
	private ParibahanAccountDetails accountDetails;

	@SerializedName("passengerInformation")
	@Expose
	private PassengerDetail passengerInformation;

	/**** Header *****/

	@SerializedName("loginId")
	@Expose
	private String loginId;

	/**
	 * The header and server-detail identifiers sit at the same JSON level as the ticket fields.
	 * The grouping comments above them are only visual and create no nested object.
	 */
	@SerializedName("roleId")
	@Expose
	private String roleId;

	@SerializedName("tellerId")
	@Expose
	private String tellerId;

	@SerializedName("agentId")
	@Expose
	private String agentId;

	/* -- Server Details -- */
	@SerializedName("bankId")
	@Expose
	private String bankId;

	@SerializedName("branchId")
	@Expose
	private String branchId;

	@SerializedName("servicePointId")
	@Expose
	private String servicePointId;

	@SerializedName("serviceTerminalId")
	@Expose
	private String serviceTerminalId;

	@SerializedName("serviceClientDeviceAddress")
	@Expose
	private String serviceClientDeviceAddress;

	@SerializedName("biometricDeviceAddress")
	@Expose
	private String biometricDeviceAddress;

	/**
	 * Setters assign the argument as given, including null, and getters return the stored
	 * reference. A nested object read through a getter and then modified therefore changes this
	 * instance too.
	 */
	public void setAccountDetails(ParibahanAccountDetails accountDetails) {
		this.accountDetails = accountDetails;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setBiometricDeviceAddress(String biometricDeviceAddress) {
		this.biometricDeviceAddress = biometricDeviceAddress;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public void setCharge(double charge) {
		this.charge = charge;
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

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPassengerInformation(PassengerDetail passengerInformation) {
		this.passengerInformation = passengerInformation;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setSeatIds(String seatIds) {
		this.seatIds = seatIds;
	}

	public void setServiceClientDeviceAddress(String serviceClientDeviceAddress) {
		this.serviceClientDeviceAddress = serviceClientDeviceAddress;
	}

	public void setServicePointId(String servicePointId) {
		this.servicePointId = servicePointId;
	}

	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}

	public void setServiceTerminalId(String serviceTerminalId) {
		this.serviceTerminalId = serviceTerminalId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setTellerId(String tellerId) {
		this.tellerId = tellerId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalFare(String totalFare) {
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

	public void setVat(double vat) {
		this.vat = vat;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public String getTransportId() {
		return transportId;
	}

	public String getTransportName() {
		return transportName;
	}

	public String getBusId() {
		return busId;
	}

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

	public String getDepartureTime() {
		return departureTime;
	}

	public String getTotalSeats() {
		return totalSeats;
	}

	public String getSeatIds() {
		return seatIds;
	}

	public String getTotalFare() {
		return totalFare;
	}

	/**
	 * Returns 0.0 when charge was never set or was absent from the JSON.
	 */
	public double getCharge() {
		return charge;
	}

	public double getVat() {
		return vat;
	}

	public double getTotalAmount() {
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

	public String getRoute() {
		return route;
	}
}
