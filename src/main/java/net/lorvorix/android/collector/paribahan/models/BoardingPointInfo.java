/*
 * Holds one boarding point's id, name and departure time as strings, with plain setters and
 * getters and no checks. The Gson annotations pin each JSON key to the field name; @Expose only
 * matters for a Gson built to require it. The Jackson annotations mark the class for default
 * conversion both ways.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@JsonDeserialize
@JsonSerialize
public class BoardingPointInfo {


    @SerializedName("boardingPointId")
    @Expose
    private String boardingPointId;

    @SerializedName("boardingPointName")
    @Expose
    private String boardingPointName;

    /**
     * departureTime is kept as a string; no time format is parsed or checked here.
     */
    @SerializedName("departureTime")
    @Expose
    private String departureTime;

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public void setBoardingPointName(String boardingPointName) {
        this.boardingPointName = boardingPointName;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public String getBoardingPointName() {
        return boardingPointName;
    }

    public String getDepartureTime() {
        return departureTime;
    }
}
