/*
 * Plain holder for one division's code and name, filled through setters and read through getters;
 * nothing checks either value or ties the two together.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

public class Division {

    private String divisionCode;
    private String divisionName;

    public Division() {
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public String getDivisionName() {
        return divisionName;
    }
}
