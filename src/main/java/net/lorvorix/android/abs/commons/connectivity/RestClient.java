/*
 * Blocking HTTP client for one URL. Each call opens a fresh connection, sends the pairs of the
 * given request header, optionally writes a UTF-8 JSON body, and stores the status and body text
 * for the getters. Calls must run off the main thread. The getters report only the last finished
 * call, and an IOException thrown before the status is read leaves the previous values.
 */
package net.lorvorix.android.abs.commons.connectivity;

import net.lorvorix.android.abs.commons.utils.apiutil.AppRequestBody;
import net.lorvorix.android.abs.commons.utils.apiutil.header.BaseRequestHeader;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ListIterator;

/**
 * Sends one REST request (GET or POST with a JSON body) with the given headers and keeps the
 * status code and the response text, the error text for a non-2xx status.
 */
public class RestClient {

    private final String url;
    /**
     * Empty until a call finishes; also empty when the server sends no body stream.
     */
    private String response = "";
    private int responseCode;

    public RestClient(String url) {
        this.url = url;
    }

    public void executeGetRequest(BaseRequestHeader requestHeader) throws IOException {
        execute("GET", requestHeader, null);
    }

    public void executePostRequest(BaseRequestHeader requestHeader, AppRequestBody requestBody) throws IOException {
        execute("POST", requestHeader, requestBody.toJsonString());
    }

    private void execute(String method, BaseRequestHeader requestHeader, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Both limits are 30 seconds; running past either surfaces as an IOException from the
            // call.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // The header is initialized on every call before its pairs are iterated, so each
            // request sends what initializeHeader sets at that moment.
            requestHeader.initializeHeader();
            ListIterator<NameValuePair> headers = requestHeader.getIterator();
            while (headers.hasNext()) {
                NameValuePair header = headers.next();
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream; a null body, as for GET, skips
                // both so nothing is written.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            responseCode = connection.getResponseCode();
            // Statuses below 400 read the normal stream, and 400 and above read the error stream,
            // so a 404 stores the server's error text.
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = in == null ? "" : read(in);
        } finally {
            // disconnect in finally releases the connection whether reading succeeded or threw.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read reports the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
