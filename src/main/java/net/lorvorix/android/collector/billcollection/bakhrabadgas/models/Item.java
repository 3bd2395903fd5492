/*
 * Plain data holder with an id, a name and three int ids for drawable, text colour and background
 * colour; Lombok generates its accessors and constructor.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.models;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@AllArgsConstructor
public class Item {
    private int id;
    private String name;
    private int leftDrawableId;
    private int textColorId;
    private int backgroundColorId;
}
