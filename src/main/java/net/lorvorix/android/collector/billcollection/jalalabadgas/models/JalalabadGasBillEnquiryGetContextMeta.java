/*
 * Empty data class, so @Data adds only equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import lombok.Data;

@Data
public class JalalabadGasBillEnquiryGetContextMeta {
}
