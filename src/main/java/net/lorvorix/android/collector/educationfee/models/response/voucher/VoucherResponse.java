/*
 * Holds only a voucher body; Lombok writes its accessors.
 */
package net.lorvorix.android.collector.educationfee.models.response.voucher;

import lombok.Data;

@Data
public class VoucherResponse {
    private VoucherResponseBody body;
}
