/*
 * Keeps the chosen utility company, its zone, the fetched company and zone lists, and a payment
 * trace ID in static fields, so every screen in the process reads and writes one shared copy.
 */
package net.lorvorix.android.collector.billcollection.reb.utils;

import net.lorvorix.android.collector.billcollection.reb.models.CompanyZone;
import net.lorvorix.android.collector.billcollection.reb.models.GetCompanyZoneListResult;
import net.lorvorix.android.collector.billcollection.reb.models.GetUtilityCompanyListResult;

public class REBInfoProvider {
    public static String selectedCompanyOID = "";
    public static CompanyZone selectedCompanyZone;
    public static String traceIDForPayUtilityBill = "";
    public static GetCompanyZoneListResult getCompanyZoneListResult = null;
    public static GetUtilityCompanyListResult getUtilityCompanyListResult = null;

    /**
     * Resets each field to its initial value: empty strings for the two String fields and null for
     * the other three.
     */
    public static void clear() {
        selectedCompanyOID = "";
        selectedCompanyZone = null;
        traceIDForPayUtilityBill = "";
        getCompanyZoneListResult = null;
        getUtilityCompanyListResult = null;
    }

}
