/*
 * Holds the dealer fields of a customer-details response, with accessors generated by Lombok, and
 * serialises itself to JSON with Gson, including the nested dealer detail record.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class AciGodrejCustomerDetailsResponseBody {
    private String dealerId;
    private String dealerName;
    private String dealerType;
    private String dealerPhoneNo;
    private String dealerDistrict;
    private String accessToken;
    private DealerDetails dealerDetailResponse;

    public String toJsonString() {

        return new Gson().toJson(this);
    }
}
