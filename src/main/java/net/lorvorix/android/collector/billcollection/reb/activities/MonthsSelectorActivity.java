/*
 * Lets the user pick billing months across three year tabs: the previous, current and next
 * calendar year. The caller passes the widget settings as JSON in the "WIDGET_COM_DATA_EXTRA"
 * extra, and the result goes back under the same extra. onCreate runs loadData, then
 * initializeUIControls, then registerUIControlActionEvents in that order. loadData sets
 * yearPosition to the current-year tab before the first keypad is built. Each tab keeps its picks
 * in its own map, keyed by a month-year string. The year tabs and the Done button read these maps,
 * and the back control returns RESULT_CANCELED with "{}".
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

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


	/**
	 * Tag passed to LoggerUtils for the enablement trace in getDatasetEnabilityList.
	 */
	private static final String SUB_TAG = MonthsSelectorActivity.class.getSimpleName();

	private String title, 
			inputTextHint,
			helperText,
			widgetType,
			widgetName;

	private Button
			btnInputDone;

	private TextView txtHelperText,
			txtYearFirstValue,
			txtYearFirstBottom,
			txtYearSecondValue,
			txtYearSecondBottom,
			txtYearThirdValue,
			txtYearThirdBottom,
			txtSelectedMonths;

	LinearLayout llThirdYearDefaultSelected, llCurrentYearDefaultSelected;

	/**
	 * Active tab: 0 is the previous year, 1 the current year and 2 the next year. Both keypad
	 * click listeners read it at click time to choose a map and a year suffix.
	 */
	private int yearPosition = 0;

	/**
	 * Picked months per tab, each stored with the same string as key and value, for example a key
	 * ending in "-25" for a year suffix of 25.
	 */
	private Map<String, String>
			selectedMonthsFirst = new HashMap<>(
			),
			selectedMonthsSecond = new HashMap<>(
			),
			selectedMonthsThird = new HashMap<>(
			);

	private String[] monthKeypadDataset;

	/**
	 * Selected state for each of the 12 keypad cells, shared with the adapter. updateViewsForYear
	 * refills it from the active tab's map when the tab changes.
	 */
	private boolean[] mDatasetToggle;
	private RecyclerView
			monthKeypadRecyclerView;

	private RecyclerView.LayoutManager monthKeypadLayoutManager;
	private RecyclerView.Adapter                  monthKeypadAdapter;

	/**
	 * Template of 12 true entries, cloned by getDatasetEnabilityList so the shared template is
	 * never changed.
	 */
	private final boolean[] datasetEnabilityTrueList = AppUtils.getSerialDataBooleanArray(12, true);

	private AnimationDrawable animationDrawable;
	private LinearLayout      selectedMonthsViewAreaLayout;
	/**
	 * Two-digit suffix of the previous year. initializeUIControls replaces the starting 18, and a
	 * tab's suffix is this plus yearPosition.
	 */
	private int STARTING_YEAR = 18;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_months_selector);

		loadData();
		initializeUIControls();
		registerUIControlActionEvents();
		// Runs after initializeUIControls because the tab indicator views must already be bound;
		// the current-year tab is marked first, matching yearPosition 1.
		updateAnimation(txtYearSecondBottom);
	}

	/**
	 * Stops the running indicator animation, hides all three indicators, then shows and animates
	 * only the given one. The view's background must be an AnimationDrawable, or the cast fails.
	 */
	private void updateAnimation(TextView animatedTextView) {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}

		txtYearFirstBottom.setVisibility(View.INVISIBLE);
		txtYearSecondBottom.setVisibility(View.INVISIBLE);
		txtYearThirdBottom.setVisibility(View.INVISIBLE);

		animatedTextView.setVisibility(View.VISIBLE);
		animationDrawable = (AnimationDrawable) animatedTextView.getBackground();

		animationDrawable.start();
	}

	/**
	 * If the JSON fails to parse, the stack trace is printed and any field not yet read stays
	 * null, including the title passed to setTitle.
	 */
	private void loadData() {
		try {
			JSONObject widgetMetaPropertyJsonObject = new JSONObject(getIntent()
					                                                         .getStringExtra(
							                                                         "WIDGET_COM_DATA_EXTRA"));
			title = widgetMetaPropertyJsonObject.getString("title");
			inputTextHint = widgetMetaPropertyJsonObject.getString("inputTextHint");
			helperText = widgetMetaPropertyJsonObject.getString("helperText");
			widgetType = widgetMetaPropertyJsonObject.getString("widgetType");
			widgetName = widgetMetaPropertyJsonObject.getString("widgetName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setTitle(title);
		yearPosition = 1; // by default the current year is selected

	}

	private void initializeUIControls() {
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);


		llThirdYearDefaultSelected = findViewById(R.id.llThirdYearDefaultSelected);
		llCurrentYearDefaultSelected = findViewById(R.id.llCurrentYearDefaultSelected);

		btnInputDone = findViewById(R.id.btnInputDone);

		selectedMonthsViewAreaLayout = (LinearLayout) findViewById(R.id.selectedMonthsViewAreaLayout);

		txtHelperText = (TextView) findViewById(R.id.txtHelperText);

		txtYearFirstValue = (TextView) findViewById(R.id.txtYearFirstValue);
		txtYearFirstBottom = (TextView) findViewById(R.id.txtYearFirstBottom);

		txtYearSecondValue = (TextView) findViewById(R.id.txtYearSecondValue);
		txtYearSecondBottom = (TextView) findViewById(R.id.txtYearSecondBottom);

		txtYearThirdValue = (TextView) findViewById(R.id.txtYearThirdValue);
		txtYearThirdBottom = (TextView) findViewById(R.id.txtYearThirdBottom);

		txtSelectedMonths = (TextView) findViewById(R.id.txtSelectedMonths);

		// Cells hold the values 1 to 12 and start unselected; index i stands for month i + 1.
		monthKeypadDataset = AppUtils.getSerialDataStringArray(1, 12);
		mDatasetToggle = AppUtils.getSerialDataBooleanArray(12, false);

		monthKeypadRecyclerView = (RecyclerView) findViewById(R.id.month_keypad);

		selectedMonthsViewAreaLayout.setVisibility(View.INVISIBLE);

		setMonthRecycelViewAdapter();

		// removes the right padding of the current year tab
		llCurrentYearDefaultSelected.setPadding(llCurrentYearDefaultSelected.getPaddingLeft(),
				llCurrentYearDefaultSelected.getPaddingTop(),
				0,
				llCurrentYearDefaultSelected.getPaddingBottom());

		llThirdYearDefaultSelected.setVisibility(View.GONE);

		// The first tab shows currentYear - 1 and the third shows currentYear + 1. If the first
		// year ends in 24, the tab suffixes are 24, 25 and 26.
		int currentYear = Calendar.getInstance()
		                          .get(Calendar.YEAR);
		int firstYear = currentYear - 1;
		int lastYear = currentYear + 1;
		// last two digits of the first year
		int firstYearSuffix = Integer.valueOf(String.valueOf(firstYear)
		                              .substring(2, String.valueOf(firstYear)
		                                                  .length()));
		txtYearFirstValue.setText(firstYear + "");
		txtYearSecondValue.setText(currentYear + "");
		txtYearThirdValue.setText(lastYear + "");

		STARTING_YEAR = firstYearSuffix;

	}

	/**
	 * Builds the first keypad as a 4-column grid, so 12 months fill 3 rows. Enablement comes from
	 * the yearPosition that loadData set.
	 */
	private void setMonthRecycelViewAdapter() {

		final boolean[] datasetEnability = getDatasetEnabilityList();

		monthKeypadRecyclerView.setHasFixedSize(true);
		monthKeypadRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

		monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(this, monthKeypadDataset, mDatasetToggle,
				datasetEnability, new MonthSelectionAdapter.RecyclerViewClickListener() {
			@Override
			public void recyclerViewListClicked(View v, int position) {

				txtHelperText.setText("");
				// Chooses the map and year suffix from yearPosition when the tap happens, so the
				// listener follows later tab changes.
				updateViews(yearPosition == 0 ?
						    selectedMonthsFirst :
						    yearPosition == 1 ?
						    selectedMonthsSecond :
						    selectedMonthsThird, v, position,
						STARTING_YEAR + yearPosition + "");
			}
		}));

	}

	/**
	 * Only the current-year tab limits choices: indexes from the 1-based current month up to 11
	 * are disabled. With currentMonth 3, indexes 3 to 11 (months 4 to 12) are off and months 1 to
	 * 3 stay enabled. Date.getMonth is 0-based, hence the + 1.
	 */
	private boolean[] getDatasetEnabilityList() {
		final boolean[] datasetEnability = datasetEnabilityTrueList.clone();

		int currentMonth = new Date().getMonth() + 1;

		if (yearPosition == 1) {
			// get current month, set everything after that disabled
			for (int i = currentMonth; i < datasetEnability.length; i++) {
				datasetEnability[i] = false;
			}
		}

		LoggerUtils.d(SUB_TAG, "yearPosition: " + yearPosition);
		LoggerUtils.d(SUB_TAG, "datasetEnability.legnth: " + datasetEnability.length);
		LoggerUtils.d(SUB_TAG, "currentMonth: " + currentMonth);

		return datasetEnability;
	}

	/**
	 * Builds the month key from the tapped cell and toggles it in the given map. The cell's
	 * colours change so a selected cell is filled with the primary-light colour and an unselected
	 * one is white. The summary is then rebuilt from all three maps, not just the active one.
	 */
	private void updateViews(Map<String, String> selectedMonths,
	                         View v,
	                         int position,
	                         String yearName) {
		String newMonth = (AppUtils.getMonthNameInBanglaFromIndex(this,
				monthKeypadDataset[position]
		));
		// converting bangla month name to 3 letter english format
		newMonth = (AppUtils.bangleToEnglishMonthLen(newMonth, 3)) + "-" + yearName;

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

		txtSelectedMonths.setText(AppUtils.hashMapsToStringComaSeparated(this.selectedMonthsFirst,
				this.selectedMonthsSecond,
				this.selectedMonthsThird));

		// The summary area is shown only when at least one month is picked in any tab.
		if (txtSelectedMonths.getText()
		                     .toString()
		                     .length() <= 0) {
			selectedMonthsViewAreaLayout.setVisibility(View.INVISIBLE);
		} else {
			selectedMonthsViewAreaLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The caller must set yearPosition first, because the enablement and the new adapter's
	 * listener both read it. Each cell is marked selected only if the map already holds its key,
	 * so switching tabs shows that tab's earlier picks.
	 */
	private void updateViewsForYear(Map<String, String> selectedMonthsSpecificYear,
	                                String yearName) {

		for (int i = 0; i < mDatasetToggle.length; i++) {
			String englishMonth = AppUtils.bangleToEnglishMonthLen(AppUtils.getMonthNameInBanglaFromIndex(
					this,
					i + 1), 3);
			if (selectedMonthsSpecificYear.containsKey(englishMonth + "-" + yearName)) {
				mDatasetToggle[i] = true;
			} else {
				mDatasetToggle[i] = false;
			}
		}
		final boolean[] datasetEnability = getDatasetEnabilityList();

		// A fresh adapter makes the grid redraw with the refilled toggle array and the new
		// enablement.
		monthKeypadRecyclerView.setAdapter(new MonthSelectionAdapter(this, monthKeypadDataset, mDatasetToggle,
				datasetEnability, new MonthSelectionAdapter.RecyclerViewClickListener() {
			@Override
			public void recyclerViewListClicked(View v, int position) {

				txtHelperText.setText("");
				updateViews(yearPosition == 0 ?
						    selectedMonthsFirst :
						    yearPosition == 1 ?
						    selectedMonthsSecond :
						    selectedMonthsThird, v, position,
						STARTING_YEAR + yearPosition + "");
			}
		}));

	}

	private void registerUIControlActionEvents() {

		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishActivityWithResult(RESULT_CANCELED, "{}");
			}
		});

		btnInputDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Joins the picks from all three tabs, so months chosen in different years all
				// return together.
				String resultMonths = AppUtils.hashMapsToStringComaSeparated(
						MonthsSelectorActivity.this.selectedMonthsFirst,
						MonthsSelectorActivity.this.selectedMonthsSecond,
						MonthsSelectorActivity.this.selectedMonthsThird);

				if (resultMonths.length() > 0) {
					// Returns JSON with widgetType and the joined list under "selectedMonthlist".
					// With no picks, the activity stays open and shows the helper text read by
					// loadData.
					finishActivityWithResult(RESULT_OK,
							"{\"widgetType\":\"" + widgetType + "\",\"selectedMonthlist\":\"" +
							resultMonths + "\"}");
				} else {
					txtHelperText.setText(helperText);
				}

			}
		});

		txtYearThirdValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearPosition = 2;
				updateAnimation(txtYearThirdBottom);
				updateViewsForYear(selectedMonthsThird,
						(STARTING_YEAR + yearPosition) + "");
			}
		});
		// Each indicator forwards its click to its year label with performClick, so both run the
		// same tab-switch handler.
		txtYearThirdBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtYearThirdValue.performClick();
			}
		});
		txtYearSecondValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearPosition = 1;
				updateAnimation(txtYearSecondBottom);
				updateViewsForYear(selectedMonthsSecond,
						(STARTING_YEAR + yearPosition) + "");
			}
		});
		txtYearSecondBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtYearSecondValue.performClick();
			}
		});

		txtYearFirstValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearPosition = 0;
				updateAnimation(txtYearFirstBottom);
				updateViewsForYear(selectedMonthsFirst,
						(STARTING_YEAR + yearPosition) + "");
			}
		});
		txtYearFirstBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtYearFirstValue.performClick();
			}
		});
	}

	/**
	 * Both exits put the string under the same extra key that loadData reads, then close the
	 * activity.
	 */
	private void finishActivityWithResult(int resultCode, String resultDataString) {
		Intent resultData = new Intent();
		resultData.putExtra("WIDGET_COM_DATA_EXTRA", resultDataString);
		setResult(resultCode, resultData);

		finish();
	}

	/**
	 * These lifecycle overrides only call through to BaseActivity.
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
