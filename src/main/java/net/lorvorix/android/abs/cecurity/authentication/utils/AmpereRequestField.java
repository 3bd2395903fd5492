/*
 * Holds fixed request-field values for the role-ID enquiry call, and toString returns each stored
 * value rather than the constant's name.
 */
package net.lorvorix.android.abs.cecurity.authentication.utils;

public enum AmpereRequestField {
    requestClient("abl"),
    requestType("agent-network/enquiry/v1/get-info-by-role-id"),
    requestSource("teller-app"),
    requestSourceService("get-info-by-role-id"),
    requestVersion("1.0"),
    requestTimeoutInSeconds("-1"),
    requestRetryCount("0");

    private String field;
    AmpereRequestField(String field){
        this.field = field;
    }
    @Override
    public String toString() {
        return field;
    }
}
