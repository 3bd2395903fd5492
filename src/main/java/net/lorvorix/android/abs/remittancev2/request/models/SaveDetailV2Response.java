/*
 * Envelope for a save-detail reply: a ServiceResponseHeader, a meta map and a
 * SaveDetailV2ResponseBody whose customerReceipt holds the returned record. Instances come from
 * the Lombok builder, and the setters let each of the three parts be replaced afterwards.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import lombok.Builder;

@JsonSerialize
@JsonDeserialize
public class SaveDetailV2Response {

	private ServiceResponseHeader header;
	private Map<String, Object> meta;
	private SaveDetailV2ResponseBody body;

	public void setBody(SaveDetailV2ResponseBody body) {
		this.body = body;
	}

	public void setHeader(ServiceResponseHeader header) {
		this.header = header;
	}

	public void setMeta(Map<String, Object> meta) {
		this.meta = meta;
	}

	/**
	 * Any part not given to the builder stays null, so getBody() can return null and must be
	 * checked before the receipt is read.
	 */
	@Builder
	SaveDetailV2Response(ServiceResponseHeader header, Map<String, Object> meta, SaveDetailV2ResponseBody body) {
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

	public SaveDetailV2ResponseBody getBody() {
		return body;
	}
}
