/*
 * Response model that takes the JSON key data as a list of DepositorCompany entries and can
 * serialize itself back with Gson.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist;

import com.google.gson.Gson;

import java.util.ArrayList;

import lombok.Data;

@Data
public class CorporateServiceListResponseBody {

    /**
     * Stays null if the JSON has no data key.
     */
    private ArrayList<DepositorCompany> data;

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
