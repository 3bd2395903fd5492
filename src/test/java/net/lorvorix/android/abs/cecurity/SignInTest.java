/*
 * Covers sign-in, from the splash screen through login to the dashboard, plus the forced password
 * change. Each test launches the app through AppDriver and talks to a stub server shared by the
 * class. The password change alters the stub's stored password for teller02, and the change test
 * expects the old password to be refused afterwards. Refusals are checked by the dialog text and
 * an empty start queue on the login screen.
 */
package net.lorvorix.android.abs.cecurity;

import static net.lorvorix.android.AppDriver.click;
import static net.lorvorix.android.AppDriver.dialogText;
import static net.lorvorix.android.AppDriver.login;
import static net.lorvorix.android.AppDriver.next;
import static net.lorvorix.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.cecurity.authentication.activities.PasswordResetActivity;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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
    public void splashAuthorizesTheAppAndDeviceThenOpensLogin() {
        // The splash screen authorizes the app and device, then starts login. AppDriver.next opens
        // that started screen.
        Activity login = next(AppDriver.launch());
        assertTrue(login instanceof AuthenticationActivity);
    }

    /** Also the README's start command: it saves each screen it passes under target/screens/. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void knownAgentSeesTheMenuTheServerSent() {
        // Native graphics mode is set on this test so the saved screenshots are real renderings.
        // Each step is captured in order as the flow moves on.
        Activity splash = AppDriver.launch();
        AppDriver.screenshot(splash, "1-splash");
        Activity login = next(splash);
        AppDriver.screenshot(login, "2-login");
        // login submits the credentials and returns the login screen, and the next started screen
        // is the dashboard.
        Activity dashboard = next(login(login, "teller01", "Teller@123"));
        AppDriver.screenshot(dashboard, "3-dashboard");
        AppDriver.screenshot(AppDriver.openMenu(dashboard, "Bills"), "4-bills-menu");
        assertTrue(dashboard instanceof DashBoardActivity);
        ListView menu = dashboard.findViewById(R.id.recviewBankingMenuInDashBoardActivity);
        // The dashboard's menu must have exactly as many entries as the stub's start data sends.
        assertEquals(server.data("start").getAsJsonArray("menu").size(), menu.getAdapter().getCount());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        Activity login = login(next(AppDriver.launch()), "teller01", "wrong");
        // The refusal text comes from the server, and no screen starts.
        assertTrue(dialogText().contains("Invalid user ID or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsAskedForByTheApp() {
        Activity login = login(next(AppDriver.launch()), "teller01", "");
        // The empty password is caught in the app: the message is the app's own string resource,
        // not a server reply.
        assertTrue(dialogText().contains(login.getString(R.string.msg_provide_username_password)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forcedPasswordChangeReplacesThePassword() {
        // teller02 must change its password, so signing in lands on the reset screen instead of
        // the dashboard.
        Activity reset = AppDriver.signIn("teller02", "Change@123");
        assertTrue(reset instanceof PasswordResetActivity);
        type(reset, R.id.txtCurrentPassword, "Change@123");
        type(reset, R.id.txtNewPassword, "Fresh@456");
        type(reset, R.id.txtConfirmNewPassword, "Fresh@456");
        click(reset, R.id.btnSubmitForResetPassword);
        // A dialog with a positive button shows that the change succeeded. Confirming it leads
        // back to login.
        assertTrue(((MaterialDialog) AppDriver.dialog()).getActionButton(DialogAction.POSITIVE).isShown());
        AppDriver.confirmDialog();
        Activity login = next(reset);

        // After the change, the old password must be refused and the new one must open the
        // dashboard.
        login(login, "teller02", "Change@123");
        assertTrue(dialogText().contains("Invalid user ID or password"));
        AppDriver.confirmDialog();
        login(login, "teller02", "Fresh@456");
        assertTrue(next(login) instanceof DashBoardActivity);
    }

    @Test
    public void aConfirmationDifferingOnlyInLetterCaseIsRefused() {
        Activity reset = AppDriver.signIn("teller02", "Change@123");
        type(reset, R.id.txtCurrentPassword, "Change@123");
        type(reset, R.id.txtNewPassword, "Fresh@456");
        // The confirmation differs from the new password only in the first letter's case. The
        // refusal shows the two are compared case-sensitively.
        type(reset, R.id.txtConfirmNewPassword, "fresh@456");
        click(reset, R.id.btnSubmitForResetPassword);
        assertTrue(dialogText().contains(reset.getString(R.string.lbl_dial_new_pass_and_conf_pass_different)));
    }
}
