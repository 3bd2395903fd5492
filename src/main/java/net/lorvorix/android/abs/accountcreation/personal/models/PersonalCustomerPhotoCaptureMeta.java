/*
 * Empty type with no fields or methods, so it carries no data for the JSON mappers.
 */
package net.lorvorix.android.abs.accountcreation.personal.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonDeserialize
@JsonSerialize
public class PersonalCustomerPhotoCaptureMeta {
}
