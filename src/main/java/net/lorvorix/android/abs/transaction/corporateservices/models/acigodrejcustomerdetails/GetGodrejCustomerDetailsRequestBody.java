/*
 * Request payload carrying only a dealer id, which Gson writes as a one-field JSON object.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class GetGodrejCustomerDetailsRequestBody {

    private String dealerId;

    public String toJsonString() {

        return new Gson().toJson(this);
    }
}
