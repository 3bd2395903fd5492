/*
 * Runs the startup sequence: it confirms the app's requested permissions, checks for a network,
 * then makes two chained authorization calls before opening the authentication screen. Each step
 * starts the next one only on success. A permission denial finishes the activity, and a network,
 * transport, response-code or parse failure shows a dialog whose confirm button finishes the app.
 * Both successful calls write the returned token into Configuration.accessToken and the returned
 * trace ID and hop count into RequestIDHandler. The loading animation runs from the first call
 * until an error callback stops it or the activity closes.
 */
package net.lorvorix.android.abs.cecurity.authorization.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wang.avi.AVLoadingIndicatorView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.cecurity.authorization.models.AuthorizationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationApiUrl;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.Configuration;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationActivity extends AppCompatActivity {
    private static final String SUB_TAG = AuthorizationActivity.class.getSimpleName();

    /**
     * Hidden by the error callback of either authorization call, together with stopping the
     * loading indicator below.
     */
    private TextView lblTitleInSplashScreen;
    private AVLoadingIndicatorView aviLoadingInSplashScreen;

    /**
     * Links the request made from the permissions dialog to onRequestPermissionsResult; a result
     * with any other code finishes the activity.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cecurity_authorization);

        // Views are looked up before checkPermissions, because that path can reach the
        // authorization call, which starts the animation on these views right away.
        initializeUIControls();

        checkPermissions();

        // Runs as soon as checkPermissions returns, because the permission dialog and the network
        // call both proceed asynchronously and do not block here.
        new MenuManagerV2().setActivitiesMap(this, this);
    }


    /**
     * Returns true only when every listed permission is already granted, stopping at the first one
     * that is not. An empty array yields true.
     */
    private boolean checkPermission(String[] permissions) {

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the permissions this package requests in its manifest through
     * PackageManager.GET_PERMISSIONS. If the package name is not found, it returns an empty array,
     * which checkPermission treats as all granted, so startup goes straight to the network check.
     */
    public static String[] retrievePermissions(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    private void checkPermissions() {

        String[] PERMISSIONS_REQUIRED = retrievePermissions(this);

        boolean permissionsGranted = checkPermission(PERMISSIONS_REQUIRED);

        if (!permissionsGranted) {

            boolean showRationale = true;

            // showRationale ends true only if every permission asks for a rationale. The first
            // permission that does not ask stops the loop and selects the settings message
            // instead.
            for (String permission : PERMISSIONS_REQUIRED) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                if (!showRationale)
                    break;
            }

            String dialogMsg;

            if (showRationale)
                dialogMsg = "We need some permissions to run this APP!";
            else
                dialogMsg = "You’ve declined the required permissions, please grant them from your phone settings";

            // The dialog cannot be cancelled, so OK is the only way forward. OK requests the whole
            // list again, including permissions that are already granted.
            new AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(AuthorizationActivity.this, PERMISSIONS_REQUIRED, REQUEST_PERMISSIONS_CODE);
                        }
                    })
                    .create().show();

        } else {
            // Every permission is already granted, so the dialog is skipped.
            networkChecker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            boolean hasGrantedPermissions = true;

            // One denial is enough to finish the activity. An empty grantResults array leaves the
            // flag true, so the flow continues to the network check.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasGrantedPermissions = false;
                    break;
                }
            }

            if (!hasGrantedPermissions) {
                finish();
                return;
            }

            networkChecker();
        } else
            finish();
    }

    /**
     * Starts the authorization chain when AppUtils reports a network. Otherwise it shows the
     * no-network dialog, whose button ends the app.
     */
    private void networkChecker() {
        if (AppUtils.isNetworkAvailable(this)) {
            serviceCalAuthorizationApp();


        } else {
            noNetworkFound();


        }
    }

    private void initializeUIControls() {
        lblTitleInSplashScreen = findViewById(R.id.lblTitleInSplashScreen);
        aviLoadingInSplashScreen = findViewById(R.id.aviLoadingInSplashScreen);
    }

    /**
     * this dialog pops up to inform the user that they have not connected to internet
     */
    private void noNetworkFound() {
        // OK closes the whole app through AppUtils.finishApp, and any exception thrown there is
        // ignored.
        AppUtils.showOkButtonMaterialMessageDialog(this,
                "নেটওয়ার্ক সংযোগ",
                "ডিভাইস এর নেটওয়ার্ক সংযোগ চালু করুন",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            AppUtils.finishApp(AuthorizationActivity.this);
                        } catch (Exception ignored) {
                        }
                    }
                },
                R.color.light_red
        );

    }

    /**
     * Left empty and without a call to super, so the back button does nothing while startup runs.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Stores the app call's trace ID and hop count in RequestIDHandler. If either setter throws,
     * both are reset to an empty trace ID and a hop count of zero, so they are always replaced
     * together.
     */
    private void setTraceIDAndHopCountFromAuthorizationAppResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Does the same storing for the client call's response, so the client values replace the ones
     * stored from the app call.
     */
    private void setTraceIDAndHopCountFromAuthorizationClientResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }




    /**
     * Starts the loading animation, then sends the app authorization request through
     * AsyncTaskApiCall. The header, meta and body are built as JSON by
     * AuthorizationRequestModelCreator and sent as strings, and only the header needs this
     * Context. The success path leaves the animation running on into the client call.
     */
    private void serviceCalAuthorizationApp() {
        AppUtils.startBackgroundAnim(aviLoadingInSplashScreen);


        new AppUtils.AsyncTaskApiCall(
                AuthorizationApiUrl.APP_AUTHORIZATION_URL,

                AuthorizationRequestModelCreator.getHeaderForAuthorizationApp(this).toString(),

                AuthorizationRequestModelCreator.getMetaForAuthorizationApp().toString(),

                AuthorizationRequestModelCreator.getBodyForAuthorizationApp().toString(),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        serviceCalAuthorizationAppSuccess(result);


                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Stops the animation and hides the title before the failure dialog, which
                        // closes the app rather than retrying.
                        AppUtils.stopBackgroundAnim(aviLoadingInSplashScreen);
                        lblTitleInSplashScreen.setVisibility(View.INVISIBLE);


                        serviceCalAuthorizationAppFailed(msg, errorCode);


                    }
                }
        ).execute();


    }

    private void serviceCalAuthorizationAppFailed(String msg, int errorCode) {
        // Shows the error code as the title and the message as the text, and OK finishes the app.
        // This path uses the material dialog, while the other failure paths use customAlertDialog.
        AppUtils.showOkButtonMaterialMessageDialog(
                AuthorizationActivity.this,
                ""+errorCode, msg,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            AppUtils.finishApp(AuthorizationActivity.this);
                        } catch (Exception ignored) {
                        }
                    }
                },
                R.color.light_red
        );
    }

    /**
     * Parses the app authorization response. A header responseCode equal to the string "200"
     * counts as success. Any other code shows the server's code and message in a dialog whose Yes
     * finishes the app. A missing field or an unparsable body raises JSONException and ends in the
     * generic error dialog.
     */
    private void serviceCalAuthorizationAppSuccess(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {
                // The token is stored first, so if reading traceId or hopCount then throws,
                // Configuration.accessToken already holds the new token while the catch shows the
                // error dialog.
                Configuration.accessToken = jsonObject.getJSONObject("body").getString("authenticationToken");

                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromAuthorizationAppResponse(traceID, hopCount);



                // The client request is built inside this call, after the token and trace values
                // above have been stored.
                serviceCalAuthorizationClient(result);

            } else {
                // Only Yes acts here, by finishing the app; No and Cancel are left empty.
                AppUtils.customAlertDialog(this, responseCode, responseMessage, true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        try {
                            AppUtils.finishApp(AuthorizationActivity.this);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onClickNo() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        } catch (JSONException e) {
            // Any JSONException from the reads above lands here, whether the header, the token or
            // the trace fields were missing.
            e.printStackTrace();
            AppUtils.customAlertDialog(AuthorizationActivity.this, "Error", "Could Not Establish Connection", true, false, false, new IDialogClickListener() {
                @Override
                public void onClickYes() {
                    try {
                        AppUtils.finishApp(AuthorizationActivity.this);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onClickNo() {

                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }

    /**
     * Second step of the chain, sent to the client authorization endpoint. Its header and body are
     * built with this Context, and the meta needs none.
     */
    private void serviceCalAuthorizationClient(String result) {
        new AppUtils.AsyncTaskApiCall(
                //url
                AuthorizationApiUrl.CLIENT_AUTHORIZATION_URL,

                //header,meta,body
                AuthorizationRequestModelCreator.getHeaderForAuthorizationClient(this).toString(),

                AuthorizationRequestModelCreator.getMetaForAuthorizationClient().toString(),

                AuthorizationRequestModelCreator.getBodyForAuthorizationClient(this).toString(),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        serviceCalAuthorizationClientSuccess(result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Does the same cleanup as the app failure path before the dialog is
                        // shown.
                        AppUtils.stopBackgroundAnim(aviLoadingInSplashScreen);
                        lblTitleInSplashScreen.setVisibility(View.INVISIBLE);

                        serviceCalAuthorizationClientFailed(msg, errorCode);


                    }
                }
        ).execute();
    }

    private void serviceCalAuthorizationClientFailed(String msg, int errorCode) {
        // Reports a failed client call with the error code as the title, and Yes finishes the app.
        AppUtils.customAlertDialog(AuthorizationActivity.this,
                ""+errorCode, msg, true, false, false,
                new IDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        AppUtils.finishApp(AuthorizationActivity.this);
                    }

                    @Override
                    public void onClickNo() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    /**
     * Parses the client authorization response the same way as the app step. On "200", the client
     * token overwrites the app token in Configuration.accessToken, and the client trace values
     * replace the app ones in RequestIDHandler.
     */
    private void serviceCalAuthorizationClientSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {
                Configuration.accessToken = jsonObject.getJSONObject("body").getString("authenticationToken");

                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromAuthorizationClientResponse(traceID, hopCount);

                // Ends the startup chain by opening the authentication screen and then finishing
                // this activity through AppUtils.
                startActivity(new Intent(AuthorizationActivity.this, AuthenticationActivity.class));
                AppUtils.finishActivity(AuthorizationActivity.this);
            }
            else {
                // For a client response other than 200, shows the server's code and message. Yes
                // finishes the app and logs any exception instead of ignoring it.
                AppUtils.customAlertDialog(AuthorizationActivity.this,
                        responseCode,
                        responseMessage,
                        true, false, false,
                        new IDialogClickListener() {
                            @Override
                            public void onClickYes() {
                                try {
                                    AppUtils.finishApp(AuthorizationActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onClickNo() {

                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON read failure, including a missing token or trace field, ends here with a
            // generic message, and Yes exits the app.
            AppUtils.customAlertDialog(AuthorizationActivity.this,
                    "Error",
                    "Could Not Establish Connection",
                    true, false, false,
                    new IDialogClickListener() {
                        @Override
                        public void onClickYes() {
                            try {
                                AppUtils.finishApp(AuthorizationActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClickNo() {

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
    }



}
