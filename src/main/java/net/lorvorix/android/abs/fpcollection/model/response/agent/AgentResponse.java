/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for the response and for
 * its nested Body.
 */
package net.lorvorix.android.abs.fpcollection.model.response.agent;

import lombok.Data;

@Data
public class AgentResponse {
    private Body body;

    @Data
    public static class Body {
        private AgentResponseData data;
    }
}
