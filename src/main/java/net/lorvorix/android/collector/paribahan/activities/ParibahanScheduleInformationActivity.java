/*
 * Shows the bus services for a stored journey as a sortable list and turns a tapped service into a
 * seat-detail request. On creation it reads the saved journey and the saved schedule response from
 * their DAOs, takes the journey date into t_date and fills the list sorted by fare ascending. The
 * three sort views reorder the same list by fare, departure time or operator, and each one
 * switches direction through its own counter. The date buttons request the schedule for one day
 * later or earlier. Only a 200 response replaces and saves the schedule and moves t_date. Tapping
 * a row saves the chosen service into the journey, requests its seat details and, on a 200
 * response, saves them and opens the seat booking screen.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.paribahan.adapters.ScheduleAdapter;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponseDAO;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.models.TicketingService;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses BaseActivity for startActivity(context, class, flag), goingBack and userProfile, which the
 * cancel and header handlers call without a qualifier.
 */
public class ParibahanScheduleInformationActivity extends BaseActivity {
    ImageView imvSortByTime,imvSortByFare,imvSortByOperator;
    ListView lstScheduleInfo;
    TextView txtBusNumberInfo;
    Button btnCancelInParibahan, btnSubmitInParibahan;
    /**
     * Journey read from JourneyInformationDAO at creation. It supplies the route, coach type and
     * departure time for both date requests, and it is updated and saved again whenever a date
     * response succeeds.
     */
    JourneyInformation journeyInformation;
    /**
     * Schedule the list is built from. A 200 date response replaces it, and initializeViewData is
     * called again with it after every date response, whether or not it was replaced.
     */
    ParibahanScheduleInformationResponse paribahanScheduleInformationResponse;
    ScheduleAdapter scheduleAdapter;
    /**
     * List behind the adapter. sort reorders it in place, and initListView builds a new adapter
     * over it after every sort.
     */
    ArrayList<TicketingService> ticketingServices;
    /**
     * One dialog shared by every network call. It is shown before each request and hidden on a 200
     * response, on an unparsable body, or when the user confirms an error alert.
     */
    CustomProgressDialog progressDialog;
    LinearLayout txtSortByFare;
    LinearLayout txtSortByTime,txtSortByOperator;

    /**
     * Service tapped last. networkCallForSeatDetails sets it before sending the request so that
     * successResult can read its departure time when the response arrives.
     */
    TicketingService ticketingService;
    private LinearLayout imvBackInNewHeader;
    private TextView txtTitleInNewHeader;
    private LinearLayout imvLogoutInNewHeader;
    private TextView txtSubtitleInNewHeader;
    private String TAG = ParibahanScheduleInformationActivity.class.getSimpleName();
    private Button btnNextDateInScheduleInformationActivity, btnPreviousDateInScheduleInformationActivity;
    int traversingDate;
    /**
     * Date the shown schedule belongs to, in the format AppUtils.traverseDate and compareDates
     * work with. It starts as the saved journey's date and moves by one day only after a 200 date
     * response.
     */
    public String t_date = "";

