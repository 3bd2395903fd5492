/*
 * Lets a signed-in user change their password. It shows the configured user id and copies the
 * three password fields into string fields through text watchers. On submit it runs three checks
 * in order before calling the reset service in the background. The first failed check shows an
 * alert. Passing all three opens a progress dialog that the user cannot cancel, and its buttons
 * stay disabled until the service callback reports success or failure. Success clears the stored
 * model data and opens the authentication screen; failure turns the same dialog into an error
 * message the user dismisses before trying again.
 */
package net.lorvorix.android.abs.cecurity.authentication.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.PasswordResetRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.utils.PasswordResetURL;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.Configuration;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.CustomTextInputLayout;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class PasswordResetActivity extends BaseActivity {
  private static final String SUB_TAG = PasswordResetActivity.class.getSimpleName();

  TextView lblUserIdInResetPassword;
  private Button btnCancelForResetPassword, btnSubmitForResetPassword;

  private EditText txtCurrentPassword, txtNewPassword, txtConfirmNewPassword;
  private CustomTextInputLayout tilCurrentPassword, tilNewPassword, tilConfirmNewPassword;

  /**
   * Copies of the EditText contents, kept current by the watchers below and empty until the user
   * types. The service call sends these copies, while the three validators read the EditTexts
   * directly.
   */
  String currentPass = "", newPassword = "", confirmPass = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password_reset);
    // initializeUIControls must run before registerUIControlEvents and showUserId, because both
    // dereference the views it looks up and would throw NullPointerException otherwise.
    initializeUIControls();
    registerUIControlEvents();
    // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's status
    // bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.login_screen_background));
    }

    showUserId();
  }

  private void showUserId() {
    lblUserIdInResetPassword.setText(Configuration.userId);
  }

  /**
   * The back press is consumed with no action, so the user leaves this screen only through Cancel
   * or the success dialog's OK button.
   */
  @Override
  public void onBackPressed() {
  }

  private void registerUIControlEvents() {
    btnCancelForResetPassword.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears everything held by ModelContainerDAO before closing the screen.
        new ModelContainerDAO().removeAllData();
        finish();
      }
    });

    // Each watcher stores the full text after every edit, so the string field always equals what
    // the matching box shows.
    txtConfirmNewPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        confirmPass = s.toString();
      }
    });

    txtNewPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        newPassword = s.toString();
      }
    });

    txtCurrentPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        currentPass = s.toString();
      }
    });

    btnSubmitForResetPassword.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure. For example, current
        // "Abc1", new "abc1" and confirm "abc1" are all non-empty, so the first check passes. The
        // second check then fails because the comparison ignores case, and the user sees the "new
        // password can't be old password" alert.
        if (validateResetPassword()) {
          if (validateResetPasswordSamePassword()) {
            if (confirmAndNewPassSame()) {
              serviceCallForResetPassword();
            } else {
              AppUtils.showOkButtonMaterialMessageDialog(PasswordResetActivity.this,
                      getResources().getString(R.string.lbl_alert),
                      getResources().getString(R.string.lbl_dial_new_pass_and_conf_pass_different),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                          dialog.dismiss();
                        }
                      }, R.color.light_red);
            }
          } else {
            AppUtils.showOkButtonMaterialMessageDialog(PasswordResetActivity.this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_new_password_cant_be_old_pass),
                  new MaterialDialog.SingleButtonCallback() {
                      @Override
                      public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                      }
                    }, R.color.light_red);
          }
        } else {
          AppUtils.showOkButtonMaterialMessageDialog(PasswordResetActivity.this,
                  getResources().getString(R.string.lbl_alert),
                  getResources().getString(R.string.lbl_dial_enter_all_info),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                      dialog.dismiss();
                    }
                  }, R.color.light_red);
        }
      }
    });
  }

  private void serviceCallForResetPassword() {
    // With cancelable(false) and autoDismiss(false), neither an outside tap nor a button press
    // closes the dialog; only an explicit dismiss() or moving to another screen does.
    final MaterialDialog dialog = new MaterialDialog.Builder(this)
            .contentColor(getResources().getColor(R.color.gray_high))
            .cancelable(false)
            .autoDismiss(false)
            .title(getResources().getString(R.string.lbl_password_reset))
            .content(getResources().getString(R.string.lbl_dial_reseting_password))
            .show();
    dialog.startAnimProgress(10);
    // Both buttons are disabled while the request is in flight. The success or failure handler
    // re-enables POSITIVE and hides NEGATIVE.
    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
    dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
    // The body is built from the mirrored password strings and StaticData.loginId. Exactly one of
    // the two callbacks updates the same dialog instance.
    new AppUtils.AsyncTaskApiCall(PasswordResetURL.PASSWORD_RESET_URL,
            PasswordResetRequestModelCreator.getHeaderForPasswordResetActivity(this),
            PasswordResetRequestModelCreator.getMetaForPasswordReset(),
            PasswordResetRequestModelCreator.getBodyForPasswordReset(currentPass, newPassword, confirmPass, StaticData.loginId),
      new IAsyncTaskCallback() {
        @Override
        public void onResult(String result) {
          handleSuccessOfPasswordResetService(dialog, result);
        }

        @Override
        public void onError(String msg, int errorsHTTP) {
          // The HTTP code comes before the message. For example, 500 and "Server error" produce
          // "500 Server error".
          failureDialogue(dialog, errorsHTTP + " " + msg);
        }
      }).execute();
  }

  private void handleSuccessOfPasswordResetService(final MaterialDialog dialog, String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      // getJSONObject and getString throw JSONException if "header", "responseCode" or
      // "responseMessage" is missing; the catch below turns that into a failure dialog.
      final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
      final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

      // The code is compared as text, so only "200" counts as success. Any other value sends the
      // server's responseMessage to failureDialogue.
      if (responseCode.equalsIgnoreCase("200")) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.setContent(responseMessage);
        dialog.setTitle(getResources().getString(R.string.lbl_password_reset_successful));
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        // A new listener replaces the button's handling, because autoDismiss is off and a press
        // would otherwise do nothing visible.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            new ModelContainerDAO().removeAllData();
            startActivity(PasswordResetActivity.this, AuthenticationActivity.class, true);
          }
        });

      } else {
        failureDialogue(dialog, responseMessage);
      }

    } catch (Exception e) {
      e.printStackTrace();
      failureDialogue(dialog, "Exception Occured = " + e.getMessage());
    }
  }

  /**
   * Turns the existing progress dialog into an error notice: it stops the animation, enables OK,
   * hides the second button and shows the message in red.
   */
  private void failureDialogue(final MaterialDialog dialog, String message) {
    dialog.stopAnimProgress();
    dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
    dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
    dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
    dialog.getContentView().setText(message);
    // OK only dismisses the dialog, so the form keeps the entered values for another attempt.
    dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  private boolean validateResetPassword() {
    // Only emptiness is checked, so a field holding just spaces passes.
    return ((txtCurrentPassword.getText().toString().length() > 0)
            && (txtNewPassword.getText().toString().length() > 0)
            && (txtConfirmNewPassword.getText().toString().length() > 0));
  }

  private boolean validateResetPasswordSamePassword() {
    // compareToIgnoreCase returns 0 for "Pass1" and "pass1", so the new password must differ from
    // the current one by more than letter case.
    return !(txtCurrentPassword.getText().toString().compareToIgnoreCase(txtNewPassword.getText().toString()) == 0);
  }

  private boolean confirmAndNewPassSame() {
    // This one is case-sensitive, so a confirm entry differing from the new password only in
    // letter case is rejected.
    return (txtNewPassword.getText().toString().equals(txtConfirmNewPassword.getText().toString()));
  }

  private void initializeUIControls() {
    lblUserIdInResetPassword = findViewById(R.id.lblUserIdInResetPassword);
    btnCancelForResetPassword = findViewById(R.id.btnCancelForResetPassword);
    btnSubmitForResetPassword = findViewById(R.id.btnSubmitForResetPassword);
    txtCurrentPassword = findViewById(R.id.txtCurrentPassword);
    txtNewPassword = findViewById(R.id.txtNewPassword);
    txtConfirmNewPassword = findViewById(R.id.txtConfirmNewPassword);
    tilCurrentPassword = findViewById(R.id.tilCurrentPassword);
    tilNewPassword = findViewById(R.id.tilNewPassword);
    tilConfirmNewPassword = findViewById(R.id.tilConfirmNewPassword);
    // Sets the default typeface for both the expanded and the collapsed hint state of each input
    // layout.
    tilCurrentPassword.setExpandedTypeface(Typeface.DEFAULT);
    tilCurrentPassword.setCollapsedTypeface(Typeface.DEFAULT);
    tilNewPassword.setExpandedTypeface(Typeface.DEFAULT);
    tilNewPassword.setCollapsedTypeface(Typeface.DEFAULT);
    tilConfirmNewPassword.setExpandedTypeface(Typeface.DEFAULT);
    tilConfirmNewPassword.setCollapsedTypeface(Typeface.DEFAULT);
  }
}
