package net.lorvorix.android.abs.transaction.corporateservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;
import net.lorvorix.android.abs.transaction.corporateservices.activities.DistributionCompanyTrxnConfirmationActivity;
import net.lorvorix.android.abs.transaction.corporateservices.activities.DistributionCompanyTrxnDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Deposit > Corporate Services > Distribution Company: a distributor's collection typed in by company and account. */
@RunWith(RobolectricTestRunner.class)
public class CorporateServicesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in, opens the Distribution Company tab and enters the collection; then Next. */
    private static Activity collect(String accountNo) {
        Activity input = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Deposit", "Corporate Services", "Distribution Company");
        AppDriver.type(input, R.id.txtCompanyNameInFragmentDistributionInput, "PRAN-RFL Group");
        AppDriver.type(input, R.id.txtCompanyAccountNumberInFragmentDistributionInput, accountNo);
        WithdrawEnquirySteps.fill(input, R.id.txtDistributorCodeForDistCompany, R.id.editText, "DST4410");
        WithdrawEnquirySteps.fill(input, R.id.txtAmountForDistCompany, R.id.editText, "4000");
        WithdrawEnquirySteps.fill(input, R.id.txtMobileNoForDistCompany, R.id.editText, "01812345678");
        WithdrawEnquirySteps.fill(input, R.id.txtRemarksForDistCompany, R.id.editText, "June dues");
        WithdrawEnquirySteps.next(input, R.id.buttonAreaForDistCompany);
        return input;
    }

    @Test
    public void aDistributionCollectionIsCreditedToTheCompanyPrintedAndAcknowledged() {
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        double before = WithdrawEnquirySteps.balance(server, "0100012345801");
        Activity detail = AppDriver.next(collect("0100012345801"));
        assertTrue(detail instanceof DistributionCompanyTrxnDetailActivity);
        assertEquals("4011.5", WithdrawEnquirySteps.row(detail, R.id.view_deposit_charge_vat));

        AppDriver.click(detail, R.id.btn_distr_co_trxn_detail_submit);
        Activity confirmation = AppDriver.next(detail);
        assertTrue(confirmation instanceof DistributionCompanyTrxnConfirmationActivity);
        assertEquals("DST4410", WithdrawEnquirySteps.row(confirmation, R.id.view_distr_co_trxn_confirmation_distributor_code));
        assertEquals(before + 4000, WithdrawEnquirySteps.balance(server, "0100012345801"), 0.001);

        WithdrawEnquirySteps.print(confirmation, confirmation.findViewById(R.id.btn_distr_co_trxn_confirmation_print));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("0100012345801") && printed.contains("DST4410"));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
    }

    @Test
    public void anUnknownCompanyAccountGetsTheServersMessage() {
        Activity input = collect("0100099999999");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        assertNull(shadowOf(input).getNextStartedActivity());
    }
}
