/*
 * Test helpers for the pager-based ticket screens: finding a page fragment's view by the text it
 * shows or by its class, typing into it, tapping by text, and letting a page change run to its
 * end. Lookups are depth-first walks of the view tree through find and first, which return the
 * first match in child order or null. The callers turn a null into an AssertionError naming what
 * was missing.
 */
package net.lorvorix.android.collector.paribahan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import net.lorvorix.android.AppDriver;

/** Finds the pager pages of the ticket screens and taps the choices they show. */
final class Pages {

    private Pages() {
    }

    /** The view of the pager page showing this title. */
    static View page(Activity activity, String title) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Fragments without a view yet are skipped, and the first one whose tree shows the
            // exact title wins.
            if (f.getView() != null && find(f.getView(), title) != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Types into the page's input field. */
    static void type(View page, String text) {
        // The first EditText in depth-first order gets the text. A page without one fails here
        // with a NullPointerException.
        first(page, EditText.class).setText(text);
        AppDriver.settle();
    }

    static <T extends View> T first(View root, Class<T> type) {
        // The root is checked before its children, so a matching root is returned at once.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view of the page fragment of this class. */
    static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The view can be null when the fragment has not created one; unlike the title
                // lookup, this case is not skipped.
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the view showing this text (or its nearest tappable parent). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb stops
        // at the top view and that view is clicked anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.settle();
    }

    /** Lets the pager's page change animate to its end, frame by frame, as the display would. */
    static void scroll(View pager) {
        // Sixty frames of 16 ms advance the main looper clock by 960 ms. computeScroll runs after
        // each frame so the pager's scroll keeps moving.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        AppDriver.settle();
    }

    /** Taps the row of the list that shows this text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with no recycled view. Such a row has no parent, so tap's
            // climb stops within the row.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                tap(row, text);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static View find(View root, String text) {
        // Matches only the exact whole text of a TextView, which also covers buttons since they
        // extend TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
