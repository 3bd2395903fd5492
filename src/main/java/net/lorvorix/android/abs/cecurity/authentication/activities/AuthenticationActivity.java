/*
 * Signs a user in and, on success, opens either the password-reset screen or the dashboard. A
 * login tap runs a chain of network calls in which each callback starts the next one. If no access
 * token is held, the chain first runs app authorization, then client authorization, then user
 * authentication. After authentication come the role-information enquiry and the metadata request.
 * Each step stores its response or request through a DAO, and later steps read it back from there.
 * A single progress dialog and the static Configuration.accessToken are shared across the chain,
 * and any failure clears the token when its dialog is dismissed.
 */
package net.lorvorix.android.abs.cecurity.authentication.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequestBody;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequestHeader;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequestMeta;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.utils.AmpereApiUrl;
import net.lorvorix.android.abs.cecurity.authentication.utils.AuthenticationApiUrl;
import net.lorvorix.android.abs.cecurity.authorization.models.AuthorizationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authorization.utils.AuthorizationApiUrl;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.Configuration;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.CustomTextInputLayout;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Property;
import net.lorvorix.android.abs.home.models.PropertyDAO;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.joda.time.Instant;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity {
    /**
     * Built in initializeUIControls with HTML escaping disabled. It is used both to parse
     * responses into model classes and to serialize the role-enquiry request parts, so characters
     * such as < or & are sent as they are.
     */
    Gson gson;
    EditText txtUserName, txtPassword;
    Button btnLogin;

    /**
     * One dialog shared by every step of the sign-in chain; each request shows it with its own
     * text, and success or failure paths hide it again.
     */
    private ProgressDialog progressDialog;

    TextView lblBuildNo, lblBuildDate;

    /**
     * Filled in initializeUIControls and shown in the two build labels.
     */
    String versonName = "";
    String versonNameSuffix = "";

    CustomTextInputLayout til_user, til_pass;

    ImageView imvTop;

    GsonBuilder gsonBuilder;

    /**
     * Passed to requestPermissions so that the grant result comes back tagged with this value.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1010;

    private static final String SUB_TAG = AuthenticationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initializeUIControls looks up views, and listeners
        // can only be registered once those view fields are set, so these three calls must stay in
        // this order.
        setContentView(R.layout.activity_cecurity_login);

        initializeUIControls();
        registerUIControlEvents();

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.login_screen_background));
        }
        new MenuManagerV2().setActivitiesMap(this, this);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the login screen.
    }

    private void registerUIControlEvents() {
        // A long press on the top image shows the device ID string in a dismissable dialog.
        imvTop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtils.showOkButtonMaterialMessageDialog(AuthenticationActivity.this, "Device Information", AppUtils.getDeviceIDString(AuthenticationActivity.this), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.black_80);

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are validated only once a network is available; otherwise a fixed
                // network message is shown and nothing is sent.
                if (AppUtils.isNetworkAvailable(AuthenticationActivity.this)) {

                    // The length test runs on the untrimmed text, so a field of only spaces passes
                    // here; the credentials are trimmed later, when the request body is built.
                    if ((txtUserName.getText().toString().length() == 0)
                            || (txtPassword.getText().toString().length() == 0)) {


                        AppUtils.showMessagebtnOK(AuthenticationActivity.this, getString(R.string.title_login),
                                getString(R.string.msg_provide_username_password));
                    } else {
                        // Without a token, authorize first
                        if (Configuration.accessToken.trim().length() == 0) {
                            loginWithNewToken();
                        } else {
                            AppUtils.keyboardHide(AuthenticationActivity.this, txtUserName);
                            AppUtils.keyboardHide(AuthenticationActivity.this, txtPassword);
                            serviceCalAuthenticationUser();
                        }
                    }
                } else {

                    noNetworkFound();

                }
            }
        });
    }


    /**
     * Returns false at the first permission that is not granted. An empty array returns true, so a
     * package with no requested permissions counts as fully granted.
     */
    private boolean checkPermission(String[] permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Reads the permissions this package requests in its manifest. If the package lookup fails, it
     * returns an empty array, which checkPermission then treats as all granted.
     */
    public static String[] retrievePermissions(Context context) {
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return pi.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    /**
     * Shows a fixed network-connection title and message in a red dialog whose only button
     * dismisses it.
     */
    private void noNetworkFound() {
        AppUtils.showOkButtonMaterialMessageDialog(this, "নেটওয়ার্ক সংযোগ", "ডিভাইস এর নেটওয়ার্ক সংযোগ চালু করুন",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
    }


    /**
     * Called at the start of initializeUIControls, so the permission prompt can appear before the
     * login fields are even wired up. When every permission is granted, it does nothing.
     */
    private void checkPermissions() {
        String[] PERMISSIONS_REQUIRED = retrievePermissions(this);

        boolean permissionsGranted = checkPermission(PERMISSIONS_REQUIRED);

        if (!permissionsGranted) {
            boolean showRationale = true;
            // showRationale stays true only if the rationale flag is true for every requested
            // permission. For example, with three permissions where the second returns false, the
            // loop stops there and the settings message is chosen.
            for (int i = 0; i < PERMISSIONS_REQUIRED.length; i++) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_REQUIRED[i]);
                if (!showRationale) {
                    break;
                }
            }

            final String dialogMsg;
            if (showRationale) {
                dialogMsg = "We need some permissions to run this APP!";
            } else {
                dialogMsg = "You’ve declined the required permissions, please grant them from your phone settings";
            }

            // The dialog cannot be cancelled, so OK is the only way out. OK requests the whole
            // requested list again, including permissions already granted.
            AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticationActivity.this);
            builder.setTitle("Permissions Required")
                    .setMessage(dialogMsg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(AuthenticationActivity.this, PERMISSIONS_REQUIRED, REQUEST_PERMISSIONS_CODE);
                        }
                    });

            AlertDialog alert11 = builder.create();

            alert11.show();
            return;
        }
    }

    /**
     * Runs checkPermissions, creates the Gson and progress dialog, binds the view fields, and
     * fills the version labels. registerUIControlEvents relies on these fields being set.
     */
    private void initializeUIControls() {

        checkPermissions();

        // Disabling HTML escaping keeps characters like = and & literal in serialized request JSON
        // instead of turning them into unicode escapes.
        gsonBuilder = new GsonBuilder().disableHtmlEscaping();
        gson = gsonBuilder.create();
        progressDialog = new ProgressDialog(this);

        txtUserName = (EditText) findViewById(R.id.txtUserId);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogIn);
        lblBuildNo = (TextView) findViewById(R.id.lblBuildVerstion);
        lblBuildDate = (TextView) findViewById(R.id.lblBuildDate);

        til_user = (CustomTextInputLayout) findViewById(R.id.til_user);
        imvTop = (ImageView) findViewById(R.id.imvTop);

        til_pass = (CustomTextInputLayout) findViewById(R.id.til_pass);

        til_pass.setExpandedTypeface(Typeface.DEFAULT);
        til_pass.setCollapsedTypeface(Typeface.DEFAULT);

        til_user.setExpandedTypeface(Typeface.DEFAULT);
        til_user.setCollapsedTypeface(Typeface.DEFAULT);

        // The label text and version name are joined with one space; for example, a label
        // "Version" and name "2.1" give "Version 2.1".
        versonName = getString(R.string.lbl_version) + " " + AppUtils.getAppVersionName(this);

        versonNameSuffix = "" + AppUtils.getAppVersionNameSuffix(this);

        lblBuildNo.setText(versonName);
        lblBuildDate.setText(versonNameSuffix);

        // The global version string is the version name, a space, then the suffix, which is the
        // same suffix text shown in lblBuildDate.
        StaticData.appVersionName = AppUtils.getAppVersionName(this) + " " + versonNameSuffix;


    }

    /**
     * Reads the stored authentication response, which may throw if nothing is stored, and then
     * clears the trace ID and sets the hop count to 0. Both branches do the same reset, so the
     * stored object's content never affects the result.
     */
    private void setTraceIDAndHopCountFromAuthenticateUserResponse() {
        try {
            new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }
    /**
     * Same pattern as above for the stored role-enquiry response: either way, the trace ID is
     * cleared and the hop count becomes 0.
     */
    private void setTraceIDAndHopCountFromAmpereGetInfoByRoleIDResponse() {
        try {
            new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Sends trimmed username and password with the V2 authentication header and meta. The response
     * goes to serviceCallAuthenticateUserSuccess on the callback.
     */
    private void serviceCalAuthenticationUser() {
        AppUtils.showProgressDialog(progressDialog, "Signing in...");

        new AppUtils.AsyncTaskApiCall(AuthenticationApiUrl.USER_AUTHENTICATION_URL_V2,
                AuthenticationRequestModelCreator.getHeaderForAuthenticateUserV2(this).toString(),
                AuthenticationRequestModelCreator.getMetaForAuthenticateUser().toString(),
                AuthenticationRequestModelCreator.getBodyForAuthenticateUser(this, txtUserName.getText().toString().trim(), txtPassword.getText().toString().trim()).toString(), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                AppUtils.hideProgressDialog(progressDialog);

                serviceCallAuthenticateUserSuccess(result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                AppUtils.hideProgressDialog(progressDialog);
                // The error text is the error code, a space, then the message, for example "401
                // Unauthorized".
                failureDialogue(progressDialog, "Authenticate User", "" + errorCode + " " + msg);
            }
        }).execute();


    }

    /**
     * A header responseCode of "200" stores the body's accessToken globally and records the
     * username as userId. It then persists the parsed response and starts the role enquiry. Any
     * other code, or a JSON parsing error, shows a failure dialog instead.
     */
    private void serviceCallAuthenticateUserSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equals("200")) {
                Configuration.accessToken = jsonObject.getJSONObject("body").getString("accessToken");
                // userId takes the raw field text, while the authentication body was built from
                // the trimmed text.
                Configuration.userId = txtUserName.getText().toString();

                AuthenticateUserResponse authenticateUserResponse = gson.fromJson(result, AuthenticateUserResponse.class);
                LoggerUtils.d(SUB_TAG, "serviceCallAuthenticateUserSuccess: " + authenticateUserResponse.toString());
                AuthenticateUserResponseModelDAO authenticateUserResponseModelDAO = new AuthenticateUserResponseModelDAO();
                // This must be stored before the role enquiry, because
                // networkCallAmpereEnquiryGetInfoByRoleId reads the role ID back from this stored
                // response.
                authenticateUserResponseModelDAO.addAuthenticateResponseInfoToJSON(authenticateUserResponse);
                setTraceIDAndHopCountFromAuthenticateUserResponse();
                networkCallAmpereEnquiryGetInfoByRoleId();
            } else {
                failureDialogue(progressDialog, "Authenticate User", responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(progressDialog, "Authenticate User", e.getMessage());
        }
    }

    /**
     * Parses the role-enquiry response. For three specific role IDs, it fills the agent staff
     * fields; it then persists the response and requests metadata.
     */
    private void goToLandingPage(String result) {
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse =
                gson.fromJson(result, AmpereEnquiryGetInfoByRoleIdResponse.class);

        // The role ID is read from the request stored by networkCallAmpereEnquiryGetInfoByRoleId,
        // not from the response, and matched case-insensitively. For example, "agent.owner"
        // matches "AGENT.OWNER".
        if ( new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId().compareToIgnoreCase("DOER.OP.BDO") == 0 ||
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId().compareToIgnoreCase("AGENT.CA.OFFICEER") == 0 ||
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId().compareToIgnoreCase("AGENT.OWNER") == 0 )
            {
                // For these roles, the user's own name and StaticData.loginId are recorded as the
                // agent staff name and login ID.
                ampereEnquiryGetInfoByRoleIdResponse.getBody().setAgentStaffName(ampereEnquiryGetInfoByRoleIdResponse.getBody().getUserName());
                ampereEnquiryGetInfoByRoleIdResponse.getBody().setAgentStaffLoginId(StaticData.loginId);
            }

                // The response is stored before getMetaDataForApp runs, because
                // handleGetMetaDataResult later reads resetRequired from this stored copy.
                AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        ampereEnquiryGetInfoByRoleIDResponseModelDAO.addAmpereEnquiryGetInfoByRoleIdResponseToJSON(ampereEnquiryGetInfoByRoleIdResponse);
        setTraceIDAndHopCountFromAmpereGetInfoByRoleIDResponse();
        getMetaDataForApp();
    }

    /**
     * Reuses the shared progress dialog with new text. On error, the dialog stays up until the
     * failure dialog's OK hides it.
     */
    private void getMetaDataForApp() {
        AppUtils.showProgressDialog(progressDialog, getString(R.string.lbl_getting_information_for_app));

        new AppUtils.AsyncTaskApiCall(AuthenticationApiUrl.URL_ENVICO_GET_METADATA,
                AuthenticationRequestModelCreator.getHeaderForMetaDataRequest(this),
                AuthenticationRequestModelCreator.getMetaForMetaDataRequest(),
                AuthenticationRequestModelCreator.getBodyForMetaDataRequest(), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleGetMetaDataResult(result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(progressDialog, "Get Meta Information", "" + msg + " " + errorCode);
            }
        }).execute();


    }

    /**
     * Hides the progress, records the server response time, and on code "200" stores the body as a
     * Property and maps it into metadata. Any exception, including a missing header field or a
     * null body, ends in a failure dialog.
     */
    private void handleGetMetaDataResult(String result) {
        AppUtils.hideProgressDialog(progressDialog);

        try {
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // A missing responseTime does not fail the login; the current instant's ISO text is
            // stored instead.
            try {
                StaticData.responseTime = jsonObject.getJSONObject("header").getString("responseTime");
            } catch (JSONException e) {
                e.printStackTrace();
                StaticData.responseTime = Instant.now().toString();
            }

            if (responseCode.equals("200")) {

                Property property = gson.fromJson(jsonObject.getString("body"), Property.class);
                new PropertyDAO().addPropertyInformationToJSON(property);

                MetaDataProvider.mapMetaDataFromProperty();

                // Navigation happens only when mapping succeeded; otherwise the user sees the
                // not-found metadata message.
                if (MetaDataProvider.isSetMapMetaDataFromPropertySucessfull()) {

                    // resetRequired is null-checked first, and only a case-insensitive "yes" opens
                    // the password reset screen. Null, "no" or any other value goes to the
                    // dashboard.
                    if (new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getResetRequired() != null &&
                            new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getResetRequired().compareToIgnoreCase("yes") == 0 )
                        startActivity(AuthenticationActivity.this, PasswordResetActivity.class, true);
                    else
                        startActivity(AuthenticationActivity.this, DashBoardActivity.class, true);

                } else {
                    failureDialogue(progressDialog, "Get Meta Information", getResources().getString(R.string.lbl_proper_metadata_not_found));
                }

            } else {
                failureDialogue(progressDialog, "Get Meta Information", responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(progressDialog, "Get Meta Information", e.getMessage());
        }

    }

    /**
     * Builds the role-enquiry request from a header, body and meta, stores it through the DAO,
     * then sends each part as JSON read back from that stored copy.
     */
    private void networkCallAmpereEnquiryGetInfoByRoleId() {

        AmpereEnquiryGetInfoByRoleIdRequest ampereEnquiryGetInfoByRoleIdRequest = new AmpereEnquiryGetInfoByRoleIdRequest();

        AmpereEnquiryGetInfoByRoleIdRequestHeader header = AmpereEnquiryGetInfoByRoleIdRequestModelCreator.getHeaderForAmpereRequestV2(this);

        // The role ID comes from the stored authentication response, so this must run after
        // serviceCallAuthenticateUserSuccess has stored it.
        AmpereEnquiryGetInfoByRoleIdRequestBody body = AmpereEnquiryGetInfoByRoleIdRequestModelCreator.getBodyForAmpereRequest(this, txtUserName.getText().toString(), new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId());

        AmpereEnquiryGetInfoByRoleIdRequestMeta meta = AmpereEnquiryGetInfoByRoleIdRequestModelCreator.getMetaForAmpereRequest();

        ampereEnquiryGetInfoByRoleIdRequest.setHeader(header);
        ampereEnquiryGetInfoByRoleIdRequest.setBody(body);
        ampereEnquiryGetInfoByRoleIdRequest.setMeta(meta);

        AmpereEnquiryGetInfoByRoleIDRequestModelDAO ampereEnquiryGetInfoByRoleIDRequestModelDAO = new AmpereEnquiryGetInfoByRoleIDRequestModelDAO();
        // Stored before sending because both the request below and goToLandingPage read the
        // request back from this DAO.
        ampereEnquiryGetInfoByRoleIDRequestModelDAO.addAmpereEnquiryGetInfoByRoleIdRequestToJSON(ampereEnquiryGetInfoByRoleIdRequest);

        AppUtils.showProgressDialog(progressDialog, "Loading...");

        new AppUtils.AsyncTaskApiCall(AmpereApiUrl.AMPERE_ENQUIRY_GET_INFO_BY_ROLEID_URL_V2,
                gson.toJson(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getHeader()),
                gson.toJson(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getMeta()),
                gson.toJson(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                AppUtils.hideProgressDialog(progressDialog);
                handleSuccessResultOfAmpereEnquiryGetInfoByRoleId(result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(progressDialog, "Get Information by role", "" + errorCode + " " + msg);
            }
        }).execute();

    }

    /**
     * responseMessage starts as an empty string so the catch path can still pass something. If
     * parsing fails before the message is read, the dialog shows the empty text.
     */
    private void handleSuccessResultOfAmpereEnquiryGetInfoByRoleId(String result) {
        String responseMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {
                // The raw response string is passed on, and goToLandingPage parses it again into
                // its model class.
                goToLandingPage(result);
            } else {
                failureDialogue(progressDialog, "Get Information by role", responseMessage);
            }
        } catch (JSONException e) {
            failureDialogue(progressDialog, "Get Information by role", responseMessage);
        }
    }

    // Authorizes the app, then the client, and then authenticates the user with the new token.
    private void loginWithNewToken() {
        // The progress dialog shown here stays up through all three requests, since only user
        // authentication's callbacks hide it.
        AppUtils.showProgressDialog(progressDialog, "Signing in...");
        AppUtils.keyboardHide(AuthenticationActivity.this, txtUserName);
        AppUtils.keyboardHide(AuthenticationActivity.this, txtPassword);
        new AppUtils.AsyncTaskApiCall(AuthorizationApiUrl.APP_AUTHORIZATION_URL,
                AuthorizationRequestModelCreator.getHeaderForAuthorizationApp(this).toString(),
                AuthorizationRequestModelCreator.getMetaForAuthorizationApp().toString(),
                AuthorizationRequestModelCreator.getBodyForAuthorizationApp().toString(), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                try {
                    if (new JSONObject(result).getJSONObject("header").getString("responseCode").equals("200")) {
                        // The app token is stored globally before the client authorization request
                        // is built, and is then replaced by the client step's token on success.
                        Configuration.accessToken = new JSONObject(result).getJSONObject("body").getString("authenticationToken");

                        // Client authorization is nested inside the app step's success, so it
                        // never runs unless app authorization returned "200".
                        new AppUtils.AsyncTaskApiCall(AuthorizationApiUrl.CLIENT_AUTHORIZATION_URL,
                                AuthorizationRequestModelCreator.getHeaderForAuthorizationClient(AuthenticationActivity.this).toString(),
                                AuthorizationRequestModelCreator.getMetaForAuthorizationClient().toString(),
                                AuthorizationRequestModelCreator.getBodyForAuthorizationClient(AuthenticationActivity.this).toString(), new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                try {
                                    if (new JSONObject(result).getJSONObject("header").getString("responseCode").equals("200")) {
                                        Configuration.accessToken = new JSONObject(result).getJSONObject("body").getString("authenticationToken");

                                        // A successful client step continues into user
                                        // authentication with the new token, joining the same path
                                        // as a login that already held a token.
                                        serviceCalAuthenticationUser();

                                    } else
                                        failureDialogue(progressDialog, "Authenticate Client", new JSONObject(result).getJSONObject("header").getString("responseMessage"));
                                } catch (JSONException e) {

                                    failureDialogue(progressDialog, "Authenticate Client", e.getMessage());
                                }
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                failureDialogue(progressDialog, "Authenticate Client", "" + msg + " " + errorCode);
                            }
                        }).execute();
                    } else
                        failureDialogue(progressDialog, "Authenticate Application", new JSONObject(result).getJSONObject("header").getString("responseMessage"));
                } catch (JSONException e) {
                    failureDialogue(progressDialog, "Authenticate Application", e.getMessage());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(progressDialog, "Authenticate Application", "" + msg + " " + errorCode);
            }
        }).execute();
    }


    /**
     * Shows a red dialog with the given title and message. The progress dialog and token are reset
     * only when the user taps OK.
     */
    private void failureDialogue(ProgressDialog progressDialog, String title, String message) {
        AppUtils.showOkButtonMaterialMessageDialog(AuthenticationActivity.this, title, message,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AppUtils.hideProgressDialog(progressDialog);
                        // Clearing the token forces the next login tap through app and client
                        // authorization again.
                        Configuration.accessToken = "";
                        dialog.dismiss();
                    }
                }, R.color.light_red);
    }
}
