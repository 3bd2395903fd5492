/*
 * Response body for the corporate service list, holding the services in data; toJsonString
 * serializes the whole object with a new Gson instance.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist;

import com.google.gson.Gson;

import java.util.ArrayList;

import lombok.Data;

@Data
public class CorporateServiceListResponseBody {
    private ArrayList<CorporateService> data;

    public String toJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
