/*
 * Builds the header set for API calls: bearer authorization from Configuration.accessToken, the
 * current time, a JSON content type, a random UUID request id, a trace id and a fixed 30s timeout.
 * Each initializeHeader call replaces the list, so the ids and time are fresh for each call. The
 * trace id is a yyMMdd date followed by six random letters. It is produced under one lock because
 * the date formatter and Random are shared by all callers of this instance.
 */
package net.lorvorix.android.abs.commons.utils.apiutil.header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import net.lorvorix.android.abs.commons.utils.Configuration;

import org.apache.http.NameValuePair;
import org.joda.time.Instant;

public class RequestHeaderImpl extends BaseRequestHeader {

    private final int TRACE_NUM_CHARS = 6;
    private String traceChars;
    private SimpleDateFormat traceDateFormat;

    private Random random;
    /**
     * Guards traceDateFormat and random, since SimpleDateFormat is not thread-safe; the nested
     * block in getTraceRandomWord reenters the same monitor, which Java allows.
     */
    private final Object lock = new Object[0];

    public RequestHeaderImpl() {
        traceChars = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        traceDateFormat = new SimpleDateFormat("yyMMdd");
        random = new Random();
    }

    @Override
    public void initializeHeader() {

        headers = new ArrayList<>();
        headers.add(new NameValuePairImpl(AUTHORIZATION, "Bearer " + Configuration.accessToken));
        headers.add(new NameValuePairImpl(REQUEST_TIME, Instant.now().toString()));
        headers.add(new NameValuePairImpl(CONTENT_TYPE, APPLICATION_JSON));
        headers.add(getRequestId());
        headers.add(getTraceId());
        headers.add(getRequestTimeoutInSeconds());
    }

    public NameValuePair getRequestId() {

        return new NameValuePairImpl(REQUEST_ID, UUID.randomUUID().toString());
    }

    public NameValuePair getTraceId() {

        return new NameValuePairImpl(TRACE_ID, generateTraceId());
    }

    public NameValuePair getRequestTimeoutInSeconds() {

        return new NameValuePairImpl(REQUEST_TIMEOUT_IN_SECONDS, THIRTY_SECONDS);
    }


    /**
     * This method will generate the traceId
     *
     * @return date prefix followed by a random word of letters
     */
    public String generateTraceId() {

        synchronized (lock) {
            Date today = new Date();
            String todayAsString = traceDateFormat.format(today);
            return todayAsString + getTraceRandomWord();
        }
    }

    private String getTraceRandomWord() {

        synchronized (lock) {
            char[] buf = new char[TRACE_NUM_CHARS];
            // nextInt(length) yields 0 to length-1, always a valid index; six letters plus the
            // six-digit date give a 12-character id.
            for (int idx = 0; idx < buf.length; ++idx)
                buf[idx] = traceChars.charAt(random.nextInt(traceChars.length()));
            return new String(buf);
        }
    }
}
