/*
 * Envelope for the save-detail response: a ServiceResponseHeader, a body carrying the customer
 * receipt, and a free-form meta map. The bare Jackson annotations add no custom settings, so
 * Jackson binds it through the public setters and getters.
 */
package net.lorvorix.android.abs.remittance.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class SaveDetailResponse {
	
	private ServiceResponseHeader header;
	private SaveDetailResponseBody body;
	private Map<String, Object> meta;
	
	public void setBody(SaveDetailResponseBody body) {
		this.body = body;
	}
	
	public void setHeader(ServiceResponseHeader header) {
		this.header = header;
	}
	
	public void setMeta(Map<String, Object> meta) {
		this.meta = meta;
	}
	
	public ServiceResponseHeader getHeader() {
		return header;
	}
	
	public Map<String, Object> getMeta() { return meta; }
	
	public SaveDetailResponseBody getBody() {
		return body;
	}

}
