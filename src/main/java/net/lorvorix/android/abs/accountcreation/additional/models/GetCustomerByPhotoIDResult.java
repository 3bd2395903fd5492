/*
 * Bundles a body, meta and header into one result, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import lombok.Data;

@Data
public class GetCustomerByPhotoIDResult {
    private GetCustomerByPhotoIDResultBody body;
    private GetCustomerByPhotoIDResultMeta meta;
    private GetCustomerByPhotoIDResultHeader header;

}
