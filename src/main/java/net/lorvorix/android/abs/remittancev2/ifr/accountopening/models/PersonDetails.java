/*
 * Holds a person's identity, family, contact, photo and audit fields as strings, plus lists of
 * mobile numbers and photo IDs, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;

@Data
public class PersonDetails {

    @Expose
    private String fatherName;
    @Expose
    private String fullName;
    @Expose
    private String motherName;
    @Expose
    private String gender;
    @Expose
    private String socialMediaFlag;
    @Expose
    private String photoPath;
    @Expose
    private String photoContent;
    @Expose
    private String dateOfBirth;
    @Expose
    private String oid;
    @Expose
    private String title;
    @Expose
    private String createdOn;
    @Expose
    private String createdBy;
    @Expose
    private String spouseName;
    @Expose
    private String maritalStatus;
    @Expose
    private String email;
    @Expose
    private String monthlyIncome;
    @Expose
    private List<PersonDetailMobileNo> mobileNoList;
    @Expose
    private List<PersonDetailPhotoID> photoIdList;

    @Override
    public String toString()
    {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
