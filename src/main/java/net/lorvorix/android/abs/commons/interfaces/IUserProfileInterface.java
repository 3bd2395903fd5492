/*
 * Single callback that takes a View and an Activity to act on.
 */
package net.lorvorix.android.abs.commons.interfaces;

import android.app.Activity;
import android.view.View;

public interface IUserProfileInterface {
    void userProfile(View view, Activity activity);
}
