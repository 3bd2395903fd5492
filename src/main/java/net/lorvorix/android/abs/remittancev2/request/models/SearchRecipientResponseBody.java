/*
 * Carries a recipient search reply as plain fields; Lombok generates a builder, getters and
 * per-field setters, so instances come from builder() and can be changed later.
 */
package net.lorvorix.android.abs.remittancev2.request.models;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
public class SearchRecipientResponseBody  {
    /**
     * Flags are strings, not booleans, so callers compare their text.
     */
    @Setter private String isNewPerson;
    @Setter private String fpDataFlag;
    @Setter private String personDetailsFlag;
    @Setter private String imageDataFlag;
    @Setter private String personOid;
    @Setter private String status;

    @Setter private String isBankCustomer;
    @Setter private String bankCustomerId;
    @Setter private String absCustomerOid;
    @Setter private List<String> enrolledFpList;

    @Setter private List<SenderDetails> senderList;
    
    @Setter private List<PersonDetails> personList;

    @Setter private PersonDetails personDetails;

    @Setter private String socialMediaDataFlag;
}
