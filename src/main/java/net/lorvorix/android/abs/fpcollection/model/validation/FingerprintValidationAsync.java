/*
 * Checks on a background thread whether a newly captured finger matches any finger already
 * accepted, then reports the outcome to a callback on the main thread. Both setters must be called
 * before execute(), since doInBackground reads both fields without a null check. Each stored
 * finger's best-scored template is matched against the new finger's best-scored template. The
 * first match stops the search, and that finger is kept so onPostExecute can name it in the
 * failure callback.
 */
package net.lorvorix.android.abs.fpcollection.model.validation;

import android.os.AsyncTask;

import java.util.List;

import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.MinutiaeMatcherCscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;

public class FingerprintValidationAsync extends AsyncTask<Void, Void, Boolean> {
    private FingerprintValidationCallback callback;
    private MinutiaeMatcherCscopeFpApi matcher;
    private List<FingerPrintValidationModel> validFingerPrints;
    private FingerPrintValidationModel fingerPrintAlreadyValidated;
    private FingerPrintValidationModel fingerPrintToValidate;

    public FingerprintValidationAsync(CscopeFpApi activity, FingerprintValidationCallback callback) {
        this.callback = callback;
        // The passed API object must also be a MinutiaeMatcherCscopeFpApi, or this cast throws
        // ClassCastException.
        this.matcher = (MinutiaeMatcherCscopeFpApi) activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // With nothing to compare against, the new finger passes.
        if (validFingerPrints.isEmpty()) return true;
        for (FingerPrintValidationModel fingerPrint : validFingerPrints) {
            String fingerPrintFromDAO = fingerPrint.getMaxScoredMinutiae().getMinutiae();
            String currentFingerPrint = fingerPrintToValidate.getMaxScoredMinutiae().getMinutiae();

            VerifyMatchingResult result = matcher.matchMinutiae(fingerPrintFromDAO, currentFingerPrint);
            // Any score above zero counts as a duplicate, so 0 passes and 1 fails.
            if (result.getMatchingScore() > 0) {
                fingerPrintAlreadyValidated = fingerPrint;
                return false;
            }
        }
        return true;
    }

    public void setValidFingerPrints(List<FingerPrintValidationModel> validFingerPrints) {
        this.validFingerPrints = validFingerPrints;
    }

    public void setFingerPrintToValidate(FingerPrintValidationModel fingerPrintToValidate) {
        this.fingerPrintToValidate = fingerPrintToValidate;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // No duplicates found
            callback.onValidationSuccessful(fingerPrintToValidate);
        } else {
            callback.onValidationFailed(fingerPrintAlreadyValidated.getFingerName());
        }
    }
}
