package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.collector.paribahan.fragments.FragmentSelection;

/**
 * Shows a list to pick one value from. The launching intent carries a bundle under "Bundle" with
 * "TITLE" and "SESSION_DATA" (the choices); the pick goes back as RESULT_OK with the extras
 * "data" (the value) and "flag" (the title).
 */
public class SelectionPlaceHolderActivity extends BaseActivity implements FragmentSelection.OnLocationFragmentInteraction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        // A re-created screen keeps the list page the system restored; only a new one adds it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.llPlaceHolder, new FragmentSelection(bundle.getString("TITLE"), this, bundle.getStringArrayList("SESSION_DATA")))
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(String value, String title) {
        Intent intent = new Intent();
        intent.putExtra("data", value);
        intent.putExtra("flag", title);
        setResult(RESULT_OK, intent);
        finish();
    }
}
