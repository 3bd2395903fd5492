/*
 * Request envelope for validating a utility bill, with Lombok getters and setters. It holds this
 * package's ServiceRequestHeader, free-form meta and a validation body.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@JsonSerialize
@JsonDeserialize
public class ValidateUtilityBillRequest {

	private ServiceRequestHeader header;
	private Map<String, Object> meta;
	private ValidateUtilityBillRequestBody body;
}
