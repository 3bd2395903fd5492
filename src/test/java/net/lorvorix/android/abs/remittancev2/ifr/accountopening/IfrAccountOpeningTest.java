/*
 * Drives the remittance-recipient account opening wizard against a stub server started once for
 * the class. search fills in the photo ID and waits out the search's three server calls. The tests
 * then walk the fingerprint page, the KYC page with its QR card, the photo capture page and the
 * account detail screen, and check the finish screen and what the server stored. fingersAndKyc and
 * photos must run in that order on one wizard, because each continues from the page the previous
 * one reached. Server data a test changes stays for the later tests.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationFinishActivity;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities.IFRCustomerAccountDetailActivity;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities.IFRCustomerCreationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Remittance > Remittance Account Opening: a remittance recipient searched by photo ID gets a savings account. */
@RunWith(RobolectricTestRunner.class)
public class IfrAccountOpeningTest {

    /**
     * Endpoint whose next reply the stub server drops in the lost-reply test.
     */
    private static final String CASA = "/abs/account/profile/v3/save-personal-casa-account-detail";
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

    /** Signs in, opens the menu entry and searches the NID (accounts, person, then recipient); the screen it opened. */
    public static Activity search(String nid) {
        return search(AppDriver.signIn("teller01", "Teller@123"), nid);
    }

    /**
     * The first test also uses this for its second search, starting from the dashboard the finish
     * screen returns to rather than from a new sign-in.
     */
    private static Activity search(Activity dashboard, String nid) {
        Activity search = AppDriver.openMenu(dashboard, "Remittance", "Remittance Account Opening");
        type(search, R.id.et_ifr_photo_id_type, "NID");
        type(search, R.id.et_ifr_photo_id_number, nid);
        type(search, R.id.et_ifr_photo_id_issuance_date, "10 Jan 2015");
        next(search, R.id.layout_ifr_button_area);
        // Waits three seconds for each of the search's three server calls, and opens the wizard
        // only after the last one.
        for (int call = 0; call < 3; call++) {
            AppDriver.wait(Duration.ofSeconds(3));
        }
        return AppDriver.next(search);
    }

    /** The recipient's fingers saved, the QR card scanned on the KYC page, Next; the KYC saved. */
    private static void fingersAndKyc(Activity wizard, String qrCard) {
        next(wizard, R.id.layout_button_area_ifr_fp_enrollment);
        AppDriver.confirmDialog();
        // Queued before the click, because the click starts the ZBar scanner screen, whose answer
        // carries this code.
        ZBarScannerActivity.setNextCode(qrCard);
        AppDriver.click(wizard, R.id.et_qr_card_ifr_kyc);
        // AccountOpeningSteps.answer feeds the scanner's result back to the wizard. The plain
        // start is then popped, so later start checks skip it.
        answer(wizard, shadowOf(wizard).getNextStartedActivityForResult());
        shadowOf(wizard).getNextStartedActivity();
        next(wizard, R.id.layout_button_area_ifr_kyc);
        AppDriver.confirmDialog();
    }

    /** The recipient's stored photos sent on the capture page; the account detail screen. */
    private static Activity photos(Activity wizard) {
        next(wizard, R.id.layout_button_area_ifr_customer_photo_capture);
        // Two dialogs follow the submit of the photo page, and both are confirmed before the
        // detail screen is started.
        AppDriver.confirmDialog();
        AppDriver.confirmDialog();
        return AppDriver.open(shadowOf(wizard).getNextStartedActivity());
    }

    private static JsonObject person(String nid) {
        // The server's stored person under this NID. The tests read what the wizard saved into it.
        return server.data("accountopening").getAsJsonObject("persons").getAsJsonObject(nid);
    }

