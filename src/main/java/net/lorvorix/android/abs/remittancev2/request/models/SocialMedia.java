/*
 * Carries six string properties, read and written by Jackson through the getters and setters. Each
 * field starts as an empty string, so a new object, or one whose JSON leaves out a key, returns ""
 * rather than null from the getter.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class SocialMedia {
    /**
     * Because the defaults are set when the object is built, a getter returns null only after its
     * setter was given null.
     */
    private String facebook = "";
    private String imo = "";
    private String viber = "";
    private String whatsapp = "";
    private String smartphoneUser = "";
    private String internetUser = "";

    public SocialMedia() {
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public void setInternetUser(String internetUser) {
        this.internetUser = internetUser;
    }

    public void setSmartphoneUser(String smartphoneUser) {
        this.smartphoneUser = smartphoneUser;
    }

    public void setViber(String viber) {
        this.viber = viber;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getImo() {
        return imo;
    }

    public String getViber() {
        return viber;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getSmartphoneUser() {
        return smartphoneUser;
    }

    public String getInternetUser() {
        return internetUser;
    }
}
