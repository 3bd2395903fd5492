/*
 * Holds the authentication result: an access token and the time it is valid until, plus the times
 * the application, client and user were authorized. It also holds ids for the client, user and
 * role, a status, and a service access list. Values are plain text, or a text array, with setters
 * and getters that do no checking.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.gson.GsonBuilder;

@JsonDeserialize
@JsonSerialize
public class AuthenticateUserResponseBody {
    private String accessToken;
    private String applicationAuthorizedAt;
    private String applicationName;
    private String clientAuthorizedAt;
    private String clientId;
    private String roleId;
    /**
     * Kept as an array. The setter stores the same array object and the getter returns it, so any
     * holder that changes an element changes it for all.
     */
    private String[] serviceAccessList;
    /**
     * Status is free text, so callers must compare its exact string.
     */
    private String status;
    /**
     * The validity time and the authorized-at times are raw text; nothing here parses them or
     * compares them with the clock.
     */
    private String tokenValidTill;
    private String userAuthenticatedAt;
    private String userId;

    public void setAccessToken (String accessToken){
        this.accessToken = accessToken;
    }

    public void setApplicationAuthorizedAt (String applicationAuthorizedAt){
        this.applicationAuthorizedAt = applicationAuthorizedAt;
    }

    public void setApplicationName (String applicationName){
        this.applicationName = applicationName;
    }

    public void setClientAuthorizedAt (String clientAuthorizedAt){
        this.clientAuthorizedAt = clientAuthorizedAt;
    }

    public void setClientId (String clientId){
        this.clientId = clientId;
    }

    public void setRoleId (String roleId){
        this.roleId = roleId;
    }

    public void setServiceAccessList (String[] serviceAccessList){
        this.serviceAccessList = serviceAccessList;
    }

    public void setStatus (String status){
        this.status = status;
    }

    public void setTokenValidTill (String tokenValidTill){
        this.tokenValidTill = tokenValidTill;
    }

    public void setUserAuthenticatedAt (String userAuthenticatedAt){
        this.userAuthenticatedAt = userAuthenticatedAt;
    }

    public void setUserId (String userId){
        this.userId = userId;
    }

    public String getAccessToken (){return accessToken;}

    public String getStatus (){return status;}

    public String getApplicationName (){return applicationName;}

    public String getApplicationAuthorizedAt (){return applicationAuthorizedAt;}

    public String getClientId (){return clientId;}

    public String getClientAuthorizedAt (){return clientAuthorizedAt;}

    public String getUserId (){return userId;}

    public String getRoleId (){return roleId;}

    public String getUserAuthenticatedAt (){return userAuthenticatedAt;}

    public String getTokenValidTill (){return tokenValidTill;}

    public String[] getServiceAccessList (){return serviceAccessList;}

    @Override
    public String toString() {
        // Prints every non-null field as indented JSON, the access token included.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(this);
    }
}
