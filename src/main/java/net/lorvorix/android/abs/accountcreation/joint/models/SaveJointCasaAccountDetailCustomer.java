/*
 * Plain customer record of seven text fields with accessors generated by Lombok @Data. It carries
 * no serialization annotations.
 */
package net.lorvorix.android.abs.accountcreation.joint.models;

import lombok.Data;

@Data
public class SaveJointCasaAccountDetailCustomer {
    private String title;

    private String fullName;

    private String mobileNo;

    private String customerId;

    private String bankCustomerId;

    private String customerOfsReference;

    private String customerOfsDateTime;
}
