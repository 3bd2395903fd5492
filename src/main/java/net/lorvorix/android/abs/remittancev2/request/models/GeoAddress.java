/*
 * Holds a postal address with name and geocode pairs for division, district, upazilla and union,
 * plus a country. Jackson handles the class through its getters, setters and implicit no-argument
 * constructor. toString uses Gson, which reads the fields directly. Each getter matches its field
 * name, so both libraries produce the same JSON keys.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

/**
 * Both annotations are given without options, so Jackson applies its default bean handling to this
 * class.
 */
@JsonDeserialize
@JsonSerialize
public class GeoAddress {

    /**
     * All twelve fields share one declaration and start null. Each name is independent of its
     * geocode, so a caller must set both parts of a pair to keep them consistent.
     */
    private String
            addressLine1,
            addressLine2,
            postalCode,
            divisionName,
            divisionGeocode,
            districtName,
            districtGeocode,
            unionName,
            unionGeocode,
            upazillaGeocode,
            upazillaName,
            country;

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrictGeocode(String districtGeocode) {
        this.districtGeocode = districtGeocode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDivisionGeocode(String divisionGeocode) {
        this.divisionGeocode = divisionGeocode;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setUnionGeocode(String unionGeocode) {
        this.unionGeocode = unionGeocode;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public void setUpazillaGeocode(String upazillaGeocode) {
        this.upazillaGeocode = upazillaGeocode;
    }

    public void setUpazillaName(String upazillaName) {
        this.upazillaName = upazillaName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public String getDivisionGeocode() {
        return divisionGeocode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictGeocode() {
        return districtGeocode;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getUnionGeocode() {
        return unionGeocode;
    }

    public String getUpazillaGeocode() {
        return upazillaGeocode;
    }

    public String getUpazillaName() {
        return upazillaName;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        // Produces compact single-line JSON from a fresh Gson. Null fields are omitted, so an
        // address with only some parts set prints only those keys.
        return new GsonBuilder().create().toJson(this);
    }

}
