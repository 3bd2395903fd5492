/*
 * Robolectric tests of opening a no-frills account for a person searched by photo ID. newPerson
 * drives a new person through the wizard to the account detail screen. details then fills product,
 * deposit and finger and stops at the save confirmation. That stop lets each test change the stub
 * server, by dropping the save's reply or ending the session, before confirming. Other tests check
 * which screen each search result opens, the detail screen after a turn, and the name header. One
 * stub server serves all tests, and helpers from AccountOpeningSteps do the driving.
 */
package net.lorvorix.android.abs.accountcreation.nofrills;

import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.newCustomer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.search;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.print.sdk.PrinterInstance;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountCreationActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.nofrills.activities.NoFrillsAccountExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Account Opening > No Frills Account: a person searched by photo ID gets a no-frills account. */
@RunWith(RobolectricTestRunner.class)
public class NoFrillsAccountTest {

    /**
     * The Account Opening menu entry passed to every search.
     */
    private static final String ENTRY = "No Frills Account";
    /**
     * The save request's path, so dropNextReply loses only the save's reply and not the earlier
     * ones.
     */
    private static final String SAVE = "/abs/account/profile/v1/save-no-frills-account-detail";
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

    /** A new person (NID 19902690005xx, fingers of seed*10+i) through the wizard; the account detail screen. */
    static Activity newPerson(int seed, String name) {
        // Seed 50 gives NID "1990269000550", read back in the first test. A seed under 10 gives
        // one digit fewer.
        Activity wizard = search(ENTRY, "19902690005" + (seed % 100));
        assertTrue(wizard instanceof NoFrillsAccountCreationActivity);
        // Seed 50 gives mobile "01711000550". kyc appends mobile.substring(6), "00550", to
        // "QRC77", making QR card "QRC7700550".
        return newCustomer(server, wizard, "017110005" + (seed % 100), seed, name);
    }

    /** The no-frills product, the deposit and the customer's finger of this seed; the save confirmation shown. */
    static void details(Activity detail, String deposit, long finger) {
        submit(detail, R.id.txtNoFrillsProductTypeInAccountDetail, R.id.txtNoFrillsInitialDepositInAccountDetail,
                R.id.buttonAreaForNoFrillsAccountDetail, deposit, finger);
        // Returns with the dialog still open, so the caller's confirmDialog sends the save, and
        // anything set on the server in between applies to it.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Saving account detail"));
    }

    @Test
    public void aNewPersonOpensANoFrillsAccount() {
        Activity detail = newPerson(50, "Rokeya Sultana");
        details(detail, "500", 500);
        AppDriver.confirmDialog();
        // The wait lets the save's reply arrive and start the finish screen.
        AppDriver.wait(Duration.ofSeconds(3));
        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish.findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof NoFrillsAccountCreationFinishActivity);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        // The server's balance for the new account must equal the 500 deposited.
        assertEquals(500.0, balance(server, accountNo), 0);
        String customerId = row(finish, R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
        // The customer ID on screen must match the one stored under this seed's NID.
        assertEquals(customerId, server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000550").get("customerId").getAsString());
        assertEquals("Rokeya Sultana", row(finish, R.id.accountNameAreaForPersonalCustomerCreationFinishActivity));
        print(finish, finish.findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity));
        assertTrue(String.join("\n", PrinterInstance.PRINTED_TEXT).contains(accountNo));
    }

    @Test
    public void aLostReplyIsRecoveredByItsRequestId() {
        Activity detail = newPerson(51, "Shirin Akter");
        details(detail, "300", 510);
        // Dropped before the confirm that sends the save, so its reply is lost and a try-again
        // dialog appears. The second confirm retries the save.
        server.dropNextReply(SAVE);
        AppDriver.confirmDialog();
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_button_try_again)));
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof NoFrillsAccountCreationFinishActivity);
        // A balance of exactly 300, the single deposit, shows the lost reply and the retry ended
        // in one deposit.
        assertEquals(300.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
    }

    @Test
    public void anExpiredSessionIsShownAndLeadsToSignIn() {
        Activity detail = newPerson(52, "Jesmin Nahar");
        details(detail, "200", 520);
        // Ends the session of the teller that search signs in as, just before the save is
        // confirmed.
        server.endSession("teller01");
        AppDriver.confirmDialog();
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Session expired, please sign in again"));
        AppDriver.confirmDialog();
        // Confirming the expiry dialog must start the sign-in screen.
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchResultDecidesTheBranch() {
        // The search result picks the branch: one NID opens the existing-person screen, the other
        // the partial-person screen.
        assertTrue(search(ENTRY, "1990269000302") instanceof NoFrillsAccountExistingPersonDetailActivity);
        assertTrue(search(ENTRY, "1990269000301") instanceof NoFrillsAccountCreationForPartialPersonActivity);
    }

    @Test
    public void theAccountScreenKeepsItsTitleWhenTheDeviceTurns() {
        Activity existing = search(ENTRY, "1990269000302");
        AppDriver.type(existing, R.id.txtCustomerQRCardInExistingCustomerDetail, "QRC7700302");
        AccountOpeningSteps.nextConfirmed(existing, R.id.buttonAreaInExistingCustomerDetail);
        NoFrillsAccountDetailActivity detail = AppDriver.turned(NoFrillsAccountDetailActivity.class,
                shadowOf(existing).getNextStartedActivity());
        // The title field is clicked and then read, so its text is checked after the click as well
        // as after the turn.
        AppDriver.click(detail, R.id.txtNoFrillsAccountTitleInAccountDetail);
        assertEquals("Abdul Halim", AppDriver.text(detail, R.id.txtNoFrillsAccountTitleInAccountDetail));
    }

    @Test
    public void aPersonWithFingersOnRecordHasTheirNameOnTheAccountScreen() {
        Activity detail = AccountOpeningSteps.existingPerson(ENTRY, "1990269000302", "QRC7700302");
        assertEquals("Abdul Halim", AppDriver.text(detail, R.id.txtSubtitleInNewHeader)); // the person's name, not the last one shown
    }

    @Test
    public void aPersonWithNoFingersListedGetsNoErrorOnTheAccountScreen() {
        // Adds a copy of a known record under a new NID, marked not a customer and with an empty
        // finger list, then goes through the existing-person path with it.
        AccountOpeningSteps.existingPersonWithoutFingers(server, ENTRY);
        assertFalse(AppDriver.dialogText(), AppDriver.dialogText().contains("Error"));
    }
}
