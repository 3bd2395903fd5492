/*
 * Abstract endpoint: subclasses supply the base URL and query parameters (or null) that UrlBuilder
 * combines.
 */
package net.lorvorix.android.abs.commons.utils.apiutil;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public abstract class ApiUrl extends CommonApiUrl {

    abstract protected String getUrl( );
    abstract protected QueryParameterList getQueryParameterList( );
}
