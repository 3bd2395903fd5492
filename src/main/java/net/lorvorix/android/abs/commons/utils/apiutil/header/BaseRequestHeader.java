/*
 * Base for request header sets: a subclass's initializeHeader fills the shared headers list, which
 * callers read directly or iterate over. The list stays null until initializeHeader runs, so
 * getIterator throws before that call.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.header;

import java.util.List;
import java.util.ListIterator;

import org.apache.http.NameValuePair;

public abstract class BaseRequestHeader {

    protected List<NameValuePair> headers;

    public abstract void initializeHeader();

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public ListIterator<NameValuePair> getIterator() {
        return headers.listIterator();
    }

    /**
     * Header names and fixed values that subclasses use when filling the list.
     */
    public static final String REQUEST_ID = "Request-Id";
    public static final String TRACE_ID = "Trace-Id";
    public static final String REQUEST_TIME = "Request-Time";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String APPLICATION_JSON = "application/json";
    public static final String AUTHORIZATION = "Authorization";
    public static final String REQUEST_TIMEOUT_IN_SECONDS = "Request-Timeout-In-Seconds";
    public static final String THIRTY_SECONDS = "30s";
}
