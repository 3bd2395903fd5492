/*
 * Meta part of the pay result, which declares no fields.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.models;

import lombok.Data;

@Data
public class DPDCPostpaidBillRequestResultMeta {

}
