/*
 * Immutable pair of a minutiae template string and its integer quality score, both set once in the
 * constructor.
 */
package net.lorvorix.android.abs.fpcollection.model.validation;

public class Minutiae {
    private String minutiae;
    private int score;

    public Minutiae(String minutiae, int score) {
        this.minutiae = minutiae;
        this.score = score;
    }

    public String getMinutiae() {
        return minutiae;
    }

    public int getScore() {
        return score;
    }
}
