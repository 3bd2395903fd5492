/*
 * Holds one boolean flag named data, with equals, hashCode and toString based only on that flag.
 */
package net.lorvorix.android.abs.home.models.featurecalendar;

public class FeatureCalendarValidationResponseBody {
    /**
     * Stays false until setData is called.
     */
    private boolean data;

    protected boolean canEqual(Object other) {
        return other instanceof FeatureCalendarValidationResponseBody;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeatureCalendarValidationResponseBody)) return false;
        final FeatureCalendarValidationResponseBody other = (FeatureCalendarValidationResponseBody) o;
        if (!other.canEqual(this)) return false;
        if (this.isData() != other.isData()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // True hashes to 59 + 79 = 138 and false to 59 + 97 = 156, so the two states never
        // collide.
        result = result * PRIME + (this.isData() ? 79 : 97);
        return result;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FeatureCalendarValidationResponseBody(data=" + this.isData() + ")";
    }

    public boolean isData() {
        return this.data;
    }
}
