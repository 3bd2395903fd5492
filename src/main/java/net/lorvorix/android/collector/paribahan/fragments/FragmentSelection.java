/*
 * Shows a searchable, sorted list of names under a title and reports the tapped name to the host
 * activity. The names come from a constructor or from saved state on re-creation. For a
 * destination list, they come from the stored route response, picked by
 * ParibahanConstants.destKey. onAttach binds the host as listener, then onViewCreated builds the
 * views and registers the search and click listeners. Every list refresh goes through
 * initListView. allValues holds the full list and values holds what is on screen, so search
 * filters from allValues and a tap reads from values.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import net.lorvorix.android.R;
import net.lorvorix.android.collector.paribahan.adapters.LocationSelectionAdapter;
import net.lorvorix.android.collector.paribahan.models.Destination;
import net.lorvorix.android.collector.paribahan.models.GetRouteResponseDAO;
import net.lorvorix.android.collector.paribahan.models.Route;
import net.lorvorix.android.collector.paribahan.utils.ParibahanConstants;

public class FragmentSelection extends Fragment {


    /**
     * Host activity, set in onAttach and cleared in onDetach; each row tap calls it.
     */
    private OnLocationFragmentInteraction mListener;

    private TextView txtTitleInLocationSelectionFragment;
    private ListView listCityInLocationSelection;
    View view;
    private Context context;
    private String title;
    private boolean isDestinationList;
    /**
     * allValues is the full list and is what gets saved. values is the list on screen, either the
     * same object or a filtered copy, so ListView positions index into values.
     */
    private ArrayList<String> values, allValues;
    private LocationSelectionAdapter adapter;

    private SearchView searchView;
    private EditText searchViewEditText;


    /**
     * Used by the system when it re-creates the page: onCreate reads the title, list and flag back
     * from the saved state and onAttach takes the host as context.
     */
    public FragmentSelection() {
    }

    /**
     * values and allValues start as the same list object, so sorting one sorts the other; only
     * reassigning values makes them differ.
     */
    public FragmentSelection(String title, Context context, ArrayList<String> values) {
        this.context = context;
        this.values = values;
        this.allValues = values;
        this.title = title;
    }

    /**
     * Only this constructor sets isDestinationList; the other two leave it false.
     */
    public FragmentSelection(String title, Context context, ArrayList<String> values, boolean isDestinationList) {
        this.context = context;
        this.values = values;
        this.allValues = values;
        this.isDestinationList = isDestinationList;
        this.title = title;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is null only after the no-argument constructor, so a list passed to a constructor
        // is kept over the saved one.
        if (savedInstanceState != null && title == null) {
            title = savedInstanceState.getString("title");
            isDestinationList = savedInstanceState.getBoolean("isDestinationList");
            values = savedInstanceState.getStringArrayList("values");
            allValues = values;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putBoolean("isDestinationList", isDestinationList);
        // The full list is saved, not the filtered one, so a re-created page starts unfiltered.
        outState.putStringArrayList("values", allValues);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI must run first, because registerActions attaches listeners to the views it
        // looks up.
        initializeUI(view);
        registerActions();
    }

    private void registerActions() {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("FragLocationSelection", "query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("FragSelection", "newText: " + newText);

                // Null or whitespace-only text, as after clearing the box, shows the full list
                // again and points values back at allValues.
                if (!isValidKey(newText)) {
                    initListView(allValues);
                    return false;
                }

                // keep the values that contain the query text
                ArrayList<String> matchingValues = new ArrayList<>();
                // Each entry of the full list is tested against the whole query, so matches keep
                // the full list's order until initListView sorts them.
                for (String value : allValues)
                    if (isContains(newText, value))
                        matchingValues.add(value);

                // A new list is built, so sorting it in initListView leaves allValues untouched.
                // values must hold it so that a tapped position maps to the filtered entry.
                values = matchingValues;
                initListView(values);

                return false;
            }
        });

        listCityInLocationSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildCount counts only the rows currently laid out, so only those are reset
                // to the ring image before the tapped row is marked checked.
                int count = listCityInLocationSelection.getChildCount();

                for (int i = 0; i < count; i++) {
                    View row = listCityInLocationSelection.getChildAt(i);
                    ((ImageView) row.findViewById(R.id.imvCircularBox)).setBackgroundResource(R.drawable.circle_ring);
                }

                ((ImageView) view.findViewById(R.id.imvCircularBox)).setBackgroundResource(R.drawable.checked);
                // position indexes the adapter's list, which is values, so after filtering the
                // host gets the filtered entry; title tells the host which list sent it.
                mListener.onFragmentInteraction(values.get(position), title);
            }
        });

    }

    private void initializeUI(View view) {
        txtTitleInLocationSelectionFragment = view.findViewById(R.id.txtTitleInLocationSelectionFragment);
        listCityInLocationSelection = view.findViewById(R.id.listCityInLocationSelection);

        searchView = view.findViewById(R.id.search);
        // search_src_text is the EditText inside the AppCompat SearchView, looked up by id so its
        // hint, size and input can be styled.
        searchViewEditText = searchView.findViewById(R.id.search_src_text);
        searchViewEditText.setHintTextColor(Color.WHITE);
        searchViewEditText.setHint("Find City");
        searchViewEditText.setTextSize(28);
        searchViewEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // An insertion is accepted only if every inserted character is a letter or a space.
        // Otherwise the filter returns an empty string, which drops the whole insertion, so
        // pasting "Ab1" adds nothing.
        searchViewEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // An empty source is a deletion, which passes through unchanged.
                if (src.equals("")) {
                    return src;
                }
                if (src.toString().matches("[a-zA-Z ]+")) {
                    return src;
                }

                return "";

            }
        }});

        txtTitleInLocationSelectionFragment.setText(title);


        // With isDestinationList set and a non-blank destination key, the list is replaced by the destinations
        // of the route whose source matches that key.
        if (isDestinationList && ParibahanConstants.destKey.trim().length() != 0) {
            values = getSelectedDes();
            // allValues is repointed too, so the search filters the destinations rather than the
            // list given to the constructor.
            allValues = values;
            initListView(values);
        } else {
            initListView(values);
        }
    }

    private void initListView(ArrayList<String> values) {
        // Stores the shown list in values before drawing; this is how passing allValues resets the
        // filter.
        this.values = values;
        // A null list, such as when no list was passed or saved, shows a single "NO DATA FOUND"
        // row instead.
        if (values == null) {
            ArrayList<String> noDataFoundList = new ArrayList<>();
            noDataFoundList.add("NO DATA FOUND");
            // context is the host set in onAttach, so the cast to Activity relies on the fragment
            // being attached.
            adapter = new LocationSelectionAdapter((Activity) context, noDataFoundList);
            listCityInLocationSelection.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Sorts in place, so when values and allValues are the same object the full list is
            // sorted as well.
            Collections.sort(values);
            adapter = new LocationSelectionAdapter((Activity) context, values);
            listCityInLocationSelection.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in onViewCreated.
        view = inflater.inflate(R.layout.fragment_location_selection, container, false);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any context given to a constructor with the host, which initListView later
        // casts to Activity.
        this.context = context;
        if (context instanceof OnLocationFragmentInteraction) {
            mListener = (OnLocationFragmentInteraction) context;
        } else {
            // A host that does not implement the interface fails here, at attach time, not at the
            // first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnLocationFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Implemented by the host activity to receive the chosen name and the title of the list it
     * came from.
     */
    public interface OnLocationFragmentInteraction {
        void onFragmentInteraction(String value, String title);
    }


    /**
     * Turns the destinations of the route that matches destKey into their names, in route order;
     * sorting happens later in initListView.
     */
    private ArrayList<String> getSelectedDes() {
        ArrayList<String> destinationNames = new ArrayList<>();
        ArrayList<Destination> destinations = getDestinations(ParibahanConstants.destKey);
        for (Destination d : destinations) {
            destinationNames.add(d.getDestiantionName());
        }
        return destinationNames;
    }

    /**
     * Scans every route in the stored route response and compares each source name with data,
     * ignoring case. With no match the result is an empty list; with several matches, the last
     * match's destinations are returned.
     */
    public ArrayList<Destination> getDestinations(String data) {

        ArrayList<Destination> destinations = new ArrayList<>();
        ArrayList<Route> routes = new GetRouteResponseDAO().getRouteResponseObject().getBody().getRoutes();

        for (Route r : routes) {
            if (r.getSourceName().compareToIgnoreCase(data) == 0) {
                destinations = r.getDestinations();
            }
        }

        return destinations;

    }

    /**
     * Case-insensitive substring test that trims the query but not the value: " ran " becomes
     * "ran", which is found in "grand".
     */
    private boolean isContains(String newText, String value) {
        return value.toLowerCase().contains(newText.trim().toLowerCase());
    }

    private boolean isValidKey(String newText) {
        return newText != null && newText.trim().length() > 0;
    }

}
