package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Has no fields, so the meta section of the login response is dropped.
 */
@JsonDeserialize
@JsonSerialize
public class AuthenticateUserResponseMeta {
}
