/*
 * Response holder that pairs a typed header with a typed body.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import lombok.Data;

@Data
public class ServicePointResponse {
    private ServicePointResponseHeader header;
    private ServicePointResponseBody body;
}
