/*
 * One name/value setting, as held in Property's metadata list.
 */
package net.lorvorix.android.abs.home.models;

import lombok.Data;

@Data
public class MetaData {
    private String name;
    private String value;
}
