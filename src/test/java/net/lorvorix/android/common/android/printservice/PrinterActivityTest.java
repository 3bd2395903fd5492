/*
 * Runs receipt printing through PrinterActivity as a finish screen would, with the printer class
 * reset and the Bluetooth adapter switched on before each test. The success test checks the
 * printed text, the OK result and that the activity finishes, then opens the last-receipt screen
 * to find the same values. The failure test makes the printer absent and checks the error dialog,
 * then brings the printer back and retries through the dialog.
 */
package net.lorvorix.android.common.android.printservice;

import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.CustomerLastFinishedActivity;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.common.android.printservice.PrinterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrinterActivityTest {

    /**
     * The receipt JSON handed to the printer. Its trace id, transaction code, account number and
     * amount reappear in the printed text and on the last-receipt screen.
     */
    private static final String RECEIPT = "{\"traceId\":\"TR-7781\",\"transactionCode\":\"TX-5521\","
            + "\"accountNumber\":\"0100012345678\",\"depositAmount\":\"2,500.00\",\"printDate\":\"01 Mar 2025\"}";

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
    public void bluetoothOnAndPrinterReady() {
        // Each test starts with nothing recorded as printed and the printer present; the failure
        // test then changes the printer.
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** As a finish screen does: the agent's printer from sign-in, receipt type 2 (cash deposit). */
    private static Activity print(Activity caller) {
        // Passes the receipt type, the JSON, the printer's name and address, and 238 as they
        // stand. next() returns the activity this starts.
        ReceiptPrintManager.startPrinting(caller, "2", RECEIPT, "DATECS-DPP-250", "00:11:22:33:44:55", 238);
        return next(caller);
    }

    private static String row(Activity screen, int rowId) {
        // Reads the highlighted value text inside one row of the last-receipt screen.
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.txtHighLightText)).getText().toString();
    }

    @Test
    public void aReceiptPrintsWithTheCallersValuesAndShowsAgainAsTheLastReceipt() {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        Activity printer = print(dashboard);

        assertTrue(printer instanceof PrinterActivity);
        // PRINTED_TEXT holds the printed pieces in order, so joining them gives the whole receipt,
        // which must open with the type's title.
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.startsWith("CASH DEPOSIT"));
        assertTrue(printed, printed.contains("Trace Id: TR-7781") && printed.contains("Account Number: 0100012345678")
                && printed.contains("Deposit Amount: 2,500.00") && printed.contains("Branch Name: Motijheel"));
        assertEquals(Activity.RESULT_OK, shadowOf(printer).getResultCode());
        assertTrue(printer.isFinishing());

        // a small screen: the rows scroll, so the print date keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity last = AppDriver.open(new Intent(dashboard, CustomerLastFinishedActivity.class));
        assertTrue(last.findViewById(R.id.printDateViewArea).getHeight() > 0);
        assertEquals("Cash Deposit", row(last, R.id.transactionTypeViewArea));
        assertEquals("TR-7781", row(last, R.id.traceIdViewArea));
        assertEquals("TX-5521", row(last, R.id.transactionCodeViewArea));
    }

    @Test
    public void aPrinterThatDoesNotAnswerGivesTheErrorAndRetryPrints() {
        PrinterInstance.setPrinterPresent(false);
        Activity printer = print(AppDriver.signIn("teller01", "Teller@123"));

        assertTrue(dialogText(), dialogText().contains("Could not connect to the printer DATECS-DPP-250 (00:11:22:33:44:55)"));
        assertTrue(PrinterInstance.PRINTED_TEXT.isEmpty());
        // The activity stays open after a failure so that the dialog can retry.
        assertTrue(!printer.isFinishing());

        PrinterInstance.setPrinterPresent(true);
        // Confirming the dialog retries with the printer now present. The retry prints the same
        // receipt and sets RESULT_OK.
        AppDriver.confirmDialog();
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains("TR-7781"));
        assertEquals(Activity.RESULT_OK, shadowOf(printer).getResultCode());
    }
}
