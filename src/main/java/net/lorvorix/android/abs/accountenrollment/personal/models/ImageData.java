/*
 * Carries three image payloads as strings: a photo, and the front and back of a photo ID. The
 * fields are public, so they can be changed directly as well as through the setters.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

public class ImageData {

    public String photoContent;
    public String photoIdContentFront;
    public String photoIdContentBack;

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }

    public void setPhotoIdContentBack(String photoIdContentBack) {
        this.photoIdContentBack = photoIdContentBack;
    }

    public void setPhotoIdContentFront(String photoIdContentFront) {
        this.photoIdContentFront = photoIdContentFront;
    }

    /**
     * Argument order is photo, front, back; all three are String, so the compiler will not catch
     * front and back passed in swapped order.
     */
    public ImageData(String photoContent, String photoIdContentFront, String photoIdContentBack) {
        this.photoContent = photoContent;
        this.photoIdContentFront = photoIdContentFront;
        this.photoIdContentBack = photoIdContentBack;
    }

    public String getPhotoContent() {
        return photoContent;
    }

    public String getPhotoIdContentFront() {
        return photoIdContentFront;
    }

    public String getPhotoIdContentBack() {
        return photoIdContentBack;
    }
}
