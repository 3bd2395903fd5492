/*
 * Holds a parsed response made of three parts: a header, a body and a meta section, each its own
 * model class. Jackson annotations mark it for that library, while toString uses Gson.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class AmpereEnquiryGetInfoByRoleIdResponse {
    /**
     * Each section starts null and stays null until its setter runs, for example when the payload
     * lacks that key.
     */
    private AmpereEnquiryGetInfoByRoleIdResponseHeader header;
    private AmpereEnquiryGetInfoByRoleIdResponseBody body;
    private AmpereEnquiryGetInfoByRoleIdResponseMeta meta;

    public void setBody (AmpereEnquiryGetInfoByRoleIdResponseBody body){
        this.body = body;
    }

    public void setHeader (AmpereEnquiryGetInfoByRoleIdResponseHeader header){
        this.header = header;
    }

    public void setMeta (AmpereEnquiryGetInfoByRoleIdResponseMeta meta){
        this.meta = meta;
    }

    public AmpereEnquiryGetInfoByRoleIdResponseHeader getHeader (){
        return header;
    }

    public AmpereEnquiryGetInfoByRoleIdResponseBody getBody (){
        return body;
    }

    public AmpereEnquiryGetInfoByRoleIdResponseMeta getMeta (){
        return meta;
    }

    @Override
    public String toString() {
        // Builds a new pretty-printing Gson on every call. Gson walks the nested sections by
        // reflection and leaves null fields out of the printed JSON.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }

}
