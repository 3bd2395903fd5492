/*
 * Declares an empty type with no fields or methods.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

public class PersonID {
}
