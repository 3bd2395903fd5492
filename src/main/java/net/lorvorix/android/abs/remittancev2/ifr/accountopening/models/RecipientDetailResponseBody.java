/*
 * Carries the body of a recipient detail response: the person's details, fingerprint and social
 * media data, plus string flags and a status, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import net.lorvorix.android.abs.home.models.Fingerprint;

import lombok.Data;

@Data
public class RecipientDetailResponseBody
{

    @Expose
    private PersonDetails personDetails;
    @Expose
    private String isNewPerson;
    @Expose
    private Fingerprint recipientFingerPrintData;
    @Expose
    private SocialMediaDetail socialMediaJson;
    @Expose
    private String personDetailsFlag;
    @Expose
    private String personOid;
    @Expose
    private String status;

    @Override
    public String toString()
    {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
