/*
 * Declares a class with no fields, constructors or methods beyond Object's.
 */
package net.lorvorix.android.collector.billcollection.reb.models;

public class RebBillCollectionDataProvider {
}
