/*
 * Holds an oid and an idType, each starting as an empty string.
 */
package net.lorvorix.android.abs.fpenrollment.user.models;

public class IdDetails {
    private String oid = "";
    private String idType = "";
}
