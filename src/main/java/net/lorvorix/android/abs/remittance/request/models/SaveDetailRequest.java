/*
 * Envelope for a save-detail request: a typed ServiceRequestHeader, a SaveDetailRequestBody and a
 * free-form meta map. IFRRequestSaveRequestDAO stores and retrieves it as one object.
 */
package net.lorvorix.android.abs.remittance.request.models;

import java.util.Map;

public class SaveDetailRequest {
	
	private ServiceRequestHeader header;
	private SaveDetailRequestBody body;
	/**
	 * Takes arbitrary keys and values, with no fixed schema checked here.
	 */
	private Map<String, Object> meta;
	
	public void setBody(SaveDetailRequestBody body) {
		this.body = body;
	}
	
	public void setHeader(ServiceRequestHeader header) {
		this.header = header;
	}
	
	public void setMeta(Map<String, Object> meta) {
		this.meta = meta;
	}
	
	public ServiceRequestHeader getHeader() {
		return header;
	}
	
	public Map<String, Object> getMeta() { return meta; }
	
	public SaveDetailRequestBody getBody() {
		return body;
	}

}
