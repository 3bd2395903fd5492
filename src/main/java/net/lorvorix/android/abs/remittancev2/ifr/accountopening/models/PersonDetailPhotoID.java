/*
 * Gson model of one photo ID: its type, number, and the path and content of the front and back
 * images. The photo capture fragment reads the front and back contents from the first entry of the
 * list, and toString prints pretty JSON.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class PersonDetailPhotoID {
    @Expose
    private String photoIdType;
    @Expose
    private String photoIdNo;
    @Expose
    private String photoIdFrontPath;
    @Expose private String photoIdFrontContent;
    @Expose
    private String photoIdBackPath;
    @Expose private String photoIdBackContent;

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
