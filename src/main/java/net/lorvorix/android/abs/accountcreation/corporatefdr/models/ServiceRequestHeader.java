package net.lorvorix.android.abs.accountcreation.corporatefdr.models;

/**
 * Request header type of ValidateRequest; no caller sets or reads a header field.
 */
public class ServiceRequestHeader {
}
