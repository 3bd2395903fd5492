/*
 * Helpers that walk the RTGS and BEFTN screens under Robolectric. They find a pager page's view,
 * open a field's input widget and return its answer, wait out bank-list loading, pick from
 * searchable lists, run the joint fingerprint screen, and print. opened() saves the for-result
 * request in the static asked field, and answer() and fingers() hand results back against it. So
 * opened() must come before the matching answer(), with no other opened() call in between.
 * balance() reads an account's balance straight from the stub server's data.
 */
package net.lorvorix.android.abs.transaction.rtgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.time.Duration;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;
import net.lorvorix.common.android.fingerprint.Fingers;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowActivity;

import standin.fingerprint.Scanner;
import stubserver.StubServer;

/** Steps shared by the RTGS and BEFTN tests: input widgets, pager pages, bank pick-lists, fingers, printing. */
public final class OtherBankSteps {

    /**
     * The last for-result request captured by opened(). Each call overwrites it, so answer()
     * always replies to the most recent one.
     */
    private static ShadowActivity.IntentForResult asked;

    private OtherBankSteps() {
    }

    /** The view of the host's page (fragment) of this class. */
    public static View page(Activity host, Class<? extends Fragment> type) {
        // Scans the fragments the support manager currently holds and returns the first of the
        // given type. A page the pager has not created yet is not found, and the test fails.
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the field, types into the input screen it opens (input view id) and hands the answer back. */
    public static void fill(Activity host, View page, int fieldId, int inputId, String text) {
        page.findViewById(fieldId).performClick();
        AppDriver.settle();
        Activity widget = opened(host);
        AppDriver.type(widget, inputId, text);
        AppDriver.click(widget, R.id.btnInputDone);
        answer(host, widget);
    }

    /** The screen the host started last for a result. */
    public static Activity opened(Activity host) {
        asked = shadowOf(host).getNextStartedActivityForResult();
        // The same start also sits in the plain started-activity queue. Draining it stops later
        // checks that nothing was started from seeing it.
        shadowOf(host).getNextStartedActivity();
        return AppDriver.open(asked.intent);
    }

    public static void answer(Activity host, Activity screen) {
        // Delivers the screen's result code and data to the host against the request saved by
        // opened().
        shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
    }

    public static void press(View page, int areaId) {
        page.findViewById(areaId).findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
    }

    /** Lets the bank-details calls (Retrofit, own threads) end: waits while a progress dialog ("Searching…",
     * "Loading the banks…") is on top. */
    public static void listsLoaded() {
        // Loops while a MaterialDialog is showing with an ellipsis in its text, as the progress
        // dialogs have. Each round settles the UI and yields so the request threads can finish,
        // and the test fails once 10 seconds have passed. Any other dialog, or none at all, ends
        // the wait at once.
        for (long end = System.currentTimeMillis() + 10000; AppDriver.dialog() instanceof MaterialDialog
                && AppDriver.dialog().isShowing() && AppDriver.dialogText().contains("…"); AppDriver.settle()) {
            assertTrue("the bank lists did not load: " + AppDriver.dialogText(), System.currentTimeMillis() < end);
            Thread.yield();
        }
    }

    /** Taps the field, waits for its list and picks the entry with this text. */
    public static void pick(View page, int fieldId, String text) {
        page.findViewById(fieldId).performClick();
        AppDriver.settle();
        listsLoaded();
        Dialog dialog = AppDriver.dialog();
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery(text, false);
        // Gives the list time to apply the query before its first row is read.
        AppDriver.wait(Duration.ofMillis(500));
        RecyclerView list = dialog.findViewById(R.id.rv_selectable);
        // The dialog's list is not laid out in the test, so it is measured and laid out by hand at
        // 480×800 to create its view holders. Without this, position 0 has no holder and the click
        // throws.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Always picks the first filtered row, so the query must put the wanted entry first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle();
        // A pick may start another list's load, so the wait runs again.
        listsLoaded();
    }

    /** The one signatory presents the finger of this seed on the joint verification screen, captured in these
     * sample slots (one verification sample when matched on the service, the scan-only slots otherwise). */
    public static void fingers(Activity review, long seed, int... slots) {
        // The review screen starts the joint verification screen for a result. That request stays
        // in asked until the final hand-back below.
        Activity joint = opened(review);
        ListView list = joint.findViewById(R.id.listViewCustomer);
        list.getAdapter().getView(0, null, list).findViewById(R.id.fpSample).performClick();
        // Peeked rather than taken, so the request stays queued for AppDriver.next, while its
        // intent is kept to answer the joint screen later.
        ShadowActivity.IntentForResult one = shadowOf(joint).peekNextStartedActivityForResult();
        Activity screen = AppDriver.next(joint);
        AppDriver.click(screen, R.id.imvFpDriverSettigns);
        // Every slot is captured from the same image, generated from the seed at 256×320.
        Scanner.place(Fingers.image(seed, 256, 320), 256, 320);
        for (int slot : slots) {
            screen.findViewById(slot).findViewById(R.id.txtFpCaptureIndex).performClick();
            AppDriver.awaitCapture();
            AppDriver.wait(Duration.ofSeconds(1));
        }
        AppDriver.click(screen, R.id.txtCancelDone);
        shadowOf(joint).receiveResult(one.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.settle();
        // Confirms the verification, then returns the joint screen's result to the review screen
        // against the request saved when that screen was opened.
        press(joint.getWindow().getDecorView(), R.id.buttonAreaLayoutForJointAOIVerification);
        shadowOf(review).receiveResult(asked.intent, shadowOf(joint).getResultCode(), shadowOf(joint).getResultIntent());
        AppDriver.settle();
    }

    /** Print on the confirmation screen, the printer answers, the acknowledgement is sent and confirmed. */
    public static void print(Activity confirmation) {
        press(confirmation.getWindow().getDecorView(), R.id.buttonAreaForRTGSConfirmation);
        // Print opens the printer screen for a result and its answer is handed straight back.
        // After three seconds the acknowledgement dialog is confirmed.
        answer(confirmation, opened(confirmation));
        AppDriver.wait(Duration.ofSeconds(3));
        AppDriver.confirmDialog();
    }

    public static double balance(StubServer server, String accountNo) {
        // A linear search of the server's accounts array by account number. An unknown number
        // fails the test, with the number as the message.
        for (JsonElement a : server.data("accounts").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("accountNo").getAsString().equals(accountNo)) {
                return a.getAsJsonObject().get("balance").getAsDouble();
            }
        }
        throw new AssertionError(accountNo);
    }
}
