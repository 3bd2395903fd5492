/*
 * Fixed string values used in authorization request headers and bodies; each constant keeps the
 * string passed to its constructor.
 */
package net.lorvorix.android.abs.cecurity.authorization.utils;

public enum AuthorizationRequestField {
    requestClient("abl"),
    requestTypeApp("authentication/application/v1/authenticate-application"),
    requestTypeClient("authentication/client/v1/authenticate-client"),
    requestSource("teller-app"),
    requestSourceServiceApp("authorize-application"),
    requestSourceServiceClient("authorize-client"),
    requestVersion("1.0"),
    requestVersion_2("2.0"),
    requestTimeoutInSeconds("-1"),
    requestRetryCount("0"),
    applicationName("abs-teller-app");
    private String field = "";

    AuthorizationRequestField(String field){
        this.field=field;
    }
    /**
     * Returns the stored value, not the constant name, so string-building callers get for example
     * "1.0" for requestVersion; name() still gives the constant name.
     */
    @Override
    public String toString() {
        return this.field;
    }
}
