/*
 * Runs the SDK licence activation during onCreate, publishes the result through the driver's
 * static fields, then closes without showing anything.
 */
package net.lorvorix.common.android.fingerprint.driver.evoluteprowessv2;

import android.app.Activity;
import android.os.Bundle;

import com.cynevio.api.Setup;

import net.lorvorix.android.R;
import net.lorvorix.common.android.fingerprint.driver.CscopeEvoluteProwessV2FpDriver;

/**
 * Screen without a view that the Evolute Prowess driver starts: the Prowess SDK activates only
 * from an onCreate, with the app's licence file. It keeps the SDK setup for the driver, records
 * whether the library came up activated, and closes.
 */
public class EvoluteHiddenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CscopeEvoluteProwessV2FpDriver.impressSetUp = new Setup();
        // The setup object is stored first so the driver holds the same instance the activation
        // ran on; finish comes only after both fields are set.
        CscopeEvoluteProwessV2FpDriver.activate = CscopeEvoluteProwessV2FpDriver.impressSetUp.blActivateLibrary(this, R.raw.licence);
        finish();
    }
}
