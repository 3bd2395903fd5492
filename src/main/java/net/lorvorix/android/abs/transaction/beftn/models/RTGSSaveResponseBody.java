/*
 * Holds the identifiers returned when an RTGS transfer is saved, together with its customer
 * receipt, as Gson reads them from JSON. Lombok supplies the accessors for the private fields.
 */
package net.lorvorix.android.abs.transaction.beftn.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSCustomerReceipt;

@Data
public class RTGSSaveResponseBody {

    @SerializedName("csbrequestId")
    @Expose
    private String csbrequestId;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("traceId")
    @Expose
    private String traceId;
    /**
     * Parsed as a nested RTGSCustomerReceipt object.
     */
    @SerializedName("customerReceipt")
    @Expose
    private RTGSCustomerReceipt customerReceipt;
}
