/*
 * Wraps a schedule response as header, meta and body objects, each reached through plain setters
 * and getters. toString renders the whole tree, nested services included, as indented JSON through
 * Gson.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class ParibahanScheduleInformationResponse {

	private ParibahanScheduleInformationResponseHeader header;
	private ParibahanScheduleInformationResponseMeta meta;
	private ParibahanScheduleInformationResponseBody body;

	public void setBody(ParibahanScheduleInformationResponseBody body) {
		this.body = body;
	}

	public void setHeader(ParibahanScheduleInformationResponseHeader header) {
		this.header = header;
	}

	public void setMeta(ParibahanScheduleInformationResponseMeta meta) {
		this.meta = meta;
	}

	public ParibahanScheduleInformationResponseHeader getHeader() {
		return header;
	}

	public ParibahanScheduleInformationResponseMeta getMeta() {
		return meta;
	}

	public ParibahanScheduleInformationResponseBody getBody() {
		return body;
	}

	@Override
	public String toString() {
		// A new Gson is built on every call. Gson leaves out null fields by default, so an unset
		// body is missing from the output rather than shown as null.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}
}
