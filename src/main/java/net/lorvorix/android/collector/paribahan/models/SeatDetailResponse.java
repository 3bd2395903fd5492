/*
 * Holds a seat-detail response as body, header and meta parts with plain accessors and no checks.
 * toString serializes the whole object to indented JSON through Gson, building a fresh Gson on
 * each call, and null parts are left out of that text.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class SeatDetailResponse {
	private SeatDetailResponseBody body;
	private SeatDetailResponseHeader header;
	private SeatDetailResponseMeta meta;

	public void setBody(SeatDetailResponseBody body) {
		this.body = body;
	}

	public void setHeader(SeatDetailResponseHeader header) {
		this.header = header;
	}

	public void setMeta(SeatDetailResponseMeta meta) {
		this.meta = meta;
	}

	public SeatDetailResponseBody getBody() {
		return body;
	}

	public SeatDetailResponseHeader getHeader() {
		return header;
	}

	public SeatDetailResponseMeta getMeta() {
		return meta;
	}

	@Override
	public String toString() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(this);
	}
}
