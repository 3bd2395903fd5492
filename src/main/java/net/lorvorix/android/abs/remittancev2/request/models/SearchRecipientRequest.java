/*
 * Envelope for a recipient search: a ServiceRequestHeader, a meta map and a
 * SearchRecipientRequestBody. Because there are no setters, the three parts can be given only
 * through the Lombok builder, and the getters return those same references.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.Map;

import lombok.Builder;

public class SearchRecipientRequest {

	private ServiceRequestHeader header;

	private Map<String, Object> meta;

	private SearchRecipientRequestBody body;

	@Builder
	SearchRecipientRequest(ServiceRequestHeader header, Map<String, Object> meta, SearchRecipientRequestBody body) {
		this.header = header;
		this.meta = meta;
		this.body = body;
	}

	public ServiceRequestHeader getHeader() {
		return header;
	}

	public Map<String, Object> getMeta() {
		return meta;
	}

	public SearchRecipientRequestBody getBody() {
		return body;
	}
}
