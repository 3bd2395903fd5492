/*
 * Stores and reads back the save-detail v2 request and the sender details through the ModelManager
 * instance. Each add passes the object to addToJson and prints then drops any JsonException. Each
 * get looks up by the matching class's simple name and casts to that class, so an object of
 * another type stored under that name fails the cast.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import net.lorvorix.android.abs.commons.exceptions.JsonException;
import net.lorvorix.android.abs.commons.models.ModelManager;

public class IFRRequestV2SaveRequestDAO {
    private ModelManager modelManager = ModelManager.getInstance();


    public void addIFRSaveRequestToDAO(SaveDetailV2Request saveRequestObject) {
        try {
            modelManager.addToJson(saveRequestObject);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }


    public SaveDetailV2Request getIFRSaveRequestObject() {
        return (SaveDetailV2Request) modelManager.getObject(SaveDetailV2Request.class.getSimpleName());
    }

    public void addSenderDetailsToDAO(SenderDetails senderDetailsObject) {
        try {
            modelManager.addToJson(senderDetailsObject);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }
    public SenderDetails getSenderDetailsObject() {
        return (SenderDetails) modelManager.getObject(SenderDetails.class.getSimpleName());
    }

}
