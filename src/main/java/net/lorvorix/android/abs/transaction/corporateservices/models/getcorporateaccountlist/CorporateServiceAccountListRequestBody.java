/*
 * Request model holding one service code; toJsonString turns it into JSON text with Gson.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class CorporateServiceAccountListRequestBody {

    private String serviceCode;


    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
