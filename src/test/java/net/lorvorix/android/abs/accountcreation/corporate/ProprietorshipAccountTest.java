/*
 * Robolectric tests for opening a Proprietorship current account, from a business searched by
 * trade licence through the proprietor's screens to the finish screen, the receipt and the
 * server's stored records. One StubServer is shared by all tests in the class, so each test uses
 * its own licence and mobile to keep its business apart. Some tests drop the next reply of the
 * save endpoint, or of the request-ID lookup, and then check the retry prompts that follow. Others
 * recreate activities, through AppDriver.turned or ActivityController.recreate, to check that the
 * wizards keep their pages and values when the device turns. existingProprietor is a shared
 * shortcut to the account detail screen, used by the lost-reply tests.
 */
package net.lorvorix.android.abs.accountcreation.corporate;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.newBusiness;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.searchBusiness;
import static net.lorvorix.android.abs.accountcreation.corporate.CorporateSteps.searchPerson;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.print;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.BusinessCreationActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.CorporateAccountCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.ProprietorCreationActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.ProprietorCreationForPartialPersonActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.ProprietorExistingPersonDetailActivity;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.fpenrollment.FpSteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Account Opening > Corporate Account > Proprietorship: a business searched by legal ID gets a current account for its proprietor. */
@RunWith(RobolectricTestRunner.class)
public class ProprietorshipAccountTest {

