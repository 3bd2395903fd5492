/*
 * A name and value pair implementing the Apache HttpClient NameValuePair interface, so it can be
 * passed wherever that interface is expected. Both fields are final and set once.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.header;

import org.apache.http.NameValuePair;

/**
 * One HTTP request header (name and value) of a BaseRequestHeader.
 */
public class NameValuePairImpl implements NameValuePair {

    private final String name;
    private final String value;

    public NameValuePairImpl(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
