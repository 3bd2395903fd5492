/*
 * Immutable request envelope for paying a utility bill, built only through its Lombok builder,
 * with getters and no setters. Its header and body use the reb package types, not the nesco ones.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@JsonSerialize
@JsonDeserialize
public class PayUtilityBillRequest {

	/**
	 * Fully qualified type from the reb package, not the same-named class in this package.
	 */
	private net.lorvorix.android.collector.billcollection.reb.models.ServiceRequestHeader header;
	/**
	 * Free-form metadata that travels as-is between the header and the body.
	 */
	private Map<String, Object> meta;
	private net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequestBody body;
}
