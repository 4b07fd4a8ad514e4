/*
 * Shows the items and quantities gathered for a return as list rows, and each row has a close icon
 * that deletes its entry. The adapter keeps the caller's own list. It reads from that list and
 * removes from it, so the caller sees every deletion in its own list too. getView inflates a row
 * only when no recycled row is given. It caches the row's views in a ViewHolder stored as the
 * row's tag, then rebinds the texts and the click handler each time the row is shown.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalia.datasets.AddReturnModel;
import com.aldalia.mis.R;

import java.util.List;

public class ReturnItemsAdapter extends ArrayAdapter<AddReturnModel> {

    /**
     * Must be an Activity, because getView casts it to get the layout inflater; any other Context
     * throws ClassCastException.
     */
    private Context context;
    private int layoutResourceId;
    private List<AddReturnModel> listItems;


    public ReturnItemsAdapter(Context context, int layoutResourceId, List<AddReturnModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        // Counts the same list that the close icon shrinks, so the row count drops as soon as an
        // entry is deleted.
        return listItems.size();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        if (rowView == null) {
            // Inflation and view lookups happen only here, once per new row; reused rows skip them
            // through the tag.
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            rowView = vi.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.tvItemAdded = (TextView) rowView.findViewById(R.id.tvItemAdded);
            holder.tvQtyAdded = (TextView) rowView.findViewById(R.id.tvQtyAdded);
            holder.imgClose = (ImageView) rowView.findViewById(R.id.imgClose);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.tvItemAdded.setText(listItems.get(position).getItem().toString());
        holder.tvQtyAdded.setText(listItems.get(position).getQty().toString());
        // A fresh listener is set on every bind, so a recycled row's icon deletes the position it
        // last showed. For example, with three items, a tap on position 1 removes it, the old item
        // 2 moves to index 1, and notifyDataSetChanged redraws two rows.
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItems.remove(position);
                notifyDataSetChanged();
            }
        });
        return rowView;
    }

    public static class ViewHolder {

        TextView tvItemAdded;
        TextView tvQtyAdded;
        ImageView imgClose;

    }
}
