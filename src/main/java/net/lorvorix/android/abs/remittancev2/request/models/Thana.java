/*
 * Pairs an upazilla code with its name as a plain bean; both start null and change only through
 * the setters.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

public class Thana {
    private String upazillaCode;
    private String upazillaName;

    public Thana() {
    }

    public void setUpazillaCode(String upazillaCode) {
        this.upazillaCode = upazillaCode;
    }

    public void setUpazillaName(String upazillaName) {
        this.upazillaName = upazillaName;
    }

    public String getUpazillaCode() {
        return upazillaCode;
    }

    public String getUpazillaName() {
        return upazillaName;
    }
}
