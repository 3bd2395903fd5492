/*
 * Account-list reply wrapper with no header; its body type is CorporateServiceListResponseBody.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist;

import lombok.Data;

@Data
public class CorporateServiceAccountListResponse {
    private CorporateServiceListResponseBody body;
}
