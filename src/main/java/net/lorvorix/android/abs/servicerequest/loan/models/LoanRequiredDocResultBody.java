/*
 * Body of the required-document reply, holding one string field with a Lombok getter and setter.
 */
package net.lorvorix.android.abs.servicerequest.loan.models;

import lombok.Data;

/**
 * document is the JSON text of the RequiredDocument array, parsed by the caller.
 */
@Data
public class LoanRequiredDocResultBody {
    private String document;
}
