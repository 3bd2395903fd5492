/*
 * Full result of a company-zone list call: response header, meta map and the body that holds the
 * zones. Unlike the account envelopes, meta here maps only to String values.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

import java.util.Map;

public class GetCompanyZoneListResult {

  private ServiceResponseHeader header;
  private Map<String, String> meta;
  private GetCompanyZoneListResponseBody body;

  public void setBody(
      GetCompanyZoneListResponseBody body) {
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
