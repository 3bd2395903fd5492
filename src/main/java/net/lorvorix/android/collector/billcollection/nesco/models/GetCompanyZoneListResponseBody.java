/*
 * Wraps the list of company zones; the setter keeps the list it is given and the getter returns
 * that same list.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import java.util.ArrayList;

public class GetCompanyZoneListResponseBody {
    ArrayList<CompanyZone> data;

    public void setData(ArrayList<CompanyZone> data) {
        this.data = data;
    }

    public ArrayList<CompanyZone> getData() {
        return data;
    }
}
