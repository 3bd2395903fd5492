/*
 * Wraps the one AccountResponse returned by an account search; it is null when the JSON body lacks
 * that property, so readers of getAccountResponse must null-check.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class AccountSearchResponseBody {

    private AccountResponse accountResponse;

    public void setAccountResponse(AccountResponse accountResponse) {
        this.accountResponse = accountResponse;
    }

    public AccountResponse getAccountResponse() {
        return accountResponse;
    }
}
