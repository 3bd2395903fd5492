package net.lorvorix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.cecurity.authorization.activities.AuthorizationActivity;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.models.DashBoardMenuItem;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * Drives the app as a user would, against the stand-in server: starts the launcher, follows the
 * activities the app starts, types into views, clicks, and lets the app's server calls
 * (AsyncTasks) run to their end.
 */
public final class AppDriver {

    public static final int PORT = 18480;

    private static PausedExecutorService background;

    private AppDriver() {
    }

    public static StubServer startServer() {
        return StubServer.start(PORT);
    }

    /** The stand-in's fingerprint setting of this name, in the app metadata it serves at sign-in, for a case to change. */
    public static JsonObject fingerprintSetting(StubServer server, String name) {
        for (JsonElement e : server.data("start").getAsJsonObject("appMetadata").getAsJsonArray("fingerprintMetadata")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("the stand-in has no fingerprint setting " + name);
    }

    /** Runs the app's background tasks and the main looper until neither has work left. */
    public static void settle() {
        holdBackgroundTasks();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!background.hasQueuedTasks()) {
                return;
            }
            background.runAll();
        }
        throw new AssertionError("the app kept working");
    }

    /** Makes the app's AsyncTasks wait for settle(); Robolectric resets this after each test. */
    private static void holdBackgroundTasks() {
        if (background == null) {
            background = new PausedExecutorService();
        }
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Lets the fingerprint driver's capture thread run to its end (20 s at most), settling the app meanwhile. */
    public static void awaitCapture() {
        for (long end = System.currentTimeMillis() + 20000; capturing(); settle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the capture did not end");
            }
            Thread.yield();
        }
        settle();
    }

    private static boolean capturing() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().startsWith("net.lorvorix.common.android.fingerprint.driver")) {
                return true;
            }
        }
        return false;
    }

    /** Lets time pass on the main looper (delayed posts such as splash timers), then settles. */
    public static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /** Starts the launcher activity with the permissions the manifest declares granted. */
    public static Activity launch() {
        if (System.getProperty("app.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                AuthorizationActivity.retrievePermissions(RuntimeEnvironment.getApplication()));
        holdBackgroundTasks();
        Activity splash = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        settle();
        return splash;
    }

    /** The first activity started since the last call, created and resumed; later starts are dropped. */
    public static Activity next(Activity from) {
        Intent intent = null;
        // Robolectric hands the starts back newest first; the splash may start the login screen twice
        for (Intent started = shadowOf(from).getNextStartedActivity(); started != null;
                started = shadowOf(from).getNextStartedActivity()) {
            intent = started;
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return open(intent);
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            holdBackgroundTasks();
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens this screen from its intent and turns the device on it at once; the rebuilt screen, settled. */
    public static <T extends Activity> T turned(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screen.recreate();
        settle();
        return screen.get();
    }

    /** Taps the field and hands its widget's answer back. */
    public static void widget(Activity host, int fieldId, String value) {
        click(host, fieldId);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("WIDGET_COM_DATA_EXTRA", value));
        settle();
    }

    /** From the launcher through the login screen to the screen after sign-in. */
    public static Activity signIn(String userId, String password) {
        Activity login = next(launch());
        return next(login(login, userId, password));
    }

    public static AuthenticationActivity login(Activity login, String userId, String password) {
        type(login, R.id.txtUserId, userId);
        type(login, R.id.txtPassword, password);
        click(login, R.id.btnLogIn);
        return (AuthenticationActivity) login;
    }

    /** Taps menu entries by their text, level by level, on the dashboard and its sub-menus. */
    public static Activity openMenu(Activity screen, String... path) {
        Activity current = screen;
        for (String text : path) {
            tapMenu(current, text);
            current = next(current);
        }
        return current;
    }

    /** Taps the menu entry with the given text on the dashboard or a sub-menu. */
    public static void tapMenu(Activity screen, String text) {
        List<DashBoardMenuItem> items = new MenuManagerV2().getLastMenuList(screen);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMenuText().equals(text)) {
                ListView list = screen.findViewById(R.id.recviewBankingMenuInDashBoardActivity);
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger lifted at the right end of a field, where its right-hand icon is: the class of the screen it opens
     * (which is then left, cancelled). */
    public static String tapRightEnd(Activity host, int fieldId) {
        long now = SystemClock.uptimeMillis();
        View field = host.findViewById(fieldId);
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 1, 0));
        settle();
        shadowOf(host).getNextStartedActivity();
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(opened, Activity.RESULT_CANCELED, null);
        settle();
        return opened.getComponent().getClassName();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view just before this one in its parent: its label. */
    public static String label(View value) {
        ViewGroup parent = (ViewGroup) value.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(value) - 1)).getText().toString();
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Title and content of the latest MaterialDialog, for assertions. */
    public static String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), all);
            }
        }
    }

    /** Picks the item at this position of the list in the latest dialog (a selection dialog). */
    public static void pick(int position) {
        list(dialog().getWindow().getDecorView()).performItemClick(null, position, position);
        settle();
    }

    private static ListView list(View view) {
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** Presses the positive button of the latest MaterialDialog. */
    public static void confirmDialog() {
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /** Saves what the activity shows as target/screens/name.png (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
