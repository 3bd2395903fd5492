/*
 * Extends CscopeFpApi with an abstract method that compares two minutiae strings and returns the
 * result directly.
 */
package net.lorvorix.common.android.fingerprint.driver;

import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;

public abstract class MinutiaeMatcherCscopeFpApi extends CscopeFpApi {
    public abstract VerifyMatchingResult matchMinutiae(String minutiae1, String minutiae2);
}
