/*
 * Declares an empty class with no fields or methods.
 */
package net.lorvorix.android.abs.home.models;

public class EmptyTest {
}
