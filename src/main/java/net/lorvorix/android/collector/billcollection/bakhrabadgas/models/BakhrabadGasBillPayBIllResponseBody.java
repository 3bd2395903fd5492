/*
 * Holds the body of a pay-bill response. Jackson binds each JSON key named in @JsonProperty to its
 * field, and Lombok generates accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class BakhrabadGasBillPayBIllResponseBody {

    @JsonProperty("surcharge")
    private Integer surcharge;

    @JsonProperty("totalAmount")
    private Double totalAmount;

    @JsonProperty("billAmount")
    private Double billAmount;

    @JsonProperty("cbsReferenceNo")
    private String cbsReferenceNo;

    /**
     * The JSON key is matched exactly as written, so changing this string stops the value from
     * binding.
     */
    @JsonProperty("paybleAmount")
    private Double paybleAmount;

    @JsonProperty("chargeAmount")
    private Double chargeAmount;

    @JsonProperty("customerReceipt")
    private BakhrabadGasBillCustomerReceipt customerReceipt;

    @JsonProperty("vatAmount")
    private Double vatAmount;
}
