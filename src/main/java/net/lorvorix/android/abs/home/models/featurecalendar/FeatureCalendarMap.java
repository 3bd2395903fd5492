/*
 * Keeps one process-wide lookup from menu or screen identifiers to feature identifiers.
 * getInstance builds it on the first call, and hasFeatureCalendar and getFeatureId read it
 * afterwards. Only initMap writes entries, so the table holds exactly what it puts there. Several
 * keys share one feature id: both FDR search screens map to FDR-ACCOUNT, and four business search
 * screens map to COR-ACCOUNT.
 */
package net.lorvorix.android.abs.home.models.featurecalendar;

import java.util.HashMap;

public class FeatureCalendarMap {
    /**
     * Holds the single instance and stays null until the first getInstance call.
     */
    private static FeatureCalendarMap featureCalendarMap;
    /**
     * Keys are menu ids and values are feature ids; a repeated put for the same key would replace
     * the earlier value.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private FeatureCalendarMap() {

    }

    /**
     * True only for ids inserted by initMap; any other id, including null, gives false because no
     * null key is stored.
     */
    public boolean hasFeatureCalendar(String menuId) {
        return map.containsKey(menuId);
    }

    /**
     * Returns the mapped feature id, or null for an id not in the table: "RtgsInputActivity" gives
     * "RTGS", and an unknown id gives null.
     */
    public String getFeatureId(String menuId) {
        return map.get(menuId);
    }

    public static FeatureCalendarMap getInstance() {
        if (featureCalendarMap == null) {
            // The field must be assigned before initMap runs, because initMap writes through this
            // static field and would throw NullPointerException while it is still null.
            featureCalendarMap = new FeatureCalendarMap();
            initMap();
        }

        return featureCalendarMap;
    }

    private static void initMap() {
        // eKYC
        featureCalendarMap.map.put(
                "EKycSearchByNIDWithFP",
                "EKYC-ACCOUNT"
        );

        // CASA
        featureCalendarMap.map.put(
                "AdditionalAccountSearchByPhotoIDActivity",
                "ADDITIONAL-ACCOUNT"
        );

        featureCalendarMap.map.put(
                "SearchByPhotoIDActivity",
                "CASA"
        );

        // No frills
        featureCalendarMap.map.put(
                "NoFrillsSearchByPhotoIDActivity",
                "NO-FRILLS-ACCOUNT"
        );

        // Joint
        featureCalendarMap.map.put(
                "CustomerSearchActivity",
                "JOINT-ACCOUNT"
        );

        // Corporate FDR
        featureCalendarMap.map.put(
                "CorporateFdrInformationActivity",
                "CORPORATE-FDR"
        );

        // FDR
        featureCalendarMap.map.put(
                "FDRSearchByIDActivity",
                "FDR-ACCOUNT"
        );

        // Shares FDR-ACCOUNT with the entry above, so both screens resolve to the same feature.
        featureCalendarMap.map.put(
                "FDRReceiptSearchByIDActivity",
                "FDR-ACCOUNT"
        );

        // Minor
        featureCalendarMap.map.put(
                "GuardianSearchByPhotoIDActivity",
                "MINOR-ACCOUNT"
        );

        // school
        featureCalendarMap.map.put(
                "SchoolGuardianSearchByPhotoIDActivity",
                "SCHOOL-ACCOUNT"
        );

        // Corporate account
        featureCalendarMap.map.put(
                "BusinessSearchByLegalIDActivity",
                "COR-ACCOUNT"
        );

        featureCalendarMap.map.put(
                "PartnershipBusinessSearchByLegalIDActivity",
                "COR-ACCOUNT"
        );

        featureCalendarMap.map.put(
                "PrivateLimitedBusinessSearchByLegalIDActivity",
                "COR-ACCOUNT"
        );

        featureCalendarMap.map.put(
                "PublicLimitedBusinessSearchByLegalIDActivity",
                "COR-ACCOUNT"
        );

        // bill payment menu
        featureCalendarMap.map.put(
                "REBCompanyListActivity",
                "REB-BILL"
        );

        featureCalendarMap.map.put(
                "JalalabadGasBillEnquiryActivity",
                "JALALABAD-BILL"
        );

        featureCalendarMap.map.put(
                "BakhrabadGasBillEnquiryActivity",
                "BAKHRABAD-BILL"
        );

        featureCalendarMap.map.put(
                "NESCOCompanyListActivity",
                "NESCO-BILL"
        );

        //RTGS Payment
        featureCalendarMap.map.put(
                "RtgsInputActivity",
                "RTGS"
        );

        //International Fund Remittance - Request
        featureCalendarMap.map.put(
                "SearchRecipientActivity",
                "IFR-REQUEST"
        );

        //International Fund Remittance - Disbursement
        featureCalendarMap.map.put(
                "RemittanceRequestV2SearchByPinActivity",
                "IFR-DISBURSED"
        );
    }
}
