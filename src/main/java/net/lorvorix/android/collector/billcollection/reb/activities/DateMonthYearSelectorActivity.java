/*
 * Lets the user pick a date in three steps (day, then month, then a four-digit year) and returns
 * it to the caller as JSON text. Setup reads widget properties from a JSON intent extra and builds
 * three keypads: a 7-column day grid, a 4-column month grid, and an 11-key year pad with ten
 * digits and a back arrow. Each choice moves to the next keypad by switching keypad visibility and
 * moving an animated underline through setBottomAnimation. Choosing a day rebuilds the month
 * adapter with per-month enable flags. The year is entered as a century key and then two digits,
 * tracked by yearOneTwoPosition.
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.collector.billcollection.reb.adapters.DaySelectionAdapter;
import net.lorvorix.android.collector.billcollection.reb.adapters.MonthSelectionAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entered date exists only as the text of the day, month and year value views until the Done
 * handler reads it back.
 */
public class DateMonthYearSelectorActivity extends BaseActivity {
    private static final String SUB_TAG = DateMonthYearSelectorActivity.class.getSimpleName();

    private LinearLayout dayAreaLayout;
    private LinearLayout monthAreaLayout;
    private LinearLayout yearAreaLayout;

    private TextView txtHelperText;
    private String helperText;
    private String inputTextHint;
    private String title;
    private String widgetType;
    private String widgetName;
    private String widgetMessage;

    private Button btnInputDone;

    private TextView txtDayLabel, txtDayValue, txtDayBottom;
    private TextView txtMonthLabel, txtMonthValue, txtMonthBottom;
    private TextView txtYearLabel, txtYearOneValue, txtYearOneBottom, txtYearTwoValue, txtYearTwoBottom, txtYearCenturyValue, txtYearCenturyBottom;

    /**
     * Step of year entry: 0 waits for a century key, 1 for the first year digit, 2 for the second.
     * Century keys act only at 0 and digit keys only at 1 or 2. The back arrow steps 2 to 1 and 1
     * to 0. Month selection and the year label reset it to 0.
     */
    private int yearOneTwoPosition = 0;

    /**
     * Century prefixes built in initializeUIControls from digit string resources. They label the
     * two century keys and, after AppUtils.bangleToEnglishNumber, fill the century value view.
     */
    private String nineteen = "";
    private String twenty = "";

    private TextView txtCenturyFirst;
    private TextView txtCenturySecond;
    /**
     * Year key views, index-aligned with yearKeypadDataset and txtYearKeypadValueXReIds; the last
     * entry is the back arrow.
     */
    private TextView[] txtYearKeypadValueX;

    /**
     * Looked up only in loadData when the widget data has a txtMessage entry; otherwise both stay
     * null.
     */
    LinearLayout txtMessageAreaLayout;
    TextView txtMessage;

    private AnimationDrawable animationDrawable;

    private RecyclerView dayKeypadRecyclerView;
    private RecyclerView.LayoutManager dayKeypadLayoutManager;
    private RecyclerView.Adapter dayKeypadAdapter;
    private String[] dayKeypadDataset;

    private RecyclerView monthKeypadRecyclerView;
    private RecyclerView.LayoutManager monthKeypadLayoutManager;
    private RecyclerView.Adapter monthKeypadAdapter;
    private String[] monthKeypadDataset;
    private LinearLayout yearKeypadRecyclerView;
    private LinearLayout yearOneValueAreaLayout;
    private LinearLayout yearTwoValueAreaLayout;
    private LinearLayout yearCenturyAreaLayput;
    private String[] yearKeypadDataset;
    private LinearLayout yearCenturyValueAreaLayout;

