/*
 * Robolectric tests drive the teller app through opening a minor's savings account whose guardian
 * is found by NID and whose minor is found by birth registration, against one stub server shared
 * by the class. The search helpers decide which screen opens for guardian or minor, existing,
 * partial or new, and newMinor fills the wizard for a minor not yet known. submit scans the
 * product, enters deposit and relation, leaves the promo code empty and verifies the guardian's
 * finger, using answer to hand each result back to the host screen. The tests check the stored
 * holders, persons and balances, the printed and reprinted receipt, refusal on a wrong finger,
 * recovery of a lost save reply, and rebuilding after a turn.
 */
package net.lorvorix.android.abs.accountcreation.minor;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import androidx.lifecycle.Lifecycle;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.AdditionalAccountTest;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.accountcreation.minor.activities.GuardianCreationActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.GuardianCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.GuardianExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.MinorAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.MinorAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.MinorCreationActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.MinorExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.minor.activities.MinorPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.transaction.balanceenquiry.BalanceEnquiryTest;
import net.lorvorix.android.abs.transaction.balanceenquiry.activities.BalanceEnquiryFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Opening > Minor Account: a guardian found by photo ID opens a savings account for a minor found by birth registration. */
@RunWith(RobolectricTestRunner.class)
public class MinorAccountOpeningTest {

    /**
     * Endpoint of the minor account save; dropNextReply on it loses one reply so the retry path
     * can be driven.
     */
    private static final String SAVE = "/abs/account/profile/v1/save-minor-account-detail";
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
        // Reset before every test so scanner, printed text and Bluetooth state from an earlier
        // test do not affect this one.
        Scanner.lift();
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static Activity guardian(String nid) {
        // Defaults the menu entry to Minor Account.
        return guardian("Minor Account", nid);
    }

    /** Signs in, opens the menu entry and searches the guardian's NID; the screen the search opened. */
    public static Activity guardian(String entry, String nid) {
        // The same search helper the other opening tests use, with a fixed date passed alongside
        // the NID.
        return AccountOpeningSteps.search(entry, nid, "02 Mar 2014");
    }

    /** On the minor search, the birth registration number searched; the screen the search opened. */
    public static Activity minor(Activity search, String birthRegistration) {
        // The birth certificate type, its number and a fixed issuance date fill the minor search
        // before Next.
        type(search, R.id.txtPhotoIDTypeInSearchByBirthReg, "Birth Certificate");
        type(search, R.id.txtPhotoIDNumberInSearchByBirthReg, birthRegistration);
        type(search, R.id.txtPhotoIDIssuanceDateInSearchByBirthReg, "01 Jul 2015");
        next(search, R.id.buttonAreaInSearchByBirthReg);
        // The wait lets the search finish before the screen it started is taken.
        AppDriver.wait(Duration.ofSeconds(3));
        return AppDriver.next(search);
    }

    /** The bank's customer Rahima Begum as guardian of the registered minor; the account detail screen. */
    static Activity detail() {
        // NID 1990269000101 is an existing customer, and this birth registration is an existing
        // person, so the chain ends on the account detail screen.
        Activity guardian = guardian("1990269000101");
        next(guardian, R.id.buttonAreaAdditionalCustomerDetail);
        Activity minor = minor(AppDriver.next(guardian), "20150269000000901");
        assertTrue(minor instanceof MinorExistingPersonDetailActivity);
        next(minor, R.id.buttonAreaAdditionalCustomerDetail);
        return AppDriver.next(minor);
    }

