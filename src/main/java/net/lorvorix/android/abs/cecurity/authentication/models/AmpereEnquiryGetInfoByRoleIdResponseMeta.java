/*
 * Empty placeholder for the meta section; Gson prints it as {}.
 */
package net.lorvorix.android.abs.cecurity.authentication.models;

public class AmpereEnquiryGetInfoByRoleIdResponseMeta {
}
