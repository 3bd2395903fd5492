/*
 * District entry mapped from the districtCode and districtName JSON keys; its fields are public
 * alongside the Lombok accessors.
 */
package net.lorvorix.android.abs.commons.models.district;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Data;

/**
 * One district entry of the district list, shown in context search through its name.
 */
@Data
public class DistrictList extends Showable {
    @Expose
    @SerializedName("districtCode")
    public String districtCode;
    @Expose
    @SerializedName("districtName")
    public String districtName;

    @Override
    public String getShowableValue() {
        // Search lists show the district name.
        return getDistrictName();
    }
}
