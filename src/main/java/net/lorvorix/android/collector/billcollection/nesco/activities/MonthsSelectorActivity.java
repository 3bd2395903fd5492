/*
 * Lets the user pick billing months for three years (last, current and next) on a twelve-cell
 * month grid, and returns the picks to the caller as a comma-separated list. onCreate reads widget
 * settings from a JSON intent extra, binds the views, wires the listeners and highlights the
 * current-year tab. Each year keeps its own map of picked months. Tapping a cell toggles that
 * month in the map of the year on screen. Switching years rebuilds the grid from that year's map,
 * and on the current-year tab the months after the present one are disabled. Done returns
 * RESULT_OK with widgetType and the list under the same extra key the screen was started with;
 * back returns RESULT_CANCELED with "{}".
 */
package net.lorvorix.android.collector.billcollection.nesco.activities;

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

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.collector.billcollection.reb.adapters.MonthSelectionAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthsSelectorActivity extends BaseActivity {
    private static final String SUB_TAG = MonthsSelectorActivity.class.getSimpleName();

    private LinearLayout selectedMonthsViewAreaLayout;
    private String[] monthKeypadDataset;
    /**
     * Holds the selection flags for the twelve cells of the year on screen. The adapter gets this
     * same array, and updateViewsForYear rewrites it in place when the year changes.
     */
    private boolean[] mDatasetToggle;
    private RecyclerView monthKeypadRecyclerView;
    private RecyclerView.Adapter monthKeypadAdapter;
    private RecyclerView.LayoutManager monthKeypadLayoutManager;
    private TextView txtHelperText;
    private LinearLayout llCurrentYearDefaultSelected, llThirdYearDefaultSelected;
    private TextView txtYearFirstValue, txtYearFirstBottom, txtYearSecondValue, txtYearSecondBottom, txtYearThirdValue, txtYearThirdBottom, txtSelectedMonths;

    /**
     * Holds the picked months per year tab (0 = last year, 1 = current, 2 = next), with the same
     * "month-YY" string as key and value. The maps outlive year switches, so picks from several
     * years add up.
     */
    private Map<String, String> selectedMonthsFirst;
    private Map<String, String> selectedMonthsSecond;
    private Map<String, String> selectedMonthsThird;

    /**
     * Marks the active year tab: 0, 1 or 2. Click handlers read it at tap time to choose the map
     * and to form the year suffix, so it must be set before the grid is rebuilt.
     */
    private int yearPosition = 0;

    private String title, inputTextHint, helperText, widgetType, widgetName;

    private Button btnInputDone;
    private AnimationDrawable animationDrawable;
    /**
     * Template of twelve enabled flags. getDatasetEnabilityList clones it, so disabling months for
     * the current year never alters the template.
     */
    private final boolean[] datasetEnabilityTrueList = AppUtils.getSerialDataBooleanArray(12, true);
    /**
     * Two-digit suffix of last year. The 18 is replaced in initializeUIControls before any tap can
     * read it.
     */
    private int STARTING_YEAR = 18;

    public MonthsSelectorActivity() {
        selectedMonthsFirst = new HashMap<>();
        selectedMonthsSecond = new HashMap<>();
        selectedMonthsThird = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_months_selector);

        // Order matters: loadData sets yearPosition to 1 before the enabled flags are built, and
        // the views must be bound before listeners are attached and before updateAnimation touches
        // them.
        loadData();
        initializeUIControls();
        registerUIControlActionEvents();
        updateAnimation(txtYearSecondBottom);
    }

    /**
     * Stops the previous animation, hides all three markers, then shows the given one and starts
     * its background. That background must be an AnimationDrawable or the cast fails.
     */
    private void updateAnimation(TextView textView) {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        txtYearFirstBottom.setVisibility(View.INVISIBLE);
        txtYearSecondBottom.setVisibility(View.INVISIBLE);
        txtYearThirdBottom.setVisibility(View.INVISIBLE);

        textView.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) textView.getBackground();
        animationDrawable.start();
    }

    private void loadData() {
        try {
            // The caller sends widget settings as a JSON string. On a JSONException, the fields
            // not yet parsed stay null, so setTitle and the helper text may receive null.
            JSONObject widgetMetaPropertyJsonObject = new JSONObject(getIntent().getStringExtra("WIDGET_COM_DATA_EXTRA"));
            title = widgetMetaPropertyJsonObject.getString("title");
            inputTextHint = widgetMetaPropertyJsonObject.getString("inputTextHint");
            helperText = widgetMetaPropertyJsonObject.getString("helperText");
            widgetType = widgetMetaPropertyJsonObject.getString("widgetType");
            widgetName = widgetMetaPropertyJsonObject.getString("widgetName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setTitle(title);

        // Starts on the current-year tab, matching the marker onCreate animates.
        yearPosition = 1;
    }

    private void initializeUIControls() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        llThirdYearDefaultSelected = findViewById(R.id.llThirdYearDefaultSelected);
        llCurrentYearDefaultSelected = findViewById(R.id.llCurrentYearDefaultSelected);

        btnInputDone = findViewById(R.id.btnInputDone);

        selectedMonthsViewAreaLayout = findViewById(R.id.selectedMonthsViewAreaLayout);
        txtHelperText = findViewById(R.id.txtHelperText);

        txtYearFirstValue = findViewById(R.id.txtYearFirstValue);
        txtYearFirstBottom = findViewById(R.id.txtYearFirstBottom);

        txtYearSecondValue = findViewById(R.id.txtYearSecondValue);
        txtYearSecondBottom = findViewById(R.id.txtYearSecondBottom);

        txtYearThirdValue = findViewById(R.id.txtYearThirdValue);
        txtYearThirdBottom = findViewById(R.id.txtYearThirdBottom);

        txtSelectedMonths = findViewById(R.id.txtSelectedMonths);

        // updateViewsForYear treats cell i as month i + 1, so the key it builds must match the one
        // updateViews builds from this dataset.
        monthKeypadDataset = AppUtils.getSerialDataStringArray(1, 12);
        mDatasetToggle = AppUtils.getSerialDataBooleanArray(12, false);
        monthKeypadRecyclerView = findViewById(R.id.month_keypad);

        selectedMonthsViewAreaLayout.setVisibility(View.INVISIBLE);

        setMonthRecycelViewAdapter();

        // Clears the right padding of the current-year area; the next line removes the third-year
        // area from the layout with GONE.
        llCurrentYearDefaultSelected.setPadding(llCurrentYearDefaultSelected.getPaddingLeft(),
                llCurrentYearDefaultSelected.getPaddingTop(),
                0,
                llCurrentYearDefaultSelected.getPaddingBottom());

        llThirdYearDefaultSelected.setVisibility(View.GONE);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        int lastYear = currentYear - 1;
        int afterNextYear = currentYear + 1;

        // Keeps the last two digits of last year. In 2025, lastYear is 2024 and
        // "2024".substring(2, 4) gives "24", so tabs 0, 1 and 2 yield suffixes "24", "25" and
        // "26".
        int startingYear = Integer.valueOf((String.valueOf(lastYear)).substring(2, String.valueOf(lastYear).length()));

        txtYearFirstValue.setText(lastYear + "");
        txtYearSecondValue.setText(currentYear + "");
        txtYearThirdValue.setText(afterNextYear + "");

        STARTING_YEAR = startingYear;
    }

    private void setMonthRecycelViewAdapter() {
        boolean[] datasetEnability = getDatasetEnabilityList();
        monthKeypadRecyclerView.setHasFixedSize(true);
        // Four columns lay out the twelve months as three rows.
        monthKeypadLayoutManager = new GridLayoutManager(this, 4);
        monthKeypadRecyclerView.setLayoutManager(monthKeypadLayoutManager);
        monthKeypadAdapter = new MonthSelectionAdapter(this,
                monthKeypadDataset,
                mDatasetToggle,
                datasetEnability,
                new MonthSelectionAdapter.RecyclerViewClickListener() {
                    @Override
                    public void recyclerViewListClicked(View v, int position) {
                        txtHelperText.setText("");
                        // The target map and the suffix are evaluated at tap time, so this
                        // listener follows later year switches. STARTING_YEAR + yearPosition adds
                        // as ints before "" turns the sum into text, e.g. 24 + 1 gives "25".
                        updateViews(
                                (yearPosition == 0) ? selectedMonthsFirst : (yearPosition == 1) ? selectedMonthsSecond : selectedMonthsThird,
                                v,
                                position,
                                STARTING_YEAR + yearPosition + "");
                    }
                }
        );
        monthKeypadRecyclerView.setAdapter(monthKeypadAdapter);
    }

    private boolean[] getDatasetEnabilityList() {
        boolean[] datasetEnability = datasetEnabilityTrueList.clone();
        // Date.getMonth is zero-based, so March gives 2 and currentMonth becomes 3.
        int currentMonth = (new Date().getMonth()) + 1;
        // Only the current-year tab is limited. The loop clears indices currentMonth to 11, so in
        // March cells 3 to 11 (April to December) are disabled while January to March stay
        // selectable.
        if (yearPosition == 1) // current year
            for (int i = currentMonth; i < datasetEnability.length; i++) {
                datasetEnability[i] = false;
            }

        LoggerUtils.d(SUB_TAG, "yearPosition: " + yearPosition);
        LoggerUtils.d(SUB_TAG, "datasetEnability.legnth: " + datasetEnability.length);
        LoggerUtils.d(SUB_TAG, "currentMonth: " + currentMonth);

        return datasetEnability;
    }

    /**
     * Toggles one month in the given year's map and restyles the tapped cell directly: white
     * background for unselected, primary-light background for selected. It then rebuilds the
     * summary from all three maps.
     */
    private void updateViews(Map<String, String> selectedMonths, View v, int position, String year) {
        String newMonth = AppUtils.getMonthNameInBanglaFromIndex(this, monthKeypadDataset[position]);
        // The key joins the shortened month name, a dash and the year suffix. updateViewsForYear
        // must build the identical string, or stored picks would not show as selected.
        newMonth = AppUtils.bangleToEnglishMonthLen(newMonth, 3) + "-" + year;

        if (selectedMonths.containsKey(newMonth)) {
            selectedMonths.remove(newMonth);
            ((TextView) v.findViewById(R.id.txtMonthKeypadName)).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
            ((TextView) v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
            ((LinearLayout) v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(getResources().getColor(R.color.white_color));
        } else {
            selectedMonths.put(newMonth, newMonth);
            ((TextView) v.findViewById(R.id.txtMonthKeypadName)).setTextColor(getResources().getColor(R.color.white_color));
            ((TextView) v.findViewById(R.id.txtMonthKeypadIndex)).setTextColor(getResources().getColor(R.color.white_color));
            ((LinearLayout) v.findViewById(R.id.monthAreaLayout)).setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
        }

        // The summary covers every year's picks. HashMap keeps no insertion or calendar order, so
        // entries may appear in any order.
        txtSelectedMonths.setText(AppUtils.hashMapsToStringComaSeparated(selectedMonthsFirst, selectedMonthsSecond, selectedMonthsThird));

        // Hides the summary area once the last pick is removed and the text is empty.
        if (txtSelectedMonths.getText().toString().length() <= 0) {
            selectedMonthsViewAreaLayout.setVisibility(View.INVISIBLE);
        } else {
            selectedMonthsViewAreaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks each cell selected if its key is in the chosen year's map, recomputes the enabled
     * flags, and installs a fresh adapter with the same click behavior as the first one.
     */
    private void updateViewsForYear(Map<String, String> selectedMonths, String year) {
        for (int i = 0; i < mDatasetToggle.length; i++) {
            String monthTemp = AppUtils.getMonthNameInBanglaFromIndex(this, i + 1);
            monthTemp = AppUtils.bangleToEnglishMonthLen(monthTemp, 3) + "-" + year;
            if (selectedMonths.containsKey(monthTemp)) {
                mDatasetToggle[i] = true;
            } else {
                mDatasetToggle[i] = false;
            }
        }

        // Reads yearPosition, so callers must set it before calling this method.
        boolean[] datasetEnability = getDatasetEnabilityList();

        monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(this,
                monthKeypadDataset,
                mDatasetToggle,
                datasetEnability,
                new MonthSelectionAdapter.RecyclerViewClickListener() {
                    @Override
                    public void recyclerViewListClicked(View v, int position) {
                        txtHelperText.setText("");
                        updateViews(
                                (yearPosition == 0) ? selectedMonthsFirst : (yearPosition == 1) ? selectedMonthsSecond : selectedMonthsThird,
                                v,
                                position,
                                STARTING_YEAR + yearPosition + "");
                    }
                }
        ));
    }

    private void registerUIControlActionEvents() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithResult(Activity.RESULT_CANCELED, "{}");
            }
        });

        btnInputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = AppUtils.hashMapsToStringComaSeparated(selectedMonthsFirst, selectedMonthsSecond, selectedMonthsThird);
                // An empty result means nothing is picked in any year, so the helper text is shown
                // instead of closing.
                if (result.length() > 0) {
                    // Builds the reply JSON by string concatenation and returns it under the extra
                    // key the caller used to send the settings.
                    finishActivityWithResult(Activity.RESULT_OK, "{\"widgetType\":\"" + widgetType + "\",\"selectedMonthlist\":\"" + result + "\"}");
                } else {
                    txtHelperText.setText(helperText);
                }
            }
        });

        txtYearThirdValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set first, because updateViewsForYear and getDatasetEnabilityList both read
                // yearPosition.
                yearPosition = 2;
                updateAnimation(txtYearThirdBottom);
                updateViewsForYear(selectedMonthsThird, STARTING_YEAR + yearPosition + "");
            }
        });

        // Each bottom marker forwards to its year label's handler, so both targets switch years
        // the same way.
        txtYearThirdBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearThirdValue.performClick();
            }
        });

        txtYearSecondValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearPosition = 1;
                updateAnimation(txtYearSecondBottom);
                updateViewsForYear(selectedMonthsSecond, STARTING_YEAR + yearPosition + "");
            }
        });

        txtYearSecondBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearSecondValue.performClick();
            }
        });

        txtYearFirstValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearPosition = 0;
                updateAnimation(txtYearFirstBottom);
                updateViewsForYear(selectedMonthsFirst, STARTING_YEAR + yearPosition + "");
            }
        });

        txtYearFirstBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtYearFirstValue.performClick();
            }
        });
    }

    /**
     * Wraps the reply string in a new Intent, sets the result code and closes the screen. The
     * caller receives both in onActivityResult.
     */
    private void finishActivityWithResult(int resultCode, String returnResult) {
        Intent resultData = new Intent();
        resultData.putExtra("WIDGET_COM_DATA_EXTRA", returnResult);
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * These lifecycle overrides only forward to the superclass and add no behavior of their own.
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
        super.onActivityResult(requestCode, resultCode, data);//remember to call super
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
