/*
 * Declares a public class with no fields, methods or constructors.
 */
package net.lorvorix.android.abs.remittancev2.home.utils;

public class RemittanceInfoUtils {

}
