/*
 * Callback that receives either a result string or an error response with its status code.
 */
package net.lorvorix.android.abs.commons.interfaces;

public interface IAsyncTaskCallback {
    void onResult(String result );
    void onError(String response, int statusCode);
}
