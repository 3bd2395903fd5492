package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.newBusiness;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.searchBusiness;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.searchPerson;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fingers;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.activities.PartnershipExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.joint.JointAccountOpeningTest;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Partnership: a firm searched by legal ID gets a current account held by its partners. */
@RunWith(RobolectricTestRunner.class)
public class PartnershipAccountTest {

    private static final String ENTRY = "Partnership";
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

    /** Done on a partner's screen: the first partner goes on to the next search, a later one to Add partner or Account detail. */
    static Activity partnerDone(Activity partner, int doneAreaId, boolean first, boolean another) {
        next(partner, doneAreaId);
        if (!first) {
            CorporateSteps.choose(another);
        }
        return AppDriver.open(shadowOf(partner).getNextStartedActivity());
    }

    @Test
    public void twoPartnersOpenTheFirmsAccount() {
        Activity search = newBusiness(server, searchBusiness(ENTRY, "Rupsha Traders", "01611000901", "TL0901"), "01611000901");
        Activity first = searchPerson(search, "1990269000101");
        assertTrue(first instanceof PartnershipExistingPersonDetailActivity);
        Activity second = searchPerson(partnerDone(first, R.id.buttonAreaAdditionalCustomerDetail, true, false), "1990269000102");
        Activity detail = partnerDone(second, R.id.buttonAreaAdditionalCustomerDetail, false, false);
        assertTrue(detail instanceof PartnershipAccountDetailActivity);
        shadowOf(detail).clearNextStartedActivities(); // the wizards' camera and widget screens
        JointAccountOpeningTest.details(detail, "25000");
        fingers(detail, 101, 102);
        AppDriver.wait(Duration.ofSeconds(4));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof PartnershipAccountCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForPartnershipAccountCreationFinishActivity);
        assertEquals(25000.0, balance(server, accountNo), 0);
        assertEquals("Rupsha Traders", row(finish, R.id.accountNameAreaForPartnershipAccountCreationFinishActivity));
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        assertEquals("[\"PR0000101\",\"PR0000102\"]", accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
        JsonObject business = server.data("corporate").getAsJsonObject("businesses").getAsJsonObject("TradeLicense-TL0901");
        assertEquals("Partnership", business.get("businessType").getAsString());
        assertEquals("[\"" + accountNo + "\"]", business.get("accounts").toString());
        print(finish, finish.findViewById(R.id.btnPrintReceiptInPartnershipAccountCreationFinishActivity));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains(accountNo) && printed.contains("Karim Uddin"));
    }
}
