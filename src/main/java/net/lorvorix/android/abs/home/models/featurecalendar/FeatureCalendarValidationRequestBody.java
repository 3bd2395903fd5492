/*
 * Carries one feature id and serializes it to JSON through toJsonString; equality, hashing and
 * toString depend only on that id.
 */
package net.lorvorix.android.abs.home.models.featurecalendar;

import com.google.gson.Gson;

public class FeatureCalendarValidationRequestBody {
    private String featureId;

    protected boolean canEqual(Object other) {
        return other instanceof FeatureCalendarValidationRequestBody;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeatureCalendarValidationRequestBody)) return false;
        final FeatureCalendarValidationRequestBody other = (FeatureCalendarValidationRequestBody) o;
        // The other object is asked rather than this one, so a subclass with its own canEqual can
        // refuse the match and equality stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object thisFeatureId = this.getFeatureId();
        final Object otherFeatureId = other.getFeatureId();
        if (thisFeatureId == null ? otherFeatureId != null : !thisFeatureId.equals(otherFeatureId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object featureId = this.getFeatureId();
        // A null id gives 1 * 59 + 43 = 102; otherwise the result is 59 plus the string's hash
        // code.
        result = result * PRIME + (featureId == null ? 43 : featureId.hashCode());
        return result;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    @Override
    public String toString() {
        return "FeatureCalendarValidationRequestBody(featureId=" + this.getFeatureId() + ")";
    }

    public String getFeatureId() {
        return this.featureId;
    }

    /**
     * Gson with default settings writes the field under its own name, giving {"featureId":"RTGS"};
     * a null id is omitted, giving {}.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
