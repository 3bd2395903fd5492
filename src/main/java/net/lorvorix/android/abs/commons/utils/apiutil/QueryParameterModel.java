/*
 * Holds one key and value pair. The fields are set only in the constructor and are read through
 * the getters.
 */
package net.lorvorix.android.abs.commons.utils.apiutil;

/**
 * One query parameter (key and value) that UrlBuilder appends to a URL.
 */
public class QueryParameterModel {

    private String key;
    private String value;

    public QueryParameterModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
