/*
 * Builds a beneficiary lookup URL for one account by appending the account number given at
 * construction to the other-bank beneficiaries path.
 */
package net.lorvorix.android.abs.transaction.beftn.url;

import net.lorvorix.android.abs.commons.utils.apiutil.ApiUrl;
import net.lorvorix.android.abs.commons.utils.apiutil.QueryParameterList;

public class GetBeftnBeneficiaryUrl extends ApiUrl {

    private String accountNumber;

    public GetBeftnBeneficiaryUrl(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    protected String getUrl() {
        // The account number is concatenated as is, so a null account produces the text null at
        // the end of the path.
        return API_BASE_URL + "/v1/beftnbeneficiaries/otherbank/" + accountNumber;
    }

    @Override
    protected QueryParameterList getQueryParameterList() {
        return null;
    }
}
