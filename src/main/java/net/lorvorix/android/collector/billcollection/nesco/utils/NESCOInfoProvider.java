/*
 * Static, process-wide state shared across the NESCO flow: the chosen company and zone, a trace id
 * for payment, and the cached list results. Any class can read or overwrite it, and clear() puts
 * every field back to its starting value.
 */
package net.lorvorix.android.collector.billcollection.nesco.utils;

import net.lorvorix.android.collector.billcollection.nesco.models.CompanyZone;
import net.lorvorix.android.collector.billcollection.nesco.models.GetCompanyZoneListResult;
import net.lorvorix.android.collector.billcollection.nesco.models.GetUtilityCompanyListResult;

public class NESCOInfoProvider {
    public static String selectedCompanyOID = "";
    public static CompanyZone selectedCompanyZone;
    /**
     * Starts as an empty string, not null, so emptiness checks must test for "".
     */
    public static String traceIDForPayUtilityBill = "";
    public static GetCompanyZoneListResult getCompanyZoneListResult = null;
    public static GetUtilityCompanyListResult getUtilityCompanyListResult = null;


    /**
     * Strings go back to "" and objects to null, the same values the fields start with, so a
     * cleared provider matches a fresh one.
     */
    public static void clear() {
        selectedCompanyOID = "";
        selectedCompanyZone = null;
        traceIDForPayUtilityBill = "";
        getCompanyZoneListResult = null;
        getUtilityCompanyListResult = null;
    }

}
