/*
 * Gson-mapped exchange house record whose four string fields keep their JSON key names; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ExchangeHouse {
    @Expose
    @SerializedName("exHouseId")
    private String exHouseId;
    @Expose
    @SerializedName("exHouseName")
    private String exHouseName;
    @Expose
    @SerializedName("glAccountNo")
    private String glAccountNo;
    @Expose
    @SerializedName("accountJSON")
    private String accountJSON;
}
