/*
 * Runs one GET request off the main thread and reports the outcome to a ResponseHandler. The
 * constructor wraps the ApiUrl in a UrlBuilder. doInBackground builds the URL, sends it through
 * RestClient with the supplied header and stores the body and status in fields. onPostExecute then
 * logs the body and passes both to the handler on the main thread. Exceptions are caught and
 * turned into status codes rather than propagated, so the handler is called in each of the handled
 * cases.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.client;

import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import net.lorvorix.android.abs.commons.connectivity.RestClient;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.apiutil.ApiUrl;
import net.lorvorix.android.abs.commons.utils.apiutil.UrlBuilder;
import net.lorvorix.android.abs.commons.utils.apiutil.header.BaseRequestHeader;
import net.lorvorix.android.abs.commons.utils.apiutil.responsehandler.ResponseHandler;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * This is an asynchronous task created for executing GET requests
 */

public class AsyncGetClient extends AsyncTask<Void, Void, String> {

    private static final String SUB_TAG = AppUtils.AsyncTaskApiCall.class.getSimpleName();

    private UrlBuilder urlBuilder;
    private BaseRequestHeader requestHeader;
    /**
     * Starts at 404 and keeps that value when the generic catch runs, because RestClient's code is
     * read only after a successful request.
     */
    private int responseCode = 404;
    private String response;
    private ResponseHandler responseHandler;

    public AsyncGetClient(ApiUrl url, BaseRequestHeader requestHeader, ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        urlBuilder = new UrlBuilder(url);
        this.requestHeader = requestHeader;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... param) {

        try {
            RestClient restClient = new RestClient(urlBuilder.buildUrl());
            restClient.executeGetRequest(requestHeader);

            response = restClient.getResponse();
            responseCode = restClient.getResponseCode();
        }

        catch (SocketTimeoutException connectionTimeOutException) {
            // Read timeouts become 408, which ResponseHandlerImpl treats as a connection error;
            // these specific catches must come before the general Exception catch.
            responseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            response = "";
            connectionTimeOutException.printStackTrace();
        }

        catch (ConnectTimeoutException connectionTimeOutException) {
            responseCode = HttpURLConnection.HTTP_GONE;
            response = "";
            connectionTimeOutException.printStackTrace();
        }

        catch (Exception exception) {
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
