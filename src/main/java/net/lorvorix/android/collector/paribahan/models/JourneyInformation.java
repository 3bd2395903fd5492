/*
 * Collects the details of one journey: source, destination and dropping point, boarding point name
 * and time, coach, times, seats, ids, provider and fare. Fields are set one by one through setters
 * with no checks and read back through getters. JourneyInformationDAO saves and loads whole
 * instances, and toString prints them as Gson JSON.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class JourneyInformation {


    /**
     * The boarding point's name and time are copied in as plain strings rather than held as a
     * BoardingPointInfo.
     */
    private String boardingPointName;
    private String boardingPointTime;
    private String sourceName;
    private String ticketId;
    private String sourceID;
    private String destinationName;
    private String destinationID;
    private String coachType;
    /**
     * date, time and depTime are free-form strings; no format is parsed or checked here.
     */
    private String date;
    private String time;
    private String depTime;
    /**
     * seats and seatLabels are separate strings, and nothing here keeps them consistent with each
     * other.
     */
    private String seats;
    private String seatLabels;
    private String route;
    private String departureId;
    private String busId;
    private String coachNo;
    private String serviceProviderName;
    private String droppingPointName;
    /**
     * unitFare is the only numeric field and defaults to 0.0 when never set. As a primitive it
     * always appears in toString, unlike string fields left null.
     */
    private double unitFare;

    public void setBoardingPointName(String boardingPointName) {
        this.boardingPointName = boardingPointName;
    }

    public void setBoardingPointTime(String boardingPointTime) {
        this.boardingPointTime = boardingPointTime;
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

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public void setDestinationID(String destinationID) {
        this.destinationID = destinationID;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDroppingPointName(String droppingPointName) {
        this.droppingPointName = droppingPointName;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSeatLabels(String seatLabels) {
        this.seatLabels = seatLabels;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUnitFare(double unitFare) {
        this.unitFare = unitFare;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getSourceID() {
        return sourceID;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDestinationID() {
        return destinationID;
    }

    public String getCoachType() {
        return coachType;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getSeats() {
        return seats;
    }

    public String getSeatLabels() {
        return seatLabels;
    }

    public String getRoute() {
        return route;
    }

    public String getDepartureId() {
        return departureId;
    }

    public String getBusId() {
        return busId;
    }

    public String getCoachNo() {
        return coachNo;
    }

    public String getBoardingPointName() {
        return boardingPointName;
    }

    public String getBoardingPointTime() {
        return boardingPointTime;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public String getDroppingPointName() {
        return droppingPointName;
    }

    public double getUnitFare() {
        return unitFare;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call and pretty-prints all fields, leaving out any string
        // field that is still null.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
