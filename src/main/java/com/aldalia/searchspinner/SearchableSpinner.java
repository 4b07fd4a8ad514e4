/*
 * Replaces the Spinner's own dropdown with a dialog that is built fresh on each tap. performClick
 * copies the adapter's items as text, lays out a search box above a ListView, and wires two
 * listeners: a TextWatcher that refilters the list, and an item click that maps the chosen row
 * back to an adapter position. Three lists share the work: allItems is the fixed snapshot, shown
 * is what the ListView displays, and positions holds, for each shown row, its index in allItems.
 */
package com.aldalia.searchspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A Spinner that, when tapped, opens a dialog with a search box over its adapter's items (their
 * toString text). Typing filters the list (case-insensitive "contains"); picking an entry selects
 * that item's original position, so the usual OnItemSelectedListener fires.
 */
public class SearchableSpinner extends Spinner {

    /**
     * Only the XML-inflation constructor exists, so the widget comes from a layout, not from new
     * with a context alone.
     */
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.performClick is never called, so the platform dropdown never opens. Returning true
     * reports the click as handled even when the adapter is empty and no dialog appears.
     */
    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return true;
        }
        // The snapshot is taken at tap time, so adapter changes made while the dialog is open do
        // not reach it.
        final List<String> allItems = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null item into the text "null", which is then shown and
            // matched like any other entry.
            allItems.add(String.valueOf(adapter.getItem(i)));
        }
        final List<String> shown = new ArrayList<>(allItems);
        final List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            positions.add(i);
        }

        Context context = getContext();
        // Turns 12 dp into pixels, for example 24 px at density 2.0. Only the bottom padding is
        // left at 0.
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics()));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        final EditText search = new EditText(context);
        search.setHint("Search...");
        search.setSingleLine(true);
        layout.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(context);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, shown);
        listView.setAdapter(listAdapter);
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("Close", null)
                .create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query and the items are lowercased with the same default locale, so matching
                // ignores case. A query that is blank after trimming keeps every item.
                String query = s.toString().trim().toLowerCase(Locale.getDefault());
                // shown and positions are cleared and refilled together, so index i in one still
                // matches index i in the other.
                shown.clear();
                positions.clear();
                for (int i = 0; i < allItems.size(); i++) {
                    if (query.isEmpty() || allItems.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                        shown.add(allItems.get(i));
                        positions.add(i);
                    }
                }
                // Tells the ListView's adapter to redraw from the refilled shown list.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with items Apple, Banana and Cherry, the query "an" leaves shown =
                // [Banana] and positions = [1], so tapping row 0 selects adapter position 1.
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
        return true;
    }
}
