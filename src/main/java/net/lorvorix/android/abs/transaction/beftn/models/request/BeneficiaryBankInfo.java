/*
 * Lombok @Data bean grouping the bank, branch, district and routing-number model objects picked
 * for a beneficiary, so they travel together as one value.
 */
package net.lorvorix.android.abs.transaction.beftn.models.request;

import lombok.Data;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberData;

@Data
public class BeneficiaryBankInfo {
    private Bank bank;
    private BranchList branch;
    private DistrictList district;
    private RoutingNumberData routingNumber;
}
