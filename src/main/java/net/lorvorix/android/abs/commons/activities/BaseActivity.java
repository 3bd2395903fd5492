/*
 * Base activity for the app's screens. On creation it turns off auto-rotation and fixes the font
 * scale at 1. It also supplies header title setters, a user profile popup, confirmation dialogs
 * and navigation helpers. The profile popup reads the stored role-info response and offers logout
 * and change-password, each behind a yes/no dialog. Every confirmation dialog is built
 * non-cancelable with autoDismiss off, so button handlers must dismiss dialogs themselves. Logout
 * clears all data held by ModelContainerDAO, while cancelling an operation keeps the agent result
 * and returns to the dashboard.
 */
package net.lorvorix.android.abs.commons.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.cecurity.authentication.activities.PasswordResetActivity;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.interfaces.IHeaderViewInterface;
import net.lorvorix.android.abs.commons.interfaces.IUserProfileInterface;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.activities.SubMenuActivity;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements IUserProfileInterface, IHeaderViewInterface {

    static {
        // Runs once when the class loads, before any screen inflates layouts, turning on
        // AppCompat's process-wide support for vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Public header containers that nothing in this class assigns; a subclass must set them before
     * use.
     */
    public LinearLayout imvBackInNewHeader;
    public LinearLayout imvLogoutInNewHeader;
    private static final String SUB_TAG = BaseActivity.class.getSimpleName();
    /**
     * Cached by setSubTitle and setTitle, which look the views up again on every call.
     */
    private TextView txtSubtitleInNewHeader;
    private TextView txtTitleInNewHeader;

    public BaseActivity(){
        super();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Orientation lock and font scale 1 are applied after super.onCreate. Exceptions from
            // these steps are printed, not rethrown, so the subclass's onCreate keeps going.
            super.onCreate(savedInstanceState);
            setAutoOrientationEnabled(this, false);
            setFontScale(this, (float) 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts `to` from this activity, with `from` as the intent's context. `from` is finished only
     * when willFinish is true; with false it stays on the back stack.
     */
    public void startActivity(Activity from, Class<?> to, boolean willFinish) {
        if (willFinish) {
            startActivity(new Intent(from, to));
            from.finish();
        } else {
            startActivity(new Intent(from, to));
        }
    }

    /**
     * Same as the three-argument form with willFinish true: `from` is always finished after the
     * launch.
     */
    public void startActivity(Activity from, Class<?> to) {
        startActivity(new Intent(from, to));
        from.finish();
    }

    @Override
    public void userProfile(View v, final Activity activity) {

        final PopupWindow popup = new PopupWindow(activity);
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root ignores the layout root's own size attributes, which is why
        // width and height are set on the popup directly.
        View layout = inflater.inflate(R.layout.popup_content, null);
        popup.setContentView(layout);

        // Set height and width programmatically
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);

        //Initialize TextViews and buttons
        TextView txtUserProfileAgentNameTitle = layout.findViewById(R.id.txtUserProfileAgentNameTitle);
        TextView txtUserProfileAgentName = layout.findViewById(R.id.txtUserProfileAgentName);
        TextView txtUserProfileTellerName = layout.findViewById(R.id.txtUserProfileTellerName);
        TextView txtUserProfileTellerId = layout.findViewById(R.id.txtUserProfileTellerId);
        TextView txtUserProfileTellerBranch = layout.findViewById(R.id.txtUserProfileTellerBranch);
        TextView txtUserProfileServicePointName = layout.findViewById(R.id.txtUserProfileServicePointName);
        Button btnProfileLogOut = layout.findViewById(R.id.btnProfileLogOut);
        Button btnChangePassword = layout.findViewById(R.id.btnChangePassword);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword(activity);
            }
        });

        btnProfileLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(activity);
            }
        });

        // Profile data comes from the role-info response stored through the DAO. Each field below
        // is shown trimmed, and only when non-null and non-blank; otherwise the layout's default
        // text stays.
        AmpereEnquiryGetInfoByRoleIdResponseBody profileInfo = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        if (profileInfo.getAgentName() != null && profileInfo.getAgentName().trim().length() > 0) {
            String agentName = profileInfo.getAgentName().trim();
            // Names over 20 characters are shortened. givenAndFamilyName splits the name, the
            // second part is used if non-empty and the first part otherwise, and the result is cut
            // to 20 characters; a chosen part of 25 characters shows its first 20.
            if (agentName.length() > 20) {
                String[] agentNamePartitions = AppUtils.givenAndFamilyName(profileInfo.getAgentName().trim());

                agentName = agentNamePartitions[1].length() > 0? agentNamePartitions[1] : agentNamePartitions[0];
                agentName = agentName.length() > 20? agentName.substring(0, 20) : agentName;
            }
            txtUserProfileAgentName.setText(agentName);
        }

        if (profileInfo.getAgentStaffName() != null && profileInfo.getAgentStaffName().trim().length() > 0) {
            String agentStaffName = profileInfo.getAgentStaffName().trim();
            // Same shortening as the agent name, with an 11-character limit; a chosen part of 14
            // characters keeps its first 11.
            if (agentStaffName.length() > 11) {
                String[] agentStaffNamePartitions = AppUtils.givenAndFamilyName(profileInfo.getAgentStaffName().trim());

                agentStaffName = agentStaffNamePartitions[1].length() > 0? agentStaffNamePartitions[1] : agentStaffNamePartitions[0];
                agentStaffName = agentStaffName.length() > 11? agentStaffName.substring(0, 11) : agentStaffName;
            }
            txtUserProfileTellerName.setText(agentStaffName);
        }

        if (profileInfo.getAgentStaffLoginId() != null && profileInfo.getAgentStaffLoginId().trim().length() > 0) {
            // Shown with a leading space and parentheses, so login ID 1234 displays as " (1234)".
            txtUserProfileTellerId.setText(" (" + profileInfo.getAgentStaffLoginId().trim() + ")");
        }

        if (profileInfo.getServicePointName() != null && profileInfo.getServicePointName().trim().length() > 0) {
            txtUserProfileServicePointName.setText(profileInfo.getServicePointName().trim());
        }

        if (profileInfo.getBranchName() != null && profileInfo.getBranchName().trim().length() > 0) {
            txtUserProfileTellerBranch.setText(profileInfo.getBranchName().trim());
        }

        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        // A focusable popup also takes key input, so the back key closes the popup instead of
        // reaching onBackPressed.
        popup.setFocusable(true);
        // Show anchored to the given view

        popup.showAsDropDown(v);
    }


    /**
     * On yes, clears every model held by ModelContainerDAO, opens the login screen and finishes
     * the instance this method runs on, which need not be the passed activity. No only dismisses.
     */
    private void logout(final Activity activity) {
            new MaterialDialog.Builder(activity)
                    .title(getResources().getString(R.string.lbl_logout)+ " ?")
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_logout_confirmation))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_no))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            new ModelContainerDAO().removeAllData();
                            startActivity(new Intent(activity, AuthenticationActivity.class));
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
    }

    /**
     * On yes, opens PasswordResetActivity and finishes this activity. Unlike logout, stored models
     * in ModelContainerDAO are left as they are.
     */
    private void changePassword(final Activity activity) {
            new MaterialDialog.Builder(activity)
                    .title(getResources().getString(R.string.lbl_change_password)+ " ?")
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_change_password_confirmation))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_no))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            startActivity(new Intent(activity, PasswordResetActivity.class));
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
    }


    /**
     * Confirms leaving the current flow. On yes, the target depends on how many menu entries
     * MenuManagerV2 reports for this activity.
     */
    public void goingBack(final android.content.Context context) {
            new MaterialDialog.Builder(context)
                    .title(getResources().getString(R.string.lbl_going_back))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_going_back_message))
                    .contentColor((context).getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor((context).getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_no))
                    .negativeColor((context).getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(context, DashBoardActivity.class);

                            MenuManagerV2 menuManagerV = new MenuManagerV2();
                            int sizeMenuManager = menuManagerV.getMenuListArraySize(BaseActivity.this);

                            // More than one entry goes to the submenu: a size of 3 opens
                            // SubMenuActivity, while 0 or 1 keeps the dashboard.
                            if (sizeMenuManager > 1) {
                                intent = new Intent(context, SubMenuActivity.class);
                            }

                            startActivity(intent);
                            finish();
                            // Dismissed explicitly because autoDismiss is off.
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
    }

    /**
     * Hands the yes action to the caller. The callback gets the still-open dialog and must dismiss
     * it, since autoDismiss is off and this method does not.
     */
    public void goingBack(final android.content.Context context, GoingBackCallback goingBackCallback) {
            new MaterialDialog.Builder(context)
                    .title(getResources().getString(R.string.lbl_going_back))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_going_back_message))
                    .contentColor((context).getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor((context).getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_no))
                    .negativeColor((context).getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            goingBackCallback.onGoingBack(dialog);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

    }

    /**
     * On yes, clears stored models except the agent result, so that result is still there after
     * the operation is abandoned, then opens the dashboard and finishes this activity.
     */
    public void cancelOperation(final android.content.Context context) {
        new MaterialDialog.Builder(context)
                .title(getResources().getString(R.string.lbl_cancel_operataion))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_cancel_operataion_message))
                .contentColor((context).getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_yes))
                .positiveColor((context).getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_no))
                .negativeColor((context).getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        Intent intent = new Intent(context, DashBoardActivity.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setTitle(String message) {
        // Looks the view up on each call. The current layout must contain this id, or findViewById
        // returns null and setText throws.
        txtTitleInNewHeader = findViewById(R.id.txtTitleInNewHeader);
        txtTitleInNewHeader.setText(message);
    }

    @Override
    public void setSubTitle(String message) {
        // Same lookup rule as setTitle, for the subtitle view.
        txtSubtitleInNewHeader = findViewById(R.id.txtSubtitleInNewHeader);
        txtSubtitleInNewHeader.setText(message);
    }

    /**
     * Does not call super, so the system back action never closes the screen; it only shows an OK
     * message pointing to the on-screen back arrow.
     */
    @Override
    public void onBackPressed() {
        AppUtils.showMessagebtnOK(this, this.getString(R.string.lbl_back), this.getString(R.string.msg_use_back_arrow_for_going_back));
    }

    /**
     * Static pass-through to AppUtils, so onCreate and other code can call it without an instance.
     */
    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        AppUtils.setAutoOrientationEnabled(context, enabled);
    }

    public static void setFontScale(Context context, float fontscale) {
        AppUtils.setFontScale(context, fontscale);
    }

    /**
     * Turns a progress dialog that is already shown into an error notice. It stops the animation,
     * relabels and enables the positive button as OK, hides the negative button and shows
     * responseMessage in red.
     */
    public void gotoLoginPage(final MaterialDialog dialog, final Activity activity, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);

        // Replacing the click listener means OK runs only this code: it opens the login screen,
        // finishes the given activity, then dismisses the dialog.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(activity, AuthenticationActivity.class, true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Passes the JSON string to WidgetActivity as an extra. Its result returns to onActivityResult
     * with request code 2001, which result handling must match.
     */
    public void openInputWidget(String jsonValues) {

        Intent intent = new Intent(this, WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    public void hideKeyboard(AppCompatEditText editText) {
        // hide virtual keyboard from app..
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager)getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard bound to the field's window; flag 0 hides it however it was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Keeps the previous response's trace ID and hop count in RequestIDHandler for later requests.
     * hopCount must be a decimal integer string, so "3" stores 3. A null or non-numeric value
     * makes parseInt throw NumberFormatException after the trace ID is already stored.
     */
    public void storeTraceIdAndHopCount(String traceId, String hopCount) {
        RequestIDHandler.setTraceIDFromPreviousRequest(traceId);
        RequestIDHandler.setHopCountFromPreviousRequest(Integer.parseInt(hopCount));
    }

    /**
     * Callback for the two-argument goingBack, called only when yes is pressed.
     */
    public interface GoingBackCallback{
        void onGoingBack(MaterialDialog dialog);
    }
}
