/*
 * Holds extra eKYC details (parents' names, profession, present and permanent addresses and a
 * nominee), with Lombok generating accessors and toString returning Gson JSON.
 */
package net.lorvorix.android.abs.ekyc.models;

import com.google.gson.GsonBuilder;

import lombok.Data;

import net.lorvorix.android.abs.accountcreation.personal.models.Nominee;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;

@Data
public class EKycData {
    private String motherName;
    private String fatherName;
    private String profession;
    private GeoAddress presentaddress;
    private GeoAddress permanentaddress;
    private Nominee nomineeJson;

    @Override
    public String toString() {
        // Gson skips null fields by default, so unset members are left out of the string.
        return new GsonBuilder().create().toJson(this);
    }
}
