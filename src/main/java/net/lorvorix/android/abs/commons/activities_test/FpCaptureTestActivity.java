/*
 * Lets a tester choose the order of finger keys and five numeric fingerprint enrollment settings,
 * checks them, stores them through MetaDataProvider and then opens
 * PersonalCustomerCreationActivity. onCreate binds every view first and only then attaches
 * listeners, because the listeners call methods on the bound check boxes, fields and button. Each
 * check-box toggle rewrites the static fingerList and shows it in txtFingerListKeys, and the
 * enroll button validates that list together with the numeric fields. The list and the numbers are
 * static, so they outlive one activity instance and are shared by every instance of this class.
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

public class FpCaptureTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Comma-separated two-letter finger keys in selection order. Unchecking a box removes its key
     * and checking it appends the key at the end, so the final order follows the tester's toggles.
     * Being static, edits stay in place when this screen is opened again in the same process.
     */
    public static String fingerList = "rt,lt,ri,li,rm,lm,rr,lr,rp,lp";
    /**
     * Check box i is looked up from fingers[i], so this order only decides which box has index i.
     * The list itself is built from box labels, so it need not match the default order of
     * fingerList.
     */
    final int fingers[] = {R.id.rt, R.id.ri, R.id.rm, R.id.rr, R.id.rp, R.id.lt, R.id.li, R.id.lm, R.id.lr, R.id.lp};
    /**
     * Defaults used until enroll overwrites them. Each value is assigned before its range check,
     * so a rejected entry is still left in its field.
     */
    public static int howManyFingersT = 5;
    public static int thresholdT = 60;
    public static int howmanysamplesT = 4;
    public static int minsamplesT = 2;
    public static int retryT = 3;
    /**
     * Sized from fingers so the two arrays stay index-aligned; registerUIComponents fills it.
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
        setContentView(R.layout.activity_fp_capture_test);

        registerUIComponents();
        registerUIEventComponents();
    }

    /**
     * Must run after registerUIComponents, which finds the check boxes and the enroll button this
     * method uses.
     */
    private void registerUIEventComponents() {
        for (int i = 0; i < checkBoxes.length; i++) {
            // Copy of the loop counter for the listener to capture, so each box reports its own
            // index.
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
                // The length 29 below is ten two-letter keys plus nine commas; with one key
                // removed the list is 26 characters and is rejected. Parse errors thrown anywhere
                // in this block go to the catch and are shown as a dialog.
                try {
                    // all ten finger keys must be present in the list
                    if (fingerList.length() != 29) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Select finger list order");
                        return;
                    }
                    int temp;

                    // Empty text becomes "0", which fails every range check, so a blank field is
                    // reported as out of range. Length is tested before trimming, so
                    // whitespace-only text reaches parseInt as "" and throws
                    // NumberFormatException.
                    temp = Integer.parseInt(howManyFingers.getText().toString().length() > 0 ? howManyFingers.getText().toString().trim() : "0");
                    howManyFingersT = temp;
                    if ((1 <= temp && temp <= 10) == false) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Fingers must be 1 to 10");
                        return;
                    }
                    temp = Integer.parseInt(threshold.getText().toString().length() > 0 ? threshold.getText().toString().trim() : "0");
                    thresholdT = temp;
                    if ((20 <= temp && temp <= 150) == false) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Threshold must be 20 to 150");
                        return;
                    }
                    temp = Integer.parseInt(howmanysamples.getText().toString().length() > 0 ? howmanysamples.getText().toString().trim() : "0");
                    howmanysamplesT = temp;
                    if ((2 <= temp && temp <= 4) == false) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Samples must be 2 to 4");
                        return;
                    }
                    temp = Integer.parseInt(minsamples.getText().toString().length() > 0 ? minsamples.getText().toString().trim() : "0");
                    minsamplesT = temp;
                    if ((2 <= temp && temp <= 4) == false) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Min samples must be 2 to 4");
                        return;
                    }
                    temp = Integer.parseInt(retry.getText().toString().length() > 0 ? retry.getText().toString().trim() : "0");
                    retryT = temp;
                    if ((2 <= temp && temp <= 5) == false) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Scan retry must be 2 to 5");
                        return;
                    }
                    // Runs only after both values passed their 2 to 4 checks, so the accepted
                    // pairs of samples and min samples are 3 and 2, 4 and 2, and 4 and 3.
                    if (!(howmanysamplesT > minsamplesT)) {
                        AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", "Samples must be getter than Min sample");
                        return;
                    }
                    // Reached only once every check has passed, so all six values are stored
                    // together.
                    MetaDataProvider.setFingerprintEnrollment(fingerList, howManyFingersT, thresholdT, howmanysamplesT, minsamplesT, retryT);
                    Intent intent, newIntent;
                    newIntent = new Intent(FpCaptureTestActivity.this, PersonalCustomerCreationActivity.class);
                    intent = newIntent;
                    // Keyboards are hidden before the next screen starts. finish then closes this
                    // activity, so pressing back does not return to it.
                    AppUtils.hideKeyboard(FpCaptureTestActivity.this, howManyFingers);
                    AppUtils.hideKeyboard(FpCaptureTestActivity.this, threshold);
                    AppUtils.hideKeyboard(FpCaptureTestActivity.this, howmanysamples);
                    AppUtils.hideKeyboard(FpCaptureTestActivity.this, minsamples);
                    AppUtils.hideKeyboard(FpCaptureTestActivity.this, retry);
                    startActivity(intent);
                    finish();
                } catch (Exception exception) {
                    AppUtils.showMessagebtnOK(FpCaptureTestActivity.this, "Configuration", exception.getMessage());
                }
            }
        });
    }

    /**
     * Updates the static list from the trimmed label of box finalI. For example, removing "lt"
     * from "rt,lt,ri" gives "rt,,ri", and collapsing ",," gives "rt,ri". Removing "rt" instead
     * gives ",lt,ri", and its leading comma is cut below.
     */
    private void updateFingerList(int finalI, boolean select) {
        String fingerName = checkBoxes[finalI].getText().toString().trim();

        if (select) {
            // Skipping a key that is already present keeps it from being added twice.
            if (!fingerList.contains(fingerName)) {
                fingerList += ("," + fingerName);
            }
        } else {
            if (fingerList.contains(fingerName)) {
                fingerList = fingerList.replace(fingerName, "");
                fingerList = fingerList.replace(",,", ",");
                // A second pass is needed because replace works on pairs that do not overlap:
                // ",,," becomes ",," after one pass and "," after two.
                fingerList = fingerList.replace(",,", ",");
            }
        }

        // This guard stops charAt(0) from throwing once every key has been removed and the list is
        // empty.
        if (fingerList.length() > 0) {
            if (fingerList.charAt(0) == ',') {
                fingerList = fingerList.substring(1);
            }
            // Removing the last key leaves a trailing comma, for example "rt,lt,". Strip it too.
            if (fingerList.endsWith(",")) {
                fingerList = fingerList.substring(0, fingerList.length() - 1);
            }
        }
        // Shows the current list so the tester can check the order that enroll will send.
        txtFingerListKeys.setText(fingerList);
    }

    /**
     * Binds the views by id. Each cast assumes the layout declares that id with that widget type.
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
