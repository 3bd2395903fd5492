package net.lorvorix.android.abs.commons.utils.apiutil;

import android.net.Uri;

import java.util.ListIterator;

/**
 * This is a wrapper class for URI builder
 * which will generate the base API Url for end point
 */

public class UrlBuilder {

    private ApiUrl srcUrl;

    public UrlBuilder(ApiUrl srcUrl) {
        this.srcUrl = srcUrl;
    }

    /**
     * Query parameters are appended after any already in the parsed URL, in list order, and
     * Uri.Builder encodes them.
     */
    public String buildUrl() {
        Uri.Builder uriBuilder = Uri.parse(srcUrl.getUrl()).buildUpon();

        // getQueryParameterList is called twice, so an implementation should return the same list
        // each time.
        if(srcUrl.getQueryParameterList() != null) {
            ListIterator<QueryParameterModel> queryParamIterator
                                = srcUrl.getQueryParameterList().getIterator();

            while(queryParamIterator.hasNext()) {
                QueryParameterModel model = queryParamIterator.next();
                uriBuilder.appendQueryParameter(model.getKey(), model.getValue());
            }
        }

        return uriBuilder.build().toString();
    }
}
