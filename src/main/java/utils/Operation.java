/*
 * Generic action: execute runs on one item and returns nothing.
 */
package utils;

public interface Operation<T> {
    void execute(T item);
}
