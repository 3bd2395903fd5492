/*
 * Drives a multi-page form that requests a transport schedule. It first fetches the route list
 * from the server, and builds the pager, buttons and listeners only when that fetch succeeds.
 * Fragments on the pager report the chosen source, destination, time, coach type and journey date
 * through the two listener interfaces, and the activity keeps each value in a string field.
 * Pressing Next on page 4, or swiping onto that page, validates all seven fields and sends the
 * schedule request. A successful reply stores the journey choice and the parsed schedule through
 * their DAOs and opens ParibahanScheduleInformationActivity, while errors end in an alert dialog.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.ParibahanViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.activities.SubMenuActivity;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.collector.paribahan.adapters.ParibahanScheduleRequestSectionsPagerAdapter;
import net.lorvorix.android.collector.paribahan.fragments.FragmentDateSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponse;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponseDAO;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponseDAO;
import net.lorvorix.android.collector.paribahan.models.Route;
import net.lorvorix.android.collector.paribahan.utils.ParibahanBuffer;
import net.lorvorix.android.collector.paribahan.utils.ParibahanConstants;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;
import net.lorvorix.android.collector.paribahan.utils.ParibahanUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both fragment listener interfaces so the pager's fragments can push their selections
 * straight into this activity's fields.
 */
