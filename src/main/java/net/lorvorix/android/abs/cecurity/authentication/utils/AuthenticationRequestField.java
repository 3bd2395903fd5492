/*
 * Holds fixed request-field values for user authentication, with separate request types for
 * versions one and two. toString returns the stored value, so string conversion yields it rather
 * than the constant's name.
 */
package net.lorvorix.android.abs.cecurity.authentication.utils;

public enum AuthenticationRequestField {
    requestClient("abl"),

    requestTypeUser("authentication/user/v1/authenticate-user"),
    requestTypeUserV2("authentication/user/v2/authenticate-user"),

    requestSource("teller-app"),
    requestSourceServiceUser("authenticate-user"),

    requestVersion("1.0"),
    requestTimeoutInSeconds("-1"),
    requestRetryCount("0"),

    applicationName("abs-teller-app");

    private String field;
    AuthenticationRequestField(String field){
        this.field = field;
    }
    @Override
    public String toString() {
        return field;
    }
}
