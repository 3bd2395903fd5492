/*
 * Result of a utility-company list call, laid out like GetCompanyZoneListResult: a response
 * header, a String-valued meta map and a body whose data list holds the companies. Any part
 * missing from the response stays null.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import java.util.Map;

public class GetUtilityCompanyListResult {

    private ServiceResponseHeader header;
    private Map<String, String> meta;
    private GetUtilityCompanyListResponseBody body;

    public void setBody(
            GetUtilityCompanyListResponseBody body) {
        this.body = body;
    }

    public void setHeader(ServiceResponseHeader header) {
        this.header = header;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public ServiceResponseHeader getHeader() {
        return header;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public GetUtilityCompanyListResponseBody getBody() {
        return body;
    }


}
