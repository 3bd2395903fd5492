/*
 * Holds voucher search criteria serialized by Gson, whose defaults leave out any field still null.
 */
package net.lorvorix.android.collector.educationfee.models.request.voucher;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class VoucherListRequestBody {

    private String schoolId;

    private String searchType;

    private String searchNumber;

    private String mobileNo;

    public String toJsonString() {

        return new Gson().toJson(this);
    }
}
