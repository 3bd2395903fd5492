/*
 * Holds a response's list of service points in the field data, with Lombok-generated accessors.
 */
package net.lorvorix.android.abs.accountenrollment.personal.models;

import java.util.List;

import lombok.Data;

@Data
public class ServicePointResponseBody {

    private List<ServicePoint> data;
}