    @Test
    public void aRecipientOpensASavingsAccountAndGetsTheReceipt() {
        Activity wizard = search("1990269000701");
        assertTrue(wizard instanceof IFRCustomerCreationActivity);
        assertEquals("Jamal Hossain", AppDriver.text(wizard, R.id.et_name_ifr_kyc));
        assertEquals("01711000701", AppDriver.text(wizard, R.id.et_phone_number_ifr_kyc));
        // The KYC page is prefilled from the server's recipient. The birth date is shown in
        // month-day-year form, while the server keeps it in ISO form, as the later assertion
        // shows.
        assertEquals("Jun 20, 1985", AppDriver.text(wizard, R.id.et_dob_ifr_kyc));

        fingersAndKyc(wizard, "QRC7700701");
        Activity detail = photos(wizard);
        assertTrue(detail instanceof IFRCustomerAccountDetailActivity);
        assertEquals("Jamal Hossain", AppDriver.text(detail, R.id.et_account_title_ifr_customer_account_detail));
        // The header subtitle holds the first eleven characters of the account title followed by
        // three dots.
        assertEquals("Jamal Hossa...", AppDriver.text(detail, R.id.txtSubtitleInNewHeader));
        submit(detail, R.id.et_product_type_ifr_customer_account_detail, R.id.et_initial_deposit_ifr_customer_account_detail,
                R.id.btn_area_ifr_customer_account_detail, "2500", 701);
        // Gives the account save time to answer before the finish screen is taken from the detail
        // screen's starts.
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        JsonObject person = person("1990269000701");
        assertEquals(person.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForPersonalCustomerCreationFinishActivity));
        assertEquals("Jamal Hossain", person.getAsJsonObject("personDetails").get("fullName").getAsString());
        assertEquals("1985-06-20", person.getAsJsonObject("personDetails").get("dateOfBirth").getAsString());
        // The initial deposit typed on the detail screen became the new account's balance.
        assertEquals(2500.0, balance(server, accountNo), 0);
        assertTrue(server.data("ics").getAsJsonObject("persons").getAsJsonObject(person.get("personOid").getAsString()).has("li"));

        print(finish, finish.findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        while (shadowOf(finish).getNextStartedActivity() != null) {
            // the screens the account opening started are done with
        }
        // back on the dashboard, once Android has destroyed the wizard the app finished, the next recipient's wizard shows that recipient
        AppDriver.click(finish, R.id.btnDoneInPersonalCustomerCreationFinishActivity);
        // The wizard is paused, stopped and destroyed in the order Android uses, before the second
        // search opens a new wizard.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(wizard);
        android.callActivityOnStop(wizard);
        android.callActivityOnDestroy(wizard);
        assertEquals("Shirin Akter", AppDriver.text(search(AppDriver.next(finish), "1990269000702"), R.id.et_name_ifr_kyc));
        // The last journal entry is taken to be the initial deposit, and it is reprinted under the
        // InitialDeposit type.
        String reprinted = AgentToolsTest.reprint(server.journal().get(server.journal().size() - 1).get("traceId").getAsString(), "InitialDeposit");
        assertTrue(reprinted, reprinted.contains(accountNo));
    }

    @Test
    public void aPhotoIdWithNoRecipientGoesOnAsANewCustomer() {
        Activity wizard = search("1990269000799");

        assertTrue(wizard instanceof IFRCustomerCreationActivity);
        // An NID the server does not know still opens the wizard, with only the photo ID number
        // carried over.
        assertEquals("1990269000799", AppDriver.text(wizard, R.id.et_photo_id_number_ifr_kyc));
        assertEquals("", AppDriver.text(wizard, R.id.et_name_ifr_kyc));
        assertEquals("", AppDriver.text(wizard, R.id.et_phone_number_ifr_kyc));
    }

    @Test
    public void aKycPageWithoutTheQrCardIsRefused() {
        Activity wizard = search("1990269000703");
        next(wizard, R.id.layout_button_area_ifr_fp_enrollment);
        AppDriver.confirmDialog();
        // The fingerprint page is passed, but no QR card is scanned before the KYC page is
        // submitted.
        next(wizard, R.id.layout_button_area_ifr_kyc);

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(wizard.getString(R.string.customer_qr_code_error_msg)));
        // Pager page 1 is the KYC page, reached after the fingerprint page at index 0. The refusal
        // keeps the pager there.
        assertEquals(1, ((ViewPager) wizard.findViewById(R.id.pager_ifr_customer_creation)).getCurrentItem());
        // The server's personDetailsFlag stays "no", so the KYC was not saved.
        assertEquals("no", person("1990269000703").get("personDetailsFlag").getAsString());
    }

    @Test
    public void aLostAccountReplyIsRecoveredByItsRequestId() {
        // Account count before the attempt. The resend must add exactly one account, not one per
        // request.
        int accounts = server.data("accounts").getAsJsonArray("accounts").size();
        Activity wizard = search("1990269000702");
        fingersAndKyc(wizard, "QRC7700702");
        Activity detail = photos(wizard);
        // The next reply of the account save is dropped, and the app then offers to send the
        // request again.
        server.dropNextReply(CASA);
        submit(detail, R.id.et_product_type_ifr_customer_account_detail, R.id.et_initial_deposit_ifr_customer_account_detail,
                R.id.btn_area_ifr_customer_account_detail, "3000", 703);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        AppDriver.confirmDialog();

        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PersonalCustomerCreationFinishActivity);
        // There is exactly one more account after the resend, and it holds the deposit typed on
        // the detail screen.
        assertEquals(accounts + 1, server.data("accounts").getAsJsonArray("accounts").size());
        assertEquals(3000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity)), 0);
    }
}
