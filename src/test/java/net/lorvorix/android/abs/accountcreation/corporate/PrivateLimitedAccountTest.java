package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities.PrivateLimitedAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities.PrivateLimitedExistingSignatoryDetailActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Private Limited: a new company's account held by its signatories. */
@RunWith(RobolectricTestRunner.class)
public class PrivateLimitedAccountTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        AccountOpeningSteps.ready();
    }

    @Test
    public void twoCustomersAsSignatoriesOpenTheCompanysAccount() {
        Activity finish = CorporateSteps.twoSignatoriesOpen(server, "Private Limited", "Meghna Foods Ltd", "01911000801", "RJSC0801",
                PrivateLimitedExistingSignatoryDetailActivity.class, PrivateLimitedAccountCreationFinishActivity.class);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPrivateLimitedCreationFinishActivity);
        assertEquals(20000.0, balance(server, accountNo), 0);
        assertEquals(accountNo, row(finish, R.id.referenceIDAreaForPrivateLimitedCreationFinishActivity));
        print(finish, finish.findViewById(R.id.btnPrintReceiptInPrivateLimitedCreationFinishActivity));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains("Rahima Begum") && printed.contains("Karim Uddin"));
        assertEquals("Meghna Foods Ltd", row(finish, R.id.accountNameAreaForPrivateLimitedCreationFinishActivity));
    }
}
