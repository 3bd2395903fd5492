/*
 * Drives REB bill collection in Robolectric against a stub server shared by the whole class. Each
 * payment test signs in, opens Bills > REB, takes the first company and the first zone, fills the
 * dates page and then the bill page, then reviews and pays. Payments are checked in cash, from a
 * joint account with two fingerprints, from an account with one fingerprint and after a lost
 * reply. Refusals are checked for an unknown bill, a low balance and a failed joint verification,
 * and a turned entry screen must be rebuilt. dueDates, enterBill and pay run in that order, and
 * the server's REB data keeps each bill's paid flag and the account balance from one test to the
 * next.
 */
package net.lorvorix.android.collector.billcollection.reb;

import static net.lorvorix.android.AppDriver.confirmDialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.collector.billcollection.reb.RebSteps.enter;
import static net.lorvorix.android.collector.billcollection.reb.RebSteps.press;
import static net.lorvorix.android.collector.billcollection.reb.RebSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.collector.billcollection.reb.activities.REBBillCollectionCompleteActivity;
import net.lorvorix.android.collector.billcollection.reb.activities.REBBillInformationActivity;
import net.lorvorix.android.collector.billcollection.reb.models.CompanyZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RebBillTest {

    private static final String PAY = "/collector/bill-collection/electricity-reb/v1/pay-utilitybill";
    private static final String ACCOUNT = "0201000012345";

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
     * Clicks the first row of the list, lets the click's work finish and returns the screen it
     * started. Used twice in a row: once for companies, once for zones.
     */
    private static Activity pick(Activity list, int listId) {
        ((ListView) list.findViewById(listId)).performItemClick(null, 0, 0);
        AppDriver.settle();
        return next(list);
    }

    /** From the menu through company and zone to the bill entry; fills both pages and asks for validation. */
    private static Activity enterBill(String book, String rebAccountNo, String vat, String total, String bankAccountNo) {
        return enterBill(dueDates(), book, rebAccountNo, vat, total, bankAccountNo);
    }

    /** From the menu through company and zone to the bill entry's first page: the mobile number, then the dates. */
    private static Activity dueDates() {
        Activity companies = openMenu(signIn("teller01", "Teller@123"), "Bills", "REB");
        Activity entry = pick(pick(companies, R.id.lvCompanyListInREBCompanyListActivity), R.id.lvZoneListInREBZoneListActivity);
        enter(entry, R.id.txtMobileNumberInREBBillInformation, "2,01712345678");
        enter(entry, R.id.txtDueDateInCorporateDepositInput, "{\"widgetType\":\"201\",\"selectedDate\":\"30-06-2024\"}");
        enter(entry, R.id.txtLastPaymentDateInREBBillInformation, "{\"widgetType\":\"201\",\"selectedDate\":\"15-07-2024\"}");
        enter(entry, R.id.txtBillMonthInREBBillInformation, "{\"widgetType\":\"202\",\"selectedMonthlist\":\"JUN24\"}");
        return entry;
    }

    /** The first page confirmed, the second filled; asks for validation. */
    private static Activity enterBill(Activity entry, String book, String rebAccountNo, String vat, String total, String bankAccountNo) {
        // Confirms the dates page first; the bill page's fields are typed only after that.
        press(entry, R.id.buttonAreaForBillCollectionDueDate);
        // Adds the "1," prefix to each value itself, so callers pass bare numbers.
        enter(entry, R.id.txtBookNoInREBBillInformation, "1," + book);
        enter(entry, R.id.txtREBAccountNoInREBBillInformation, "1," + rebAccountNo);
        enter(entry, R.id.txtVatAmountInREBBillInformation, "1," + vat);
        enter(entry, R.id.txtTotalAmountNoInREBBillInformation, "1," + total);
        // A null account number leaves the field empty, as in the cash tests. With an account
        // given, the screen after validation lists the account's holders instead of showing the
        // review.
        if (bankAccountNo != null) {
            enter(entry, R.id.bankAccountNo, "1," + bankAccountNo);
        }
        press(entry, R.id.buttonAreaForBillViewInBillCollection);
        return entry;
    }

    /** Submits the review (after the screen's guard against double taps) and returns the screen it ends on. */
    private static Activity pay(Activity review) {
        AppDriver.wait(Duration.ofSeconds(7));
        press(review, R.id.buttonAreaForBillInformationReview);
        return review;
    }

    /**
     * Reads the first account in the server's REB data; the account-paid tests compare it before
     * and after paying.
     */
    private static double balance() {
        return server.data("reb").getAsJsonArray("accounts").get(0).getAsJsonObject().get("balance").getAsDouble();
    }

    /**
     * The tests read bill(n) for the REB account ending in n+1: 5502 is bill(1), 5503 bill(2),
     * 5504 bill(3) and 5505 bill(4).
     */
    private static JsonObject bill(int index) {
        return server.data("reb").getAsJsonArray("bills").get(index).getAsJsonObject();
    }

    @Test
    public void aBillPaidInCashIsPrintedAndAcknowledged() {
        Activity review = next(enterBill("122", "5505", "48.24", "1013.16", null));
        // Worked: the review shows 1,024.66, which is the 1013.16 total plus 11.5; the 48.24 VAT
        // is not added on top.
        assertEquals("1,024.66", row(review, R.id.totalPayableAmountAreaInREBBillCollectioNReview));

        Activity complete = next(pay(review));
        assertTrue(complete instanceof REBBillCollectionCompleteActivity);
        assertTrue(bill(4).get("paid").getAsBoolean());
        assertTrue(row(complete, R.id.transactionIdAreaInREBBillCollectionComplete).startsWith("TXR"));
        assertEquals("BillDeposit", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        press(complete, R.id.buttonAreaForREBBillCollectionComplete);
        // The printed JSON carries the total without a thousands separator (BDT 1024.66), unlike
        // the review's 1,024.66.
        String printed = RebSteps.print(complete);
        assertTrue(printed, printed.contains("\"billAccountNumber\":\"5505\"") && printed.contains("\"totalPayableBill\":\"BDT 1024.66\""));
        // The print dialog is confirmed before the acknowledgement is read, and the button then
        // shows the done label.
        confirmDialog();
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        assertEquals(complete.getString(R.string.lbl_done), text(complete, R.id.btnNext));

        // the next bill, of another company: its zones, not the first company's
        press(complete, R.id.buttonAreaForREBBillCollectionComplete);
        // Position 1 in the company list takes the second company this time.
        Activity companies = openMenu(next(complete), "Bills", "REB");
        ((ListView) companies.findViewById(R.id.lvCompanyListInREBCompanyListActivity)).performItemClick(null, 1, 1);
        AppDriver.settle();
        ListView zones = next(companies).findViewById(R.id.lvZoneListInREBZoneListActivity);
        assertEquals(1, zones.getAdapter().getCount());
        assertEquals("Chandina", ((CompanyZone) zones.getAdapter().getItem(0)).getZoneName());
    }

    @Test
    public void aMobileNumberChangedAfterTheBillMonthIsTheOneReviewed() {
        Activity entry = dueDates();
        // The mobile number is typed again after the dates and bill month, and the review must
        // show this later number, not the first.
        enter(entry, R.id.txtMobileNumberInREBBillInformation, "2,01812345679");
        assertEquals("01812345679", row(next(enterBill(entry, "120", "5502", "200", "4200", null)), R.id.mobileNoAreaInREBBillCollectioNReview));
    }

    @Test
    public void aBillPaidFromAJointAccountLowersItsBalance() {
        Activity holders = next(enterBill("121", "5503", "40", "850", ACCOUNT));
        // With an account given, validation leads to the holders list, which shows the account
        // number and two holders.
        assertEquals(ACCOUNT, row(holders, R.id.accountNoArea));
        assertEquals(2, ((ListView) holders.findViewById(R.id.lv_reb_customers)).getAdapter().getCount());

        press(holders, R.id.view_reb_button_area);
        // Both holders' fingers, 101 then 102, lead on to the joint fingerprint verification
        // screen.
        assertTrue(fingers(holders, 101, 102) instanceof JointFingerprintVerificationActivity);

        double before = balance();
        next(pay(next(holders)));
        // Worked: the balance falls by 861.5, which is the 850 total plus the same 11.5 seen on
        // the cash review.
        assertEquals(before - 861.5, balance(), 0.001);
        assertTrue(bill(2).get("paid").getAsBoolean());
    }

    @Test
    public void aBillPaidFromAnAccountOfTheBanksSharedAccountsLowersItsBalance() {
        Activity holders = next(enterBill("120", "5501", "40", "850", "0100012345700"));
        press(holders, R.id.view_reb_button_area);
        // One finger is enough here; this account's balance lives in the server's shared accounts
        // data, not in the REB data.
        fingers(holders, 101);
        next(pay(next(holders)));
        // An absolute figure: it holds only while no other test in the class pays from this
        // account, since the server is shared.
        assertEquals(1000000 - 861.5, server.data("accounts").getAsJsonArray("accounts").get(4).getAsJsonObject()
                .get("balance").getAsDouble(), 0.001); // 0100012345700
    }

    @Test
    public void aPaymentWhoseReplyIsLostIsRecoveredByItsRequestId() {
        Activity review = next(enterBill("121", "5504", "40", "850", null));
        // The stub drops its next reply on the pay path. The dialog that follows is confirmed, and
        // the payment then ends on the complete screen with bill 5504 marked paid.
        server.dropNextReply(PAY);
        pay(review);
        confirmDialog();
        assertTrue(next(review) instanceof REBBillCollectionCompleteActivity);
        assertTrue(bill(3).get("paid").getAsBoolean());
    }

    @Test
    public void theBillEntryIsRebuiltWhenTheDeviceTurns() {
        Activity companies = openMenu(signIn("teller01", "Teller@123"), "Bills", "REB");
        Activity zones = pick(companies, R.id.lvCompanyListInREBCompanyListActivity);
        ((ListView) zones.findViewById(R.id.lvZoneListInREBZoneListActivity)).performItemClick(null, 0, 0);
        AppDriver.settle();
        REBBillInformationActivity entry = AppDriver.turned(REBBillInformationActivity.class, shadowOf(zones).getNextStartedActivity());
        enter(entry, R.id.txtMobileNumberInREBBillInformation, "2,01712345678");
        // The mobile number typed into the rebuilt screen shows as the bare number, without its
        // prefix.
        assertEquals("01712345678", text(entry, R.id.txtMobileNumberInREBBillInformation));
    }

    @Test
    public void aBillTheServerDoesNotKnowIsInvalid() {
        // 5599 matches none of the server's bills, so validation answers with an Invalid bill
        // dialog.
        enterBill("120", "5599", "40", "850", null);
        assertTrue(dialogText().contains("Invalid bill"));
    }

    @Test
    public void anAccountWithoutEnoughBalanceIsRefused() {
        // Bill 5502 at 4200 is paid from the joint account. The fingerprints pass, but the payment
        // is refused and the REB balance stays where it was.
        Activity holders = next(enterBill("120", "5502", "200", "4200", ACCOUNT));
        press(holders, R.id.view_reb_button_area);
        double before = balance();
        fingers(holders, 101, 102);
        assertTrue(dialogText().contains("Insufficient balance"));
        assertEquals(before, balance(), 0.001);
    }

    @Test
    public void aFingerprintMismatchIsOfferedAnotherTry() {
        Activity holders = next(enterBill("120", "5502", "200", "4200", ACCOUNT));
        press(holders, R.id.view_reb_button_area);
        Activity joint = fingers(holders, 101, 101); // the second holder's finger is not Karim's
        assertTrue(dialogText().contains(joint.getString(R.string.lbl_must_be_verified)));
        AppDriver.click(joint, R.id.imvBackInNewHeader); // the teller gives up the verification
        confirmDialog();
        // Hands the joint screen's result back to the holders screen by hand, with the code and
        // intent the joint screen set on leaving, as the system would on a real finish.
        shadowOf(holders).receiveResult(new Intent(holders, JointFingerprintVerificationActivity.class),
                shadowOf(joint).getResultCode(), shadowOf(joint).getResultIntent());
        AppDriver.settle();
        // The holders screen reports the failed verification, and bill 5502 stays unpaid.
        assertTrue(dialogText().contains(holders.getString(R.string.lbl_dial_fp_verification_fail)));
        assertTrue(!bill(1).get("paid").getAsBoolean());
    }
}
