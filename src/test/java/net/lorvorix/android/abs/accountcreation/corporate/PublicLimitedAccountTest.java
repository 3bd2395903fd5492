/*
 * Robolectric tests for opening a Public Limited company account held by its signatories, against
 * a StubServer shared by every test in the class. They use the same CorporateSteps flows as the
 * Private Limited tests, passing the Public Limited screen classes, menu entry and save endpoint.
 * The first test checks the finish screen, the stored balance, the printed receipt and a reprint
 * found by trace ID. The second loses the save reply and checks that the account is still
 * recovered.
 */
package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities.PublicLimitedAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities.PublicLimitedExistingSignatoryDetailActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Public Limited: a new company's account held by its signatories. */
@RunWith(RobolectricTestRunner.class)
public class PublicLimitedAccountTest {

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
        // The Public Limited existing-signatory and finish classes tell the shared helper which
        // screens the flow must reach.
        Activity finish = CorporateSteps.twoSignatoriesOpen(server, "Public Limited", "Padma Textiles PLC", "01911000901", "RJSC0901",
                PublicLimitedExistingSignatoryDetailActivity.class, PublicLimitedAccountCreationFinishActivity.class);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPublicLimitedCreationFinishActivity);
        assertEquals(20000.0, balance(server, accountNo), 0);
        // As with Private Limited, the reference ID shown on the finish screen is the account
        // number.
        assertEquals(accountNo, row(finish, R.id.referenceIDAreaForPublicLimitedCreationFinishActivity));
        print(finish, finish.findViewById(R.id.btnPrintReceiptInPublicLimitedCreationFinishActivity));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // Both signatories' names must appear in the joined print chunks.
        assertTrue(printed, printed.contains("Rahima Begum") && printed.contains("Karim Uddin"));
        assertEquals("Padma Textiles PLC", row(finish, R.id.accountNameAreaForPublicLimitedCreationFinishActivity));
        // Empties the queue of started activities, since getNextStartedActivity removes each
        // intent it returns.
        while (shadowOf(finish).getNextStartedActivity() != null) { } // the screens the opening started, left unopened
        // The receipt is found again by the trace ID shown on the finish screen, with
        // "InitialDeposit" as the kind. The reprinted text must name the account and the company.
        String reprinted = AgentToolsTest.reprint(row(finish, R.id.traceIDAreaForPublicLimitedCreationFinishActivity), "InitialDeposit");
        assertTrue(reprinted, reprinted.contains(accountNo) && reprinted.contains("Padma Textiles PLC"));
    }

    @Test
    public void aLostAccountReplyIsRecoveredByItsRequestId() {
        // try again finds the saved account and goes on to it
        Activity finish = CorporateSteps.openAccountAfterALostSave(server, "Public Limited", "Karnaphuli Steel PLC", "01911000902", "RJSC0902",
                "/abs/account/profile/v1/save-public-casa-account-detail");
        assertTrue(finish instanceof PublicLimitedAccountCreationFinishActivity);
        // The recovered account must hold exactly the 20000 deposit.
        assertEquals(20000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPublicLimitedCreationFinishActivity)), 0);
    }
}
