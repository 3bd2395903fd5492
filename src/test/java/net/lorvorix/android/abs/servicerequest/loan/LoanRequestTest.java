/*
 * Drives the Loan Request flow under Robolectric against one stub server started for the class:
 * account search, customer page with loan type and amount, documents screen, holder's finger,
 * finish screen and printed receipt. documents bundles every step up to the documents check, so
 * each test starts from the point it cares about. lastLoanRequest reads the newest saved request
 * back from the server's account data, and the tests use it to prove whether anything was sent.
 * Before each test the scanner, the printer and Bluetooth are reset, because receipts are printed
 * over the emulated Bluetooth adapter.
 */
package net.lorvorix.android.abs.servicerequest.loan;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.servicerequest.loan.activities.CustomerDetailForLoanActivity;
import net.lorvorix.android.abs.servicerequest.loan.activities.LoanSaveRequestFinishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Services > Loan Request: a loan request for an account holder, with its required documents. */
@RunWith(RobolectricTestRunner.class)
public class LoanRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; a test that changes its data must undo the change, as the
        // car-loan test does.
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        Scanner.lift();
        // Resets the printer so the print assertions see only this test's receipt text.
        PrinterInstance.reset();
        // The shadow Bluetooth adapter is switched on so that printing finds an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static Activity search(String accountNo) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Loan Request");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        next(entry, R.id.buttonArea);
        return entry;
    }

    /** The customer page passed; the loan (the first LOAN product, its first sub-category) and amount given;
     * Next: the documents screen, the documents at these positions ticked. */
    private static Activity documents(String accountNo, String amount, int... ticked) {
        // The detail page is the activity the entry screen started after a successful search.
        Activity detail = AppDriver.next(search(accountNo));
        // The mobile row must hold one or more eleven-digit numbers starting 01, separated by ",
        // "; for example "01700000000, 01800000000" matches, while a ten-digit number fails.
        assertTrue(row(detail, R.id.mobileNumberAreaInFDRCustomerDetailsFragment), row(detail, R.id.mobileNumberAreaInFDRCustomerDetailsFragment).matches("01\\d{9}(, 01\\d{9})*"));
        next(detail, R.id.buttonAreaForFDRCustomerDetailsFragment);
        // The visible field carries the loan-type label, since the spinner underneath is not
        // shown.
        assertEquals(detail.getString(R.string.lbl_loan_type), AppDriver.label(detail.findViewById(R.id.txtLoanType)));
        // the spinners behind the type fields take no room: their own row would show the raw LoanProduct(...) text
        assertEquals(0, detail.findViewById(R.id.spinnerLoanType).getHeight() + detail.findViewById(R.id.spinnerLoanSubType).getHeight());
        AppDriver.click(detail, R.id.txtLoanType); // the field opens the type list, in a dialog: a list anchored to a spinner of no height would close
        AppDriver.pick(0);
        fill(detail, R.id.txtAmountInFragmentTransaction, R.id.editText, amount);
        // After the amount, Next on the detail page starts the documents screen, which
        // AppDriver.next then opens.
        next(detail, R.id.buttonArea);
        Activity documents = AppDriver.next(detail);
        ListView list = documents.findViewById(R.id.listViewCustomer);
        // Each position clicks that row's checkbox once, and a click toggles it, so a position
        // given twice would leave that row unticked.
        for (int i : ticked) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox).performClick();
        }
        // Next is pressed here, so callers get the documents screen after its mandatory-document
        // check: either a dialog is showing or the finger step has started.
        next(documents, R.id.buttonAreaForBalanceEnquiryDetailsFragment);
        return documents;
    }

    /**
     * Returns the last element of the account's loanRequests array, or null when the account has
     * no such array; an unknown account number fails the test instead.
     */
    private static JsonObject lastLoanRequest(String accountNo) {
        for (com.google.gson.JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (account.get("accountNo").getAsString().equals(accountNo)) {
                return account.has("loanRequests") ? account.getAsJsonArray("loanRequests").get(account.getAsJsonArray("loanRequests").size() - 1).getAsJsonObject() : null;
            }
        }
        throw new AssertionError(accountNo);
    }

    @Test
    public void aLoanRequestWithItsDocumentsIsSavedAfterTheHoldersFingerAndItsReceiptPrinted() {
        // Positions 0 and 1 cover this account's mandatory documents; the refused cases below tick
        // 0 alone, or 0 with 2.
        Activity documents = documents("0100012345678", "200000", 0, 1);
        fingers(documents, 101);

        Activity finish = AppDriver.next(documents);
        assertTrue(finish instanceof LoanSaveRequestFinishActivity);
        assertEquals("SME Loan", row(finish, R.id.loanTypeAreaForLoanConfirmationActivity));
        assertEquals("0100012345678", row(finish, R.id.casaAccountNoAreaForLoanConfirmationActivity));
        // Expects a three-letter day, three-letter month, a one- or two-digit day, a four-digit
        // year, then hh:mm and AM or PM.
        assertTrue(row(finish, R.id.dateAreaForLoanConfirmationActivity), row(finish, R.id.dateAreaForLoanConfirmationActivity).matches("\\w{3}, \\w{3} \\d{1,2}, \\d{4} \\d{2}:\\d{2} [AP]M")); // as the receipt prints it
        JsonObject saved = lastLoanRequest("0100012345678");
        assertEquals("SME01", saved.get("productSubCategoryId").getAsString());
        // A delta of 0 demands exactly the amount typed, with nothing rounded on the way.
        assertEquals(200000.0, saved.get("loanAmount").getAsDouble(), 0);

        print(finish, finish.findViewById(R.id.btnPrintReceiptInLoanFinishActivity));
        // The receipt is joined from every printed chunk before checking its header and account
        // number.
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).startsWith("LOAN REQUEST"));
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains("0100012345678"));
    }

    @Test
    public void fewerTickedDocumentsThanMandatoryOnesAreNotSent() {
        Activity documents = documents("0100012345700", "5000", 0);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(documents.getString(R.string.lbl_dial_enter_all_mandatory_doc)));
        // Nothing reaches the server when the check fails, so the account's last request stays
        // absent.
        assertNull(lastLoanRequest("0100012345700"));
    }

    @Test
    public void aTickedDocumentStaysTickedWhenItsRowIsDrawnAgain() {
        Activity documents = documents("0100012345700", "5000", 0);
        ListView list = documents.findViewById(R.id.listViewCustomer);
        // getView with no recycled view builds a fresh row, so the tick must come from the
        // adapter's own state and not from a reused view.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void aMissingMandatoryDocumentIsRefusedThoughAnOptionalOneIsTicked() {
        // Position 2 is optional, so ticking it does not stand in for the missing mandatory one.
        Activity documents = documents("0100012345680", "5000", 0, 2);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(documents.getString(R.string.lbl_dial_enter_all_mandatory_doc)));
        assertNull(shadowOf(documents).getNextStartedActivity());
        assertNull(lastLoanRequest("0100012345680"));
    }

    @Test
    public void aLoanTypeWithoutSubTypesDoesNotKeepTheEarlierTypesSubType() {
        // A LOAN product with no sub-categories is added to the start metadata, so picking it must
        // clear any sub-type chosen before.
        JsonObject carLoan = new JsonObject();
        carLoan.addProperty("productId", "7102");
        carLoan.addProperty("productName", "Car Loan");
        carLoan.addProperty("productType", "LOAN");
        com.google.gson.JsonArray products = server.data("start").getAsJsonObject("appMetadata").getAsJsonArray("productList");
        // Changes the shared server's product list in place, so the finally block removes it again
        // for the other tests.
        products.add(carLoan);
        try {
            Activity detail = AppDriver.next(search("0100012345678"));
            next(detail, R.id.buttonAreaForFDRCustomerDetailsFragment);
            AppDriver.click(detail, R.id.txtLoanType);
            AppDriver.pick(0);
            // The first product fills in its first sub-type.
            assertEquals("Small trader", AppDriver.text(detail, R.id.txtLoanSubType));
            AppDriver.click(detail, R.id.txtLoanType);
            AppDriver.pick(1);
            assertEquals("Car Loan", AppDriver.text(detail, R.id.txtLoanType));
            // Picking the product at position 1 empties the sub-type instead of keeping the
            // earlier one.
            assertEquals("", AppDriver.text(detail, R.id.txtLoanSubType));
            fill(detail, R.id.txtAmountInFragmentTransaction, R.id.editText, "5000");
            next(detail, R.id.buttonArea);
            // Without a sub-type, Next is refused with the sub-product message, and no documents
            // screen starts.
            assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.sub_product_code_error_msg)));
            assertNull(shadowOf(detail).getNextStartedActivity());
        } finally {
            products.remove(carLoan);
        }
    }

    @Test
    public void theCustomerPageIsShownAgainWhenTheDeviceTurns() {
        // Recreates the customer page as a rotation would, then checks that the account and the
        // loan step still work.
        CustomerDetailForLoanActivity detail = AppDriver.turned(CustomerDetailForLoanActivity.class,
                shadowOf(search("0100012345678")).getNextStartedActivity());
        assertEquals("Rahima Begum", row(detail, R.id.accountNameAreaInFDRCustomerDetailsFragment));
        next(detail, R.id.buttonAreaForFDRCustomerDetailsFragment);
        assertTrue(detail.findViewById(R.id.txtLoanType).isShown());
    }

    @Test
    public void anUnknownAccountIsRefused() {
        Activity entry = search("0100099999999");
        // The server's not-found text reaches the operator, and the flow stays on the entry
        // screen.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100099999999 not found"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
