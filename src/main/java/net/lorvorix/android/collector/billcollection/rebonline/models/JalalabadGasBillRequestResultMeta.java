/*
 * Declares no fields, so instances carry no data of their own.
 */
package net.lorvorix.android.collector.billcollection.rebonline.models;

import lombok.Data;

@Data
public class JalalabadGasBillRequestResultMeta {
}
