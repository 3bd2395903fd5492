/*
 * Drives BEFTN fund transfers under Robolectric against one stub server started for the class,
 * using the paged-input helpers shared with RTGS. search fills the debit and credit accounts on
 * the search page, and transfer carries a found beneficiary through the account and bank pages,
 * review, the operator's finger, the confirmation screen and the print. Balances are read from the
 * server before and after, so every transfer test checks that exactly the amount plus
 * CHARGE_AND_VAT left the debit account. One test builds the request bodies directly, and one
 * drives the affiliation screen alone to check its tab order.
 */
package net.lorvorix.android.abs.transaction.beftn;

import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.balance;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.fill;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.opened;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.page;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.pick;
import static net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.transaction.beftn.activities.BeftnConfirmationActivity;
import net.lorvorix.android.abs.transaction.beftn.activities.BeneficiaryAffiliationActivity;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryAccountInformationFragment;
import net.lorvorix.android.abs.transaction.beftn.fragments.BeneficiaryBankInformationFragment;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnAccountInformation;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnAccountSearch;
import net.lorvorix.android.abs.transaction.beftn.fragments.FragmentBeftnBankInformation;
import net.lorvorix.android.abs.transaction.beftn.models.RTGSRequestCreator;
import net.lorvorix.android.abs.transaction.rtgs.OtherBankSteps;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Fund Transfer > BEFTN: to a registered other-bank beneficiary, or one affiliated on the way. */
@RunWith(RobolectricTestRunner.class)
public class BeftnTest {

    private static final String DEBIT = "0100012345678";
    /**
     * Charge plus VAT taken per transfer: a 5000 transfer lowers the debit balance by 5017.25.
     */
    private static final double CHARGE_AND_VAT = 17.25;
    /** Rahima Begum's current account, 1,000,000 taka. */
    private static final String LARGE_DEBIT = "0100012345700";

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
    public void printerReady() {
        PrinterInstance.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Scanner.lift();
    }

    private static Activity search(String credit) {
        // Uses the default debit account, so only the credit account varies.
        return search(DEBIT, credit);
    }

    /** Signs in, opens BEFTN, enters the debit and credit accounts and searches the beneficiary. */
    private static Activity search(String debit, String credit) {
        Activity input = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Fund Transfer", "BEFTN");
        OtherBankSteps.listsLoaded();
        // page returns the view of the given fragment inside the input screen, and each later fill
        // or press targets that page.
        View search = page(input, FragmentBeftnAccountSearch.class);
        fill(input, search, R.id.et_debit_account_number, R.id.txtInNumberFormatWidgetActivity, debit);
        fill(input, search, R.id.et_credit_account_number, R.id.editText, credit);
        press(search, R.id.buttonAreaForBillViewInBillCollection);
        return input;
    }

    /** From the found beneficiary: amount and remarks, bank page, pre-process, review, finger, process, print. */
    private static Activity transfer(Activity input, String amount) {
        View account = page(input, FragmentBeftnAccountInformation.class);
        fill(input, account, R.id.amount, R.id.editText, amount);
        fill(input, account, R.id.remarks, R.id.editText, "School fees");
        press(account, R.id.buttonAreaForBillViewInBillCollection);
        // The bank page must show the receiver-district hint before it is pressed on.
        assertEquals("Receiver district", ((android.widget.TextView) page(input, FragmentBeftnBankInformation.class).findViewById(R.id.receiverjelaname)).getHint().toString());
        press(page(input, FragmentBeftnBankInformation.class), R.id.buttonAreaForRtgsbankinformation);
        // The bank page's button leads on to the review screen, which is opened from the input
        // screen's started activity.
        Activity review = AppDriver.next(input);
        // The review screen is not paged, so its button is found from the window's decor view.
        press(review.getWindow().getDecorView(), R.id.buttonAreaForRTGS);
        OtherBankSteps.fingers(review, 101, R.id.fpVerificationSample);
        Activity confirmation = AppDriver.next(review);
        assertTrue(confirmation instanceof BeftnConfirmationActivity);
        // Prints from the confirmation before returning it, so every caller's transfer ends with a
        // receipt.
        OtherBankSteps.print(confirmation);
        return confirmation;
    }

