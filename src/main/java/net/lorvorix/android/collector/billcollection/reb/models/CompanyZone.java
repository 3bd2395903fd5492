/*
 * One zone of a company-zone list: a display name and an identifier, both strings, returned
 * unchanged by the getters.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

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
