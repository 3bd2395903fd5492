/*
 * Lets the user pick a day, a month and a year on one pager page through three tabs: a grid of 31
 * day keys, a grid of 12 month keys and a two-entry year list. Tapping a day key writes the day
 * text and jumps to the month tab. Tapping a month key writes the month text and jumps to the year
 * tab, and picking a year writes the year text. A watcher on each of the three texts stores that
 * part, reports the joined year-month-day text to the host as a journey or return date, and
 * unlocks or locks swiping on the pager by whether AppUtils accepts the date. The page is seeded
 * with today's date before the watchers exist, the host activity must implement
 * DateSelectionListener, and the pager comes from a constructor or from the container the view is
 * inflated into.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.commons.widget.DateTextView;
import net.lorvorix.android.abs.commons.widget.MonthKeyView;
import net.lorvorix.android.collector.paribahan.adapters.SelectionViewAdapter;
import net.lorvorix.android.collector.paribahan.utils.ParibahanUtils;

/**
 * The fragment is itself the click listener for every key and tab header, so all taps arrive in
 * onClick and are dispatched there by view id.
 */
public class FragmentDateSelection extends Fragment implements View.OnClickListener{

	/**
	 * Tag passed to every LoggerUtils call in this class: the class's simple name with a fixed
	 * prefix.
	 */
	private static final String SUB_TAG = "1 " + FragmentDateSelection.class.getSimpleName();
	/**
	 * Receives every date report. onAttach replaces it with the host activity, so a listener set
	 * through setDateSelectionListener before attaching does not survive the attach.
	 */
	DateSelectionListener dateSelectionListener;

	/**
	 * Inflated page layout; onClick reads each tab header back from it to reach the background it
	 * has just set.
	 */
	private View rootView;
	/**
	 * The three panels behind the date, month and year tabs. Each tab case in onClick makes its
	 * own panel visible and sets the other two to GONE.
	 */
	private LinearLayout layoutFragmentContainerInDateSelector_Date;
	private LinearLayout layoutFragmentContainerInDateSelector_Month;
	private LinearLayout layoutFragmentContainerInDateSelector_Year;
	/**
	 * Tab headers that also display the chosen day, month and year. The watcher on each one turns
	 * every text change into a stored part, a report and a validity check.
	 */
	private TextView txtDate_Input;
	private TextView txtMonth_Input;
	private TextView txtYear_Input;

	/**
	 * Month keys. isMonthSelected gives all twelve their resting border before it writes the
	 * chosen month.
	 */
	private MonthKeyView month_key_jan;
	private MonthKeyView month_key_feb;
	private MonthKeyView month_key_march;
	private MonthKeyView month_key_april;
	private MonthKeyView month_key_may;
	private MonthKeyView month_key_june;
	private MonthKeyView month_key_july;
	private MonthKeyView month_key_august;
	private MonthKeyView month_key_september;
	private MonthKeyView month_key_october;
	private MonthKeyView month_key_november;
	private MonthKeyView month_key_december;

	private TextView titleInDateSelection;

	/**
	 * Day keys 1 to 31. isDateSelected gives all of them their resting border before it writes the
	 * chosen day.
	 */
	private DateTextView date_key_1;
	private DateTextView date_key_2;
	private DateTextView date_key_3;
	private DateTextView date_key_4;
	private DateTextView date_key_5;
	private DateTextView date_key_6;
	private DateTextView date_key_7;
	private DateTextView date_key_8;
	private DateTextView date_key_9;
	private DateTextView date_key_10;
	private DateTextView date_key_11;
	private DateTextView date_key_12;
	private DateTextView date_key_13;
	private DateTextView date_key_14;
	private DateTextView date_key_15;
	private DateTextView date_key_16;
	private DateTextView date_key_17;
	private DateTextView date_key_18;
	private DateTextView date_key_19;
	private DateTextView date_key_20;
	private DateTextView date_key_21;
	private DateTextView date_key_22;
	private DateTextView date_key_23;
	private DateTextView date_key_24;
	private DateTextView date_key_25;
	private DateTextView date_key_26;
	private DateTextView date_key_27;
	private DateTextView date_key_28;
	private DateTextView date_key_29;
	private DateTextView date_key_30;
	private DateTextView date_key_31;

	/**
	 * Current calendar year, set in setYear. initRecyclerView offers this year and the next one
	 * through getYear.
	 */
	private int year;
	private Calendar now;
	/**
	 * Shown as the page title when it has non-blank text. The empty default keeps the layout's own
	 * title, which is the case for the four-argument constructor.
	 */
	private String label  = "";
	/**
	 * Chooses onReturnDateSelected over onJourneyDateSelected for every report. It is false unless
	 * the first constructor sets it or saved state restores it.
	 */
	private boolean returnDate  = false;

