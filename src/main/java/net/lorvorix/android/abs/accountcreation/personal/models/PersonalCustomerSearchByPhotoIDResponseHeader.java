/*
 * Empty type with no fields; the response envelope takes ServiceRequestHeader for its header
 * instead.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerSearchByPhotoIDResponseHeader {
}
