/*
 * Jackson-mapped bundle for a fingerprint check: the SDK names used on the client and on the
 * server, the enrolled fingerprint list as one string, the captured query templates, and the
 * device model that captured them. Templates and their FingerPrintQuality records sit in two
 * separate maps with String keys, and no code here keeps the two key sets aligned.
 */
package net.lorvorix.android.abs.home.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

@JsonDeserialize
@JsonSerialize
public class FingerPrintInfo {

    private String clientSideSdk;
    private String serverSideSdk;
    /**
     * Held as a single string, not a collection; any list structure lives in the text itself.
     */
    private String enrolledFpList;
    private Map<String, String> queryTemplates;
    private Map<String, FingerPrintQuality> queryTemplatesMeta;
    private String queryFpDeviceModel;

    public void setClientSideSdk(String clientSideSdk) {
        this.clientSideSdk = clientSideSdk;
    }

    public void setEnrolledFpList(String enrolledFpList) {
        this.enrolledFpList = enrolledFpList;
    }

    public void setQueryFpDeviceModel(String queryFpDeviceModel) {
        this.queryFpDeviceModel = queryFpDeviceModel;
    }

    public void setQueryTemplates(Map<String, String> queryTemplates) {
        this.queryTemplates = queryTemplates;
    }

    public void setQueryTemplatesMeta(Map<String, FingerPrintQuality> queryTemplatesMeta) {
        this.queryTemplatesMeta = queryTemplatesMeta;
    }

    public void setServerSideSdk(String serverSideSdk) {
        this.serverSideSdk = serverSideSdk;
    }

    public String getClientSideSdk() {
        return clientSideSdk;
    }

    public String getServerSideSdk() {
        return serverSideSdk;
    }

    public String getEnrolledFpList() {
        return enrolledFpList;
    }

    public Map<String, String> getQueryTemplates() {
        return queryTemplates;
    }

    public Map<String, FingerPrintQuality> getQueryTemplatesMeta() {
        return queryTemplatesMeta;
    }

    public String getQueryFpDeviceModel() {
        return queryFpDeviceModel;
    }

}
