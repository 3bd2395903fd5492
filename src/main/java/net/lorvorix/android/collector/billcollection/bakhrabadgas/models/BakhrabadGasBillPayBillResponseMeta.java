/*
 * An empty pay-bill response meta object; because it has no fields, any two instances compare
 * equal.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class BakhrabadGasBillPayBillResponseMeta {
}
