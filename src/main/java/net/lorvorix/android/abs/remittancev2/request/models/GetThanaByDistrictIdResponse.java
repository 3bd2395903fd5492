/*
 * Wraps a thana-by-district lookup reply in three parts: a ServiceResponseHeader, a free-form meta
 * map, and a body whose data list holds Thana items.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Getter
@JsonDeserialize
@JsonSerialize
public class GetThanaByDistrictIdResponse {
    private ServiceResponseHeader header;
    /**
     * Typed as Map<String,Object>, so any meta keys fit without a class for each.
     */
    private Map<String,Object> meta;
    private GetThanaByDistrictIdResponseBody body;
}
