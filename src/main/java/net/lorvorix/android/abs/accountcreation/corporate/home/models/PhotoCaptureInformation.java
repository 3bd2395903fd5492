/*
 * Holds the three captured images for a business, a front photo and both sides of a document, each
 * as a String. Business nests it, and toString prints it as indented JSON.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class PhotoCaptureInformation {
    /**
     * All three start null, so Gson's toString omits any photo that has not been set yet.
     */
    private String frontPhoto;
    private String documentFrontPhoto;
    private String documentBackPhoto;

    public void setDocumentBackPhoto(String documentBackPhoto) {
        this.documentBackPhoto = documentBackPhoto;
    }

    public void setDocumentFrontPhoto(String documentFrontPhoto) {
        this.documentFrontPhoto = documentFrontPhoto;
    }

    public void setFrontPhoto(String frontPhoto) {
        this.frontPhoto = frontPhoto;
    }

    public String getFrontPhoto() {
        return frontPhoto;
    }

    public String getDocumentFrontPhoto() {
        return documentFrontPhoto;
    }

    public String getDocumentBackPhoto() {
        return documentBackPhoto;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
