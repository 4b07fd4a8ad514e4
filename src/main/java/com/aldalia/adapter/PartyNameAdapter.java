/*
 * Adapts a plain list of party-name strings, one TextView per row, inflated from the layout
 * resource given to the constructor. getDropDownView returns the same view as getView, so the
 * selected item and the open dropdown entries look alike and recycle the same way. The context
 * must be an Activity for the inflater cast.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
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

public class PartyNameAdapter extends ArrayAdapter<String> {
    private android.content.Context context;
    private int layoutResourceId;
    private List<String> listItems;
    private Highlighter highlighter;


    public PartyNameAdapter(android.content.Context context, int layoutResourceId, List<String> listItems) {
        super(context, layoutResourceId, listItems);
        // The Highlighter is built from the same context before the other fields are set.
        this.highlighter = new Highlighter(context);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View row = convertView;
        if (row == null) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tvPartyNames = row.findViewById(R.id.tvPartyNames);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)row.getTag();
        }
            // A null entry in the list throws NullPointerException here, because toString is
            // called on it.
            viewHolder.tvPartyNames.setText(listItems.get(position).toString());

        return row;
    }

    @Override
    public int getCount()
    {return listItems.size();}

    /**
     * Delegating to getView means dropdown entries use the same layout, holder and recycling path
     * as the closed view.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent)
    {
        return getView(position, convertView, parent);
    }
    public static class ViewHolder {
        TextView tvPartyNames;
    }
}
