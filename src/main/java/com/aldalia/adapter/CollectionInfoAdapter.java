/*
 * Shows each CollectionListModel as a row with the party name, the payment type, and a line that
 * joins the collection date with the amount. Rows are inflated from the Activity's inflater only
 * when no recycled view is offered, and the three TextViews are cached in a ViewHolder stored on
 * the row's tag.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.CollectionListModel;
import com.aldalia.mis.R;

import java.util.List;

public class CollectionInfoAdapter extends ArrayAdapter<CollectionListModel> {

    public static class ViewHolder {
        TextView tvItemInfo, tvtype, tvbelow;
    }


    private Context context;
    private List<CollectionListModel> listItems;
    private int layoutResourceId;

    public CollectionInfoAdapter(Context context, int resource, List<CollectionListModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;
        // The context must be an Activity, or this cast throws.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvItemInfo = (TextView) row.findViewById(R.id.tvItemInfo);
            viewHolder.tvtype = (TextView) row.findViewById(R.id.tvtype);
            viewHolder.tvbelow = (TextView) row.findViewById(R.id.tvbelow);

            row.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) row.getTag();
        }


        viewHolder.tvItemInfo.setText(listItems.get(position).getPartyName());
        viewHolder.tvtype.setText(listItems.get(position).getPaymentType().toString());
        // The date has toString called, so it must be non-null. The amount is joined by string
        // concatenation, so a null amount prints as "null" instead of throwing.
        viewHolder.tvbelow.setText("Date:  " + listItems.get(position).getCollectionDate().toString() + ",   Rs. " + listItems.get(position).getAmount());

        return row;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

}
