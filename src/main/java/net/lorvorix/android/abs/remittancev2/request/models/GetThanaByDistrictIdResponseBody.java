/*
 * Holds the body of a thana-by-district reply as one list of Thana items, reached through the body
 * field of GetThanaByDistrictIdResponse.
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
public class GetThanaByDistrictIdResponseBody {
    /**
     * Stays null when the builder leaves it unset.
     */
    private List<Thana> data;
}
