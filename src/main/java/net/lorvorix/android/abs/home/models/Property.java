/*
 * Fingerprint settings are held as an array while the other three collections are Lists, so
 * callers walk them differently; Lombok generates all accessors.
 */
package net.lorvorix.android.abs.home.models;

import java.util.List;

import lombok.Data;

/**
 * The application metadata sent in the body of the app-metadata call: fingerprint settings, other
 * name/value settings, the product list and the exchange houses.
 */
@Data
public class Property {
    private FingerPrintEnrolmentMetaData[] fingerprintMetadata;
    private List<MetaData> metadata;
    private List<Product> productList;
    private List<ExchangeHouse> exchangeHouseList;
}
