/*
 * Checks the dashboard's menu navigation, its calendar gate and its profile popup in Robolectric,
 * against one stub server started for the class. Each test signs in afresh and then acts on the
 * screens AppDriver opens. The calendar test edits the server's start data in place and puts the
 * day back at the end, because later tests in the class read the same data.
 */
package net.lorvorix.android.abs.home;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.cecurity.authentication.activities.PasswordResetActivity;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.activities.SubMenuActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Shared by every test in the class, so changes to server.data must be undone by the test that
     * makes them.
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

    @Test
    public void aGroupOpensItsSubMenuAndBackReturnsToTheDashboard() {
        Activity subMenu = openMenu(AppDriver.signIn("teller01", "Teller@123"), "Bills");
        assertTrue(subMenu instanceof SubMenuActivity);
        assertEquals("Bills", AppDriver.text(subMenu, R.id.txtTitleInNewHeader));
        click(subMenu, R.id.imvBackInNewHeader);
        // After the back button, the next screen started by the sub-menu must be the dashboard.
        assertTrue(next(subMenu) instanceof DashBoardActivity);
    }

    @Test
    public void aCalendarGatedEntryIsRefusedOnADayTheCalendarCloses() {
        JsonArray days = server.data("start").getAsJsonObject("featureCalendar").getAsJsonArray("REB-BILL");
        // Today's short English day name, upper-cased, is what the calendar array holds; on a
        // Tuesday it is "TUE".
        String today = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
        // Today is removed before signing in and opening Bills, so the app finds the REB-BILL
        // entry closed on the day the test runs.
        days.remove(new JsonPrimitive(today));
        Activity bills = openMenu(AppDriver.signIn("teller01", "Teller@123"), "Bills");
        AppDriver.tapMenu(bills, "REB");
        assertTrue(dialogText().contains("not available today"));
        // Today is added back so other tests in the class see an open calendar; it is appended, so
        // its position in the array may change.
        days.add(today);
    }

    @Test
    public void profileShowsTheAgentAndLogoutReturnsToLogin() {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        click(dashboard, R.id.imvLogoutInNewHeader);
        // The header icon opens a popup window rather than a screen, so its content is taken from
        // the application's latest popup.
        View profile = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The expected branch and service point come from the server's agent record, so the test
        // follows the stub data instead of fixed text.
        assertEquals(server.agent("teller01").get("branchName").getAsString(),
                ((TextView) profile.findViewById(R.id.txtUserProfileTellerBranch)).getText().toString());
        assertEquals(server.agent("teller01").get("servicePointName").getAsString(),
                ((TextView) profile.findViewById(R.id.txtUserProfileServicePointName)).getText().toString());
        profile.findViewById(R.id.btnProfileLogOut).performClick();
        AppDriver.confirmDialog();
        // Logout needs the confirmation first, and only then is the login screen started.
        assertTrue(next(dashboard) instanceof AuthenticationActivity);
    }

    @Test
    public void profileOffersThePasswordChange() {
        Activity dashboard = AppDriver.signIn("teller01", "Teller@123");
        click(dashboard, R.id.imvLogoutInNewHeader);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnChangePassword).performClick();
        // The password change also asks for a confirmation before PasswordResetActivity is
        // started.
        AppDriver.confirmDialog();
        assertTrue(next(dashboard) instanceof PasswordResetActivity);
    }
}