    @Test
    public void toARegisteredBeneficiaryTheOperatorAuthorisesAndTheReceiptIsPrinted() {
        // Read before the transfer, because the expected balance afterwards is derived from it.
        double before = balance(server, DEBIT);
        Activity input = search("1202600001234");
        assertEquals("Nasir Ahmed", AppDriver.text(input, R.id.receiveraccountname));
        Activity confirmation = transfer(input, "5000");
        assertEquals("1202600001234", AppDriver.text(confirmation, R.id.txtReceiverAccountNumberInRTGSConfirmation));
        // The 0.001 tolerance absorbs double rounding but no real amount.
        assertEquals(before - 5000 - CHARGE_AND_VAT, balance(server, DEBIT), 0.001);
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.startsWith("BEFTN TRANSFER") && printed.contains("120260216") && printed.contains(DEBIT));
        // The newest journal entry belongs to this transfer and must be typed BEFTN.
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("BEFTN", entry.get("type").getAsString());
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
    }

    @Test
    public void aLargeAmountIsTransferredToThePaisa() {
        double before = balance(server, LARGE_DEBIT);
        transfer(search(LARGE_DEBIT, "1202600001234"), "987654.32");
        // 987654.32 plus 17.25 makes 987671.57 leave the account, checked to a thousandth so that
        // a lost paisa fails.
        assertEquals(before - 987654.32 - CHARGE_AND_VAT, balance(server, LARGE_DEBIT), 0.001);
    }

    /** The context and save bodies built from a picked bank and branch name the bank by its bank code. */
    @Test
    public void theTransferBodiesCarryTheReceiversBankCode() {
        // Builds the request bodies directly, without the UI, from a bank with code 120 and a
        // branch with code 216.
        Bank bank = new Bank();
        bank.setBankCode("120");
        BranchList branch = new BranchList();
        branch.branchCode = "216";
        AmpereEnquiryGetInfoByRoleIdResponse role = new AmpereEnquiryGetInfoByRoleIdResponse();
        // The role response gets an empty body so that the builders have one to read.
        role.setBody(new AmpereEnquiryGetInfoByRoleIdResponseBody());
        String context = RTGSRequestCreator.getBodyForRTGSGetContext("1202600001234", DEBIT, "Nasir Ahmed", "School fees", bank, new DistrictList(), branch, 5000.0, role, "R1");
        String save = RTGSRequestCreator.getBodyForSaveRTGSGetContext("1202600001234", DEBIT, "Nasir Ahmed", "School fees", bank, new DistrictList(), branch, 5000.0, role, "R1", "SINGLE");
        // Both the context body and the save body must name the receiver's bank by its code.
        assertEquals("120", JsonParser.parseString(context).getAsJsonObject().get("receiverBankCode").getAsString());
        assertEquals("120", JsonParser.parseString(save).getAsJsonObject().get("receiverBankCode").getAsString());
    }

    @Test
    public void anUnknownBeneficiaryIsAffiliatedFirstThenPaid() {
        double before = balance(server, DEBIT);
        Activity input = search("1352600009876");
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        // peek leaves the launch recorded for opened, while keeping its intent for handing the
        // result back later.
        Intent asked = shadowOf(input).peekNextStartedActivityForResult().intent;
        Activity affiliation = opened(input);
        assertTrue(affiliation instanceof BeneficiaryAffiliationActivity);
        View account = page(affiliation, BeneficiaryAccountInformationFragment.class);
        // The affiliation screen arrives with the searched credit account already filled in.
        assertEquals("1352600009876", AppDriver.text(affiliation, R.id.et_beneficiary_account_number));
        fill(affiliation, account, R.id.et_beneficiary_account_title, R.id.editText, "Salma Khatun");
        fill(affiliation, account, R.id.et_beneficiary_short_name, R.id.editText, "Salma");
        fill(affiliation, account, R.id.et_beneficiary_mobile_number, R.id.editText, "01811000002");
        press(account, R.id.btn_are_beneficiary_account_info);
        View bank = page(affiliation, BeneficiaryBankInformationFragment.class);
        // Bank, district and branch are picked in that order.
        pick(bank, R.id.et_beneficiary_bank_name, "Eastern");
        pick(bank, R.id.et_beneficiary_bank_district, "Dhaka");
        pick(bank, R.id.et_beneficiary_branch, "Dhanmondi");
        press(bank, R.id.btn_area_beneficiary_bank_info);
        AppDriver.confirmDialog();
        // The affiliation result goes back to the input screen by hand, so it can load the new
        // beneficiary.
        shadowOf(input).receiveResult(asked, shadowOf(affiliation).getResultCode(), shadowOf(affiliation).getResultIntent());
        AppDriver.settle();
        boolean registered = false;
        for (JsonElement b : server.data("beftn").getAsJsonArray("beneficiaries")) {
            // Accumulates with OR over every stored beneficiary, so the flag is true if any entry
            // matches both the account number and the routing number.
            registered |= b.getAsJsonObject().get("bankAccountNo").getAsString().equals("1352600009876")
                    && b.getAsJsonObject().get("routingNumber").getAsString().equals("135260071");
        }
        assertTrue(registered);
        // The title entered during affiliation comes back on the input screen in capitals.
        assertEquals("SALMA KHATUN", AppDriver.text(input, R.id.receiveraccountname));

        transfer(input, "3000");
        assertEquals(before - 3000 - CHARGE_AND_VAT, balance(server, DEBIT), 0.001);
    }

    @Test
    public void aTappedBankTabStaysOnTheAccountStepUntilTheAccountIsDone() {
        // Opens the affiliation screen on its own, with only the credit account extra, and no
        // search first.
        Activity affiliation = AppDriver.open(new Intent(AppDriver.signIn("teller01", "Teller@123"), BeneficiaryAffiliationActivity.class)
                .putExtra("credit_account_key", "1352600009876"));
        TabLayout tabs = affiliation.findViewById(R.id.tab_layout_beneficiary_affiliation);
        ViewPager pager = affiliation.findViewById(R.id.view_pager_beneficiary_affiliation);
        // Taps the bank tab before the account step is done.
        tabs.getTabAt(1).view.performClick();
        AppDriver.settle();
        // Both the pager and the selected tab must stay on the account step.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