    /**
     * Direction state for the fare column, flipped between 0 and 1 on each tap. It starts at 1
     * because the list is first shown fare ascending. The first fare tap therefore gives code 3
     * (fare descending) and sets it to 0, and the next tap gives code 0 and sets it back to 1.
     */
    int counterFare = 1;
    /**
     * counterTime and counterOperator start at 0, so the first time tap sorts descending (code 1)
     * and the first operator tap sorts ascending (code 2). Each counter changes only through its
     * own column's handler, not through other columns or date changes.
     */
    int counterTime = 0;
    int counterOperator = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paribahan_schedule_information);
        // The views must be found before listeners are attached, so this runs before
        // registerUIActions. It also fills the list once from the saved schedule.
        initializeUIComponents();
        registerUIActions();
    }

    /**
     * Because hardware back does nothing, the code leaves this screen through the header back
     * view, the cancel confirmation, the empty-list alert, or a successful seat request.
     */
    @Override
    public void onBackPressed() {
        // Hardware back is ignored on this screen
    }

    /**
     * Reports the size of ticketingServices. For an empty list it shows an alert; confirming it
     * sets ParibahanScheduleRequestActivity.pageNumber to 2 and finishes this screen. Since
     * initializeViewData calls this after every date response, a new date with no services raises
     * the same alert.
     */
    private void loadData() {
        if (ticketingServices.size() == 0) {
            AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                    getString(R.string.buses), getString(R.string.no_buses_in_route),
                    true, false, false, new IDialogClickListener() {
                        @Override
                        public void onClickYes() {
                            ParibahanScheduleRequestActivity.pageNumber = 2;
                            finish();
                        }

                        @Override
                        public void onClickNo() {

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else {
            int totalBuses = ticketingServices.size();
            // The count is followed by a space, so 7 services show as "7 ".
            String buses = totalBuses + " ";
            txtBusNumberInfo.setText(buses);
        }
    }

    /**
     * Attaches every click handler. The three sort views only reorder the list already in memory,
     * while the date buttons and the list rows go to the network.
     */
    private void registerUIActions() {

        txtSortByFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With counterFare at 0 the list goes fare ascending (code 0); with 1 it goes fare
                // descending (code 3). sort sets the matching arrow in both cases.
                if (counterFare == 0) {
                    initListView(0);
                    counterFare = counterFare + 1;
                } else {
                    initListView(3);
                    counterFare = counterFare - 1;
                    // Code 3 has already set this arrow up inside sort, so this call leaves the
                    // icon as it is.
                    imvSortByFare.setBackgroundResource(android.R.drawable.arrow_up_float);
                }

            }
        });

       txtSortByTime.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // With counterTime at 0 the list goes latest departure first (code 1); with 1 it
               // goes earliest first (code 4). sort has already set the same arrows.
               if (counterTime == 0) {
                   initListView(1);
                   counterTime = counterTime + 1;
                   imvSortByTime.setBackgroundResource(android.R.drawable.arrow_down_float);
               } else {
                   initListView(4);
                   counterTime = counterTime - 1;
                   imvSortByTime.setBackgroundResource(android.R.drawable.arrow_up_float);
               }

           }
       });

        txtSortByOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With counterOperator at 0 the operator key sorts A to Z (code 2); with 1 it
                // sorts Z to A (code 5).
                if (counterOperator == 0) {
                    initListView(2);
                    counterOperator = counterOperator + 1;
                    imvSortByOperator.setBackgroundResource(android.R.drawable.arrow_down_float);
                } else {
                    initListView(5);
                    counterOperator = counterOperator - 1;
                    imvSortByOperator.setBackgroundResource(android.R.drawable.arrow_up_float);
                }

            }
        });


        btnCancelInParibahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first callback is the confirming action and the second only dismisses, so
                // declining keeps the list and all stored data.
                AppUtils.showYesNoButtonMaterialMessageDialog(ParibahanScheduleInformationActivity.this, getResources().getString(R.string.btnlabel_cancel_operation), getResources().getString(R.string.cancel_operation_prompt), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // ModelContainerDAO.removeAllExceptAgentResult runs before
                                // DashBoardActivity starts, so the clearing happens before the new
                                // screen is opened.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(ParibahanScheduleInformationActivity.this, DashBoardActivity.class, true);
                                dialog.dismiss();

                            }
                        },
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        });

        btnSubmitInParibahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit never sends a request; it only prompts, and all three callbacks are
                // empty. A service is chosen by tapping a list row, which goes to
                // networkCallForSeatDetails.
                AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                        getString(R.string.shedules), getString(R.string.please_select_a_bus),
                        true, false, false, new IDialogClickListener() {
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
        });

        // The request asks for t_date + 1 day, but t_date itself moves forward only in onResult, and
        // only on a 200 response. A failed call therefore leaves the shown date unchanged. The new
        // date is saved to JourneyInformationDAO after the response is parsed.
        btnNextDateInScheduleInformationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the request. successResultForDateIteration hides it on 200 or on an
                // unparsable body; otherwise it stays up until the user confirms an error alert.
                AppUtils.showCustomProgressDialog(progressDialog);
                new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SCHEDULE_INFO,
                        ParibahanRequestModelCreator.getHeaderForParibahanScheduleInformationRequest(ParibahanScheduleInformationActivity.this).toString(),
                        ParibahanRequestModelCreator.getMetaForParibahanScheduleInformationRequest().toString(),
                        ParibahanRequestModelCreator.getBodyForParibahanScheduleInformationRequest(
                                journeyInformation.getSourceName(),
                                journeyInformation.getSourceID(),
                                journeyInformation.getDestinationName(),
                                journeyInformation.getDestinationID(),
                                journeyInformation.getCoachType(),
                                AppUtils.traverseDate(t_date, 1),
                                journeyInformation.getDepTime()).toString(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                // On a 200 response successResultForDateIteration already calls
                                // initializeViewData, so the next call rebuilds the list a second
                                // time. Otherwise the list is rebuilt from the previous response,
                                // and t_date keeps the date it shows.
                                if (successResultForDateIteration(result)) {
                                    t_date = AppUtils.traverseDate(t_date, 1);
                                    journeyInformation.setDate(t_date);
                                    new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
                                }
                                initializeViewData(paribahanScheduleInformationResponse);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                // A transport error leaves t_date, the saved journey and the list
                                // unchanged.
                                failureResultForForNextDate(msg, errorCode);
                            }
                        }).execute();
            }
        });

        btnPreviousDateInScheduleInformationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes out only when AppUtils.compareDates(today, t_date) returns
                // false. When it returns true the user is asked for a future date instead.
                boolean isPast = AppUtils.compareDates(AppUtils.getTodayAsString(), t_date);
                if (!isPast) {
                    AppUtils.showCustomProgressDialog(progressDialog);
                    new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SCHEDULE_INFO,
                            ParibahanRequestModelCreator.getHeaderForParibahanScheduleInformationRequest(ParibahanScheduleInformationActivity.this).toString(),
                            ParibahanRequestModelCreator.getMetaForParibahanScheduleInformationRequest().toString(),
                            ParibahanRequestModelCreator.getBodyForParibahanScheduleInformationRequest(
                                    journeyInformation.getSourceName(),
                                    journeyInformation.getSourceID(),
                                    journeyInformation.getDestinationName(),
                                    journeyInformation.getDestinationID(),
                                    journeyInformation.getCoachType(),
                                    AppUtils.traverseDate(t_date, -1),
                                    journeyInformation.getDepTime()).toString(),
                            new IAsyncTaskCallback() {
                                @Override
                                public void onResult(String result) {
                                    // Works like the next-date handler: t_date moves back a day
                                    // and the journey is saved only on a 200 response, and then
                                    // the list is rebuilt from whichever schedule response is
                                    // current.
                                    if (successResultForDateIteration(result)) {
                                        t_date = AppUtils.traverseDate(t_date, -1);
                                        journeyInformation.setDate(t_date);
                                        new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
                                    }
                                    initializeViewData(paribahanScheduleInformationResponse);
                                }

                                @Override
                                public void onError(String msg, int errorCode) {
                                    failureResultForForNextDate(msg, errorCode);
                                }
                            }).execute();
                } else {
                    // No request is sent on this path, and t_date and the list stay as they were.
                    AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                            getString(R.string.shedules), getString(R.string.please_select_future_date),
                            true, false, false, new IDialogClickListener() {
                                @Override
                                public void onClickYes() {
                                    try {
                                        AppUtils.hideCustomProgressDialog(progressDialog);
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
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goingBack from BaseActivity handles the header's back view, since hardware back
                // is ignored.
                goingBack(ParibahanScheduleInformationActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view named imvLogoutInNewHeader passes itself and this activity to
                // BaseActivity's userProfile.
                userProfile(view, ParibahanScheduleInformationActivity.this);
            }
        });
    }

    /**
     * Alert for transport errors from both date buttons. The error code becomes the title as text,
     * so 500 shows as "500". The progress dialog stays up until the alert is confirmed, and any
     * exception thrown while hiding it is caught and printed.
     */
    private void failureResultForForNextDate(String msg, int errorCode) {
        AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                errorCode + "", msg,
                true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        try {
                            AppUtils.hideCustomProgressDialog(progressDialog);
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


    /**
     * Handles the response for a changed date. Only responseCode "200" replaces and persists the
     * schedule response. Any other code shows the server's code and message, and the progress
     * dialog stays open until the user confirms that alert. A body that is not JSON, or has no
     * header object, responseCode or responseMessage, throws JSONException and shows a generic
     * failure. Returns true only when the schedule response was replaced.
     */
    private boolean successResultForDateIteration(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Logs the whole response body under TAG before parsing the header.
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            // Compared as a string. Android's JSONObject.getString also turns a numeric 200 into
            // "200", so either form of the code passes.
            if (responseCode.equals("200")) {
                AppUtils.hideCustomProgressDialog(progressDialog);
                // Gson maps the whole body, including the header, onto the response model that
                // replaces the field.
                paribahanScheduleInformationResponse = new GsonBuilder().create().
                        fromJson(result, ParibahanScheduleInformationResponse.class);
                // Saved so that a later initializeUIComponents, which reads the schedule from this
                // DAO, starts from the new date's services.
                new ParibahanScheduleInformationResponseDAO().
                        addParibahanScheduleInformationResponseToJSON(paribahanScheduleInformationResponse);
                initializeViewData(paribahanScheduleInformationResponse);
                return true;
            } else {
                AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                        responseCode, responseMessage,
                        true, false, false, new IDialogClickListener() {
                            @Override
                            public void onClickYes() {
                                try {
                                    AppUtils.hideCustomProgressDialog(progressDialog);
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
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                    "Error", "Request Failed",
                    true, false, false, new IDialogClickListener() {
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
        // Reached for every non-200 code and for every parse failure, so the callers leave t_date
        // unchanged.
        return false;
    }

    /**
     * Builds and saves the journey for the tapped service, then asks for its seat details. It
     * shows the shared progress dialog first, and a response goes to successResult while a
     * transport error goes to failureResultForParibahan.
     */
    private void networkCallForSeatDetails(TicketingService ticketingService) {
        AppUtils.showCustomProgressDialog(progressDialog);
        // A local journey read fresh from the DAO, separate from the journeyInformation field. It
        // takes the service's departure id, route, bus id, coach number, fare and provider name,
        // is saved, and also feeds the request body.
        JourneyInformation journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
        journeyInformation.setDepartureId(ticketingService.getDepartureId());
        journeyInformation.setRoute(ticketingService.getRoute());
        journeyInformation.setBusId(ticketingService.getBusId());
        journeyInformation.setCoachNo(ticketingService.getCoachNo());
        journeyInformation.setUnitFare(ticketingService.getFare());
        journeyInformation.setServiceProviderName(ticketingService.getProviderName());

        // Stored before the asynchronous call because successResult reads its departure time once
        // the response arrives.
        this.ticketingService = ticketingService;
        new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
        new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SEAT_DETAIL,
                ParibahanRequestModelCreator.getHeaderForParibahanSeatDataRequest(this).toString(),
                ParibahanRequestModelCreator.getMetaForParibahanSeatDataRequest().toString(),
                ParibahanRequestModelCreator.getBodyForParibahanSeatDataRequest(ticketingService,
                        journeyInformation).toString(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        successResult(result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureResultForParibahan(msg, errorCode);
                    }
                }).execute();
    }

    /**
     * Same alert as failureResultForForNextDate, used for seat-detail transport errors. The user
     * stays on the list and can tap another service.
     */
    private void failureResultForParibahan(String msg, int errorCode) {
        AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                errorCode + "", msg,
                true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        try {
                            AppUtils.hideCustomProgressDialog(progressDialog);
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

    /**
     * Handles the seat-detail response. Only responseCode "200" saves the seat data and moves on
     * to the booking screen. Any other code shows the server's code and message, and the progress
     * dialog stays up until that alert is confirmed. A body that fails to parse hides the dialog
     * and shows a generic failure.
     */
    private void successResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            if (responseCode.equals("200")) {
                AppUtils.hideCustomProgressDialog(progressDialog);
                SeatDetailResponse seatDetailResponse = new GsonBuilder().create().
                        fromJson(result, SeatDetailResponse.class);
                // ticketingService is the field set in networkCallForSeatDetails. Its departure
                // time goes onto the journeyInformation field, which is then saved through the
                // DAO.
                journeyInformation.setTime(ticketingService.getDepartureTime());
                new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
                // The seat data is saved before the booking screen starts.
                new SeatDetailResponseDAO().addSeatDetailResponseToJSON(seatDetailResponse);
                startActivity(new Intent(this, ParibahanSeatBookingInformationActivity.class));
                // finish removes this screen from the back stack after the booking screen is
                // started.
                finish();
            } else {
                // For a non-200 code the user stays on this list with the same services.
                AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                        responseCode, responseMessage,
                        true, false, false, new IDialogClickListener() {
                            @Override
                            public void onClickYes() {
                                try {
                                    AppUtils.hideCustomProgressDialog(progressDialog);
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
            e.printStackTrace();
            // The dialog is hidden right away here, unlike the non-200 path, where it waits for
            // confirmation.
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(ParibahanScheduleInformationActivity.this,
                    "Error", "Request Failed",
                    true, false, false, new IDialogClickListener() {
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

    /**
     * Rebuilds the screen from a schedule response. It takes the response's service list, sorts it
     * fare ascending through initListView(0), which also resets the three arrows, and then
     * loadData shows the count or the empty alert. The sort counters keep their values.
     */
    private void initializeViewData(ParibahanScheduleInformationResponse paribahanScheduleInformationResponse) {
        ticketingServices = getScheduleAdapter(paribahanScheduleInformationResponse);
        initListView(0);
        loadData();
    }

    private void initializeUIComponents() {
        imvSortByTime = findViewById(R.id.imvSortByTime);
        imvSortByFare = findViewById(R.id.imvSortByFare);
        imvSortByOperator = findViewById(R.id.imvSortByOperator);
        // Loaded before t_date is read from it and before any request is built from it.
        journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
        btnNextDateInScheduleInformationActivity = findViewById(R.id.btnNextDateInScheduleInformationActivity);
        btnPreviousDateInScheduleInformationActivity = findViewById(R.id.btnPreviousDateInScheduleInformationActivity);
        txtSortByTime = findViewById(R.id.txtSortByTime);
        txtSortByFare = findViewById(R.id.txtSortByFare);
        txtSortByOperator = findViewById(R.id.txtSortByOperator);
        btnCancelInParibahan = findViewById(R.id.btnCancelInParibahan);
        // Created before initializeViewData and before any listener exists, since every network
        // path shows and hides this dialog.
        progressDialog = new CustomProgressDialog(this);
        btnSubmitInParibahan = findViewById(R.id.btnSubmitInParibahan);
        txtBusNumberInfo = findViewById(R.id.txtBusNumberInfo);
        lstScheduleInfo = findViewById(R.id.lstScheduleInfo);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        txtTitleInNewHeader = findViewById(R.id.txtTitleInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        txtSubtitleInNewHeader = findViewById(R.id.txtSubtitleInNewHeader);
        txtTitleInNewHeader.setText(R.string.shedules);
        // The schedule saved by the screen that ran the first search, or by an earlier 200 date
        // response, is what the list first shows.
        paribahanScheduleInformationResponse = new ParibahanScheduleInformationResponseDAO().getParibahanScheduleInformationResponseObject();
        t_date = journeyInformation.getDate();
        // Must come last: sort sets the arrow image views, initListView fills lstScheduleInfo and
        // loadData writes txtBusNumberInfo, and all of them are found above.
        initializeViewData(paribahanScheduleInformationResponse);
    }

    /**
     * Sorts ticketingServices in place, then builds a new adapter over it. The codes are 0 fare ascending,
     * 1 time descending, 2 operator ascending, 3 fare descending, 4 time ascending, 5 operator
     * descending. Any other value sorts by fare ascending and leaves the arrow icons as they were.
     */
    private void initListView(int whichSort) {
        sort(whichSort);
        // A new adapter is built on every call. Both click overloads lead to the same seat-detail
        // request for the tapped service.
        scheduleAdapter = new ScheduleAdapter(
                ParibahanScheduleInformationActivity.this, ticketingServices,
                new ScheduleAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, TicketingService data, View view, int position, long id) {

                        networkCallForSeatDetails(data);

                    }

                    @Override
                    public void onItemClick(TicketingService data) {

                        networkCallForSeatDetails(data);

                    }
                });
        // 1 is ListView.CHOICE_MODE_SINGLE.
        lstScheduleInfo.setChoiceMode(1);
        lstScheduleInfo.setAdapter(scheduleAdapter);
    }

    /**
     * Each known code sets the arrow on its own column and clears the other two with resource 0,
     * then reorders ticketingServices with Collections.sort. That sort is stable, so services that
     * compare equal keep their earlier order; for example, equal fares stay in the previous
     * operator order.
     */
    private void sort(int whichSort) {
        switch (whichSort) {

            case 0:

                imvSortByFare.setBackgroundResource(android.R.drawable.arrow_down_float);
                imvSortByTime.setBackgroundResource(0);
                imvSortByOperator.setBackgroundResource(0);
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        // Negative when o1 is cheaper, so cheaper services come first; fares 450
                        // and 600 give -150.
                        return (int)(o1.getFare() - o2.getFare());
                    }
                });
                break;

            case 1:

                imvSortByFare.setBackgroundResource(0);
                imvSortByTime.setBackgroundResource(android.R.drawable.arrow_down_float);
                imvSortByOperator.setBackgroundResource(0);
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        String departureTime1 = o1.getDepartureTime();
                        String departureTime2 = o2.getDepartureTime();
                        // Reverse string comparison of departure times, so "21:30" comes before
                        // "08:15" because '2' sorts after '0'.
                        return departureTime2.compareTo(departureTime1);
                    }
                });
                break;

            case 2:

                imvSortByFare.setBackgroundResource(0);
                imvSortByTime.setBackgroundResource(0);
                imvSortByOperator.setBackgroundResource(android.R.drawable.arrow_down_float);
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        // The key joins the transport name and the coach type with a slash, so
                        // services of one transport name stay together and are ordered by coach
                        // type within it; "Alpha/AC" sorts before "Alpha/Non AC".
                        String operatorKey1 = o1.getTransportName()+"/"+o1.getCoachType();
                        String operatorKey2 = o2.getTransportName()+"/"+o2.getCoachType();
                        return operatorKey1.compareTo(operatorKey2);
                    }
                });
                break;

            case 3:

                imvSortByFare.setBackgroundResource(android.R.drawable.arrow_up_float);
                imvSortByTime.setBackgroundResource(0);
                imvSortByOperator.setBackgroundResource(0);
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        // The operands are swapped, so dearer services come first; fares 450 and
                        // 600 give 150, which places 600 first.
                        return (int) (o2.getFare() - o1.getFare());
                    }
                });
                break;

            case 4:

                imvSortByFare.setBackgroundResource(0);
                imvSortByTime.setBackgroundResource(android.R.drawable.arrow_up_float);
                imvSortByOperator.setBackgroundResource(0);
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        String departureTime1 = o1.getDepartureTime();
                        String departureTime2 = o2.getDepartureTime();
                        // Plain string order of departure times, so "08:15" comes before "21:30".
                        return departureTime1.compareTo(departureTime2);
                    }
                });
                break;

            case 5:

                imvSortByFare.setBackgroundResource(0);
                imvSortByTime.setBackgroundResource(0);
                imvSortByOperator.setBackgroundResource(android.R.drawable.arrow_up_float);
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        String operatorKey1 = o1.getTransportName()+"/"+o1.getCoachType();
                        String operatorKey2 = o2.getTransportName()+"/"+o2.getCoachType();
                        // The operands are swapped, so the operator keys run from Z to A.
                        return operatorKey2.compareTo(operatorKey1);
                    }
                });
                break;

            default:

                // Same order as code 0, but the arrow icons are left untouched.
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService o1, TicketingService o2) {
                        return (int)(o1.getFare() - o2.getFare());
                    }
                });

                break;
        }

    }

    /**
     * Returns the services list from the response body; initializeViewData stores it in
     * ticketingServices, which sort then reorders.
     */
    private ArrayList<TicketingService> getScheduleAdapter(ParibahanScheduleInformationResponse paribahanScheduleInformationResponse) {
        return paribahanScheduleInformationResponse.getBody().getServices();
    }

}
