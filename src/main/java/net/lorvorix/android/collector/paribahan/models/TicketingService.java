/*
 * Describes one service entry: transport and bus identifiers, coach number and type, counter
 * names, departure time, fare, provider name and route, with one setter and one getter per field.
 * It has no Gson annotations, so Jackson reads and writes it through these accessors, and property
 * names follow the accessor names. Counter names are single strings here, not lists as in
 * SeatDetailResponseBody.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
@JsonDeserialize
public class TicketingService {

    private String transportId;
    private String transportName;
    private String busId;
    private String coachNo;
    private String departureId;
    private String coachType;
    /**
     * The JSON property takes the accessor spelling, staringCounterNames, so input must use
     * exactly that key to reach this field.
     */
    private String staringCounterNames;
    /**
     * This is a single string, whereas SeatDetailResponseBody's endCounterNames is a list of
     * objects, so moving data between the two needs an explicit conversion.
     */
    private String endCounterNames;
    private String departureTime;
    /**
     * Fare is a primitive double, so it reads 0.0 when never set and cannot tell a missing fare
     * from a zero one. SeatDetailResponseBody keeps its fare as a string instead.
     */
    private double fare;
    private String providerName;
    /**
     * The route is stored as given; nothing here builds it from the counter names.
     */
    private String route;

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setCoachNo(String coachNo) {
        this.coachNo = coachNo;
    }

    public void setCoachType(String coachType) {
        this.coachType = coachType;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setEndCounterNames(String endCounterNames) {
        this.endCounterNames = endCounterNames;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setStaringCounterNames(String staringCounterNames) {
        this.staringCounterNames = staringCounterNames;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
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

    public String getCoachNo() {
        return coachNo;
    }

    public String getDepartureId() {
        return departureId;
    }

    public String getCoachType() {
        return coachType;
    }

    public String getStaringCounterNames() {
        return staringCounterNames;
    }

    public String getEndCounterNames() {
        return endCounterNames;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public double getFare() {
        return fare;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getRoute() {
        return route;
    }
}
