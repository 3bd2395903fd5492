/*
 * Supplies the fixed BEFTN transaction-requests-process endpoint under the inherited base URL,
 * with the bank segment written into the path.
 */
package net.lorvorix.android.abs.transaction.beftn.url;

import net.lorvorix.android.abs.commons.utils.apiutil.ApiUrl;
import net.lorvorix.android.abs.commons.utils.apiutil.QueryParameterList;

public class BeftnProcessUrl extends ApiUrl {

    @Override
    protected String getUrl() {
        return API_BASE_URL + "/v1/banks/010/beftn/transaction-requests-process";
    }

    @Override
    protected QueryParameterList getQueryParameterList() {
        // Returns null instead of a parameter list.
        return null;
    }

}
