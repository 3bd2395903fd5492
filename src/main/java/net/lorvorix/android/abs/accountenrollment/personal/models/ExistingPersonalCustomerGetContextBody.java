/*
 * Lombok-generated data holder pairing one account's details with a list of customer details.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import java.util.List;

import lombok.Data;

@Data
public class ExistingPersonalCustomerGetContextBody {
    private AccountDetails accountDetails;
    private List<CustomersDetail> customersDetails;
}
