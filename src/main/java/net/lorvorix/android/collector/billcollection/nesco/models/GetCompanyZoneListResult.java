/*
 * Groups a zone-list reply into a service header, a body carrying the zones and a string-to-string
 * meta map, each stored and returned as given with no checks. Any part never set stays null, so
 * reaching the zones goes through getBody() and then getData(), either of which can be null.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import java.util.Map;

public class GetCompanyZoneListResult {
    private GetCompanyZoneListResponseBody body;
    private ServiceResponseHeader header;
    private Map<String, String> meta;

    public void setBody(GetCompanyZoneListResponseBody body) {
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

    public GetCompanyZoneListResponseBody getBody() {
        return body;
    }
}
