/*
 * Describes a company that accepts deposits; as a Showable it gives its company name as the value
 * shown in context search.
 */
package net.lorvorix.android.abs.transaction.corporateservices.models;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import net.lorvorix.android.abs.commons.utils.contextsearch.Showable;

@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
public class DepositorCompany extends Showable {
    private String companyName;
    private String serviceName;
    private String companyType;
    private String branchName;
    private List<String> bankAccountNumbers;

    @Override
    public String getShowableValue() {
        // This is null until companyName is set, because the no-argument constructor leaves it
        // unset.
        return companyName;
    }
}
