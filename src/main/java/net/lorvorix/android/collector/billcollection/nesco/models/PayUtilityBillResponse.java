/*
 * Response envelope for a bill payment, with Lombok getters and setters, holding the service
 * header, free-form meta and a receipt body.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@JsonSerialize
@JsonDeserialize
@Setter
@Getter
public class PayUtilityBillResponse {
	
	private ServiceResponseHeader header;
	private Map<String, Object> meta;
	private PayUtilityBillResponseBody body;
	
}
