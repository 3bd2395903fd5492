/*
 * Four string fields of one product; ProductInfoHandler matches on productId, and a product whose
 * productId is null never matches.
 */
package net.lorvorix.android.abs.home.models;

import lombok.Data;

/**
 * A product of the metadata product list. productDefinition is JSON text (for example a
 * ProductDefinition), parsed by the callers.
 */
@Data
public class Product {
    private String productId;
    private String productName;
    private String productType;
    private String productDefinition;
}
