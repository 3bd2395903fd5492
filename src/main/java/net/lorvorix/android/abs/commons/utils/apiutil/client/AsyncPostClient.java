/*
 * Runs one POST request on a background thread and delivers the result to a ResponseHandler on the
 * main thread. The URL is assembled by UrlBuilder from the given ApiUrl. RestClient sends it with
 * the header and the JSON body. The body and status it returns are kept in fields that
 * onPostExecute reads after doInBackground finishes. Timeouts and other exceptions are caught and
 * mapped to status codes with an empty body, so the handler receives a result in every handled
 * case.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.client;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import net.lorvorix.android.abs.commons.connectivity.RestClient;
import net.lorvorix.android.abs.commons.utils.apiutil.ApiUrl;
import net.lorvorix.android.abs.commons.utils.apiutil.AppRequestBody;
import net.lorvorix.android.abs.commons.utils.apiutil.UrlBuilder;
import net.lorvorix.android.abs.commons.utils.apiutil.header.BaseRequestHeader;
import net.lorvorix.android.abs.commons.utils.apiutil.responsehandler.ResponseHandler;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * This is an asynchronous task created for executing POST requests
 */

public class AsyncPostClient extends AsyncTask<Void, Void, String> {

    private static final String SUB_TAG = AsyncPostClient.class.getSimpleName();

    private UrlBuilder urlBuilder;
    private AppRequestBody requestBody;
    private BaseRequestHeader requestHeader;
    /**
     * Default code used when the request fails with an exception other than the two timeout types.
     */
    private int responseCode = 404;
    private String response;
    private ResponseHandler responseHandler;

    public AsyncPostClient(ApiUrl url, BaseRequestHeader requestHeader,
                           AppRequestBody requestBody, ResponseHandler responseHandler) {
        this.urlBuilder = new UrlBuilder(url);
        this.requestBody = requestBody;
        this.requestHeader = requestHeader;
        this.responseHandler = responseHandler;
    }

    @Override
    protected String doInBackground(Void... param) {

        try {
            RestClient restClient = new RestClient(urlBuilder.buildUrl());
            restClient.executePostRequest(requestHeader, requestBody);

            response = restClient.getResponse();
            responseCode = restClient.getResponseCode();
        }

        catch (SocketTimeoutException connectionTimeOutException) {
            responseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            response = "";
            connectionTimeOutException.printStackTrace();
        }

        catch (ConnectTimeoutException connectionTimeOutException) {
            // Connect timeouts become 410; like 408, this lands in the connection-error branch of
            // ResponseHandlerImpl.
            responseCode = HttpURLConnection.HTTP_GONE;
            response = "";
            connectionTimeOutException.printStackTrace();
        }

        catch (Exception exception) {
            // responseCode stays at 404, so ResponseHandlerImpl gets 404 with an empty body and
            // reports its fixed connection message.
            response = "";
            exception.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d(SUB_TAG, "ResponseResult: " + result);
        responseHandler.handleResponse(result, responseCode);
    }
}
