package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <h1>BakhrabadGasBillGetPaymentDetailResponseMeta</h1>
 * Response Meta object.
 *
 *  @see BakhrabadGasBillGetPaymentDetailResponseHeader
 *  @see BakhrabadGasBillGetPaymentDetailResponseBody
 *  @see BakhrabadGasBillGetPaymentDetailResponse
 *  @see BakhrabadGasBillGetPaymentDetailResponseDAO
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class BakhrabadGasBillGetPaymentDetailResponseMeta {
}
