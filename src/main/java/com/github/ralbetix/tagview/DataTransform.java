/*
 * Adapter that a TagView calls once per item to get that label's view id, text, colour resource
 * ids and left drawable id.
 */
package com.github.ralbetix.tagview;

/**
 * Tells a TagView how to show one item: its id, label, colour and drawable resources.
 */
public interface DataTransform<T> {
    int transferId(T item);

    String transferName(T item);

    int transferBackgroundColorId(T item);

    int transferTextColorId(T item);

    int transferLeftDrawableId(T item);
}
