/*
 * Drives the School Banking Account entry through the guardian, student and account-detail screens
 * under Robolectric, using the guardian, minor and submit helpers from MinorAccountOpeningTest. A
 * single stub server is started for the class and stopped after it, so data written by one test
 * remains for the next. The guardian's screen starts the student's screen, which starts the detail
 * screen; AppDriver.next opens each started activity in turn.
 */
package net.lorvorix.android.abs.accountcreation.school;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.minor.MinorAccountOpeningTest.guardian;
import static net.lorvorix.android.abs.accountcreation.minor.MinorAccountOpeningTest.minor;
import static net.lorvorix.android.abs.accountcreation.minor.MinorAccountOpeningTest.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.accountcreation.school.activities.MinorAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.school.activities.MinorAccountDetailActivity;
import net.lorvorix.android.abs.fpenrollment.FpSteps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Account Opening > School Banking Account: a guardian opens a student's account, as for a minor account. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAccountOpeningTest {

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
    public void aGuardianOpensASchoolBankingAccount() {
        // Scanner.lift is called before anything else, so the fingerprint scanner is in that state
        // before the first guardian search.
        Scanner.lift();
        Activity guardian = guardian("School Banking Account", "1990269000101");
        next(guardian, R.id.buttonAreaAdditionalCustomerDetail);
        // minor continues from the screen the guardian's next started and searches the student by
        // this ID.
        Activity student = minor(AppDriver.next(guardian), "20150269000000901");
        next(student, R.id.buttonAreaAdditionalCustomerDetail);
        Activity detail = AppDriver.next(student);
        assertTrue(detail instanceof MinorAccountDetailActivity);
        // The product code, deposit and number are passed to MinorAccountOpeningTest.submit; the
        // deposit of 200 is checked against the balance below.
        submit(detail, "6019", "200", 101);
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());

        assertTrue(finish instanceof MinorAccountCreationFinishActivity);
        // The header must show the school-account label, not the minor-account label used by the
        // shared finish activity.
        assertEquals(finish.getString(R.string.lbl_school_account), AppDriver.text(finish, R.id.txtTitleInNewHeader));
        assertEquals(200.0, balance(server, row(finish, R.id.bankAccountNoAreaForMinorAccountCreationFinishActivity)), 0);

        // the first finger's capture screen names the partial guardian, then the partial student, not the person shown last
        shadowOf(finish).clearNextStartedActivities(); // the wizard's screens
        // The second half opens fresh searches, so the started activities cleared above cannot be
        // taken for the new wizard's screens.
        Activity partial = guardian("School Banking Account", "1990269000301");
        type(partial, R.id.txtCustomerQRCardInExistingCustomerDetail, "QRC7700301");
        AccountOpeningSteps.nextConfirmed(partial, R.id.buttonAreaInExistingCustomerDetail);
        // The capture screen of the first finger shows the partial guardian's name, cut short with
        // three dots.
        assertEquals("Nasima Akte...", FpSteps.captureSubtitle(partial, partial.findViewById(R.id.first)));
        guardian = guardian("School Banking Account", "1990269000101");
        next(guardian, R.id.buttonAreaAdditionalCustomerDetail);
        // The student here is a partial person (303), so the student screen continues to KYC and
        // fingerprint capture.
        student = minor(AppDriver.next(guardian), "1990269000303");
        next(student, R.id.btnAreaForKYCView);
        // The capture subtitle must name this student, not the guardian shown earlier.
        assertEquals("Shahana Par...", FpSteps.captureSubtitle(student, student.findViewById(R.id.first)));
    }

    @Test
    public void theStudentsAccountDetailsAreShownAgainWhenTheDeviceTurns() {
        Activity guardian = guardian("School Banking Account", "1990269000101");
        next(guardian, R.id.buttonAreaAdditionalCustomerDetail);
        Activity student = minor(AppDriver.next(guardian), "20150269000000901");
        next(student, R.id.buttonAreaAdditionalCustomerDetail);
        Activity detail = AppDriver.next(student);
        // turned rebuilds the detail screen from its intent, and the rebuilt screen must reach
        // resumed and show the same account title as the original.
        MinorAccountDetailActivity turned = AppDriver.turned(MinorAccountDetailActivity.class, detail.getIntent());
        assertEquals(Lifecycle.State.RESUMED, turned.getLifecycle().getCurrentState());
        assertEquals(AppDriver.text(detail, R.id.txtAccountTitleInMinorAccountDetail), AppDriver.text(turned, R.id.txtAccountTitleInMinorAccountDetail));
    }
}
