/*
 * Reports a duplicate check's outcome: the accepted finger, or the clashing finger's name.
 */
package net.lorvorix.android.abs.fpcollection.model.validation;

public interface FingerprintValidationCallback {
    void onValidationSuccessful(FingerPrintValidationModel fingerPrint);

    void onValidationFailed(String fingerPrintName);
}
