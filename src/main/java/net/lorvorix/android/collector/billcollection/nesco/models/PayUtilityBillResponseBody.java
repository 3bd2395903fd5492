/*
 * Holds only the customer receipt returned after a bill payment.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class PayUtilityBillResponseBody {

	private NESCOBillCollectionReceipt customerReceipt;

}
