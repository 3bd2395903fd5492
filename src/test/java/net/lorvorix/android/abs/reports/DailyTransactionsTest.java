/*
 * Drives the Daily Transactions report through the app against one stub server that serves every
 * test in the class. Each test signs in as the same teller, opens the report's date screen,
 * presses Next and then inspects either the transaction table or the dialog that follows. One test
 * checks the rows and the server journal's count for today, one repeats the row checks under a
 * German default locale, and one sets a date through the picker screen and expects the
 * empty-result message. The row helper flattens a table row into one string so that each row is
 * compared in a single assertion.
 */
package net.lorvorix.android.abs.reports;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static net.lorvorix.android.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Locale;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyTransactionsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void todaysOutletTransactionsAreListedByType() {
        Activity dateScreen = openMenu(signIn("teller01", "Teller@123"), "Agent Tools", "Daily Transactions");
        click(dateScreen, R.id.btnNext);
        TableLayout table = next(dateScreen).findViewById(R.id.transactionListTable);
        // Four children: a heading row, one row per transaction type, and a total row.
        assertEquals(4, table.getChildCount());
        assertEquals("Type Count Amount (BDT)", row(table, 0));
        assertEquals("Withdrawal 1 5000.00", row(table, 1));
        assertEquals("SelfDeposit 2 3700.50", row(table, 2));
        assertEquals("Total 3 8700.50", row(table, 3));
        String today = LocalDate.now().toString();
        // The journal must hold three entries dated today, in the yyyy-MM-dd form that
        // LocalDate.toString gives; that matches the Total row's count of 1 withdrawal plus 2
        // self-deposits.
        assertEquals(3, server.journal().stream().filter(t -> t.get("date").getAsString().equals(today)).count());
    }

    @Test
    public void theListIsShownWhereTheDeviceWritesADecimalComma() {
        // The previous default is kept so the finally block can restore it; without that, the
        // German locale would stay in force for every later test in the same JVM.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity dateScreen = openMenu(signIn("teller01", "Teller@123"), "Agent Tools", "Daily Transactions");
            click(dateScreen, R.id.btnNext);
            TableLayout table = next(dateScreen).findViewById(R.id.transactionListTable);
            assertEquals(4, table.getChildCount());
            // Amounts must still show a decimal point although the default locale formats decimals
            // with a comma.
            assertEquals("SelfDeposit 2 3700.50", row(table, 2));
            assertEquals("Total 3 8700.50", row(table, 3));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDateWithoutTransactionsSaysSo() {
        Activity dateScreen = openMenu(signIn("teller01", "Teller@123"), "Agent Tools", "Daily Transactions");
        click(dateScreen, R.id.txtDateInGetTransactionList);
        Activity picker = next(dateScreen);
        // The two arrays are paired by index: century "20", year digits "2" and "0", month "01"
        // and day "15" make 15 January 2020, which is the text checked below.
        int[] ids = {R.id.txtYearCenturyValue, R.id.txtYearOneValue, R.id.txtYearTwoValue, R.id.txtMonthValue, R.id.txtDayValue};
        String[] values = {"20", "2", "0", "01", "15"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) picker.findViewById(ids[i])).setText(values[i]);
        }
        click(picker, R.id.btnInputDone);
        // The picker's result code and intent are handed back to the date screen by hand with
        // receiveResult; this is how the chosen date reaches the date field in this test.
        shadowOf(dateScreen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("15 Jan 2020", AppDriver.text(dateScreen, R.id.txtDateInGetTransactionList));
        click(dateScreen, R.id.btnNext);
        next(dateScreen);
        // dialogText() doubles as the failure message, so a mismatch reports the dialog's actual
        // text.
        assertTrue(dialogText(), dialogText().contains("No transactions found for this date."));
    }

    /**
     * Joins the texts of the row's cells from the second cell (index 1) onward, separated by
     * single spaces, and skips the first cell. A row whose cells after the first read "Total",
     * "3", "8700.50" gives "Total 3 8700.50". A child that is not a TableRow, or a cell that is
     * not a TextView, fails the cast.
     */
    private static String row(TableLayout table, int index) {
        TableRow row = (TableRow) table.getChildAt(index);
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < row.getChildCount(); i++) {
            s.append(i > 1 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return s.toString();
    }
}
