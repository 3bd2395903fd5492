/*
 * Describes one photo ID by serial number, type, number and issuance date. The only constructor
 * takes all four values, and each value can be replaced later through its setter.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

public class PhotoId {

    /**
     * Boxed Integer, so it can be null; unboxing a null slNo to int throws NullPointerException.
     */
    private Integer slNo;
    private String photoIdType;
    private String photoIdNo;
    /**
     * Kept as a plain String, so no date format is checked here.
     */
    private String photoIdIssuanceDate;

    public void setPhotoIdIssuanceDate(String photoIdIssuanceDate) {
        this.photoIdIssuanceDate = photoIdIssuanceDate;
    }

    public void setPhotoIdNo(String photoIdNo) {
        this.photoIdNo = photoIdNo;
    }

    public void setPhotoIdType(String photoIdType) {
        this.photoIdType = photoIdType;
    }

    public void setSlNo(Integer slNo) {
        this.slNo = slNo;
    }

    /**
     * Parameters follow the field order; type, number and date are all String, so a swap goes
     * undetected.
     */
    public PhotoId(Integer slNo, String photoIdType, String photoIdNo, String photoIdIssuanceDate) {
        this.slNo = slNo;
        this.photoIdType = photoIdType;
        this.photoIdNo = photoIdNo;
        this.photoIdIssuanceDate = photoIdIssuanceDate;
    }

    public Integer getSlNo() {
        return slNo;
    }

    public String getPhotoIdType() {
        return photoIdType;
    }

    public String getPhotoIdNo() {
        return photoIdNo;
    }

    public String getPhotoIdIssuanceDate() {
        return photoIdIssuanceDate;
    }
}
