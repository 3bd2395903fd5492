/*
 * Retrofit GET of the bank list filtered by searchText; Retrofit leaves that query parameter off
 * when it is null.
 */
package net.lorvorix.android.abs.commons.networkcall;

import net.lorvorix.android.abs.commons.models.bank.BankResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BankApis {
    @GET("v1/bank-details/banks")
    Call<BankResponse> getBanks(
            @Query("searchText") String searchText
    );
}
