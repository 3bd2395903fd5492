/*
 * Groups the bank, branch, district and routing-number data for an RTGS receiver into one object,
 * which RTGSReciverBankInfoDAO stores and reads back.
 */
package net.lorvorix.android.abs.transaction.rtgs.models;

import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberData;

import lombok.Data;

@Data
public class RTGSReciverBankInfo {
    private Bank bankResponse;
    private BranchList branchResponse;
    private DistrictList districtResponse;
    private RoutingNumberData routingNumberData;
}
