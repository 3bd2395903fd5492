/*
 * Collects a code of at least six characters and hands it back to the calling activity as the
 * "otp" extra with `RESULT_OK`, without checking it here. Cancel finishes without setting a
 * result, so the caller receives the platform default `RESULT_CANCELED`. Back presses are ignored.
 * The mobile number from the intent is only displayed, and the verify counter is drawn once during
 * setup.
 */
package net.lorvorix.android.abs.commons.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.common.android.commons.PinEntryEditText;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class MobileVerificationActivityV2 extends BaseActivity {

    private static final String TAG = MobileVerificationActivityV2.class.getSimpleName();

    private PinEntryEditText txtPinEntryInMobileVerificationActivity;
    private TextView txtVerifyPIN, txtCancelPINV2;
    private TextView txtPhoneNumberInMobileVerificationActivity;
    private TextView txtMaxVerifyTry;
    private TextView txtMaxResendTry;
    private int resendTry = 0;
    private int verifyTry = 0;
    private int maxResendTry = 0;
    private int maxVerifyTry = 0;
    String mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commons_mobile_verification_v2);

        initializeUI();
        loadData();
        registerActions();
    }

    /**
     * An empty override that skips super, so the back key never closes this screen; Cancel or a
     * valid entry must be used instead.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called just before the result is returned; it removes focus from the PIN field and hides the
     * soft keyboard.
     */
    public void hideKeyboard(PinEntryEditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * `initializeUI` must already have run so the phone label exists; without the extra the label
     * shows "Pin Sent To " followed by an empty number.
     */
    private void loadData() {
        if (getIntent() != null && getIntent().getStringExtra("mobileNumber") != null) {
            mobileNumber = getIntent().getStringExtra("mobileNumber");
        }
        txtPhoneNumberInMobileVerificationActivity.setText("Pin Sent To " + mobileNumber);
    }

    private void registerActions() {

        txtVerifyPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, and longer input is accepted. For example, "123456"
                // is returned, while "12345" shows the alert and keeps the screen open.
                if (txtPinEntryInMobileVerificationActivity.getText().toString().length() >= 6) {
                    hideKeyboard(txtPinEntryInMobileVerificationActivity);
                    Intent resultData = new Intent();
                    // The caller receives the text exactly as typed and must do any verification
                    // itself.
                    resultData.putExtra("otp", txtPinEntryInMobileVerificationActivity.getText().toString());
                    MobileVerificationActivityV2.this.setResult(RESULT_OK, resultData);
                    MobileVerificationActivityV2.this.finish();
                } else {
                    messageDialogue(getResources().getString(R.string.lbl_alert), "Please Enter a 6 Digit OTP", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // Finishing without `setResult` means the caller sees `RESULT_CANCELED` and no "otp"
        // extra.
        txtCancelPINV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Binds the V2-suffixed views and draws the counter label, so it must run before `loadData`
     * and `registerActions` in `onCreate`.
     */
    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_tab_otp_verification));

        txtPinEntryInMobileVerificationActivity = (PinEntryEditText) findViewById(R.id.txtPinEntryInMobileVerificationActivityV2);

        txtVerifyPIN = (TextView) findViewById(R.id.txtVerifyPINV2);
        txtPhoneNumberInMobileVerificationActivity = (TextView) findViewById(R.id.txtPhoneNumberInMobileVerificationActivityV2);

        txtMaxVerifyTry = (TextView) findViewById(R.id.txtMaxVerifyTryV2);
        txtMaxResendTry = (TextView) findViewById(R.id.txtMaxResendTryV2);
        txtCancelPINV2 = (TextView) findViewById(R.id.txtCancelPINV2);

        maxResendTry = getMaxResendTry();
        maxVerifyTry = getMaxVerifyTry();
        updateRetryTexts();
    }

    /**
     * Only the verify tally is drawn. Because verifyTry never changes in this class, the label
     * always shows 0 out of the limit, for example "0/3".
     */
    public void updateRetryTexts() {
        txtMaxVerifyTry.setText(getString(R.string.lbl_max_try) + verifyTry + "/" + maxVerifyTry);
    }

    /**
     * A single-button alert whose OK action is supplied by the caller; here that action only
     * dismisses the alert.
     */
    public void messageDialogue(String title, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        new MaterialDialog.Builder(this)
                .title(title)
                .titleColor(getResources().getColor(R.color.black))
                .content(
                        content
                )
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(singleButtonCallback)
                .show();
    }

    /**
     * Both limits are a constant 3, read once during `initializeUI`.
     */
    public int getMaxResendTry() {
        return 3;
    }

    public int getMaxVerifyTry() {
        return 3;
    }

}
