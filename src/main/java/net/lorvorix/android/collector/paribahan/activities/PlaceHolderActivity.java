/*
 * Hosts a screen that reads a session type and a list of session strings from the launching
 * intent, hides its submit and cancel buttons, and ignores the back key. The activity is the
 * listener for FragmentJourneyInformationSelection. When that fragment reports a change through
 * onDataChanged, the activity hands the flag and data back to its caller as a result and closes.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;

public class PlaceHolderActivity extends BaseActivity implements FragmentJourneyInformationSelection.JourneyInformationSelectionListener {
    Button btnSubmitInPlaceHolderActivity, btnCancelInPlaceHolderActivity;
    LinearLayout llPlaceHolder;
    String sessionType;
    ArrayList<String> sessionData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because init looks up its views with findViewById.
        setContentView(R.layout.activity_placeholder);
        init();
        loadData();
    }

    private void loadData() {
    }

    private void init() {
        llPlaceHolder = findViewById(R.id.llPlaceHolder);
        btnSubmitInPlaceHolderActivity = findViewById(R.id.btnSubmitInPlaceHolderActivity);
        btnCancelInPlaceHolderActivity = findViewById(R.id.btnCancelInPlaceHolderActivity);
        btnCancelInPlaceHolderActivity.setVisibility(View.GONE);
        btnSubmitInPlaceHolderActivity.setVisibility(View.GONE);
        // The caller must put a Bundle under the key "Bundle". If that extra is absent,
        // getBundleExtra returns null and the next line throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        sessionType = bundle.getString("SESSION_TYPE");

        // getStringArrayList returns null when "SESSION_DATA" was not supplied, so sessionData can
        // be null.
        sessionData = bundle.getStringArrayList("SESSION_DATA");
    }


    /**
     * Because super is not called, the back key does nothing. Within this class, only
     * onDataChanged calls finish.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDataChanged(String flag, String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("flag", flag);
        // The result code is the literal 1, which equals Activity.RESULT_FIRST_USER and not
        // RESULT_OK (-1). The caller must compare against 1 before reading the "data" and "flag"
        // extras.
        setResult(1, intent);
        finish();
    }
}
