/*
 * Runs the seat-booking step of a bus-ticket flow as a swipeable pager whose pages are built by
 * ParibahanSeatBookingInfoSectionPagerAdapter from the stored SeatDetailResponse. The seat-layout
 * and journey-selection fragments report back through onSeatSelected and onDataChanged, which fill
 * the seat, payment, boarding and dropping fields shared by the page listener and the Next button.
 * For providers whose name contains "paribahan", settling on page 2 fires one book-seats request,
 * and its result goes to ParibahanBuffer and the journey DAO. Settling on page 3, or pressing Next
 * there, validates the choices, saves the payment-detail and journey models, and opens the account
 * or customer activity by payment type.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Map;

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
import net.lorvorix.android.collector.paribahan.adapters.ParibahanSeatBookingInfoSectionPagerAdapter;
import net.lorvorix.android.collector.paribahan.fragments.FragmentJourneyInformationSelection;
import net.lorvorix.android.collector.paribahan.fragments.FragmentSeatLayout;
import net.lorvorix.android.collector.paribahan.models.BoardingPointInfo;
import net.lorvorix.android.collector.paribahan.models.DroppingPointInfo;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponse;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.utils.ParibahanBuffer;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ParibahanSeatBookingInformationActivity extends BaseActivity implements FragmentSeatLayout.SeatSelectionListener, FragmentJourneyInformationSelection.JourneyInformationSelectionListener {

    /**
     * Only read in this class: while true, the page-3 swipe handling in the scroll listener is
     * skipped entirely.
     */
    public static boolean isLastPageSwiped = false;
    /**
     * Shared by all instances: set by getBookedSeatsData from the server seat names, then read by
     * getSeatString and getLabelString to put back the hyphen the seat layout shows without.
     */
    static boolean isHyphenExist = false;
    private static String TAG = ParibahanSeatBookingInformationActivity.class.getSimpleName();
    Button btnCancelInParibahan_seatBooking;
    ImageView btnNext_paribahan_seatBooking;
    ImageView btnPrev_paribahan_seatBooking;
    ParibahanPaymentDetailRequest paribahanPaymentDetailRequest;
    CustomProgressDialog progressDialog;
    JourneyInformation journeyInformation;
    ParibahanViewPager pager_seatBooking;
    ParibahanSeatBookingInfoSectionPagerAdapter paribahanSeatBookingInfoSectionPagerAdapter;
    SeatDetailResponse seatDetailResponse;
    /**
     * Ticket id from a successful book-seats response; it is also copied onto journeyInformation.
     */
    String ticketId;
    /**
     * Seat text from the seat layout after AppUtils.trimByComma, sent as the label part of the
     * booking request body.
     */
    private String seatsLabelForRequest = "";
    /**
     * Sum of the per-seat fares from the network response; used for busBd instead of seat count times the
     * seat layout price.
     */
    private double totalFareUsingSeatsFare = 0;
    /**
     * Provider name copied from the seat response on each seat selection; empty until the first
     * selection, so the busBd fare override in AddDataToDAOAndStartActivity only applies after a
     * seat was picked.
     */
    private String serviceProviderName = "";
    /**
     * Zero means no successful book-seats response has been handled yet; the page-2 trigger fires
     * only at zero, and every error dialog's OK resets it so the call can run again.
     */
    private int networkCallCount = 0;
    private int seatCount = 0;
    /**
     * Comma-separated server seat keys for the selection, e.g. "5,6"; validation and the booking
     * request both depend on it being non-blank.
     */
    private String seatIDs = "";
    /**
     * Comma-separated text from getLabelString; for busBd each part is parsed as an integer to
     * look up its fare.
     */
    private String seatLabel = "";
    private LinearLayout imvBackInNewHeader;
    private TextView txtTitleInNewHeader;
    private TextView txtSubtitleInNewHeader;
    private LinearLayout imvLogoutInNewHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUIControls must run before registerUIControls, because the listeners are set
        // on the views that it looks up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paribahan_seat_booking_information);

        initializeUIControls();
        loadData();
        registerUIControls();
    }

    private void loadData() {

    }

    private void registerUIControls() {

        pager_seatBooking.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Counts settled callbacks on page 2: it runs 0, 1, 2, 3 and back to 0, and the
            // booking call is only tried at 0, so repeated callbacks while resting on page 2 do
            // not each fire a request.
            private int _counterPageScroll = 0;
            private int counterPageScroll = 0;
            int posOffsetPx;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                posOffsetPx = positionOffsetPixels;
                // The provider name is read from the stored JourneyInformation on every scroll
                // callback; the test is case-sensitive, so only names containing lowercase
                // "paribahan" reach the booking request.
                if (new JourneyInformationDAO().getJourneyInformationObject().getServiceProviderName() != null && new JourneyInformationDAO().getJourneyInformationObject().getServiceProviderName().contains("paribahan")) {
                    // positionOffset is 0 only when the pager rests exactly on a page, so
                    // mid-swipe callbacks over page 2 do not count.
                    if (position == 2 && positionOffset == 0) {
                        if (_counterPageScroll == 0) {
                            // Three guards: no booking handled yet, at least one seat chosen, and
                            // a non-blank seat-key string; otherwise settling on page 2 does
                            // nothing but advance the counter.
                            if (networkCallCount == 0 && seatCount > 0 && !(seatIDs.trim().length() <= 0)) {
                                networkCallForSeatBooking();
                            }
                        }

                        // Trace: settled callbacks give 0 → 1 → 2 → 3 → 0, so a fifth callback in
                        // a row at page 2 would try the call again, which networkCallCount then
                        // stops after a success.
                        _counterPageScroll = (_counterPageScroll > 2 ? 0 : ++_counterPageScroll);

                    } else {
                        _counterPageScroll = 0;
                    }
                }


                // Page 3 is the last step; a settled callback there runs the same checks as
                // pressing Next on that page.
                if (position == 3 && positionOffset == 0 && !isLastPageSwiped) {
                    // This acts on the second settled callback (counter == 1), not the first, and
                    // only once per drag.
                    if (counterPageScroll == 1) {
                        // Validators.validateFields gets the four values and a matching message
                        // for each, by position; the empty callback means its dialog needs no
                        // extra action here.
                        if (Validators.validateFields(ParibahanSeatBookingInformationActivity.this, new String[]{
                                seatIDs,
                                paymentType,
                                boardingPoint,
                                droppingPoint

                        }, new String[]{
                                getResources().getString(R.string.photo_id_type_error_msg),
                                getResources().getString(R.string.photo_id_number_error_msg),
                                getResources().getString(R.string.photo_id_issuance_date_error_msg), getResources().getString(R.string.destination_name_error_msg)

                        }, new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }) && seatCount > 0) {
                            // seatCount is checked again with the seat-key string so a selection
                            // whose names found no server key is stopped with the no-seat alert
                            // rather than saved.
                            if (seatCount > 0 && seatIDs.length() > 0) {
                                AddDataToDAOAndStartActivity();
                            } else {
                                new MaterialDialog.Builder(ParibahanSeatBookingInformationActivity.this)
                                        .content(getResources().getString(R.string.no_seat_selected_yet))
                                        .contentColor(getResources().getColor(R.color.gray_high))
                                        .title(getResources().getString(R.string.lbl_alert))
                                        .titleColor(getResources().getColor(R.color.black))
                                        .cancelable(false)
                                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .positiveText(getResources().getString(R.string.lbl_ok))
                                        .show();

                            }


                        }
                    }

                    // The counter moves through 0, 1 and then stays at 2 while the pager stays on
                    // page 3, and resets when the pager is elsewhere.
                    if (counterPageScroll < 2) {
                        counterPageScroll += 1;
                    }

                } else {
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


        // Asks for confirmation; on yes, every stored model except the agent result is cleared
        // before going back to the dashboard, so a later booking starts from empty state.
        btnCancelInParibahan_seatBooking.setOnClickListener(v -> AppUtils.showYesNoButtonMaterialMessageDialog(this, getResources().getString(R.string.btnlabel_cancel_operation), getResources().getString(R.string.cancel_operation_prompt), (dialog, which) -> {
            new ModelContainerDAO().removeAllExceptAgentResult();
            startActivity(ParibahanSeatBookingInformationActivity.this, DashBoardActivity.class, true);
            dialog.dismiss();

        }, (dialog, which) -> {
            dialog.dismiss();

        }, R.color.light_red));


        btnNext_paribahan_seatBooking.setOnClickListener(view -> {
            // On page 3 Next finishes the step; on any earlier page it only moves one page
            // forward, and the page listener does the booking call when the pager settles on page
            // 2.
            if (pager_seatBooking.getCurrentItem() == 3) {
                if (Validators.validateFields(ParibahanSeatBookingInformationActivity.this, new String[]{
                        seatIDs,
                        paymentType,
                        boardingPoint,
                        droppingPoint

                }, new String[]{
                        getResources().getString(R.string.photo_id_type_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg),
                        getResources().getString(R.string.destination_name_error_msg)

                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }) && seatCount > 0) {
                    if (seatCount > 0 && seatIDs.length() > 0) {
                        AddDataToDAOAndStartActivity();
                    } else {
                        new MaterialDialog.Builder(ParibahanSeatBookingInformationActivity.this)
                                .content(getResources().getString(R.string.no_seat_selected_yet))
                                .contentColor(getResources().getColor(R.color.gray_high))
                                .title(getResources().getString(R.string.lbl_alert))
                                .titleColor(getResources().getColor(R.color.black))
                                .cancelable(false)
                                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .positiveText(getResources().getString(R.string.lbl_ok))
                                .show();
                    }

                }
            } else {
                // No upper bound check is needed here because page 3 is handled by the branch
                // above.
                pager_seatBooking.setCurrentItem(pager_seatBooking.getCurrentItem() + 1);
            }
        });


        // Moves one page back; on page 0 it shows an alert instead, since there is no earlier step
        // in this activity.
        btnPrev_paribahan_seatBooking.setOnClickListener(view -> {
            if (pager_seatBooking.getCurrentItem() > 0)
                pager_seatBooking.setCurrentItem(pager_seatBooking.getCurrentItem() - 1);
            else
                AppUtils.customAlertDialog(this, getString(R.string.booking_review), "No previous option!", true, false, false, new IDialogClickListener() {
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
        });


        // The header back control uses goingBack, because the hardware back key is ignored by
        // onBackPressed.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(ParibahanSeatBookingInformationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ParibahanSeatBookingInformationActivity.this);
            }
        });

    }

    /**
     * Builds the book-seats request from the current selection: boarding point text is resolved to
     * its server ID and stored name, and the coach number and seat response are added; the
     * progress dialog is hidden on both result and error before handling.
     */
    private void networkCallForSeatBooking() {
        AppUtils.showCustomProgressDialog(progressDialog);

        new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_BOOK_SEATS,
                ParibahanRequestModelCreator.getHeaderForSeatBooking(this),
                ParibahanRequestModelCreator.getMetaForSeatBooking(),
                ParibahanRequestModelCreator.getBodyForSeatBooking(seatIDs, seatsLabelForRequest, getBoardingPointIdFromBoardingPointName(boardingPoint), getStoredBoardingPointName(boardingPoint), getCoachNo(), seatDetailResponse),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        AppUtils.hideCustomProgressDialog(progressDialog);
                        successResult(result);
                        // Incremented only on a result, after successResult runs, so even a result
                        // whose body shows failure stops further page-2 calls until an error
                        // dialog's OK resets it to 0.
                        networkCallCount++;
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        AppUtils.hideCustomProgressDialog(progressDialog);
                        failureResult(msg, errorCode);
                    }
                }).execute();
    }

    /**
     * Shows the server or transport message with the error code; OK re-enables paging, returns to
     * page 0 and clears networkCallCount so the user can reselect and book again.
     */
    private void failureResult(String msg, int errorCode) {
        AppUtils.customAlertDialog(this, msg, "NO DATA FOUND " + errorCode, true, false, false, new IDialogClickListener() {
            @Override
            public void onClickYes() {
                try {
                    pager_seatBooking.setPagingEnable(true);
                    pager_seatBooking.setCurrentItem(0);
                    networkCallCount = 0;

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
     * Parses the book-seats response: header.responseCode must be "200" and body.flag true for the
     * booking to count; any other case shows a dialog whose OK sends the pager back to page 0.
     */
    private void successResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            // org.json getString and getJSONObject throw JSONException when a key is missing, so a
            // response without header, body or data fields falls into the catch block below.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {
                if (jsonObject.getJSONObject("body").getBoolean("flag")) {
                    // With org.json a missing ticket_gen_id or transaction_no throws before this
                    // comparison, so reaching the body means both keys were present.
                    if (jsonObject.getJSONObject("body").getJSONObject("data").getString("ticket_gen_id") != null && jsonObject.getJSONObject("body").getJSONObject("data").getString("transaction_no") != null) {
                        ticketId = jsonObject.getJSONObject("body").getJSONObject("data").getString("ticket_gen_id");
                        journeyInformation.setTicketId(ticketId);

                        // The provider transaction number and booking_info_id are kept in the
                        // static ParibahanBuffer for the later payment screens.
                        ParibahanBuffer.providerTrnsactionId = jsonObject.getJSONObject("body").getJSONObject("data").getString("transaction_no");
                        ParibahanBuffer.booking_info_id = jsonObject.getJSONObject("body").getJSONObject("data").getString("booking_info_id");

                        // Marks the booking as done and saves journeyInformation, which now
                        // carries the ticket id, to its DAO.
                        ParibahanBuffer.isParibahanBookSeatsSuccess = true;
                        new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);

                    }
                } else {
                    // A 200 header with a false flag: the dialog shows the response code and "NO
                    // DATA FOUND", and OK resets to page 0 with networkCallCount cleared.
                    AppUtils.customAlertDialog(this, responseCode, "NO DATA FOUND", true, false, false, new IDialogClickListener() {
                        @Override
                        public void onClickYes() {
                            try {
                                pager_seatBooking.setPagingEnable(true);
                                pager_seatBooking.setCurrentItem(0);
                                networkCallCount = 0;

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
            } else {

                // A non-200 header code: the server's responseMessage is shown with the code.
                AppUtils.hideCustomProgressDialog(progressDialog);
                AppUtils.customAlertDialog(this, responseCode, responseMessage, true, false, false, new IDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        try {
                            pager_seatBooking.setPagingEnable(true);
                            pager_seatBooking.setCurrentItem(0);
                            networkCallCount = 0;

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
            // Malformed or incomplete JSON ends here with a generic failure dialog whose OK resets
            // the pager the same way.
            e.printStackTrace();
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(this, "Error", "Request Failed", true, false, false, new IDialogClickListener() {
                @Override
                public void onClickYes() {
                    pager_seatBooking.setPagingEnable(true);
                    pager_seatBooking.setCurrentItem(0);
                    networkCallCount = 0;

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
     * Copies the selection into the payment-detail request, saves both models to their DAOs, then
     * replaces this activity with the next step; callers have already checked seatCount and
     * seatIDs.
     */
    private void AddDataToDAOAndStartActivity() {
        paribahanPaymentDetailRequest.setSeatIds(seatIDs);
        paribahanPaymentDetailRequest.setTotalSeats(String.valueOf(seatCount));
//        totalFare contains fare when serviceProvider is not busBd
        paribahanPaymentDetailRequest.setTotalFare((double) seatCount * getPrice());

        // For busBd the stored total is the per-seat sum built in onSeatSelected, e.g. seats
        // priced 500 and 550 give 1050 even if the layout price differs.
        if (serviceProviderName.equalsIgnoreCase("busBd")) {
            paribahanPaymentDetailRequest.setTotalFare(totalFareUsingSeatsFare);

        }

        // The payment type is camel-cased before storing, while the branch below compares the raw
        // value to "Account" ignoring case.
        paribahanPaymentDetailRequest.setPaymentType(AppUtils.toCamelCase(paymentType, ' '));
        paribahanPaymentDetailRequest.setBoardingPointId(getBoardingPointIdFromBoardingPointName(boardingPoint));

        // Both models must be saved before the next activity starts, because it reads them back
        // from the DAOs rather than from the intent.
        new ParibahanPaymentDetailRequestDAO().addParibahanPaymentDetailToJSON(paribahanPaymentDetailRequest);
        new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);


        // Account payment goes to the account-information screen, any other value to the
        // customer-information screen; finish() removes this activity in both cases.
        if (paymentType.compareToIgnoreCase("Account") == 0) {
            startActivity(new Intent(ParibahanSeatBookingInformationActivity.this, ParibahanAccontInformationForPaymentActivity.class));
            finish();
        } else {

            startActivity(new Intent(ParibahanSeatBookingInformationActivity.this, ParibahanCustomerInformationActivity.class));
            finish();
        }

    }

    private void initializeUIControls() {
        // Cleared at the start so a success flag left by an earlier booking does not carry into
        // this one.
        ParibahanBuffer.isParibahanBookSeatsSuccess = false;
        progressDialog = new CustomProgressDialog(this);
        // Both models come from their DAOs and must already exist; every getter below reads
        // seatDetailResponse.getBody(), so the adapter set-up depends on it.
        journeyInformation = new JourneyInformationDAO().getJourneyInformationObject();
        seatDetailResponse = new SeatDetailResponseDAO().getSeatDetailResponseObject();
        paribahanPaymentDetailRequest = new ParibahanPaymentDetailRequest();

        pager_seatBooking = (ParibahanViewPager) findViewById(R.id.pager_seatBooking);
        btnCancelInParibahan_seatBooking = (Button) findViewById(R.id.btnCancelInParibahan_seatBooking);
        btnPrev_paribahan_seatBooking = (ImageView) findViewById(R.id.btnPrev_paribahan_seatBooking);
        btnNext_paribahan_seatBooking = (ImageView) findViewById(R.id.btnNext_paribahan_seatBooking);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtTitleInNewHeader = (TextView) findViewById(R.id.txtTitleInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        txtSubtitleInNewHeader = (TextView) findViewById(R.id.txtSubtitleInNewHeader);

        txtTitleInNewHeader.setText(R.string.seat_booking);

        // Runs after paribahanPaymentDetailRequest is created above, since it fills that object.
        addCommonInfoToDAO();

        // The adapter gets precomputed data: price, booked seat names, grid size, total seat
        // count, boarding names, payment options and dropping names, plus the raw response for
        // per-seat lookups.
        paribahanSeatBookingInfoSectionPagerAdapter = new ParibahanSeatBookingInfoSectionPagerAdapter(
                getString(R.string.seat_booking),
                getSupportFragmentManager(),
                this,
                pager_seatBooking,
                getPrice(),
                getBookedSeatsData(),
                getColumn(),
                getTotalRows(),
                getSeats(),
                getBoardingPoint(),
                getPaymentType(),
                getDroppingPointInfo(),
                seatDetailResponse
        );

        // A limit of 7 keeps every page of the pager alive, so fragments keep their selections
        // while the user swipes back and forth.
        pager_seatBooking.setOffscreenPageLimit(7);
        pager_seatBooking.setAdapter(paribahanSeatBookingInfoSectionPagerAdapter);
        pager_seatBooking.setPagingEnable(true);

    }

    /**
     * Copies the route, vehicle and departure fields from the seat response into the
     * payment-detail request, which is later saved with the seat and fare data.
     */
    private void addCommonInfoToDAO() {
        paribahanPaymentDetailRequest.setCoachType(seatDetailResponse.getBody().getCoachType());
        paribahanPaymentDetailRequest.setServiceProviderName(seatDetailResponse.getBody().getServiceProviderName());
        paribahanPaymentDetailRequest.setTransportId(seatDetailResponse.getBody().getTransportId());
        paribahanPaymentDetailRequest.setTransportName(seatDetailResponse.getBody().getTransportName());

        paribahanPaymentDetailRequest.setSourceId(seatDetailResponse.getBody().getSourceId());
        paribahanPaymentDetailRequest.setSourceName(seatDetailResponse.getBody().getSourceName());
        paribahanPaymentDetailRequest.setDestinationId(seatDetailResponse.getBody().getDestinationId());
        paribahanPaymentDetailRequest.setDestinationName(seatDetailResponse.getBody().getDestinationName());

        paribahanPaymentDetailRequest.setDepartureDate(seatDetailResponse.getBody().getDepartureDate());

        paribahanPaymentDetailRequest.setBusId(seatDetailResponse.getBody().getBusId());

        paribahanPaymentDetailRequest.setDestinationName(seatDetailResponse.getBody().getDestinationName());
        paribahanPaymentDetailRequest.setDepartureTime(seatDetailResponse.getBody().getDepartureTime());


    }

    /**
     * The fare must be numeric text; Double.parseDouble throws NumberFormatException otherwise,
     * which would stop onCreate.
     */
    private double getPrice() {
        return Double.parseDouble(seatDetailResponse.getBody().getFare());
    }

    /**
     * Column and row counts must be integer text for Integer.parseInt; both size the seat grid.
     */
    private int getColumn() {
        return Integer.parseInt(seatDetailResponse.getBody().getTotalColumns());

    }

    private int getTotalRows() {
        return Integer.parseInt(seatDetailResponse.getBody().getTotalRows());
    }

    /**
     * Total grid cells, e.g. 4 columns by 10 rows gives 40.
     */
    private int getSeats() {

        return getColumn() * Integer.parseInt(seatDetailResponse.getBody().getTotalRows());
    }

    /**
     * The only payment option offered to the pager is "CASH".
     */
    private ArrayList<String> getPaymentType() {
        ArrayList<String> paymentType = new ArrayList<>();
        paymentType.add("CASH");

        return paymentType;

    }

    /**
     * Converts the booked seat numbers to integers. A missing list becomes an empty one, which
     * getBookedSeatsData then treats as no booked seats.
     */
    private ArrayList<Integer> getSeatStatus() {

        // The cast assumes the response holds an ArrayList of strings; each entry must be integer
        // text for the loop below.
        ArrayList<String> arrayListBookedSeatNumbers = (ArrayList<String>) seatDetailResponse.getBody().getSeatStatus();

        if (arrayListBookedSeatNumbers == null) {
            arrayListBookedSeatNumbers = new ArrayList<>();
        }

        ArrayList<Integer> arrayListBookedSeatNumbersInInt = new ArrayList<>();

        for (String row : arrayListBookedSeatNumbers) {
            arrayListBookedSeatNumbersInInt.add(Integer.parseInt(row));
        }

        return arrayListBookedSeatNumbersInInt;

    }

    /**
     * Maps booked seat numbers to their names with hyphens removed, and sets isHyphenExist from
     * those names so later seat lookups can rebuild the server form.
     */
    private ArrayList<String> getBookedSeatsData() {

        ArrayList<String> bookedSeatsNumberList = new ArrayList<>();

        Map<Integer, String> integerStringMap = seatDetailResponse.getBody().getAllowedSeatNumbers();
        ArrayList<Integer> bookedSeatNumbers = getSeatStatus();

        // With no booked-seat list from the server, the else branch checks the seat names for
        // hyphens.
        if (bookedSeatNumbers.size() != 0) {
            // Booked numbers with no entry in the allowed-seat map are skipped, and each matched
            // name overwrites isHyphenExist, so the last match decides it.
            for (Integer s : bookedSeatNumbers) {
                if (integerStringMap.containsKey(s)) {
                    String bookedSeatName = integerStringMap.get(s);
                    // E.g. "A-1" becomes "A1" in the returned list and sets isHyphenExist to true.
                    if (bookedSeatName.contains("-")) {
                        bookedSeatName = bookedSeatName.replaceAll("-", "");
                        isHyphenExist = true;
                    } else {
                        isHyphenExist = false;

                    }

                    bookedSeatsNumberList.add(bookedSeatName);
                }
            }
        } else if (!integerStringMap.isEmpty()) {

            // Only the first entry in map iteration order is inspected; its name alone decides
            // whether hyphens are assumed for every seat.
            Map.Entry<Integer, String> entry = integerStringMap.entrySet().iterator().next();
            Integer key = entry.getKey();
            String value = entry.getValue();

            if (value.contains("-")) {
                isHyphenExist = true;

            } else {
                isHyphenExist = false;

            }
        }

        // Lists with fewer than two names get "_" appended: no booked seats gives ["_"] and one
        // booked seat "A1" gives ["A1", "_"]; two or more are returned unchanged.
        if (bookedSeatsNumberList.size() > 1) {
            return bookedSeatsNumberList;

        } else {
            bookedSeatsNumberList.add("_");
            return bookedSeatsNumberList;

        }

    }

    /**
     * Coach number from the seat response, passed in the booking request body.
     */
    private String getCoachNo() {
        return seatDetailResponse.getBody().getCoachNo();
    }

    /**
     * Returns the ID of the first boarding point whose name equals the given text, after
     * trimming both. If nothing matches, the text itself is returned.
     */
    private String getBoardingPointIdFromBoardingPointName(String boardingPoint) {
        ArrayList<BoardingPointInfo> boardingPointInfoArrayList = (ArrayList<BoardingPointInfo>) seatDetailResponse.getBody().getBoardingPointInfo();

        for (BoardingPointInfo b : boardingPointInfoArrayList) {
//            if name matches then return boarding id
            if (b.getBoardingPointName().trim().equals(boardingPoint.trim())) {
                return b.getBoardingPointId();
            }
        }

//        return the given value if no name matches
        return boardingPoint;
    }

    /**
     * Same equality match as above, but returns the stored name.
     */
    private String getStoredBoardingPointName(String boardingPoint) {
        ArrayList<BoardingPointInfo> boardingPointInfoArrayList = (ArrayList<BoardingPointInfo>) seatDetailResponse.getBody().getBoardingPointInfo();

        for (BoardingPointInfo b : boardingPointInfoArrayList) {
//            if name matches then return boarding point name
            if (b.getBoardingPointName().trim().equals(boardingPoint.trim())) {
                return b.getBoardingPointName();
            }
        }

//        return the given value if no name matches
        return boardingPoint;
    }

    /**
     * Same trimmed equality match as the two lookups above, but returns the boarding point's
     * departure time; with no match the name itself is returned.
     */
    private String getBoardingPointTimeFromBoardingPointName(String boardingPointName) {
        ArrayList<BoardingPointInfo> boardingPointInfoArrayList = (ArrayList<BoardingPointInfo>) seatDetailResponse.getBody().getBoardingPointInfo();

        for (BoardingPointInfo b : boardingPointInfoArrayList) {
//            if name matches then return departure time
            if (b.getBoardingPointName().trim().equals(boardingPointName.trim())) {
                return b.getDepartureTime();
            }
        }

//        return the given value if no name matches
        return boardingPointName;
    }


    /**
     * Collects boarding point names in server order for the selection page; with none, it shows a
     * dialog whose OK clears stored models and opens the dashboard, and still returns the empty
     * list.
     */
    private ArrayList<String> getBoardingPoint() {
        ArrayList<BoardingPointInfo> boardingPointInfoArrayList = (ArrayList<BoardingPointInfo>) seatDetailResponse.getBody().getBoardingPointInfo();
        ArrayList<String> boardingPointNames = new ArrayList<>();

        if (boardingPointInfoArrayList != null && boardingPointInfoArrayList.size() > 0) {
            for (BoardingPointInfo b : boardingPointInfoArrayList) {
                boardingPointNames.add(b.getBoardingPointName());
            }
        } else {
            AppUtils.customAlertDialog(this, getString(R.string.booking_review), getString(R.string.no_boarding_point_found), true, false, false, new IDialogClickListener() {
                @Override
                public void onClickYes() {
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(ParibahanSeatBookingInformationActivity.this, DashBoardActivity.class, true);
                }

                @Override
                public void onClickNo() {

                }

                @Override
                public void onClickCancel() {

                }
            });


        }


        return boardingPointNames;
    }

    /**
     * Builds the dropping options from the end-counter list, skipping null or empty names; a
     * missing or empty list gives the single option "Anywhere".
     */
    private ArrayList<String> getDroppingPointInfo() {
        ArrayList<DroppingPointInfo> droppingPointInfoArrayList = (ArrayList<DroppingPointInfo>) seatDetailResponse.getBody().getEndCounterNames();
        ArrayList<String> droppingPointNames = new ArrayList<>();

        if (droppingPointInfoArrayList != null && droppingPointInfoArrayList.size() > 0) {
            for (DroppingPointInfo b : droppingPointInfoArrayList) {
                if (b.getDropingPointName() != null && b.getDropingPointName().length() > 0)
                    droppingPointNames.add(b.getDropingPointName());
            }
        } else {
            // A non-empty list whose names are all blank yields an empty result instead, since
            // this fallback only covers a missing or empty list.
            droppingPointNames.add("Anywhere");
        }


        return droppingPointNames;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty so the hardware back key does nothing on this screen; leaving goes through the
     * header back control or Cancel.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSeatSelected(int seatCount, String seats) {
        this.seatCount = seatCount;

//        seats as comma separated string
        seatsLabelForRequest = seats;
        seatsLabelForRequest = AppUtils.trimByComma(seats);

        // Names are mapped back to server seat keys through the allowed-seat map; names with no
        // map entry are dropped, so seatIDs can hold fewer entries than seatCount.
        seatIDs = getSeatString(seats, seatDetailResponse.getBody().getAllowedSeatNumbers());
        seatLabel = getLabelString(seats, seatDetailResponse.getBody().getAllowedSeatNumbers());

        // Journey seats keep the names as shown, without blank entries, while the seat labels
        // field stores the server keys.
        journeyInformation.setSeats(getSeats(seats, seatDetailResponse.getBody().getAllowedSeatNumbers()));
        journeyInformation.setSeatLabels(seatIDs);

//        get service provider name
        serviceProviderName = seatDetailResponse.getBody().getServiceProviderName();

        // Only busBd totals use per-seat fares; other providers get seatCount times the layout
        // price later in AddDataToDAOAndStartActivity.
        if (serviceProviderName.equalsIgnoreCase("busBd")) {
//            use seatLabel, get fare for each seat, sum all
            totalFareUsingSeatsFare = 0;

            // getLabelString yields the map keys as text, so each part is the integer key that
            // seatsFare is indexed by, e.g. "5,6" → ["5", "6"].
            String[] seatLabelArrays = seatLabel.split(",");


            if (seatLabelArrays.length > 0) {


                Map<Integer, Double> seatsFare = seatDetailResponse.getBody().getSeatsFare();


                for (String seatId : seatLabelArrays) {
                    if (seatId != null && seatId.length() > 0 && AppUtils.isIntegerString(seatId)) {
                        // Trace: keys 5 and 6 with fares 500.0 and 550.0 add up to
                        // totalFareUsingSeatsFare = 1050.0.
                        Double fareForTicket = seatsFare.get(Integer.parseInt(seatId));
                        totalFareUsingSeatsFare = totalFareUsingSeatsFare + fareForTicket;
                    }
                }

                // The layout is updated with the new total and the fare of the last seat in the
                // list, formatted in taka; if the last part is not integer text, no update is
                // made.
                if (seatLabelArrays != null && seatLabelArrays.length > 0 && AppUtils.isIntegerString(seatLabelArrays[seatLabelArrays.length - 1]) && seatLabelArrays[seatLabelArrays.length - 1].length() > 0) {
                    String lastSeatId = seatLabelArrays[seatLabelArrays.length - 1];
                    FragmentSeatLayout.updateValue(totalFareUsingSeatsFare, AppUtils.AmountInTKFormat(seatsFare.get(Integer.parseInt(lastSeatId))));

                }


            }


        }
        LoggerUtils.d(TAG, "onSeatSelected:: " +
                "seatCount:" + seatCount + ", " +
                "seats:" + seats + "," +
                "seatLabel:" + seatLabel + ", " +
                "totalFareUsingSeatsFare:" + totalFareUsingSeatsFare);
    }

    /**
     * True only when at least one seat is chosen and the seat keys, boarding point and dropping
     * point are all non-blank.
     */
    private boolean checkForValidationBeforePayamentType() {

        return !(seatCount <= 0 || seatIDs.trim().length() <= 0 || boardingPoint.trim().length() <= 0 || droppingPoint.trim().length() <= 0);
    }

    /**
     * Filled by onDataChanged; they start empty so validation fails until each choice arrives.
     */
    String paymentType = "", boardingPoint = "", droppingPoint = "";

    @Override
    public void onDataChanged(String flag, String data) {
        LoggerUtils.d(TAG, "onDataChanged: " + flag + data);

        if (flag.compareToIgnoreCase("টাকা পরিশোধের মাধ্যম") == 0) {
            paymentType = data;

        } else if (flag.compareToIgnoreCase("যেখান হতে উঠবেন") == 0) {
            // The boarding point is saved both here and on journeyInformation, which gets the name
            // and its departure time in 12-hour form.
            boardingPoint = data;
            journeyInformation.setBoardingPointName(data);
            // The boarding time is looked up by the same equality match used to resolve the
            // boarding point.
            String timeOfBoardingPoint = AppUtils.getTimeIn12HourFormat(getBoardingPointTimeFromBoardingPointName(boardingPoint));
            journeyInformation.setBoardingPointTime(timeOfBoardingPoint);
        } else if (flag.compareToIgnoreCase("যেখানে নামবেন") == 0) {
            // Dropping point text is kept as given; it is not resolved to an ID.
            droppingPoint = data;
            journeyInformation.setDroppingPointName(data);
        }
    }

    /**
     * Returns the server keys, comma-joined, for the given seat names, e.g. "A1,A2," with map
     * {5="A-1", 6="A-2"} and hyphens on gives "5,6"; key order follows the order of the names.
     */
    private static String getSeatString(String seats, Map map) {

        String[] splitSeats = seats.toString().split(",");

        ArrayList<String> seatNames = new ArrayList<String>();
//        skip blank entries and add the rest to seatNames list
        for (String x : splitSeats) {
            // Blank parts, such as those between double commas, are dropped.
            if (x.trim().length() != 0) {
                // Puts the hyphen back after the first character, "A1" → "A-1", so the name
                // matches the server form stored in the map.
                if (isHyphenExist) {
                    x = x.substring(0, 1) + "-" + x.substring(1, x.length());
                }
                seatNames.add(x);
            }
        }

        ArrayList<String> seatIds = new ArrayList<String>();
        ArrayList<String> seatLabelsFromServer = new ArrayList<String>();

        String[] seatNameArray = seatNames.toArray(new String[seatNames.size()]);

        for (String x : seatNameArray) {

            // A reverse lookup over the map; names with no matching value are skipped, so the
            // result can be empty.
            if (getKeyFromValue(map, x) != null) {
                String seatId = getKeyFromValue(map, x).toString();
                seatIds.add(seatId);
                String seatLabel = getValueFromKey(map, seatId);
                seatLabelsFromServer.add(seatLabel);
            }

        }

        String[] seatIdArray = seatIds.toArray(new String[seatIds.size()]);
        String[] seatLabels = seatLabelsFromServer.toArray(new String[seatIds.size()]);

        return commaSeparatedSeatString(seatIdArray);
    }


    /**
     * Same name-to-key matching as getSeatString, but returns the list built by getValueFromKey,
     * which for each matched key is that key's own text.
     */
    private static String getLabelString(String seats, Map map) {

        String[] splitSeats = seats.toString().split(",");

        ArrayList<String> seatNames = new ArrayList<String>();
//        skip blank entries and add the rest to seatNames list
        for (String x : splitSeats) {
            if (x.trim().length() != 0) {
                if (isHyphenExist) {
                    x = x.substring(0, 1) + "-" + x.substring(1, x.length());
                }
                seatNames.add(x);
            }
        }

        ArrayList<String> seatIds = new ArrayList<String>();
        ArrayList<String> seatLabelsFromServer = new ArrayList<String>();

        String[] seatNameArray = seatNames.toArray(new String[seatNames.size()]);

        for (String x : seatNameArray) {

            if (getKeyFromValue(map, x) != null) {
                String seatId = getKeyFromValue(map, x).toString();
                seatIds.add(seatId);
                String seatLabel = getValueFromKey(map, seatId);
                seatLabelsFromServer.add(seatLabel);
            }

        }

        String[] seatIdArray = seatIds.toArray(new String[seatIds.size()]);
        String[] seatLabels = seatLabelsFromServer.toArray(new String[seatIds.size()]);

        return commaSeparatedSeatString(seatLabels);
    }


    /**
     * Linear scan returning the first key, in map iteration order, whose value equals the given
     * object, or null when none does.
     */
    public static Object getKeyFromValue(Map map, Object value) {
        for (Object o : map.keySet()) {
            if (map.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Returns the text of the key whose decimal form equals the given string ignoring case, e.g.
     * key 5 with "5" gives "5"; null if no key matches.
     */
    public static String getValueFromKey(Map<Integer, String> map, String key) {
        for (Integer o : map.keySet()) {
            if (("" + o).compareToIgnoreCase(key) == 0) {
                return "" + o;
            }
        }
        return null;
    }

    /**
     * Joins items with commas and no spaces, e.g. ["5", "6"] → "5,6"; an empty array gives "".
     */
    private static String commaSeparatedSeatString(String[] seatArray) {

        StringBuilder csvBuilder = new StringBuilder();
        for (int i = 0; i < seatArray.length; i++) {
            if (i > 0) csvBuilder.append(",");
            String item = seatArray[i];

            csvBuilder.append(item);

        }
        return csvBuilder.toString();
    }

    /**
     * Drops blank entries from the comma-separated names and joins the rest, e.g. "A1,,A2," →
     * "A1,A2"; the map argument is not used.
     */
    private static String getSeats(String seats, Map seatNumbers) {

        String[] splitSeats = seats.toString().split(",");

        ArrayList<String> nonBlankSeats = new ArrayList<String>();

        for (String x : splitSeats) {
            if (x.trim().length() != 0) {
                nonBlankSeats.add(x);
            }
        }

        String[] nonBlankSeatArray = nonBlankSeats.toArray(new String[nonBlankSeats.size()]);

        return commaSeparatedSeatString(nonBlankSeatArray);
    }

    private static String getSeatLabel(String seats, Map<Integer, String> seatNumbers) {

        String[] splitSeats = seats.toString().split(",");

        ArrayList<String> seatIds = new ArrayList<String>();

        if (splitSeats.length > 0) {
            String value = splitSeats[0];

            for (Integer o : seatNumbers.keySet()) {
                if (seatNumbers.get(o).equals(value)) {
                    seatIds.add("" + o);
                }
            }

            return null;
        }


        String[] seatIdArray = seatIds.toArray(new String[seatIds.size()]);


        return commaSeparatedSeatString(seatIdArray);
    }


}
