/*
 * Drives Deposit > Corporate Deposit under Robolectric: service list, company selection dialog,
 * the service's input screen, a detail screen with the charge, then a confirmation screen that
 * prints and acknowledges the receipt. company and input build up the filled input screen and
 * reuse the fill, next, row, balance and print helpers from WithdrawEnquirySteps. A dealer lookup
 * test checks that the input screen queries a dealer before it collects anything. A last test
 * opens the corporate form directly with extras to check its field hints. The small-screen
 * qualifier is set before a screen is created so that the screen inflates with it.
 */
package net.lorvorix.android.abs.transaction.corporateservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.print.sdk.PrinterInstance;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.agenttools.AgentToolsTest;
import net.lorvorix.android.abs.transaction.cashwithdrawal.WithdrawEnquirySteps;
import net.lorvorix.android.abs.transaction.corporateservices.activities.CorporateServiceActivity;
import net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl.PranRflTrxnConfirmationActivity;
import net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl.PranRflTrxnDetailActivity;
import net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl.PranRflTrxnInputActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Deposit > Corporate Deposit: a PRAN-RFL collection from the service and company lists to the acknowledged receipt. */
@RunWith(RobolectricTestRunner.class)
public class CorporateDepositTest {

    /**
     * The company account the input screen must show and that the collection credits.
     */
    private static final String PRAN_RFL = "0100012345801";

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
    }

    /** Taps the item at this position of the selection dialog on top. */
    private static void pick(int position) {
        // In Robolectric the dialog's list has no layout, so no item views exist until it is
        // measured and laid out.
        RecyclerView items = AppDriver.dialog().findViewById(R.id.rv_selectable);
        // An exact 480 by 800 measurement followed by layout binds the top items;
        // findViewHolderForAdapterPosition returns null for any position that was not laid out.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 800);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle();
    }

    /** Opens Corporate Deposit, picks the service at this position (sorted by title: ACI Godrej, Islamic Arabic
     * University, PRAN-RFL) and its company; returns the service's input screen. */
    private static Activity company(int service, String companyName) {
        Activity services = AppDriver.openMenu(AppDriver.signIn("teller01", "Teller@123"), "Deposit", "Corporate Deposit");
        ListView list = services.findViewById(R.id.lvServiceListInCorporateServiceActivity);
        // Exactly three services are expected, so the positions in the Javadoc stay valid.
        assertEquals(3, list.getAdapter().getCount());
        // Clicks with a null view, using the index both as position and as row id.
        list.performItemClick(null, service, service);
        AppDriver.settle();
        Activity company = AppDriver.next(services);
        AppDriver.click(company, R.id.et_depositor_name);
        // Takes the first company in the dialog; the assert checks it is the expected one.
        pick(0);
        assertEquals(companyName, AppDriver.text(company, R.id.et_depositor_name));
        WithdrawEnquirySteps.next(company, R.id.layout_button_corporate_deposit);
        return AppDriver.next(company);
    }

    /** The PRAN-RFL collection input, filled. */
    private static Activity input(String amount) {
        // Position 2 is the third service in title order.
        Activity input = company(2, "PRAN-RFL Group");
        assertTrue(input instanceof PranRflTrxnInputActivity);
        assertEquals(PRAN_RFL, AppDriver.text(input, R.id.txt_company_account_no_in_corporate_deposit_input));
        WithdrawEnquirySteps.fill(input, R.id.txt_dealer_id_in_corporate_deposit_input, R.id.editText, "PR5521");
        WithdrawEnquirySteps.fill(input, R.id.txt_customer_mobile_no_in_corporate_deposit_input, R.id.editText, "01812345678");
        WithdrawEnquirySteps.fill(input, R.id.txt_amount_in_corporate_deposit_input, R.id.editText, amount);
        WithdrawEnquirySteps.fill(input, R.id.txt_remarks_in_corporate_deposit_input, R.id.editText, "May dues");
        return input;
    }

    @Test
    public void aPranRflCollectionIsCreditedToTheCompanyPrintedAndAcknowledged() {
        double before = WithdrawEnquirySteps.balance(server, PRAN_RFL);
        Activity input = input("1012.57");
        WithdrawEnquirySteps.next(input, R.id.button_container_in_corporate_deposit_input);
        // a small screen: the rows scroll and the Submit button below them keeps its height
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        Activity detail = AppDriver.next(input);
        // On the small screen the Submit button must still be laid out with a nonzero height.
        assertTrue(detail.findViewById(R.id.view_submit_button_corporate_deposit_trxn_detail).getHeight() > 0);
        assertTrue(detail instanceof PranRflTrxnDetailActivity);
        // The charge shown is 11.5, and the total shown adds it to the amount: 1012.57 + 11.5 =
        // 1024.07.
        assertEquals("11.5", WithdrawEnquirySteps.row(detail, R.id.view_charge_vat_corporate_deposit_trxn_detail));
        assertEquals("1024.07", WithdrawEnquirySteps.row(detail, R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_detail));

        AppDriver.click(detail, R.id.view_submit_button_corporate_deposit_trxn_detail);
        Activity confirmation = AppDriver.next(detail);
        assertTrue(confirmation instanceof PranRflTrxnConfirmationActivity);
        // The company account is credited only the amount, 1012.57; the charge is not part of the
        // credit.
        assertEquals(before + 1012.57, WithdrawEnquirySteps.balance(server, PRAN_RFL), 0.001);
        JsonObject entry = server.journal().get(server.journal().size() - 1);
        assertEquals("SelfDeposit", entry.get("type").getAsString());
        // The dealer ID is carried in the journal entry's receipt object.
        assertEquals("PR5521", entry.getAsJsonObject("receipt").get("dealerId").getAsString());

        WithdrawEnquirySteps.print(confirmation, confirmation.findViewById(R.id.btn_corporate_deposit_trxn_confirmation_print));
        String printed = String.join("", PrinterInstance.PRINTED_TEXT);
        assertTrue(printed, printed.contains(PRAN_RFL) && printed.contains("Dealer ID: PR5521") && !printed.contains("Lable"));
        assertEquals("Printed", server.acks().get(server.acks().size() - 1).get("printStatus").getAsString());
        // A reprint from the agent tools, found by the entry's trace id, must still carry the
        // dealer ID.
        String reprinted = AgentToolsTest.reprint(entry.get("traceId").getAsString(), "SelfDeposit");
        assertTrue(reprinted, reprinted.contains("PR5521"));
    }

    @Test
    public void anAciGodrejDealerIsLookedUpBeforeTheCollection() {
        RuntimeEnvironment.setQualifiers("w320dp-h470dp"); // a small screen: the fields scroll above the buttons
        Activity input = company(0, "ACI Godrej Agrovet");
        // The dealer details area is hidden until a lookup succeeds.
        assertEquals(View.GONE, input.findViewById(R.id.view_container_dealer_type_and_others).getVisibility());
        WithdrawEnquirySteps.fill(input, R.id.txt_dealer_id_in_corporate_deposit_input, R.id.editText, "9999");
        WithdrawEnquirySteps.next(input, R.id.button_container_in_corporate_deposit_input);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Dealer 9999 not found"));
        // Dismisses the not-found dialog so the form can be used again.
        AppDriver.confirmDialog();

        WithdrawEnquirySteps.fill(input, R.id.txt_dealer_id_in_corporate_deposit_input, R.id.editText, "1001");
        WithdrawEnquirySteps.next(input, R.id.button_container_in_corporate_deposit_input);
        // A successful lookup shows the dealer area and fills the dealer's name, but starts no new
        // screen.
        assertEquals(View.VISIBLE, input.findViewById(R.id.view_container_dealer_type_and_others).getVisibility());
        assertEquals("Rahman Feed Store", AppDriver.text(input, R.id.txt_dealer_name_in_corporate_deposit_input));
        // Even with the extra rows shown, the Next button keeps a nonzero height on the small
        // screen.
        assertTrue(input.findViewById(R.id.button_container_in_corporate_deposit_input).findViewById(R.id.btnNext).getHeight() > 0);
        assertNull(shadowOf(input).getNextStartedActivity());

        // another dealer ID entered after the lookup: that dealer is looked up, not collected for under Rahman Feed Store
        WithdrawEnquirySteps.fill(input, R.id.txt_dealer_id_in_corporate_deposit_input, R.id.editText, "9999");
        WithdrawEnquirySteps.fill(input, R.id.txt_amount_in_corporate_deposit_input, R.id.editText, "500");
        WithdrawEnquirySteps.fill(input, R.id.txt_remarks_in_corporate_deposit_input, R.id.editText, "June dues");
        WithdrawEnquirySteps.next(input, R.id.button_container_in_corporate_deposit_input);
        // Next after the ID changes looks the new ID up again; it fails and nothing is submitted.
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Dealer 9999 not found"));
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    /** The company name and account fields of this corporate form, opened for one company with one account:
     * their hints. */
    private static String[] companyHints(Activity home, String companyType, int nameId, int accountId) {
        // Opens the corporate form directly with a company type, a name and a one-entry account
        // list, without going through the menus.
        Activity screen = AppDriver.open(new Intent(home, CorporateServiceActivity.class)
                .putExtra("company_type", companyType)
                .putExtra("company_name", "Delta Finance")
                .putStringArrayListExtra("company_accounts", new ArrayList<>(Collections.singletonList(PRAN_RFL))));
        // Returns the hints of the name field and the account field, in that order.
        return new String[]{((TextView) screen.findViewById(nameId)).getHint().toString(),
                ((TextView) screen.findViewById(accountId)).getHint().toString()};
    }

    @Test
    public void theCompanyFieldsOfEachCorporateFormAreLabelledAsCompanyFields() {
        Activity home = AppDriver.signIn("teller01", "Teller@123");
        // Every form type must show these same two hints; the two distribution types share one
        // layout, so they use the same field ids.
        String[] labels = {"Company Name *", "Company Account No. *"};
        assertArrayEquals(labels, companyHints(home, "Non Banking",
                R.id.txtCompanyNameInFragmentEducationInput, R.id.txtCompanyAccountNumberInFragmentEducationInput));
        assertArrayEquals(labels, companyHints(home, "Distribution Company",
                R.id.txtCompanyNameInFragmentDistributionInput, R.id.txtCompanyAccountNumberInFragmentDistributionInput));
        assertArrayEquals(labels, companyHints(home, "Distribution Company ACI",
                R.id.txtCompanyNameInFragmentDistributionInput, R.id.txtCompanyAccountNumberInFragmentDistributionInput));
    }
}