    /** A new minor through the four steps (guardian's mobile and OTP, fingers of this seed, KYC, photos); the account screen. */
    static Activity newMinor(Activity wizard, String mobile, long fingers) {
        // Mobile, OTP and fingers of this seed are handled by the shared step; then the KYC fields
        // are typed and confirmed.
        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, mobile, fingers);
        type(wizard, R.id.txtNameInMinorKYC, "Nabila Akter");
        type(wizard, R.id.txtTitleInMinorKYC, "Miss");
        type(wizard, R.id.txtGenderInMinorKYC, "Female");
        type(wizard, R.id.txtDateOfBirthInMinorKYC, "09 Jun 2016");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        // The photo step ends the wizard and returns the account screen.
        return AccountOpeningSteps.photos(wizard, true);
    }

    /** The product by its QR code, the deposit and relation, no promo code, then the guardian's finger of this seed. */
    public static void submit(Activity detail, String product, String deposit, long finger) {
        ZBarScannerActivity.setNextCode(product);
        // The click opens the scanner screen for a result, which answer opens and hands back, so
        // the product is filled from the code set above.
        AppDriver.click(detail, R.id.txtproductTypeInMinorAccountDetail);
        answer(detail, shadowOf(detail).getNextStartedActivityForResult(), null);
        fill(detail, R.id.txtInitialDepositInMinorAccountDetail, R.id.editText, deposit);
        type(detail, R.id.txtMinorAccountRelationInMinorAccountDetail, "MOTHER");
        next(detail, R.id.buttonAreaForMinorAccountDetail);
        // Next on the detail screen opens the promo-code widget; pressing Done without typing
        // leaves the code empty.
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        Activity widget = AppDriver.open(promo.intent);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(detail, promo, widget);
        // The guardian's finger of this seed is the last step; a wrong seed stops the save.
        AdditionalAccountTest.finger(detail, shadowOf(detail).getNextStartedActivityForResult(), finger);
    }

    /** The screen the host asked for a result (opened here when not given) answers the host. */
    public static void answer(Activity host, ShadowActivity.IntentForResult asked, Activity screen) {
        // A null screen means the requested screen is opened here; a widget already driven by the
        // caller is passed in so its typed result is used.
        screen = screen != null ? screen : AppDriver.open(asked.intent);
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    @Test
    public void aGuardianOpensAMinorAccountAndGetsTheReceipt() {
        Activity detail = detail();
        assertTrue(detail instanceof MinorAccountDetailActivity);
        // Product 6001, deposit 500 and seed 101, the guardian's finger.
        submit(detail, "6001", "500", 101);
        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // The finish screen is the next started activity of the detail screen, built at the small
        // size set just before.
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish.findViewById(R.id.btnDoneForMinorAccountCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof MinorAccountCreationFinishActivity);
        assertEquals(finish.getString(R.string.lbl_minor_account), AppDriver.text(finish, R.id.txtTitleInNewHeader));

        String accountNo = row(finish, R.id.bankAccountNoAreaForMinorAccountCreationFinishActivity);
        // The server keeps persons keyed by their birth registration number; the finish screen
        // shows the minor's stored customer ID.
        JsonObject minor = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("20150269000000901");
        assertEquals(minor.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForMinorAccountCreationFinishActivity));
        assertEquals(500.0, balance(server, accountNo), 0);
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                // The stored account lists the guardian first and the minor second as holders.
                assertEquals("[\"PR0000101\",\"PR0000901\"]", a.getAsJsonObject().get("holders").toString());
            }
        }
        assertTrue(server.data("ics").getAsJsonObject("persons").has("PR0000901")); // the account's view needs the minor's fingers

        print(finish, finish.findViewById(R.id.btnPrintReceiptForMinorAccountCreationFinishActivity));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        shadowOf(finish).clearNextStartedActivities(); // the wizard's screens, not the reprint's
        // The receipt is reprinted by its trace ID as an initial deposit, and must carry the
        // account number and reference ID.
        String reprinted = AgentToolsTest.reprint(row(finish, R.id.traceIDAreaForMinorAccountCreationFinishActivity), "InitialDeposit");
        assertTrue(reprinted, reprinted.contains(accountNo)
                && reprinted.contains(row(finish, R.id.referenceIDAreaForMinorAccountCreationFinishActivity)));
    }

    @Test
    public void aGuardianOpensAnAccountForANewMinor() {
        Activity guardian = guardian("1990269000101");
        next(guardian, R.id.buttonAreaAdditionalCustomerDetail);
        // This birth registration is unknown, so the search opens the creation wizard.
        Activity wizard = minor(AppDriver.next(guardian), "20160269000000903");
        assertTrue(wizard instanceof MinorCreationActivity);
        // The guardian's mobile number and finger seed 42 go into the wizard, and the deposit is
        // 300.
        Activity detail = newMinor(wizard, "01711000903", 42);
        submit(detail, "6001", "300", 101);
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());

        JsonObject minor = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("20160269000000903");
        assertEquals("Nabila Akter", minor.getAsJsonObject("personDetails").get("fullName").getAsString());
        assertEquals(minor.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForMinorAccountCreationFinishActivity));
        // The new minor is stored both as an account-opening person and as a finger person found
        // through its personOid.
        assertEquals("Nabila Akter", server.data("ics").getAsJsonObject("persons").getAsJsonObject(minor.get("personOid").getAsString()).get("name").getAsString());
        assertEquals(300.0, balance(server, row(finish, R.id.bankAccountNoAreaForMinorAccountCreationFinishActivity)), 0);
        // the guardian alone operates the account, as the instruction sent at opening says
        shadowOf(finish).clearNextStartedActivities();
        Activity enquiry = BalanceEnquiryTest.details(row(finish, R.id.bankAccountNoAreaForMinorAccountCreationFinishActivity));
        // Only the guardian's finger, seed 101, is needed for the enquiry to reach its finish
        // screen.
        fingers(enquiry, 101);
        assertTrue(AppDriver.next(enquiry) instanceof BalanceEnquiryFinishActivity);
    }

    @Test
    public void theSearchesDecideTheScreens() {
        // Each NID leads to a different guardian screen: new, existing, or partial.
        assertTrue(guardian("1990269000401") instanceof GuardianCreationActivity);
        assertTrue(guardian("1990269000302") instanceof GuardianExistingPersonDetailActivity);
        Activity partial = guardian("1990269000301");
        assertTrue(partial instanceof GuardianCreationForPartialPersonActivity);
        // the first finger's capture screen names the guardian, not the person shown last
        type(partial, R.id.txtCustomerQRCardInExistingCustomerDetail, "QRC7700301");
        AccountOpeningSteps.nextConfirmed(partial, R.id.buttonAreaInExistingCustomerDetail);
        // The subtitle is shortened: both names asserted here keep eleven characters followed by
        // three dots.
        assertEquals("Nasima Akte...", FpSteps.captureSubtitle(partial, partial.findViewById(R.id.first)));
        // and the partial minor's names the minor
        Activity guardian = guardian("1990269000101");
        next(guardian, R.id.buttonAreaAdditionalCustomerDetail);
        // This birth registration number belongs to a partial person, so the minor search opens
        // the partial screen.
        Activity minor = minor(AppDriver.next(guardian), "1990269000303");
        assertTrue(minor instanceof MinorPartialPersonActivity);
        next(minor, R.id.btnAreaForKYCView);
        assertEquals("Shahana Par...", FpSteps.captureSubtitle(minor, minor.findViewById(R.id.first)));
    }

    @Test
    public void aGuardianFingerThatDoesNotMatchOpensNoAccount() {
        // The account count is read before the attempt so that a save would show as a change.
        int accounts = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = detail();
        // Seed 77 does not match the guardian, so the finger is refused and no save is made.
        submit(detail, "6001", "400", 77);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_fp_verification_fail)));
        assertEquals(accounts, server.data("accounts").getAsJsonArray("accounts").size());
    }

    @Test
    public void aLostReplyIsRecoveredByItsRequestId() {
        int accounts = server.data("accounts").getAsJsonArray("accounts").size();
        Activity detail = detail();
        // The reply is dropped after detail(), so only the save in submit loses its answer.
        server.dropNextReply(SAVE);
        submit(detail, "6001", "700", 101);
        // The lost reply shows a dialog offering to send the request again; confirming it recovers
        // the save.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        AppDriver.confirmDialog();

        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof MinorAccountCreationFinishActivity);
        // Exactly one account is added, so the retry did not create a second one, and it holds the
        // 700 deposited.
        assertEquals(accounts + 1, server.data("accounts").getAsJsonArray("accounts").size());
        assertEquals(700.0, balance(server, row(finish, R.id.bankAccountNoAreaForMinorAccountCreationFinishActivity)), 0);
    }

    @Test
    public void theMinorsAccountDetailsAreShownAgainWhenTheDeviceTurns() {
        Activity detail = detail();
        // The detail screen is rebuilt from its own intent, as after a device turn.
        MinorAccountDetailActivity turned = AppDriver.turned(MinorAccountDetailActivity.class, detail.getIntent());
        // The rebuilt screen reaches RESUMED and shows the same account title as the original.
        assertEquals(Lifecycle.State.RESUMED, turned.getLifecycle().getCurrentState());
        assertEquals(AppDriver.text(detail, R.id.txtAccountTitleInMinorAccountDetail), AppDriver.text(turned, R.id.txtAccountTitleInMinorAccountDetail));
    }
}
