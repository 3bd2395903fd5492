/*
 * Generic predicate: verify returns true or false for one item.
 */
package utils;

public interface Condition<T> {
    boolean verify(T item);
}
