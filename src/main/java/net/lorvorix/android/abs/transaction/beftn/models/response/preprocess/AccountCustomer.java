/*
 * Lombok-generated bean holding customer id, name, birth date, gender and photo as plain strings.
 */
package net.lorvorix.android.abs.transaction.beftn.models.response.preprocess;

import lombok.Data;

@Data
public class AccountCustomer {
    private String customerId;
    private String customerName;
    private String customerDateOfBirth;
    private String customerGender;
    private String customerPhoto;
}
