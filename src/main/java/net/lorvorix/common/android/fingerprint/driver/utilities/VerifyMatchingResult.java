/*
 * Holds a match outcome for onFinishMatch; method is fixed, but the score stays writable so a
 * caller can adjust it after construction.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * Result of matching two templates. With DECISION the score is 1 for a match and 0 otherwise.
 */
public class VerifyMatchingResult {
    private final Method method;
    private int matchingScore;

    public VerifyMatchingResult(Method method, int matchingScore) {
        this.method = method;
        this.matchingScore = matchingScore;
    }

    public int getMatchingScore() {
        return matchingScore;
    }

    public void setMatchingScore(int matchingScore) {
        this.matchingScore = matchingScore;
    }

    public enum Method {
        DECISION
    }
}
