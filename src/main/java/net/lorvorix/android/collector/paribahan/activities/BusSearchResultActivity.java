/*
 * Shows a list of bus services for a stored journey, lets the user re-sort it, step the travel
 * date forward or back, and open seat details for a chosen service. Setup reads the saved journey
 * and the saved schedule response from their DAOs, then fills the list. A date step sends a
 * schedule request through AppUtils.AsyncTaskApiCall, saves the journey's new date and the new
 * response, and rebuilds the list. Tapping a row saves the chosen service into the journey,
 * requests its seat layout, and on a "200" reply stores it and hands over to
 * BusSeatBookingActivity. The list, the adapter and the date in t_date are shared by all these
 * paths.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.collector.paribahan.adapters.BusSearchResultAdapter;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponseDAO;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.models.TicketingService;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sort state is kept in three counters and one arrow icon, all shared by the three sort labels.
 * ticketingServices is the list that every sort and row lookup works on.
 */
public class BusSearchResultActivity extends BaseActivity {
    private static final String TAG = BusSearchResultActivity.class.getSimpleName();
    TextView txtSortByOperatorInBusSearchResult, txtSortByPriceInBusSearchResult,
            txtDateInformationInBusSearchResult, txtSortByTimeInBusSearchResult, txtNumberOfBusesInBusSearchResultActivity;
    BusSearchResultAdapter busSearchResultAdapter;
    ImageView imvPreviousDateInBusSearchResult, imvNextDateInBusSearchResult, imvSortInBusSearchResult;
    /**
     * Journey read from JourneyInformationDAO during setup. Date steps write their new date into
     * this object and persist it. networkCallForSeatDetails works on its own freshly loaded copy,
     * not on this field.
     */
    JourneyInformation journeyInformation;
    /**
     * Schedule read from the DAO when the screen is created. A date step rebuilds the view from a
     * newly parsed response and does not assign it to this field.
     */
    ParibahanScheduleInformationResponse paribahanScheduleInformationResponse;
    /**
     * Service picked by the last row tap. successResult reads it to copy the departure time into
     * the stored journey, so it must be set before the seat request returns.
     */
    TicketingService ticketingService;
    ListView lstBusList;
    CustomProgressDialog progressDialog;
    /**
     * Services taken from the current schedule response body. Sorting reorders this list in place,
     * and each new adapter is built on it, so row positions index straight into it.
     */
    ArrayList<TicketingService> ticketingServices;
    /**
     * Each counter only moves between 0 and 1. At 0 the next click on its label applies that
     * label's first sort and sets it to 1; at 1 the next click applies the reverse sort and sets
     * it back to 0.
     */
    private int counterOperator = 0;
    private int counterFare = 0;
    private int counterTime = 0;
    /**
     * Date the list is showing. Setup loads it from the stored journey, and it changes only after
     * a date request returns a "200" response code.
     */
    public String t_date = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeUIControls looks up views. Listeners are
        // registered last because they use the views and data that setup assigns.
        setContentView(R.layout.activity_bus_search_result);
        initializeUIControls();
        registerUIActions();


    }

    /**
     * Wires the three sort labels, the row tap and the two date arrows. All of them act on the
     * fields that initializeUIControls has already filled.
     */
    private void registerUIActions() {

        txtSortByPriceInBusSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fare label: at counter 0 it sorts by ascending fare (case 0) with the down
                // arrow; at 1 it sorts by descending fare (case 3) with the up arrow. Example:
                // fares 650, 500 show as 500, 650 on the first click and 650, 500 on the second.
                if (counterFare == 0) {
                    initListView(0);
                    counterFare++;
                    imvSortInBusSearchResult.setVisibility(View.VISIBLE);
                    imvSortInBusSearchResult.setImageResource(R.drawable.arrow_down);
                } else {
                    initListView(3);
                    counterFare--;
                    imvSortInBusSearchResult.setVisibility(View.VISIBLE);
                    imvSortInBusSearchResult.setImageResource(R.drawable.arrows_up);
                }

            }
        });

        txtSortByTimeInBusSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Time label: at counter 0 it applies case 1, which puts the larger departure-time
                // string first; at 1 it applies case 4, which puts the smaller string first. The
                // down and up arrows go with those two cases in that order.
                if (counterTime == 0) {
                    initListView(1);
                    counterTime++;
                    imvSortInBusSearchResult.setVisibility(View.VISIBLE);
                    imvSortInBusSearchResult.setImageResource(R.drawable.arrow_down);
                } else {
                    initListView(4);
                    counterTime--;
                    imvSortInBusSearchResult.setVisibility(View.VISIBLE);
                    imvSortInBusSearchResult.setImageResource(R.drawable.arrows_up);
                }

            }
        });

        txtSortByOperatorInBusSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Operator label: at counter 0 it applies case 2, an ascending sort on "transport
                // name/coach type"; at 1 it applies case 5, the descending sort on the same key.
                if (counterOperator == 0) {
                    initListView(2);
                    counterOperator++;
                    imvSortInBusSearchResult.setVisibility(View.VISIBLE);
                    imvSortInBusSearchResult.setImageResource(R.drawable.arrow_down);
                } else {
                    initListView(5);
                    counterOperator--;
                    imvSortInBusSearchResult.setVisibility(View.VISIBLE);
                    imvSortInBusSearchResult.setImageResource(R.drawable.arrows_up);
                }

            }
        });

        lstBusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looks the service up in ticketingServices, which matches the adapter order because
                // initListView builds the adapter from that list after each sort.
                networkCallForSeatDetails(ticketingServices.get(position));

            }
        });

        imvNextDateInBusSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until a result or error handler hides it. On a
                // non-"200" reply or an error, it is hidden only when the alert's Yes button is
                // pressed.
                AppUtils.showCustomProgressDialog(progressDialog);

                // The request asks for the date one step after t_date, as computed by
                // traverseDate. t_date itself is left unchanged here, so a failed request keeps
                // the current date. All other search fields are taken from the stored journey.
                new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SCHEDULE_INFO,
                        ParibahanRequestModelCreator.getHeaderForParibahanScheduleInformationRequest(BusSearchResultActivity.this).toString(),
                        ParibahanRequestModelCreator.getMetaForParibahanScheduleInformationRequest().toString(),
                        ParibahanRequestModelCreator.
                                getBodyForParibahanScheduleInformationRequest(
                                        journeyInformation.getSourceName(),
                                        journeyInformation.getSourceID(),
                                        journeyInformation.getDestinationName(),
                                        journeyInformation.getDestinationID(),
                                        journeyInformation.getCoachType(),
                                        AppUtils.traverseDate(t_date, 1),
                                        journeyInformation.getDepTime())
                                .toString(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        // On a "200" response the new date is saved to the journey and persisted
                        // before the response is shown. The stored journey then matches the
                        // schedule on screen.
                        if (isSuccessResponse(result)) {
                            t_date = AppUtils.traverseDate(t_date, 1);
                            journeyInformation.setDate(t_date);
                            new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
                        }
                        // This runs whether or not the code was "200".
                        // successResultForDateIteration parses the response again and either
                        // rebuilds the list or shows the server's code and message.
                        successResultForDateIteration(result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Network errors go to the same alert handler for both date directions.
                        // Neither t_date nor the journey is changed in that case.
                        failureResultForForNextDate(msg, errorCode);
                    }
                }).execute();

            }
        });

        imvPreviousDateInBusSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A request for the earlier date is sent only when compareDates(today, t_date)
                // returns false. Otherwise no request is made and an alert is shown instead.
                if (!AppUtils.compareDates(AppUtils.getTodayAsString(), t_date)) {
                    AppUtils.showCustomProgressDialog(progressDialog);
                    new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SCHEDULE_INFO,
                            ParibahanRequestModelCreator.getHeaderForParibahanScheduleInformationRequest(BusSearchResultActivity.this).toString(),
                            ParibahanRequestModelCreator.getMetaForParibahanScheduleInformationRequest().toString(),
                            ParibahanRequestModelCreator.
                                    getBodyForParibahanScheduleInformationRequest(
                                            journeyInformation.getSourceName(),
                                            journeyInformation.getSourceID(),
                                            journeyInformation.getDestinationName(),
                                            journeyInformation.getDestinationID(),
                                            journeyInformation.getCoachType(),
                                            AppUtils.traverseDate(t_date, -1),
                                            journeyInformation.getDepTime())
                                    .toString(), new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {

                            if (isSuccessResponse(result)) {
                                // Same order as the next-date path: t_date moves one step back and
                                // the journey is saved before the list is rebuilt.
                                t_date = AppUtils.traverseDate(t_date, -1);
                                journeyInformation.setDate(t_date);
                                new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
                            }
                            successResultForDateIteration(result);

                        }

                        @Override
                        public void onError(String msg, int errorCode) {

                            failureResultForForNextDate(msg, errorCode);

                        }
                    }).execute();
                }else {

                    // This branch shows no progress dialog, yet Yes still calls hide. The try
                    // block keeps any exception from that call out of the click handler.
                    AppUtils.customAlertDialog(BusSearchResultActivity.this,getString(R.string.buses),
                            getString(R.string.please_select_future_date),
                            true, false, false, new IDialogClickListener() {
                                @Override
                                public void onClickYes() {

                                    try{

                                        AppUtils.hideCustomProgressDialog(progressDialog);

                                    }catch(Exception ex ){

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

    }

    /**
     * Looks up every view, then loads the journey and schedule from their DAOs. The views must
     * exist before initializeViewData fills the list and labels.
     */
    private void initializeUIControls() {

        txtSortByOperatorInBusSearchResult = (TextView) findViewById(R.id.txtSortByOperatorInBusSearchResult);
        txtSortByPriceInBusSearchResult = (TextView) findViewById(R.id.txtSortByPriceInBusSearchResult);
        txtSortByTimeInBusSearchResult = (TextView) findViewById(R.id.txtSortByTimeInBusSearchResult);
        imvSortInBusSearchResult = (ImageView) findViewById(R.id.imvSortInBusSearchResult);
        // The sort arrow stays hidden until the user first taps a sort label.
        imvSortInBusSearchResult.setVisibility(View.INVISIBLE);
        lstBusList = (ListView) findViewById(R.id.lstBusList);
        txtDateInformationInBusSearchResult = (TextView) findViewById(R.id.txtDateInformationInBusSearchResult);
        txtNumberOfBusesInBusSearchResultActivity = (TextView) findViewById(R.id.txtNumberOfBusesInBusSearchResultActivity);
        imvPreviousDateInBusSearchResult = (ImageView) findViewById(R.id.imvPreviousDateInBusSearchResult);
        imvNextDateInBusSearchResult = (ImageView) findViewById(R.id.imvNextDateInBusSearchResult);
        progressDialog = new CustomProgressDialog(this);
        journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
        paribahanScheduleInformationResponse = new ParibahanScheduleInformationResponseDAO().getParibahanScheduleInformationResponseObject();
        // t_date starts from the stored journey's date. Both date arrows read and advance this
        // value.
        t_date = journeyInformation.getDate();
        initializeViewData(paribahanScheduleInformationResponse);

    }

    /**
     * Used both on first load and after a date change. It replaces ticketingServices, sorts it by
     * ascending fare and refreshes the labels.
     */
    private void initializeViewData(ParibahanScheduleInformationResponse paribahanScheduleInformationResponse) {
        ticketingServices = getScheduleAdapter(paribahanScheduleInformationResponse);
        initListView(0);
        loadData();
    }

    /**
     * Sorts ticketingServices in place, then builds a fresh adapter on that same list. Adapter
     * position and list index therefore always agree, which the row-tap lookup relies on.
     */
    private void initListView(int whichSort) {

        sort(whichSort);
        busSearchResultAdapter = new BusSearchResultAdapter(this, ticketingServices);
        lstBusList.setAdapter(busSearchResultAdapter);

    }

    /**
     * Codes 0 to 5 map to fare ascending, time descending, operator ascending, fare descending,
     * time ascending and operator descending. Any other code falls back to fare ascending. Each
     * case uses Collections.sort, which keeps equal elements in their current order.
     */
    private void sort(int whichSort) {

        switch (whichSort) {

            case 0:

                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {
                        // The sign comes from the fare difference cast to int. For example, fares
                        // 500 and 650 give -150, so the 500 service sorts first.
                        return (int) (t1.getFare() - t2.getFare());
                    }
                });


                break;
            case 1:
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {

                        String departureTime1 = t1.getDepartureTime();
                        String departureTime2 = t2.getDepartureTime();
                        // Plain string comparison with departureTime2 first, so later strings come first. This
                        // follows time order only when departure times share one fixed-width
                        // format.
                        return departureTime2.compareTo(departureTime1);
                    }
                });
                break;
            case 2:
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {

                        // The key joins transport name and coach type with "/". For example,
                        // "X/AC" sorts before "Y/AC", and for the same transport the coach type
                        // decides the order.
                        String operatorKey1 = t1.getTransportName() + "/" + t1.getCoachType();
                        String operatorKey2 = t2.getTransportName() + "/" + t2.getCoachType();
                        return operatorKey1.compareTo(operatorKey2);
                    }
                });
                break;
            case 3:
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {
                        // Same arithmetic as case 0 with the operands swapped. Fares 500 and 650
                        // give 150 here, so the 650 service comes first.
                        return (int) (t2.getFare() - t1.getFare());
                    }
                });
                break;
            case 4:
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {

                        String departureTime1 = t1.getDepartureTime();
                        String departureTime2 = t2.getDepartureTime();
                        // Natural string order puts the smaller departure-time string first, the
                        // reverse of case 1.
                        return departureTime1.compareTo(departureTime2);
                    }
                });
                break;
            case 5:
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {

                        String operatorKey1 = t1.getTransportName() + "/" + t1.getCoachType();
                        String operatorKey2 = t2.getTransportName() + "/" + t2.getCoachType();
                        // Operands are swapped compared with case 2, so keys run from last to
                        // first in string order.
                        return operatorKey2.compareTo(operatorKey1);
                    }
                });
                break;
            default:
                // Reached only by codes outside 0 to 5. It uses the same comparator as case 0.
                Collections.sort(ticketingServices, new Comparator<TicketingService>() {
                    @Override
                    public int compare(TicketingService t1, TicketingService t2) {
                        return (int) (t1.getFare() - t2.getFare());
                    }
                });
                break;

        }

    }

    /**
     * Returns the service list from the response body, not an adapter. Later sorts reorder this
     * same list.
     */
    private ArrayList<TicketingService> getScheduleAdapter(ParibahanScheduleInformationResponse paribahanScheduleInformationResponse) {

        return paribahanScheduleInformationResponse.getBody().getServices();
    }

    private void loadData() {

        // An empty list shows a "no buses" alert and leaves the count and date labels as they
        // were. After a date step that returns no services, the labels can still show the previous
        // values.
        if (ticketingServices.size() == 0) {

            AppUtils.customAlertDialog(this, getString(R.string.buses),
                    getString(R.string.no_buses_in_route),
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

        } else {

            // The count is written with a trailing space. For example, 12 services show as "12 ".
            txtNumberOfBusesInBusSearchResultActivity.setText(ticketingServices.size() + " ");
            // The date label is read from the stored journey, not from t_date. Date steps persist
            // the journey before reaching here, so the two agree.
            txtDateInformationInBusSearchResult.setText(AppUtils.getStyledDate(new JourneyInformationDAO().getJourneyInformationObject().getDate()));
        }
    }

    /**
     * Copies the tapped service's ids, route, fare and provider into the stored journey, saves it,
     * then sends the seat-detail request. The request body is built from both the service and the
     * updated journey.
     */
    public void networkCallForSeatDetails(TicketingService ticketingService) {
        AppUtils.showCustomProgressDialog(progressDialog);
        // This local journey shadows the field of the same name. The field keeps its own values,
        // and only the stored copy gets the service details.
        JourneyInformation journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
        journeyInformation.setDepartureId(ticketingService.getDepartureId());
        journeyInformation.setRoute(ticketingService.getRoute());
        journeyInformation.setBusId(ticketingService.getBusId());
        journeyInformation.setCoachNo(ticketingService.getCoachNo());
        journeyInformation.setUnitFare(ticketingService.getFare());
        journeyInformation.setServiceProviderName(ticketingService.getProviderName());

        // Kept for successResult, which runs later and needs this service's departure time.
        this.ticketingService = ticketingService;

        // The journey is saved before the request is sent. A failed request therefore still leaves
        // the selected service in storage.
        new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
        new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SEAT_DETAIL,
                ParibahanRequestModelCreator.getHeaderForParibahanSeatDataRequest(this).toString(),
                ParibahanRequestModelCreator.getMetaForParibahanSeatDataRequest().toString(),
                ParibahanRequestModelCreator.getBodyForParibahanSeatDataRequest(ticketingService, journeyInformation).toString(),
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
     * Shows the error code as the title and the message as the body. The progress dialog is hidden
     * only when Yes is pressed.
     */
    private void failureResultForParibahan(String msg, int errorCode) {

        AppUtils.customAlertDialog(this,
                "" + errorCode,
                msg,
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
     * Handles the seat-detail reply. The header's responseCode decides between moving on to
     * booking and showing the server's message.
     */
    private void successResult(String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            // A missing "header" object or key makes getJSONObject or getString throw
            // JSONException. That case ends in the generic "Request Failed" alert below.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equals("200")) {

                AppUtils.hideCustomProgressDialog(progressDialog);
                // The whole reply body is mapped with Gson into SeatDetailResponse before it is
                // stored.
                SeatDetailResponse seatDetailResponse = new GsonBuilder().create().fromJson(result, SeatDetailResponse.class);

                // The departure time is written to the stored journey, which already holds the
                // chosen service, and then persisted.
                JourneyInformation journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
                // Adds the departure time of the service remembered by networkCallForSeatDetails
                // to the journey saved there, then saves it again.
                journeyInformation.setTime(ticketingService.getDepartureTime());
                new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);
                new SeatDetailResponseDAO().addSeatDetailResponseToJSON(seatDetailResponse);

                // Starts the booking screen after both the journey and the seat details are saved.
                // finish() then removes this screen, so Back does not return to the list.
                startActivity(new Intent(this, BusSeatBookingActivity.class));
                finish();


            } else {
                // On a non-"200" code the server's code and message become the alert title and
                // body. The progress dialog stays visible until Yes is pressed.
                AppUtils.customAlertDialog(this,
                        responseCode,
                        responseMessage,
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
            // On a parse failure the dialog is hidden at once, before the generic alert appears.
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(this,
                    "Error",
                    "Request Failed",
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
     * Error handler shared by both date arrows. It works like failureResultForParibahan: an alert
     * with the code as title, and the progress dialog hidden on Yes.
     */
    private void failureResultForForNextDate(String msg, int errorCode) {

        AppUtils.customAlertDialog(this,
                "" + errorCode,
                msg,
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
     * Returns true only when the reply parses and header.responseCode is exactly "200". Any JSON
     * problem gives false, so the date is never changed on an unreadable reply.
     */
    private boolean isSuccessResponse(String result) {
        try {
            return new JSONObject(result).getJSONObject("header").getString("responseCode").equals("200");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Applies a schedule reply from a date step. On "200" it stores the response and rebuilds the
     * list; otherwise it shows the server's code and message, or a generic error.
     */
    private void successResultForDateIteration(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {

                AppUtils.hideCustomProgressDialog(progressDialog);
                ParibahanScheduleInformationResponse paribahanScheduleInformationResponse =
                        new GsonBuilder().create().fromJson(result, ParibahanScheduleInformationResponse.class);

                // The new response is persisted before the view is rebuilt, so the stored schedule
                // matches what is shown.
                new ParibahanScheduleInformationResponseDAO().addParibahanScheduleInformationResponseToJSON(paribahanScheduleInformationResponse);
                // Rebuilding resets the order to ascending fare through initListView(0). The sort
                // counters and the arrow icon keep their previous state.
                initializeViewData(paribahanScheduleInformationResponse);


            } else {
                AppUtils.customAlertDialog(this,
                        responseCode,
                        responseMessage,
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
            // As in successResult, a parse failure hides the dialog at once and shows a generic
            // alert. t_date was not changed, because isSuccessResponse also returned false for
            // this reply.
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(this,
                    "Error",
                    "Request Failed",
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
    }

}
