/*
 * Gson model of one mobile number and its verification flag; Lombok generates the accessors, and
 * toString prints pretty JSON of the non-null fields.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class PersonDetailMobileNo {

    @Expose private String mobileNo;
    @Expose private String isMobileNoVerified;

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
