/*
 * Retrofit GET of a single branch by routing number; the Java parameter searchText is sent under
 * the query name routingNumber.
 */
package net.lorvorix.android.abs.commons.networkcall;

import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoutingNumberApis {
    @GET("v1/bank-details/branch")
    Call<RoutingNumberResponse> getRoutingNumber (
            @Query("routingNumber") String searchText
    );
}
