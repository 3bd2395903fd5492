/*
 * Envelope for a recipient-search reply: a ServiceResponseHeader, a meta map and a
 * SearchRecipientResponseBody. It is built through the Lombok builder over a package-private
 * constructor, and unlike SearchRecipientRequest it also has setters, so each part can be replaced
 * after building.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.Map;

import lombok.Builder;

public class SearchRecipientResponse {

	private ServiceResponseHeader header;
	private Map<String, Object> meta;
	private SearchRecipientResponseBody body;

	public void setBody(SearchRecipientResponseBody body) {
		this.body = body;
	}

	public void setHeader(ServiceResponseHeader header) {
		this.header = header;
	}

	public void setMeta(Map<String, Object> meta) {
		this.meta = meta;
	}

	@Builder
	SearchRecipientResponse(ServiceResponseHeader header, Map<String, Object> meta, SearchRecipientResponseBody body) {
		this.header = header;
		this.meta = meta;
		this.body = body;
	}

	public ServiceResponseHeader getHeader() {
		return header;
	}

	public Map<String, Object> getMeta() {
		return meta;
	}

	public SearchRecipientResponseBody getBody() {
		return body;
	}
}
