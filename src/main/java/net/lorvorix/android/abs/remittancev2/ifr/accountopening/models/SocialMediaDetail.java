/*
 * Carries social media and internet-use answers as strings for Gson, with two fields mapped to
 * JSON keys cased differently from their names.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data public class SocialMediaDetail {

    @Expose @SerializedName("whatsapp")private String whatsApp;
    @Expose @SerializedName("smartphoneUser")private String smartPhoneUser;
    @Expose private String facebook;
    @Expose private String imo;
    @Expose private String viber;
    @Expose private String internetUser;

    /**
     * Pretty-prints as JSON, leaving out null fields because the builder never calls
     * serializeNulls.
     */
    @Override public String toString() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }
}
