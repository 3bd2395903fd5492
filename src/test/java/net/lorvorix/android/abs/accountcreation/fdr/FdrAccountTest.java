/*
 * Robolectric tests drive the teller app through opening an FDR from a linked account and through
 * handing over an FDR receipt, then check the screens, the printed text and the data the stub
 * server holds. One server instance is started before the class and serves every test in it. The
 * helpers chain in order: menu signs in and opens an FDR menu entry, customer searches a linked
 * account by number, and fdr verifies the holder's finger and fills the detail screen through
 * detail. It then answers the promo-code widget and the second finger prompt, leaving the detail
 * screen ready for its final Next. Each screen opened for a result is answered by opening it and
 * passing its result code and intent back to the host.
 */
package net.lorvorix.android.abs.accountcreation.fdr;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.additional.AdditionalAccountTest.finger;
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

import com.android.print.sdk.PrinterInstance;
import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.activities.FDRAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.fdr.activities.FDRReceiptConfirmationActivity;
import net.lorvorix.android.abs.accountcreation.joint.JointAccountOpeningTest;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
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

/** Account Opening > FDR: an FDR opened from a customer's account, and an FDR receipt handed over to its holder. */
@RunWith(RobolectricTestRunner.class)
public class FdrAccountTest {

    /**
     * Endpoint of the FDR save; dropNextReply loses exactly the next reply sent on this path, so a
     * test can simulate a save whose answer never arrives.
     */
    private static final String SAVE = "/abs/fdr-account/profile/v1/save-fdr-account";

