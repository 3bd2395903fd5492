/*
 * Header as a string-to-string map, alongside the account number search body.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.models;

import java.util.Map;

import lombok.Data;

@Data
public class GarmentsSearchByAccNoResult {
    private Map<String, String> header;
    private GarmentsSearchByAccNoResultBody body;
}
