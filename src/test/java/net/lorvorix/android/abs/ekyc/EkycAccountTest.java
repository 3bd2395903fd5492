/*
 * Opens e-KYC savings accounts end to end against one stub server shared by the class. checkWithEc
 * signs in, fills the NID and birth-date widgets, enrols fingers and submits the search. The tests
 * then confirm the EC dialog and fill the customer wizard. They pick addresses in the geo picker,
 * take photos and submit the account detail. Outcomes are checked on screen and in the stub
 * server's data: the new account's balance and first holder, and the saved person's addresses and
 * mother name. Other tests check the EC's refusal, the missing-finger error and the finger slots
 * in the request sent to the EC. Settings changed on the server are restored in finally blocks.
 */
package net.lorvorix.android.abs.ekyc;

import static net.lorvorix.android.AppDriver.type;
import static net.lorvorix.android.AppDriver.widget;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.answer;
import static net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps.submit;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.balance;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.next;
import static net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.AccountOpeningSteps;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.ekyc.activities.EKycAccountCreationFinishActivity;
import net.lorvorix.android.abs.ekyc.activities.EKycAccountDetailActivity;
import net.lorvorix.android.abs.ekyc.activities.EKycCustomerCreationActivity;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequestDAO;
import net.lorvorix.android.abs.ekyc.models.WSQFingerPrints;
import net.lorvorix.android.abs.fpenrollment.FpSteps;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** e-KYC Account: a person whose NID, birth date and finger the EC confirms gets a savings account. */
@RunWith(RobolectricTestRunner.class)
public class EkycAccountTest {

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
        // Runs before every test so each starts with an empty scanner, Bluetooth on and the
        // printer ready.
        AccountOpeningSteps.ready();
    }

    @Test
    public void aPersonCheckedWithTheEcOpensAnAccount() {
        StaticData.kycNetworkCall = 1; // as a savings opening's KYC save leaves it in the same sign-in
        Activity search = checkWithEc("1995269000801", "1995-05-14");
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Verified By EC"));
        AppDriver.confirmDialog();
        // Confirming the EC dialog starts the customer wizard, which is opened from the search
        // screen's next started intent.
        Activity wizard = AppDriver.open(shadowOf(search).getNextStartedActivity());
        assertTrue(wizard instanceof EKycCustomerCreationActivity);

        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, "01711000801", 50);
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Rokeya Khatun");
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        // Gender is not chosen on its spinner, which stays hidden, but by tapping the text and
        // picking from the list; pick(2) gives Female.
        assertFalse(wizard.findViewById(R.id.spinnerGenderInKYCFragmentAccountCreation).isShown());
        AppDriver.click(wizard, R.id.txtGenderInKYCFragmentAccountCreation);
        AppDriver.pick(2);
        assertEquals("Female", AppDriver.text(wizard, R.id.txtGenderInKYCFragmentAccountCreation));
        type(wizard, R.id.txtCustomerQRCardInKYCFragmentAccountCreation, "QRC77000801");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        // The name widgets are answered directly with widget-style results instead of being
        // opened.
        widget(wizard, R.id.txtMotherNameInKYCFragmentAccountCreation, "1,Amena Begum");
        widget(wizard, R.id.txtFatherNameInKYCFragmentAccountCreation, "1,Abdul Karim");
        widget(wizard, R.id.txtNomineeNameInKYCFragmentAccountCreation, "1,Salma Khatun");
        AppDriver.click(wizard, R.id.txtPresentGeoAddressInKYCFragmentAccountCreation);
        // The address picker is opened for a result; answer later hands its result back under this
        // same request.
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity geo = AppDriver.open(asked.intent);
        // Sylhet down to its union first: once the division and district are changed, Sylhet's union is not kept
        address(geo, 2);
        assertEquals("Alinagar", AppDriver.text(geo, R.id.txtUnionInGeoAddress));
        ((Spinner) geo.findViewById(R.id.spinnerDivisionInGeoAddress)).setSelection(1);
        AppDriver.settle();
        assertEquals("", AppDriver.text(geo, R.id.txtThanaInGeoAddress));
        assertEquals("", AppDriver.text(geo, R.id.txtUnionInGeoAddress));
        address(geo, 1);
        assertEquals("Ward 15", AppDriver.text(geo, R.id.txtUnionInGeoAddress));
        next(geo, R.id.buttonAreaInGeoAddress);
        answer(wizard, asked, geo);
        ((CheckBox) wizard.findViewById(R.id.checkBoxSameAddr)).setChecked(true);
        AppDriver.settle();
        // the present address changed after the same-address tick: the permanent one follows it
        AppDriver.click(wizard, R.id.txtPresentGeoAddressInKYCFragmentAccountCreation);
        asked = shadowOf(wizard).getNextStartedActivityForResult();
        geo = AppDriver.open(asked.intent);
        address(geo, 7); // Sylhet
        next(geo, R.id.buttonAreaInGeoAddress);
        answer(wizard, asked, geo);
        // The shown address is cut with "..." after a fixed length; identical present and
        // permanent text shows the second followed the first.
        assertEquals("Alinagar/Beanibazar/Sylhet/Syl...", AppDriver.text(wizard, R.id.txtPresentGeoAddressInKYCFragmentAccountCreation));
        assertEquals("Alinagar/Beanibazar/Sylhet/Syl...", AppDriver.text(wizard, R.id.txtPermanentGeoAddressInKYCFragmentAccountCreation));
        next(wizard, R.id.buttonAreaInKYCFragmentAccountCreation);
        Activity detail = AccountOpeningSteps.photos(wizard, false);
        submit(detail, R.id.txtproductTypeInAccountDetail, R.id.txtInitialDepositInAccountDetail, R.id.buttonAreaForAccountDetail, "1500", 500);
        AppDriver.confirmDialog();
        // Gives the server time to create the account before the finish screen is opened.
        AppDriver.wait(Duration.ofSeconds(3));
        Activity finish = AppDriver.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(finish instanceof EKycAccountCreationFinishActivity);
        String accountNo = row(finish, R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        // The balance read from the server for the number shown on the finish screen must equal
        // the 1500 deposit.
        assertEquals(1500.0, balance(server, accountNo), 0);
        JsonObject person = server.data("accountopening").getAsJsonObject("persons").getAsJsonObject("1995269000801");
        // Checks only the account whose number matches; if none matches, the loop asserts nothing.
        for (JsonElement account : server.data("accounts").getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                assertEquals(person.get("personOid"), account.getAsJsonObject().getAsJsonArray("holders").get(0));
            }
        }
        // The EC data saved for the person must carry the picked union in both addresses and the
        // mother name given in the wizard.
        assertEquals("Alinagar", person.getAsJsonObject("ecData").getAsJsonObject("presentaddress").get("unionName").getAsString());
        assertEquals("Alinagar", person.getAsJsonObject("ecData").getAsJsonObject("permanentaddress").get("unionName").getAsString());
        assertEquals("Amena Begum", person.getAsJsonObject("ecData").get("motherName").getAsString());
    }

    @Test
    public void aBirthDateTheEcDoesNotHoldShowsTheServersMessage() {
        checkWithEc("1995269000801", "1995-05-15");
        // One day off the birth date the EC holds for this NID; the dialog carries the server's
        // message word for word.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("NID 1995269000801 with birth date 1995-05-15 not found in EC"));
    }

    @Test
    public void aSearchWithoutFingersAsksForThemInsteadOfAskingTheEc() {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "e-KYC Account");
        widget(search, R.id.txtPhotoIDNumberInSearchByNID, "nid,1995269000801");
        widget(search, R.id.txtDateOfBirthInSearchByNID, "{\"widgetType\":\"201\",\"selectedDate\":\"1995-05-14\"}");
        // Next is pressed without the fingerprint step, so the screen shows its fingerprint error
        // instead of asking the EC.
        next(search, R.id.buttonAreaInSearchByNID);
        AppDriver.wait(Duration.ofSeconds(3));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(search.getString(R.string.wsq_fingerprint_error_msg)));
    }

    @Test
    public void theLeftThumbGoesToTheEcAsTheLeftThumb() {
        checkWithEc("1995269000801", "1995-05-14");
        // Read from the request VerifyServiceRequestDAO returns after the check; the left thumb
        // must be present and must not hold the same bytes as the right thumb.
        WSQFingerPrints sent = new VerifyServiceRequestDAO().getVerifyServiceRequestObject().getFingerprints();
        assertNotNull(sent.getLeftThumb());
        assertFalse(Arrays.equals(sent.getRightThumb(), sent.getLeftThumb()));
    }

    @Test
    public void aRightMiddleFingerGoesToTheEcBesideTheRightIndex() {
        // The enrolment order is changed in place to put rm fourth and restored in finally, even
        // if the check throws.
        JsonObject order = AppDriver.fingerprintSetting(server, "fingeprintEnrollmentOrder");
        String fingers = order.get("value").getAsString();
        order.addProperty("value", "ri,li,rt,rm,lt,lm,rp,lp,rr,lr");
        try {
            checkWithEc("1995269000801", "1995-05-14");
        } finally {
            order.addProperty("value", fingers);
        }
        WSQFingerPrints sent = new VerifyServiceRequestDAO().getVerifyServiceRequestObject().getFingerprints();
        assertNotNull(sent.getRightMiddle());
        // The right middle must be filled and differ from the right index sent beside it.
        assertFalse(Arrays.equals(sent.getRightIndex(), sent.getRightMiddle()));
    }

    @Test
    public void theAccountScreenKeepsItsTitleWhenTheDeviceTurns() {
        StaticData.kycNetworkCall = 1;
        Activity search = checkWithEc("1996269000802", "1996-02-01");
        AppDriver.confirmDialog();
        Activity wizard = AppDriver.open(shadowOf(search).getNextStartedActivity());
        AccountOpeningSteps.verifyMobileAndEnrol(server, wizard, "01711000802", 52);
        type(wizard, R.id.txtNameInKYCFragmentAccountCreation, "Parvin Sultana");
        type(wizard, R.id.txtTitleInKYCFragmentAccountCreation, "Mrs.");
        AppDriver.click(wizard, R.id.txtGenderInKYCFragmentAccountCreation);
        AppDriver.pick(2);
        type(wizard, R.id.txtCustomerQRCardInKYCFragmentAccountCreation, "QRC77000802");
        AccountOpeningSteps.nextConfirmed(wizard, R.id.buttonAreaInKYC);
        widget(wizard, R.id.txtMotherNameInKYCFragmentAccountCreation, "1,Hosne Ara");
        widget(wizard, R.id.txtFatherNameInKYCFragmentAccountCreation, "1,Abdul Jalil");
        widget(wizard, R.id.txtNomineeNameInKYCFragmentAccountCreation, "1,Rashed Karim");
        AppDriver.click(wizard, R.id.txtPresentGeoAddressInKYCFragmentAccountCreation);
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        Activity geo = AppDriver.open(asked.intent);
        // A single address pass is enough here, since only the detail screen's title is under
        // test.
        address(geo, 1);
        next(geo, R.id.buttonAreaInGeoAddress);
        answer(wizard, asked, geo);
        ((CheckBox) wizard.findViewById(R.id.checkBoxSameAddr)).setChecked(true);
        AppDriver.settle();
        next(wizard, R.id.buttonAreaInKYCFragmentAccountCreation);
        Activity detail = AccountOpeningSteps.photos(wizard, false);

        // turned recreates the detail screen from its own intent as a rotation would; it must
        // reach RESUMED and still show the name typed in the wizard as its title.
        EKycAccountDetailActivity turned = AppDriver.turned(EKycAccountDetailActivity.class, detail.getIntent());
        assertEquals(Lifecycle.State.RESUMED, turned.getLifecycle().getCurrentState());
        assertEquals("Parvin Sultana", AppDriver.text(turned, R.id.txtAccountTitleInAccountDetail));
    }

    /** On the address picker: the division at this place in its list, then the first district, thana and union. */
    private static void address(Activity geo, int division) {
        // Each selection is settled before the next spinner, so the next list is filled for the
        // choice above it; district, thana and union always take position 1.
        for (int spinner : new int[]{R.id.spinnerDivisionInGeoAddress, R.id.spinnerDistrictInGeoAddress,
                R.id.spinnerThanaInGeoAddress, R.id.spinnerUnionInGeoAddress}) {
            ((Spinner) geo.findViewById(spinner)).setSelection(spinner == R.id.spinnerDivisionInGeoAddress ? division : 1);
            AppDriver.settle();
        }
    }

    /** Signs in, opens e-KYC Account, enters the NID, the birth date and the fingers (seed 50), and asks the EC. */
    private static Activity checkWithEc(String nid, String birthDate) {
        Activity search = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Account Opening", "e-KYC Account");
        widget(search, R.id.txtPhotoIDNumberInSearchByNID, "nid," + nid);
        widget(search, R.id.txtDateOfBirthInSearchByNID, "{\"widgetType\":\"201\",\"selectedDate\":\"" + birthDate + "\"}");
        // The finger step is opened for a result from the search screen and answered back to it
        // below, before Next is pressed.
        AppDriver.click(search, R.id.txtFingerPrintInSearchByNID);
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        Activity fingers = AppDriver.open(asked.intent);
        // Enrols as many fingers as the metadata asks for.
        FpSteps.enrolFingers(fingers, 50, MetaDataProvider.noOfFingerToEnroll);
        next(fingers, R.id.buttonAreaForFingerprintEnrollmentRemittanceActvity);
        answer(search, asked, fingers);
        next(search, R.id.buttonAreaInSearchByNID);
        // Gives the EC check time to reply before the caller reads the dialog.
        AppDriver.wait(Duration.ofSeconds(3));
        return search;
    }
}
