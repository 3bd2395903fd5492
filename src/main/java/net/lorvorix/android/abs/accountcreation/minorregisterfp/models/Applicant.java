/*
 * Holds one applicant's order, personOid and position as strings, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.models;

import lombok.Data;

@Data
public class Applicant {
    private String order;
    private String personOid;
    private String position;
}
