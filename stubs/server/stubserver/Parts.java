// Stand-in for the bank's servers: the one place that lists the parts of the stand-in server.
package stubserver;

import java.util.Arrays;
import java.util.List;

public final class Parts {
    private Parts() {
    }

    /** Fresh part objects for each server start. */
    static List<Part> all() {
        return Arrays.<Part>asList(
                new StartPart(),
                new EkycPart(),
                new ServiceRequestPart(),
                new AoiPart(),
                new RemittancePart(),
                new RemittanceRequestPart(),
                new CorporateServicesPart(),
                new CorporateFdrPart(),
                new GarmentsPart(),
                new IncentivePart(),
                new CorporateAccountPart(),
                new MinorAccountPart(),
                new FdrPart(),
                new AdditionalAccountPart(),
                new JointAccountPart(),
                new AccountOpeningPart(),
                new FpEnrolmentPart(),
                new AccountServicesPart(),
                new QrCardPart(),
                new BeftnPart(),
                new RtgsPart(),
                new EnquiryPart(),
                new WithdrawalPart(),
                new TransferPart(),
                new DepositPart(),
                new ParibahanPart(),
                new IcsPart(),
                new CommonsPart(),
                new IfrPart(),
                new BillsPart(),
                new BankListPart(),
                new AgentPart(),
                new RebPart(),
                new SchoolPart());
    }
}
