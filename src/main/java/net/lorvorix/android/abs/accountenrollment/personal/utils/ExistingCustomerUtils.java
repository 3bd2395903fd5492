/*
 * Checks whether the enrollment context returned for an existing personal customer carries a
 * usable photo ID, judged on the first customer detail and that customer's first photo ID only.
 */
package net.lorvorix.android.abs.accountenrollment.personal.utils;

import net.lorvorix.android.abs.accountenrollment.personal.models.CustomersDetail;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.PhotoId;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class ExistingCustomerUtils {
    public static boolean isPhotoIDInfoExist(ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
        // The conditions short-circuit in order: null list, then empty list, then each required
        // field. This keeps get(0) from being reached on a missing or empty list. The body and its
        // customer details list must already be present with at least one entry. A photo ID passes
        // only when its issuance date, type and number are all non-empty.
        if (AppUtils.isObjectNull(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds())
                || existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().size() <= 0
                || AppUtils.isNullOrEmpty(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdIssuanceDate())
                || AppUtils.isNullOrEmpty(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdType())
                || AppUtils.isNullOrEmpty(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdNo())
        ) {
            return false;
        } else {
            return true;
        }
    }
}
