/*
 * Shows a screen for setting the finger-key order and the enrollment parameters. It checks the
 * input, hands the values to MetaDataProvider and then starts PersonalCustomerCreationActivity.
 * Views are bound in onCreate before their listeners are attached, since the listeners reach into
 * those views. Check-box toggles edit the static fingerList, and the enroll button checks that
 * list and parses the numeric fields. The static fields belong to this class alone and persist
 * across its instances within the process.
 */
package net.lorvorix.android.abs.commons.activities_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

public class FpEnrollmentTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Keys in the order they will be sent. A toggle either removes a key in place or appends it at
     * the end. It is static, so changes persist across visits to this screen.
     */
    public static String fingerList = "rt,lt,ri,li,rm,lm,rr,lr,rp,lp";
    /**
     * Resource ids of the ten check boxes; the index into this array is the index passed to
     * updateFingerList.
     */
    final int fingers[] = {R.id.rt, R.id.ri, R.id.rm, R.id.rr, R.id.rp, R.id.lt, R.id.li, R.id.lm, R.id.lr, R.id.lp};
    /**
     * Starting values. Enroll writes each one before range-checking it, so a value that failed its
     * check still remains here.
     */
    public static int howManyFingersT = 5;
    public static int thresholdT = 60;
    public static int howmanysamplesT = 4;
    public static int minsamplesT = 2;
    public static int retryT = 3;
    /**
     * Same length as fingers, so index i refers to the same box in both arrays.
     */
    CheckBox checkBoxes[] = new CheckBox[fingers.length];
    TextView txtFingerListKeys;
    EditText howManyFingers;
    EditText threshold;
    EditText howmanysamples;
    EditText minsamples;
    EditText retry;
    Button enroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp_enrollment_test);

        registerUIComponents();
        registerUIEventComponents();
    }

    /**
     * Needs the views bound by registerUIComponents, because it sets listeners on them directly.
     */
    private void registerUIEventComponents() {
        for (int i = 0; i < checkBoxes.length; i++) {
            // A per-iteration copy that the anonymous listener can capture, since the loop
            // variable itself changes.
            int finalI = i;

            checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    LoggerUtils.d("FpEnrollmentTestActivity", "updateFingerList(" + finalI + ", " + b + ")::" + checkBoxes[finalI].getText().toString().trim());
                    updateFingerList(finalI, b);
                }
            });
        }

        enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full list of ten two-letter keys and nine commas is 29 characters long, the
                // exact length tested below. A NumberFormatException from any parse lands in the
                // catch and its message is shown.
                try {
                    // all ten finger keys must be present in the list
                    if (fingerList.length() != 29) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Select finger list order");
                        return;
                    }
                    int temp;

                    // Blank input is replaced by "0", which no range accepts. Text made only of
                    // spaces passes the length test, trims to "", and then makes parseInt throw.
                    temp = Integer.parseInt(howManyFingers.getText().toString().length() > 0 ? howManyFingers.getText().toString().trim() : "0");
                    howManyFingersT = temp;
                    if ((1 <= temp && temp <= 10) == false) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Fingers must be 1 to 10");
                        return;
                    }
                    temp = Integer.parseInt(threshold.getText().toString().length() > 0 ? threshold.getText().toString().trim() : "0");
                    thresholdT = temp;
                    if ((20 <= temp && temp <= 150) == false) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Threshold must be 20 to 150");
                        return;
                    }
                    temp = Integer.parseInt(howmanysamples.getText().toString().length() > 0 ? howmanysamples.getText().toString().trim() : "0");
                    howmanysamplesT = temp;
                    if ((2 <= temp && temp <= 4) == false) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Samples must be 2 to 4");
                        return;
                    }
                    temp = Integer.parseInt(minsamples.getText().toString().length() > 0 ? minsamples.getText().toString().trim() : "0");
                    minsamplesT = temp;
                    if ((2 <= temp && temp <= 4) == false) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Min samples must be 2 to 4");
                        return;
                    }
                    temp = Integer.parseInt(retry.getText().toString().length() > 0 ? retry.getText().toString().trim() : "0");
                    retryT = temp;
                    if ((2 <= temp && temp <= 5) == false) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Scan retry must be 2 to 5");
                        return;
                    }
                    // Both values are already known to lie in 2 to 4 here, so this check leaves 3
                    // over 2, 4 over 2 and 4 over 3 as the allowed combinations.
                    if (!(howmanysamplesT > minsamplesT)) {
                        AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", "Samples must be getter than Min sample");
                        return;
                    }
                    // Only reached when every field has passed its check.
                    MetaDataProvider.setFingerprintEnrollment(fingerList, howManyFingersT, thresholdT, howmanysamplesT, minsamplesT, retryT);
                    Intent intent, newIntent;
                    newIntent = new Intent(FpEnrollmentTestActivity.this, PersonalCustomerCreationActivity.class);
                    intent = newIntent;
                    // The soft keyboard is dismissed from each field before switching screens.
                    // finish removes this screen so back does not reopen it.
                    AppUtils.hideKeyboard(FpEnrollmentTestActivity.this, howManyFingers);
                    AppUtils.hideKeyboard(FpEnrollmentTestActivity.this, threshold);
                    AppUtils.hideKeyboard(FpEnrollmentTestActivity.this, howmanysamples);
                    AppUtils.hideKeyboard(FpEnrollmentTestActivity.this, minsamples);
                    AppUtils.hideKeyboard(FpEnrollmentTestActivity.this, retry);
                    startActivity(intent);
                    finish();
                } catch (Exception exception) {
                    AppUtils.showMessagebtnOK(FpEnrollmentTestActivity.this, "Configuration", exception.getMessage());
                }
            }
        });
    }

    /**
     * Adds or removes the key named by box finalI's trimmed label. Removing "ri" from "rt,ri,rm"
     * leaves "rt,,rm", which becomes "rt,rm". Removing "rm" leaves "rt,ri,", whose trailing comma
     * is dropped below.
     */
    private void updateFingerList(int finalI, boolean select) {
        String fingerName = checkBoxes[finalI].getText().toString().trim();

        if (select) {
            // A key that is already listed is not appended again.
            if (!fingerList.contains(fingerName)) {
                fingerList += ("," + fingerName);
            }
        } else {
            if (fingerList.contains(fingerName)) {
                fingerList = fingerList.replace(fingerName, "");
                fingerList = fingerList.replace(",,", ",");
                // Repeated because replace matches pairs that do not overlap. A run of three
                // commas needs two passes to reduce to one.
                fingerList = fingerList.replace(",,", ",");
            }
        }

        // This guard is needed because the list can become empty after the last key is removed,
        // and charAt(0) would then throw.
        if (fingerList.length() > 0) {
            if (fingerList.charAt(0) == ',') {
                fingerList = fingerList.substring(1);
            }
            // Deleting the last key leaves a trailing comma, which is dropped as well.
            if (fingerList.endsWith(",")) {
                fingerList = fingerList.substring(0, fingerList.length() - 1);
            }
        }
        // Shows the updated order on screen after every toggle.
        txtFingerListKeys.setText(fingerList);
    }

    /**
     * Looks up every view by id and casts it to the widget type that the layout is expected to
     * declare.
     */
    private void registerUIComponents() {
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i] = (CheckBox) findViewById(fingers[i]);
        }
        txtFingerListKeys = (TextView) findViewById(R.id.txtFingerListKeys);
        howManyFingers = (EditText) findViewById(R.id.howManyFingers);
        threshold = (EditText) findViewById(R.id.threshold);
        howmanysamples = (EditText) findViewById(R.id.howmanysamples);
        minsamples = (EditText) findViewById(R.id.minsamples);
        retry = (EditText) findViewById(R.id.retry);
        enroll = (Button) findViewById(R.id.enroll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
