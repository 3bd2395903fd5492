package net.lorvorix.android.collector.paribahan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.lorvorix.android.AppDriver;
import net.lorvorix.android.R;

/** Finds the pager pages of the ticket screens and taps the choices they show. */
final class Pages {

    private Pages() {
    }

    /** The view of the selection page whose title is this. */
    static View page(Activity activity, String title) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            TextView header = v == null ? null : (TextView) v.findViewById(R.id.headerTextView);
            if (header != null && header.getText().toString().equals(title)) {
                return v;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The view of the page fragment of this class. */
    static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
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
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.settle();
    }

    static View find(View root, String text) {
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
