/*
 * Builds the school-list request JSON; Gson skips static fields, so only operation, initially
 * getSchoolList, is emitted.
 */
package net.lorvorix.android.collector.educationfee.models.request.school;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class SchoolRequestBody {

    private static final String OPERATION_VALUE = "getSchoolList";

    private String operation = OPERATION_VALUE;


    public String toJsonString() {

        return new Gson().toJson(this);
    }
}
