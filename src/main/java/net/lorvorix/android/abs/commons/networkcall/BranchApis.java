/*
 * Retrofit GET of branches, paged by offset and limit and filtered by districtCode and bankOid;
 * all four are sent as strings, and any null one is left out of the query.
 */
package net.lorvorix.android.abs.commons.networkcall;

import net.lorvorix.android.abs.commons.models.branch.BranchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BranchApis {
    @GET("v1/bank-details/branches")
    Call<BranchResponse> getBranches(
            @Query("offset") String offset,
            @Query("limit") String limit,
            @Query("districtCode") String districtCode,
            @Query("bankOid") String bankOid
    );
}
