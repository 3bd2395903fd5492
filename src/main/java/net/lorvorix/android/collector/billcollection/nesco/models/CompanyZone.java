/*
 * Holds one zone's name and identifier as two strings with plain setters and getters; both stay
 * null until set.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

public class CompanyZone {
    private String zoneName;
    private String zoneOid;

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneOid(String zoneOid) {
        this.zoneOid = zoneOid;
    }

    public String getZoneOid() {
        return zoneOid;
    }

    public String getZoneName() {
        return zoneName;
    }
}
