/*
 * Pairs a union code with its name as a plain bean; both start null until set.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

public class Union {
    private String unionCode;
    private String unionName;

    public Union() {
    }

    public void setUnionCode(String unionCode) {
        this.unionCode = unionCode;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public String getUnionName() {
        return unionName;
    }
}
