/*
 * A one-field wrapper around the body; Lombok @Data supplies its getters and setters.
 */
package net.lorvorix.android.abs.fpcollection.model.response.person;

import lombok.Data;

@Data
public class PersonFpSearchByPhotoIdResponse {
    private PersonFpSearchByPhotoIdResponseBody body;
}
