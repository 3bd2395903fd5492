/*
 * Empty meta section; @Data adds only equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillEnquiryGetContextMeta {
}
