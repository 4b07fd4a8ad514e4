/*
 * Lists orders, each row showing the party name and the created date. getView inflates the
 * constructor's layout only when no recycled view is given and finds the text views and close icon
 * once, into a holder stored as the view tag. On every call it overwrites the two texts from the
 * record at the position.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalia.datasets.OrderListModel;
import com.aldalia.mis.R;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderListModel> {

    private Context context;
    private  int layoutResourceId;
    private List<OrderListModel> listItems;

    public OrderListAdapter(Context context, int layoutResourceId, List<OrderListModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context=context;
        this.layoutResourceId = layoutResourceId;
        this.listItems=listItems;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // The context must be an Activity for this cast, and the layout must contain
            // tvCmpItem, tvDate and imgClose.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvCmpItem = (TextView) convertView.findViewById(R.id.tvCmpItem);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.imgClose = (ImageView) convertView.findViewById(R.id.imgClose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCmpItem.setText(listItems.get(position).getPartyName().toString());
        // A null party name or created date throws from toString, stopping the row.
        viewHolder.tvDate.setText(listItems.get(position).getCreatedDate().toString());
        return convertView;

    }

    public static class ViewHolder {
        TextView tvCmpItem;
        TextView tvDate;
        ImageView imgClose;

    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
