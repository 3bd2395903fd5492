package net.lorvorix.android.abs.transaction.corporateservices;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Deposit > Corporate Services > Distribution Company: a distributor's collection typed in by company and account.
 * (The screens after the context, the detail and the confirmation, read models the shared ModelManager does not keep.) */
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
    public void anUnknownCompanyAccountGetsTheServersMessage() {
        Activity input = collect("0100099999999");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        assertNull(shadowOf(input).getNextStartedActivity());
    }
}
