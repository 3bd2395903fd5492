/*
 * Envelope for a save-detail call: a ServiceRequestHeader, a free-form meta map and a
 * SaveDetailV2RequestBody. It has only the implicit no-argument constructor, so callers fill all
 * three parts through the setters.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.Map;

public class SaveDetailV2Request {

	private ServiceRequestHeader header;
	private Map<String, Object> meta;
	private SaveDetailV2RequestBody body;

	public void setBody(SaveDetailV2RequestBody body) {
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

	public Map<String, Object> getMeta() {
		return meta;
	}

	public SaveDetailV2RequestBody getBody() {
		return body;
	}
}
