/*
 * Stores the fee payment response through the ModelManager from getInstance() and reads it back
 * under the key SchoolFeePaymentResponse.
 */
package net.lorvorix.android.collector.educationfee.models.response.payment;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SchoolFeePaymentResponseDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addSchoolFeePaymentResponseToJSON(SchoolFeePaymentResponse schoolFeePaymentResponse) {
        try {

            this.modelManager
                    .addToJson(schoolFeePaymentResponse);

        } catch (JsonException e) {
            // A JsonException is only printed, so a failed store goes unnoticed by the caller.
            e.printStackTrace();
        }
    }

    /**
     * Throws ClassCastException if the object stored under that key is another type.
     */
    public SchoolFeePaymentResponse getSchoolFeePaymentResponse() {
        // casting from the returning object to the desired class from json
        // via modelManager.
        return (SchoolFeePaymentResponse) this.modelManager
                .getObject("SchoolFeePaymentResponse");
    }
}
