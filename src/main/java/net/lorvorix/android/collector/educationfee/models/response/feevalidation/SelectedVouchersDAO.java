/*
 * Saves the selected vouchers through the ModelManager from getInstance() and reads them back
 * under the key SelectedVouchers.
 */
package net.lorvorix.android.collector.educationfee.models.response.feevalidation;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class SelectedVouchersDAO {

    private ModelManager modelManager = ModelManager.getInstance();

    public void addSelectedVouchersToJSON(SelectedVouchers response) {
        try {

            this.modelManager
                    .addToJson(response);

        } catch (JsonException e) {
            // A storage failure is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * The cast throws ClassCastException if that key holds another type.
     */
    public SelectedVouchers getSelectedVouchers() {
        // casting from the returning object to the desired class from json
        // via modelManager.
        return (SelectedVouchers) this.modelManager
                .getObject("SelectedVouchers");
    }
}
