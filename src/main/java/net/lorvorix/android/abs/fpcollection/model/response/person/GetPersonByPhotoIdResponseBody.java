/*
 * Person details returned by a photo-ID lookup, all kept as strings, including photo and ID-card
 * content, and serializable back to JSON.
 */
package net.lorvorix.android.abs.fpcollection.model.response.person;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class GetPersonByPhotoIdResponseBody {
    private String title;
    private String personName;
    private String gender;
    private String dateOfBirth;
    private String mobileNo;
    private String photoIdType;
    private String photoId;
    private String enrollmentType;
    private String photoContent;
    private String photoIdContentFront;
    private String photoIdContentBack;
    private String enrolledFingerList;
    private String personId;
    private String fatherName;
    private String motherName;

    public String toJsonString() {
        // A new Gson is built on each call, and by default it leaves out null fields.
        return new Gson().toJson(this);
    }

}
