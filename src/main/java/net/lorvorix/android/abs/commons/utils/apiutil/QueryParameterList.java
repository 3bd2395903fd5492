/*
 * Ordered list of query parameter models that UrlBuilder walks to append key/value pairs to a URL,
 * keeping insertion order.
 */
package net.lorvorix.android.abs.commons.utils.apiutil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class QueryParameterList {

    private List<QueryParameterModel> listOfQueryParameter;

    public QueryParameterList() {

        listOfQueryParameter = new ArrayList<>();
    }

    public void addQueryParam(QueryParameterModel queryParamModel) {
        // Duplicate keys are kept, and UrlBuilder appends each one as its own query parameter.
        listOfQueryParameter.add(queryParamModel);
    }

    public ListIterator<QueryParameterModel> getIterator( ) {

        return listOfQueryParameter.listIterator();
    }
}
