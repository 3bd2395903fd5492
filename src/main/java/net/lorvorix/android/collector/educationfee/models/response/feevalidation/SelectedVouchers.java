/*
 * Wraps the list of vouchers chosen for fee validation; Lombok supplies accessors and equality.
 */
package net.lorvorix.android.collector.educationfee.models.response.feevalidation;

import java.util.List;

import lombok.Data;
import net.lorvorix.android.collector.educationfee.models.response.voucher.Voucher;

@Data
public class SelectedVouchers {

    List<Voucher> vouchers;
}
