/*
 * Holds a dropping point's id, name and time as strings, with plain setters and getters and no
 * checks. Unlike BoardingPointInfo it has no Gson key annotations, so Gson uses the field names,
 * spelled as they stand, as JSON keys.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class DroppingPointInfo {
    private String dropingPointId;
    private String dropingPointName;
    private String dropingTime;

    public void setDropingPointId(String dropingPointId) {
        this.dropingPointId = dropingPointId;
    }

    public void setDropingPointName(String dropingPointName) {
        this.dropingPointName = dropingPointName;
    }

    public void setDropingTime(String dropingTime) {
        this.dropingTime = dropingTime;
    }

    public String getDropingPointId() {
        return dropingPointId;
    }

    public String getDropingPointName() {
        return dropingPointName;
    }

    public String getDropingTime() {
        return dropingTime;
    }
}
