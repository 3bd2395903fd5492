/*
 * Wraps a photo-ID search response as header, body and meta parts, and toString prints the whole
 * tree as pretty JSON through Gson.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerSearchByPhotoIDResponse {
    /**
     * These fields are package-private and unannotated, so Gson keys them by field name. The
     * header reuses ServiceRequestHeader, and Gson's default settings omit any part left null.
     */
    ServiceRequestHeader header;
    PersonalCustomerSearchByPhotoIDResponseBody body;
    PersonalCustomerSearchByPhotoIDResponseMeta meta;
    
    public void setBody(PersonalCustomerSearchByPhotoIDResponseBody body) {
        this.body = body;
    }
    
    public void setHeader(ServiceRequestHeader header) {
        this.header = header;
    }
    
    public void setMeta(PersonalCustomerSearchByPhotoIDResponseMeta meta) {
        this.meta = meta;
    }
    
    public ServiceRequestHeader getHeader() {
        return header;
    }
    
    public PersonalCustomerSearchByPhotoIDResponseMeta getMeta() {
        return meta;
    }
    
    public PersonalCustomerSearchByPhotoIDResponseBody getBody() {
        return body;
    }
    
    @Override
    public String toString() {
        // Nested objects are serialised too, so the output includes the body's customer,
        // fingerprint and image data.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(this);
    }
}
