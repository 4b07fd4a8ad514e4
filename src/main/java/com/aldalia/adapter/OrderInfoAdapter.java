/*
 * Lists the items of an order, each row showing the product name and a quantity line built from
 * the ordered and free quantities. The row comes from the constructor's layout id, inflated only
 * when no recycled view is passed, and its two text views travel in a holder stored as the view
 * tag.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.OrderListModel;
import com.aldalia.mis.R;

import java.util.List;

public class OrderInfoAdapter extends ArrayAdapter<OrderListModel> {
    private Context context;
    private int layoutResourceId;
    private List<OrderListModel> listItems;

    public OrderInfoAdapter(Context context, int layoutResourceId, List<OrderListModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // The context must be an Activity for this cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvItemInfo = (TextView) convertView.findViewById(R.id.tvItemInfo);
            viewHolder.tvQtyInfo = (TextView) convertView.findViewById(R.id.tvQtyInfo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvItemInfo.setText(listItems.get(position).getProdName().toString());
        // The ordered and free amounts are joined with " + ", so a quantity of 10 with 2 free
        // shows "10 + 2". A null value throws from toString.
        viewHolder.tvQtyInfo.setText(listItems.get(position).getQty().toString() + " + " + listItems.get(position).getFree().toString());


        return convertView;

    }

    public static class ViewHolder {
        TextView tvItemInfo;
        TextView tvQtyInfo;

    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
