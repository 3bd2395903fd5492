/*
 * One corporate service as code, name and title strings, with Lombok accessors.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateservicelist;

import lombok.Data;

@Data
public class CorporateService {
    private String serviceCode;
    private String serviceName;
    private String serviceTitle;
}
