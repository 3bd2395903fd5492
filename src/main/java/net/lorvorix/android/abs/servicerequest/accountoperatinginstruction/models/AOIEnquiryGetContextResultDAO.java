/*
 * Stores and reads back an enquiry-context result through the shared ModelManager singleton. The
 * read looks the object up under the fixed key "AOIEnquiryGetContextResult".
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class AOIEnquiryGetContextResultDAO {

    /**
     * Taken from getInstance, so every DAO instance works on the same ModelManager store.
     */
    private ModelManager modelManager = ModelManager.getInstance();

    public void addAOIEnquiryGetContextResultToJSON(AOIEnquiryGetContextResult aoiEnquiryGetContextResult) {
        try {
            modelManager.addToJson(aoiEnquiryGetContextResult);
        } catch (JsonException e) {
            // The JsonException is printed and not rethrown, so the caller gets no sign that the
            // add failed.
            e.printStackTrace();
        }
    }

    public AOIEnquiryGetContextResult getAOIEnquiryGetContextResultObject() {
        // The cast throws ClassCastException if the object stored under this key is of another
        // type.
        return (AOIEnquiryGetContextResult) modelManager.getObject("AOIEnquiryGetContextResult");
    }
}
