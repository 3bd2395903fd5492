/*
 * Holds the body of a union-by-thana reply as one list of Union items, reached through the body
 * field of GetUnionByThanaIdResponse.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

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
public class GetUnionByThanaIdResponseBody {
    /**
     * Stays null when the builder leaves it unset, so callers should check it before iterating.
     */
    private List<Union> data;
}
