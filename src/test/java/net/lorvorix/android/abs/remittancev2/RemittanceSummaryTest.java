/*
 * Checks the day's summary against journal entries written straight into a fresh stub server. Two
 * withdrawals of today and one of yesterday are recorded for the same agent, then the teller opens
 * the summary and requests it.
 */
package net.lorvorix.android.abs.remittancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.StubServer;

/** Remittance > Remittance Summary: the outlet's disbursements of the day, their total and commission. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceSummaryTest {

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
     * Journals a payment of type IfrWithdrawal for the agent, dated in yyyy-MM-dd form as
     * LocalDate.toString gives it.
     */
    private static void disbursed(String agentOid, String date, double amount) {
        JsonObject entry = new JsonObject();
        entry.addProperty("agentOid", agentOid);
        entry.addProperty("date", date);
        entry.addProperty("type", "IfrWithdrawal");
        entry.addProperty("amount", amount);
        server.journal(entry);
    }

    @Test
    public void todaysDisbursementsOfTheOutletAreCountedAndTotalled() {
        disbursed("AG-0001", LocalDate.now().toString(), 25000);
        disbursed("AG-0001", LocalDate.now().toString(), 15000);
        // Yesterday's entry must be left out, so only 25000 and 15000 count, giving 2 payments and
        // 40,000.00.
        disbursed("AG-0001", LocalDate.now().minusDays(1).toString(), 9000);

        // a small screen: the rows scroll, so the date field keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity summary = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Remittance", "Remittance Summary");
        assertTrue(summary.findViewById(R.id.txtDateInRemittanceReport).getHeight() > 0);
        // The Next button sits inside the button area, so it is found through the area. settle
        // lets the summary reply arrive.
        summary.findViewById(R.id.buttonAreaForRemittanceReport).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();

        // The count is shown as a bare number, and the total with thousands separators and two
        // decimals.
        assertEquals("2", AppDriver.text(summary, R.id.txtNumberOfIFRInRemittanceReport));
        assertTrue(AppDriver.text(summary, R.id.txtTotalAmountIFRInRemittanceReport).contains("40,000.00"));
        assertTrue(AppDriver.text(summary, R.id.txtTotalComissionIFRInRemittanceReport).contains("100.00"));
    }
}
