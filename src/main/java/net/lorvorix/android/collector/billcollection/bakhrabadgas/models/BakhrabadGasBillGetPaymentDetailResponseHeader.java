package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <h1>BakhrabadGasBillGetPaymentDetailResponseHeader</h1>
 * Response Header object of the payment detail response.
 *
 *  @see BakhrabadGasBillGetPaymentDetailResponseMeta
 *  @see BakhrabadGasBillGetPaymentDetailResponseBody
 *  @see BakhrabadGasBillGetPaymentDetailResponse
 *  @see BakhrabadGasBillGetPaymentDetailResponseDAO
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class BakhrabadGasBillGetPaymentDetailResponseHeader {
    /**
     * Primitive fields default to zero when the response omits them, so a missing hop count or
     * processing time reads as 0, not as absent.
     */
    private int hopCount;
    private String requestId;
    private String requestReceivedTime;
    private String responseCode;
    private String responseMessage;
    private long responseProcessingTimeInMs;
    private String responseTime;
    private String responseVersion;
    private String traceId;
}
