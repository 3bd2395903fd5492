/*
 * Bank list entry mapped from JSON keys of the same names, shown in search lists by its bank name.
 */
package net.lorvorix.android.abs.commons.models.bank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

import lombok.Data;

/**
 * One bank entry of the bank list, shown in context search through its name.
 */
@Data
public class Bank extends Showable {
    @Expose
    @SerializedName("bankOid")
    private String bankOid;
    @Expose
    @SerializedName("bankCode")
    private String bankCode;
    @Expose
    @SerializedName("bankName")
    private String bankName;

    @Override
    public String getShowableValue() {
        // Gives null when the response has no bank name.
        return getBankName();
    }
}
