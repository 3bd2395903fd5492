/*
 * Carries the list of UtilityCompany entries; the setter keeps the given list itself and the
 * getter returns it.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import java.util.ArrayList;

public class GetUtilityCompanyListResponseBody {

    ArrayList<UtilityCompany> data;;

    public void setData(
            ArrayList<UtilityCompany> data) {
        this.data = data;
    }

    public ArrayList<UtilityCompany> getData() {
        return data;
    }


}
