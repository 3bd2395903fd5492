/*
 * Search fields (PIN, request date and trace id), each starting as an empty string rather than
 * null.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.models;

import lombok.Data;

@Data
public class SearchByPinAndDateRequest {
    private String pinNumber="";
    private String remittanceRequestDate="";
    private String traceId="";
}
