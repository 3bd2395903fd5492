/*
 * Holds an address line plus the names and geocodes of its division, district, upazilla and union,
 * all as strings; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.fpcollection.model.response.staffdetail;

import lombok.Data;

@Data
public class PersonAddress {

    private String districtName;
    private String upazillaName;
    private String upazillaGeocode;
    private String divisionGeocode;
    private String divisionName;
    private String addressLine1;
    private String unionName;
    private String districtGeocode;
    private String unionGeocode;

}
