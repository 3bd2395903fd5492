/*
 * Request body for the corporate service list call, holding one operation field; Lombok adds the
 * accessors, and toJsonString serializes it with Gson.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class CorporateServiceListRequestBody {
    private String operation;

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
