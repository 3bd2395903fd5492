/*
 * Empty class, yet Lombok @Data still gives it equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;

@Data
public class BakhrabadGasBillEnquiryResponseMeta {

}