public class ParibahanScheduleRequestActivity extends BaseActivity implements
        FragmentJourneyInformationSelection.JourneyInformationSelectionListener,
        FragmentDateSelection.DateSelectionListener {

    /**
     * SUB_TAG and TAG hold the same simple class name. The route-reply handler logs with SUB_TAG
     * and the other methods log with TAG.
     */
    private static final String SUB_TAG = ParibahanScheduleRequestActivity.class.getSimpleName();
    private String TAG = ParibahanScheduleRequestActivity.class.getSimpleName();
    /**
     * Static handle to the current instance, written by setCtx from initializeUiControls and read
     * through getCtx.
     */
    private static Activity activity;
    ParibahanViewPager pager_paribahan;
    public static int pageNumber = 0;
    ImageView btnPrev_paribahan, btnNext_paribahan;
    private CustomProgressDialog progressDialog;
    Button btnCancelInParibahan;
    ParibahanScheduleRequestSectionsPagerAdapter paribahanScheduleRequestSectionsPagerAdapter;
    private TextView txtTitleInNewHeader;
    /**
     * The seven selection fields start as empty strings and are filled by onDataChanged and
     * onJourneyDateSelected. Both submit paths hand all seven, in this order, to
     * Validators.validateFields.
     */
    String destinationID = "";
    String sourceID = "";
    String destinationName = "";
    String sourceName = "";
    String time = "";
    String date = "";
    String coachType = "";
    /**
     * Checked by the swipe listener: while it is true, settling on page 4 never triggers a submit.
     */
    public static boolean isLastPageSwiped = false;
    /**
     * Used for the schedule request, while progressDialog covers the route request.
     */
    CustomProgressDialog customProgressDialog;
    private LinearLayout imvBackInNewHeader, imvLogoutInNewHeader;
    private TextView txtSubtitleInNewHeader;

    private void setCtx(Activity ctx) {
        ParibahanScheduleRequestActivity.activity = ctx;
    }

    /**
     * Returns null until initializeUiControls has run for some instance.
     */
    public static Activity getCtx() {
        return ParibahanScheduleRequestActivity.activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paribahan_schedule_request);


        // Only the header title is set before the route request, so the pager and buttons stay
        // unwired until a successful route reply arrives.
        preInit();

        serviceCallForParibahanSourceDestination();
    }


    private void preInit() {
        txtTitleInNewHeader = findViewById(R.id.txtTitleInNewHeader);
        txtTitleInNewHeader.setText("Paribahan Schedule");
        // Resets the shared ParibahanBuffer value to 0.0 each time the screen is created.
        ParibahanBuffer.boardingPointName = 0.0;
    }


    private void serviceCallForParibahanSourceDestination() {
        // A dialog is created here because initializeUiControls, which also creates one, runs only
        // after this request succeeds.
        progressDialog = new CustomProgressDialog(this);
        AppUtils.showCustomProgressDialog(progressDialog);

        new AppUtils.AsyncTaskApiCall(
                ParibahanURL.PARIBAHAN_GET_SOURCE_DESTINATION,
                ParibahanRequestModelCreator.getHeaderForParibahanGetSourceDestination(this),
                ParibahanRequestModelCreator.getMetaForParibahanGetSourceDestination(),
                ParibahanRequestModelCreator.getBodyForParibahanGetSourceDestination(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Both callbacks hide the spinner first, so the handler's alert is not
                        // shown underneath it.
                        AppUtils.hideCustomProgressDialog(progressDialog);
                        succsessResultForParibahan(result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        AppUtils.hideCustomProgressDialog(progressDialog);
                        failureResultForParibahan(msg, errorCode);
                    }
                }
        ).execute();
    }


    /**
     * The header's responseCode must equal the string "200" and the route list must be non-empty
     * before the UI is built. initializeUiControls, loadData and registerEvents run in that order
     * because the listeners use views that initializeUiControls finds. Every other outcome ends in
     * the failure alert, whose Yes button leaves the screen.
     */
    private void succsessResultForParibahan(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            LoggerUtils.d(SUB_TAG, "succsessResultForParibahan: " + result);
            // A reply without a header object, or without either key, throws JSONException and is
            // reported in the catch block under the title "Error!".
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {

                GetRouteResponse getRouteResponse = new GsonBuilder().create().fromJson(result, GetRouteResponse.class);
                if (getRouteResponse.getBody().getRoutes().size() > 0) {
                    GetRouteResponseDAO getRouteResponseDAO = new GetRouteResponseDAO();
                    // The routes are stored before initializeUiControls because getSourceArrayList
                    // reads them back through a fresh GetRouteResponseDAO when it builds the
                    // adapter.
                    getRouteResponseDAO.addGetRouteResponseToJSON(getRouteResponse);
                    initializeUiControls();
                    loadData();
                    registerEvents();
                } else {
                    failureResultForParibahan(getString(R.string.no_routes), "Error!");
                }

            } else {
                // The server code becomes the dialog title. For example, code "500" shows the
                // title "500" with the message "Could not Connect to server".
                failureResultForParibahan("Could not Connect to server", responseCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureResultForParibahan(e.getMessage(), "Error!");
        }
    }


    /**
     * Must run after initializeUiControls, because every view field it touches is null before
     * that.
     */
    private void registerEvents() {
        pager_paribahan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int posOffsetPx;
            // The listener is created once, so this counter persists from one drag to the next.
            private int counterPageScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                posOffsetPx = positionOffsetPixels;
                // Swiping past the last page submits the schedule request
                if (position == 4 && positionOffset == 0 && !isLastPageSwiped) {
                    // The submit happens only when the counter equals 1. Later callbacks in the
                    // same drag hold the counter at 2, so one drag triggers the call only once.
                    if (counterPageScroll == 1) {
                        // Values and messages are matched by position. The empty callback means
                        // closing the validator's dialog does nothing more, and the user stays on
                        // page 4.
                        if (Validators.validateFields(ParibahanScheduleRequestActivity.this, new String[]{destinationID, sourceID, destinationName, sourceName, time, date, coachType}, new String[]{
                                        getResources().getString(R.string.destination_id_error_msg), getResources().getString(R.string.source_name_error_msg),
                                        getResources().getString(R.string.destination_name_error_msg), getResources().getString(R.string.source_name_error_msg),
                                        getResources().getString(R.string.time_error_msg), getResources().getString(R.string.date_error_msg), getResources().getString(R.string.coach_type_error_msg)},
                                new Validators.FieldValidatorCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                    }
                                }
                        )) {
                            networkCallForSchedule();
                        }
                    }
                    // The counter moves through 0, 1 and then stays at 2.
                    if (counterPageScroll < 2) {
                        counterPageScroll += 1;
                    }

                } else {
                    // Any callback off page 4, or with a non-zero offset, resets the counter. For
                    // example, settling on page 4 gives counter 0→1 with no call, then 1→2 with
                    // the call, and later callbacks do nothing until the user leaves the page.
                    counterPageScroll = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Cancel asks for confirmation first, and its No button only dismisses the dialog.
        btnCancelInParibahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showYesNoButtonMaterialMessageDialog(
                        ParibahanScheduleRequestActivity.this,
                        getResources().getString(R.string.btnlabel_cancel_operation),
                        getResources().getString(R.string.cancel_operation_prompt),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                                modelContainerDAO.removeAllExceptAgentResult();

                                startActivity(ParibahanScheduleRequestActivity.this, DashBoardActivity.class, true);
                                dialog.dismiss();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red
                );
            }
        });


        btnNext_paribahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page index 4 is the last step. From page 2, Next moves to page 3; from page 4 it
                // validates and calls networkCallForSchedule instead of advancing.
                if (pager_paribahan.getCurrentItem() == 4) {
                    if (Validators.validateFields(ParibahanScheduleRequestActivity.this, new String[]{destinationID, sourceID, destinationName, sourceName, time, date, coachType}, new String[]{
                                    getResources().getString(R.string.destination_id_error_msg), getResources().getString(R.string.source_name_error_msg),
                                    getResources().getString(R.string.destination_name_error_msg), getResources().getString(R.string.source_name_error_msg),
                                    getResources().getString(R.string.time_error_msg), getResources().getString(R.string.date_error_msg), getResources().getString(R.string.coach_type_error_msg)},
                            new Validators.FieldValidatorCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            }
                    )) {
                        networkCallForSchedule();

                    }

                } else {
                    pager_paribahan.setCurrentItem(pager_paribahan.getCurrentItem() + 1);
                }


            }
        });
        btnPrev_paribahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At page 0 there is nothing to go back to, so an informational alert with empty
                // button handlers is shown.
                if (pager_paribahan.getCurrentItem() > 0) {
                    pager_paribahan.setCurrentItem(pager_paribahan.getCurrentItem() - 1);
                } else {
                    AppUtils.customAlertDialog(ParibahanScheduleRequestActivity.this, getString(R.string.paribahan_schedule), "No previous option!", true, false, false, new IDialogClickListener() {
                        @Override
                        public void onClickYes() {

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
        });

        // The header back button goes through goingBack, while the system back key does nothing on
        // this screen.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(ParibahanScheduleRequestActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ParibahanScheduleRequestActivity.this);
            }
        });
    }

    /**
     * Header, meta and body come from ParibahanRequestModelCreator and are passed as strings. This
     * method relies on customProgressDialog having been created in initializeUiControls.
     */
    private void networkCallForSchedule() {
        AppUtils.showCustomProgressDialog(customProgressDialog);
        new AppUtils.AsyncTaskApiCall(
                ParibahanURL.PARIBAHAN_GET_SCHEDULE_INFO,
                ParibahanRequestModelCreator.getHeaderForParibahanScheduleInformationRequest(this).toString(),
                ParibahanRequestModelCreator.getMetaForParibahanScheduleInformationRequest().toString(),
                ParibahanRequestModelCreator.getBodyForParibahanScheduleInformationRequest(
                        sourceName,
                        sourceID,
                        destinationName,
                        destinationID,
                        coachType,
                        date,
                        time
                ).toString(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        AppUtils.hideCustomProgressDialog(customProgressDialog);
                        JourneyInformation journeyInformation = new JourneyInformation();
                        journeyInformation.setCoachType(coachType);
                        journeyInformation.setDate(date);
                        journeyInformation.setDepTime(time);
                        // The route label joins the two names with a dash. For example, source "X"
                        // and destination "Y" give "X-Y".
                        journeyInformation.setRoute(sourceName + "-" + destinationName);

                        journeyInformation.setSourceID(sourceID);
                        journeyInformation.setSourceName(sourceName);
                        journeyInformation.setDestinationID(destinationID);
                        journeyInformation.setDestinationName(destinationName);

                        JourneyInformationDAO journeyInformationDAO = new JourneyInformationDAO();
                        // The journey choice is stored before the reply's code is checked, so it
                        // is saved even when successResult then reports a non-200 code.
                        journeyInformationDAO.addJourneyInformationToJSON(journeyInformation);

                        successResult(result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // customProgressDialog stays up on this path until the user taps Yes on
                        // the alert, whose handler hides it.
                        failureResultForParibahan(msg, errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Shows an alert with the given title and message. Yes hides the schedule spinner, opens
     * SubMenuActivity or DashBoardActivity, and finishes this screen.
     */
    private void failureResultForParibahan(String msg, String title) {
        AppUtils.customAlertDialog(this, title, msg, true, false, false, new IDialogClickListener() {
            @Override
            public void onClickYes() {

                try {
                    AppUtils.hideCustomProgressDialog(customProgressDialog);
                    Intent intent = new Intent(ParibahanScheduleRequestActivity.this, DashBoardActivity.class);
                    // A menu list of size 1 keeps DashBoardActivity as the target, while size 2 or
                    // more switches to SubMenuActivity.
                    if (new MenuManagerV2().getMenuListArraySize(ParibahanScheduleRequestActivity.this) > 1)
                        intent = new Intent(ParibahanScheduleRequestActivity.this, SubMenuActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    // If creating or starting the intent throws, the exception is printed, finish
                    // is skipped, and the screen stays open.
                    ex.printStackTrace();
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


    /**
     * Turns a numeric code into the title; for example, errorCode 404 gives the title "404".
     */
    private void failureResultForParibahan(String msg, int errorCode) {

        failureResultForParibahan(msg, "" + errorCode);

    }

    /**
     * Handles the schedule reply with the same header check as the route reply. On "200" it parses
     * and stores the schedule, then opens the information screen. Any other code shows the code as
     * title and the server message as text, and Yes only hides the spinner, so the user stays on
     * the form.
     */
    private void successResult(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {

                ParibahanScheduleInformationResponse paribahanScheduleInformationResponse = new GsonBuilder().create().fromJson(result, ParibahanScheduleInformationResponse.class);
                ParibahanScheduleInformationResponseDAO paribahanScheduleInformationResponseDAO = new ParibahanScheduleInformationResponseDAO();
                paribahanScheduleInformationResponseDAO.addParibahanScheduleInformationResponseToJSON(paribahanScheduleInformationResponse);

                // This activity is not finished here, so it remains below the information screen.
                startActivity(new Intent(ParibahanScheduleRequestActivity.this, ParibahanScheduleInformationActivity.class));
            } else {
                AppUtils.customAlertDialog(this, responseCode, responseMessage, true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {

                        try {
                            AppUtils.hideCustomProgressDialog(customProgressDialog);

                        } catch (Exception ex) {
                            ex.printStackTrace();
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
            // Malformed JSON hides the spinner and shows a generic "Request Failed" alert, and the
            // user stays on the form.
            AppUtils.hideCustomProgressDialog(customProgressDialog);
            AppUtils.customAlertDialog(this, getString(R.string.paribahan_schedule), "Request Failed", true, false, false, new IDialogClickListener() {
                @Override
                public void onClickYes() {

                }

                @Override
                public void onClickNo() {

                }

                @Override
                public void onClickCancel() {

                }
            });

            e.printStackTrace();
        }
    }

    private void loadData() {

    }


    private void initializeUiControls() {
        setCtx(this);

        // Both dialogs are created here. customProgressDialog is the one used by
        // networkCallForSchedule and by the failure handlers.
        progressDialog = new CustomProgressDialog(this);
        customProgressDialog = new CustomProgressDialog(this);


        pager_paribahan = findViewById(R.id.pager_paribahan);

        btnCancelInParibahan = findViewById(R.id.btnCancelInParibahan);
        btnPrev_paribahan = findViewById(R.id.btnPrev_paribahan);
        btnNext_paribahan = findViewById(R.id.btnNext_paribahan);


        // The adapter receives the source names from the stored routes, an empty destination list,
        // and the constant time and coach type lists.
        paribahanScheduleRequestSectionsPagerAdapter = new ParibahanScheduleRequestSectionsPagerAdapter(getString(R.string.paribahan_schedule),
                getSupportFragmentManager(),
                pager_paribahan,
                ParibahanScheduleRequestActivity.this,
                getSourceArrayList(),
                new ArrayList<String>(),
                ParibahanConstants.journeyTimeArrayList,
                ParibahanConstants.coachTypes);
        // A limit of 7 keeps up to seven pages on each side of the current one alive, so page
        // fragments are not recreated while paging.
        pager_paribahan.setOffscreenPageLimit(7);


        pager_paribahan.setAdapter(paribahanScheduleRequestSectionsPagerAdapter);
        pager_paribahan.setPagingEnable(true);


        //            Custom Header
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtTitleInNewHeader = (TextView) findViewById(R.id.txtTitleInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        txtSubtitleInNewHeader = (TextView) findViewById(R.id.txtSubtitleInNewHeader);
        // Replaces the literal title set in preInit with the string resource once the routes have
        // loaded.
        txtTitleInNewHeader.setText(R.string.paribahan_schedule);
    }


    /**
     * Adds one source name per stored route, in route order, so a name repeats if two routes share
     * a source. If the stored response, its body or its route list is null, it shows the no-routes
     * message and returns an empty list. Each check builds a fresh GetRouteResponseDAO.
     */
    private ArrayList<String> getSourceArrayList() {
        ArrayList<String> sourceNames = new ArrayList<>();
        if (new GetRouteResponseDAO().getRouteResponseObject() != null &&
                new GetRouteResponseDAO().getRouteResponseObject().getBody() != null &&
                new GetRouteResponseDAO().getRouteResponseObject().getBody().getRoutes() != null) {
            ArrayList<Route> routes = new GetRouteResponseDAO().getRouteResponseObject().getBody().getRoutes();
            for (Route r : routes) {
                sourceNames.add(r.getSourceName());
            }
        } else {
            AppUtils.showMessagebtnOK(this, getString(R.string.paribahan_schedule), getString(R.string.no_routes));
            return new ArrayList<>();
        }

        return sourceNames;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Flags are compared, ignoring case, against four fixed labels, and any other flag is ignored.
     * The first branch stores the source name in the shared ParibahanConstants.destKey, which the
     * second branch passes when looking up the destination ID. The destination ID therefore
     * depends on whichever source was chosen before it.
     */
    @Override
    public void onDataChanged(String flag, String data) {


        if (flag.compareToIgnoreCase("যাত্রা শুরু") == 0) {
            ParibahanConstants.destKey = data;
            sourceName = data;
            sourceID = ParibahanUtils.getSourceIDfromSourceName(data);
            LoggerUtils.d(TAG, "onDataChanged:SOURCE " + data + "-" + sourceID);

        } else if (flag.compareToIgnoreCase("যাত্রা শেষ") == 0) {
            destinationName = data;
            // If no source was chosen in this screen, destKey still holds whatever value it last
            // had in the shared constants.
            destinationID = ParibahanUtils.getDestinationIDfromDestinationName(ParibahanConstants.destKey, data);
            LoggerUtils.d(TAG, "onDataChanged:DESTINATION " + data + "-" + destinationID);
        } else if (flag.compareToIgnoreCase("যাত্রার সময়") == 0) {
            LoggerUtils.d(TAG, "onDataChanged:TIME " + data);
            time = data;
        } else if (flag.compareToIgnoreCase("যাত্রার ধরণ") == 0) {
            LoggerUtils.d(TAG, "onDataChanged:COACH_TYPE " + data);
            coachType = data;
        }

    }

    @Override
    public void onJourneyDateSelected(String date) {
        LoggerUtils.d(TAG, "onJourneyDateSelected: " + date);
        // This is the only date that reaches the schedule request body.
        this.date = date;
    }

    @Override
    public void onReturnDateSelected(String date) {
        // The return date is logged but not stored, so it never reaches a request.
        LoggerUtils.d(TAG, "onReturnDateSelected: " + date);
    }

}
