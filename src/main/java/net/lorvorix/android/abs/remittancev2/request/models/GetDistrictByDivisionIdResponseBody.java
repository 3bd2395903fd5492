/*
 * Wraps the district list of a district-by-division reply in a single data field, created through
 * builder() or the package-private constructor.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonDeserialize
@JsonSerialize
public class GetDistrictByDivisionIdResponseBody {

    /**
     * The list is kept by reference, and getData returns that same list, so changes made through
     * it are visible to every holder.
     */
    private List<District> data;

    public void setData(List<District> data) {
        this.data = data;
    }

    GetDistrictByDivisionIdResponseBody(List<District> data) {
        this.data = data;
    }

    public static GetDistrictByDivisionIdResponseBodyBuilder builder() {
        return new GetDistrictByDivisionIdResponseBodyBuilder();
    }

    public List<District> getData() {
        return this.data;
    }

    public static class GetDistrictByDivisionIdResponseBodyBuilder {
        private List<District> data;

        GetDistrictByDivisionIdResponseBodyBuilder() {
        }

        /**
         * If data was never set, this produces a body whose list is null, not empty.
         */
        public GetDistrictByDivisionIdResponseBody build() {
            return new GetDistrictByDivisionIdResponseBody(data);
        }

        public GetDistrictByDivisionIdResponseBodyBuilder data(List<District> data) {
            this.data = data;
            return this;
        }

        public String toString() {
            return "GetDistrictByDivisionIdResponseBody.GetDistrictByDivisionIdResponseBodyBuilder(data=" + this.data + ")";
        }
    }
}