    /**
     * Per-month enable flags, index-aligned with monthKeypadDataset and passed to
     * MonthSelectionAdapter. The array is replaced on each day tap so that months which cannot
     * hold the chosen day are disabled.
     */
    private boolean[] datasetEnability;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_selector);

        // Order matters: loadData needs the content view already set, and
        // registerUIControlActionEvents needs the views that initializeUIControls looks up. The
        // day keypad is shown first, so entry starts at the day.
        loadData();
        initializeUIControls();
        registerUIControlActionEvents();
        setKeyboardVisibility(View.VISIBLE, View.GONE, View.GONE);
        setBottomAnimation(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, txtDayBottom);
    }

    private void loadData() {
        try {
            // Each getString call throws if its key is absent. The catch then leaves that field
            // and every later one null, and setTitle still runs with whatever title was read.
            JSONObject widgetMetaPropertyJsonObject = new JSONObject(getIntent().getStringExtra("WIDGET_COM_DATA_EXTRA"));
            title = widgetMetaPropertyJsonObject.getString("title");
            inputTextHint = widgetMetaPropertyJsonObject.getString("inputTextHint");
            helperText = widgetMetaPropertyJsonObject.getString("helperText");
            widgetType = widgetMetaPropertyJsonObject.getString("widgetType");
            widgetName = widgetMetaPropertyJsonObject.getString("widgetName");
            if (widgetMetaPropertyJsonObject.has("txtMessage")) {
                // The message views are looked up only here, so they are fetched only when the
                // widget data carries a message.
                txtMessageAreaLayout = (LinearLayout) findViewById(R.id.txtMessageAreaLayout);
                txtMessage = findViewById(R.id.txtMessage);
                widgetMessage = widgetMetaPropertyJsonObject.getString("txtMessage");
                if (widgetMessage != null)
                    txtMessage.setText(widgetMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setTitle(title);
    }

    /**
     * Eleven ids, one per year key: digits at indices 0 to 9 and the back arrow at 10.
     * initializeUIControls reads this array by the same index as yearKeypadDataset, so both must
     * keep the same length.
     */
    private int[] txtYearKeypadValueXReIds = {R.id.txtYearKeypadValue0, R.id.txtYearKeypadValue1, R.id.txtYearKeypadValue2,
            R.id.txtYearKeypadValue3, R.id.txtYearKeypadValue4,
            R.id.txtYearKeypadValue5, R.id.txtYearKeypadValue6,
            R.id.txtYearKeypadValue7, R.id.txtYearKeypadValue8,
            R.id.txtYearKeypadValue9, R.id.txtYearKeypadValueX,
    };

    private void initializeUIControls() {
        // imvBackInNewHeader is an inherited field. It is assigned here and gets its cancel
        // handler in registerUIControlActionEvents.
        imvBackInNewHeader = this.<LinearLayout>findViewById(R.id.imvBackInNewHeader);
        btnInputDone = findViewById(R.id.btnInputDone);
        txtHelperText = findViewById(R.id.txtHelperText);

        dayKeypadDataset = AppUtils.getSerialDataStringArray(1,31);
        dayKeypadRecyclerView = findViewById(R.id.day_keypad);
        dayAreaLayout = findViewById(R.id.dayAreaLayout);
        txtDayLabel = findViewById(R.id.txtDayLabel);
        txtDayValue = findViewById(R.id.txtDayValue);
        txtDayBottom = findViewById(R.id.txtDayBottom);

        monthKeypadDataset = AppUtils.getSerialDataStringArray(1,12);
        monthKeypadRecyclerView = findViewById(R.id.month_keypad);
        monthAreaLayout = findViewById(R.id.monthAreaLayout);
        txtMonthLabel = findViewById(R.id.txtMonthLabel);
        txtMonthValue = findViewById(R.id.txtMonthValue);
        txtMonthBottom = findViewById(R.id.txtMonthBottom);

        // Keeps the first eleven serial resource strings and overwrites the eleventh with the
        // left-arrow character. This makes indices 0 to 9 digit keys and index 10 the back key.
        yearKeypadDataset = getResources().getStringArray(R.array.serial);
        yearKeypadDataset = Arrays.copyOfRange(yearKeypadDataset,0, 11);
        yearKeypadDataset[yearKeypadDataset.length-1] = getString(R.string.left_arrow_character);

        txtYearKeypadValueX = new TextView[yearKeypadDataset.length];
        for(int i = 0; i < txtYearKeypadValueX.length; i++){
            txtYearKeypadValueX[i] = findViewById(txtYearKeypadValueXReIds[i]);
        }
        // Must be set before setMonthRecycelViewAdapter below, which hands this array to the first
        // month adapter. Twelve true flags mean every month starts enabled.
        datasetEnability = AppUtils.getSerialDataBooleanArray(12,true);
        yearKeypadRecyclerView = findViewById(R.id.year_keypad);
        yearAreaLayout = findViewById(R.id.yearAreaLayout);
        yearCenturyValueAreaLayout = findViewById(R.id.yearCenturyValueAreaLayout);
        yearOneValueAreaLayout = findViewById(R.id.yearOneValueAreaLayout);
        yearTwoValueAreaLayout = findViewById(R.id.yearTwoValueAreaLayout);

        txtCenturyFirst = findViewById(R.id.txtCenturyFirst);
        txtCenturySecond = findViewById(R.id.txtCenturySecond);

        txtYearLabel = findViewById(R.id.txtYearLabel);
        txtYearCenturyValue = findViewById(R.id.txtYearCenturyValue);
        txtYearCenturyBottom = findViewById(R.id.txtYearCenturyBottom);
        txtYearOneValue = findViewById(R.id.txtYearOneValue);
        txtYearOneBottom = findViewById(R.id.txtYearOneBottom);
        txtYearTwoValue = findViewById(R.id.txtYearTwoValue);
        txtYearTwoBottom = findViewById(R.id.txtYearTwoBottom);

        // The century labels are joined from single-digit string resources, so they show whatever
        // digit characters those resources hold. The value written into the year is converted
        // separately in the century key handlers.
        nineteen = getString(R.string.one)+getString(R.string.nine);
        twenty = getString(R.string.two)+getString(R.string.zero);

        txtCenturyFirst.setText(nineteen);
        txtCenturySecond.setText(twenty);

        // These run last because they read the datasets and views looked up above.
        setDayRecycelViewAdapter();
        setMonthRecycelViewAdapter();
        setYearRecycelViewAdapter();
    }

    private void setKeyboardVisibility(int dayKeopadVisibility, int mothKeopadVisibility, int yearKeopadVisibility){
        dayKeypadRecyclerView.setVisibility(dayKeopadVisibility);
        monthKeypadRecyclerView.setVisibility(mothKeopadVisibility);
        yearKeypadRecyclerView.setVisibility(yearKeopadVisibility);
    }

    /**
     * Shows or hides the five underline views, stops the previous animation and starts the one on
     * bottomAnimationView. That view's background must be an AnimationDrawable or the cast throws.
     * Callers pass the same view they mark VISIBLE, so only the active field animates.
     */
    private void setBottomAnimation(int dayBottomVisibility, int mothBottomVisibility, int yearCenturyBottomVisibility, int yearOneBottomVisibility, int yearTwoBottomVisibility, TextView bottomAnimationView){
        txtDayBottom.setVisibility(dayBottomVisibility);
        txtMonthBottom.setVisibility(mothBottomVisibility);
        txtYearCenturyBottom.setVisibility(yearCenturyBottomVisibility);
        txtYearOneBottom.setVisibility(yearOneBottomVisibility);
        txtYearTwoBottom.setVisibility(yearTwoBottomVisibility);
        // Stopping first keeps only one underline animating when focus moves between fields.
        if(animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        animationDrawable = (AnimationDrawable) bottomAnimationView.getBackground();
        animationDrawable.start();
    }

    private void setYearRecycelViewAdapter() {

        // Gives every key, including the back arrow, a digit handler; the arrow's handler is
        // replaced right after the loop.
        for(int i =0; i < yearKeypadDataset.length; i++){
            final int index = i;
            txtYearKeypadValueX[index].setText(yearKeypadDataset[index]);
            txtYearKeypadValueX[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At step 1 the digit fills the first year digit and moves to step 2. At step
                    // 2 it overwrites the second digit and stays there, so repeated taps replace
                    // the digit rather than append to it. At step 0 the tap does nothing until a
                    // century is chosen.
                    if (yearOneTwoPosition == 1) {
                        yearOneTwoPosition = 2;
                        txtHelperText.setText("");
                        // Integer.parseInt accepts any Unicode decimal digit, so a key holding a
                        // non-ASCII digit is displayed as its ASCII equivalent.
                        txtYearOneValue.setText(""+Integer.parseInt(yearKeypadDataset[index]));
                        setBottomAnimation(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, txtYearTwoBottom);
                    } else if (yearOneTwoPosition == 2) {
                        txtHelperText.setText("");
                        txtYearTwoValue.setText(""+Integer.parseInt(yearKeypadDataset[index]));
                        setBottomAnimation(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, txtYearTwoBottom);
                    }
                }
            });
        }
        // The last key is the back arrow: it steps the year entry position back.
        txtYearKeypadValueX[yearKeypadDataset.length-1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener keeps only the last listener, so this handler must stay after
                // the loop to replace the digit handler on the arrow key. Stepping back moves only
                // the underline and keeps any digits already entered; the next digit tap
                // overwrites the digit at the new step. At step 0 the arrow does nothing.
                if(yearOneTwoPosition == 2){
                    yearOneTwoPosition = 1;
                    txtHelperText.setText("");
                    setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                    setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                }else if(yearOneTwoPosition == 1){
                    yearOneTwoPosition = 0;
                    txtHelperText.setText("");
                    setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                    setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                }
            }
        });
    }

    private void setDayRecycelViewAdapter() {

        dayKeypadRecyclerView.setHasFixedSize(true);

        // Seven columns lay the 31 days out as five rows, the last holding three.
        RecyclerView.LayoutManager dayGridLayoutManager = new GridLayoutManager(this, 7);

        dayKeypadRecyclerView.setLayoutManager(dayGridLayoutManager);


        dayKeypadRecyclerView.setAdapter(new DaySelectionAdapter(dayKeypadDataset, new DaySelectionAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                // The flags are rebuilt from all-true on each tap, so a later day re-enables
                // months that an earlier day disabled. Example: day 31 disables five months, then
                // day 15 enables all twelve again.
                datasetEnability =	AppUtils.getSerialDataBooleanArray(12,true);
                // Day 31 disables indices 1, 3, 5, 8 and 10, and day 30 disables index 1. In a
                // list holding months 1 to 12 in order, those are months 2, 4, 6, 9 and 11, and
                // month 2. Days 29 and 28 leave every month enabled.
                if(dayKeypadDataset[position].equalsIgnoreCase("31")){
                    datasetEnability[1] = false;
                    datasetEnability[3] = false;
                    datasetEnability[5] = false;
                    datasetEnability[8] = false;
                    datasetEnability[10] = false;
                }else if(dayKeypadDataset[position].equalsIgnoreCase("30")){
                    datasetEnability[1] = false;
                }else if(dayKeypadDataset[position].equalsIgnoreCase("29")){
                }else if(dayKeypadDataset[position].equalsIgnoreCase("28")){
                }
                // indexOf gives -1 when no month is chosen or the text is not in the dataset, and
                // the check skips that case. Example: if month 4 sits at index 3, picking day 31
                // clears it.
                int monthIndex = Arrays.asList(monthKeypadDataset).indexOf(txtMonthValue.getText().toString().trim());
                if (monthIndex >= 0 && !datasetEnability[monthIndex])
                    txtMonthValue.setText("");
                // A new adapter is needed because datasetEnability now points to a new array that
                // the existing adapter does not hold. Its click handler repeats the one in
                // setMonthRecycelViewAdapter, so month-selection changes must be made in both
                // places.
                monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(DateMonthYearSelectorActivity.this, monthKeypadDataset,null, datasetEnability, new MonthSelectionAdapter.RecyclerViewClickListener() {
                    @Override
                    public void recyclerViewListClicked(View v, int position) {
                        txtMonthValue.setText(monthKeypadDataset[position]);
                        yearOneTwoPosition = 0;
                        txtHelperText.setText("");
                        setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                        setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                        updateActionEnable(yearOneTwoPosition);
                    }
                }));
                // The day is shown only after the month pad is rebuilt; focus then moves to the
                // month field.
                txtDayValue.setText(dayKeypadDataset[position] );

                txtHelperText.setText("");
                setKeyboardVisibility(View.GONE, View.VISIBLE, View.GONE);
                setBottomAnimation(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, txtMonthBottom);
            }
        }));
    }

    private void setMonthRecycelViewAdapter() {

        monthKeypadRecyclerView.setHasFixedSize(true);

        // Four columns lay the twelve months out as three rows.
        RecyclerView.LayoutManager monthGridLayoutManager = new GridLayoutManager(this, 4);

        monthKeypadRecyclerView.setLayoutManager(monthGridLayoutManager);

        // This adapter serves only until the first day tap replaces it.
        monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(this, monthKeypadDataset,null, datasetEnability, new MonthSelectionAdapter.RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                txtMonthValue.setText(monthKeypadDataset[position]);
                // Choosing a month restarts year entry at the century step; digits already entered
                // stay visible until overwritten.
                yearOneTwoPosition = 0;
                txtHelperText.setText("");
                setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                updateActionEnable(yearOneTwoPosition);
            }
        }));
    }

    private void updateActionEnable(int result){
    }

    private void registerUIControlActionEvents() {
        // The header back button cancels with an empty JSON object.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithResult(Activity.RESULT_CANCELED, "{}");
            }
        });

        btnInputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read back from view text: century, two year digits, month and day,
                // joined as year-month-day and then converted by AppUtils.bangleToEnglishNumber.
                String providerIDCData = txtYearCenturyValue.getText().toString().trim()  +  txtYearOneValue.getText().toString().trim()   +  txtYearTwoValue.getText().toString().trim() +"-"+txtMonthValue.getText().toString().trim()+"-"+txtDayValue.getText().toString().trim();
                providerIDCData = AppUtils.bangleToEnglishNumber(providerIDCData);
                // The year takes four characters and the two dashes add two more, so month and day
                // text must total four characters. Example: 2024-12-15 has length 10 and is
                // returned. 2024-3-15 has length 9, as does a year missing a digit, so the helper
                // text is shown instead.
                if (providerIDCData.length() == 10) {
                    // widgetType from the launch data is copied into the result alongside the
                    // selected date.
                    finishActivityWithResult(Activity.RESULT_OK, "{\"widgetType\":\""+widgetType+"\",\"selectedDate\":\"" + providerIDCData + "\"}");
                } else {
                    txtHelperText.setText(helperText);
                }
            }
        });

        // Label, value and underline taps for each field all route through the label's handler via
        // performClick, so each field's keypad and underline switch lives in one place.
        txtDayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyboardVisibility(View.VISIBLE, View.GONE, View.GONE);
                setBottomAnimation(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, txtDayBottom);
            }
        });

        txtDayValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDayLabel.performClick();
            }
        });
        txtDayBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDayLabel.performClick();
            }
        });

        txtMonthLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyboardVisibility(View.GONE, View.VISIBLE, View.GONE);
                setBottomAnimation(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, txtMonthBottom);
            }
        });

        txtMonthValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMonthLabel.performClick();
            }
        });

        txtMonthBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtMonthLabel.performClick();
            }
        });

        // Every year-area tap ends here, which resets entry to the century step and moves the
        // underline there.
        txtYearLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearOneTwoPosition = 0;
                setKeyboardVisibility(View.GONE, View.GONE, View.VISIBLE);
                setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                updateActionEnable(yearOneTwoPosition);
            }
        });

        yearAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        yearCenturyValueAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomAnimation(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, txtYearCenturyBottom);
                txtYearLabel.performClick();
            }
        });

        // The year-one underline set here is replaced by the century underline when the label
        // handler runs, because that handler resets to step 0.
        yearOneValueAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                updateActionEnable(yearOneTwoPosition);
                txtYearLabel.performClick();
            }
        });

        yearTwoValueAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBottomAnimation(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, txtYearTwoBottom);
                updateActionEnable(yearOneTwoPosition);
                txtYearLabel.performClick();
            }
        });

        txtYearCenturyValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });


        txtYearCenturyBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearOneBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearOneValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearTwoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        txtYearTwoValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearLabel.performClick();
            }
        });

        // Century keys act only at step 0. Once a century is set they are ignored until month
        // selection, the year label or the back arrow returns to step 0. The stored century is the
        // converted form, unlike the label on the key.
        txtCenturyFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearOneTwoPosition == 0){
                    txtYearCenturyValue.setText(AppUtils.bangleToEnglishNumber(nineteen));
                    yearOneTwoPosition = 1;
                    txtHelperText.setText("");
                    setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                }
            }
        });

        txtCenturySecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearOneTwoPosition == 0){
                    txtYearCenturyValue.setText(AppUtils.bangleToEnglishNumber(twenty));
                    yearOneTwoPosition = 1;
                    txtHelperText.setText("");
                    setBottomAnimation(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, txtYearOneBottom);
                }
            }
        });

    }

    /**
     * Done and cancel both leave through here. The JSON text is returned under the same extra key
     * the caller used to pass widget data in, then the screen closes. The result is also printed
     * to standard output.
     */
    private void finishActivityWithResult(int resultCode, String returnResult){
        Intent resultData = new Intent();
        System.out.println("formattedDate ="+returnResult);
        resultData.putExtra("WIDGET_COM_DATA_EXTRA", returnResult);
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behavior.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
