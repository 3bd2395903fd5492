/*
 * Plain holder for one district's code and name, filled through setters and read through getters;
 * nothing checks either value or ties the two together.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

public class District {

    private String districtCode;
    private String districtName;

    public District() {
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }
}
