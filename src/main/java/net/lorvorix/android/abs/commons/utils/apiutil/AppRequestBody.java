/*
 * Contract for a POST payload that renders itself as a JSON string.
 */
package net.lorvorix.android.abs.commons.utils.apiutil;

public interface AppRequestBody {

    String toJsonString();
}
