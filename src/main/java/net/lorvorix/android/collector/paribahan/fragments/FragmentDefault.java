/*
 * Inflates the fragment_default layout and shows it. The setup, registration, attach and click
 * methods do no work beyond calling super, and the second constructor only stores the header title
 * and context passed in.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import net.lorvorix.android.R;

public class FragmentDefault extends Fragment implements View.OnClickListener {

    View rootView;
    private String headerTitle;
    Context context;
    public DecimalFormat decimalFormat;

    public FragmentDefault() {
    }

    /**
     * The context given here is the only assignment of the context field, since onAttach only
     * calls super.
     */
    public FragmentDefault(String headerTitle, Context context) {
        this.context = context;
        this.headerTitle = headerTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_default, container, false);
        initializeUIControls(rootView);
        registerUIControlActionEvents();
        return rootView;
    }

    private void registerUIControlActionEvents() {

    }

    private void initializeUIControls(View rootView) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {

    }
}
