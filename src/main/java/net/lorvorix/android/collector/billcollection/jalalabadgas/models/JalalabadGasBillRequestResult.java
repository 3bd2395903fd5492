/*
 * Holds the header, meta and body of a Jalalabad Gas bill request result, and Lombok @Data
 * generates the accessors.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.models;

import lombok.Data;

@Data
public class JalalabadGasBillRequestResult {
    private JalalabadGasBillRequestResultHeader header;
    private JalalabadGasBillRequestResultMeta meta;
    private JalalabadGasBillRequestResultBody body;
}
