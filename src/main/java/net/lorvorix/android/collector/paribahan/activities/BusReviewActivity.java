/*
 * Drives a bus ticket review screen that is filled from stored journey and payment-detail request
 * objects and confirmed in two presses of one button. The first press fetches payment detail. On a
 * "200" reply it stores the response, carries its trace ID and hop count forward, shows the
 * server's amount, ticket number and route, and sets isBuySeats so the next press buys the seats.
 * A successful purchase stores that response, opens the printing screen and closes this one. Each
 * request shows the shared progress dialog, and both of its callbacks hide it.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponseDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;

import org.json.JSONException;
import org.json.JSONObject;

public class BusReviewActivity extends BaseActivity {

    /**
     * Created in initializeUI, shown before each request and hidden in both callbacks. Some
     * failure paths hide it a second time.
     */
    CustomProgressDialog progressDialog;
    TextView txtBusNameInBusReview, txtCoachNameInBusReview, txtBoardingPointInBusReview,
            txtDepartureTimeInBusReview, txtReporintTimeInBusReview, txtSelectedSeatsInBusReview,
            txtAmountInBusReview, txtTravelerNameInBusReview, txtTravelerEmailInBusReview,
            txtTravelerPhoneInBusReview, txtRouteInBusReviewActivity, txtTravelerTicketNoInBusReview,
            txtBookingInBusReview, txtTravelDayNameInBusReview, txtTravelDayNumberInBusReview,
            txtTravelMonthYearInBusReview;
    Button btnConfirmReservationInBusReview;

    /**
     * Stays null until a payment-detail reply with code "200" is parsed. setUiAccordingToResult
     * reads it, so it must be assigned before that call.
     */
    ParibahanPaymentDetailResponse paribahanPaymentDetailResponse;
    /**
     * Picks which request the confirm button sends. Only setUiAccordingToResult sets it to true,
     * and nothing sets it back to false.
     */
    boolean isBuySeats = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_customer_review);

        // The views must be looked up before loadData writes into them, so this order must stay.
        initializeUI();
        loadData();
        registerUIActions();
    }

    private void registerUIActions() {
        btnConfirmReservationInBusReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until payment detail has succeeded, every press repeats the payment-detail
                // request. After that, every press sends the purchase request.
                if (isBuySeats) {
                    networkCallForBuySeats();
                } else {
                    networkCallForGetPaymentDetail();
                }
            }
        });
    }

    private void networkCallForBuySeats() {
        // The dialog is hidden in both callbacks, so every path out of the request must reach
        // hideCustomProgressDialog or the dialog stays up. A body that cannot be built whole is
        // not sent.
        String body;
        try {
            // The body is built before the dialog is shown, so the early return has no dialog to
            // hide. In that case the alert title is "0", because failureResultForParibahan turns
            // the error code into text.
            body = ParibahanRequestModelCreator.getBodyForBuySeats(new ParibahanPaymentDetailRequestDAO()
                    .getParibahanPaymentDetailObject());
        } catch (IllegalStateException e) {
            failureResultForParibahan("Request Failed", 0);
            return;
        }
        AppUtils.showCustomProgressDialog(progressDialog);

        // Header and meta are passed as the creator returns them, while the payment-detail call
        // below converts them with toString.
        new AppUtils.AsyncTaskApiCall(

                ParibahanURL.PARIBAHAN_BUY_TICKETS,
                ParibahanRequestModelCreator.getHeaderForBuySeats(this),
                ParibahanRequestModelCreator.getMetaForBuySeats(),
                body,
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String result) {

                        AppUtils.hideCustomProgressDialog(progressDialog);

                        successResultForBuySeats(result);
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
     * Follows the buy-seats flow, but no guard surrounds building the body. An exception there
     * would be thrown after the dialog is already showing.
     */
    private void networkCallForGetPaymentDetail() {
        AppUtils.showCustomProgressDialog(progressDialog);

        new AppUtils.AsyncTaskApiCall(

                ParibahanURL.PARIBAHAN_GET_PAYMENT_DETAIL,
                ParibahanRequestModelCreator.getHeaderForParibahanGetPaymentDetailRequest(this).toString(),
                ParibahanRequestModelCreator.getMetaForParibahanGetPaymentDetailRequest().toString(),
                ParibahanRequestModelCreator.getBodyForParibahanGetPaymentDetailRequest(new ParibahanPaymentDetailRequestDAO()
                .getParibahanPaymentDetailObject()),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String result) {

                        AppUtils.hideCustomProgressDialog(progressDialog);

                        successResultForGetPaymentDetail(result);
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
     * Each loader reads the stored request or journey objects through new DAO instances. Nothing
     * here is cached on the activity.
     */
    private void loadData() {

        loadBusInformation();
        loadSeatInformation();
        loadCustomerInformation();
    }

    private void loadCustomerInformation() {

        // A new DAO is created for each of the three fields, so each read goes through the DAO
        // again.
        txtTravelerPhoneInBusReview.setText(new ParibahanPaymentDetailRequestDAO()
                .getParibahanPaymentDetailObject().getPassengerInformation().getPhone());

        txtTravelerNameInBusReview.setText(new ParibahanPaymentDetailRequestDAO()
                .getParibahanPaymentDetailObject().getPassengerInformation().getName());

        txtTravelerEmailInBusReview.setText(new ParibahanPaymentDetailRequestDAO()
                .getParibahanPaymentDetailObject().getPassengerInformation().getEmail());
    }

    private void loadSeatInformation() {

        txtSelectedSeatsInBusReview.setText(new JourneyInformationDAO()
              .getJourneyInformationObject().getSeats());

        // This first amount is the request's total fare. setUiAccordingToResult later overwrites
        // it with the total from the payment-detail response.
        txtAmountInBusReview.setText(AppUtils.AmountInBDTFormat(new ParibahanPaymentDetailRequestDAO()
                .getParibahanPaymentDetailObject().getTotalFare()));

    }

    private void loadBusInformation() {

        ParibahanPaymentDetailRequest request = new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject();
        String date = request.getDepartureDate();
        String boardingPoint = AppUtils.getBoardingPointNameFromBoardingPointID(request.getBoardingPointId());
        // The boarding point text is expected to end in a five-character 24-hour time. For a value
        // ending in "21:30", "21:30" is taken off and converted. A string shorter than five
        // characters makes substring throw StringIndexOutOfBoundsException.
        String reportingTime = AppUtils.getTime24to12Hour(this, boardingPoint.substring(boardingPoint.length() - 5));
                    txtCoachNameInBusReview.setText(new JourneyInformationDAO().getJourneyInformationObject().getCoachNo());
                    txtBusNameInBusReview.setText(request.getTransportName());
                    // Shows the name part, which is everything except the last five characters,
                    // followed by the converted 12-hour time. For a value ending in "21:30", the
                    // suffix is swapped for its 12-hour form.
                    txtBoardingPointInBusReview.setText(boardingPoint.substring(0, boardingPoint.length() - 5) + reportingTime);

                    txtDepartureTimeInBusReview.setText(AppUtils.getTime24to12Hour(this, request.getDepartureTime()));

                            // The reporting time comes from the boarding point's suffix, not from
                            // the request's departure time shown above.
                            txtReporintTimeInBusReview.setText(reportingTime);

                                    txtTravelDayNameInBusReview.setText(AppUtils.getDayFromDate(date));
                                    // The departure date must be in "yyyy-MM-dd" form. This line
                                    // takes only the two-digit day of the month from it.
                                    txtTravelDayNumberInBusReview.setText(AppUtils.getDateAsStringAlt(date, "yyyy-MM-dd", "dd"));
                                    txtTravelMonthYearInBusReview.setText(AppUtils.getStyledDateOnlyMonthAndYear(date));

    }

    /**
     * Every view used later is bound here. A missing id would leave a field null and fail at its
     * first setText.
     */
    private void initializeUI() {

        progressDialog = new CustomProgressDialog(this);

        txtRouteInBusReviewActivity = (TextView) findViewById(R.id.txtRouteInBusReviewActivity);
        txtBusNameInBusReview = (TextView) findViewById(R.id.txtBusNameInBusReview);
        txtCoachNameInBusReview = (TextView) findViewById(R.id.txtCoachNameInBusReview);

        txtTravelDayNameInBusReview = (TextView) findViewById(R.id.txtTravelDayNameInBusReview);
        txtTravelDayNumberInBusReview = (TextView) findViewById(R.id.txtTravelDayNumberInBusReview);
        txtTravelMonthYearInBusReview = (TextView) findViewById(R.id.txtTravelMonthYearInBusReview);

        txtBoardingPointInBusReview = (TextView) findViewById(R.id.txtBoardingPointInBusReview);
        txtReporintTimeInBusReview = (TextView) findViewById(R.id.txtReporintTimeInBusReview);
        txtDepartureTimeInBusReview = (TextView) findViewById(R.id.txtDepartureTimeInBusReview);

        txtSelectedSeatsInBusReview = (TextView) findViewById(R.id.txtSelectedSeatsInBusReview);
        txtAmountInBusReview = (TextView) findViewById(R.id.txtAmountInBusReview);

        txtTravelerNameInBusReview = (TextView) findViewById(R.id.txtTravelerNameInBusReview);
        txtTravelerEmailInBusReview = (TextView) findViewById(R.id.txtTravelerEmailInBusReview);
        txtTravelerPhoneInBusReview = (TextView) findViewById(R.id.txtTravelerPhoneInBusReview);
        txtTravelerTicketNoInBusReview = (TextView) findViewById(R.id.txtTravelerTicketNoInBusReview);
        txtBookingInBusReview = (TextView) findViewById(R.id.txtBookingInBusReview);
        btnConfirmReservationInBusReview = (Button) findViewById(R.id.btnConfirmReservationInBusReview);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overrides the default without calling super, so pressing back does nothing. The screen only
     * closes after a successful purchase.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Shows any request or build failure in one alert. The numeric code becomes the title through
     * string concatenation, and the message becomes the body.
     */
    private void failureResultForParibahan(String msg, int errorCode) {
        AppUtils.customAlertDialog(BusReviewActivity.this, errorCode + "",
                msg, true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {

                        try {

                            // By this point the request callbacks have already hidden the dialog.
                            // Any exception from hiding it again is printed and not passed on.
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
     * Tag for the debug logs of both result handlers.
     */
    private String TAG = BusReviewActivity.class.getSimpleName();

    /**
     * Success depends only on header.responseCode equalling the string "200". Then the full reply
     * is parsed with Gson, stored through the DAO, and the printing screen is opened. A missing
     * header or key, or malformed JSON, throws JSONException, which leads to the generic "Request
     * Failed" alert.
     */
    private void successResultForBuySeats(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            // getJSONObject and getString throw JSONException if "header" or the key is missing.
            // That sends such replies to the catch block instead of returning null.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {

                ParibahanBuySeatResponse paribahanBuySeatResponse = new GsonBuilder().create().fromJson(result, ParibahanBuySeatResponse.class);


                new ParibahanBuySeatResponseDAO().addParibahanBuySeatsResponseToJSON(paribahanBuySeatResponse);
                // The response is stored before the printing screen starts, so it is already
                // written when that screen runs.
                startActivity(new Intent(BusReviewActivity.this, ParibahanPrintingActivity.class));

                // Removes this screen from the back stack, so the user cannot come back to it
                // after buying.
                finish();

            } else {
                // The server's own code and message are shown. isBuySeats stays true, so another
                // press retries the purchase.
                AppUtils.hideCustomProgressDialog(progressDialog);

                AppUtils.customAlertDialog(BusReviewActivity.this, responseCode,
                        responseMessage, true, false, false, new IDialogClickListener() {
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

        } catch (JSONException e) {
            // Only the JSON parse and key lookups are caught here. Gson and DAO failures are not
            // JSONException and are not handled by this block.
            e.printStackTrace();

            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(BusReviewActivity.this, "Error", "Request Failed", true, false, false, new IDialogClickListener() {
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
     * Same parsing rules as successResultForBuySeats. A "200" reply stores the response, forwards
     * its trace data and switches the screen into buy mode. Any other code shows the server's
     * message and leaves isBuySeats false, so the next press asks for payment detail again.
     */
    private void successResultForGetPaymentDetail(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {

                // Kept in the field because setUiAccordingToResult reads it there and not from a
                // parameter.
                paribahanPaymentDetailResponse = new GsonBuilder().create().fromJson(result, ParibahanPaymentDetailResponse.class);


                new ParibahanPaymentDetailResponseDAO().addParibahanPaymentDetailResponseToJSON(paribahanPaymentDetailResponse);

                /** Set TraceID and HopCount for future request to the server **/
                setTraceIDAndHopCountFromBusGetPaymentDetails(paribahanPaymentDetailResponse);
                // Called last, so the button only switches to buying once the response has been
                // stored and the trace data set.
                setUiAccordingToResult();

            } else {


                // Unlike the buy-seats branch, the progress dialog is not hidden here, because the
                // onResult callback has already hidden it.
                AppUtils.customAlertDialog(BusReviewActivity.this, responseCode,
                        responseMessage, true, false, false, new IDialogClickListener() {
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

        } catch (JSONException e) {
            e.printStackTrace();

            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(BusReviewActivity.this, "Error", "Request Failed", true, false, false, new IDialogClickListener() {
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
     * A null trace ID is stored as an empty string. Any exception, such as a null header, resets
     * both values to an empty trace ID and a hop count of 0, so a later request never picks up
     * stale values from this reply.
     */
    private void setTraceIDAndHopCountFromBusGetPaymentDetails(ParibahanPaymentDetailResponse paribahanPaymentDetailResponse) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(paribahanPaymentDetailResponse.getHeader().getTraceId() != null ? paribahanPaymentDetailResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(paribahanPaymentDetailResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Flips the button into buy mode first. It then shows the server's total, which replaces the
     * request's total fare, along with the ticket ID and the route, and relabels the button.
     */
    private void setUiAccordingToResult() {

        isBuySeats = true;

        // The response total replaces the amount shown from the request, so the user confirms the
        // amount the server returned.
        txtAmountInBusReview.setText(AppUtils.AmountInBDTFormat(paribahanPaymentDetailResponse.getBody().getTotalAmount()));
        txtTravelerTicketNoInBusReview.setText(paribahanPaymentDetailResponse.getBody().getTicketId());
        txtRouteInBusReviewActivity.setText(paribahanPaymentDetailResponse.getBody().getRoute());


        btnConfirmReservationInBusReview.setText("BUY TICKETS");

    }

}
