/*
 * Pairs a minor with their guardian; Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package net.lorvorix.android.abs.accountcreation.school.models;

import lombok.Data;

@Data
public class MinorAccount {
    private Minor minor;
    private Guardian guardian;
}
