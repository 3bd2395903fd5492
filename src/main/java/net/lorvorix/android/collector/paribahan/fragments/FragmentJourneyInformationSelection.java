/*
 * Shows a list of values in a horizontal grid and turns a tapped value into a selection. A tap
 * reaches onDataPass, which normalises the value for two fixed titles, shows the display text and
 * reports the lowercased title and the value to the listener taken from the host in onAttach. A
 * TextWatcher on the selected-value view mirrors the shown text into selectedData, shrinks the
 * font for long values and gates pager swiping when the page is mandatory. In destination mode the
 * list is rebuilt from the routes matching the shared source key when the view is built and each
 * time the page becomes visible. A rebuild clears a selection that is no longer in the list.
 * Title, header title, flags and list go through the saved-state Bundle, while context and pager
 * come back from onAttach and onCreateView.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.collector.paribahan.adapters.SelectionViewAdapter;
import net.lorvorix.android.collector.paribahan.models.Destination;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponseDAO;
import net.lorvorix.android.collector.paribahan.models.Route;
import net.lorvorix.android.collector.paribahan.utils.ParibahanConstants;

/**
 * Selection page that lists values in a horizontal grid and shows the chosen value. With isDestinationList set,
 * the list is rebuilt from the routes that start at ParibahanConstants.destKey.
 */
public class FragmentJourneyInformationSelection extends Fragment {
    RecyclerView destination_selection_RecyclerView;
    TextView txtCursorInJourneyInformationSelection;
    AnimationDrawable transition;
    TextView txtSelectedDataInDestination_Source_SelectionView;
    View view;
    TextView headerTextView;
    /**
     * Starts as "" so the length checks never see null; it always holds the text last shown in the
     * selected-value view.
     */
    private String selectedData = "";
    private String SUB_TAG = FragmentJourneyInformationSelection.class.getSimpleName();
    private boolean _hasLoadedOnce = false;
    /**
     * Passed to AppUtils.convertDpToPixel to size the selected text once it reaches 16 characters.
     */
    private final float dpFactorForFontSize = 16;
    SelectionViewAdapter selectionViewAdapter;
    boolean isDestinationList = false;
    /**
     * The list passed to a constructor is stored without copying, so the sort in initRecyclerView
     * reorders the caller's list too; destination mode replaces it with a new list.
     */
    ArrayList<String> listData;
    private Context context;

    /**
     * Used by the system when it re-creates the page: onCreate reads the title, list and flags
     * back from the saved state, onAttach takes the host as context and onCreateView the pager
     * that holds the page.
     */
    public FragmentJourneyInformationSelection() {
    }

    /**
     * Constructors without a pager leave baseViewPager null until onCreateView finds it, and those
     * without isMandatory leave that null, which skips every paging check.
     */
    public FragmentJourneyInformationSelection(String headerTitle, Context context, ArrayList<String> _listData, String title) {
        this.listData = _listData;
        this.context = context;
        this.headerTitle = headerTitle;
        this.title = title;
    }

    public FragmentJourneyInformationSelection(String headerTitle, Context context, ArrayList<String> _listData, String title, boolean isDestinationList) {
        this.listData = _listData;
        this.context = context;
        this.title = title;
        this.headerTitle = headerTitle;
        this.isDestinationList = isDestinationList;
    }

    public FragmentJourneyInformationSelection(String headerTitle, Context context, ArrayList<String> _listData, BaseViewPager _baseViewPager, String title, String isMandatory) {
        this.listData = _listData;
        this.baseViewPager = _baseViewPager;
        this.context = context;
        this.headerTitle = headerTitle;
        this.title = title;
        this.isMandatory = isMandatory;
    }

    public FragmentJourneyInformationSelection(String headerTitle, Context context, ArrayList<String> _listData, BaseViewPager _baseViewPager, String title, boolean isDestinationList, String isMandatory) {
        this.listData = _listData;
        this.baseViewPager = _baseViewPager;
        this.context = context;
        this.title = title;
        this.headerTitle = headerTitle;
        this.isMandatory = isMandatory;
        this.isDestinationList = isDestinationList;
    }

    /**
     * Also overwrites headerTitle; a listener set before attachment is replaced by the host in
     * onAttach.
     */
    public void setJourneyInformationSelectionListener(String headerTitle, JourneyInformationSelectionListener journeyInformationSelectionListener) {
        this.journeyInformationSelectionListener = journeyInformationSelectionListener;
        this.headerTitle = headerTitle;
    }

