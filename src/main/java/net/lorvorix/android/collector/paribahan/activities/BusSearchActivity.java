/*
 * Lets a user choose a bus journey (origin, destination, date, departure time band and coach type)
 * and requests matching schedules from the Paribahan service. On creation it binds the views and
 * sets today's date, fetches the route list and stores it through GetRouteResponseDAO, then wires
 * the click handlers. The picks are kept in string fields that the listeners and onActivityResult
 * update. Origin and destination are chosen in SelectionPlaceHolderActivity and come back through
 * onActivityResult. Search validates the fields and posts the schedule request. It then stores the
 * journey and the parsed schedule response through DAOs and hands over to BusSearchResultActivity.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponse;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponseDAO;
import net.lorvorix.android.collector.paribahan.models.JourneyInformation;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanScheduleInformationResponseDAO;
import net.lorvorix.android.collector.paribahan.models.Route;
import net.lorvorix.android.collector.paribahan.utils.ParibahanConstants;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;
import net.lorvorix.android.collector.paribahan.utils.ParibahanUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BusSearchActivity extends BaseActivity
{
    /**
     * Log tag used when the raw schedule response is logged in successResult.
     */
    private static final String TAG = BusSearchActivity.class.getSimpleName();

    TextView txtFromInBusSearchActivity;
    TextView txtToInBusSearchActivity;
    TextView txtDateSelectInBusSearchActivity;
    TextView txtDateInBusSearchActivity;
    TextView txtDayInBusSearchActivity;
    TextView txtTodayInBusSearchResult;
    TextView txtAnytimeInBusSearchActivity;
    TextView txtNightInBusSearchActivity;
    TextView txtNoonInBusSearchActivity;
    TextView txtMorningInBusSearchActivity;
    TextView txtACinBusSearchActivity;
    TextView txtNonACinBusSearchActivity;

    Button btnSearchInBusSearchActivity;
    Button btnCancelInBusSearchActivity;

    LinearLayout linLayoutFromInBusSearchActivity;
    LinearLayout linLayoutToInBusSearchActivity;
    LinearLayout linLayoutDateSelectInBusSearchActivity;
    LinearLayout linLayoutTomorrowInBusSearchActivity;
    LinearLayout linLayoutDayAfterInBusSearchActivity;
    LinearLayout linLayoutTodayInBusSearchActivity;
    LinearLayout linLayoutACInBusSearchActivity;
    LinearLayout linLayoutNonAcInBusSearchActivity;
    LinearLayout linLayoutAnytimeInBusSearchActivity;
    LinearLayout linLayoutNightInBusSearchActivity;
    LinearLayout linLayoutNoonInBusSearchActivity;
    LinearLayout linLayoutMorningInBusSearchActivity;

    /**
     * Date picker state: now is read once in initializeUiControls and also sets the picker's
     * allowed range.
     */
    Calendar now;
    DatePickerDialog datePickerDialog;
    int mYear, mMonth, mDay;

    /**
     * The current selections that go into the schedule request. All start empty except date, which
     * initializeUiControls sets to today. The search button checks five of them through Validators
     * before any request; the two IDs are not checked there.
     */
    JourneyInformation journeyInformation;
    String destinationID = "";
    String sourceID = "";
    String destinationName = "";
    String sourceName = "";
    String time = "";
    String date = "";
    String coachType = "";
    /**
     * Created in initializeUiControls and shared by both network calls. It is shown before each
     * request and hidden in the success callbacks or from the error dialogs.
     */
    CustomProgressDialog customProgressDialog;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_search);
        // Views and the progress dialog must exist before loadData shows the dialog and before
        // registerUiActions attaches listeners, so these three calls must stay in this order.
        initializeUiControls();
        loadData();

        registerUiActions();
    }

    private void registerUiActions()
    {
        // The five values are paired by position with their error message resources, and the
        // schedule request is sent only when Validators.validateFields returns true. The dialog
        // callback is empty, so dismissing a validation error just returns to the form.
        btnSearchInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Validators.validateFields(BusSearchActivity.this,
                                              new String[]{destinationName, sourceName, time, date, coachType},
                                              new String[]{
                                                      BusSearchActivity.this.getResources()
                                                                           .getString(R.string.destination_name_error_msg),
                                                      BusSearchActivity.this.getResources()
                                                                           .getString(R.string.source_name_error_msg),
                                                      BusSearchActivity.this.getResources()
                                                                           .getString(R.string.time_error_msg),
                                                      BusSearchActivity.this.getResources()
                                                                           .getString(R.string.date_error_msg),
                                                      BusSearchActivity.this.getResources()
                                                                           .getString(R.string.coach_type_error_msg)},
                                              new Validators.FieldValidatorCallback()
                                              {
                                                  @Override public void onClick(MaterialDialog dialog,
                                                                                DialogAction which)
                                                  {

                                                  }
                                              }))
                {
                    networkCallForSchedule();
                }
            }
        });

        // The From and To screens both use request code 1000. onActivityResult tells them apart by
        // the "flag" extra the picker returns, not by the code. The From list comes from the
        // stored route response.
        linLayoutFromInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Intent intent = new Intent(BusSearchActivity.this, SelectionPlaceHolderActivity.class);
                Bundle bndl = new Bundle();
                bndl.putString("SESSION_TYPE", "SELECTION_FROM");
                bndl.putString("TITLE", "From");
                bndl.putStringArrayList("SESSION_DATA", getSourceArrayList());
                intent.putExtra("Bundle", bndl);
                startActivityForResult(intent, 1000);
            }
        });

        // The To choices are the fixed list from getDestinationArraylist, not filtered by the
        // chosen From.
        linLayoutToInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Intent intent = new Intent(BusSearchActivity.this, SelectionPlaceHolderActivity.class);
                Bundle bndl = new Bundle();
                bndl.putString("SESSION_TYPE", "SELECTION_TO");
                bndl.putString("TITLE", "To");
                bndl.putStringArrayList("SESSION_DATA", getDestinationArraylist());
                intent.putExtra("Bundle", bndl);
                startActivityForResult(intent, 1000);
            }
        });

        // Opens the picker built in initializeUiControls, which is limited to today through ten
        // days ahead.
        linLayoutDateSelectInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                datePickerDialog.show();
            }
        });

        // Each quick-date row sets the shown date and the date field from the same AppUtils value,
        // then lets checkIfToday refresh the label and weekday. Tomorrow and day after are today
        // shifted by 1 and 2 through traverseDate.
        linLayoutTodayInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                txtDateInBusSearchActivity.setText(AppUtils.getStyledDateWithoutYear(AppUtils.getTodayAsString()));
                date = AppUtils.getTodayAsString();
                checkIfToday(date);
            }
        });

        linLayoutTomorrowInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                txtDateInBusSearchActivity.setText(AppUtils.getStyledDateWithoutYear(AppUtils.traverseDate(
                        AppUtils.getTodayAsString(),
                        1)));
                date = AppUtils.traverseDate(AppUtils.getTodayAsString(), 1);
                checkIfToday(date);
            }
        });

        linLayoutDayAfterInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                txtDateInBusSearchActivity.setText(AppUtils.getStyledDateWithoutYear(AppUtils.traverseDate(
                        AppUtils.getTodayAsString(),
                        2)));
                date = AppUtils.traverseDate(AppUtils.getTodayAsString(), 2);
                checkIfToday(date);
            }
        });

        // The highlight and the stored value are set separately. checkForAC compares ignoring
        // case, so its argument only has to match there, while coachType holds the exact string
        // passed into the schedule request body.
        linLayoutACInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                checkForAC("Ac");
                coachType = "Ac";
            }
        });

        linLayoutNonAcInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                checkForAC("NonAc");
                coachType = "NonAC";
            }
        });

        // Each time row highlights itself and sets time to the label the request uses; the anytime
        // row sends "All".
        linLayoutAnytimeInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                checkForTime("anytime");
                time = "All";
            }
        });

        linLayoutNightInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                checkForTime("night");
                time = "Night";
            }
        });

        linLayoutNoonInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                checkForTime("afternoon");
                time = "Afternoon";
            }
        });

        linLayoutMorningInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                checkForTime("morning");
                time = "Morning";
            }
        });

        // After the user confirms, every stored model except the agent result is cleared through
        // ModelContainerDAO and the dashboard is opened. No and Cancel leave the form as it was.
        btnCancelInBusSearchActivity.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                AppUtils.customAlertDialog(BusSearchActivity.this,
                                           getResources().getString(R.string.btnlabel_cancel_operation),
                                           getResources().getString(R.string.cancel_operation_prompt),
                                           true, true, false, new IDialogClickListener()
                                           {
                                               @Override public void onClickYes()
                                               {
                                                   new ModelContainerDAO().removeAllExceptAgentResult();
                                                   startActivity(BusSearchActivity.this,
                                                                 DashBoardActivity.class,
                                                                 true);
                                               }

                                               @Override public void onClickNo()
                                               {
                                               }

                                               @Override public void onClickCancel()
                                               {
                                               }
                                           });
            }
        });
    }

    /**
     * Returns the same fixed list of four destination names on every call, independent of the
     * route response.
     */
    private ArrayList<String> getDestinationArraylist()
    {

        ArrayList<String> destinationNames = new ArrayList<>();

        destinationNames.add("RAJSAHI");
        destinationNames.add("JESSORE");
        destinationNames.add("CHITTAGONG");
        destinationNames.add("DHAKA");

        return destinationNames;
    }

    /**
     * Builds the From choices from the route response that loadData stored, one entry per route in
     * route order, so a source name shared by several routes is added once for each. That response
     * must have been saved before the From row is tapped.
     */
    private ArrayList<String> getSourceArrayList()
    {
        ArrayList<String>         sourceNames = new ArrayList<>();
        ArrayList<Route> routes    = new GetRouteResponseDAO().getRouteResponseObject().getBody().getRoutes();
        for (Route r : routes)
            sourceNames.add(r.getSourceName());
        return sourceNames;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the selection screen count, and only with RESULT_OK; a cancelled pick
        // leaves every field unchanged.
        if (requestCode == 1000)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The "flag" extra says which side was picked and "data" carries the chosen name;
                // the flag comparison ignores case.
                if (data.getStringExtra("flag").compareToIgnoreCase("From") == 0)
                {
                    txtFromInBusSearchActivity.setText(data.getStringExtra("data"));
                    // The picked source name is also written to the static
                    // ParibahanConstants.destKey, where other classes can read it.
                    ParibahanConstants.destKey = data.getStringExtra("data");
                    sourceName = data.getStringExtra("data");
                    // Both IDs are looked up again because the destination ID depends on the
                    // source. With To already set, choosing a From that serves it keeps the To;
                    // when the lookup comes back empty, the To name and text are cleared below.
                    sourceID = ParibahanUtils.getSourceIDfromSourceName(sourceName);
                    destinationID = ParibahanUtils.getDestinationIDfromDestinationName(sourceName, destinationName);
                    if (destinationID.isEmpty()) { // a To this From does not go to
                        txtToInBusSearchActivity.setText("");
                        destinationName = "";
                    }

                }
                else if (data.getStringExtra("flag").compareToIgnoreCase("To") == 0)
                {
                    txtToInBusSearchActivity.setText(data.getStringExtra("data"));
                    destinationName = data.getStringExtra("data");
                    // The destination ID lookup uses the current sourceName as well as the
                    // destination. If To is picked before From, the lookup runs with an empty
                    // source name; picking a From redoes it.
                    destinationID = ParibahanUtils.getDestinationIDfromDestinationName(sourceName, destinationName);
                }
            }
        }
    }

    private void loadData()
    {
        // The From choices are read from the stored routes, so they are fetched first.
        AppUtils.showCustomProgressDialog(customProgressDialog);
        // Fetches the routes with the header, meta and body that the request creator builds for
        // this call. On success the dialog is hidden and the raw JSON is parsed with Gson into
        // GetRouteResponse and saved, which getSourceArrayList later reads. On error the dialog
        // stays until Yes is tapped in the error dialog.
        new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SOURCE_DESTINATION,
                                      ParibahanRequestModelCreator.getHeaderForParibahanGetSourceDestination(this),
                                      ParibahanRequestModelCreator.getMetaForParibahanGetSourceDestination(),
                                      ParibahanRequestModelCreator.getBodyForParibahanGetSourceDestination(), new IAsyncTaskCallback()
        {
            @Override public void onResult(String result)
            {
                AppUtils.hideCustomProgressDialog(customProgressDialog);
                new GetRouteResponseDAO().addGetRouteResponseToJSON(new GsonBuilder().create().fromJson(result, GetRouteResponse.class));
            }

            @Override public void onError(String msg, int errorCode)
            {
                failureResultForParibahan(msg, errorCode);
            }
        }).execute();
    }

    private void initializeUiControls()
    {
        journeyInformation = new JourneyInformation();

        /**
         *       datePicker utils
         */

        now = Calendar.getInstance();
        // Today's year, month and day seed the picker's first selection. Calendar months are
        // zero-based, so March is 2.
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH);
        mDay = now.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog.OnDateSetListener iDateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            // Android passes a zero-based monthOfYear, so one is added before use. The shown text
            // and the stored date are built differently. For day 5 of month index 2, the display
            // gets year-3-5, while the stored date takes its month from
            // AppUtils.getDateStringFrom(3) and keeps the day unpadded as 5.
            @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
            {
                txtDateInBusSearchActivity.setText(AppUtils.getStyledDateWithoutYear(year
                                                                                             + "-"
                                                                                             + (monthOfYear + 1)
                                                                                             + "-"
                                                                                             + dayOfMonth));
                date = year + "-" + AppUtils.getDateStringFrom(monthOfYear + 1) + "-" + dayOfMonth;
                checkIfToday(date);
            }
        };

        datePickerDialog = new DatePickerDialog(this, iDateSetListener, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        // The picker cannot go before today or more than ten days past the current moment.
        datePickerDialog.getDatePicker().setMinDate(now.getTimeInMillis());
        // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms. This is computed in int arithmetic, where it
        // stays below the int limit of 2,147,483,647, and is then widened to long.
        final long TEN_DAYS_IN_MILLI = 10 * 24 * 60 * 60 * 1000;
        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis() + TEN_DAYS_IN_MILLI);

        txtACinBusSearchActivity = (TextView) findViewById(R.id.txtACinBusSearchActivity);
        txtNonACinBusSearchActivity = (TextView) findViewById(R.id.txtNonACinBusSearchActivity);
        txtAnytimeInBusSearchActivity = (TextView) findViewById(R.id.txtAnytimeInBusSearchActivity);
        txtNightInBusSearchActivity = (TextView) findViewById(R.id.txtNightInBusSearchActivity);
        txtNoonInBusSearchActivity = (TextView) findViewById(R.id.txtNoonInBusSearchActivity);
        txtMorningInBusSearchActivity = (TextView) findViewById(R.id.txtMorningInBusSearchActivity);

        txtFromInBusSearchActivity = (TextView) findViewById(R.id.txtFromInBusSearchActivity);
        txtToInBusSearchActivity = (TextView) findViewById(R.id.txtToInBusSearchActivity);
        txtDateSelectInBusSearchActivity = (TextView) findViewById(R.id.txtDateSelectInBusSearchActivity);
        txtDateInBusSearchActivity = (TextView) findViewById(R.id.txtDateInBusSearchActivity);
        txtDayInBusSearchActivity = (TextView) findViewById(R.id.txtDayInBusSearchActivity);
        txtTodayInBusSearchResult = (TextView) findViewById(R.id.txtTodayInBusSearchResult);

        linLayoutFromInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutFromInBusSearchActivity);
        linLayoutToInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutToInBusSearchActivity);
        linLayoutDateSelectInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutDateSelectInBusSearchActivity);
        linLayoutTomorrowInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutTomorrowInBusSearchActivity);
        linLayoutDayAfterInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutDayAfterInBusSearchActivity);
        linLayoutTodayInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutTodayInBusSearchActivity);
        linLayoutAnytimeInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutAnytimeInBusSearchActivity);
        linLayoutNightInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutNightInBusSearchActivity);
        linLayoutNoonInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutNoonInBusSearchActivity);
        linLayoutMorningInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutMorningInBusSearchActivity);
        linLayoutACInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutACInBusSearchActivity);
        linLayoutNonAcInBusSearchActivity = (LinearLayout) findViewById(R.id.linLayoutNonAcInBusSearchActivity);

        btnSearchInBusSearchActivity = (Button) findViewById(R.id.btnSearchInBusSearchActivity);
        btnCancelInBusSearchActivity = (Button) findViewById(R.id.btnCancelInBusSearchActivity);

        customProgressDialog = new CustomProgressDialog(this);

        // The header starts on today: weekday, short date and month-year line. Setting date to
        // today lets a search run without touching the date controls.
        txtDayInBusSearchActivity.setText(AppUtils.getTodayAsDay());
        txtDateInBusSearchActivity.setText(AppUtils.getTodayAsStringWithoutYear());
        txtDateSelectInBusSearchActivity.setText(AppUtils.getStyledDateOnlyMonthAndYear(AppUtils.getTodayAsString()));
        date = AppUtils.getTodayAsString();
        checkIfToday(date);
    }

    /**
     * Labels the given date relative to today: today gives "Today", one day later "Tomorrow" and
     * two days later "Day After". Any other date hides the label but keeps its space, because
     * INVISIBLE is used rather than GONE. The weekday text is refreshed in every case.
     */
    private void checkIfToday(String date)
    {
        if (AppUtils.compareDates(AppUtils.getTodayAsString(), date))
        {
            txtTodayInBusSearchResult.setVisibility(View.VISIBLE);
            txtTodayInBusSearchResult.setText("Today");
        }
        else if (AppUtils.compareDates(AppUtils.traverseDate(AppUtils.getTodayAsString(), 1), date))
        {
            txtTodayInBusSearchResult.setVisibility(View.VISIBLE);
            txtTodayInBusSearchResult.setText("Tomorrow");
        }
        else if (AppUtils.compareDates(AppUtils.traverseDate(AppUtils.getTodayAsString(), 2), date))
        {
            txtTodayInBusSearchResult.setVisibility(View.VISIBLE);
            txtTodayInBusSearchResult.setText("Day After");
        }
        else
        {
            txtTodayInBusSearchResult.setVisibility(View.INVISIBLE);
        }

        txtDayInBusSearchActivity.setText(AppUtils.getDayFromDate(date));
    }

    @Override protected void onStart()
    {
        super.onStart();
    }

    @Override protected void onStop()
    {
        super.onStop();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Leaving this screen goes through Cancel, which clears stored models, or through a successful
     * search.
     */
    @Override public void onBackPressed()
    {
        // back navigation is disabled on this screen
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    /**
     * Makes the four time rows act as a single choice. All are first reset to unselected
     * backgrounds, with the morning row using a different border drawable from the other three.
     * The row matching timeType, ignoring case, then gets the selected border. An unknown timeType
     * leaves all four unselected.
     */
    private void checkForTime(String timeType)
    {

        linLayoutAnytimeInBusSearchActivity.setBackgroundResource(R.drawable.drawable_right_blank_border_4);
        linLayoutNightInBusSearchActivity.setBackgroundResource(R.drawable.drawable_right_blank_border_4);
        linLayoutNoonInBusSearchActivity.setBackgroundResource(R.drawable.drawable_right_blank_border_4);
        linLayoutMorningInBusSearchActivity.setBackgroundResource(R.drawable.drawable_right_blank_border_3);

        if (timeType.compareToIgnoreCase("anytime") == 0)
        {
            linLayoutAnytimeInBusSearchActivity.setBackgroundResource(R.drawable.drawable_grey_border_selected);
        }
        else if (timeType.compareToIgnoreCase("night") == 0)
        {
            linLayoutNightInBusSearchActivity.setBackgroundResource(R.drawable.drawable_grey_border_selected);
        }
        else if (timeType.compareToIgnoreCase("afternoon") == 0)
        {
            linLayoutNoonInBusSearchActivity.setBackgroundResource(R.drawable.drawable_grey_border_selected);
        }
        else if (timeType.compareToIgnoreCase("morning") == 0)
        {
            linLayoutMorningInBusSearchActivity.setBackgroundResource(R.drawable.drawable_grey_border_selected);
        }

    }

    /**
     * Works the same way as checkForTime for the two coach rows. Both texts get the same colour on
     * every call, so only the background shows the pick. "Ac" matches "AC" because the check
     * ignores case.
     */
    private void checkForAC(String acType)
    {

        linLayoutACInBusSearchActivity.setBackgroundResource(R.drawable.drawable_right_blank_border_4);
        linLayoutNonAcInBusSearchActivity.setBackgroundResource(R.drawable.drawable_right_blank_border_3);

        txtACinBusSearchActivity.setTextColor(getResources().getColor(R.color.bill_date_color));
        txtNonACinBusSearchActivity.setTextColor(getResources().getColor(R.color.bill_date_color));

        if (acType.compareToIgnoreCase("AC") == 0)
        {
            linLayoutACInBusSearchActivity.setBackgroundResource(R.drawable.drawable_grey_border_selected);
        }
        else if (acType.compareToIgnoreCase("NonAc") == 0)
        {
            linLayoutNonAcInBusSearchActivity.setBackgroundResource(R.drawable.drawable_grey_border_selected);
        }

    }

    private void networkCallForSchedule()
    {
        // The header, meta and body are turned into strings with toString, unlike loadData, which
        // passes the creator results directly. The body carries both names and both IDs, along
        // with coach type, date and time from the current fields.
        AppUtils.showCustomProgressDialog(customProgressDialog);
        new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_SCHEDULE_INFO, ParibahanRequestModelCreator.getHeaderForParibahanScheduleInformationRequest(
                this).toString(), ParibahanRequestModelCreator.getMetaForParibahanScheduleInformationRequest().toString(), ParibahanRequestModelCreator
                .getBodyForParibahanScheduleInformationRequest(sourceName, sourceID, destinationName, destinationID, coachType, date, time)
                .toString(), new IAsyncTaskCallback()
        {
            // On any reply the journey is saved through JourneyInformationDAO from the fields as
            // they are when the response arrives. This happens before successResult checks the
            // response code, so the journey is stored even when the server reports a non-200 code.
            @Override public void onResult(String result)
            {
                AppUtils.hideCustomProgressDialog(customProgressDialog);
                // This local journeyInformation is a new object, separate from the field of the
                // same name.
                JourneyInformation journeyInformation = new JourneyInformation();
                journeyInformation.setCoachType(coachType);
                journeyInformation.setDate(date);
                journeyInformation.setDepTime(time);
                journeyInformation.setSourceID(sourceID);
                journeyInformation.setSourceName(sourceName);
                journeyInformation.setDestinationID(destinationID);
                journeyInformation.setDestinationName(destinationName);
                new JourneyInformationDAO().addJourneyInformationToJSON(journeyInformation);

                successResult(result);
            }

            @Override public void onError(String msg, int errorCode)
            {
                failureResultForParibahan(msg, errorCode);
            }
        }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage from the reply, and only the string
     * "200" counts as success. A reply without a header object or either key raises JSONException
     * and ends in the generic error dialog.
     */
    private void successResult(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200"))
            {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                // The full reply is mapped by Gson and saved through the DAO before
                // BusSearchResultActivity starts. finish removes this form from the back stack.
                ParibahanScheduleInformationResponse
                        paribahanScheduleInformationResponse = gson.fromJson(result, ParibahanScheduleInformationResponse.class);
                new ParibahanScheduleInformationResponseDAO().addParibahanScheduleInformationResponseToJSON(paribahanScheduleInformationResponse);

                startActivity(new Intent(this, BusSearchResultActivity.class));
                finish();
            }
            else
            {
                // The server's code becomes the dialog title and its message the body. The
                // progress dialog was already hidden in onResult, so hiding it again on Yes is a
                // repeat call guarded by try.
                AppUtils.customAlertDialog(BusSearchActivity.this, responseCode, responseMessage, true, false, false, new IDialogClickListener()
                {
                    @Override public void onClickYes()
                    {
                        try
                        {
                            AppUtils.hideCustomProgressDialog(customProgressDialog);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onClickNo()
                    {
                    }

                    @Override public void onClickCancel()
                    {
                    }
                });
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON or a missing header field ends here with a fixed "Error" / "Request
            // Failed" dialog, whose buttons do nothing further.
            AppUtils.hideCustomProgressDialog(customProgressDialog);
            AppUtils.customAlertDialog(BusSearchActivity.this, "Error", "Request Failed", true, false, false, new IDialogClickListener()
            {
                @Override public void onClickYes()
                {
                }

                @Override public void onClickNo()
                {
                }

                @Override public void onClickCancel()
                {
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Shared error handler for both requests. The int code becomes the title through string
     * concatenation, so 404 becomes "404", and msg becomes the body. The progress dialog is only
     * hidden when Yes is tapped.
     */
    private void failureResultForParibahan(String msg, int errorCode)
    {
        AppUtils.customAlertDialog(BusSearchActivity.this, errorCode + "", msg, true, false, false, new IDialogClickListener()
        {
            @Override public void onClickYes()
            {
                try
                {
                    AppUtils.hideCustomProgressDialog(customProgressDialog);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override public void onClickNo()
            {
            }

            @Override public void onClickCancel()
            {
            }
        });
    }
}
