/*
 * Robolectric tests that drive the Private Limited corporate account opening screens against a
 * stub server and then check what the server stored, what the finish screen shows and what the
 * printer received. One StubServer is started for the whole class and shared by every test, so
 * records written by earlier tests stay on it. Each test first runs AccountOpeningSteps.ready(),
 * then walks the flow through CorporateSteps and AppDriver helpers, which hand one screen's
 * activity to the next. Results are read back through server.data(...) and balance(server,
 * accountNo), and the finish screen's rows are read with row(...).
 */
package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities.PrivateLimitedAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities.PrivateLimitedBusinessCreationActivity;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities.PrivateLimitedExistingSignatoryDetailActivity;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities.PrivateLimitedSignatoryCreationActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.AoiChangeTest;
import net.lorvorix.android.abs.servicerequest.aoicreation.AoiCreationTest;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Private Limited: a new company's account held by its signatories. */
@RunWith(RobolectricTestRunner.class)
public class PrivateLimitedAccountTest {

    /**
     * Static so that one server lives across all tests in the class. Because it is never reset
     * between tests, assertions on stored accounts read the last element of the array rather than
     * a fixed index.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every test talks to the same server instance.
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test and releases the server started above.
        server.stop();
    }

    @Before
    public void scannerEmptyBluetoothOnAndPrinterReady() {
        // Runs before every test, so each flow starts from the same prepared state whatever the
        // previous test left behind.
        AccountOpeningSteps.ready();
    }

    @Test
    public void twoCustomersAsSignatoriesOpenTheCompanysAccount() {
        // The same helper serves Private and Public Limited: it takes the menu entry, company
        // name, company mobile and registration number, plus the existing-signatory and finish
        // screen classes the flow is expected to reach, and returns the finish activity.
        Activity finish = CorporateSteps.twoSignatoriesOpen(server, "Private Limited", "Meghna Foods Ltd", "01911000801", "RJSC0801",
                PrivateLimitedExistingSignatoryDetailActivity.class, PrivateLimitedAccountCreationFinishActivity.class);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPrivateLimitedCreationFinishActivity);
        // A delta of 0 makes this an exact match, so the stored balance must equal the opening
        // deposit to the unit.
        assertEquals(20000.0, balance(server, accountNo), 0);
        // The reference ID shown on the finish screen is expected to be the account number itself.
        assertEquals(accountNo, row(finish, R.id.referenceIDAreaForPrivateLimitedCreationFinishActivity));
        print(finish, finish.findViewById(R.id.btnPrintReceiptInPrivateLimitedCreationFinishActivity));
        // PRINTED_TEXT is joined with no separator, so a name that was printed across two chunks
        // still matches the contains checks below.
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        // The printed text is the failure message, so a failing run shows the whole receipt.
        assertTrue(printed, printed.contains("Rahima Begum") && printed.contains("Karim Uddin"));
        assertEquals("Meghna Foods Ltd", row(finish, R.id.accountNameAreaForPrivateLimitedCreationFinishActivity));
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue.
        // The AppDriver.next(finish) below then gets the screen that Done starts, not one the
        // opening queued earlier.
        while (shadowOf(finish).getNextStartedActivity() != null) { } // the screens the opening started, left unopened
        AppDriver.click(finish, R.id.btnDoneInPrivateLimitedCreationFinishActivity);
        // After Done, the AOI change search is run on the new account number, and its result
        // screen must show the corporate private account type.
        Activity aoi = AppDriver.next(AoiChangeTest.search(AppDriver.next(finish), accountNo));
        assertEquals("CORPORATE PRIVATE", row(aoi, R.id.accountTypeArea));
        // The AOI creation search must show the same account type for the same account.
        assertEquals("CORPORATE PRIVATE", row(AppDriver.next(AoiCreationTest.search(accountNo)), R.id.accountTypeArea));
        // the account's mobile is the company's, as on its receipt, not a signatory's
        Activity fdr = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "FDR", "FDR Account");
        type(fdr, R.id.txtAccountNumberInFragmentAccountNumberInput, accountNo);
        next(fdr, R.id.buttonAreaForAccountNumber);
        String mobiles = row(AppDriver.next(fdr), R.id.mobileNumberAreaInFDRCustomerDetailsFragment); // the account's, beside each holder
        // The company mobile must come first in the row, and the signatory mobile must not appear
        // anywhere in it.
        assertTrue(mobiles, mobiles.startsWith("01911000801") && !mobiles.contains("01711000001"));
    }

    @Test
    public void aSignatoryWhoseDoneIsPressedAgainIsAddedOnce() {
        // The first signatory is an existing customer found by NID on a newly created business.
        Activity first = CorporateSteps.searchPerson(CorporateSteps.newBusiness(server, CorporateSteps.searchBusiness("Private Limited",
                "Surma Tea Ltd", "01911000803", "RJSC0803"), "01911000803"), "1990269000101");
        // signatoryDone(first, true) adds the first signatory and leads to a search for a second
        // one.
        Activity second = CorporateSteps.searchPerson(CorporateSteps.signatoryDone(first, true), "1990269000102");
        // Done, Account detail, No on its confirmation: the screen stays, and Done is pressed again
        next(second, R.id.buttonAreaAdditionalCustomerDetail);
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Lets the first dialog's dismissal and any posted work run before the next dialog is
        // fetched. Without it, dialog() could return the dialog that was just closed.
        AppDriver.settle();
        ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        AppDriver.settle();
        // Done is pressed again, this time going on to open the account with a 20000 deposit.
        CorporateSteps.openAccount(CorporateSteps.signatoryDone(second, false), "20000");
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        // JsonArray.toString gives compact JSON, so this checks the exact holders, their order and
        // their count: two entries and no duplicate of the second signatory.
        assertEquals("[\"PR0000101\",\"PR0000102\"]", accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
    }

    @Test
    public void aNewSignatoryGivesMobileKycAndPhotosThenOpensTheAccountWithACustomer() {
        Activity wizard = CorporateSteps.searchPerson(CorporateSteps.newBusiness(server,
                CorporateSteps.searchBusiness("Private Limited", "Titas Foods Ltd", "01911000802", "RJSC0802"), "01911000802"), "1990269000921");
        // An NID with no existing customer leads to the signatory creation wizard rather than to
        // the existing-signatory detail screen.
        assertTrue(wizard instanceof PrivateLimitedSignatoryCreationActivity);
        AccountOpeningSteps.verifyMobile(server, wizard, "01711000921");
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Farhana Haque");
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Ms.");
        type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "02 Feb 1988");
        type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        CorporateSteps.personPhotos(wizard);
        // After the photos, choose(true) leads the wizard to start a search for another signatory.
        // That activity is taken from the wizard's queue on the next line.
        CorporateSteps.choose(true);
        Activity second = CorporateSteps.searchPerson(AppDriver.open(shadowOf(wizard).getNextStartedActivity()), "1990269000102");
        Activity finish = CorporateSteps.openAccount(CorporateSteps.signatoryDone(second, false), "20000");
        assertTrue(finish instanceof PrivateLimitedAccountCreationFinishActivity);

        // The server keys opened persons by NID. Their personOid is the key the ics data and the
        // account's holders use.
        JsonObject signatory = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000921");
        assertEquals("Farhana Haque", signatory.getAsJsonObject("personDetails").get("fullName").getAsString());
        // The new signatory must also be stored in the ics data under the same personOid.
        assertEquals("Farhana Haque", server.data("ics").getAsJsonObject("persons").getAsJsonObject(signatory.get("personOid").getAsString()).get("name").getAsString());
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        // The holders are ordered: the newly created signatory's personOid first, then the
        // existing customer's ID.
        assertEquals("[\"" + signatory.get("personOid").getAsString() + "\",\"PR0000102\"]",
                accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
        assertEquals(20000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPrivateLimitedCreationFinishActivity)), 0);
    }

    @Test
    public void aLostAccountReplyIsRecoveredByItsRequestId() {
        // try again finds the saved account and goes on to it
        Activity finish = CorporateSteps.openAccountAfterALostSave(server, "Private Limited", "Kushiara Agro Ltd", "01911000804", "RJSC0804",
                "/abs/account/profile/v1/save-private-casa-account-detail");
        assertTrue(finish instanceof PrivateLimitedAccountCreationFinishActivity);
        assertEquals(20000.0, balance(server, row(finish, R.id.bankAccountNoAreaForPrivateLimitedCreationFinishActivity)), 0);
    }

    @Test
    public void theCompanysMobileIsStillAskedAsTheCompanysWhenTheDeviceTurns() {
        Activity search = CorporateSteps.searchBusiness("Private Limited", "Padma Oils Ltd", "01911000805", "RJSC0805");
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // The wizard is opened in its turned, recreated state, so the checks below run after a
        // configuration change.
        Activity wizard = AppDriver.turned(PrivateLimitedBusinessCreationActivity.class, shadowOf(search).getNextStartedActivity());
        AppDriver.click(wizard, R.id.txtPhoneNumberInMobileNumberVerification);
        // Tapping the phone field starts the number widget for a result. The intent is kept so its
        // extras can be read and its answer returned to the wizard.
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        // the number widget still carries the wizard's title and the number searched
        String widgetData = asked.intent.getStringExtra("WIDGET_COM_DATA_EXTRA");
        assertTrue(widgetData, widgetData.contains("Private Limited Account") && widgetData.contains("01911000805"));
        Activity widget = AppDriver.open(asked.intent);
        type(widget, R.id.editText, "01911000805");
        type(widget, R.id.editTextConfirm, "01911000805");
        // Focus is moved to the confirm field before Done, as on a device after typing there.
        widget.findViewById(R.id.editTextConfirm).requestFocus();
        AppDriver.click(widget, R.id.btnInputDone);
        // Delivers the widget's result back to the wizard's pending request, which leads to the
        // OTP dialog checked below.
        answer(wizard, asked, widget);
        // the company's mobile must be verified: its OTP dialog offers no Skip
        assertTrue(AppDriver.dialogText(), ((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.NEUTRAL).getText().length() == 0);
    }
}
