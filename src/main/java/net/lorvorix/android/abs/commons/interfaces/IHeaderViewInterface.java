/*
 * Contract for anything that accepts a title string and a subtitle string.
 */
package net.lorvorix.android.abs.commons.interfaces;

public interface IHeaderViewInterface {
    void setTitle(String s);
    void setSubTitle(String s);
}
