/*
 * Passenger fields, all kept as text including age; Lombok writes the accessors.
 */
package net.lorvorix.android.collector.paribahan.models;

import lombok.Data;

@Data
public class PassengerDetail {
    private String name;
    private String phone;
    private String email;
    private String address;
    private String age;
    private String gender;
}
