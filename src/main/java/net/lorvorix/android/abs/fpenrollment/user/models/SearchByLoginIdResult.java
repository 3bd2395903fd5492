/*
 * Wraps a SearchByLoginResultBody, which in turn holds the SearchByUserIdResult data.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

import lombok.Data;

@Data
public class SearchByLoginIdResult {
    private SearchByLoginResultBody body;
}
