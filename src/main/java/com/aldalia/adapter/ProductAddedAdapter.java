/*
 * Lists the products added so far, each with its name, its quantity shown as qty plus free, and a
 * close icon that removes the entry. The adapter holds the caller's list itself, so a removal
 * changes that list and the count reported from it. Views are cached in a ViewHolder on the row's
 * tag.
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

import com.aldalia.datasets.ProductListModel;
import com.aldalia.mis.R;

import java.util.List;

public class ProductAddedAdapter extends ArrayAdapter<ProductListModel> {

    private Context context;
    private int layoutResourceId;
    private List<ProductListModel> listItems;
    public static class ViewHolder

    {
        TextView tvItemAdded,tvQtyAdded;
        ImageView imgClose;

    }
    public ProductAddedAdapter(Context context, int layout, List<ProductListModel> listItems) {
        super(context, layout, listItems);

        this.context = context;
        this.layoutResourceId = layout;
        this.listItems = listItems;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;

        ProductAddedAdapter.ViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            row = layoutInflater.inflate(layoutResourceId, parent, false);
            holder = new ProductAddedAdapter.ViewHolder();
            holder.tvItemAdded=row.findViewById(R.id.tvItemAdded);
            holder.tvQtyAdded=row.findViewById(R.id.tvQtyAdded);
            holder.imgClose=row.findViewById(R.id.imgClose);
            row.setTag(holder);
        } else {
            holder = (ProductAddedAdapter.ViewHolder) row.getTag();
        }
        holder.tvItemAdded.setText(listItems.get(position).getProductname().toString());
        // Quantity and free quantity are joined as text, so qty "5" and free "1" show as "5 + 1".
        holder.tvQtyAdded.setText(listItems.get(position).getQty().toString() + " + "+listItems.get(position).getFree().toString());
        // A new listener is set on every bind and captures this call's position, so a recycled row
        // removes the item it currently shows.
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Removing shifts later items down. notifyDataSetChanged makes the list
                    // rebind, so each remaining row gets its new position.
                    listItems.remove(position);
                    notifyDataSetChanged();

            }
        });

        return row;
    }

    @Override
    public int getCount() {
        // Reads the size of the same list the close icon removes from, so the row count drops
        // right after a removal.
        return listItems.size();
    }
}
