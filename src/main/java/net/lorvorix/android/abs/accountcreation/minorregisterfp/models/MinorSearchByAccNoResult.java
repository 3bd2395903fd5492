/*
 * Header as a string map, alongside the account number search body.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import java.util.Map;

import lombok.Data;

@Data
public class MinorSearchByAccNoResult {
    private Map<String, String> header;
    private MinorSearchByAccNoResultBody body;
}
