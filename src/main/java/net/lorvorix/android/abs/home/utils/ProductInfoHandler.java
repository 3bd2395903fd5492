/*
 * A static helper that scans a product list linearly for an id, with no state of its own.
 */
package net.lorvorix.android.abs.home.utils;

import net.lorvorix.android.abs.home.models.Product;

import java.util.ArrayList;

/**
 * Looks products up in a product list such as MetaDataProvider.productList.
 */
public class ProductInfoHandler {

    /**
     * The product with this id, or null when the list has none (or there is no list yet).
     */
    public static Product GetProductFromProductListByProductID(String productId, ArrayList<Product> productList) {
        if (productList != null) {
            for (Product product : productList) {
                // The comparison starts from the product's side, so products with a null id are
                // skipped and a null productId argument finds nothing; with duplicate ids the
                // first one in list order wins.
                if (product.getProductId() != null && product.getProductId().equals(productId)) {
                    return product;
                }
            }
        }
        return null;
    }
}
