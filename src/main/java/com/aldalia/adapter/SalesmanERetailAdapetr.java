/*
 * Builds the order rows for a salesman's retail list. Each row shows bill number, date, company
 * name and address, order number and rate, plus three status icons. The model at each position
 * supplies both the text and the drawable resource ids for the icons. Recycled rows keep a
 * ViewHolder in their tag, so their child views are looked up once per inflated row. The count and
 * ids come directly from the list passed in, and ids are just positions.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldalia.datasets.SalesmanRowItemModel;
import com.aldalia.mis.R;

import java.util.List;

public class SalesmanERetailAdapetr extends ArrayAdapter<SalesmanRowItemModel> {
    private int layoutResourceId;
    private Context context;
    private List<SalesmanRowItemModel> listItems;


    /**
     * The list is held by reference, so changes made to it by the caller show up on the next
     * getView or getCount.
     */
    public SalesmanERetailAdapetr(Context context, int layoutResourceId, List<SalesmanRowItemModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated from the constructor's layout only when no recycled view is
        // offered. Otherwise the cached holder is reused.
        if (convertView == null) {
            // This cast requires the context to be an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = (inflater.inflate(layoutResourceId, parent, false));

            holder = new ViewHolder();

            holder.tvBillNo = (TextView) convertView.findViewById(R.id.tvOrderID);
            holder.tvOrderDate = (TextView) convertView.findViewById(R.id.tvOrderDate);
            holder.tvcmpName = (TextView) convertView.findViewById(R.id.tvListParty);
            holder.tvcmpAddr = (TextView) convertView.findViewById(R.id.tvPartyListDetail);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            // The rate text is shown in the view whose id is tvItemCount.
            holder.tvRate = (TextView) convertView.findViewById(R.id.tvItemCount);
            holder.imgDispatch = (ImageView) convertView.findViewById(R.id.dispatch_r);
            holder.imgDelivery = (ImageView) convertView.findViewById(R.id.delievery_g);
            holder.imgRateUs = (ImageView) convertView.findViewById(R.id.imgRating);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Each value is prefixed with a literal label, so a bill number of 42 is shown as "Bill No
        // : 42".
        holder.tvBillNo.setText("Bill No : " + listItems.get(position).getBillNo());
        holder.tvOrderDate.setText("Date : " + listItems.get(position).getBillDate());
        holder.tvcmpName.setText(listItems.get(position).getCmpName());
        holder.tvcmpAddr.setText(listItems.get(position).getCmpAddress());
        holder.tvOrderNo.setText("Order No : " + listItems.get(position).getOrderNo());
        holder.tvRate.setText("Rate : " + listItems.get(position).getOrderRate());

        // The model returns drawable resource ids, which are set directly as the three icons of
        // the row.
        holder.imgDispatch.setImageResource(listItems.get(position).getImgDispatch());
        holder.imgDelivery.setImageResource(listItems.get(position).getImgDelivery());
        holder.imgRateUs.setImageResource(listItems.get(position).getImgRating());

        return convertView;
    }

    /**
     * The count comes from the adapter's own list reference rather than from ArrayAdapter's
     * internal count.
     */
    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * The row id is the position, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder caches the six text views and three icons of one inflated row.
     */
    private class ViewHolder {
        TextView tvBillNo, tvOrderDate, tvcmpName, tvcmpAddr, tvOrderNo, tvRate;
        ImageView imgDispatch, imgDelivery, imgRateUs;
    }

}
