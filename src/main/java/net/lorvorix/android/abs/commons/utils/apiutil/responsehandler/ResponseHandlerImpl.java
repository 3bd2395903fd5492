/*
 * Turns a body and status from the async clients into success or error callbacks. A 200 passes the
 * body to onResult, and 504, 410 and 408 produce a fixed connection-error message. Any other
 * status reports that same message for an empty body. Otherwise it reports the body's JSON message
 * field, falling back to StaticData.defaultHtmlMessage when the body is not JSON or lacks that
 * field.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.responsehandler;

import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.StaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandlerImpl implements ResponseHandler{

    private IAsyncTaskCallback iAsyncTaskCallback;

    public ResponseHandlerImpl(IAsyncTaskCallback iAsyncTaskCallback) {
        this.iAsyncTaskCallback = iAsyncTaskCallback;
    }

    @Override
    public void handleResponse(String response, int responseCode) {

        if (responseCode == 200) {

            iAsyncTaskCallback.onResult(response);
        }

        else if (responseCode == 504 || responseCode == 410 || responseCode == 408) {

            iAsyncTaskCallback.onError("\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u09b8\u0982\u09af\u09cb\u0997\u099c\u09a8\u09bf\u09a4 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf\u09b0 \u0995\u09be\u09b0\u09a8\u09c7 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf ", responseCode);
        }

        else {


            // The clients send an empty body after any caught exception; for example, a generic
            // failure arrives as 404 with empty text and gets the connection message.
            if (response.isEmpty()) {
                iAsyncTaskCallback.onError("\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u09b8\u0982\u09af\u09cb\u0997\u099c\u09a8\u09bf\u09a4 \u09a4\u09cd\u09b0\u09c1\u099f\u09bf\u09b0 \u0995\u09be\u09b0\u09a8\u09c7 \u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf ", responseCode);
            }

            else {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    iAsyncTaskCallback.onError(jsonObject.getString("message"), responseCode);
                } catch (JSONException e) {

                    e.printStackTrace();
                    iAsyncTaskCallback.onError(StaticData.defaultHtmlMessage, responseCode);
                }
            }
        }
    }
}
