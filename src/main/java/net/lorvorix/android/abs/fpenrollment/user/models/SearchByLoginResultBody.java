/*
 * Holds the SearchByUserIdResult as its data field; Lombok supplies the accessors.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import lombok.Data;

@Data
public class SearchByLoginResultBody {
    private SearchByUserIdResult data;
}