    /**
     * Needs headerTextView to be bound and shows title, not headerTitle.
     */
    public void setTitle() {
        headerTextView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when title is still null, meaning the system built this instance through
        // the no-argument constructor.
        if (savedInstanceState != null && title == null) {
            title = savedInstanceState.getString("title");
            headerTitle = savedInstanceState.getString("headerTitle");
            isMandatory = savedInstanceState.getString("isMandatory");
            isDestinationList = savedInstanceState.getBoolean("isDestinationList");
            listData = savedInstanceState.getStringArrayList("listData");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("headerTitle", headerTitle);
        outState.putString("isMandatory", isMandatory);
        outState.putBoolean("isDestinationList", isDestinationList);
        outState.putStringArrayList("listData", listData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUIControls must come first, because the watcher registered next is attached to
        // a view that it binds.
        initializeUIControls(view);
        registerEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_paribahan_selection, container, false);
        if (baseViewPager == null && container instanceof BaseViewPager) {
            baseViewPager = (BaseViewPager) container;
        }
        return view;
    }

    private void registerEvents() {

        txtSelectedDataInDestination_Source_SelectionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectedData = editable.toString();
                // A value of 16 or more characters gets its size from convertDpToPixel(16,
                // context); shorter values keep the layout size.
                if (selectedData.length() >= 16) {
                    txtSelectedDataInDestination_Source_SelectionView.setTextSize(AppUtils.convertDpToPixel(dpFactorForFontSize, FragmentJourneyInformationSelection.this.context));
                }
                // A null flag leaves paging untouched. "isMandatory" in any case allows swiping
                // only once something is selected, and any other value allows it always.
                if (isMandatory != null) {
                    if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                        if (selectedData.length() != 0) {
                            baseViewPager.setPagingEnable(true);
                        } else {
                            baseViewPager.setPagingEnable(false);
                        }
                    } else {
                        baseViewPager.setPagingEnable(true);
                    }
                }
            }
        });
    }

    /**
     * Names come out in route order; initRecyclerView sorts them afterwards.
     */
    private ArrayList<String> getSelectedDes() {
        ArrayList<String> destinationNames = new ArrayList<>();
        ArrayList<Destination> destinations
                = getDestinations(ParibahanConstants.destKey);
        for (Destination d
                : destinations) {
            destinationNames.add(d.getDestiantionName());
        }
        return destinationNames;
    }

    /**
     * Scans every route and compares the source name ignoring case. If several routes match, the
     * last one wins, and no match returns an empty list. A new DAO is created on each call.
     */
    public ArrayList<Destination> getDestinations(String data) {
        GetRouteResponseDAO dao = new GetRouteResponseDAO();
        ArrayList<Destination> destinations = new ArrayList<>();
        ArrayList<Route> routes = dao.getRouteResponseObject().getBody().getRoutes();
        for (Route r : routes) {
            if (r.getSourceName().compareToIgnoreCase(data) == 0) {
                destinations = r.getDestinations();
            }
        }
        return destinations;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            if (isDestinationList) {
                // A blank source key skips the rebuild and keeps the current list.
                if (ParibahanConstants.destKey.trim().length() != 0) {
                    listData = getSelectedDes();
                    initRecyclerView();
                    // When the current selection is not in the new list, it is cleared and
                    // reported as "". setText("") runs the watcher at once, so selectedData is
                    // already "" when the check below runs. A page with nothing chosen yet also
                    // takes this path, since "" is not one of the names.
                    if (!listData.contains(selectedData)) { // a destination of the source chosen before
                        txtSelectedDataInDestination_Source_SelectionView.setText("");
                        journeyInformationSelectionListener.onDataChanged(title.toLowerCase(), "");
                    }
                }
            }
            if (isMandatory != null) {
                if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                    if (selectedData.length() != 0) {
                        baseViewPager.setPagingEnable(true);
                    } else {
                        baseViewPager.setPagingEnable(false);
                    }
                } else {
                    baseViewPager.setPagingEnable(true);
                }
            }
            LoggerUtils.d(SUB_TAG, "setUserVisibleHint()");
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

    private void initializeUIControls(View view) {

        txtCursorInJourneyInformationSelection = view.findViewById(R.id.txtCursorInJourneyInformationSelection);
        TextView textView = view.findViewById(R.id.txtCursorInJourneyInformationSelection);

        // The cursor view's background must be an AnimationDrawable; it is started here and runs
        // while the page exists.
        transition = (AnimationDrawable) textView.getBackground();
        transition.start();
        txtSelectedDataInDestination_Source_SelectionView = view.findViewById(R.id.txtSelectedDataInDestination_Source_SelectionView);
        headerTextView = view.findViewById(R.id.headerTextView);
        destination_selection_RecyclerView = view.findViewById(R.id.destination_selection_RecyclerView);
        destination_selection_RecyclerView.setHasFixedSize(false);
        destination_selection_RecyclerView.setSelected(false);

        setTitle();
        // Both branches build the grid; destination mode with a non-blank key first replaces the
        // list with destination names.
        if (isDestinationList && ParibahanConstants.destKey.trim().length() != 0) {
            listData = getSelectedDes();
            initRecyclerView();
        } else {
            initRecyclerView();
        }

    }

    String title;
    String headerTitle;
    BaseViewPager baseViewPager;
    String isMandatory;

    private void initRecyclerView() {
        // Every title except this fixed one gets its list sorted in natural String order, with a
        // null or empty list replaced by a new empty one. The fixed title keeps the order it was
        // given.
        if (title.compareToIgnoreCase("\u09af\u09be\u09a4\u09cd\u09b0\u09be\u09b0 \u09b8\u09ae\u09af\u09bc") != 0) {
            if (listData == null || listData.size() == 0) {
                listData = new ArrayList<>();
            }
            Collections.sort(listData);
        }

        GridLayoutManager menuLayoutManager =
                new GridLayoutManager(context, listData.size() < 6 ? (listData.size() > 0 ? listData.size() : 1) : 6, GridLayoutManager.HORIZONTAL, false);
        destination_selection_RecyclerView.setLayoutManager(menuLayoutManager);
        // Each call builds a new adapter and registers a new tap listener on it.
        selectionViewAdapter = new SelectionViewAdapter(listData, context);

        destination_selection_RecyclerView.setAdapter(selectionViewAdapter);
        destination_selection_RecyclerView.setSelected(false);
        selectionViewAdapter.setSelectionViewDataListener(new SelectionViewAdapter.SelectionViewDataListener() {
            @Override
            public void onDataPass(String data) {
                // The lowercased title is taken before data is rewritten and is the key the
                // listener receives.
                String lowerCaseTitle = title.toLowerCase();
                // For this fixed title labels are matched by substring in the order written, and
                // the first match wins. "Anytime" shows as "Anytime" but is sent as "All". A label
                // matching none is sent as "All" without changing the shown text.
                if (title.compareToIgnoreCase("\u09af\u09be\u09a4\u09cd\u09b0\u09be\u09b0 \u09b8\u09ae\u09af\u09bc") == 0) {
                    if (data.contains("Anytime")) {
                        data = "All";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Anytime");
                    } else if (data.contains("Morning")) {
                        data = "Morning";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Morning");
                    } else if (data.contains("Afternoon")) {
                        data = "Afternoon";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Afternoon");
                    } else if (data.contains("Evening")) {
                        data = "Evening";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Evening");
                    } else if (data.contains("Night")) {
                        data = "Night";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Night");
                    } else {
                        data = "All";
                    }
                } else if (title.compareToIgnoreCase("\u09af\u09be\u09a4\u09cd\u09b0\u09be\u09b0 \u09a7\u09b0\u09a3") == 0) {
                    if (data.compareToIgnoreCase("Non-AC") == 0) {
                        data = "NonAC";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Non-AC");

                    } else if (data.compareToIgnoreCase("Any") == 0) {
                        data = "All";
                        txtSelectedDataInDestination_Source_SelectionView.setText("Any");
                    } else if (data.compareToIgnoreCase("AC") == 0) {
                        data = "AC";
                        txtSelectedDataInDestination_Source_SelectionView.setText("AC");
                    }
                } else {
                    // Every other title shows and sends the tapped value as it is.
                    txtSelectedDataInDestination_Source_SelectionView.setText(data);
                }
                // Sent on every tap, even when the shown text does not change and the watcher does
                // not run.
                journeyInformationSelectionListener.onDataChanged(lowerCaseTitle, data);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement the listener, otherwise attaching throws.
        if (context instanceof JourneyInformationSelectionListener) {

            this.journeyInformationSelectionListener = (JourneyInformationSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SelectionViewListenerJourneyTime");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the next onAttach assigns the host again.
        journeyInformationSelectionListener = null;
    }

    private JourneyInformationSelectionListener journeyInformationSelectionListener;


    /**
     * Receives the lowercased page title and the chosen or normalised value, or "" when a stale
     * destination is cleared.
     */
    public interface JourneyInformationSelectionListener {
        void onDataChanged(String title, String data);
    }
}
