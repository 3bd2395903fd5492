package net.lorvorix.android.abs.accountenrollment;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.fill;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.activities.ExistingPersonalCustomerEnrollmentActivity;
import net.lorvorix.android.abs.accountenrollment.personal.activities.ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Account Services > Account Enrollment: an account not yet enrolled is found with its customer and the enrollment steps open. */
@RunWith(RobolectricTestRunner.class)
public class AccountEnrollmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity search(String accountNo) {
        Activity entry = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Services", "Account Enrollment");
        fill(entry, R.id.txtAccountNumberInFragmentTransaction, R.id.txtInNumberFormatWidgetActivity, accountNo);
        next(entry, R.id.buttonArea);
        return entry;
    }

    @Test
    public void anAccountNotYetEnrolledIsFoundWithItsCustomerAndTheEnrollmentStepsOpen() {
        Activity found = AppDriver.next(search("0100012345679"));
        assertTrue(found instanceof ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity);
        assertEquals("Karim Uddin", row(found, R.id.customerNameArea));
        assertEquals("1990269000102", row(found, R.id.photoIdArea));

        next(found, R.id.buttonAreaForPartialExistingCustomerEnrollment);
        assertTrue(AppDriver.next(found) instanceof ExistingPersonalCustomerEnrollmentActivity);
    }

    @Test
    public void anAccountAlreadyEnrolledIsRefused() {
        Activity entry = search("0100012345678");

        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Account 0100012345678 is already enrolled"));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
