/*
 * Declares an empty class in the driver package.
 */
package net.lorvorix.common.android.fingerprint.driver;

public class CscopeMorphoFpDriver {

}
