/*
 * Base for fragment pagers that keep page state across page changes and tell pages when they are
 * shown through the user-visible-hint callbacks.
 */
package net.lorvorix.android.abs.commons.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the step-by-step screens: subclasses give the page fragments and their count.
 * The pages learn that they are shown through setUserVisibleHint (the ticket pages rebuild their
 * lists and paging rules there).
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager call setUserVisibleHint on pages as they
        // come into view and leave it.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
