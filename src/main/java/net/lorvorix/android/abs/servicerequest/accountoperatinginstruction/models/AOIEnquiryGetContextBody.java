/*
 * Wraps a single Account read from the JSON key "accountResponse". Lombok's @Data generates its
 * accessors, equals, hashCode and toString.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

import net.lorvorix.android.abs.transaction.cashdeposit.models.Account;

@Data
public class AOIEnquiryGetContextBody {
    @Expose
    @SerializedName("accountResponse")
    private Account accountResponse;

}
