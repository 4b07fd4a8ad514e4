/*
 * Displays a list of supplier name strings, using list_currency_item rows for both the spinner's
 * selected view and its dropdown. getView inflates a fresh row on every call and sets the string
 * at the requested position into tvSupplierName. The constructor also builds a Highlighter from
 * the context.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.mis.R;
import com.aldalia.searchspinner.Highlighter;

import java.util.List;

/**
 * The adapter extends the raw ArrayAdapter type, so items come back from the superclass as Object.
 */
public class SupplierListAdapter extends ArrayAdapter {

    private List<String> supplier;
    private Context context;
    private Highlighter highlighter;
    private String queryText = null;
    private LayoutInflater inflater;

    public SupplierListAdapter(Context context, int resource, List<String> supplier) {
        super(context, resource, supplier);
        highlighter = new Highlighter(context);
        this.context = context;
        this.supplier =   supplier;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row. The context must also be an
        // Activity for the cast to succeed.
        View mView = ((Activity)context).getLayoutInflater().inflate(R.layout.list_currency_item, parent, false);
        TextView tvItemName = mView.findViewById(R.id.tvSupplierName);
        // A null entry in the supplier list makes toString throw here.
        tvItemName.setText(supplier.get(position).toString());
        return mView;
    }

    /**
     * The dropdown entries are built by getView, so they match the collapsed view.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {

        return getView(position, convertView, parent);


    }


}
