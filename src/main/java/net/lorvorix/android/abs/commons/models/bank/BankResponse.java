/*
 * Wraps the bank list under the data key of the response.
 */
package net.lorvorix.android.abs.commons.models.bank;

import java.util.List;

import lombok.Data;

@Data
public class BankResponse {
    private List<Bank> data;
}