	/**
	 * Current date parts as text, joined as _year-_month-_day for each report and each validity
	 * check. setYear replaces these defaults before the page is shown, and the watchers overwrite
	 * them on every change.
	 */
	private String _day = "01";
	private String _month = "01";
	private String _year = "1970";

	/**
	 * Today's day and month as numbers from Calendar, taken in setYear. The month is 1 to 12.
	 */
	int day;
	int month;

	/**
	 * Set by the first call to setUserVisibleHint(true) made while the view is visible. Later
	 * calls return early after the paging check.
	 */
	private boolean _hasLoadedOnce= false;
	private String headerTitle;

	/**
	 * Used for the toasts and the year list. onAttach overwrites any value passed to a constructor
	 * with the host.
	 */
	private Context context;
	/**
	 * Year list and its adapter, both built again on every onResume.
	 */
	RecyclerView recyclerView;
	SelectionViewAdapter selectionViewAdapter;

	/**
	 * Background animation of the tab header selected most recently, started in onClick.
	 */
	AnimationDrawable transition;

	/**
	 * Pager holding this page. The watchers and setUserVisibleHint toggle its swiping, so a page
	 * whose pager could not be set from a constructor or a BaseViewPager container fails with a
	 * NullPointerException on the first text change.
	 */
	BaseViewPager baseViewPager;
	/**
	 * Compared, ignoring case, with the literal "isMandatory". It stays null for pages built with
	 * the five-argument constructor.
	 */
	String isMandatory;

	/**
	 * Used by the system when it re-creates the page: onCreate reads the label and flags back from
	 * the saved state, onAttach takes the host as context and onCreateView the pager that holds
	 * the page.
	 */
	public FragmentDateSelection() {
	}

	/**
	 * Builds a page titled with label that reports return dates when returnDate is true, and
	 * journey dates otherwise. The pager is kept so the watchers can lock or unlock swiping.
	 * isMandatory stays null.
	 */
	public FragmentDateSelection(String headerTitle, Context mContext, String label, boolean returnDate, BaseViewPager baseViewPager ) {
		this.baseViewPager = baseViewPager;
		this.label = label;
		this.headerTitle = headerTitle;
		this.context = mContext;
		this.returnDate = returnDate;
	}

	/**
	 * Builds a page that keeps the layout's title and always reports journey dates, because label
	 * stays empty and returnDate stays false. isMandatory is stored exactly as given.
	 */
	public FragmentDateSelection(String headerTitle, Context mContext, BaseViewPager baseViewPager, String isMandatory) {
		this.context = mContext;
		this.headerTitle = headerTitle;
		this.baseViewPager = baseViewPager;
		this.isMandatory = isMandatory;
	}

	/**
	 * Restores only when there is saved state and baseViewPager is still null. That is true for an
	 * instance made by the no-argument constructor, while an instance built with a pager keeps the
	 * values it was constructed with.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && baseViewPager == null) {
			label = savedInstanceState.getString("label");
			returnDate = savedInstanceState.getBoolean("returnDate");
			isMandatory = savedInstanceState.getString("isMandatory");
		}
	}

	/**
	 * Saves the same three keys onCreate reads back. A null isMandatory is stored and restored as
	 * null.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("label", label);
		outState.putBoolean("returnDate", returnDate);
		outState.putString("isMandatory", isMandatory);
	}

	/**
	 * Host callbacks. Each one receives the whole date as _year-_month-_day text after any single
	 * part changes, so the host also sees intermediate combinations while the user is still
	 * picking.
	 */
	public interface DateSelectionListener{
		void onJourneyDateSelected(String date);
		void onReturnDateSelected(String date);
	}

	/**
	 * Replaces the listener. onAttach overwrites whatever was set before the fragment attached.
	 */
	public void setDateSelectionListener(DateSelectionListener dateSelectionListener){
		this.dateSelectionListener = dateSelectionListener;
	}

	private boolean isDateValid(){
		String value = _day+"-"+_month+"-"+_year;

		if(value.length() == 10)
			return true;
		else
			return false;
	}

