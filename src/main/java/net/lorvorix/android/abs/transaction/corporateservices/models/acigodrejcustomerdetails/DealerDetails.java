/*
 * Dealer record nested in the customer-details response, with Lombok-generated accessors and Gson
 * serialisation.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class DealerDetails {

    /**
     * Because id is a double, Gson writes it with a decimal point; for example, 5 becomes 5.0.
     */
    private double id;
    private String customer_code;
    private String customer_type;
    private String customer_name;
    private String officer_name;
    private String phone;
    private String area;
    private String zone;
    private String district;
    private String division;
    private String creation_date;
    private String status;


    public String toJsonString() {

        return new Gson().toJson(this);
    }
}
