/*
 * Carries the list of CompanyZone entries; data stays null, not empty, if never set.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import java.util.ArrayList;

public class GetCompanyZoneListResponseBody {

  ArrayList<CompanyZone> data;

  public void setData(
      ArrayList<CompanyZone> data) {
    this.data = data;
  }

  public ArrayList<CompanyZone> getData() {
    return data;
  }
}
