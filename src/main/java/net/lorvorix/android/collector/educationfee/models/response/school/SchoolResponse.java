/*
 * Lombok @Data gives getters and setters to both the outer answer and its nested Body for parsing.
 */
package net.lorvorix.android.collector.educationfee.models.response.school;

import java.util.List;

import lombok.Data;

/** The get-school-list answer: body.data holds the schools. */
@Data
public class SchoolResponse {
    private Body body;

    @Data
    public static class Body {
        private List<School> data;
    }
}