    /**
     * The menu entry name that every searchBusiness call in these tests opens.
     */
    private static final String ENTRY = "Proprietorship";
    /**
     * The save endpoint for proprietorship accounts. The lost-reply tests pass it to
     * dropNextReply, so the app's next save gets no answer.
     */
    private static final String CASA = "/abs/account/profile/v2/save-proprietorship-casa-account-detail";
    /**
     * Shared by all tests and by existingProprietor. It is never cleared between tests, so stored
     * accounts are read from the end of the array.
     */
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
        // Runs before each test, which the receipt and scanner steps of the flows rely on.
        AccountOpeningSteps.ready();
    }

    @Test
    public void aCustomerOpensAProprietorshipAccountForANewBusiness() {
        // An NID belonging to an existing customer leads to the existing-person detail screen
        // rather than to the proprietor creation wizard.
        Activity existing = searchPerson(newBusiness(server, searchBusiness(ENTRY, "Rahima Traders", "01811000701", "TL0701"), "01811000701"), "1990269000101");
        assertTrue(existing instanceof ProprietorExistingPersonDetailActivity);
        next(existing, R.id.buttonAreaAdditionalCustomerDetail);
        Activity detail = AppDriver.open(shadowOf(existing).getNextStartedActivity());
        // submit fills the product type and initial deposit fields and presses the button area.
        // Here it uses a 5000 deposit and the extra argument 101 that the helper takes.
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail, "5000", 101);
        // Gives the save reply time to arrive before the finish screen is taken from the queue.
        AppDriver.wait(Duration.ofSeconds(3));
        // a small screen: the rows scroll and the buttons below them keep their height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        // A height above zero shows that Done is still laid out on the small screen and not
        // squeezed away by the rows.
        assertTrue(finish.findViewById(R.id.btnDoneInCorporateCustomerCreationFinishActivity).getHeight() > 0);
        assertTrue(finish instanceof CorporateAccountCreationFinishActivity);

        String accountNo = row(finish, R.id.bankAccountNoAreaForCorporateCustomerCreationFinishActivity);
        assertEquals(5000.0, balance(server, accountNo), 0);
        assertEquals("Rahima Traders", row(finish, R.id.accountNameAreaForCorporateCustomerCreationFinishActivity));
        // The server keys businesses as "TradeLicense-" followed by the licence number that was
        // searched.
        JsonObject business = server.data("corporate").getAsJsonObject("businesses").getAsJsonObject("TradeLicense-TL0701");
        assertEquals(business.get("customerId").getAsString(), row(finish, R.id.customerIDAreaForCorporateCustomerCreationFinishActivity));
        // The business must list exactly one account, the one just opened.
        assertEquals("[\"" + accountNo + "\"]", business.get("accounts").toString());
        print(finish, finish.findViewById(R.id.btnPrintReceiptInCorporateCustomerCreationFinishActivity));
        // The receipt is checked only for the account number, after joining the printed chunks.
        assertTrue(String.join("", PrinterInstance.PRINTED_TEXT).contains(accountNo));
    }

    /** The existing customer of this NID as proprietor of a new business, up to the account detail screen. */
    static Activity existingProprietor(String licence, String mobile, String nid) {
        Activity existing = searchPerson(newBusiness(server, searchBusiness(ENTRY, "Halim Store", mobile, licence), mobile), nid);
        next(existing, R.id.buttonAreaAdditionalCustomerDetail);
        return AppDriver.open(shadowOf(existing).getNextStartedActivity());
    }

    @Test
    public void aNewProprietorGivesMobileFingersKycAndPhotosFirst() {
        // An NID with no customer on record leads to the proprietor creation wizard.
        Activity wizard = searchPerson(newBusiness(server, searchBusiness(ENTRY, "Selina Fashion", "01811000702", "TL0702"), "01811000702"), "1990269000702");
        assertTrue(wizard instanceof ProprietorCreationActivity);
        // Verifies the proprietor's mobile and enrols fingers, passing 72 as the helper's extra
        // argument.
        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, "01711000702", 72);
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Selina Khatun");
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        type(wizard, R.id.txtGenderInKYCFragmentAccountCreation, "Female");
        type(wizard, R.id.txtDateOfBirthInKYCFragmentAccountCreation, "14 May 1985");
        type(wizard, R.id.txtIntroducerInKYCFragmentAccountCreation, "Agent");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        // photos(wizard, true) completes the photo step and returns the account detail screen.
        Activity detail = AccountOpeningSteps.photos(wizard, true);
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail, "3000", 720);
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());

        String accountNo = row(finish, R.id.bankAccountNoAreaForCorporateCustomerCreationFinishActivity);
        JsonObject person = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1990269000702");
        assertEquals("Selina Khatun", person.getAsJsonObject("personDetails").get("fullName").getAsString());
        JsonArray accounts = server.data("accounts").getAsJsonArray("accounts");
        // The last stored account is the one shown on the finish screen, since earlier tests add
        // theirs before it.
        assertEquals(accountNo, accounts.get(accounts.size() - 1).getAsJsonObject().get("accountNo").getAsString());
        // The only holder must be the newly created person's personOid.
        assertEquals("[\"" + person.get("personOid").getAsString() + "\"]", accounts.get(accounts.size() - 1).getAsJsonObject().get("holders").toString());
        // The new person must also exist in the ics data under that personOid.
        assertTrue(server.data("ics").getAsJsonObject("persons").has(person.get("personOid").getAsString()));
    }

    @Test
    public void aLostAccountReplyIsRecoveredByItsRequestId() {
        Activity detail = existingProprietor("TL0703", "01811000703", "1990269000102");
        // Drops only the next reply on CASA, so the save reaches the server but the app gets no
        // answer and must offer a retry.
        server.dropNextReply(CASA);
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail, "2000", 102);
        // The prompt must carry the send-request-again label. The dialog text is the failure
        // message.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(detail.getString(R.string.lbl_dial_send_request_again)));
        // Confirming the retry makes the app look up the lost save, and it then goes on to the
        // finish screen with the saved account.
        AppDriver.confirmDialog();

        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof CorporateAccountCreationFinishActivity);
        // The recovered account holds the deposit just once, at exactly 2000.
        assertEquals(2000.0, balance(server, row(finish, R.id.bankAccountNoAreaForCorporateCustomerCreationFinishActivity)), 0);
    }

    @Test
    public void aLostLookupClosesItsRetryPromptAndOffersAnother() {
        Activity detail = existingProprietor("TL0705", "01811000705", "1990269000102");
        server.dropNextReply(CASA);
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail, "2000", 102);
        // The first retry prompt is kept so that its state can be checked after the lookup fails.
        Dialog retry = AppDriver.dialog();
        // The request-ID lookup's reply is dropped as well, so the recovery attempt itself gets no
        // answer.
        server.dropNextReply("/cecurity/common/enquiry/v1/get-by-request-id");
        AppDriver.confirmDialog();
        // Gives the failed lookup time to finish before the prompts are checked.
        AppDriver.wait(Duration.ofSeconds(3));
        // the lost lookup closes this prompt; the new one offered recovers the account
        assertFalse(retry.isShowing());
        // The second prompt is confirmed, and this time the lookup reply arrives.
        AppDriver.confirmDialog();
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof CorporateAccountCreationFinishActivity);
    }

    @Test
    public void aProprietorWithoutFingersOnRecordGoesToThePartialPersonScreen() {
        Activity search = newBusiness(server, searchBusiness(ENTRY, "Nasima Crafts", "01811000704", "TL0704"), "01811000704");
        // This NID belongs to a person with no fingers on record, which routes to the
        // partial-person screen.
        Activity partial = searchPerson(search, "1990269000301");
        assertTrue(partial instanceof ProprietorCreationForPartialPersonActivity);
        // the first finger's capture screen names the proprietor, not the person shown last
        next(partial, R.id.btnAreaForKYCView);
        // The expected subtitle is the proprietor's name cut short with an ellipsis, so the check
        // covers both which name is shown and how it is trimmed.
        assertEquals("Nasima Akte...", FpSteps.captureSubtitle(partial, partial.findViewById(R.id.first)));
    }

    @Test
    public void theProprietorsDetailsStillLeadOnWhenTheDeviceTurns() {
        Activity partial = searchPerson(newBusiness(server, searchBusiness(ENTRY, "Nasima Crafts", "01811000704", "TL0704"), "01811000704"), "1990269000301");
        // Rebuilds the partial-person screen from the same intent in its turned state.
        ProprietorCreationForPartialPersonActivity turned = AppDriver.turned(ProprietorCreationForPartialPersonActivity.class, partial.getIntent());
        // The proprietor's name must still be shown after the screen is rebuilt.
        assertEquals("Nasima Akter", AppDriver.text(turned, R.id.txtNameInKYCFragmentDetailView));
        next(turned, R.id.btnAreaForKYCView);
        // Next must still move the pager from page 0 to page 1 after the rebuild.
        assertEquals(1, ((ViewPager) turned.findViewById(R.id.pager_proprietor_partial)).getCurrentItem());
    }

    @Test
    public void theBusinessWizardIsRebuiltWhenTheDeviceTurns() {
        Activity search = searchBusiness(ENTRY, "Rupali Store", "01811000706", "TL0706");
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        ActivityController<BusinessCreationActivity> wizard =
                Robolectric.buildActivity(BusinessCreationActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        AccountOpeningSteps.verifyMobile(server, wizard.get(), "01811000706");
        // Recreating after the mobile is verified checks that the restored pages resume rather
        // than fail.
        wizard.recreate();
        AppDriver.settle();
        // the pages are restored, not failed on, and the legal ID page keeps the licence searched
        assertEquals(Lifecycle.State.RESUMED, wizard.get().getLifecycle().getCurrentState());
        // The legal ID page must still hold the licence that was searched.
        assertEquals("TL0706", AppDriver.text(wizard.get(), R.id.txtLegalIDNumberInSearchByLegalID));
        next(wizard.get(), R.id.buttonAreaInSearchByLegalID);
        type(wizard.get(), R.id.txtDateOfIncorporationInFragmentBusinessKYC, "01 Feb 2019");
        type(wizard.get(), R.id.txtCustomerQRCardInFragmentBusinessKYC, "QRC7700706");
        // Business KYC is confirmed so that the next recreate happens on the photo capture page.
        AccountOpeningSteps.nextConfirmed(wizard.get(), R.id.btnAreaForBusinessKyc);
        wizard.recreate();
        AppDriver.settle();
        assertEquals(Lifecycle.State.RESUMED, wizard.get().getLifecycle().getCurrentState());
        // After the second recreate, the front photo view of the capture page must still be
        // visible.
        assertTrue(wizard.get().findViewById(R.id.imvFrontPhotoInGenericCaptureFragment).isShown());
    }
}
