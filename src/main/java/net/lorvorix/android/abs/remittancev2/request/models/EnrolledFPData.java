/*
 * Carries one fingerprint with two flags that are set and read independently: whether enrollment
 * is complete and whether enrollment can still happen. Nothing here ties the flags to each other
 * or to the fingerprint, so callers must keep them consistent.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import net.lorvorix.android.abs.remittancev2.home.models.Fingerprint;

public class EnrolledFPData {
    private Fingerprint fingerprint;
    private boolean isFullyEnrolled;
    private boolean isPossibleToEnroll;

    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFullyEnrolled(boolean fullyEnrolled) {
        isFullyEnrolled = fullyEnrolled;
    }

    public void setPossibleToEnroll(boolean possibleToEnroll) {
        isPossibleToEnroll = possibleToEnroll;
    }

    public Fingerprint getFingerprint() {
        return fingerprint;
    }

    public boolean isFullyEnrolled() {
        return isFullyEnrolled;
    }

    public boolean isPossibleToEnroll() {
        return isPossibleToEnroll;
    }
}
