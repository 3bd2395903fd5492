/*
 * Callback that receives a response body and HTTP status once a request finishes.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.responsehandler;

public interface ResponseHandler {

    void handleResponse(String response, int responseCode);
}
