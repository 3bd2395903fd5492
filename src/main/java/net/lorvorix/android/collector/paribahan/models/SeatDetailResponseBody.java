/*
 * Holds one seat-detail payload for a single departure. It covers the route endpoints, the coach
 * and departure identifiers, the boarding and end-counter lists, fares, seat-layout figures, and
 * per-seat maps and status. Gson maps each field through its @SerializedName key, and when Gson is
 * built to honour @Expose it includes only the marked fields. Jackson reaches the same data
 * through the public setters and getters. No method validates or converts anything.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The bare Jackson annotations select default handling. Property names come from the getter and
 * setter names, which match the Gson keys, so either library reads the same JSON shape.
 */
@JsonSerialize
@JsonDeserialize
public class SeatDetailResponseBody {

    /**
     * Identifiers are kept as strings exactly as received, with no format or emptiness check. A
     * key missing from the JSON leaves its field null.
     */
    @SerializedName("transportId")
    @Expose private String transportId;
    @SerializedName("transportName")
    @Expose private String transportName;
    @SerializedName("sourceId")
    @Expose private String sourceId;
    @SerializedName("sourceName")
    @Expose private String sourceName;
    @SerializedName("destinationId")
    @Expose private String destinationId;
    @SerializedName("destinationName")
    @Expose private String destinationName;
    @SerializedName("busId")
    @Expose private String busId;
    @SerializedName("departureId")
    @Expose private String departureId;
    @SerializedName("departureDate")
    @Expose private String departureDate;
    @SerializedName("departureTime")
    @Expose private String departureTime;
    @SerializedName("coachType")
    @Expose private String coachType;
    @SerializedName("coachNo")
    @Expose private String coachNo;
    @SerializedName("boardingPointInfo")
    @Expose private List<BoardingPointInfo> boardingPointInfo = null;
    @SerializedName("endCounterNames")
    @Expose private List<DroppingPointInfo> endCounterNames;
    /**
     * The base fare is a string, while per-seat fares in seatsFare are doubles, so a caller
     * comparing them must parse this one first.
     */
    @SerializedName("fare")
    @Expose private String fare;
    /**
     * Seat count and layout dimensions stay strings. A caller must parse a value such as "40", and
     * nothing here rejects a non-numeric value.
     */
    @SerializedName("totalSeats")
    @Expose private String totalSeats;
    @SerializedName("columnsInRight")
    @Expose private String columnsInRight;
    @SerializedName("totalColumns")
    @Expose private String totalColumns;
    @SerializedName("totalRows")
    @Expose private String totalRows;
    @SerializedName("allowedSeatNumbers")
    @Expose private Map<Integer, String> allowedSeatNumbers;
    @SerializedName("seatsFare")
    @Expose private Map<Integer, Double> seatsFare;
    @SerializedName("serviceProviderName")
    @Expose private String serviceProviderName;
    @SerializedName("seatStatus")
    @Expose private List<String> seatStatus = null;

    /**
     * Setters store the given reference as is, without copying or null checks, so later changes to
     * a passed list or map show through this object.
     */
    public void setAllowedSeatNumbers(Map<Integer, String> allowedSeatNumbers) {
        this.allowedSeatNumbers = allowedSeatNumbers;
    }

    public void setBoardingPointInfo(List<BoardingPointInfo> boardingPointInfo) {
        this.boardingPointInfo = boardingPointInfo;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setCoachNo(String coachNo) {
        this.coachNo = coachNo;
    }

    public void setCoachType(String coachType) {
        this.coachType = coachType;
    }

    public void setColumnsInRight(String columnsInRight) {
        this.columnsInRight = columnsInRight;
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

    public void setEndCounterNames(List<DroppingPointInfo> endCounterNames) {
        this.endCounterNames = endCounterNames;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setSeatStatus(List<String> seatStatus) {
        this.seatStatus = seatStatus;
    }

    public void setSeatsFare(Map<Integer, Double> seatsFare) {
        this.seatsFare = seatsFare;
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

    public void setTotalColumns(String totalColumns) {
        this.totalColumns = totalColumns;
    }

    public void setTotalRows(String totalRows) {
        this.totalRows = totalRows;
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

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public String getTransportId() {
        return transportId;
    }

    public String getTransportName() {
        return transportName;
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

    public String getBusId() {
        return busId;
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

    public String getCoachType() {
        return coachType;
    }

    public String getCoachNo() {
        return coachNo;
    }

    /**
     * Collection getters return the stored list or map itself, so a caller that modifies the
     * result changes this object's data.
     */
    public List<BoardingPointInfo> getBoardingPointInfo() {
        return boardingPointInfo;
    }

    public List<DroppingPointInfo> getEndCounterNames() {
        return endCounterNames;
    }

    public String getFare() {
        return fare;
    }

    public String getTotalSeats() {
        return totalSeats;
    }

    public String getTotalColumns() {
        return totalColumns;
    }

    public String getTotalRows() {
        return totalRows;
    }

    public String getColumnsInRight() {
        return columnsInRight;
    }

    public Map<Integer, String> getAllowedSeatNumbers() {
        return allowedSeatNumbers;
    }

    public Map<Integer, Double> getSeatsFare() {
        return seatsFare;
    }

    public List<String> getSeatStatus() {
        return seatStatus;
    }
}