	/**
	 * Inflates the page, takes the pager from the container when no constructor supplied one, then
	 * finds and wires the views. initializeUIControls must run first, because
	 * registerUIControlActionEvents dereferences every view it finds and setYear inside it calls
	 * the listener set in onAttach.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_paribahan_date_selector, container, false);
		// Fallback for system re-creation. If the container is not a BaseViewPager, baseViewPager
		// stays null.
		if (baseViewPager == null && container instanceof BaseViewPager) {
			baseViewPager = (BaseViewPager) container;
		}
		initializeUIControls(rootView);
		registerUIControlActionEvents();
		LoggerUtils.d(SUB_TAG, "View onCreateView()");
		return rootView;
	}

	/**
	 * Points all 31 day keys, 12 month keys and 3 tab headers at onClick, opens the date tab, and
	 * only then attaches one watcher to each tab text.
	 */
	private void registerUIControlActionEvents() {

		month_key_jan.setOnClickListener(this);
		month_key_feb.setOnClickListener(this);
		month_key_march.setOnClickListener(this);
		month_key_april.setOnClickListener(this);
		month_key_may.setOnClickListener(this);
		month_key_june.setOnClickListener(this);
		month_key_july.setOnClickListener(this);
		month_key_august.setOnClickListener(this);
		month_key_september.setOnClickListener(this);
		month_key_october.setOnClickListener(this);
		month_key_november.setOnClickListener(this);
		month_key_december.setOnClickListener(this);

		date_key_1.setOnClickListener(this);
		date_key_2.setOnClickListener(this);
		date_key_3.setOnClickListener(this);
		date_key_4.setOnClickListener(this);
		date_key_5.setOnClickListener(this);
		date_key_6.setOnClickListener(this);
		date_key_7.setOnClickListener(this);
		date_key_8.setOnClickListener(this);
		date_key_9.setOnClickListener(this);
		date_key_10.setOnClickListener(this);
		date_key_11.setOnClickListener(this);
		date_key_12.setOnClickListener(this);
		date_key_13.setOnClickListener(this);
		date_key_14.setOnClickListener(this);
		date_key_15.setOnClickListener(this);
		date_key_16.setOnClickListener(this);
		date_key_17.setOnClickListener(this);
		date_key_18.setOnClickListener(this);
		date_key_19.setOnClickListener(this);
		date_key_20.setOnClickListener(this);
		date_key_21.setOnClickListener(this);
		date_key_22.setOnClickListener(this);
		date_key_23.setOnClickListener(this);
		date_key_24.setOnClickListener(this);
		date_key_25.setOnClickListener(this);
		date_key_26.setOnClickListener(this);
		date_key_27.setOnClickListener(this);
		date_key_28.setOnClickListener(this);
		date_key_29.setOnClickListener(this);
		date_key_30.setOnClickListener(this);
		date_key_31.setOnClickListener(this);

		txtYear_Input.setOnClickListener(this);
		txtDate_Input.setOnClickListener(this);
		txtMonth_Input.setOnClickListener(this);

		// Runs the date-tab case of onClick, so the day panel is the first one shown with the day
		// header bold and animated. The watchers are added after this line.
		txtDate_Input.performClick();

		// Day watcher. It fires when isDateSelected writes the day text, which happens just before
		// the month tab opens.
		txtDate_Input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The stored day becomes exactly the text the day resource placed in the header.
				_day = s.toString();

				// The report goes out before validation, so the host also receives combinations
				// that the check below rejects, such as day 31 while the month still shows 02.
				if(!returnDate){
					dateSelectionListener.onJourneyDateSelected(_year+"-"+_month+"-"+_day);
				}else{
					dateSelectionListener.onReturnDateSelected(_year+"-"+_month+"-"+_day);
				}

				// The same check runs whether or not the flag matches. If AppUtils accepts the
				// joined text, swiping is unlocked; otherwise a toast appears and swiping stays
				// locked until a later change produces an accepted date.
				if(isMandatory != null && isMandatory.compareToIgnoreCase("isMandatory") == 0) {

					if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))) {
						baseViewPager.setPagingEnable(true);
					} else {
						Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
						baseViewPager.setPagingEnable(false);
					}
				}else {

					if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))) {
						baseViewPager.setPagingEnable(true);
					} else {
						Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
						baseViewPager.setPagingEnable(false);
					}

				}
			}
		});

		// Month watcher. It fires when isMonthSelected writes the month text, so picking a month
		// re-runs the check for the current day and year and the pager lock always follows the
		// latest combination.
		txtMonth_Input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The stored month becomes exactly the text of the month resource written by
				// isMonthSelected.
				_month = s.toString();

				if(!returnDate){
					dateSelectionListener.onJourneyDateSelected(_year+"-"+_month+"-"+_day);
				}else{
					dateSelectionListener.onReturnDateSelected(_year+"-"+_month+"-"+_day);
				}

				if(isMandatory != null && isMandatory.compareToIgnoreCase("isMandatory") == 0) {

					if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))) {
						baseViewPager.setPagingEnable(true);
					} else {
						Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
						baseViewPager.setPagingEnable(false);
					}
				}else {

					if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))) {
						baseViewPager.setPagingEnable(true);
					} else {
						Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
						baseViewPager.setPagingEnable(false);
					}

				}
			}
		});


		// Year watcher. It fires when the year list's onDataPass callback writes the chosen entry
		// into the year header.
		txtYear_Input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The stored year is the entry text from the year list, one of the two values
				// built by getYear.
				_year = s.toString();

				if(!returnDate){
					dateSelectionListener.onJourneyDateSelected(_year+"-"+_month+"-"+_day);
				}else{
					dateSelectionListener.onReturnDateSelected(_year+"-"+_month+"-"+_day);
				}

				// As in the other two watchers, the flag check leads to the same validation and
				// the same toast-and-lock on rejection.
				if(isMandatory != null && isMandatory.compareToIgnoreCase("isMandatory") == 0) {

					if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))) {
						baseViewPager.setPagingEnable(true);
					} else {
						Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
						baseViewPager.setPagingEnable(false);
					}

				}else {

					if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))) {
						baseViewPager.setPagingEnable(true);
					} else {
						Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
						baseViewPager.setPagingEnable(false);
					}

				}
			}
		});
	}

	/**
	 * Seeds the picker with today's date and reports it as a journey date, or as a return date when
	 * returnDate is set. Because no watcher exists yet, the setText calls below change only the display.
	 */
	private void setYear(){
		now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		day = now.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so one is added. A value of 0 becomes month 1.
		month = now.get(Calendar.MONTH)+1;

		_year = ""+year;
		// _day keeps the plain number, while the header below shows getDateStringFrom(day). A
		// later day-key tap replaces both with the day resource text through the day watcher.
		_day = ""+day;
		_month = AppUtils.getDateStringFrom(month);

		txtYear_Input.setText(""+year);
		txtMonth_Input.setText(""+AppUtils.getDateStringFrom(month));
		txtDate_Input.setText(""+AppUtils.getDateStringFrom(day));

		// The seed report is built from the numeric fields in the same year-month-day order the
		// watchers use, and it goes to the journey or return callback as returnDate decides.
		if(!returnDate){
			dateSelectionListener.onJourneyDateSelected(
				year+"-"+AppUtils.getDateStringFrom(month)+"-"+day
			);
		}else{
			dateSelectionListener.onReturnDateSelected(
				year+"-"+AppUtils.getDateStringFrom(month)+"-"+day
			);
		}

	}

	/**
	 * The pager calls this when the page's visibility hint changes. The superclass always receives
	 * true, and nothing below runs unless the page view is currently visible.
	 */
	@Override
	public void  setUserVisibleHint(boolean isFragmentVisible_) {
		super.setUserVisibleHint(true);
		if (this.isVisible()) {

			// With the flag set, arriving on the page with a date AppUtils rejects shows the toast
			// and locks swiping. Without the flag, swiping is unlocked whatever the date.
			if (isMandatory != null && isMandatory.compareToIgnoreCase("isMandatory") == 0){ // Value is isMandatory

				if (AppUtils.isValidDate(AppUtils.getDateByString(_year+"-"+_month+"-"+_day))){
					baseViewPager.setPagingEnable(true);
				} else {
					Toast.makeText(context, "Please Select A Valid Date", Toast.LENGTH_SHORT).show();
					baseViewPager.setPagingEnable(false);
				}

			}else {
				baseViewPager.setPagingEnable(true);
			}


			LoggerUtils.d(SUB_TAG, "setUserVisibleHint()");
			// The first visible call with true sets _hasLoadedOnce. Every later call ends here,
			// but the paging check above has already run by then.
			if (!isFragmentVisible_ || _hasLoadedOnce) {
				return;
			}else{
				_hasLoadedOnce = true;
			}
			// IF THE FRAGMENT IS NOT LOADED THEN MAKE IT LOADED
		}
	}


	/**
	 * Called when the fragment is no longer in use.  This is called
	 * after {@link #onStop()} and before {@link #onDetach()}.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggerUtils.d(SUB_TAG, "onDestroy()");
	}

	/**
	 * Called when the Fragment is no longer started.  This is
	 * generally tied to {@link Activity#onStop() Activity.onStop} of the containing
	 * Activity's lifecycle.
	 */
	@Override
	public void onStop() {
		super.onStop();
		LoggerUtils.d(SUB_TAG, "onStop()");
	}

	/**
	 * Called when the Fragment is no longer resumed.  This is generally
	 * tied to {@link Activity#onPause() Activity.onPause} of the containing
	 * Activity's lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LoggerUtils.d(SUB_TAG, "onPause()");
	}

	/**
	 * Called when the fragment is no longer attached to its activity.  This
	 * is called after {@link #onDestroy()}.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		LoggerUtils.d(SUB_TAG, "onDetach()");
	}

	/**
	 * Called when the Fragment is visible to the user.  This is generally
	 * tied to {@link Activity#onStart() Activity.onStart} of the containing
	 * Activity's lifecycle.
	 */
	@Override
	public void onStart() {
		super.onStart();
		LoggerUtils.d(SUB_TAG, "onStart()");
	}

	/**
	 * Receive the result from a previous call to
	 * {@link #startActivityForResult(Intent, int)}.  This follows the
	 * related Activity API as described there in
	 * {@link Activity#onActivityResult(int, int, Intent)}.
	 *
	 * @param requestCode The integer request code originally supplied to
	 *                    startActivityForResult(), allowing you to identify who this
	 *                    result came from.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LoggerUtils.d(SUB_TAG, "onActivityResult()");
	}

	/**
	 * Called when the view previously created by {@link #onCreateView} has
	 * been detached from the fragment.  The next time the fragment needs
	 * to be displayed, a new view will be created.  This is called
	 * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
	 * <em>regardless</em> of whether {@link #onCreateView} returned a
	 * non-null view.  Internally it is called after the view's state has
	 * been saved but before it has been removed from its parent.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoggerUtils.d(SUB_TAG, "onDestroyView()");
	}

	/**
	 * Called when the fragment's activity has been created and this
	 * fragment's view hierarchy instantiated.  It can be used to do final
	 * initialization once these pieces are in place, such as retrieving
	 * views or restoring state.  It is also useful for fragments that use
	 * {@link #setRetainInstance(boolean)} to retain their instance,
	 * as this callback tells the fragment when it is fully associated with
	 * the new activity instance.  This is called after {@link #onCreateView}
	 * and before {@link #onViewStateRestored(android.os.Bundle)}.
	 *
	 * @param savedInstanceState If the fragment is being re-created from
	 *                           a previous saved state, this is the state.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoggerUtils.d(SUB_TAG, "onActivityCreated()");
	}

	/**
	 * Called when the Fragment is visible to the user.  This is generally
	 * tied to {@link Activity#onResume() Activity.onResume} of the containing
	 * Activity's lifecycle.
	 */
	@Override
	public void onResume() {
		// Runs on every resume, so the year list gets a new adapter and a new selection callback
		// each time, built from the year that setYear seeded.
		super.onResume();
		LoggerUtils.d(SUB_TAG, "onResume()");
		initRecyclerView();
	}

	/**
	 * Called when a fragment is first attached to its context.
	 * {@link Fragment#onCreate(Bundle)} will be called after this.
	 */
	@Override
	public void onAttach(Context context) {
		// The host replaces any context passed to a constructor and must implement
		// DateSelectionListener, or attaching throws a RuntimeException. setYear calls this
		// listener during onCreateView, so it must be in place before the view exists.
		super.onAttach(context);
		LoggerUtils.d(SUB_TAG, "onAttach(Context context)");
		this.context = context;

		if (!(context instanceof DateSelectionListener)) {
			throw new RuntimeException(context.toString() + " must implement SelectionViewListenerJourneyTime");
		}

		dateSelectionListener = ((DateSelectionListener) context);
	}

	/**
	 * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has
	 * returned, but before any saved state has been restored in to the view.
	 * This gives subclasses a chance to initialize themselves once
	 * they know their view hierarchy has been completely created.  The fragment's
	 * view hierarchy is not however attached to its parent at this point.
	 *
	 * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
	 * @param savedInstanceState If non-null, this fragment is being re-constructed
	 *                           from a previous saved state as given here.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Finds every view in the inflated layout and sets the title from a non-blank label. It then
	 * calls setYear, which needs the three tab headers to be found first.
	 */
	private void initializeUIControls(View v){
		titleInDateSelection = v.findViewById(R.id.titleInDateSelection);

		// trim means a label of only spaces keeps the layout's own title.
		if(label.trim().length()>0){
			titleInDateSelection.setText(label);
		}

		month_key_jan = v.findViewById(R.id.month_key_jan);
		month_key_feb = v.findViewById(R.id.month_key_feb);
		month_key_march = v.findViewById(R.id.month_key_march);
		month_key_april = v.findViewById(R.id.month_key_april);
		month_key_may = v.findViewById(R.id.month_key_may);
		month_key_june = v.findViewById(R.id.month_key_june);
		month_key_july = v.findViewById(R.id.month_key_july);
		month_key_august = v.findViewById(R.id.month_key_august);
		month_key_september = v.findViewById(R.id.month_key_september);
		month_key_october = v.findViewById(R.id.month_key_october);
		month_key_november = v.findViewById(R.id.month_key_november);
		month_key_december = v.findViewById(R.id.month_key_december);

		titleInDateSelection = v.findViewById(R.id.titleInDateSelection);

		date_key_1 = v.findViewById(R.id.date_key_1);
		date_key_2 = v.findViewById(R.id.date_key_2);
		date_key_3 = v.findViewById(R.id.date_key_3);
		date_key_4 = v.findViewById(R.id.date_key_4);
		date_key_5 = v.findViewById(R.id.date_key_5);
		date_key_6 = v.findViewById(R.id.date_key_6);
		date_key_7 = v.findViewById(R.id.date_key_7);
		date_key_8 = v.findViewById(R.id.date_key_8);
		date_key_9 = v.findViewById(R.id.date_key_9);
		date_key_10 = v.findViewById(R.id.date_key_10);
		date_key_11 = v.findViewById(R.id.date_key_11);
		date_key_12 = v.findViewById(R.id.date_key_12);
		date_key_13 = v.findViewById(R.id.date_key_13);
		date_key_14 = v.findViewById(R.id.date_key_14);
		date_key_15 = v.findViewById(R.id.date_key_15);
		date_key_16 = v.findViewById(R.id.date_key_16);
		date_key_17 = v.findViewById(R.id.date_key_17);
		date_key_18 = v.findViewById(R.id.date_key_18);
		date_key_19 = v.findViewById(R.id.date_key_19);
		date_key_20 = v.findViewById(R.id.date_key_20);
		date_key_21 = v.findViewById(R.id.date_key_21);
		date_key_22 = v.findViewById(R.id.date_key_22);
		date_key_23 = v.findViewById(R.id.date_key_23);
		date_key_24 = v.findViewById(R.id.date_key_24);
		date_key_25 = v.findViewById(R.id.date_key_25);
		date_key_26 = v.findViewById(R.id.date_key_26);
		date_key_27 = v.findViewById(R.id.date_key_27);
		date_key_28 = v.findViewById(R.id.date_key_28);
		date_key_29 = v.findViewById(R.id.date_key_29);
		date_key_30 = v.findViewById(R.id.date_key_30);
		date_key_31 = v.findViewById(R.id.date_key_31);

		txtDate_Input = v.findViewById(R.id.txtDate_Input);
		txtMonth_Input = v.findViewById(R.id.txtMonth_Input);
		txtYear_Input = v.findViewById(R.id.txtYear_Input);

		layoutFragmentContainerInDateSelector_Month = v.findViewById(R.id.layoutFragmentContainerInDateSelector_Month);
		layoutFragmentContainerInDateSelector_Date = v.findViewById(R.id.layoutFragmentContainerInDateSelector_date);
		layoutFragmentContainerInDateSelector_Year = v.findViewById(R.id.layoutFragmentContainerInDateSelector_year);

		setYear();
	}

	/**
	 * Called when a fragment is first attached to its activity.
	 * {@link #onCreate(Bundle)} will be called after this.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LoggerUtils.d(SUB_TAG, "onAttach(Activity activity)");
	}

	/**
	 * Day and month keys pass their value to isDateSelected or isMonthSelected, which write the
	 * text and open the next tab. The three headers switch the visible panel, and an id not listed
	 * here does nothing.
	 */
	@Override
	public void onClick(View v) {

		// The case labels are R.id constants and must be compile-time constants for this switch
		// to compile.
		switch (v.getId()){

			case R.id.month_key_jan: {
				isMonthSelected("January");
				break;
			}
			case R.id.month_key_feb: {
				isMonthSelected("February");
				break;
			}
			case R.id.month_key_march: {
				isMonthSelected("March");
				break;
			}
			case R.id.month_key_april: {
				isMonthSelected("April");
				break;
			}
			case R.id.month_key_may: {
				isMonthSelected("May");
				break;
			}
			case R.id.month_key_june: {
				isMonthSelected("June");
				break;
			}
			case R.id.month_key_july: {
				isMonthSelected("July");
				break;
			}
			case R.id.month_key_august: {
				isMonthSelected("August");
				break;
			}
			case R.id.month_key_september: {
				isMonthSelected("September");
				break;
			}
			case R.id.month_key_october: {
				isMonthSelected("October");
				break;
			}
			case R.id.month_key_november: {
				isMonthSelected("November");
				break;
			}
			case R.id.month_key_december: {
				isMonthSelected("December");
				break;
			}

			// Each day key passes its number as the text "1" to "31", which isDateSelected matches
			// to pick the day resource.
			case R.id.date_key_1 :{
				isDateSelected("1");
				break;
			}

			case R.id.date_key_2:{
				isDateSelected("2");
				break;
			}
			case R.id.date_key_3:{
				isDateSelected("3");
				break;
			}
			case R.id.date_key_4:{
				isDateSelected("4");
				break;
			}
			case R.id.date_key_5:{
				isDateSelected("5");
				break;
			}
			case R.id.date_key_6:{
				isDateSelected("6");
				break;
			}
			case R.id.date_key_7:{
				isDateSelected("7");
				break;
			}
			case R.id.date_key_8:{
				isDateSelected("8");
				break;
			}
			case R.id.date_key_9:{
				isDateSelected("9");
				break;
			}
			case R.id.date_key_10:{
				isDateSelected("10");
				break;
			}
			case R.id.date_key_11:{
				isDateSelected("11");
				break;
			}
			case R.id.date_key_12:{
				isDateSelected("12");
				break;
			}
			case R.id.date_key_13:{
				isDateSelected("13");
				break;
			}
			case R.id.date_key_14:{
				isDateSelected("14");
				break;
			}
			case R.id.date_key_15:{
				isDateSelected("15");
				break;
			}

			case R.id.date_key_16:{
				isDateSelected("16");
				break;
			}
			case R.id.date_key_17:{
				isDateSelected("17");
				break;
			}
			case R.id.date_key_18:{
				isDateSelected("18");
				break;
			}
			case R.id.date_key_19:{
				isDateSelected("19");
				break;
			}
			case R.id.date_key_20:{
				isDateSelected("20");
				break;
			}
			case R.id.date_key_21:{
				isDateSelected("21");
				break;
			}
			case R.id.date_key_22:{
				isDateSelected("22");
				break;
			}
			case R.id.date_key_23:{
				isDateSelected("23");
				break;
			}
			case R.id.date_key_24:{
				isDateSelected("24");
				break;
			}
			case R.id.date_key_25:{
				isDateSelected("25");
				break;
			}
			case R.id.date_key_26:{
				isDateSelected("26");
				break;
			}
			case R.id.date_key_27:{
				isDateSelected("27");
				break;
			}
			case R.id.date_key_28:{
				isDateSelected("28");
				break;
			}
			case R.id.date_key_29:{
				isDateSelected("29");
				break;
			}
			case R.id.date_key_30:{
				isDateSelected("30");
				break;
			}
			case R.id.date_key_31:{
				isDateSelected("31");
				break;
			}

			// Year tab: shows only the year panel, gives this header the border_bottom background
			// and starts it as an animation. The cast throws a ClassCastException unless that
			// drawable is an AnimationDrawable. The other two headers lose their backgrounds and
			// return to normal weight.
			case R.id.txtYear_Input:{
				layoutFragmentContainerInDateSelector_Date.setVisibility(View.GONE);
				layoutFragmentContainerInDateSelector_Year.setVisibility(View.VISIBLE);
				layoutFragmentContainerInDateSelector_Month.setVisibility(View.GONE);

				txtYear_Input.setBackground(getResources().getDrawable(R.drawable.border_bottom));
				// Reads the background back through rootView, and this lookup finds the same year
				// header view.
				transition = (AnimationDrawable)rootView.findViewById(R.id.txtYear_Input).getBackground();
				transition.start();

				txtMonth_Input.setBackgroundResource(0);
				txtDate_Input.setBackgroundResource(0);

				txtDate_Input.setTypeface(txtDate_Input.getTypeface(),Typeface.NORMAL);
				txtMonth_Input.setTypeface(txtMonth_Input.getTypeface(),Typeface.NORMAL);
				txtYear_Input.setTypeface(txtMonth_Input.getTypeface(),Typeface.BOLD);
				break;
			}

			// Date tab, built on the same pattern. It is opened once during setup and again
			// whenever the user taps the day header.
			case R.id.txtDate_Input:{
				layoutFragmentContainerInDateSelector_Date.setVisibility(View.VISIBLE);
				layoutFragmentContainerInDateSelector_Year.setVisibility(View.GONE);
				layoutFragmentContainerInDateSelector_Month.setVisibility(View.GONE);

				txtDate_Input.setBackground(getResources().getDrawable(R.drawable.border_bottom));
				transition = (AnimationDrawable)rootView.findViewById(R.id.txtDate_Input).getBackground();
				transition.start();

				txtYear_Input.setBackgroundResource(0);
				txtMonth_Input.setBackgroundResource(0);

				txtDate_Input.setTypeface(txtDate_Input.getTypeface(),Typeface.BOLD);
				txtMonth_Input.setTypeface(txtMonth_Input.getTypeface(),Typeface.NORMAL);
				txtYear_Input.setTypeface(txtMonth_Input.getTypeface(),Typeface.NORMAL);
				break;
			}

			// Month tab, built on the same pattern. isDateSelected opens it automatically after
			// each day key.
			case R.id.txtMonth_Input:{
				layoutFragmentContainerInDateSelector_Date.setVisibility(View.GONE);
				layoutFragmentContainerInDateSelector_Year.setVisibility(View.GONE);
				layoutFragmentContainerInDateSelector_Month.setVisibility(View.VISIBLE);

				txtMonth_Input.setBackground(getResources().getDrawable(R.drawable.border_bottom));
				transition = (AnimationDrawable)rootView.findViewById(R.id.txtMonth_Input).getBackground();
				transition.start();

				txtYear_Input.setBackgroundResource(0);
				txtDate_Input.setBackgroundResource(0);

				txtDate_Input.setTypeface(txtDate_Input.getTypeface(),Typeface.NORMAL);
				txtMonth_Input.setTypeface(txtMonth_Input.getTypeface(),Typeface.BOLD);
				txtYear_Input.setTypeface(txtMonth_Input.getTypeface(),Typeface.NORMAL);
				break;
			}
		}
	}

	private void isYearSelected(int value){
		int year = this.year;
		if(value == year){
			txtYear_Input.setText(""+value);
		}else if(value == (++year)){
			txtYear_Input.setText(""+value);
		}
	}

	/**
	 * Gives every month key its resting border, then matches the name ignoring case, writes that
	 * month's resource text and opens the year tab with performClick. A name that matches none of
	 * the twelve leaves the text and tab unchanged, but the borders are still reset.
	 */
	private void isMonthSelected(String value){
		month_key_jan.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		month_key_feb.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		month_key_march.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		month_key_april.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		month_key_may.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		month_key_june.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		month_key_july.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		month_key_august.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		month_key_september.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		month_key_october.setBackground(getResources().getDrawable(R.drawable.key_border_3));
		month_key_november.setBackground(getResources().getDrawable(R.drawable.key_border_3));
		month_key_december.setBackground(getResources().getDrawable(R.drawable.key_border_4));

		// setText fires the month watcher at once, so the report and the validity check run before
		// the year tab opens.
		if(value.compareToIgnoreCase("January") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_01));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("February") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_02));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("March") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_03));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("April") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_04));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("May") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_05));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("June") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_06));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("July") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_07));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("August") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_08));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("September") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_09));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("October") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_10));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("November") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_11));
			txtYear_Input.performClick();
		}else if(value.compareToIgnoreCase("December") == 0){
			txtMonth_Input.setText(getResources().getString(R.string.english_12));
			txtYear_Input.performClick();
		}
	}

	/**
	 * Gives all 31 day keys their resting border, then writes the matching day resource text and
	 * opens the month tab. For example, "7" puts date_english_7 in the day header, the day watcher
	 * reports and checks it, and then the month panel is shown.
	 */
	private void isDateSelected(String value){
		date_key_1.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_2.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_3.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_4.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_5.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		date_key_6.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_7.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_8.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_9.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_10.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		date_key_11.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_12.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_13.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_14.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_15.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		date_key_16.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_17.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_18.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_19.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_20.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		date_key_21.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_22.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_23.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_24.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_25.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		date_key_26.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_27.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_28.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_29.setBackground(getResources().getDrawable(R.drawable.key_border_1));
		date_key_30.setBackground(getResources().getDrawable(R.drawable.key_border_2));
		date_key_31.setBackground(getResources().getDrawable(R.drawable.key_border_3));

		// Matching is by exact text, so a value outside "1" to "31" writes nothing and does not
		// move to the month tab.
		if(value.compareToIgnoreCase("1") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_1));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("2") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_2));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("3") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_3));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("4") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_4));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("5") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_5));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("6") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_6));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("7") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_7));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("8") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_8));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("9") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_9));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("10") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_10));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("11") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_11));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("12") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_12));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("13") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_13));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("14") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_14));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("15") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_15));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("16") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_16));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("17") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_17));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("18") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_18));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("19") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_19));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("20") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_20));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("21") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_21));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("22") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_22));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("23") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_23));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("24") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_24));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("25") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_25));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("26") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_26));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("27") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_27));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("28") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_28));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("29") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_29));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("30") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_30));
			txtMonth_Input.performClick();
		}else if(value.compareToIgnoreCase("31") == 0){
			txtDate_Input.setText(getResources().getString(R.string.date_english_31));
			txtMonth_Input.performClick();
		}
	}

	/**
	 * Returns the two years offered in the year list, the given year first. A year Y gives the
	 * list of texts for Y and Y+1.
	 */
	public ArrayList<String> getYear(int year){
		ArrayList<String> list = new ArrayList<>();
		list.add(""+year);
		list.add(""+(year+1));
		return list;
	}

	/**
	 * Builds the year list in a two-span horizontal grid, so the two entries from getYear sit in
	 * one column. It reads rootView, so it can only run after onCreateView, which holds for
	 * onResume.
	 */
	private void initRecyclerView(){
		recyclerView = rootView.findViewById(R.id.rclYear);
		GridLayoutManager menuLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(menuLayoutManager);
		selectionViewAdapter = new SelectionViewAdapter(getYear(year), context);
		recyclerView.setAdapter(selectionViewAdapter);
		recyclerView.setSelected(false);
		// Writing the chosen entry into the year header triggers the year watcher, which stores
		// the year, reports the date and re-checks swiping.
		selectionViewAdapter.setSelectionViewDataListener(new SelectionViewAdapter.SelectionViewDataListener() {
			@Override
			public void onDataPass(String data) {
				txtYear_Input.setText(data);
			}
		});
	}



}
