/*
 * Empty result meta type; Lombok @Data supplies equals, hashCode and toString.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import lombok.Data;

@Data
public class JalalabadGasBillRequestResultMeta {
}
