/*
 * Tests NESCO bill collection, where the teller picks a company and a zone and fills a two-page
 * bill entry through input widgets. A stub server validates the bill before review and payment.
 * billEntry, dueDates and bill split the entry, so a test can stop or change a field between
 * pages. answer taps each field and returns the widget's value to it.
 */
package net.lorvorix.android.collector.billcollection;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.confirmDialog;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static net.lorvorix.android.AppDriver.text;
import static net.lorvorix.android.collector.billcollection.BillSteps.answer;
import static net.lorvorix.android.collector.billcollection.BillSteps.widget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.collector.billcollection.nesco.activities.NESCOBillInformationReviewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NescoBillTest {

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
     * Clicks the first row (position 0) and returns the screen the click started.
     */
    private static Activity pick(Activity list, int listId) {
        ((ListView) list.findViewById(listId)).performItemClick(null, 0, 0);
        AppDriver.settle();
        return next(list);
    }

    /** From the menu through the company and zone lists to the bill entry. */
    private static Activity billEntry() {
        Activity companies = openMenu(signIn("teller01", "Teller@123"), "Bills", "NESCO");
        return pick(pick(companies, R.id.lvCompanyListInREBCompanyListActivity), R.id.lvZoneListInREBZoneListActivity);
    }

    /** Fills both bill pages and asks for the validation of the bill. */
    private static Activity enterBill(Activity entry, String billNo, String accountNo, String vat, String total) {
        // dueDates must run first, because bill presses next on the first page before filling the
        // second.
        return bill(dueDates(entry), billNo, accountNo, vat, total);
    }

    /** The bill entry's first page: the mobile number, then the due date and the bill month. */
    private static Activity dueDates(Activity entry) {
        // Widget answers carry a numeric prefix and a comma before the value; the mobile field
        // uses a different prefix from the bill fields.
        answer(entry, entry.findViewById(R.id.txtMobileNumberInREBBillInformation), widget("2,01712345678"));
        answer(entry, entry.findViewById(R.id.txtDueDateInCorporateDepositInput),
                widget("{\"widgetType\":\"201\",\"selectedDate\":\"30-06-2024\"}"));
        answer(entry, entry.findViewById(R.id.txtBillMonthInREBBillInformation),
                widget("{\"widgetType\":\"202\",\"selectedMonthlist\":\"JUN24\"}"));
        return entry;
    }

    /** The first page confirmed, the bill's page filled; asks for validation. */
    private static Activity bill(Activity entry, String billNo, String accountNo, String vat, String total) {
        // Confirms the first page so the second page's fields can take answers.
        BillSteps.press(entry, R.id.buttonAreaForBillCollectionDueDate, R.id.btnNext);

        answer(entry, entry.findViewById(R.id.txtBookNoInNESCOBillInformation), widget("1," + billNo));
        answer(entry, entry.findViewById(R.id.txtNESCOAccountNoInNESCOBillInformation), widget("1," + accountNo));
        // An empty vat leaves the VAT field untouched, which is how a missing VAT figure is
        // tested.
        if (!vat.isEmpty()) {
            answer(entry, entry.findViewById(R.id.txtVatAmountInNESCOBillInformation), widget("1," + vat));
        }
        answer(entry, entry.findViewById(R.id.txtTotalAmountNoInNESCOBillInformation), widget("1," + total));
        // Asks for validation; the server's reply either opens the review or raises a dialog on
        // the entry screen.
        BillSteps.press(entry, R.id.buttonAreaForBillViewInNESCOBillCollection, R.id.btnNext);
        return entry;
    }

    @Test
    public void aPaperBillIsPhotographedValidatedPaidPrintedAndAcknowledged() throws Exception {
        Activity entry = billEntry();
        // An 8 by 8 PNG is written to a temp file, so the camera answer points at a real image.
        File photo = File.createTempFile("bill", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent camera = answer(entry, entry.findViewById(R.id.imvBillPhotoView),
                new Intent().putExtra("billreceiptimagepath", photo.getAbsolutePath()));
        // Strips the package from the requested class name, leaving only the simple name to
        // compare.
        assertEquals("BillReceiptCaptureActivity", camera.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Once a photo has been returned, the photo label is hidden.
        assertEquals(View.GONE, entry.findViewById(R.id.txtBillPhotoLabel).getVisibility());

        Activity review = next(enterBill(entry, "77003", "44003", "48.24", "1013.16"));
        assertTrue(review instanceof NESCOBillInformationReviewActivity);
        // The entered total of 1013.16 shows as a payable 1,024.66, which is 11.50 higher, with
        // thousands grouped.
        assertEquals("1,024.66", BillSteps.row(review, R.id.totalPayableAmountAreaInNESCOBillReview));
        String words = ((TextView) review.findViewById(R.id.totalPayableAmountAreaInNESCOBillReview).findViewById(R.id.txtHelperText)).getText().toString();
        // Besides the paisa part, the words must not use crore, since the amount is far below one
        // crore.
        assertTrue(words, words.contains("\u099b\u09c7\u09b7\u099f\u09cd\u099f\u09bf \u09aa\u09df\u09b8\u09be") // "sixty-six paisa"
                && !words.contains("\u0995\u09cb\u099f\u09bf")); // "crore"

        click(review, R.id.btnNext);
        assertEquals("COMPLETED", text(review, R.id.txtTabTitle));
        // The test expects index 2 of the stub's NESCO bills to be bill 77003.
        assertTrue(server.data("bills").getAsJsonObject("nesco").getAsJsonArray("bills").get(2).getAsJsonObject().get("paid").getAsBoolean());
        assertEquals("NescoBillDeposit", server.journal().get(server.journal().size() - 1).get("type").getAsString());

        click(review, R.id.btnNext);
        assertTrue(BillSteps.print(review).contains("\"bookNumber\":\"77003\""));
        // Confirms the dialog after printing before the acknowledgement is checked.
        confirmDialog();
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
    }

    @Test
    public void aMobileNumberChangedAfterTheBillMonthIsTheOneReviewed() {
        Activity entry = dueDates(billEntry());
        // Answering the mobile field again after the bill month replaces the number given on the
        // first pass.
        answer(entry, entry.findViewById(R.id.txtMobileNumberInREBBillInformation), widget("2,01812345679"));
        assertEquals("01812345679", BillSteps.row(next(bill(entry, "77001", "44001", "50", "1150")), R.id.mobileNoAreaInNESCOBillReview));
    }

    @Test
    public void aMissingVatFigureIsRefusedByTheApp() {
        enterBill(billEntry(), "77001", "44001", "", "1150");
        // The app refuses before validation because the VAT field was never answered.
        assertTrue(dialogText().contains("Please enter the VAT amount"));
    }

    @Test
    public void aBillTheServerDoesNotKnowIsInvalid() {
        // The server does not know this bill with a total of 999, so validation fails.
        enterBill(billEntry(), "77001", "44001", "50", "999");
        assertTrue(dialogText().contains("Invalid bill"));
    }

    @Test
    public void aBillAlreadyPaidIsRefused() {
        // The stub holds bill 77002 as already paid.
        enterBill(billEntry(), "77002", "44002", "25", "600");
        assertTrue(dialogText().contains("Bill already paid"));
    }
}
