/*
 * Base type for list items, which supply their display and search text.
 */
package net.lorvorix.android.abs.commons.utils.contextsearch;

public abstract class Showable {

    public abstract String getShowableValue();
}
