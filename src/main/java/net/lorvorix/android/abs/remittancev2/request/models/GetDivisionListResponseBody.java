/*
 * Holds a division-list response body as one list of Division items, with Lombok generating
 * getters, setters, a builder and a package-private all-arguments constructor.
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
public class GetDivisionListResponseBody {
    /**
     * The builder has no default for this field, so it stays null unless it is set.
     */
    private List<Division> data;
}
