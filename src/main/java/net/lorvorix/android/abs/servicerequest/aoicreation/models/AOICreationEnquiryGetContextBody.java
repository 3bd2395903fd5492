/*
 * Wraps a single Account under the JSON key accountResponse; Lombok @Data generates its getter,
 * setter, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class AOICreationEnquiryGetContextBody {

    @SerializedName("accountResponse")
    @Expose
    private Account accountResponse;

}
