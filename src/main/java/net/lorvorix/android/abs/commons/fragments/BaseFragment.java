/*
 * Subclasses must implement checkForData with no arguments and hideKey taking a single EditText.
 */
package net.lorvorix.android.abs.commons.fragments;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void checkForData();

    public abstract void hideKey(EditText uiFingerPrintInCaptureFragment);
}
