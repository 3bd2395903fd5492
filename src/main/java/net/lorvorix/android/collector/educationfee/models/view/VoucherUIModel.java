/*
 * Pairs a response voucher with a selection flag for display; Lombok generates accessors, equality
 * and a no-argument constructor, and the flag starts true.
 */
package net.lorvorix.android.collector.educationfee.models.view;

import lombok.Data;
import lombok.NoArgsConstructor;
import net.lorvorix.android.collector.educationfee.models.response.voucher.Voucher;

@Data
@NoArgsConstructor
public class VoucherUIModel {
	private boolean isSelected = true;
	private Voucher voucher;
}
