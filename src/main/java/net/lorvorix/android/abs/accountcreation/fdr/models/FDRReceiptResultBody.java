/*
 * Gson response body with the trace id, base account number and receipt number, each bound to its
 * JSON key by @SerializedName and marked by @Expose.
 */
package net.lorvorix.android.abs.accountcreation.fdr.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FDRReceiptResultBody {
    @Expose
    @SerializedName("traceId")
    private String traceId;
    @Expose
    @SerializedName("baseAccountNo")
    private String baseAccountNo;
    @Expose
    @SerializedName("fdrReceiptNo")
    private String fdrReceiptNo;
}
