/*
 * Header, meta and body of an additional CASA account result, with getters, setters and equality
 * from @Data.
 */
package net.lorvorix.android.abs.accountcreation.additional.models;

import lombok.Data;

@Data
public class AdditionalPersonalCASAAccountResult {
    private AdditionalPersonalCASAAccountResultHeader header;
    private AdditionalPersonalCASAAccountResultMeta meta;
    private AdditionalPersonalCASAAccountResultBody body;
}