    /**
     * Static so the same server outlives each test; it is assigned in startServer and stopped once
     * in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before every test so the fingerprint scanner, the printer's captured text and the
     * Bluetooth adapter state start the same whatever the previous test did; the print assertions
     * read PrinterInstance.PRINTED_TEXT, so it must not hold earlier output.
     */
    @Before
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        Scanner.lift();
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The search screen of this entry of the FDR menu. */
    private static Activity menu(String entry) {
        // Each call signs in again with the teller's credentials and walks Account Opening, then
        // FDR, then the given entry, returning the screen that entry opens.
        return AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "FDR", entry);
    }

    /** The customer screen of this linked account, found by its number from the menu entry. */
    private static Activity customer(String accountNo) {
        Activity search = menu("FDR Account");
        // The account number is typed into the search field and Next is pressed in its button
        // area; AppDriver.next then returns the screen the search started.
        type(search, R.id.txtAccountNumberInFragmentAccountNumberInput, accountNo);
        next(search, R.id.buttonAreaForAccountNumber);
        return AppDriver.next(search);
    }

    /** The holder's finger verified on the customer screen; on the FDR detail screen the FDR product scanned
     * and the amount typed; Next, the promo code left empty; the holder's finger asked for again and given. */
    private static Activity fdr(Activity customer, long seed, String amount) {
        // Defaults to product code 6607 with term -1, so the tenure field is never touched and the
        // product's own term stands.
        return fdr(customer, seed, amount, "6607", -1);
    }

    /** As above for this FDR product, with the term at this position picked through the tenure field (-1: none). */
    private static Activity fdr(Activity customer, long seed, String amount, String product, int term) {
        // Next on the customer screen starts finger capture for a result, which finger answers
        // with the holder's finger of this seed.
        next(customer, R.id.buttonAreaForFDRCustomerDetailsFragment);
        finger(customer, shadowOf(customer).getNextStartedActivityForResult(), seed);
        Activity detail = detail(AppDriver.next(customer), amount, product, term);
        // The promo-code widget is started for a result; the matching entry is also taken off the
        // plain started-activity queue so it does not linger there after the ForResult entry is
        // consumed.
        ShadowActivity.IntentForResult promo = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).getNextStartedActivity();
        Activity widget = AppDriver.open(promo.intent);
        // Done is pressed with nothing typed, which is how the promo code is left empty.
        AppDriver.click(widget, R.id.btnInputDone);
        // The detail screen receives the widget's own result code and intent, exactly as if the
        // widget had closed.
        shadowOf(detail).receiveResult(promo.intent, shadowOf(widget).getResultCode(), shadowOf(widget).getResultIntent());
        // Lets the work posted by the result run before the next finger prompt is read.
        AppDriver.settle();
        // After the promo step the detail screen asks for the holder's finger a second time,
        // answered with the same seed.
        finger(detail, shadowOf(detail).getNextStartedActivityForResult(), seed);
        return detail;
    }

    /** On the FDR detail screen the FDR product scanned, the term picked (-1: none) and the amount typed; Next. */
    private static Activity detail(Activity detail, String amount, String product, int term) {
        // Sets the code the scanner screen will return; it must be set before the click that opens
        // that screen.
        ZBarScannerActivity.setNextCode(product);
        AppDriver.click(detail, R.id.txtProductTypeInFDRAccountDetail);
        // Opens the scanner screen the click started and hands its result back, which fills the
        // product on the detail screen.
        answer(detail);
        // Any negative term skips the tenure field; zero and above pick the row at that position.
        if (term >= 0) {
            AppDriver.click(detail, R.id.txtTenureInFDRAccountDetail); // opens the term list in a dialog
            // The position is zero-based: with the list 3, 6, 12, 24, 36 months, term 3 picks 24
            // months.
            AppDriver.pick(term);
        }
        // The amount is entered through the field's input widget, whose editText receives the
        // typed value.
        fill(detail, R.id.txtAmountInFDRAccountDetail, R.id.editText, amount);
        next(detail, R.id.buttonAreaForFDRAccountDetail);
        return detail;
    }

    /** Opens the screen the host asked for and hands its answer back. */
    public static void answer(Activity host) {
        // Both queues are drained so the plain started-activity queue no longer holds the screen
        // being answered.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        Activity screen = AppDriver.open(asked.intent);
        // The host receives the screen's result code and intent just as if that screen had
        // finished.
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    @Test
    public void anFdrIsOpenedFromTheCustomersAccountAndItsReceiptPrinted() {
        Activity customer = customer("0100012345678");
        assertEquals("Rahima Begum", row(customer, R.id.accountNameAreaInFDRCustomerDetailsFragment));
        assertEquals("01711000001", row(customer, R.id.mobileNumberAreaInFDRCustomerDetailsFragment));
        // Seed 101 is the holder's finger for this account; the FDR is opened for 20000.
        Activity detail = fdr(customer, 101, "20000");

        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        // The qualifiers are set before Next, so the finish screen is built at the small size.
        Activity finish = AppDriver.next(detail);
        assertTrue(finish.findViewById(R.id.btnDoneInFDRCreationFinishActivity).getHeight() > 0);
        String fdrNo = row(finish, R.id.bankAccountNoAreaForFDRCreationFinishActivity);
        assertEquals("FDR 1 Year", row(finish, R.id.productNameAreaForFDRCreationFinishActivity));
        // The FDR holds the 20000 opened and the linked account is left at 30000, so it held 50000
        // before the FDR.
        assertEquals(20000.0, balance(server, fdrNo), 0);
        assertEquals(30000.0, balance(server, "0100012345678"), 0);
        print(finish, finish.findViewById(R.id.btnPrintReceiptInFDRCreationFinishActivity));
        // The printed receipt must carry both the new FDR number and the trace ID shown on the
        // finish screen.
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(fdrNo));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(row(finish, R.id.traceIDAreaForFDRCreationFinishActivity)));
        // The last acknowledgement the server received reports the print as done.
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
    }

    @Test
    public void aTitleGivenBeforeTheProductIsScannedIsKept() {
        Activity customer = customer("0100012345678");
        next(customer, R.id.buttonAreaForFDRCustomerDetailsFragment);
        finger(customer, shadowOf(customer).getNextStartedActivityForResult(), 101);
        Activity detail = AppDriver.next(customer);
        // The title is typed before any product is chosen, to check that scanning the product
        // afterwards does not overwrite it.
        fill(detail, R.id.txtAccountTitleInFDRAccountDetail, R.id.editText, "Rahima Begum Savings");

        ZBarScannerActivity.setNextCode("6607");
        AppDriver.click(detail, R.id.txtProductTypeInFDRAccountDetail);
        answer(detail);
        // The typed title survives the scan, shown in upper case.
        assertEquals("RAHIMA BEGUM SAVINGS", AppDriver.text(detail, R.id.txtAccountTitleInFDRAccountDetail));
    }

    @Test
    public void theLinkedAccountAndItsTitleAreFilledAgainWhenTheDeviceTurns() {
        Activity customer = customer("0100012345678");
        next(customer, R.id.buttonAreaForFDRCustomerDetailsFragment);
        finger(customer, shadowOf(customer).getNextStartedActivityForResult(), 101);
        // The detail screen is rebuilt from the same intent, as after a rotation, before the
        // product is scanned on it.
        FDRAccountDetailActivity detail = AppDriver.turned(FDRAccountDetailActivity.class, AppDriver.next(customer).getIntent());

        ZBarScannerActivity.setNextCode("6607");
        AppDriver.click(detail, R.id.txtProductTypeInFDRAccountDetail);
        answer(detail);
        // After the turn the scan still fills the linked account and the customer's name as title.
        assertEquals("0100012345678", AppDriver.text(detail, R.id.txtLinkAccountInFDRAccountDetail));
        assertEquals("Rahima Begum", AppDriver.text(detail, R.id.txtAccountTitleInFDRAccountDetail));
    }

    @Test
    public void anFdrOfSeveralTermsKeepsTheTermPickedAndMaturesAfterIt() {
        // Product 6610 offers several terms; position 3 in its list is 24 months.
        Activity detail = fdr(customer("0100012345700"), 101, "10000", "6610", 3); // 3, 6, 12, 24, 36 months
        // the term and the dates the form writes stand beside their labels
        assertEquals(detail.getString(R.string.lbl_term), AppDriver.label(detail.findViewById(R.id.txtTenureInFDRAccountDetail)));
        assertEquals(detail.getString(R.string.lbl_start_date), AppDriver.label(detail.findViewById(R.id.txtStartDateInFDRAccountDetail)));
        assertEquals(detail.getString(R.string.lbl_end_date), AppDriver.label(detail.findViewById(R.id.txtEndDateInFDRAccountDetail)));
        Activity finish = AppDriver.next(detail);
        String fdrNo = row(finish, R.id.bankAccountNoAreaForFDRCreationFinishActivity);
        // The expected maturity is today's date plus the 24 months picked, in the ISO form
        // LocalDate.toString gives, such as 2025-03-31.
        String maturity = LocalDate.now().plusMonths(24).toString();
        assertEquals(maturity, row(finish, R.id.endDateAreaForFDRCreationFinishActivity));
        // The new FDR is found in the server's stored accounts by its number, and its saved term
        // and end date are checked together in one string.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(fdrNo)) {
                assertEquals("24 " + maturity, a.getAsJsonObject().getAsJsonObject("fdr").get("term").getAsString() + " " + a.getAsJsonObject().getAsJsonObject("fdr").get("endDate").getAsString());
            }
        }
    }

    @Test
    public void anFdrOfAJointAccountAnyoneCanOperateAnswersOneHoldersFinger() {
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals("0100012345680")) { // as a joint account save keeps 'anyone can operate'
                // Setting one required signature and no mandatory signer must happen before the
                // search, so the screens read the changed account.
                a.getAsJsonObject().addProperty("minSignaturesRequired", 1);
                a.getAsJsonObject().add("isSignatureMandatory", JsonParser.parseString("[\"N\",\"N\"]"));
            }
        }
        Activity customer = customer("0100012345680");
        next(customer, R.id.buttonAreaForFDRCustomerDetailsFragment);
        // Both holders give fingers, seeds 101 and 102, on the customer screen.
        fingers(customer, 101, 102);
        Activity detail = detail(AppDriver.next(customer), "10000", "6607", -1);
        // The joint-account instruction step is answered at position 1 before both holders'
        // fingers are given again on the detail screen.
        JointAccountOpeningTest.instruction(detail, 1);
        fingers(detail, 101, 102);
        // The balance enquiry opens on the newly created FDR's number taken from its finish
        // screen.
        Activity enquiry = BalanceEnquiryTest.details(row(AppDriver.next(detail), R.id.bankAccountNoAreaForFDRCreationFinishActivity));
        // Only the first holder's finger is given, and the enquiry still reaches its finish
        // screen.
        fingers(enquiry, 101);
        assertTrue(AppDriver.next(enquiry) instanceof BalanceEnquiryFinishActivity);
    }

    @Test
    public void aJointFdrWhoseFingersWereNotGivenCanBeSubmittedAgain() {
        Activity customer = customer("0100012345680");
        next(customer, R.id.buttonAreaForFDRCustomerDetailsFragment);
        fingers(customer, 101, 102);
        Activity detail = detail(AppDriver.next(customer), "10000", "6607", -1);
        JointAccountOpeningTest.instruction(detail, 1);
        answer(detail); // the holders' finger screen closed without fingers
        // Next on the joint detail area stays enabled, so the save can be started again.
        assertTrue(detail.findViewById(R.id.buttonAreaForJointAccountDetail).findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void anAmountAboveTheLinkedAccountsBalanceIsRefusedWithTheServersMessage() {
        // Seed 102 is this account's holder; 25000 is more than its 20000 balance.
        fdr(customer("0100012345679"), 102, "25000");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Insufficient balance in account 0100012345679"));
        // The refused FDR leaves the linked balance at 20000.
        assertEquals(20000.0, balance(server, "0100012345679"), 0);
    }

    @Test
    public void aTimedOutSaveIsRecoveredByItsRequestId() {
        // The save's reply is dropped before the flow starts, so the first save gets no answer.
        server.dropNextReply(SAVE);
        Activity detail = fdr(customer("0100012345690"), 102, "5000");
        AppDriver.confirmDialog(); // try again: asks for the lost answer
        Activity finish = AppDriver.next(detail);
        // The recovered FDR holds 5000 and the linked account is left at 25000.
        assertEquals(5000.0, balance(server, row(finish, R.id.bankAccountNoAreaForFDRCreationFinishActivity)), 0);
        assertEquals(25000.0, balance(server, "0100012345690"), 0);
    }

    @Test
    public void aDormantLinkedAccountPickedByPhotoIdSendsTheTellerToTheHelpdesk() {
        Activity search = menu("FDR Account");
        type(search, R.id.txtPhotoIDTypeInSearchByID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByID, "1990269000102");
        next(search, R.id.buttonAreaInSearchByID);
        // Position 3 is the fourth account listed for this NID, 0100012345720.
        AppDriver.pick(3); // 0100012345679, 0100012345680 (joint), 0100012345690, 0100012345720
        // Seed 102 is the finger used for this NID's holder; the amount is irrelevant because the
        // account's state stops the save.
        Activity detail = fdr(AppDriver.next(search), 102, "100");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100012345720 is Dormant"));
        AppDriver.confirmDialog();
        // Confirming the dormant message leads back to the dashboard.
        assertTrue(AppDriver.next(detail) instanceof DashBoardActivity);
    }

    @Test
    public void aFingerThatDoesNotMatchTheHolderIsOfferedAgain() {
        Activity customer = customer("0100012345678");
        next(customer, R.id.buttonAreaForFDRCustomerDetailsFragment);
        // Seed 102 is not the finger of this account's holder, so the verification fails at the
        // first finger prompt.
        finger(customer, shadowOf(customer).getNextStartedActivityForResult(), 102);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(customer.getString(R.string.lbl_dial_fp_verification_fail)));
    }

    @Test
    public void aDispatchedFdrReceiptIsHandedOverToItsHolderOnce() {
        Activity search = menu("FDR Receipt");
        type(search, R.id.txtPhotoIDTypeInSearchByID, "NID");
        type(search, R.id.txtPhotoIDNumberInSearchByID, "1990269000101");
        next(search, R.id.buttonAreaInSearchByID);
        // The first row is the receipt FR0000001 linked to 0100012345710.
        AppDriver.pick(0);
        Activity info = AppDriver.next(search);
        assertEquals("FR0000001", row(info, R.id.fdrReceiptArea));
        next(info, R.id.buttonAreaForAccountDetailFFDRReceiptFragment);
        // One finger of seed 101 verifies the holder before the handover.
        fingers(info, 101);

        Activity confirmation = AppDriver.next(info);
        assertTrue(confirmation instanceof FDRReceiptConfirmationActivity);
        assertEquals("FR0000001", row(confirmation, R.id.fdrReceiptNoAreaForFDRReceiptConfirmationActivity));
        assertEquals("0100012345710", row(confirmation, R.id.baseAccountNoAreaForFDRReceiptConfirmationActivity));

        // A second search on the same base account is refused, because the receipt is already
        // recorded as delivered.
        Activity again = menu("FDR Receipt");
        type(again, R.id.txtAccountNumberInFragmentAccountNumberInput, "0100012345710");
        next(again, R.id.buttonAreaForAccountNumber);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("The receipt of FDR 0100012345710 is Delivered"));
    }
}
