/*
 * Wraps a FeatureCalendarValidationResponseBody; Lombok's @Data generates the accessors.
 */
package net.lorvorix.android.abs.home.models.featurecalendar;

import lombok.Data;

@Data
public class FeatureCalendarValidationResponse {
    private FeatureCalendarValidationResponseBody body;
}
