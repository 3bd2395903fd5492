/*
 * Stores the fee validation response through the ModelManager from getInstance() and reads it back
 * under the key SchoolFeeValidationResponse.
 */
package net.lorvorix.android.collector.educationfee.models.response.feevalidation;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SchoolFeeValidationResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addSchoolFeeValidationResponseToJSON(SchoolFeeValidationResponse response) {
        try {

            this.modelManager
                    .addToJson(response);

        } catch (JsonException e) {
            // A JsonException is only printed, so callers get no sign that the response was not
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * The cast throws ClassCastException if that key holds another type.
     */
    public SchoolFeeValidationResponse getSchoolFeeValidationResponse() {
        // casting from the returning object to the desired class from json
        // via modelManager.
        return (SchoolFeeValidationResponse) this.modelManager
                .getObject("SchoolFeeValidationResponse");
    }
}
