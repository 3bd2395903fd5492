/*
 * Wraps a union-by-thana lookup reply as a ServiceResponseHeader, a meta map and a body whose data
 * list holds Union items, built through the Lombok builder or setters.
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
public class GetUnionByThanaIdResponse {
    private ServiceResponseHeader header;
    /**
     * Key names and value types are not fixed here, so callers must check each value's type before
     * casting.
     */
    private Map<String,Object> meta;
    private GetUnionByThanaIdResponseBody body;
}
