/*
 * Retrofit GET of the districts for one bank, keyed by bankOid; a null bankOid leaves the query
 * parameter off.
 */
package net.lorvorix.android.abs.commons.networkcall;

import net.lorvorix.android.abs.commons.models.district.DistrictResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DistrictApis {

    @GET("v1/bank-details/districts")
    Call<DistrictResponse> getDistricts(
            @Query("bankOid") String bankOid
    );
}
