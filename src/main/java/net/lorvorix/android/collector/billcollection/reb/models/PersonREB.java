/*
 * One person linked to an account, held in AccountResponse's person list: an identifier, a full
 * name, a mobile number and a photo given both as content and as a path. The fields are
 * package-private strings with no defaults, so each property missing from the JSON stays null.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class PersonREB {

    String personOid;
    String personFullName;
    String mobileNo;
    /**
     * The two photo fields are set independently; either, both or neither may hold a value.
     */
    String photoContent;
    String photoPath;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setPersonFullName(String personFullName) {
        this.personFullName = personFullName;
    }

    public void setPersonOid(String personOid) {
        this.personOid = personOid;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPersonFullName() {
        return personFullName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoContent() {
        return photoContent;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPersonOid() {
        return personOid;
    }
}
