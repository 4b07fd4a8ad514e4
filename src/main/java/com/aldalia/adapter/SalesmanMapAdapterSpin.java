/*
 * Lists plain strings for a spinner, using the same row layout both for the selected item and for
 * the dropdown entries. getView inflates a row only when no recycled one is given and caches its
 * TextView in a ViewHolder tag. It then writes the string at the requested position. The
 * constructor also creates a Highlighter from the context.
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

public class SalesmanMapAdapterSpin extends ArrayAdapter<String> {
    private int layoutResourceId;
    private Context context;
    private List<String> listItems;
    private Highlighter highlighter;


   public SalesmanMapAdapterSpin(Context context, int layoutResourceId, List<String> listItems) {
        super(context, layoutResourceId, listItems);
       highlighter = new Highlighter(context);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Fresh rows are inflated from the constructor's layout, and recycled rows supply their
        // holder from the tag.
        if (convertView == null) {
            // This cast requires an Activity as the context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new ViewHolder();
            holder.tvsalesman=  convertView.findViewById(R.id.tvsalesman);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry in the list makes toString throw here.
        holder.tvsalesman.setText(listItems.get(position).toString());

        return convertView;
    }

    /**
     * Delegating to getView makes the dropdown entries identical in layout and content to the
     * collapsed spinner view.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent)
   {

       return getView(position, convertView, parent);


    }
    /**
     * The count is the size of the constructor's list.
     */
    @Override
    public int getCount() {
       return  listItems.size();
    }

    public static class ViewHolder {
        TextView tvsalesman;

    }

}
