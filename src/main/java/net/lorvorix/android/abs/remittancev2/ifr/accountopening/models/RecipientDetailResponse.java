/*
 * Lombok @Data envelope that pairs a recipient-detail response header with its body.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.models;

import lombok.Data;

@Data
public class RecipientDetailResponse {
    private RecipientDetailResponseHeader header;
    private RecipientDetailResponseBody body;
}
