/*
 * Wraps the list of utility companies; the setter keeps the given list and the getter returns that
 * same list, null until set.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import java.util.ArrayList;

public class GetUtilityCompanyListResponseBody {
    ArrayList<UtilityCompany> data;

    public void setData(ArrayList<UtilityCompany> data) {
        this.data = data;
    }

    public ArrayList<UtilityCompany> getData() {
        return data;
    }
}
