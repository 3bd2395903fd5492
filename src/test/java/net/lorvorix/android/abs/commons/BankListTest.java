/*
 * Calls the bank-detail endpoints through the app's own Retrofit client against the stub server,
 * and drives the searchable SelectionDialog the bank pickers use. Requests run synchronously with
 * execute, each after a sign-in so the client is built from a signed-in activity. Bank, district,
 * branch and routing-number lookups chain together: the branch list gives the routing number that
 * the last lookup uses.
 */
package net.lorvorix.android.abs.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.models.bank.Bank;
import net.lorvorix.android.abs.commons.models.branch.BranchList;
import net.lorvorix.android.abs.commons.models.district.DistrictList;
import net.lorvorix.android.abs.commons.models.routingnumber.RoutingNumberData;
import net.lorvorix.android.abs.commons.networkcall.BankApis;
import net.lorvorix.android.abs.commons.networkcall.BranchApis;
import net.lorvorix.android.abs.commons.networkcall.DistrictApis;
import net.lorvorix.android.abs.commons.networkcall.NetworkClient;
import net.lorvorix.android.abs.commons.networkcall.RoutingNumberApis;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import stubserver.StubServer;

/** The bank-details lists through the app's Retrofit client, and the searchable pick-list the bank pickers show them in. */
@RunWith(RobolectricTestRunner.class)
public class BankListTest {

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
    public void thePickListFiltersTheBanksAndReturnsTheChosenOne() throws IOException {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        // execute runs the call on the test thread and returns the response directly, so body()
        // holds the bank list without any callback.
        List<Bank> banks = NetworkClient.getClient(dashboard).create(BankApis.class).getBanks("").execute().body().getData();
        AtomicReference<Bank> chosen = new AtomicReference<>();
        // as BeneficiaryBankInformationFragment shows the bank list
        new SelectionDialog<Bank>(dashboard, banks, chosen::set).show();
        Dialog dialog = AppDriver.dialog();
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("meadow", false);
        // Gives the search query time to filter the list before the item count is read.
        AppDriver.wait(Duration.ofMillis(500));
        RecyclerView list = dialog.findViewById(R.id.rv_selectable);
        // Exactly one bank in the stub data matches the query.
        assertEquals(1, list.getAdapter().getItemCount());
        // The RecyclerView must be measured and laid out before findViewHolderForAdapterPosition
        // can return the row's holder. Without this it would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chosen bank reaches the callback passed to the dialog, and picking it also closes
        // the dialog.
        assertEquals("BNK-135", chosen.get().getBankOid());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void districtsBranchesAndRoutingNumbersOfABankLoad() throws IOException {
        Retrofit retrofit = NetworkClient.getClient(AppDriver.signIn("teller01", "Teller@123"));
        List<String> districts = new ArrayList<>();
        for (DistrictList d : retrofit.create(DistrictApis.class).getDistricts("BNK-120").execute().body().getData()) {
            districts.add(d.getDistrictName());
        }
        // The district names come back in the stub's order, so the list's string form can be
        // compared directly.
        assertEquals("[Dhaka, Chattogram]", districts.toString());

        List<BranchList> branches = retrofit.create(BranchApis.class).getBranches("0", "10", "26", "BNK-120").execute().body().getData();
        assertEquals(2, branches.size());
        assertEquals("Gulshan", branches.get(1).getBranchName());

        // Looks up the routing number of the second branch and checks that the bank and district
        // returned match that branch.
        RoutingNumberData branch = retrofit.create(RoutingNumberApis.class).getRoutingNumber(branches.get(1).getRoutingNumber()).execute().body().getData();
        assertEquals("Delta Trust Bank", branch.getBank().getBankName());
        assertEquals("Dhaka", branch.getDistrictName());
    }
}
