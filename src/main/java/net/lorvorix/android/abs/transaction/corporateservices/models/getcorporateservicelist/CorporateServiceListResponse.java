/*
 * Service-list reply wrapper with no header, holding only its list body.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist;

import lombok.Data;

@Data
public class CorporateServiceListResponse {
    private CorporateServiceListResponseBody body;
}
