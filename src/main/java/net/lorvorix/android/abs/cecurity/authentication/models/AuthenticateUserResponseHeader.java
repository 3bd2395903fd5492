package net.lorvorix.android.abs.cecurity.authentication.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Has no fields: the login response header is read from the raw JSON by the caller, not from
 * this model.
 */
@JsonDeserialize
@JsonSerialize
public class AuthenticateUserResponseHeader {
}
