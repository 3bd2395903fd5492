/*
 * Shows a cancelable dialog that lists items in a RecyclerView above a SearchView. Each change to
 * the query text filters the list, and tapping an item reports it to the listener.
 */
package net.lorvorix.android.abs.commons.utils.contextsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lorvorix.android.R;

public class SelectionDialog<T extends Showable> implements SearchView.OnQueryTextListener {
    private SelectionRecyclerViewAdapter<T> adapter;
    private AlertDialog dialog;

    /**
     * The adapter receives the dialog so that a tap on an item can dismiss it.
     */
    public SelectionDialog(Context context, List<T> selectables, SelectionListener<T> listener) {
        dialog = new AlertDialog.Builder(context).create();
        View dialogView = dialog.getLayoutInflater().inflate(R.layout.layout_selection_dialog, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_selectable);
        adapter = new SelectionRecyclerViewAdapter<>(context, selectables, listener, dialog);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        SearchView searchView = dialogView.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        dialog.setView(dialogView);
    }

    public void show() {
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets SearchView run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Log.d("www.d.com", "onQueryTextChange: " + s);
        // Each keystroke filters the list again; returning true marks the change as handled.
        adapter.getFilter().filter(s);
        return true;
    }
}
