/*
 * Wraps the district list under the data key of the response.
 */
package net.lorvorix.android.abs.commons.models.district;

import java.util.List;

import lombok.Data;

@Data
public class DistrictResponse {
    private List<DistrictList> data;
}
